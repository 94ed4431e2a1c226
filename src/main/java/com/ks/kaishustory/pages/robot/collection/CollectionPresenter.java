/*
 * Turns the two channel requests of RobotServiceImpl into view callbacks. Both requests pass their
 * numbers as strings and are bound to the given activity's lifecycle through bindToLifecycle. A
 * detail response reaches the view only when the response, its result and isOK all hold; anything
 * else is filtered out silently, and an error is only printed. A list response always goes to
 * onChannelListResponse, which leaves validation to the view, and a list error calls onError.
 */
package com.ks.kaishustory.pages.robot.collection;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

public class CollectionPresenter implements CollectionContract.Presenter {

    private CollectionContract.View mView;
    private RobotService mService;

    public CollectionPresenter(CollectionContract.View view) {
        mView = view;
        mService = new RobotServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void getChannelDetail(KSAbstractActivity activity, int channelId) {
        mService.getSingleChannelDetailData(String.valueOf(channelId))
                .compose(activity.bindToLifecycle())
                .filter(detailBean -> detailBean != null && detailBean.result != null && detailBean.isOK())
                .subscribe(dataList -> mView.onDetailResponse(dataList.result),
                        throwable -> throwable.printStackTrace());
    }

    @SuppressLint("CheckResult")
    @Override
    public void getChannelList(KSAbstractActivity activity, int channelId, int pageNum) {
        mService.getNormalChannelListData(String.valueOf(channelId), String.valueOf(pageNum))
                .compose(activity.bindToLifecycle())
                .subscribe(dataList -> mView.onChannelListResponse(dataList),
                        throwable -> {
                            // onError lets the view roll back its page counter and show the empty
                            // view when the first page fails.
                            mView.onError();
                            throwable.printStackTrace();
                        });
    }
}
