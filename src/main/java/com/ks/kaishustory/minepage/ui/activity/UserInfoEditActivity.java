/*
 * Lets a logged-in user edit a child's profile: nickname, gender and birthday. initView fills the
 * fields from LoginController's master user. The gender and birthday bottom dialogs write their
 * choice back into tv_gender and tv_birthday. Saving reads the values back from those views, sends
 * them to updateUserInfo, and on success copies the returned fields into the master user, saves it
 * locally and posts a ModifyIconAndName event. The shared changeFlag records unsaved edits; while
 * it is true, back asks for confirmation instead of leaving. Most lifecycle overrides only wrap
 * their super call with NBS instrumentation.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.widgets.TipPopupWindow;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 编辑宝宝信息
 */
@Route(path = "/ks_mine_center/user_info_edit")
@NBSInstrumented
public class UserInfoEditActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personinfo;
    }

    private View bar_right,relativeLayout_bottom;
    private LinearLayout linearLayout_all;

    private View nickView, genderView,birthdayView;
    private EditText et_name;
    private TextView tv_gender,tv_birthday;
    /**
     * Marks unsaved edits. A nickname that differs from the stored one, a confirmed gender or a
     * confirmed birthday sets it. It is cleared after any save response or when the user agrees to
     * leave. onBackPressed reads it.
     */
    private boolean changeFlag = false;
    /**
     * Last value picked on the gender wheel. The wheel reports its row as the dialog opens, so
     * confirming without scrolling applies the row it was opened at.
     */
    String dataCurved = "男";
    /**
     * Last date reported by the date wheel. popBirthday's confirm handler copies it into
     * tv_birthday.
     */
    String selectedBirthday = "";

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Records the page-show analytics event on every resume, including returns from other
        // screens.
        AnalysisBehaviorPointRecoder.update_baby_show();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bar_right = findViewById(R.id.bar_right);
        // The save button is shown and wired only when the layout has it.
        if (bar_right != null) {
            bar_right.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bar_right, View.VISIBLE);
            bar_right.setOnClickListener(this);
        }


        linearLayout_all = (LinearLayout) findViewById(R.id.linearLayout_all);
        nickView = findViewById(R.id.nickview);
        genderView = findViewById(R.id.genderview);
        birthdayView = findViewById(R.id.birthdayview);
        iv_clear_text = (SimpleDraweeView) findViewById(R.id.iv_clear_text);

        nickView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        iv_clear_text.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.tv_name);
        // drop spaces, typed or pasted
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Only the inserted slice start..end is checked, so pasting "a b" inserts "ab" and
            // text already in the field is left alone.
            String input = source.subSequence(start, end).toString();
            if (input.contains(" ")) {
                return input.replace(" ", "");
            }
            return source;
        };
        // Filters run in array order, so spaces are removed before the 10-character limit counts.
        // Pasting "a b" into a 9-character field becomes "ab", and the length filter then keeps
        // only "a".
        et_name.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(10)});
        et_name.setOnClickListener(this);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        relativeLayout_bottom = findViewById(R.id.relativeLayout_bottom);
        relativeLayout_bottom.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text that differs from the stored nickname sets the flag. Typing the
                // original back does not clear it. The setText in initView matches the stored
                // nickname, so it leaves the flag false.
                if (!s.toString().equals(LoginController.getMasterUser().getNickname())) {
                    changeFlag = true;
                }
                // The clear icon and its word are hidden without losing their layout space, so the
                // field width stays the same.
                if (s.toString().length() > 0) {
                    iv_clear_text.setVisibility(View.VISIBLE);
                    iv_clear_text.setClickable(true);
                    findViewById(R.id.tv_clear_text_word).setVisibility(View.VISIBLE);
                } else {
                    iv_clear_text.setVisibility(View.INVISIBLE);
                    iv_clear_text.setClickable(false);
                    findViewById(R.id.tv_clear_text_word).setVisibility(View.INVISIBLE);
                }
            }
        });

        // When not logged in, the fields keep whatever the layout gives them.
        if (LoginController.isLogined()) {

            String nickName = LoginController.getMasterUser().getNickname();
            et_name.setText(nickName);
            // setText runs the nickname through both filters, so a 12-character nickname is cut to
            // 10 and the cap keeps the selection inside the text. The cut text also differs from
            // the stored nickname, so the watcher sets changeFlag.
            if (!TextUtils.isEmpty(nickName)) {
                int len = nickName.length();
                if (len <= 10) {
                    et_name.setSelection(len);
                } else {
                    et_name.setSelection(10);
                }
            }

            String birthday = LoginController.getMasterUser().getBirthday();
            // With no stored birthday the field shows year and month only. popBirthday parses
            // "2000-1" as 2000, month 1, and the day defaults to 1.
            if (TextUtils.isEmpty(birthday)) {
                birthday = "2000-1";
            }
            tv_birthday.setText(birthday);
            // 1 shows the blue male icon and 0 the pink female icon. Any other value leaves the
            // text empty, so saving is refused with the gender prompt until one is picked.
            int sex = LoginController.getMasterUser().getSex();
            if (sex == 1) {
                tv_gender.setTextColor(Color.parseColor("#65c0fd"));
                tv_gender.setText(getString(R.string.iconfont_gender_male));
            } else if (sex == 0) {
                tv_gender.setTextColor(Color.parseColor("#fe68ad"));
                tv_gender.setText(getString(R.string.iconfont_gender_female));
            } else {
                tv_gender.setTextColor(Color.parseColor("#65c0fd"));
                tv_gender.setText("");
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every gain of focus, including after a dialog closes. It checks the stored
        // birthday, not the displayed one: "2010-5" splits into 2 parts and shows the tip. Picking
        // a full date does not stop the tip until the profile has been saved.
        if (hasFocus) {
            if (LoginController.isLogined() && LoginController.getMasterUser()!=null) {
                String birthday = LoginController.getMasterUser().getBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    String[] data = birthday.split("-");
                    if (data != null && data.length < 3) {
                        popBirthdayTip();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The back analytics event is sent before super.onPause.
        AnalysisBehaviorPointRecoder.update_baby_back();
        super.onPause();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "update-baby";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The back icon is handled before super.onClick. Every return path calls onClickEventExit
        // to pair with the enter call above.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_name) {
            et_name.requestFocus();

        } else if (i == R.id.genderview) {
            KeyboardUtils.hideKeyboard(this);
            popGenderDialog();

        } else if (i == R.id.birthdayview) {
            KeyboardUtils.hideKeyboard(this);
            popBirthday();

        } else if (i == R.id.relativeLayout_bottom) {
            KeyboardUtils.hideKeyboard(this);

        } else if (i == R.id.bar_right) {

            // With no network the save does nothing, with no message and no analytics event.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalysisBehaviorPointRecoder.update_baby_save();
            KeyboardUtils.hideKeyboard(this);
            // Checks run in this order: empty name, then emoji, then gender. Each failure shows a
            // toast and keeps the screen open.
            final String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showMessage("名字不能为空");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (CommonUtils.isContainsEmoji(name)) {
                ToastUtil.showMessage("包含非法字符，请重新输入");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Sex is derived by comparing the displayed icon-font text with the male and female
            // strings. An empty gender leaves -1.
            int sex = -1;
            if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_male))) {
                sex = 1;
            } else if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_female))) {
                sex = 0;
            }
            if (sex == -1) {
                ToastUtil.showMessage("请选择性别");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // The birthday is sent exactly as displayed, so the "2000-1" placeholder or a
            // year-month value is sent as is. Sex goes as the string "1" or "0".
            final String birthday = tv_birthday.getText().toString().trim();
            // bindToLifecycle ties the request to this activity's lifecycle. The project's default
            // schedulers are applied before subscribing.
            new KaishuServiceImpl().updateUserInfo(name, "" + sex, birthday).compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(new Consumer<MasterUser>() {
                        @Override
                        public void accept(MasterUser masterUser) throws Exception {
                            // Only the nickname, sex and birthday from the response are copied
                            // into the master user before it is saved locally. Both branches clear
                            // changeFlag and then call onBackPressed, so the screen closes even
                            // after the failure toast.
                            if (masterUser != null && LoginController.isLogined()) {
                                ToastUtil.showMessage("更新成功");
                                LoginController.getMasterUser().setNickname(masterUser.getNickname());
                                LoginController.getMasterUser().setSex(masterUser.getSex());
                                LoginController.getMasterUser().setBirthday(masterUser.getBirthday());
                                LoginController.syncLoginInfoToLocal();
                                ModifyIconAndName event = new ModifyIconAndName();
                                BusProvider.getInstance().post(event);
                            } else {
                                ToastUtil.showMessage("更新失败");
                            }
                            changeFlag = false;
                            onBackPressed();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only ApiException shows a message. Other errors are silent, and the
                            // screen stays open with changeFlag unchanged.
                            if (throwable instanceof ApiException) {
                                ToastUtil.showMessage(LocalException.handleException(throwable).getDisplayMessage());
                            }
                        }
                    });

        } else if (i == R.id.iv_clear_text) {
            // Clearing triggers afterTextChanged. That hides the clear icon and sets changeFlag
            // when the stored nickname was not empty.
            et_name.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void popGenderDialog() {
        // Builds a cancelable bottom sheet with a two-row wheel. Row 0 must stay "男", because
        // setItemIndex and the confirm handler depend on this order.
        ViewHolder holder = new ViewHolder(R.layout.gender_dialog_select);
        final DialogPlus plus = DialogPlus.newDialog(context).setContentHolder(holder).setGravity(Gravity.BOTTOM).
            setOnDismissListener(null).setOnCancelListener(null).setExpanded(false).setCancelable(true).create();
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");

        final View vok = plus.findViewById(R.id.tv_ok);
        View cancel = plus.findViewById(R.id.tv_cancel);
        final WheelCrossPicker picker = (WheelCrossPicker)plus. findViewById(R.id.main_wheel_curved);
        picker.setData(list);

        // Preselects the current gender. With an empty gender the wheel stays on its default row.
        if (tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_male))) {
            picker.setItemIndex(0);
        } else if(tv_gender.getText().toString().equals(getString(R.string.iconfont_gender_female))){
            picker.setItemIndex(1);
        }

        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {

            @Override
            public void onWheelScrollStateChanged(int state) {
                // A nonzero state means the wheel is moving. OK is disabled then, so confirm
                // cannot apply a row picked mid-scroll.
                if (state != 0) {
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                dataCurved = data;
            }
        });
        picker.checkScrollState();

        cancel.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            plus.dismiss();
        });

        vok.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // Any value other than "男" becomes female.
            if ("男".equals(dataCurved)) {
                tv_gender.setTextColor(Color.parseColor("#65c0fd"));
                tv_gender.setText(getString(R.string.iconfont_gender_male));
            } else {
                tv_gender.setTextColor(Color.parseColor("#fe68ad"));
                tv_gender.setText(getString(R.string.iconfont_gender_female));
            }
            plus.dismiss();
            // Set even when the same gender is confirmed again.
            changeFlag = true;
        });

        // The dialog is shown only if the activity is not finishing.
        if (!isFinishing()) {
            plus.show();
        }
    }

    private SimpleDraweeView iv_clear_text;
    private void popBirthdayTip() {

        final TipPopupWindow popupWindow = new TipPopupWindow(context);

        // Below API 24 the tip drops down under tv_birthday with a 3px offset. On 24 and above the
        // position is worked out by hand: x is tv_birthday's left within its parent, and y is its
        // screen top plus height plus 3. A top of 400 and a height of 60 give y = 463. Each
        // VdsAgent call repeats the show call for tracking.
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            popupWindow.showAsDropDown(tv_birthday,0, 3);
            VdsAgent.showAsDropDown(popupWindow, tv_birthday, 0, 3);
        } else {
            int[] location = new int[2];
            tv_birthday.getLocationOnScreen(location);
            int y = location[1];
            popupWindow.showAtLocation(tv_birthday, Gravity.NO_GRAVITY,tv_birthday.getLeft(), y + tv_birthday.getHeight() + 3);
            VdsAgent.showAtLocation(popupWindow, tv_birthday, Gravity.NO_GRAVITY, tv_birthday.getLeft(), y + tv_birthday.getHeight() + 3);
        }
    }

    private void popBirthday() {
        // Same bottom-sheet pattern as popGenderDialog, but with a date wheel, and the confirm
        // handler rejects future dates.
        ViewHolder holder = new ViewHolder(R.layout.date_dialog_select);
        final DialogPlus plus = DialogPlus.newDialog(context).setContentHolder(holder).setGravity(Gravity.BOTTOM).
                setOnDismissListener(null).setOnCancelListener(null).setExpanded(false).setCancelable(true).create();
        final View vok = plus.findViewById(R.id.tv_ok);
        View cancel = plus.findViewById(R.id.tv_cancel);
        final WheelDatePicker picker = (WheelDatePicker)plus. findViewById(R.id.main_wheel_curved);

        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // As in the gender dialog, OK stays disabled while the wheel moves.
                if (state != 0) {
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int position, String birthday) {
                // Stores the wheel's date string, which tv_birthday will show on confirm and the
                // save will send.
                selectedBirthday = birthday;
            }
        });

        int textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);

        int space = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);

        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
        picker.setPadding(padding, 0, padding, 0);
        // This color has a zero alpha byte, so the background is fully transparent. The other
        // colors use ff alpha and are opaque.
        picker.setBackgroundColor(0xf7b983);
        picker.setTextColor(0xffcdcdcd);
        picker.setCurrentTextColor(0xff000000);
        picker.setLabelColor(0xff000000);
        picker.setLabelTextSize(40);
        picker.setTextSize(textSize);
        picker.setItemSpace(space);
        // Each missing or empty part keeps its default, year 2015, month 1 or day 1, so "2000-1"
        // becomes 2000/1/1. A non-numeric part throws before setCurrentDate, so the wheel keeps
        // its own initial date and the exception is only printed.
        String[] data = tv_birthday.getText().toString().split("-");
        int year = 2015;
        int month = 1;
        int day = 1;
        try {
            if (data.length > 0 && !TextUtils.isEmpty(data[0])) {
                year = Integer.parseInt(data[0]);
            }
            if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                month = Integer.parseInt(data[1]);
            }
            if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                day = Integer.parseInt(data[2]);
            }

            picker.setCurrentDate(year, month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancel.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            plus.dismiss();
        });

        vok.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // A date later than today keeps the dialog open and leaves changeFlag as it was. If the
            // wheel never reported a value, selectedBirthday is still empty and is passed as is.
            if (DateTimeUtil.dateLateNow(selectedBirthday)) {
                ToastUtil.toast("出生日期不可以晚于今天哦");
                return;
            }
            changeFlag = true;
            tv_birthday.setText(selectedBirthday);
            plus.dismiss();
        });

        // Shown without the isFinishing check used in popGenderDialog.
        plus.show();

    }

    /**
     * Asks whether to leave with unsaved edits. Confirming clears changeFlag before calling
     * onBackPressed, so the second call takes the leaving branch instead of showing this dialog
     * again.
     */
    private void showDialog(Activity context) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("操作未保存，确定要离开?");
        mMaterialDialog.setPositiveButton("确定", view -> {
            VdsAgent.lambdaOnClick(view);
            mMaterialDialog.dismiss();
            changeFlag = false;
            onBackPressed();
        });
        // Cancel only closes the dialog. changeFlag stays true, so the next back press asks again.
        mMaterialDialog.setNegativeButton("取消", v -> {
            VdsAgent.lambdaOnClick(v);
            mMaterialDialog.dismiss();
        });
        mMaterialDialog.show();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every exit, whether or not anything was saved.
        if (changeFlag) {
            showDialog(this);
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        // Swipe-back is enabled for this screen.
        return true;
    }

    @Override
    protected String getTitleName() {
        // The title and the page name below use the same string.
        return "宝宝信息";
    }

    @Override
    protected String getUmPageName() {
        return "宝宝信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker is placed after it, so the base
        // class's creation work falls inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded and then passed on. super's return value is kept, so key
        // handling is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart begin and end markers wrap super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The app state monitor hears of the start before super.onStart, and the start end marker
        // follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
