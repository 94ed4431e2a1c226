/*
 * Screen for editing the robot nickname, opened through startActivity with either the current name
 * or the FROM_NET_NONE marker in the key_name extra. setContentViewBefore reads that extra and
 * chooses first-time mode. In that mode the back button and back press are disabled, a skip button
 * appears, and closePage opens the robot home before finishing. initView limits the field to six
 * characters with no spaces. A text watcher enables saving only for text that differs from the
 * starting name and lies entirely in the U+4E00 to U+9FA5 range. Saving goes through
 * NickEditPresenter, which calls back showCusToast and closePage.
 */
package com.ks.kaishustory.pages.robot.nickedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.robot.home.RobotHomeActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RobotNickEditActivity extends KSAbstractActivity implements NickEditContract.View {

    /**
     * Whether the save button is currently enabled. It is recomputed on every text change.
     */
    private boolean changeFlag = false;
    private static final String KEY_NAME = "key_name";
    //第一次设置昵称，但是没有可用wifi
    public static final String FROM_NET_NONE = "from_net_none";

    public NBSTraceUnit _nbs_trace;

    private EditText mNickEdit;
    private View mClearIv;
    private TextView mErrorTv;
    private View mSaveBtn;
    private NickEditPresenter mPresenter;

    /**
     * mNickName holds the starting name that input is compared against. mTitle is fixed and is
     * used for both the title bar and the page name.
     */
    private String mNickName,mTitle ="我的昵称";
    private boolean isFirstSetNick;


    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected void setContentViewBefore() {
        mPresenter = new NickEditPresenter(this);

        Intent intent = getIntent();
        mNickName = intent.getStringExtra(KEY_NAME);

        // Calling equals on the constant means a missing extra gives null here without throwing.
        // That leaves normal mode with a null starting name, so the field starts empty.
        if (FROM_NET_NONE.equals(mNickName)){//没可配网络
            isFirstSetNick = true;
            mNickName = "";

        }else {//有网络
            isFirstSetNick = false;
        }
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        View backIv = findViewById(R.id.iv_back);
        if (isFirstSetNick){
            //隐藏返回按钮
            backIv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(backIv, View.INVISIBLE);
            findViewById(R.id.tv_back_word).setVisibility(View.INVISIBLE);
        }
        ImageView iv_title_audio = (ImageView) findViewById(R.id.robot_title_audio_iv);
        iv_title_audio.setVisibility(View.INVISIBLE);

        TextView bar_title_tv = (TextView) findViewById(R.id.robot_bar_title_tv);
        bar_title_tv.setText(mTitle);

        mNickEdit = (EditText) findViewById(R.id.robot_nick_edit);
        mClearIv = findViewById(R.id.robot_edit_clear_iv);
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                mNickEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Spaces are removed from any inserted text, whether typed or pasted.
        InputFilter filter = new InputFilter() {
            // Runs before the length filter in the array set below, so removed spaces never count
            // toward the six-character limit.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int i2, int i3) {

                // Only the inserted range is examined. Pasting "小 明" returns "小明", while text
                // without spaces returns source unchanged.
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ")){
                    return input.replace(" ", "");
                }
                return source;
            }
        };


        // 输入框过滤规则和长度限制
        mNickEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});

        // The watcher reads mErrorTv and mSaveBtn, which are assigned only after it is added. It
        // first fires on the setText at the end of initView, so that call must stay after both
        // assignments.
        mNickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String inputStr = s.toString();

                // With a starting name of 小明: typing 小明 disables saving, 小红 enables it, and xiao
                // disables it and shows the error. Clearing the field counts as a change to
                // all-Chinese text, so saving becomes clickable.
                if (inputStr.equals(mNickName)) {//过滤内容是重复的
                    changeFlag = false;
                } else {//内容有变化

                    if (isChinese(inputStr)){
                        changeFlag = true;
                    }else {
                        changeFlag = false;
                    }

                }

                // The clear icon is shown whenever there is any text, whether or not the text is
                // valid.
                if (inputStr.length()>0){
                    mClearIv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mClearIv, View.VISIBLE);
                }else {
                    mClearIv.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mClearIv, View.GONE);
                }

                if (changeFlag){
                    mSaveBtn.setBackgroundResource(R.drawable.robot_rectangle_green_corner_bg);
                    mSaveBtn.setClickable(true);
                }else {
                    mSaveBtn.setBackgroundResource(R.drawable.robot_rectangle_gray_corner_bg);
                    mSaveBtn.setClickable(false);
                }

                // An empty field also hides the error, because isChinese accepts an empty string.
                if (isChinese(inputStr)){//纯中文 OK
                    mErrorTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mErrorTv, View.INVISIBLE);
                }else {//包含英文 错误
                    mErrorTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mErrorTv, View.VISIBLE);
                }
            }
        });
        mErrorTv = (TextView) findViewById(R.id.robot_edit_error_tv);

        mSaveBtn = findViewById(R.id.robot_nick_save_btn);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // The trimmed text is sent as is. The presenter does no further checking before
                // the request.
                String nickName = mNickEdit.getText().toString().trim();

                // Reached when the field has been cleared, because an empty field still enables
                // the button.
                if (TextUtils.isEmpty(nickName)) {//昵称为空

                    showCusToast("请输入昵称");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                mPresenter.saveNick(RobotNickEditActivity.this, nickName);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView skipTv = (TextView) findViewById(R.id.robot_nick_skip_btn);
        // Skip ends the page through closePage, so in first-time mode it still goes to the robot
        // home. This code sets the button visible only in that mode.
        skipTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            //暂不设置
            closePage();
        });

        if (isFirstSetNick){
            skipTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(skipTv, View.VISIBLE);
        }

        // Setting the starting name fires the watcher once, which leaves the save button gray
        // because the text equals mNickName.
        if (!TextUtils.isEmpty(mNickName)){
            mNickEdit.setText(mNickName);
        }


    }

    /**
     * 是否纯中文
     */
    private boolean isChinese(String str){

        // Accepts only characters from U+4E00 up to and including U+9FA5. An empty string
        // returns true.
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            // Any character outside the range, such as a Latin letter, a digit or punctuation,
            // ends the check: 小明 gives true, while 小明A gives false at A.
            if (ch < '\u4E00' || ch > '\u9FA5') {
                return false;
            }
        }

        return true;
    }

    @Override
    protected String getUmPageName() {
        return mTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_nickedit_layout;
    }

    @Override
    public void showCusToast(String content) {
        ToastUtil.showCustom(content);
    }

    @Override
    public void onBackPressed() {
        //第一次设置昵称，不能返回
        if (isFirstSetNick){
            return;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void closePage() {
        // Opens the robot home before finishing when in first-time mode. Both the presenter's
        // success path and the skip button come through here.
        if (isFirstSetNick){
            RobotHomeActivity.startActivity(getContext());
        }

        finish();
    }

    /**
     * Passing FROM_NET_NONE as nickName opens the page in first-time mode. Any other value becomes
     * the starting name.
     */
    public static void startActivity(Context context, String nickName) {
        Intent intent = new Intent(context, RobotNickEditActivity.class);
        if (!(context instanceof Activity)) {
            //非Activity 没有栈 加此FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_NAME,nickName);
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * This override and the lifecycle overrides below wrap the superclass calls in tracing begin
     * and end calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
