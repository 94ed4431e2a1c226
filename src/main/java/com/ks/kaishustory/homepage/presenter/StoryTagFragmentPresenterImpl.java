/*
 * Fetches a paged layout for one story group, turns it into display items, and runs a one-second
 * countdown ticker for items that have a countdown end time. The ticker redraws those items each
 * second and reloads the first page when the latest countdown reaches zero. One Disposable holds
 * the current ticker: starting a new countdown disposes the old one, destroy disposes it, and the
 * ticker also stops when the hosting activity is destroyed. The layout request is bound to the
 * fragment's lifecycle, and its results reach the view on the main thread.
 */
package com.ks.kaishustory.homepage.presenter;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.data.protocol.StoryLayoutData;
import com.ks.kaishustory.homepage.presenter.view.StoryTagFragmentContract;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.HomeStoryBaseAdapter;
import com.ks.kaishustory.homepage.ui.fragment.StoryTagFragment;
import com.ks.kaishustory.utils.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StoryTagFragmentPresenterImpl implements StoryTagFragmentContract.StoryTagPresenter {


    private final HomeStoryService mService;
    private StoryTagFragmentContract.StoryTagView mView;
    /**
     * The fragment supplies the lifecycle binding for layout requests and the host activity that
     * the countdown ticker is bound to.
     */
    private final StoryTagFragment fragment;
    /**
     * Holds the only running countdown ticker, so at most one ticker is live per presenter.
     */
    private Disposable timerObservable;
    /**
     * Sent with every layout request to select which story group's layout is fetched.
     */
    private int groupId;

    public StoryTagFragmentPresenterImpl(StoryTagFragmentContract.StoryTagView view, StoryTagFragment fragment, int groupId) {
        this.fragment = fragment;
        mService = new HomeStoryServiceImpl();
        mView = view;
        this.groupId = groupId;
    }


    @Override
    public void requestLayoutData(final int page, final int pageSize) {
        mService.getHomeFixableLayout(page, pageSize, groupId)
                .compose(fragment.<StoryLayoutData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(new Function<StoryLayoutData, List<StoryCustomShowItem>>() {
                    @Override
                    public List<StoryCustomShowItem> apply(StoryLayoutData storyLayoutData) throws Exception {
                        // The load-more flag is set in the map step, before the items reach
                        // onRequestLayoutDataSuccess.
                        mView.setCanLoadMore(storyLayoutData.more);
                        // The layout is converted into display items with changeToShowItem(false)
                        // before it reaches the view.
                        return storyLayoutData.changeToShowItem(false);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StoryCustomShowItem>>() {
                    @Override
                    public void accept(List<StoryCustomShowItem> data) throws Exception {
                        mView.onRequestLayoutDataSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(getClass().getSimpleName() + "  ====== throwable  " + throwable.getMessage());
                        mView.onRequestError();
                    }
                });
    }

    /**
     * Scans every item for the largest countdownEndTime; an empty list, or one where all values
     * are 0 or less, returns 0.
     */
    private long getMaxCountDownTime(List<StoryCustomShowItem> data) {
        long maxTime = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).countdownEndTime > maxTime) {
                maxTime =  data.get(i).countdownEndTime ;
            }
        }
        return maxTime;
    }

    /**
     * 根据倒计时的时间戳，刷新布局
     */
    private void refreshEcommerceLayout(HomeStoryBaseAdapter mWholeAdapter, StoryCustomShowItem timerBean) {
        if (mWholeAdapter != null) {
            // Only the single adapter position stored on the item is redrawn, so the rest of the
            // list keeps its current state.
            mWholeAdapter.notifyItemChanged(timerBean.positionInHomeAllItems);
        }
    }

    @Override
    public void startCountDownTimer(final HomeStoryBaseAdapter mWholeAdapter, final List<StoryCustomShowItem> timerBeans) {

        // A null or empty list starts no ticker and leaves any running ticker as it is.
        if (timerBeans == null || timerBeans.size() <= 0) {
            return;
        }

        // Sorts the caller's list in place by ascending countdownEndTime, so the last element
        // holds the latest end time.
        Collections.sort(timerBeans, new Comparator<StoryCustomShowItem>() {
            @Override
            public int compare(StoryCustomShowItem ecommerceEntity, StoryCustomShowItem t1) {
                return Long.compare(ecommerceEntity.countdownEndTime, t1.countdownEndTime);
            }
        });

        long maxCountDownTime = Integer.MAX_VALUE;

        try {
            maxCountDownTime = timerBeans.get(timerBeans.size() - 1).countdownEndTime;
        } catch (Exception e) {
            LogUtil.e("计算maxCountDownTime 出错");
        }


        // Whole seconds left until the latest end time: an end time 65,500 ms ahead of now gives
        // 65, and a time already passed gives zero or less, which returns below without starting a
        // ticker.
        final long count = (maxCountDownTime - System.currentTimeMillis()) / 1000;

        if (count <= 0) {
            return;
        }

        // The old ticker is disposed before the fragment check, so it stops even when the fragment
        // has no activity and no new ticker starts.
        if (null != timerObservable) {
            timerObservable.dispose();
        }

        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        final long finalMaxCountDownTimerLong = count;
        // interval fires its first tick immediately, and take(count + 1) with the subtraction
        // below turns ticks 0..count into the remaining seconds count..0; with count 65 that is 66
        // values, from 65 down to 0.
        timerObservable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(finalMaxCountDownTimerLong + 1)
                .compose(((KSAbstractActivity)fragment.getActivity()).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return finalMaxCountDownTimerLong - aLong;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (aLong == 0) {
                            // When the remaining time reaches 0, the first page of five layout
                            // items is requested again.
                            requestLayoutData(1, 5);
                        }

                        //刷新倒计时的 item
                        for (int i = 0; i < timerBeans.size(); i++) {
                            StoryCustomShowItem ecommerceEntity = timerBeans.get(i);
                            // Items without a countdown are skipped; each other item is redrawn
                            // every second, including ones whose own countdown has already ended.
                            if (ecommerceEntity.countdownEndTime == 0) {//跳过没有倒计时的 item
                                continue;
                            }
                            refreshEcommerceLayout(mWholeAdapter, ecommerceEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    @Override
    public void destroy() {
        // Stops the ticker when the view goes away; a layout request already in flight is left to
        // the fragment's lifecycle binding.
        if(timerObservable != null){
            timerObservable.dispose();
        }
    }

}
