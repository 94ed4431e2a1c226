/*
 * Loads the home course page: a banner list, quick entrances, navigation buttons and a paged
 * layout list, each fetched through HomeWeikeService and pushed into the view. Banner, navigation
 * and first-page layout queries fall back to locally cached copies when the response is empty or
 * the request fails. Fresh responses are written back to NetCacheUtils as JSON. Network
 * subscriptions are bound to the passed fragment's lifecycle, while the countdown timers it starts
 * are kept in mDisposableList and are released only through onPresenterDestory or a new
 * startCountDownTimer call.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.HomeButtonItemData;
import com.ks.kaishustory.coursepage.data.bean.AdQinziBannerData;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutData;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutPageNextData;
import com.ks.kaishustory.coursepage.presenter.view.HomeWeikeConstract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.adapter.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.NetCacheUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeWeikePresenter implements HomeWeikeConstract.Presenter {

    private final String TAG = "HomeWeikePresenter";
    private HomeWeikeConstract.View mView;
    private HomeWeikeService mService;
    /**
     * Holds only the countdown subscriptions from startCountDownTimer; it is emptied before new
     * timers start and on destroy.
     */
    private List<Disposable> mDisposableList = new ArrayList<>();

    public HomeWeikePresenter(HomeWeikeConstract.View view) {
        this.mView = view;
        // The service is created here rather than passed in, so every presenter has its own
        // instance.
        this.mService = new HomeWeikeServiceImpl();
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryAdmmwkList(AbstractFatherFragment p) {
        // When offline, the request is skipped entirely and the cached banners are shown instead.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            queryAdmmwkFromCache();
            return;
        }

        mService.queryAdmmwkList()
        .compose(p.<AdQinziBannerData>bindToLifecycle())
        .filter(adMmwkData -> {
            // A missing banner list counts as a failure: the filter starts the cache load and
            // drops the item, so the success handler never sees a null list. An empty list still
            // passes.
            boolean errorData = adMmwkData == null || adMmwkData.result == null || adMmwkData.result.banner_list == null;
            if (errorData) {
                queryAdmmwkFromCache();
            }
            return !errorData;
        }).subscribe(adMmwkData -> {

            // Banners go through getAdBanners before display, and setupBannerView runs only after
            // the list is replaced.
            mView.refreshBannerList(getAdBanners(adMmwkData.result.banner_list));
            mView.setupBannerView();

            // The whole unfiltered response is cached, so the cache keeps unsupported banners too;
            // the cache path filters them again when it reads them.
            NetCacheUtils.mmwkBannerCache(JSON.toJSONString(adMmwkData));
        }, throwable -> {
            queryAdmmwkFromCache();
            throwable.printStackTrace();
        });
    }

    @Override
    public void queryAdmmwkQuickEntranceList(AbstractFatherFragment p) {
        // Like the other queries this one is bound to the fragment lifecycle.
        mService.queryQuickEntranceList()
        .compose(p.bindToLifecycle())
        .subscribe(quickentrances -> {
            mView.setQuickEntranceListView(quickentrances);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    private void queryAdmmwkFromCache() {
        // This path also calls endRefreshView after showing the banners. Errors are only logged,
        // so the view keeps whatever banners it already had.
        mService.queryAdmmwkFromCache().subscribe(adBanners -> {
            mView.refreshBannerList(getAdBanners(adBanners));
            mView.setupBannerView();
            mView.endRefreshView();
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryHomeQinziNavList(AbstractFatherFragment p) {
        mService.queryHomeQinziNavList()
                .compose(p.<HomeButtonItemData>bindToLifecycle())
                .filter(homeButtonItemData -> {
                    // Unlike the banner check, an empty button list is also treated as an error
                    // and triggers the cache fallback.
                    boolean errorData = homeButtonItemData == null || homeButtonItemData.result == null || homeButtonItemData.result.getList() == null || homeButtonItemData.result.getList().isEmpty();
                    if (errorData) {
                        queryHomeQinziNavFromCache();
                    }
                    return !errorData;
                }).subscribe(homeButtonItemData -> {
                    mView.refreshHomeButtonList(homeButtonItemData.result.getList());
                    mView.endRefreshView();

                    NetCacheUtils.mmwkNavCache(JSON.toJSONString(homeButtonItemData));
                }, throwable -> {
                    queryHomeQinziNavFromCache();
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    private void queryHomeQinziNavFromCache(){
        mService.queryHomeQinziNavFromCache().subscribe(homeButtonList -> {
            mView.refreshHomeButtonList(homeButtonList);
            mView.endRefreshView();
        }, throwable -> {
            // The refresh indicator is ended on both success and failure, so a cache read error
            // still stops it.
            mView.endRefreshView();
            throwable.printStackTrace();
        });
    }

    /**
     * Keeps each banner whose contenttype/contentid pair KaishuJumpUtils.isSupportedType accepts,
     * in the original order, and returns a new list. For example, three banners where only the
     * middle one is unsupported give a list of the first and third. The input must not be null,
     * because the for-each loop would throw.
     */
    public static List<AdBanner> getAdBanners(List<AdBanner> adBanners) {
        List<AdBanner> realBanners = new ArrayList<>();
        for (AdBanner banner : adBanners) {
            if (KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid)) {
                realBanners.add(banner);
            }
        }
        return realBanners;
    }


    @Override
    @SuppressLint("CheckResult")
    public void queryMmwkLayoutList(AbstractFatherFragment p, int isJustTitle) {
        mService.queryMmwkLayoutList(isJustTitle)
                .compose(p.<QinziLayoutData>bindToLifecycle())
                .filter(qinziLayoutData -> {
                    // isJustTitle is forwarded to the service; the check here looks only at the
                    // list, and the response is cached only when the flag is 1.
                    boolean errorData = qinziLayoutData == null || qinziLayoutData.result.list == null || qinziLayoutData.result.list.isEmpty();
                    if (errorData) {
                        queryMmwkLayoutFromCache();
                    }
                    return !errorData;
                }).subscribe(qinziLayoutData -> {
                    mView.refreshMmwkLayoutData(qinziLayoutData.result);

                    //只有 首次 加载 第一页 需要 缓存
                    if(isJustTitle == 1){
                        NetCacheUtils.mmwkLayoutCache(JSON.toJSONString(qinziLayoutData.result));
                    }
                    mView.endRefreshView();
                }, throwable -> {
                    // The cache path ends the refresh on its own, so endRefreshView can run twice
                    // here; the second call happens regardless of how the cache read goes.
                    queryMmwkLayoutFromCache();
                    mView.endRefreshView();
                    throwable.printStackTrace();
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryMmwkLayoutFromCache(){
        mService.queryMmwkLayoutFromCache().filter(qinziLayoutData -> {
            // The cached value is the layout result itself, not the response wrapper, so the list
            // is read directly. An empty cache still ends the refresh.
            boolean notErrorData = qinziLayoutData != null && qinziLayoutData.list != null && !qinziLayoutData.list.isEmpty();
            if(!notErrorData){
                mView.endRefreshView();
            }
            return notErrorData;
        }).subscribe(qinziLayoutData -> {

            mView.refreshMmwkLayoutData(qinziLayoutData);
            mView.endRefreshView();

        }, throwable -> {
            mView.endRefreshView();
            throwable.printStackTrace();
        });
    }


    @Override
    @SuppressLint("CheckResult")
    public void queryMmwkLayoutListNextPage(HomeWeikeFragment p, int page, int templateid) {
        mService.queryMmwkLayoutListNextPage(page, templateid)
                .compose(p.<QinziLayoutPageNextData>bindToLifecycle())
                .filter(qinziLayoutData -> {
                    // Only a null list is dropped, and later pages have no cache fallback. An
                    // empty list is passed to the view as a page with no items.
                    boolean weight = qinziLayoutData == null || qinziLayoutData.result == null || qinziLayoutData.result.list == null;
                    if (weight) {
                        mView.endRefreshView();
                    }
                    return !weight;
                }).subscribe(qinziLayoutNextPageData -> {
                    mView.refreshMmwkLayoutNextPage(qinziLayoutNextPageData.result);
                    mView.endRefreshView();
                }, throwable -> mView.endRefreshView());
    }

    /**
     * Starts one countdown per item whose itemType is 20011, has a camp, and has remainingTime
     * above zero. Each timer ticks every second, starting at once, on the io scheduler and is
     * observed on the main thread. Each tick writes totalSec minus the tick count back into the
     * item. For example, with remainingTime 3, ticks 0 to 3 write 3, 2, 1, 0, and at 0 the adapter
     * is notified.
     */
    public void startCountDownTimer(HomeQinziRecyclerAdapter recyclerAdapter, List<QinziCustomShowItem> customShowItemList) {
        if (customShowItemList == null || customShowItemList.isEmpty()) {
            return;
        }

        // Disposing first means repeated calls replace earlier timers instead of stacking
        // duplicates on the same items.
        destoryDispose();

        for (QinziCustomShowItem customShowItem : customShowItemList) {
            if (customShowItem.itemType == 20011 && customShowItem.listenItem != null && customShowItem.listenItem.camp != null) {
                // The start value is captured once, so each tick computes the remaining time from
                // it rather than decrementing a value the view may also read.
                final int totalSec = customShowItem.listenItem.camp.remainingTime;
                if (totalSec > 0) {
                    Disposable countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aNumber -> {
                        customShowItem.listenItem.camp.remainingTime = (int) (totalSec - aNumber);
                        if (customShowItem.listenItem.camp.remainingTime < 1) {
                            //当倒计时完成时，刷新列表，展示已开课
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }, throwable -> {
                        recyclerAdapter.notifyDataSetChanged();
                    });
                    mDisposableList.add(countDownDisposable);
                }
            }
        }
    }

    /**
     * Must be called when the view is torn down, because the timers are not bound to any
     * lifecycle.
     */
    public void onPresenterDestory() {
        destoryDispose();
    }

    private void destoryDispose() {
        if (mDisposableList == null || mDisposableList.isEmpty()) {
            return;
        }
        for (Disposable disposable : mDisposableList) {
            if (disposable != null) {
                Log.e("lzm", "dipose ok");
                disposable.dispose();
            }
        }
        // Clearing the list keeps later calls from disposing the same subscriptions again.
        mDisposableList.clear();
    }
}
