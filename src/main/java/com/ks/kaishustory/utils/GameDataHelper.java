/*
 * Holds process-wide state for launching a Cocos game: a cached game list, the requested game type
 * and an entrypoint string. startPoetryGame stores the type, then requestCocosGamesInfo fetches
 * game info from the service, caches it as JSON through NetCacheUtils and keeps its allGameList.
 * For the start action it then calls startCocosActivity, which routes to the game when the entry
 * is open and the user is logged in, or to phone login when not logged in; otherwise it shows a
 * wait reminder. clearGameData resets the shared fields.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameDataHelper {

    private final String TAG = "GameDataHelper";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static GameDataHelper sInstance;

    private List<EdenInfo2.GameListBean> mGameList;
    /**
     * Written by startPoetryGame and read only when the network reply arrives, so a second call
     * before the first reply makes both launches use the later type.
     */
    private int mGameType; //跳转到哪个游戏

    /**
     * Action code for requestCocosGamesInfo: 1 launches, -1 ends with a toast, and any other value
     * only refreshes the cache and list.
     */
    private final int REAULT_ACTION_START_POETRY = 1; //跳转到Cocos游戏
    private String entrypoint = "";

    public static GameDataHelper getInstance(){
        if (sInstance == null){
            synchronized (GameDataHelper.class){
                if (sInstance == null){
                    sInstance = new GameDataHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so state is shared only among callers that go through
     * getInstance.
     */
    public GameDataHelper() {
    }

    public void setEntrypoint(String entryPoint) {
        this.entrypoint = entryPoint;
    }

    public String getEntrypoint() {
        return entrypoint;
    }

    /**
     * Returns true whenever the cached string is non-empty, even if parsing fails and mGameList
     * stays unchanged; the logs record parse duration in milliseconds.
     */
    private boolean cocosGameListInfoNotNull(){
        String  jsonString = NetCacheUtils.edenInfoCache(null);
        if (TextUtils.isEmpty(jsonString)){
            return false;
        }
        long start = System.currentTimeMillis();
        LogUtil.e(TAG, "start parse data: " + start);
        EdenInfo2 edenInfo2 = EdenInfo2.parse(jsonString);
        if (edenInfo2 != null && edenInfo2.newGameList != null){
            mGameList = edenInfo2.allGameList;
        }
        long end = System.currentTimeMillis();
        LogUtil.e(TAG, "end parse data: " + (end - start) + " ,end= " + end);
        return true;
    }

    public void startPoetryGame(Context context, int gameType){
        mGameType = gameType;
        requestCocosGamesInfo(context, REAULT_ACTION_START_POETRY);
    }

    @SuppressLint("CheckResult")
    private void startCocosActivity(Context context, int gameType){
        if (context == null){
            return;
        }
        // The loop does not break, so the last entry whose gameType matches wins.
        EdenInfo2.GameListBean bean = null;
        if (mGameList != null){
            for (EdenInfo2.GameListBean bean1 : mGameList) {
                if (bean1.gameType == gameType){
                    bean = bean1;
                }
            }
        }
        // Only gameStatus equal to 1 launches; a missing entry or any other status falls through
        // to the delayed reminder.
        if (bean != null && bean.gameStatus == 1){
            if (context != null && LoginController.isLogined()){
                LoadingDialogUtil.get().showLoadingDialog(context);
                try {
                    // Pausing playback may throw; catching here lets the route still run.
                    MusicServiceUtil.pausePlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KsRouterHelper.cocos(bean.gameType);
            }else {
                KsRouterHelper.loginByPhone(0);
            }
        }else {
            // The reminder waits 500 ms and is shown on the main thread, and only for an Activity
            // context; other contexts get no feedback.
            if (context instanceof Activity){
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                DialogFactory.showCommonDialog("凯叔答题提醒", "冒险马上开启，请稍等片刻~", (Activity) context);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    @SuppressLint("CheckResult")
    public void requestCocosGamesInfo(Context context, int extResultAction){
        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        kaishuService
                .getEdenInfo()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<EdenInfo2>() {
                    @Override
                    public void accept(EdenInfo2 edenInfo2) {
                        // Dismissing first means every success path, including the early return
                        // below, closes the loading dialog.
                        LoadingDialogUtil.get().dismissLoadingDialog();
                        NetCacheUtils.edenInfoCache(JSON.toJSONString(edenInfo2));
                        mGameList = edenInfo2.allGameList;
                        // Non-Activity or finishing contexts, and action -1, end with a toast
                        // instead of a launch, after the list has already been refreshed.
                        if (context == null || !(context instanceof Activity )
                                || ((Activity) context).isFinishing() || extResultAction == -1){
                            ToastUtil.showMessage("冒险马上开启，请稍等片刻~");
                            return;
                        }

                        if (extResultAction == REAULT_ACTION_START_POETRY) {
                            startCocosActivity(context, mGameType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onResponseError(context);
                    }
                });
    }

    /**
     * Mirrors the success guard: a toast when there is no usable Activity, otherwise a reminder
     * dialog after 300 ms. new Handler() posts to the Looper of the thread running this callback.
     */
    private void onResponseError(Context context){
        LoadingDialogUtil.get().dismissLoadingDialog();
        if (context == null || !(context instanceof Activity ) || ((Activity) context).isFinishing()){
            ToastUtil.showMessage("冒险马上开启，请稍等片刻~");
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.showCommonDialog("凯叔答题提醒", "冒险马上开启，请稍等片刻~", (Activity) context);
                }
            }, 300);
        }
    }

    /**
     * 提取出gameType, 如 3:WGG-150:ZGRE-59:sjGNKK-204:KK-OZ
     * @param entrypoint
     */
    public int parseGameType(String entrypoint) {
        // Example: "3:WGG-150:ZGRE-59" splits on ':' and its first piece "3" gives 3, and "12"
        // with no colon gives 12. Empty or null input, or a non-numeric first piece such as
        // "abc:1", gives -1.
        if (TextUtils.isEmpty(entrypoint)){
            return -1;
        }
        String subStr = "";
        String[] result = entrypoint.split(":");

        if (result != null && result.length > 0){
            subStr = result[0];
            try {
                return Integer.parseInt(subStr);
            }catch (Exception e){
                return -1;
            }
        }else {
            return -1;
        }
    }

    /**
     * After a reset, getEntrypoint returns null rather than the initial empty string.
     */
    public void clearGameData() {
        mGameList = null;
        entrypoint = null;
        mGameType = 0;
    }
}
