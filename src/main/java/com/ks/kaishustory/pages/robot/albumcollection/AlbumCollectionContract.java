/*
 * Declares both sides of the album-collection screen. The presenter takes requests for the
 * collection detail, for the want-to-listen list and to add to that list, and reports each result
 * back through the matching view callback.
 */
package com.ks.kaishustory.pages.robot.albumcollection;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.AlbumnCollectDetailBean;
import com.ks.kaishustory.pages.RobotBasePresenter;

import java.util.List;

public interface AlbumCollectionContract {
    interface View{
        void dismissRequestLoading();
        void onDetailResponse(AlbumnCollectDetailBean response);
        void onWantListResponse(List<AblumBean> response);
        void onAddWantResponse(PublicUseBean response);

    }

    interface Presenter extends RobotBasePresenter {
        void getAlbumCollectionDetail(KSAbstractActivity activity);
        /**
         * goodsIds and productIds are comma-separated id strings, and either may be empty.
         */
        void addToWantListenList(KSAbstractActivity activity, String goodsIds, String productIds);
        void getWantListenList(KSAbstractActivity activity);
    }
}
