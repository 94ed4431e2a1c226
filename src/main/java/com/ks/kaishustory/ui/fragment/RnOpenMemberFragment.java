/*
 * Hosts the React Native membership purchase page "ks-rn-vip-buy". It passes source "home" and two
 * popup flags read from shared preferences. If the native view is not available at once, it
 * retries one time after one second, and onDestroy cancels that pending retry. onResume and
 * onPause push an "inPage" prop of true or false into the view. A close event from the event bus
 * finishes the host activity only when that activity is an RNOpenMemberActivity. Both flags
 * default to false when no stored value exists.
 */
package com.ks.kaishustory.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.shopping.RnPapeCloseEvent;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.activity.RNOpenMemberActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.rn.RNFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RnOpenMemberFragment extends AbstractFatherFragment implements TabRefreshOrTopListener {

    private RNFrameLayout mRNFrameLayout;
    private Runnable mRunnable;
    private static Handler mHandler = new Handler();
    private FrameLayout mRootView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rn_open_member_page;
    }

    @Override
    protected void initView(View view) {
        mRootView = view.findViewById(R.id.root_view);
        // The bundle is final so the delayed retry can rebuild the view with exactly the same
        // props.
        final Bundle params = new Bundle();
        params.putString("sourceCode", "home");
        boolean isShowDetainPopup = (boolean) SPUtils.get("KEY_ISShowDETAINPOPUP", false);
        //邀好友开通会员
        boolean isShowInviteFriendsToPay = (boolean) SPUtils.get("kEY_isShowINVITEFriendsTOPAY", false);
        params.putBoolean("isShowInviteFriendsToPay", isShowInviteFriendsToPay);
        params.putBoolean("isShowDetainPopup", isShowDetainPopup);
        mRNFrameLayout = new RNFrameLayout(this, "ks-rn-vip-buy", null, params);
        if (mRNFrameLayout.getView() != null) {
            mRootView.addView(mRNFrameLayout.getView());
        } else {
            LogUtil.e("mRNFrameLayout.getView() == null");
            // There is only one retry. If the view is still null after it, nothing is added to the
            // page.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (RnOpenMemberFragment.this != null) {
                        mRNFrameLayout = new RNFrameLayout(RnOpenMemberFragment.this, "ks-rn-vip-buy", null, params);
                        if (mRNFrameLayout.getView() != null) {
                            mRootView.addView(mRNFrameLayout.getView());
                        }
                    }
                }
            };
            if(mHandler !=null){
                mHandler.postDelayed(mRunnable, 1000);
            }
        }

        // This registration is paired with the unregister in onDestroyView, which balances it each
        // time the view is recreated.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler !=null){
            // This drops a retry that has not run yet, so it cannot add a view after the fragment
            // is destroyed.
            mHandler.removeCallbacks(mRunnable);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        setLeavePageParams(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        setLeavePageParams(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(RnPapeCloseEvent event) {
        // The activity must exist, not be finishing, and be an RNOpenMemberActivity. When the page
        // is hosted elsewhere the event is ignored.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof RNOpenMemberActivity) {
            getActivity().finish();
        }
    }

    /**
     * The tab listener callbacks have nothing to do for this page.
     */
    @Override
    public void scrollToTop() {
        //do noting
    }

    @Override
    public void loadUFO() {
        //do noting
    }

    /**
     * This builds a new bundle holding only "inPage" on each call. It does nothing until the React
     * Native layout exists.
     */
    public void setLeavePageParams(boolean isShowLeavePage) {
        if (mRNFrameLayout != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("inPage", isShowLeavePage);
            mRNFrameLayout.setProps(bundle);
        }

    }

    @Override
    public void refresh() {
        //do noting
    }
}
