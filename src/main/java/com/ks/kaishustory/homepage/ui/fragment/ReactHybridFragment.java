/*
 * Hosts a React Native page inside a home tab for one channel group and relays the tab's lifecycle
 * to it. setContentViewBefore reads the group id, name and optional top color from the arguments;
 * initView then builds the RN view, retrying once after one second if the first attempt gives no
 * view. Visibility changes, pause, refresh and scroll-to-top go to the RN side as named events
 * carrying page "theme" and the group id, while the inPage prop follows whether the page is in
 * front. A floating ad image is requested when the page becomes visible and opens its target when
 * tapped.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.WritableNativeMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.utils.GlobalUFOManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.rn.CommonEventEmitter;
import com.ks.rn.RNFrameLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class ReactHybridFragment extends AbstractFatherFragment implements TabRefreshOrTopListener, View.OnClickListener {
    private final String TAG = "ReactHybridFragment";

    /**
     * Argument keys read in setContentViewBefore.
     */
    private final String GROUP_ID = "groupID";
    private final String GROUP_NAME = "group_name";
    private final String TOP_BG_COLOR = "top_bg_color";

    private FrameLayout mRootView;
    private RNFrameLayout mRNFrameLayout;
    private int mGroupId;
    private String groupName;
    private String mTopBgColor;
    private SimpleDraweeView mUfoIv;

    /**
     * Static, so one handler is shared by every instance; onDestroy removes only this instance's
     * retry runnable.
     */
    private static Handler mHandler = new Handler();
    private Runnable mRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hybrid;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

        // initView depends on these fields: the color for the background and the group id for the
        // RN props and ad requests.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupId = bundle.getInt(GROUP_ID);
            mTopBgColor = bundle.getString(TOP_BG_COLOR);
            groupName = bundle.getString(GROUP_NAME);
        }
    }

    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume tells the RN view the page is in front; onPause sends false.
        setLeavePageParams(true);
    }

    @Override
    protected void initView(View view) {
        mRootView = view.findViewById(R.id.root_view);
        // The string must be one Color.parseColor accepts, for example "#FF8800"; a malformed
        // value throws IllegalArgumentException, which is caught so the layout's own background
        // stays.
        if (!TextUtils.isEmpty(mTopBgColor)) {
            try {
                mRootView.setBackgroundColor(Color.parseColor(mTopBgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Here groupId goes to the RN props as an int, while setGroupId later sends it as a
        // string.
        Bundle rnParams = new Bundle();
        rnParams.putInt("groupId", mGroupId);
        mRNFrameLayout = new RNFrameLayout(this, "ks-rn-ip-channel",
                "theme", rnParams);
        if (mRNFrameLayout.getView() != null) {
            mRootView.addView(mRNFrameLayout.getView());
        } else {
            LogUtil.e("mRNFrameLayout.getView() == null");
            // retry creating the RN view after a short delay
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (ReactHybridFragment.this != null) {
                        mRNFrameLayout = new RNFrameLayout(ReactHybridFragment.this, "ks-rn-ip-channel",
                                "theme", rnParams);
                        if (mRNFrameLayout.getView() != null) {
                            mRootView.addView(mRNFrameLayout.getView());
                        }
                    }
                }
            };
            if (mHandler != null) {
                mHandler.postDelayed(mRunnable, 1000);
            }

        }

        mUfoIv = view.findViewById(R.id.ufo_iv);
        mUfoIv.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending retry keeps it from adding a view to this fragment's layout after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Computed before super stores the new hint, because afterwards getUserVisibleHint already
        // returns the new value.
        boolean userVisibleHintChanged = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);

        LogUtil.d(TAG, "setUserVisibleHint= " + isVisibleToUser);

        // Every call sends an event, even when the hint did not change: leave when hidden, show
        // plus an analytics record when visible.
        if (!isVisibleToUser) {
            sendLeavePageEvent();
        } else {
            AnalysisBehaviorPointRecoder.sub_channels_event("sub_channels_show", String.valueOf(mGroupId), groupName);
            CommonEventEmitter.sendEvent("showPageEvent", getEventWriableMap());
        }

        setLeavePageParams(isVisibleToUser);
        // The ad is reloaded only for a real change to visible while resumed, so a repeated true
        // hint does not request it twice.
        if (isResumed() && userVisibleHintChanged && getUserVisibleHint()) onVisible();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming unhidden through a show/hide transaction reloads the ad as well.
        if (!hidden) {
            onVisible();
        }
    }

    public void onVisible() {
        loadUFOAdver();
    }

    private void loadUFOAdver() {
        if (mUfoIv == null) {
            return;
        }
        GlobalUFOManager globalUFOManager = GlobalUFOManager.getInstance();
        if (globalUFOManager != null) {
            // The callback hides the image when there is no banner, no image URL, or a content
            // type the jump helper cannot open; otherwise it shows the image, keeps the banner as
            // the view tag for onClick and records an exposure.
            globalUFOManager.requestGlobalUFO("subChannel", mGroupId, this, (isSuccess, banner) -> {
                if (banner == null) {
                    mUfoIv.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(banner.imgurl)) {
                    mUfoIv.setVisibility(View.GONE);
                } else if (!KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid)) {
                    mUfoIv.setVisibility(View.GONE);
                } else {
                    //到时机了广告是哪个,加载改广告图片
                    mUfoIv.setVisibility(View.VISIBLE);
                    ImagesUtils.bindFresco(mUfoIv, banner.imgurl);
                    mUfoIv.setTag(banner);
                    //广告展示曝光
                    AnalysisBehaviorPointRecoder.dynamic_page_ufo_show(banner.adid, "home", mGroupId);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setLeavePageParams(false);
        sendLeavePageEvent();
    }

    private void sendLeavePageEvent() {
        CommonEventEmitter.sendEvent("leavePageEvent", getEventWriableMap());
    }

    @NotNull
    private WritableNativeMap getEventWriableMap() {
        WritableNativeMap event = new WritableNativeMap();
        event.putString("page", "theme");
        WritableNativeMap params = new WritableNativeMap();
        params.putString("groupId", String.valueOf(mGroupId));
        event.putMap("params", params);
        return event;
    }

    @Override
    public void refresh() {
        LogUtil.d(TAG, "load rn refresh start");

        LogUtil.d(TAG, "load rn refresh success");

        CommonEventEmitter.sendEvent("refreshEvent", getEventWriableMap());

        // After the RN page is told to refresh, the enclosing HomeTabFragment, if there is one,
        // also reloads its group list.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HomeTabFragment) {
            HomeTabFragment homeTabFragment = (HomeTabFragment) fragment;
            homeTabFragment.refreshGroupList();
        }
    }

    @Override
    public void scrollToTop() {
        CommonEventEmitter.sendEvent("backToTopEvent", getEventWriableMap());
    }

    @Override
    public void loadUFO() {
        loadUFOAdver();
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
        // Before initView there is no RN view, so only the field changes; after that the new id is
        // also pushed as a string prop.
        if (mRNFrameLayout != null) {
            Bundle rnParams = new Bundle();
            rnParams.putString("groupId", String.valueOf(groupId));
            mRNFrameLayout.setProps(rnParams);
        }
    }

    public void setLeavePageParams(boolean inPage) {
        // Has no effect on the props until initView has created the RN view, so hints that arrive
        // earlier change nothing on the RN side.
        if (mRNFrameLayout != null) {
            Bundle rnParams = new Bundle();
            rnParams.putBoolean("inPage", inPage);
            mRNFrameLayout.setProps(rnParams);
        }
    }

    @Override
    public String groupId() {
        return String.valueOf(mGroupId);
    }

    @Override
    public String groupName() {
        return groupName;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.ufo_iv) {
            // The tag is set only by an ad load that shows an image, so a tap before that finds
            // null and does nothing.
            AdBanner banner = (AdBanner) v.getTag();
            if(banner != null){
                AnalysisBehaviorPointRecoder.dynamic_page_ufo_click(banner.adid, "home", mGroupId);
                KaishuJumpUtils.commonNormalSkip(getContext(), banner, "home");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
