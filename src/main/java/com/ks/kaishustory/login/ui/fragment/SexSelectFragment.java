/*
 * Shows the new-user page where a baby's gender is chosen. Tapping the girl or boy image stores
 * "0" or "1" in sex and passes it, with the tapped view, to the delegate. A skip link appears only
 * when a stored preference flag is set. The direct-login link sets both page-open counters to "2"
 * and then opens a one-tap login flow or a phone login activity, depending on another stored flag.
 * Each instance adds one to the stored gender-page open counter the first time it resumes, and
 * every tap is also logged as an analytics event.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.getui.GetuiEloginService;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneDialogStyleActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 选择宝贝性别
 */
@NBSInstrumented
public class SexSelectFragment extends Fragment {
    /**
     * Set through setSexSelectFragmentDelegate. While it is null, image taps only record analytics
     * and the skip tap does nothing.
     */
    private SexSelectFragmentDelegate delegate;
    ImageView ivGirl;
    ImageView ivBoy;
    private String sex;
    private TextView loginDirect;

    protected int getLayoutId() {
        return R.layout.fragment_sex_select;
    }
    private com.calvetix.app.libmedia.utils.FastClickChecker mFastClickChecker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout's own layout params are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    protected void initView(View view) {

        //统计相关
        AnalysisBehaviorPointRecoder.layer_new_user("register", "show", "", "", "", "sex");

        //防止在快速点击
        mFastClickChecker = new FastClickChecker();
        TextView skipTv = (TextView) view.findViewById(R.id.newuser_skip_tv);

        // Defaults to false when the preference is missing, so the skip link is hidden unless the
        // flag was stored as true.
        boolean isNeedShowSkip = (boolean) SPUtils.get("key_gender_is_show_skip", false);

        skipTv.setVisibility(isNeedShowSkip ? View.VISIBLE : View.GONE);
        ivGirl = view.findViewById(R.id.iv_girl);
        ivBoy = view.findViewById(R.id.iv_boy);
        loginDirect = view.findViewById(R.id.tv_login_direct);
        // The skip analytics event is recorded only when a delegate exists, unlike the gender
        // taps, which are always recorded.
        skipTv.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onSkipClick();

                        //统计相关 
                        AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", "", "", "skip", "sex");

                    }
                }

        );
        ivGirl.setOnClickListener(v -> {
            //设置girl
            sex = "0";
            // The girl maps to "0" and the boy to "1", and the last tap wins because sex is
            // overwritten on each one.
            if (delegate != null) {
                delegate.onSexSelectClick(sex, ivGirl);

            }

            //统计相关
            AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", "", "", "girl", "sex");

        });
        ivBoy.setOnClickListener(v -> {
            //设置boy
            sex = "1";
            if (delegate != null) {
                delegate.onSexSelectClick(sex, ivBoy);

            }

            //统计相关 
            AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", "", "", "boy", "sex");

        });
        // Taps that isFastClick reports as too quick are ignored, so a burst of taps cannot open
        // several login screens.
        mFastClickChecker.setView(loginDirect);
        loginDirect.setOnClickListener(v -> {
            if (mFastClickChecker.isFastClick(loginDirect)) {
                return;
            }

            AnalysisBehaviorPointRecoder.layer_new_user("register", "button_click", null, null, "login", "sex");

            //如果点的是去登陆，则计数置为2
            SPUtils.put("key_select_birth_page_open_count", "2");
            // Both counters are written as strings because onResume reads the gender counter back
            // as a String and parses it.
            SPUtils.put("key_select_gender_page_open_count", "2");

            // A missing flag means false, and then the phone login activity is used.
            boolean isGetuiAppConfig = (boolean) SPUtils.get("GETUI_ELOGIN_APP_CONFIG_FLAG", false);
            Log.e("GetuiEloginReceiver", "LoginByPhoneActivity getTuiAppConfig : " + isGetuiAppConfig);
            if (isGetuiAppConfig) {
                // If pre-login has already succeeded, login starts at once. Otherwise pre-login
                // runs first, which needs an attached activity, so the tap is dropped when there
                // is none.
                if (GetuiEloginService.isPreLoginSuccess()) {
                    GetuiEloginService.onlyELogin(getContext(), null, true);
                } else {
                    if (getActivity() == null) return;

                    GetuiEloginService.ePreLoginAfterELogin(getActivity(), null, true, true);
                }
            } else {
                // The phone login activity is told, through isGoToMain set to true, to go on to
                // the main screen.
                Intent intently = new Intent(getActivity(), LoginByPhoneDialogStyleActivity.class);
                intently.putExtra("isGoToMain",true);
                startActivity(intently);
            }


        });


    }


    /**
     * 设置监听回调
     *
     * @param delegate
     */
    public void setSexSelectFragmentDelegate(SexSelectFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 判断当前Pager是是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is forwarded to the analytics agent before super records it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }


    /**
     * 页面打开计数是否已增加
     */
    boolean countHasIncreased;

    /**
     * countHasIncreased keeps the increment to one per fragment instance, however often the page
     * comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        //选择性别页面，只要回到前台，计数+1
        if (!countHasIncreased) {
            try {
                // The counter is stored as a string, so for example "2" becomes "3". A value that
                // does not parse throws, is caught, and leaves the flag false, so the next resume
                // tries again.
                String countOfGenderPageShow = (String) SPUtils.get("key_select_gender_page_open_count", "0");
                SPUtils.put("key_select_gender_page_open_count", String.valueOf(Integer.parseInt(countOfGenderPageShow) + 1));
                // Set only after the new value has been written, so a failed attempt is not
                // counted.
                countHasIncreased = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面可见时回调
     */
    private void onVisible() {
    }

    /**
     * The host's contract, with onSexSelectClick receiving "0" or "1" and the tapped image view.
     */
    public abstract static class SexSelectFragmentDelegate {

        public abstract void onNextClick();

        public abstract void onSkipClick();

        public abstract void onSexSelectClick(String sex, View view);
    }

    public String getTitleStr() {
        return "选择宝贝性别";
    }

    ;

    protected String getUmengPageName() {
        return "选择宝贝性别";
    }

    ;
}
