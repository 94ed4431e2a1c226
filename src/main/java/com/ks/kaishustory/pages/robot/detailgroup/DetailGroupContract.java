/*
 * Declares the pair of interfaces for the album detail group screen. The View receives product
 * list, album detail, album story list and channel detail results. The Presenter has four request
 * methods, and each one feeds one of those View callbacks. Every request takes the hosting
 * activity so that it can follow that activity's lifecycle.
 */
package com.ks.kaishustory.pages.robot.detailgroup;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.pages.RobotBasePresenter;

public interface DetailGroupContract {
    interface View {

        /**拿到产品列表*/
        void onProductListResponse(ProdocutListBean33 data);

        /**专辑详情*/
        void onAlbumResponse(RobotAlbumDetailBean data);

        /**专辑的故事列表*/
        void onAlbumListResponse(RobotAblumBeanDataStoryList data);

        /**拿到对应专辑和频道的详情*/
        void onChannelDetailResponse(FixChannelDetailBean data);
    }

    /**
     * Album ids are ints here except in getAlbumList, which takes the id as a String.
     */
    interface Presenter extends RobotBasePresenter{
        /**获取产品列表*/
        public void getProductList(KSAbstractActivity activity,int productGroupId);
        /**获得专辑详情*/
        public void getAlbumDetail(KSAbstractActivity activity,int id);
        /**获取专辑下的故事列表*/
        public void getAlbumList(KSAbstractActivity activity,String ablumId);
        /**获取对应专辑和频道的详情*/
        public void getChannelDeatailWithAlbumId(KSAbstractActivity activity,int fixedChannelId, int albumId);
    }
}
