/*
 * Loads the Eden page data and pushes it into EdenView. loadEdenInfo fetches the daily info, then
 * requests the current hp, writes that hp into the info, renders it through fillUI and saves it to
 * the local cache. When there is no network, or either request fails, the cached copy is read and
 * rendered the same way. mResult holds the last info received, and isFirstLoadData decides whether
 * the loading indicator appears and whether games are shown or updated.
 */
package com.ks.kaishustory.edenpage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.data.protocol.EdenHpInfo;
import com.ks.kaishustory.edenpage.presenter.view.EdenView;
import com.ks.kaishustory.edenpage.service.impl.EdenServiceImpl;
import com.ks.kaishustory.edenpage.ui.fragment.EdenFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class EdenPresenter extends BasePresenter<EdenView>{

    private final EdenServiceImpl mService;
    /**
     * Last info received from the network or the cache; fillUI, saveCacha and showGameTipsInfo all
     * read it.
     */
    private EdenInfo2 mResult = null;
    private KaishuServiceImpl mKaiShuService;
    /**
     * Star count from the previous fillUI pass, used as the base when a new reward is added.
     */
    private int mCurrentStarCount = 0;
    private int mHp=0;
    /**
     * Stays true until the first non-null game list reaches the view, so until then each load
     * shows the loading indicator.
     */
    private boolean isFirstLoadData = true;
    public EdenPresenter(EdenFragment fragment, EdenView view) {
        super(fragment, view);
        mService=new EdenServiceImpl();
    }

    public void showGameTipsInfo() {
        // Nothing is shown before any info has loaded or when the tips are empty.
        if(mResult != null && !TextUtils.isEmpty(mResult.tips)) {
            mView.showGameTipsInfo("星星说明", mResult.tips);
        }
    }

    /**
     * 获取每日信息，失败时读取缓存
     */
    @SuppressLint("CheckResult")
    public void loadEdenInfo(){
        if(isFirstLoadData){
            mView.showLoading();
        }
        // When offline, the cached copy is rendered and no request is made.
        if(!isNetWorkAvailableWithTip()){
            getCacheData();
            return;
        }
        checkKaiShuService();
        bindLifecycleSchedulers(mKaiShuService.getEdenInfo()).subscribe(new Consumer<EdenInfo2>() {
            @Override
            public void accept(EdenInfo2 result) throws Exception {
                // A null result is ignored, so no hp request and no rendering follow.
                if(result!=null){
                    mResult = result;
                    // The hp request runs only after the info arrives, because its value is
                    // written into this info object.
                    loadEdenHpInfo(mResult);
                }
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //从缓存读取
                getCacheData();
            }
        });
    }

    private void checkKaiShuService() {
        if(mKaiShuService == null){
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * 获取体力
     */
    @SuppressLint("CheckResult")
    private void loadEdenHpInfo(final EdenInfo2 result) {
        // Any error falls back to the cache.
        bindLifecycleSchedulers(mService.getEdenHpInfo()).subscribe(new Consumer<EdenHpInfo>() {
            @Override
            public void accept(EdenHpInfo hpInfo) throws Exception {
                mView.hideLoading();
                if(hpInfo!=null){
                    mHp=hpInfo.hp;
                    // The hp is copied into taskUser so that fillUI shows it and the cached copy
                    // saved next carries it.
                    if(result != null && result.taskUser != null){
                        result.taskUser.hp = mHp;//修改体力
                    }
                    fillUI();
                    //缓存一份
                    saveCacha();
                }
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //从缓存读取
                getCacheData();
            }
        });
    }

    /**
     * 保存本地
     */
    @SuppressLint("CheckResult")
    private void saveCacha() {
        // Success and error are both ignored; the saved copy matters only to later cache reads.
        bindLifecycleSchedulers(mService.saveCacheData(mResult)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {

            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
    }

    /**
     * 释放资源
     */
    public void releaseResource() {
        // Teardown is handed to the base presenter.
        onDestory();
    }

    /**
     * 从缓存中获取数据
     */
    @SuppressLint("CheckResult")
    private void getCacheData() {
        if(isFirstLoadData)
            mView.showLoading();
        bindLifecycleSchedulers(mService.getCacheData()).subscribe(new Consumer<EdenInfo2>() {
            @Override
            public void accept(EdenInfo2 result) throws Exception {
                mView.hideLoading();
                if(result!=null){
                    mResult = result;
                    fillUI();
                }
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mView.hideLoading();
            }
        });
    }

    /**
     * 填充UI
     */
    private void fillUI(){
        if(mResult!=null){
            //奖励
            if(mResult.reward!=null && (mResult.reward.star+mResult.reward.commentStar)>0) {
                //埋点
                AnalysisBehaviorPointRecoder.my_kstask_get_reward(mResult.reward.star);
                // The show-reward event caps the star value at 10, so a reward of 15 stars is
                // recorded as 10, while the get-reward event above receives the full 15.
                AnalysisBehaviorPointRecoder.my_kstask_show_reward(mResult.reward.star>10?10:mResult.reward.star);
                mView.updateStarRewardTipsInfo(mResult.reward.star,mResult.reward.commentStar);
                //奖励过加上
                int count=mCurrentStarCount+mResult.reward.star+mResult.reward.commentStar;
                //数量大于9999，显示9999+
                String starCount = String.valueOf(count);
                if (count > 9999) {
                    starCount = "9999+";
                }
                mView.showUserStar(starCount);
            }else{
                //隐藏
                mView.updateStarRewardTipsInfo(0,0);
            }
            //游戏列表
            if (mResult.newGameList != null) {
                // The list is copied before it is handed to the view.
                ArrayList newGameList = new ArrayList(mResult.newGameList);
                // Only the first non-null game list goes through showGames; later lists go through
                // updateGames.
                if(isFirstLoadData){
                    isFirstLoadData = false;
                    mView.showGames(newGameList);
                }else{
                    mView.updateGames(newGameList);
                }
            }

            //当前玩家信息
            if(mResult.taskUser != null){
                if (LoginController.isLogined() && LoginController.getMasterUser()!=null) {
                    mView.showUserPortrait(LoginController.getMasterUser().getHeadimgurl());
                }
                //当前星星数量
                mView.showUserStar(String.valueOf(mResult.taskUser.starCount));
                //体力
                mView.showUserHp(mResult.taskUser.hp);
                //当前星星数量
                mCurrentStarCount =mResult.taskUser.starCount;
            }

            mView.updateGuide(getShowGuideGameType());
        }
    }


    /**
     * 获取显示箭头引导的游戏id
     */
    private int getShowGuideGameType() {
        // Reads the stored game type as a string, defaulting to "-1"; a stored value that is not
        // an integer makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf((String) SPUtils.get("eden_cocos_show_arrow_guide_game_type", "-1"));
    }
}
