/*
 * Loads the story list for one of three radio channels and publishes it through shared static
 * state. requestListData wraps the caller's data in an inner listener, and the channel id then
 * selects one of three private loaders. Each loader fetches from BrocastStationServiceImpl on the
 * default schedulers and hands a list to that listener. The listener rewrites currentFmList and
 * currentFmStory and drops the channel item from the page data when nothing came back. It then
 * posts HomeFmLayoutTitle on the bus so views can re-read the statics.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.event.HomeFmLayoutTitle;
import com.ks.kaishustory.homepage.lisenter.BroadcastStationDataListener;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;

import java.util.ArrayList;
import java.util.List;

public class BroadcastStationDataUtils {
    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps the fully built
     * instance visible across threads.
     */
    private static volatile BroadcastStationDataUtils SINSTANCE = null;
    /**
     * Emptied and refilled on each load that reaches the inner listener.
     */
    public static List<StoryBean> currentFmList = new ArrayList<>();
    /**
     * First story of the latest list, or null when the last delivered list was empty.
     */
    public static StoryBean currentFmStory;
    public static BroadcastStationDataUtils getInstance() {
        if(SINSTANCE==null){
            synchronized (BroadcastStationDataUtils.class){
                if(SINSTANCE==null){
                    SINSTANCE = new BroadcastStationDataUtils();
                }
            }
        }
        return SINSTANCE;
    }

    public void requestListData(int id, int index,List<StoryCustomShowItem> wholedata,
                                StoryCustomShowItem fmBean,
                                final BroadcastStationDataListener listener){//电台听的

        BroadcastStationDataListener innerLisenter = new BroadcastStationDataListener() {
            @Override
            public void onLoadData(List<StoryBean> list) {

                // Clearing first means a reload never appends to stale entries. An empty or null
                // list also clears the current story and removes fmBean from wholedata, so the
                // channel row leaves the page.
                if (BroadcastStationDataUtils.currentFmList != null) {
                    BroadcastStationDataUtils.currentFmList.clear();
                }
                if (list != null && list.size() > 0) {
                    StoryBean bean = list.get(0);
                    if (BroadcastStationDataUtils.currentFmList != null) {
                        BroadcastStationDataUtils.currentFmList.addAll(list);
                    }
                    BroadcastStationDataUtils.currentFmStory = bean;
                    LogUtil.e("电台数据full");
                } else {
                    BroadcastStationDataUtils.currentFmStory = null;
                    wholedata.remove(fmBean);
                    LogUtil.e("电台数据empty");
                }
                BusProvider.getInstance().post(new HomeFmLayoutTitle());
            }
        };
        // Id 1 uses the wake-up list and 2 the listen-to-heart list; 3 and any other id fall
        // through to the coax-sleep list.
        switch (id) {
            case 1: {
                initMorninCallData(innerLisenter);
                break;
            }
            case 2: {
                initLisenttoHeartData(innerLisenter);
                break;
            }
            case 3:
            default: {
                initCoaxSleepData(innerLisenter);
                break;
            }

        }
    }

    @SuppressLint("CheckResult")
    private void initMorninCallData(final BroadcastStationDataListener listener) {
        // Errors end in an empty handler, so the statics keep their previous values.
        new BrocastStationServiceImpl().getWakeUpStoryList().compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(homeMourningStoryBean -> {
                    if (homeMourningStoryBean != null) {
                        List<StoryBean> columnList = homeMourningStoryBean.columnList;
                        List<StoryBean> storyList = homeMourningStoryBean.storyList;
                        List<StoryBean> tryStoryList = homeMourningStoryBean.tryStoryList;
                        List<StoryBean> list = new ArrayList<>();
                        // The column, story and try-story lists are joined in that order, but only
                        // when all three are non-null. If any is missing, the inner listener is
                        // never called. The joined list is also handed to
                        // MorningCallStoryLisenterUtils.
                        if (columnList != null && storyList != null && tryStoryList != null) {
                            list.addAll(columnList);
                            list.addAll(storyList);
                            list.addAll(tryStoryList);
                            if (listener != null) {
                                listener.onLoadData(list);
                                MorningCallStoryLisenterUtils.setMorningCallList(list);
                            }
                        }
                    }

                }, throwable -> {
                });

    }

    @SuppressLint("CheckResult")
    private void initLisenttoHeartData(final BroadcastStationDataListener listener){
        // Asks for page 1 with 20 items. A null or empty list skips the listener entirely, so here
        // an empty result neither clears the statics nor removes the channel.
        new BrocastStationServiceImpl().requestLisenttoHeartStoryList(1, 20).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(morningData -> {
                    if (morningData != null) {
                        List<StoryBean> list = morningData.list;
                        if (list != null && !list.isEmpty()) {
                            if (listener != null) {
                                listener.onLoadData(list);
                                // The shared ListentoHeartDataUtils store is refreshed only when
                                // it already exists.
                                if (ListentoHeartDataUtils.mSaveDatas != null) {
                                    ListentoHeartDataUtils.mSaveDatas.clear();
                                    ListentoHeartDataUtils.saveDatas(list);
                                }
                            }
                        }

                    }
                }, throwable -> {
                });
    }
    @SuppressLint("CheckResult")
    private void initCoaxSleepData(final BroadcastStationDataListener listener){
        // Asks for page 1 with 10 items. An empty but non-null list is still passed on, which
        // clears the statics and removes the channel row.
        new BrocastStationServiceImpl().coaxSleepStoryList(1, 10).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(storyBeanFavoriteUild -> {
                    if (storyBeanFavoriteUild != null) {
                        StoryBeanData storylist = storyBeanFavoriteUild.storylist;
                        if (storylist != null && storylist.list != null) {
                            if (listener != null) {
                                listener.onLoadData(storylist.list);
                            }
                        }
                    }
                }
                , throwable -> {
                });
    }
}
