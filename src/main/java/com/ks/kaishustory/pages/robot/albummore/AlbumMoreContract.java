/*
 * Defines the two sides of the more-albums screen: the view gets album pages, failures and a
 * signal to end loading, and the presenter starts a paged keyword search.
 */
package com.ks.kaishustory.pages.robot.albummore;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface AlbumMoreContract {
    interface View{
        void onResponseData(AblumBeanData albumBeanList, boolean isLoadMore);

        void onError();

        void dimissRequestLoading();

    }

    interface Presenter extends RobotBasePresenter {
        void getMoreAlbum(KSAbstractActivity activity, String keyValue, int page, int page_size, boolean isLoadMore);
    }

}
