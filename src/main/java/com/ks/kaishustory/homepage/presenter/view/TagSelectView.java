/*
 * Callbacks for interest tags: one delivers the loaded InterestTag list, the other confirms that
 * the selection was saved.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * Mvp
 */
public interface TagSelectView extends BaseView {
    void onLoadInterestTagSuccess(List<InterestTag> data);

    void onSaveInterestTagSuccess();
}
