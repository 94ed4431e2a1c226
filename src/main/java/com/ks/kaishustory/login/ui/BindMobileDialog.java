/*
 * Runs a centred dialog that cannot be cancelled, in which the user binds a mobile number to claim
 * a reward: enter the phone number, get an SMS code, submit it, then view the gift.
 * currentInputType, hasSendVerifyCode and thisTimeOverFlag decide what the single action button
 * does. The input watcher, the presenter callbacks and the countdown ticks all read and rewrite
 * these three fields. Submitting a code first checks bind conditions, and a confirmation dialog
 * then starts the bind; bind success posts bus events and requests the gift, and gift success
 * switches the dialog to its result view. The Context must be both a LifecycleProvider and an
 * Activity, or the casts below fail.
 */
package com.ks.kaishustory.login.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.NotifyChangeWithParamEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.data.bean.BindPhoneInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.BindMobilePresenter;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.LifecycleProvider;

@NBSInstrumented
public class BindMobileDialog implements View.OnClickListener, BindObtainContract.BindMobileView {

    /**
     * Compared with giftContentType in viewReward, only when giftType is 3.
     */
    private static final int TYPE_WEIKE = 1;
    private static final int TYPE_STORY = 2;

    private DialogPlus dialog;
    private EditText etInput;
    private final int INPUT_PHONE = 1;
    private final int INPUT_VERIFY_CODE = 2;
    private final int RE_SEND_VERIFY_CODE = 3;
    private final int OBTAIN_SUCCESS = 4;
    /**
     * Starts at phone entry. Moves to 2 when a code is sent or typed, to 3 when the countdown ends
     * with an empty field, and to 4 on gift success.
     */
    private int currentInputType = INPUT_PHONE;//输入类型 1：输入手机号 2：输入验证码 3.点击重发验证码 4.领取成功

