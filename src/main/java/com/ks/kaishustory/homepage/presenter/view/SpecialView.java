/*
 * Callbacks for a special detail page. They cover ads with SpecialShowItem entries, paged
 * comments, and base details. They also include a status result with its SpecialCollectionData, a
 * loading dialog, and network or server errors, each with its own callback.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface SpecialView extends BaseView {

    /**
     * 首次加载--广告相关
     */
    void onLoadSpeicalAdverSuccess(List<SpecialShowItem> baen, AdBanner appIdAndPath);

    /**
     * 请求评论的第一页数据返回结果
     */
    void onGetComments(CommentData entity,long pageNum);

    /**
     * 网络错误
     */
    void onNetWorkError();

    /**
     * 服务器返回错误
     */
    void onError();

    /**
     * 显示网络访问错误的界面
     */
    void showNetworkErrorPage();

    /**
     * 取消显示网络访问错误的界面
     */
    void removeNetworkErrorPage();

    /**
     * 获取到了基础详情内容了
     */
    void onGetSpecialDetails(SpecialDetailsData entity);

    /**
     * Paired with dismissDialog below.
     */
    void showLoadingDialog();

    void dismissDialog();

    /**
     * The status result arrives together with the SpecialDetailsData it refers to.
     */
    void onQuerySpecialStatusSuccess(SpecialCollectionData SpecialCollectionData, SpecialDetailsData bean);
}
