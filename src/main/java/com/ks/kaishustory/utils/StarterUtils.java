/*
 * Routes taps on albums and products either to a product detail page or straight into audio
 * playback. The public startActivity overloads fill in defaults and funnel into one private
 * method, which plays directly only when a target story with a positive id is given and the
 * product is viewable; otherwise it records the source code in the global
 * KaishuApplication.mSourceCode and opens the detail page. Direct play fetches the product's story
 * list, flattens module lists when present, filters to playable stories, finds the target by id,
 * loads the playing list and opens the player screen.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc   : 跳转管理类
 */
public class StarterUtils {

    /**
     * 播放内部专辑列表故事的方法
     */
    public static void startStoryPlayer(String catalogId, String albumId, boolean autoRefreshInnerAlbumList, ArrayList<CommonProductsBean> albumList) {
        // A non-empty list becomes the player's inner album list; null or an empty list passes
        // null instead, so an earlier list is replaced rather than kept.
        if (albumList != null && !albumList.isEmpty()) {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(albumList);
        } else {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);
        }
        KsRouterHelper.storyPlayer(catalogId, albumId, autoRefreshInnerAlbumList);
    }

    //!!! 通用跳转（跳详情页） start !!!

    public static void startActivity(Context mContext, CommonProductsBean bean, int flag) {
        // No target story or source code, so this overload always ends on the detail page, with
        // isPlayAuto and isPlayAudio false.
        startActivity(mContext, bean, null, null, false, false, flag);
    }

    /**
     * Differs from the plain overload only in passing isPlayAuto as true.
     */
    public static void startActivityToMiddle(Context mContext, CommonProductsBean bean, StoryBean needPlayBean, String mSourceCode, int flag) {
        startActivity(mContext, bean, needPlayBean, mSourceCode, true, false, flag);
    }

    public static void startActivity(Context mContext, CommonProductsBean bean,
                                     StoryBean needPlayBean, String mSourceCode, int flag) {
        startActivity(mContext, bean, needPlayBean, mSourceCode, false, false, flag);
    }

    public static void startActivity(Context mContext, CommonProductsBean bean,
                                     StoryBean needPlayBean, String mSourceCode, boolean isPlayAudio, boolean isAutoConnect) {
        // The int flag defaults to 0 for this overload.
        startActivity(mContext, bean, needPlayBean, mSourceCode, isPlayAudio, isAutoConnect, 0);
    }

    /**
     * Skips the story check and goes straight to the detail page; TraceDistributeId becomes the
     * global source code and is also passed along.
     */
    public static void startActivity(Context mContext, CommonProductsBean bean, int mSourceInt, String TraceDistributeId, int isZbAutoConnect) {
        if (bean == null) {
            return;
        }
        KaishuApplication.mSourceCode = TraceDistributeId;
        KsRouterHelper.vipProductDetail(bean, mSourceInt, isZbAutoConnect, TraceDistributeId);
    }

    /**
     * 已购买专辑点击跳转
     */
    public static void startActivityOrderBuyed(Context mContext, CommonProductsBean bean, String orderNum, String TraceDistributeId, int mSourceInt) {
        if (bean == null) {
            return;
        }
        KaishuApplication.mSourceCode = TraceDistributeId;
        KsRouterHelper.vipProductDetailOrderBuyed(bean, orderNum, mSourceInt, TraceDistributeId);
    }

    /**
     * Builds a bean that carries only the product id; unlike the other overloads it does no null
     * check and does not update KaishuApplication.mSourceCode.
     */
    public static void startActivity(Context mContext, int id, boolean isPlayAudio, int mSourceInt, String TraceDistributeId) {
        CommonProductsBean commonProductsBean = new CommonProductsBean();
        commonProductsBean.setProductid(id);
        KsRouterHelper.vipProductDetail(commonProductsBean, false, isPlayAudio, mSourceInt, TraceDistributeId);
    }

    /**
     * 有可播放的故事时直接播放，否则跳转专辑详情页
     *
     * @param mContext      上下文对象
     * @param bean          专辑对象
     * @param needPlayBean  需要播放的故事对象
     * @param mSourceCode   点播来源字段
     */
    private static void startActivity(final Context mContext, final CommonProductsBean bean, final StoryBean needPlayBean, final String mSourceCode, final boolean isPlayAuto, final boolean isPlayAudio, final int mSourceInt) {
        // Direct play needs a target story, a story id above 0 and a viewable product. Example:
        // storyid 0, or a product that fails isAvailableViewProduct, opens the detail page
        // instead.
        if (bean == null) {
            return;
        }
        if (needPlayBean != null && needPlayBean.getStoryid() > 0 && bean.isAvailableViewProduct()) {
            // storyDeal returns silently when offline, when the request fails, or when the story
            // is not among the playable ones, so the tap then has no visible effect.
            storyDeal(mContext, bean, needPlayBean);
        } else {
            KaishuApplication.mSourceCode = mSourceCode;
            KsRouterHelper.vipProductDetail(bean, isPlayAuto, isPlayAudio, mSourceInt, mSourceCode);
        }
    }

    // !!! 通用跳转 （跳详情页）end !!!


    // !!!故事播放辅助 start !!!

    /**
     * 准备故事的播放条件
     */
    @SuppressLint("CheckResult")
    private static void storyDeal(final Context mContext, final CommonProductsBean bean, final StoryBean needPlayBean) {
        // No request is made without a network connection.
        if (!CommonBaseUtils.isNetworkAvailable()) return;

        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // Module lists take priority; the flat productlistvalue list is used only when no
        // non-empty module list exists.
        kaishuService.getProductDetailList(bean.getProductid()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(prodocutListBean -> {
            if (prodocutListBean != null) {
                if (isHaveModel(prodocutListBean)) {
                    List<ModuleProductListBean> list = prodocutListBean.modulelistvalue;
                    if (!list.isEmpty()) {
                        operateModuleList(mContext, list, bean, needPlayBean);
                    }
                } else {
                    NormalProductListBean normalProductListBean = prodocutListBean.productlistvalue;
                    if (normalProductListBean != null) {
                        NormalProductListBean.InfoBean model = normalProductListBean.getInfo();
                        if (model != null) {
                            List<StoryBean> storyList = model.getList();
                            toPlayAudio(mContext, storyList, bean, needPlayBean);
                        }
                    }
                }
            }
        }, throwable -> {
            // 请求失败时不做处理
        });
    }

    /**
     * True only for a non-null bean whose modulelistvalue is non-null and non-empty.
     */
    public static boolean isHaveModel(ProdocutListBean33 prodocutListBean) {
        boolean isHave = false;
        if (prodocutListBean != null) {
            if (prodocutListBean != null && prodocutListBean.modulelistvalue != null && !prodocutListBean.modulelistvalue.isEmpty()) {
                isHave = true;
            }
        }
        return isHave;
    }


    /**
     * 处理中间页的列表
     */
    private static void operateModuleList(final Context mContext, List<ModuleProductListBean> modelList, final CommonProductsBean bean, StoryBean needPlayBean) {
        // Flattens all module lists in order, dropping stories whose ispreparation equals 1.
        // Example: modules holding [a, b with ispreparation 1] and [c] give [a, c].
        List<StoryBean> playList = new ArrayList<>();
        for (ModuleProductListBean model : modelList) {
            ArrayList<StoryBean> list = model.list;
            if (list != null && !list.isEmpty()) {
                for (StoryBean storyBean : list) {
                    if (storyBean.getIspreparation() != 1) {
                        playList.add(storyBean);
                    }
                }
            }
        }
        if (playList.isEmpty()) {
            return;
        }
        toPlayAudio(mContext, playList, bean, needPlayBean);
    }

    /**
     * 跳转播放声音
     */
    private static void toPlayAudio(Context mContext, List<StoryBean> storyList, CommonProductsBean bean, StoryBean needPlayBean) {
        // Returns early on a null or empty list, or when there is no target story.
        if (storyList == null || storyList.size() == 0) {
            return;
        }
        if (needPlayBean == null) return;
        // Matching runs on the filtered list, so index i is a valid start position in the list
        // handed to the player; only the first story with the same id starts playback, and if none
        // matches nothing happens.
        List<StoryBean> canPlayStoryList = OuterMemberStoryPlayUtils.getCanPlayData(storyList, bean);
        for (int i = 0; i < canPlayStoryList.size(); i++) {
            StoryBean storyBean = canPlayStoryList.get(i);
            if (storyBean.getStoryid() == needPlayBean.getStoryid()) {
                PlayingControlHelper.setTitle(needPlayBean.getStoryname());
                PlayingControlHelper.setPlayingList(canPlayStoryList, i, bean, null);
                PlayingControlHelper.play(mContext);
                // Opens the player for this product id with no catalog id and no auto refresh, and
                // passes null so the inner album list is reset.
                StarterUtils.startStoryPlayer(null, String.valueOf(bean.getProductid()), false, null);
                return;
            }
        }
    }
}