    /**
     * Written only through the presenter's setters. thisTimeOverFlag starts true and gates
     * resending in onClick and the resend label in the watcher.
     */
    private boolean hasSendVerifyCode;
    private boolean thisTimeOverFlag = true;
    private TextView tvTips;
    private BindMobilePresenter mBindMobilePresenter;
    private BindPhoneInfo bindInfo; //绑定手机信息
    private Context context;
    private String mobile; //用户输入的手机号
    private TextView eventTextView;

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // The action button: its meaning depends on the current state and on whether the field
        // holds text.
        if (id == R.id.tv_go_to_obtain) {
            // Only onGainGiftSuccess hides the input, so reaching this branch means the reward has
            // already been claimed.
            if (etInput.getVisibility() == View.GONE) {
                viewReward();
            } else {
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    //为空的情况下需要判断是提示还是重新发送验证码
                    if (currentInputType == INPUT_PHONE) {
                        ToastUtil.showMessage("输入手机号即可领取");
                    } else if (currentInputType == INPUT_VERIFY_CODE || (currentInputType
                            == RE_SEND_VERIFY_CODE && thisTimeOverFlag)) {
                        // A resend happens only when the button shows exactly the resend label at
                        // full alpha. During the countdown the label carries a suffix, such as
                        // "重发验证码(05s后)", so the equals check fails.
                        if (eventTextView.getAlpha() == 1  && RE_SEND_VERIFY_CODE_STR.equals(eventTextView.getText().toString())) {
                            checkAndSendVerifyCode();
                        }
                    }
                } else {
                    // A non-empty field in phone state holds the number, so a code is sent. In the
                    // other states the text is taken as the SMS code and submitted.
                    if (currentInputType == INPUT_PHONE || (currentInputType
                            == RE_SEND_VERIFY_CODE && thisTimeOverFlag)) {
                        //点击获取验证码操作
                        checkAndSendVerifyCode();
                    } else {
                        //点击提交验证码操作
                        bindPhone();
                    }
                }
            }
        } else if (id == R.id.tv_skip) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Skipping closes the dialog and also finishes the hosting Activity.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 查看奖励跳转
     */
    private void viewReward() {
        // giftType 1 opens the member centre and 2 opens purchased gift packs. 3 picks the
        // purchased list by giftContentType. Any other value only closes the dialog.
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
                    KsRouterHelper.myBuyed("story"); // 2 故事
                }
                break;
            default:
        }
        // The dialog closes and the Activity finishes whichever route was taken.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Builds the dialog right away; it appears only when show() is called.
     */
    public BindMobileDialog(Context context, BindPhoneInfo bindInfo) {
        init(context, bindInfo);
    }


    private String imageUrl;
    private String tips; // 中间提示文字
    private String buttonTitle; //底部文字说明

    private int giftType;
    private int giftContentType;//奖励内容的品类

    /**
     * Throws ClassCastException if the context is not a LifecycleProvider. If there is no phone
     * guide, imageUrl, tips and buttonTitle stay null, and initView binds those nulls.
     */
    public void init(Context context, BindPhoneInfo bindInfo) {
        mBindMobilePresenter = new BindMobilePresenter(this, ((LifecycleProvider) context));
        this.context = context;
        this.bindInfo = bindInfo;
        BindPhoneInfo.PhoneGuideBean phoneGuide = bindInfo.getPhoneGuide();
        if(phoneGuide != null) {
            imageUrl = phoneGuide.getFrameUrl();
            tips = phoneGuide.getFrameTitle();
            buttonTitle = phoneGuide.getButtonTitle();
        }
        ViewHolder holder = new ViewHolder(R.layout.dialog_bind_mobile_obtain_gift);
        // Margins are 40dp at the sides and 20dp top and bottom. Background resource 0 leaves no
        // content background, and setCancelable(false) keeps outside touches from closing it.
        dialog = DialogPlus.newDialog(context)
                .setMargin(ScreenUtil.dp2px(40f), ScreenUtil.dp2px(20f), ScreenUtil.dp2px(40f), ScreenUtil.dp2px(20f))
                .setContentHolder(holder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        // Must run after create(), because every view lookup goes through this dialog.
        initView(dialog);
    }


    private void initView(DialogPlus dialog) {
        etInput = (EditText) dialog.findViewById(R.id.et_input);
        if (etInput != null) {
            // The cursor stays hidden until the field holds non-blank text.
            etInput.setCursorVisible(false);
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text made only of whitespace counts as empty and dims the button.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        etInput.setCursorVisible(false);
                        eventTextView.setAlpha((float) 0.5);
                        //已发过验证码且输入为空时显示重发验证码
                        if ((currentInputType == INPUT_VERIFY_CODE || currentInputType
                                == RE_SEND_VERIFY_CODE) && hasSendVerifyCode && thisTimeOverFlag) {
                            eventTextView.setText(RE_SEND_VERIFY_CODE_STR);
                            eventTextView.setAlpha((float) 1);
                        }
                    } else {
                        etInput.setCursorVisible(true);
                        //输入的是手机号 判断情况
                        if (currentInputType == INPUT_PHONE) {
                            // Full alpha marks a valid number as a cue only; onClick does not
                            // block on it.
                            if (StringUtils.isMobilestr(etInput.getText().toString())) {
                                eventTextView.setAlpha((float) 1);
                            } else {
                                eventTextView.setAlpha((float) 0.5);
                            }
                            if (hasSendVerifyCode && thisTimeOverFlag) {
                                eventTextView.setText(SUBMIT_VERIFY_CODE_STR);
                            }
                        } else if (currentInputType == INPUT_VERIFY_CODE || currentInputType
                                == RE_SEND_VERIFY_CODE) { //存在验证码的输入

                            // Typing in the verify or resend state turns the button into submit.
                            // It also returns the state to 2, so the next click binds rather than
                            // resends.
                            eventTextView.setText(SUBMIT_VERIFY_CODE_STR);
                            eventTextView.setAlpha((float) 1);
                            //正在输入验证码
                            currentInputType = INPUT_VERIFY_CODE;
                        }
                    }
                }
            });
        }
        if (dialog.findViewById(R.id.tv_skip) != null) {
            dialog.findViewById(R.id.tv_skip).setOnClickListener(this);
        }
        tvTips = (TextView) dialog.findViewById(R.id.tv_title);
        // Assigned after the watcher is registered; the watcher only reads it on later edits, by
        // which time it is set.
        eventTextView = (TextView) dialog.findViewById(R.id.tv_go_to_obtain);
        // A non-empty server title replaces the layout's default label.
        if (!TextUtils.isEmpty(buttonTitle)) {
            eventTextView.setText(buttonTitle);
        }
        eventTextView.setOnClickListener(this);
        SimpleDraweeView ivTopImg = (SimpleDraweeView) dialog.findViewById(R.id.iv_top_img);
        ImagesUtils.bindFresco(ivTopImg, imageUrl);
        // Looks up the same view as tvTips, so the tip text and the later "领取成功!" share one
        // TextView.
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(tips);
    }


    @Override
    public void onVerifyCodeSent() {
        ToastUtil.showMessage("短信验证码已发送");
        // Clearing the field fires the watcher while the old state still holds. The 4-character
        // filter then limits the field to code input.
        etInput.setText("");
        etInput.setHint("请输入验证码");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        currentInputType = INPUT_VERIFY_CODE;
        // The button stays dim until a code is typed or the countdown ends.
        eventTextView.setAlpha((float) 0.5);
    }

    @Override
    public void onVerifyCodeSentError(String mssg) {
        if (!TextUtils.isEmpty(mssg)) {
            ToastUtil.toast(mssg);
        }
    }

    @Override
    public void setTimerOverFlag(boolean flag) {
        this.thisTimeOverFlag = flag;
    }

    @Override
    public void setHasSendVerifyCode(boolean flag) {
        this.hasSendVerifyCode = flag;
    }

    @Override
    public void onTimerFinish() {
        // With no code typed, the button becomes resend and the state becomes 3. Otherwise it
        // shows submit unless the reward is already claimed.
        if (currentInputType == INPUT_VERIFY_CODE && TextUtils.isEmpty(etInput.getText().toString())) {
            eventTextView.setText(RE_SEND_VERIFY_CODE_STR);
            currentInputType = RE_SEND_VERIFY_CODE;//重发验证码
        } else if (currentInputType != OBTAIN_SUCCESS) {
            eventTextView.setText(SUBMIT_VERIFY_CODE_STR);
        }
        // The button is always re-enabled visually when the countdown ends.
        eventTextView.setAlpha((float) 1);
    }

    @Override
    public void onTimerTick(long mills) {
        if (currentInputType == INPUT_VERIFY_CODE) { //当前在输入验证码
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                // mills / 1000 is integer division. For example, 9800 gives 9 and shows "(09s后)",
                // while 12000 gives "(12s后)".
                if (mills / 1000 < 10) {
                    eventTextView.setText(String.format("重发验证码(0%ds后)", mills / 1000));
                } else {
                    eventTextView.setText(String.format("重发验证码(%ds后)", mills / 1000));
                }
            } else {
                // Once a code is typed, the label stays submit while the countdown continues.
                if (currentInputType != OBTAIN_SUCCESS) {
                    eventTextView.setText(SUBMIT_VERIFY_CODE_STR);
                }
            }
        }
    }


    @Override
    public void onBindPhoneSuccess(PublicUseBean bean) {
        ToastUtil.tipBindOk();
        // Bus subscribers receive the bind event and the new number before the gift request
        // starts.
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new NotifyChangeWithParamEvent(mobile));
        if (bindInfo != null && bindInfo.getPhoneGuide() != null) {
            BindPhoneInfo.PhoneGuideBean phoneGuide = bindInfo.getPhoneGuide();
            int rewardType = phoneGuide.getRewardType();
            int rewardId = phoneGuide.getRewardId();
            // The gift is requested only when a phone guide exists. A lifecycle provider is passed
            // only for a KSAbstractActivity, and null otherwise.
            mBindMobilePresenter.gainGift(context instanceof KSAbstractActivity ? ((LifecycleProvider) context) : null, rewardType, rewardId);
        }
    }


    @Override
    public void onCheckBindConditionSuccess(String phoneNumber, String type) {
        // The confirm click passes the checked phoneNumber and type on to bindAccount for the
        // master user.
        new BindTipDialog(type).show(((Activity) context), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                mBindMobilePresenter.bindAccount(LoginController.getMasterUserId(), type, phoneNumber
                        , "2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void onBindPhoneError(PublicUseBean bean) {
        // With no message, codes 4026 and 4027 get fixed texts and every other code gets a generic
        // one. Otherwise errmsg is shown.
        if (TextUtils.isEmpty(bean.message())) {
            switch (bean.errCode()) {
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
            ToastUtil.toast(bean.errmsg);
        }
    }

    @Override
    public void onGainGiftSuccess(GainedGiftBean bean) {
        // Hiding the input sends the next button click to viewReward.
        etInput.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(etInput, View.GONE);
        currentInputType = OBTAIN_SUCCESS;
        tvTips.setText("领取成功!");
        eventTextView.setText("查看奖励");
        // viewReward reads these values to choose where to navigate.
        giftType = bean.getGiftType();
        giftContentType = bean.getContentType();
        // Closes the keyboard, since the input it served is now gone.
        hideIm();
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("global", "popup_click", "view", null, null, "bind_phone_dialog");
    }


    @Override
    public void logOut(String msg) {
        ToastUtil.showMessage(msg);
        // Logs the user off and dismisses the dialog without finishing the Activity.
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
        dialog.dismiss();
    }

    @Override
    public void reLogin(Long userId, String tokenSing, String rfTokenSing) {
        // Stores the refreshed identity and tokens, then dismisses the dialog.
        LoginController.refreshTokenAndUserId(userId, tokenSing, rfTokenSing);
        dialog.dismiss();
    }


    /**
     * onClick compares the button label with these strings by value, so the labels set elsewhere
     * must match them exactly.
     */
    private static final String SUBMIT_VERIFY_CODE_STR = "提交验证码";
    private static final String RE_SEND_VERIFY_CODE_STR = "重发验证码";

    @Override
    public void showLoadingDlg() {


    }

    @Override
    public void closeLoadingDlg() {

    }


    /**
     * 提交验证码
     */
    private void bindPhone() {

        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("global", "popup_click", "submit", null, null, "bind_phone_dialog");

        // Sends the typed code together with the cached number from checkAndSendVerifyCode, not
        // the field's current text.
        mBindMobilePresenter.checkBindCondition(LoginController.getMasterUserId(), etInput.getText().toString(), mobile);

    }

    /**
     * 检测手机号码并发送验证码
     */
    private void checkAndSendVerifyCode() {

        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("global", "popup_click", "again", null, null, "bind_phone_dialog");

        // Example: in the resend path the field is empty or holds a short code. Its length is then
        // not 11, so the number cached at the first send is reused.
        String informedMobile = etInput.getText().toString();

        // 尚无号码或输入满11位时更新缓存的手机号
        if (TextUtils.isEmpty(mobile) || informedMobile.length() == 11) {
            mobile = informedMobile;
        }

        // Each send, including resends, passes the cached number to the presenter.
        mBindMobilePresenter.checkAndSendVerifyCode(mobile);
    }

    /**
     * Does nothing if the dialog was never built.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


    /**
     * @Describe 隐藏键盘.
     */
    private void hideIm() {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Casts the context to Activity, so a non-Activity context throws here.
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

}
