/*
 * Hosts the React Native mall page inside this fragment's root layout, plus a floating UFO icon
 * that stays hidden until the presenter's result reaches renderUFO. The event bus is registered in
 * initView and unregistered in onDestroyView, which delivers login changes (refreshing popup
 * logic) and close requests. Visibility changes are forwarded to the React Native side as show and
 * leave events. The host activity must be a ShoppingHomePageActivity, since several calls cast
 * getContext to it.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.WritableNativeMap;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingDialogPopupManager;
import com.ks.kaishustory.bean.shopping.ShoppingUFOBean;
import com.ks.kaishustory.bean.shopping.ShoppingUFOManager;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.shopping.RnPapeCloseEvent;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingFirstFragmentPresenterImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.rn.CommonEventEmitter;
import com.ks.rn.RNFrameLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ShoppingFirstragment extends AbstractFatherFragment implements View.OnClickListener {
    // 日志TAG
    private final String TAG = "ShoppingFirstragment";
    // 根布局
    private FrameLayout mRootView;
    /**
     * Handler shared by every instance; onDestroy removes only this instance's pending retry.
     */
    private static Handler mHandler = new Handler();
    private Runnable mRunnable;
    // ufo view
    private SimpleDraweeView mUfoIv;
    private Disposable timerObservable;
    private boolean mVisableToUser;
    private ShoppingFirstFragmentPresenterImpl mFirstFragmentPresenter;
    private RNFrameLayout mRNFrameLayout;

    /**
     * The page name travels in the arguments bundle so initView can read it back.
     */
    public static ShoppingFirstragment createInstance(String pageName) {
        ShoppingFirstragment firstragment = new ShoppingFirstragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        firstragment.setArguments(bundle);
        return firstragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_first;
    }

    /**
     * Stays "" when no arguments were set; if the bundle lacks the key it becomes null.
     */
    private String mPageName = "";

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageName = bundle.getString("pageName");
        }
        mRootView = (FrameLayout) view.findViewById(R.id.root_view);


        if (mFirstFragmentPresenter == null) {
            mFirstFragmentPresenter = new ShoppingFirstFragmentPresenterImpl(this);
        }

        // Paired with unregister in onDestroyView, so each view creation registers exactly once.
        BusProvider.getInstance().register(this);

        Bundle params = new Bundle();
        // Built with fixed module and component names and an empty props bundle.
        mRNFrameLayout = new RNFrameLayout(this, "ks-rn-mall", "mall", params);
        if (mRNFrameLayout.getView() != null)
            mRootView.addView(mRNFrameLayout.getView());
        else {
            LogUtil.e("mRNFrameLayout.getView() == null");
            // When the React Native view is not ready yet, it is rebuilt once after 1000 ms; if it
            // is still null then, the page stays empty and there is no further retry.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (ShoppingFirstragment.this != null) {
                        mRNFrameLayout = new RNFrameLayout(ShoppingFirstragment.this, "ks-rn-mall", "mall", params);
                        if (mRNFrameLayout.getView() != null)
                            mRootView.addView(mRNFrameLayout.getView());
                    }
                }
            };
            if(mHandler!=null)mHandler.postDelayed(mRunnable, 1000);
        }

        // 先隐藏ufo icon
        mUfoIv = (SimpleDraweeView) view.findViewById(R.id.home_ufo_iv);
        mUfoIv.setOnClickListener(this);
        mUfoIv.setVisibility(View.GONE);

        // Requires the host activity to be ShoppingHomePageActivity, or this cast throws.
        ShoppingDialogPopupManager.freshDialogLogic(((ShoppingHomePageActivity) getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed rebuild so it cannot add a view after the fragment is destroyed.
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Popup logic is refreshed on login only; logout events are ignored.
        if (LoginController.isLogined()) {
            ShoppingDialogPopupManager.freshDialogLogic((ShoppingHomePageActivity) getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The UFO request runs on resume only when the host reports this as the first fragment and
        // the presenter exists.
        if (getContext() == null) {
            return;
        }

        ShoppingHomePageActivity context = (ShoppingHomePageActivity) getContext();
        if (context == null || !context.isFirstFragment()) {
            return;
        }

        if (mFirstFragmentPresenter == null) {
            return;
        }
        // 请求ufo
        mFirstFragmentPresenter.requestData(-1, "1");
    }

    public void requestUfo() {
        if (mFirstFragmentPresenter == null) {
            return;
        }
        // 请求ufo
        mFirstFragmentPresenter.requestData(-1, "1");
    }


    /**
     * Passes the icon and the timer disposable to the UFO manager, which draws the icon; the
     * disposable is released in onDestroyView.
     */
    public void renderUFO(ShoppingUFOBean shoppingUFOBean) {
        ShoppingUFOManager.renderUFO(getContext(), mUfoIv, timerObservable, shoppingUFOBean, true);
    }


    @Override
    @Instrumented
    public void onClick(final View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.home_ufo_iv) {
            //点击ufo
            ShoppingUFOBean shoppingUFOBean = (ShoppingUFOBean) view.getTag();
            ShoppingUFOManager.ufoJumpOtherPage(getContext(), shoppingUFOBean);
            KSAbstractActivity context = (KSAbstractActivity) getContext();
            if (shoppingUFOBean != null) {
                AnalysisBehaviorPointRecoder.e_home_popup_click(String.valueOf(shoppingUFOBean.getUfoId()), shoppingUFOBean.getJumpUrl(), true, context != null ? context.sourceName() : "");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored on every call, whether or not the view has been created.
        mVisableToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // Each visibility change is sent to the React Native side with page "mall" and empty
            // params.
            CommonEventEmitter.sendEvent("showPageEvent", getEventWriableMap());
        } else {
            CommonEventEmitter.sendEvent("leavePageEvent", getEventWriableMap());
        }

        // This hint can arrive before the view exists, so the UFO request and first-show popup run
        // only once the fragment is created.
        if (isVisibleToUser && isCreated()) {
            requestUfo();
            ShoppingDialogPopupManager.startFirstShowLogic(false);
        }
    }

    private WritableNativeMap getEventWriableMap() {
        WritableNativeMap nativeMap = new WritableNativeMap();
        nativeMap.putString("page", "mall");
        WritableNativeMap params = new WritableNativeMap();
        nativeMap.putMap("params", params);
        return nativeMap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }

    // 关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(RnPapeCloseEvent rnPapeCloseEvent) {
        // Closes only a ShoppingHomePageActivity that is not already finishing; the event is
        // delivered on the main thread.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof ShoppingHomePageActivity) {
            getActivity().finish();
        }

    }


    /**
     * Passes the title as the "title" prop; it is ignored until the React Native layout exists and
     * does not change mPageName.
     */
    public void setPageName(String title) {
        if (mRNFrameLayout != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            mRNFrameLayout.setProps(bundle);
        }
    }

    /**
     * A double tap on the icon sends a back-to-top event for the mall page, but only after the
     * React Native layout has been built.
     */
    public void releativeIconDoubleClicked() {
        if (mRNFrameLayout == null) return;
        Log.e(TAG, "releativeIconDoubleClicked:");
        WritableNativeMap mapData = new WritableNativeMap();
        mapData.putString("page", "mall");
        CommonEventEmitter.sendEvent("backToTopEvent", mapData);

    }


}
