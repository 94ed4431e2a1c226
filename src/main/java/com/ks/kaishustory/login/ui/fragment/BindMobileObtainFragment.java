/*
 * Runs a single-field, single-button flow that binds a phone number to the logged-in account and
 * then claims a reward. One EditText first takes the phone number and then a 4-digit code, and
 * currentInputType records which step is active. Clicks go to BindMobilePresenter in this order:
 * send code, check bind condition, bind account, gain gift. The presenter answers through the
 * BindMobileView callbacks, and the countdown callbacks and two flag setters update the shared
 * button label and state. After the gift is gained the input is hidden, and the next click opens
 * the reward page and closes the activity.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.LifecycleProvider;

@NBSInstrumented
public class BindMobileObtainFragment extends AbstractFatherFragment implements View.OnClickListener, BindObtainContract.BindMobileView {
    /**
     * Holds the phone number first and the verification code later. It is hidden only after the
     * gift succeeds, and onClick treats that as the signal to show the reward.
     */
    private EditText etInput;
    /**
     * Number captured on the first send. It is only overwritten when it is still empty or the
     * input is 11 characters long, so a 4-character code never replaces it.
     */
    private String mobile;
    /**
     * Step values for currentInputType. RE_SEND_VERIFY_CODE is entered only when the countdown
     * ends with an empty field, and OBTAIN_SUCCESS only after the gift is gained.
     */
    private final int INPUT_PHONE = 1;
    private final int INPUT_VERIFY_CODE = 2;
    private final int RE_SEND_VERIFY_CODE = 3;
    private final int OBTAIN_SUCCESS = 4;
    private TextView eventTextView;
    private int currentInputType = INPUT_PHONE;
    private TextView tvTips;
    private String buttonTitle;
    private String imageUrl;
    private String tips;
    /**
     * Set by the presenter through setHasSendVerifyCode. Here it picks the analytics label and
     * allows the resend and submit labels.
     */
    private boolean hasSendVerifyCode;
    /**
     * Set by the presenter through setTimerOverFlag. It starts true, so the resend and submit
     * gates are open before any countdown has run.
     */
    private boolean thisTimeOverFlag = true;
    /**
     * Filled only by onGainGiftSuccess and read by viewReward. The default 0 matches no case, so
     * viewReward would only close the activity.
     */
    private int giftType;
    private int giftContentType;
    private static final int TYPE_WEIKE = 1;
    private static final int TYPE_STORY = 2;
    private BindInfo bindInfo;

    private static final String TAG_BIND_INFO = "tag_bind_info";


    private BindMobilePresenter mBindMobilePresenter;

    public BindMobileObtainFragment() {

    }

    /**
     * Stores bindInfo in the arguments Bundle so it survives fragment recreation. initView reads
     * it back under the same key.
     */
    public static BindMobileObtainFragment newInstance(BindInfo bindInfo) {
        Bundle args = new Bundle();
        args.putSerializable(TAG_BIND_INFO, bindInfo);
        BindMobileObtainFragment fragment = new BindMobileObtainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before any click reaches checkAndSendVerifyCode or bindPhone,
        // because both call it directly.
        mBindMobilePresenter = new BindMobilePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_mobile_obtain_gift;
    }

    @Override
    protected void initView(View currentView) {
        // If the arguments, bindInfo or its guide model are missing, imageUrl, tips and
        // buttonTitle stay null, and the layout's default button text is kept.
        Bundle arguments = getArguments();
        if (arguments != null) {
            bindInfo = (BindInfo) arguments.getSerializable(TAG_BIND_INFO);
            if (bindInfo != null) {
                BindInfo.RegisteGuideModelBean registeGuideModelBean = bindInfo.getRegisteGuideModel();
                if (registeGuideModelBean != null) {
                    imageUrl = registeGuideModelBean.getPageUrl();
                    tips = registeGuideModelBean.getPageTitle();
                    buttonTitle = registeGuideModelBean.getButtonTitle();
                }
            }
        }
        etInput = (EditText) currentView.findViewById(R.id.et_input);
        // The cursor stays hidden until the field has text, and the watcher toggles it on every
        // change.
        etInput.setCursorVisible(false);
        currentView.findViewById(R.id.tv_skip).setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed text to decide the label and alpha. Alpha 1 marks the button as
                // actionable, and onClick compares against exactly 1f.
                String editString = s.toString().trim();
                if (TextUtils.isEmpty(editString)) {
                    etInput.setCursorVisible(false);
                    eventTextView.setAlpha(0.5f);
                    // The field was cleared after a code was sent and no countdown is running, so
                    // the button becomes an active resend.
                    if ((currentInputType == INPUT_VERIFY_CODE || currentInputType == RE_SEND_VERIFY_CODE) && hasSendVerifyCode && thisTimeOverFlag) {
                        eventTextView.setText("重发验证码");
                        eventTextView.setAlpha(1f);
                    }
                } else {
                    etInput.setCursorVisible(true);
                    if (currentInputType == INPUT_PHONE) {
                        // In the phone step the button brightens only for a valid mobile string.
                        // For example, 10 digits stays at 0.5.
                        if (StringUtils.isMobilestr(etInput.getText().toString())) {
                            eventTextView.setAlpha(1f);
                        } else {
                            eventTextView.setAlpha(0.5f);
                        }
                        if (hasSendVerifyCode && thisTimeOverFlag) {
                            eventTextView.setText("提交验证码");
                        }
                    } else if (currentInputType == INPUT_VERIFY_CODE || currentInputType == RE_SEND_VERIFY_CODE) {
                        eventTextView.setText("提交验证码");
                        eventTextView.setAlpha(1f);
                        // Typing into the field during the resend step returns the state to
                        // INPUT_VERIFY_CODE, so the next click binds instead of resending.
                        currentInputType = INPUT_VERIFY_CODE;
                    }
                }
            }
        });
        tvTips = (TextView) currentView.findViewById(R.id.tv_title);
        eventTextView = (TextView) currentView.findViewById(R.id.tv_go_to_obtain);
        eventTextView.setOnClickListener(this);
        if (!TextUtils.isEmpty(buttonTitle)) {
            eventTextView.setText(buttonTitle);
        }
        ImagesUtils.bindFresco((SimpleDraweeView) currentView.findViewById(R.id.iv_top_img), imageUrl);
        ((TextView) currentView.findViewById(R.id.tv_title)).setText(tips);
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("show", null, "phone", "no");
    }

    /**
     * Sends or resends the code through the presenter, logging "again" or "submit" depending on
     * whether a code was already sent.
     */
    private void checkAndSendVerifyCode() {
        if (hasSendVerifyCode) {
            AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "again", "phone", "no");
        } else {
            AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "submit", "phone", "no");
        }
        String inputMessage = etInput.getText().toString();
        // On a resend the field is empty, so the length is 0 and mobile is non-empty. The number
        // stored on the first send, for example 11 digits, is reused.
        if (TextUtils.isEmpty(mobile) || inputMessage.length() == 11) {
            mobile = inputMessage;
        }
        mBindMobilePresenter.checkAndSendVerifyCode(mobile);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click instrumentation is entered here and exited at the end. The branches have no
        // early return, so the exit call is always reached.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_go_to_obtain) {
            // A hidden input means onGainGiftSuccess already ran.
            if (etInput.getVisibility() == View.GONE) {
                viewReward();
            } else {
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    if (currentInputType == INPUT_PHONE) {
                        ToastUtil.showMessage("输入手机号即可领取");
                    } else if (currentInputType == INPUT_VERIFY_CODE || (currentInputType == RE_SEND_VERIFY_CODE && thisTimeOverFlag)) {
                        // Resends only when the button is fully bright and shows the bare resend
                        // label. During a countdown the label carries a seconds suffix, so the
                        // equals check fails.
                        if (eventTextView.getAlpha() == 1f) {
                            if ("重发验证码".equals(eventTextView.getText().toString())) {
                                checkAndSendVerifyCode();
                            }
                        }
                    }
                } else {
                    // With text present, the phone step or an expired resend step sends a code.
                    // Any other step treats the text as the verification code.
                    if (currentInputType == INPUT_PHONE || (currentInputType == RE_SEND_VERIFY_CODE && thisTimeOverFlag)) {
                        checkAndSendVerifyCode();
                    } else {
                        bindPhone();
                    }
                }
            }
        } else if (id == R.id.tv_skip) {
            AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "skip", "phone", "no");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Routes by giftType: 1 opens the member center, 2 opens purchases filtered to gift packs, and
     * 3 picks the micro-course or story list by giftContentType. The activity is finished in every
     * case.
     */
    private void viewReward() {
        switch (giftType) {
            case 1:
                KsRouterHelper.memberCenter();
                break;
            case 2:
                KsRouterHelper.myBuyed("gift_pack");
                break;
            case 3:
                if (TYPE_WEIKE == giftContentType) {
                    KsRouterHelper.myBuyed("open_type_weike");
                } else if (TYPE_STORY == giftContentType) {
                    KsRouterHelper.myBuyed("story");
                }
                break;
            default:
                break;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    /**
     * Clearing the text fires the watcher while the step is still INPUT_PHONE, which only dims the
     * button. The step then switches to code entry.
     */
    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("短信验证码已发送");
        etInput.setText("");
        etInput.setHint("请输入验证码");
        // Replaces the field's filters, limiting entry to 4 characters for the code.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        currentInputType = INPUT_VERIFY_CODE;
        eventTextView.setAlpha(0.5f);
    }

    @Override
    public void onVerifyCodeSentError(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.toast(errorMessage);
        }
    }

    @Override
    public void setTimerOverFlag(boolean thisTimeOverFlag) {
        this.thisTimeOverFlag = thisTimeOverFlag;
    }

    @Override
    public void setHasSendVerifyCode(boolean hasSendVerifyCode) {
        this.hasSendVerifyCode = hasSendVerifyCode;
    }

    /**
     * When the countdown ends in the code step with an empty field, the step moves to resend.
     * Otherwise, unless the gift is already gained, the label returns to submit. The button is
     * always fully brightened.
     */
    @Override
    public void onTimerFinish() {
        if (currentInputType == INPUT_VERIFY_CODE && TextUtils.isEmpty(etInput.getText().toString())) {
            eventTextView.setText("重发验证码");
            currentInputType = RE_SEND_VERIFY_CODE;
        } else if (currentInputType != OBTAIN_SUCCESS) {
            eventTextView.setText("提交验证码");
        }
        eventTextView.setAlpha(1f);
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        if (currentInputType == INPUT_VERIFY_CODE) {
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                // Integer division truncates the remaining time. For example, 9500 ms gives 9 and
                // shows "09s", and 12000 ms shows "12s".
                long time = millisUntilFinished / 1000;
                if (time < 10) {
                    eventTextView.setText(String.format("重发验证码(0%ds后)", time));
                } else {
                    eventTextView.setText(String.format("重发验证码(%ds后)", time));
                }
            } else if (currentInputType != OBTAIN_SUCCESS) {
                eventTextView.setText("提交验证码");
            }
        }
    }

    /**
     * Broadcasts the bind and the new number, then requests the reward only when a guide model
     * exists. The host activity must implement LifecycleProvider, or the cast fails.
     */
    @Override
    public void onBindPhoneSuccess(PublicUseBean result) {
        ToastUtil.tipBindOk();
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mobile));
        if (bindInfo != null) {
            BindInfo.RegisteGuideModelBean registeGuideModelBean = bindInfo.getRegisteGuideModel();
            if (registeGuideModelBean != null) {
                int rewardType = registeGuideModelBean.getRewardType();
                int rewardId = registeGuideModelBean.getRewardId();
                mBindMobilePresenter.gainGift((LifecycleProvider) getActivity(), rewardType, rewardId);
            }
        }
    }

    /**
     * Second stage of binding: checkBindCondition succeeded, so both codes go to bindAccount with
     * the master user id and the fixed value "2".
     */
    @Override
    public void onCheckBindConditionSuccess(String verifyCode, String oldMobileVerifyCode) {
        mBindMobilePresenter.bindAccount(LoginController.getMasterUserId(), oldMobileVerifyCode, verifyCode, "2");
    }

    @Override
    public void onBindPhoneError(PublicUseBean result) {
        // A server message takes priority. Without one, errcode picks the text: 4026 means both
        // accounts already have active memberships, 4027 means the membership is frozen, and
        // anything else gives a generic failure.
        if (TextUtils.isEmpty(result.errmsg)) {
            int errcode = result.errcode;
            switch (errcode) {
                case 4026:
                    ToastUtil.toast("你要绑定的两个账号均已开通会员，会员生效期间无法绑定");
                    break;
                case 4027:
                    ToastUtil.toast("会员冻结期间不允许绑定");
                    break;
                default:
                    ToastUtil.toast("绑定服务异常");
                    break;
            }
        } else {
            ToastUtil.toast(result.errmsg);
        }
    }

    /**
     * Ends the flow. OBTAIN_SUCCESS stops the timer callbacks from changing the label, and hiding
     * the input makes the next click call viewReward.
     */
    @Override
    public void onGainGiftSuccess(GainedGiftBean giftBean) {
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "check", "phone", "yes");
        currentInputType = OBTAIN_SUCCESS;
        etInput.setVisibility(View.GONE);
        // The analytics agent is told about the visibility change.
        VdsAgent.onSetViewVisibility(etInput, View.GONE);
        tvTips.setText("领取成功!");
        eventTextView.setText("查看奖励");
        giftType = giftBean.getGiftType();
        giftContentType = giftBean.getContentType();
        hideIm();
    }

    /**
     * Shows the server result, logs the user out with a new token, and closes the activity.
     */
    @Override
    public void logOut(String result) {
        ToastUtil.showMessage(result);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stores the refreshed user id and tokens, then closes the activity.
     */
    @Override
    public void reLogin(Long userId, String accessToken, String refreshToken) {
        LoginController.refreshTokenAndUserId(userId, accessToken, refreshToken);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void bindPhone() {
        // The field text is the verification code here, and mobile is the number captured when the
        // code was sent.
        mBindMobilePresenter.checkBindCondition(LoginController.getMasterUserId(), etInput.getText().toString(), mobile);
    }

    /**
     * Hiding the keyboard needs the focused view's window token. With no focus or no activity,
     * nothing happens.
     */
    private void hideIm() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(getActivity().INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = getActivity().getCurrentFocus();
                if (view != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            0);
            }
        }
    }
}
