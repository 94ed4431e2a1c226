/*
 * Shows the update dialog when the version check returns data.
 */
package com.ks.kaishustory.minepage.presenter.view;

import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface VersionView extends BaseView {

    void showVersionDialog(VersionBeanData data);
}
