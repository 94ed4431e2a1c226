/*
 * Declares the two sides of the on-demand home screen: the view receives the flattened list, the
 * search keyword, search failure and loading dismissal, while the presenter fetches home data and
 * the search keyword for an activity.
 */
package com.ks.kaishustory.pages.robot.dbhome;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.MultiRobotDBItem;
import com.ks.kaishustory.pages.RobotBasePresenter;

import java.util.ArrayList;

public interface DBHomeContract {
    public interface View {
        public void onHomeResponse(ArrayList<MultiRobotDBItem> infoList);
        public void dismissRequestLoading();
        public void onSearchResponse(String keyWord);
        public void onSearchError();
    }

    public interface Presenter extends RobotBasePresenter {
        public void getDBHomeData(KSAbstractActivity activity);
        public void getSearchKey(KSAbstractActivity activity);
    }
}
