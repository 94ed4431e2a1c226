/*
 * Builds the member center screen from two chained requests. The base info call yields the header,
 * title and benefits floors, and the floor call merges those with further floors and collects
 * timed items into showTimerBeans. Once the list is shown, a one-second countdown runs toward the
 * latest end time, pushing updates for items still running and reloading the whole page when it
 * reaches zero. showTimerBeans and the timer disposable are shared across loads, and each timer
 * start disposes the previous one.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.presenter.view.IMemberCenterView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.MemberCenterActivity;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MemberFloorDataHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 会员中心界面
 */
public class MemberCenterPresenter extends BasePresenter<IMemberCenterView> {

    /**
     * Passed to MemberFloorDataHelper during the floor load and read by the countdown; sorted
     * latest end time first before the timer starts.
     */
    private List<MemberCenterShowItem> showTimerBeans = new ArrayList<>();
    /**
     * Current countdown subscription, disposed before a new one starts so reloads do not stack
     * timers.
     */
    private Disposable timerObservable;
    private final MemberService mService;

    public MemberCenterPresenter(MemberCenterActivity activity, IMemberCenterView view) {
        super(activity, view);
        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getMemberCenterData(KSAbstractActivity activity) {
        // Offline, neither request runs and the view shows its network error state.
        if (!isNetWorkAvailableWithTip()) {
            mView.onNetWorkError();
            return;
        }
        // onGetMemberCardBean is called inside map, before the switch to the main thread; the top
        // floors built there are then handed to getMemberFloor.
        mService.getMemberCenterBaseInfo()
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(res -> {
                    mView.onGetMemberCardBean(res);
                    return createTopShowItems(res);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            // The floor request starts only after the top floors exist, because
                            // they are merged into its result.
                            getMemberFloor(activity, res);
                        },
                        ex -> {
                            if (null != mView) {
                                if (ex instanceof ApiException) {
                                    // Code 2002 is shown as a network error; other errors are
                                    // reported as data errors.
                                    if (2002 == ((ApiException) ex).getCode()) {
                                        mView.onNetWorkError();
                                    } else {
                                        mView.onGetMemberCenterDataError(ex);
                                    }
                                } else {
                                    mView.onGetMemberCenterDataError(ex);
                                }
                            }
                        });
    }

    /**
     * 不再加载更多楼层，直接结束加载
     */
    public void loadMoreFloor() {
        // Paging is not supported, so any load-more request just ends the load-more state.
        if (mView != null) {
            mView.onLoadMoreComplete();
        }
    }

    @SuppressLint("CheckResult")
    private void getMemberFloor(KSAbstractActivity activity, List<MemberCenterShowItem> topFloors) {
        if (!isNetWorkAvailableWithTip()) {
            mView.onNetWorkError();
            return;
        }
        // Bound to the passed activity's lifecycle rather than the presenter's lifecycleProvider.
        mService.getMemberCenterFloorData()
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(res -> {
                            // showTimerBeans is handed over so timed items can be collected for
                            // the countdown while the floors are built.
                            return MemberFloorDataHelper.createFloorShowItems(res, topFloors, showTimerBeans);
                        }
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                    // Orders by end time, latest first, so item 0 sets the countdown length.
                    Collections.sort(showTimerBeans, (o1, o2) -> Long.compare(o2.endTimeMs, o1.endTimeMs));
                    if (mView != null) {
                        mView.onGetMemberCenterDataSuccess(res);
                        // The timer starts only after the list is on screen, so its updates target
                        // items the view already holds.
                        startTimer(showTimerBeans);
                    }
                },
                ex -> {
                    if (mView != null) {
                        mView.onGetMemberCenterDataError(ex);
                    }
                });
    }

    /**
     * 创建头部楼层
     */
    public List<MemberCenterShowItem> createTopShowItems(MemberCardBean cardData) {
        // A null card yields an empty list, so only the floor data is shown.
        if (null == cardData) {
            return Collections.emptyList();
        }
        List<MemberCenterShowItem> topFloors = new ArrayList<>();

        topFloors.add(MemberCenterShowItem.header(cardData));

        String menuTitle = "";
        // With no vip user, menuIcon stays 0 and no icon text is used.
        int menuIcon = 0;
        MemberCardBean.VipUserBean vipUserBean = cardData.getVipUser();
        if (vipUserBean != null) {
            if (vipUserBean.isVipValid()) {
                menuIcon = R.string.iconfont_more_arrow;
                menuTitle = "我的会员权益";
            } else {
                menuIcon = R.string.iconfont_more_arrow;
                menuTitle = "会员权益";
            }
        }
        // The title row is always added; with no vip user its title and icon text are both empty.
        topFloors.add(MemberCenterShowItem.floorTitleItem(
                menuTitle, -101, 1,
                menuIcon == 0 ? "" : KaishuApplication.getContext().getResources().getString(menuIcon),
                1, 1, 1, 16, false, 0, null));
        //会员权益
        if (null != cardData.getRights() && cardData.getRights().size() != 0 && null != vipUserBean) {
            // Rights are shown only when the list is non-empty and a vip user exists, whether or
            // not the membership is still valid.
            topFloors.add(MemberCenterShowItem.vipRightsShowItem(cardData.getRights()));
        }

        return topFloors;
    }

    private void startTimer(List<MemberCenterShowItem> showTimerBeans) {
        if (timerObservable != null) {
            timerObservable.dispose();
        }
        // No timed items means no countdown once the old one is cancelled.
        if (showTimerBeans == null || showTimerBeans.size() <= 0) {
            return;
        }
        // Whole seconds left until the latest end time, truncated; for example, 125,900 ms left
        // gives 125.
        long startSecond = (showTimerBeans.get(0).endTimeMs - System.currentTimeMillis()) / 1000;
        // interval emits 0, 1, 2 and so on each second; take keeps startSecond + 1 ticks and map
        // turns tick d into startSecond - d, so 125 counts down from 125 to 0. mView is cast to
        // KSAbstractActivity to stop the timer when that activity is destroyed.
        timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(startSecond + 1)
                .compose(((KSAbstractActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .map(d -> startSecond - d)
                .subscribe(item -> {
                            if (item == 0) {
                                // At zero the whole page reloads, which rebuilds the floors and
                                // restarts the timer through getMemberFloor.
                                getMemberCenterData((KSAbstractActivity) mView);
                            } else {
                                for (int i = 0; i < showTimerBeans.size(); i++) {
                                    MemberCenterShowItem bean = showTimerBeans.get(i);
                                    // Items whose end time has passed stop receiving updates while
                                    // later ones keep ticking.
                                    if (bean.endTimeMs >= System.currentTimeMillis()) {
                                        mView.onTimerUpdate(bean);
                                    }
                                }
                            }
                        },
                        ex -> {
                            // Errors are only logged; the countdown simply stops.
                            LogUtil.e("会员中心倒计时发生错误");
                        });

    }

}
