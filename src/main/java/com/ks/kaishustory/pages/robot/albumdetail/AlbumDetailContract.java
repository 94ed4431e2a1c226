/*
 * Defines how the robot album detail screen and its presenter talk: the presenter fetches album
 * detail, album list and product list for an activity, and the view receives each result through a
 * matching callback.
 */
package com.ks.kaishustory.pages.robot.albumdetail;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface AlbumDetailContract {

    interface Presenter extends RobotBasePresenter {

        void getAlbumDetail(KSAbstractActivity activity, int panelId);

        /**
         * The presenter passes this string argument unchanged to the service's album lookup.
         */
        void getAlbumList(KSAbstractActivity activity, String panelId);

        void getProductList(KSAbstractActivity activity, int id);
    }

    interface View {

        void onAlbumDetailResponse(RobotAlbumDetailBean robotAlbumDetailBean);

        void onAlbumListResponse(RobotAblumBeanDataStoryList robotAblumBeanData);

        void onProductListResponse(ProdocutListBean33 productListBean);
    }
}
