/*
 * Runs the birthday step of the new-user sign-up flow and then hands off to the main screen.
 * onCreate sets the layout, and initFragment wires a delegate into a BirthdayFragment and places
 * it in the fl_container view. The wheel callback keeps the chosen birthday in userBirthday. A
 * "next" click reads that value: it updates the cached user file when someone is logged in,
 * records preference flags, sends the birthday to the device-age service, and then routes to the
 * main tab. Each lifecycle override wraps its super call with NetworkBench tracing calls.
 */
package com.ks.kaishustory.login.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.service.MainLoginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.login.ui.fragment.BirthdayFragment;
import com.ks.kaishustory.login.ui.fragment.SexSelectFragment;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 全新用户注册流程，填写用户基本信息
 */
@Route(path = "/ks_login_center/fill_user_info")
@NBSInstrumented
public class FillInUserInfoActivity extends FragmentActivity  {
    public NBSTraceUnit _nbs_trace;
    private final int GENDER_PAGE_INDEX_IN_VIEWPAGER = 0;
    private final int BIRTH_PAGE_INDEX_IN_VIEWPAGER = 1;
    /**
     * Set by changeFragment and performTransitionToBirthPage to the index of the step now shown;
     * it matches the two index constants above.
     */
    private int currentPageIndex;
    /**
     * Stays null until the wheel first reports a value, so a "next" click before any scroll stores
     * and sends null.
     */
    private String userBirthday;
    /**
     * Keeps its default of 0 when there is no master user.
     */
    private int userSex;
    private BirthdayFragment birthdayFragment;
    private SexSelectFragment sexSelectFragment;

    protected int getLayoutResId() {
        return R.layout.activity_fill_in_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initFragment, because the fragment transaction looks up
        // fl_container in it.
        setContentView(getLayoutResId());
        initFragment();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reuses an existing birthdayFragment, but installs a new delegate on every call.
     */
    private void initFragment() {
        if (birthdayFragment == null) {
            birthdayFragment = new BirthdayFragment();
        }
        birthdayFragment.setDelegate(new BirthdayFragment.BirthdayFragmentDelegate() {
            @Override
            public void onNextClick() {
                // The cached user is rewritten only for a logged-in user; the preference writes
                // below happen in every case.
                if (LoginController.isLogined()) {
                    MasterUser masterUser = LoginController.getMasterUser();
                    updateLocalUserInfo(masterUser);
                }
                SPUtils.put("first_login_selected_birth",userBirthday);
                SPUtils.put("click_birthday_skip_or_login",true);
                // Stored as the String "3", not an int, so readers must fetch it as a string.
                SPUtils.put("key_select_birth_page_open_count", "3");
                // Sent before navigating away; the subscription's result is only logged and does
                // not delay goMainActivity.
                requestUserBirthDayByDevice(userBirthday);
                goMainActivity();
            }

            @Override
            public void onSkipClick() {
                // Skip records only the click flag; no birthday is saved or sent.
                SPUtils.put("click_birthday_skip_or_login", true);
                goMainActivity();
            }

            @Override
            public void onBirthdayWheelCurved(String birthday) {
                userBirthday = birthday;
            }
        });
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            userSex = masterUser.getSex();
        }
        // Any exception from the initial transaction is printed and swallowed, which leaves the
        // container empty.
        try{
            changeFragment(birthdayFragment, BIRTH_PAGE_INDEX_IN_VIEWPAGER, false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("CheckResult")
    private void requestUserBirthDayByDevice(String birthday) {
        MainLoginService service = new MainLoginServiceImpl();
        if (TextUtils.isEmpty(TokenUtil.getDeviceid()) || TextUtils.isEmpty(birthday)) {
            return;
        }
        service.saveDeviceAge(birthday)
                .subscribe(bean -> LogUtil.e("requestUserBirthDayByDevice success: " + bean.getDeviceAge())
                        , error -> LogUtil.e("requestUserBirthDayByDevice error: " + error.toString())
                );

    }

    /**
     * Sets the birthday on the object returned by getMasterUser and serializes it to the file
     * named by MASTER_FILE_NAME.
     */
    private void updateLocalUserInfo(MasterUser masterUser) {
        masterUser.setBirthday(userBirthday);
        FileUtils.writeObjectToFile(masterUser, GlobalConstant.MASTER_FILE_NAME);
    }

    private void goMainActivity() {
        // Opens main tab index 0, then finishes this screen so Back does not return to it.
        KsRouterHelper.mainTab(0);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * changeFragment
     *
     * @param fragment
     * @param addToBackStack
     * @param pageIndex      当前界面的索引位置
     */
    private void changeFragment(Fragment fragment, int pageIndex, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionReplace(ft, R.id.fl_container, fragment,
                ft.replace(R.id.fl_container, fragment));
        if (addToBackStack)
            ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        currentPageIndex = pageIndex;
    }


    @RequiresApi(api = 21)
    private class ShareElementTransition extends TransitionSet {
        public ShareElementTransition() {
            init();
        }

        public ShareElementTransition(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            setOrdering(TransitionSet.ORDERING_TOGETHER);
            addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform());
        }
    }

    @TargetApi(21)
    private void performTransitionToBirthPage(View maleView) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Setup shared element and normals exit and enter transitions
        birthdayFragment.setSharedElementEnterTransition(new ShareElementTransition());
        birthdayFragment.setEnterTransition(new Fade());
        currentFragment.setExitTransition(new Fade());
        birthdayFragment.setSharedElementReturnTransition(
                new ShareElementTransition());
        // Add the transitions to the FragmentTransaction
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .addSharedElement(maleView, "gender");

        FragmentTransaction replaced = fragmentTransaction.replace(R.id.fl_container, birthdayFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fl_container, birthdayFragment, replaced);
        // Uses the transaction returned by replace, which is the same one VdsAgent was told about.
        replaced.addToBackStack(null).commitAllowingStateLoss();
        currentPageIndex = BIRTH_PAGE_INDEX_IN_VIEWPAGER;
    }

    /**
     * Both titles return the same fixed Chinese label.
     */
    protected String getTitleName() {
        return "新用户注册流程";
    }

    protected String getUmPageName() {
        return "新用户注册流程";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is reported before the default handling decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super so the tracer times only the framework's restart work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before super runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
