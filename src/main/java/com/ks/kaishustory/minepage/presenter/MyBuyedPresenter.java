/*
 * Loads the paged list of purchases and sets an update badge on each album. The badge comes from
 * comparing the album's story count with the copy cached under the caller's key. The list is then
 * shown and stored in the local database. In getBuyedListData the service result passes through
 * handleData inside map, which reads and rewrites the ACache entry and posts the has-more flag to
 * the UI thread. After that the view gets the items, and asnynToDataBase saves them without
 * reporting the outcome.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.minepage.presenter.view.MyBuyedView;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.StringUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * 类描述：我的购买列表
 */

public class MyBuyedPresenter extends BasePresenter<MyBuyedView> {

    private final HomeMineChargeService mService = new HomeMineChargeServiceImpl();

    public MyBuyedPresenter(LifecycleProvider lifecycleProvider, MyBuyedView view) {
        super(lifecycleProvider, view);
    }

    @SuppressLint("CheckResult")
    public void getBuyedListData(int experLabelType, int pageSize, final boolean clearBefor, int pageNum, final Activity activity,
                                 String cacheKey) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onEndFreshingView();
            return;
        }
        if (!isLoginAndJump()) return;

        mService.getMyBuyedList(experLabelType, pageNum, pageSize, 10)
                .map(myBuyedResultData -> handleData(myBuyedResultData, activity, cacheKey))
                .compose(lifecycleProvider.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(myBuyedItems -> {
                    mView.onEndFreshingView();
                    mView.onLoadDataSuccess(myBuyedItems, clearBefor);
                    asnynToDataBase(myBuyedItems);
                }, throwable -> mView.onEndFreshingView());
    }

    @SuppressLint("CheckResult")
    private void asnynToDataBase(List<MyBuyedItem> myBuyedItems) {
        bindLifecycleSchedulers(mService.asyncMyBuyedListToDataBase(myBuyedItems))
                .subscribe(aBoolean -> {
                }, throwable -> {
                });
    }

    private List<MyBuyedItem> handleData(MyBuyedResultData myBuyedResultData, Activity activity, String cacheKey) {
        // When the response or its list is null or empty, an empty list is returned, the cache is
        // left as it was, and onLoadMoreInfo is not sent.
        List<MyBuyedItem> results = new ArrayList<>();
        if (myBuyedResultData != null && myBuyedResultData.getList() != null && !myBuyedResultData.getList().isEmpty()) {
            String oldJsonData = null;
            // A read failure is only printed. oldJsonData then stays null and every item is
            // treated as having no cached copy.
            try {
                oldJsonData = ACache.getACache(activity).getAsString(cacheKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //取出之前的数据
                MyBuyedResultData oldDatas = null;
                if (!TextUtils.isEmpty(oldJsonData)) {
                    oldDatas = MyBuyedResultData.parse(oldJsonData);
                }
                //有老数据
                if (oldDatas != null && oldDatas.getList() != null && !oldDatas.getList().isEmpty()) {
                    MyBuyedItem oldMyBuyedItem;
                    int newStoryCount;
                    int oldStoryCount;
                    // Only items with a positive ablumid get a badge. Example: a cached storycount
                    // of 10 with a shown badge of 2, and a new storycount of 13, gives 2 + 3 = 5.
                    // Without a shown badge the result would be 3. A count that drops from 10 to 8
                    // gives -2.
                    for (MyBuyedItem myBuyedBean : myBuyedResultData.getList()) {

                        // 更新新故事数据
                        if (myBuyedBean.getParam() != null && myBuyedBean.getParam().getAblumvalue() != null && myBuyedBean.getParam().getAblumvalue().getAblumid() > 0) {
                            newStoryCount = myBuyedBean.getParam().getAblumvalue().getStorycount();           //新数据
                            // 从oldDatas找到oldMyBuyedBean
                            oldMyBuyedItem = getMyBuyedItemFromCacheMyBuyedBean(oldDatas, myBuyedBean);
                            if (oldMyBuyedItem != null) {
                                oldStoryCount = oldMyBuyedItem.getParam().getAblumvalue().getStorycount();
                                //和老数据对比
                                int newAttStoryCount = newStoryCount - oldStoryCount;
                                if (oldMyBuyedItem.getParam().getAblumvalue().isShowUpdateNumber) {
                                    //老数据，原来就新增有角标，新角标加上老角标
                                    myBuyedBean.getParam().getAblumvalue().storyUpdateNumber = oldMyBuyedItem.getParam().getAblumvalue().storyUpdateNumber + newAttStoryCount;
                                } else {
                                    //老数据，原来就新增无角标，现在新增角标或者无增加
                                    myBuyedBean.getParam().getAblumvalue().storyUpdateNumber = newAttStoryCount;
                                }
                                //容错
                                if (myBuyedBean.getParam().getAblumvalue().storyUpdateNumber > 99) {
                                    myBuyedBean.getParam().getAblumvalue().storyUpdateNumber = 99;
                                }
                                myBuyedBean.getParam().getAblumvalue().isShowUpdateNumber = myBuyedBean.getParam().getAblumvalue().storyUpdateNumber > 0;
                            }
                        }
                    }
                }
                //无条件更新一下缓存
                ACache.getACache(activity).put(cacheKey, StringUtils.bean2Json(myBuyedResultData));
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isMore = myBuyedResultData.isMore();
            boolean flag = isMore && (myBuyedResultData.getList() != null && myBuyedResultData.getList().size() > 0);
            // handleData runs inside map, on whatever thread the composed schedulers pick, so the
            // callback is posted to the UI thread. flag is true only when the server reports more
            // pages.
            activity.runOnUiThread(() -> mView.onLoadMoreInfo(flag));
            results.addAll(myBuyedResultData.getList());
        }
        return results;
    }

    /**
     * 从缓存数据中取出对应的数据
     */
    private MyBuyedItem getMyBuyedItemFromCacheMyBuyedBean(MyBuyedResultData oldMyBuyedData, MyBuyedItem myBuyedItem) {
        try {
            for (MyBuyedItem oldItem : oldMyBuyedData.getList()) {
                if (oldItem != null && oldItem.getParam() != null && oldItem.getParam().getAblumvalue() != null &&
                        oldItem.getParam().getAblumvalue().getAblumid() == myBuyedItem.getParam().getAblumvalue().getAblumid()) {
                    return oldItem;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
