/*
 * A single callback that gives the view a position for its ViewPager.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.presenter.view.BaseView;

public interface BrocastStaionView extends BaseView {

    void switchViewPagerIndex(int position);

}
