/*
 * Loads the sleep-control settings through SleepySettingPresenter and shows the chosen count and
 * ending option, each of which can be changed in a bottom wheel dialog. initView sends the first
 * request, and onControlResponse stores the reply in mControlData and fills the screen through
 * updateUI. The wheel dialogs write only to tempSelectCount and tempSelectName. Confirm turns the
 * chosen name into its id and sends a second request with isNeedFinish set, so that reply posts a
 * refresh event and closes the activity instead of redrawing it.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.event.robot.RobotSleepyRrefreshEvent;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SleepySettingsActivity extends KSAbstractActivity implements SleepyContract.SettinglView {


    /**
     * Latest reply from the presenter; it stays null until the first response, and both the
     * dialogs and confirm return early while it is null.
     */
    private SleepyControlData mControlData;
    private SleepySettingPresenter mPresenter;

    private TextView mCountTv;
    private TextView mMoreTipTv;
    private TextView mMoreTv;

    /**
     * Working selection: seeded by updateUI from the server data, overwritten by the dialog OK
     * button, and read by selectSetting when submitting.
     */
    String tempSelectCount;
    String tempSelectName;

    /**
     * Set only by selectSetting; it switches onControlResponse from redrawing the screen to
     * posting an event and finishing.
     */
    private boolean isNeedFinish;
    @Override
    protected void setContentViewBefore() {
        // initView calls mPresenter, so the presenter must exist before that runs.
        mPresenter = new SleepySettingPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.sleepy_settings_cancel_tv).setOnClickListener(this);
        findViewById(R.id.sleepy_settings_confirm_tv).setOnClickListener(this);
        findViewById(R.id.sleepy_settings_count_set_v).setOnClickListener(this);
        mCountTv = findViewById(R.id.sleepy_settings_count_tv);
        findViewById(R.id.sleepy_settings_end_set_v).setOnClickListener(this);
        mMoreTipTv = findViewById(R.id.sleepy_settings_moretip_tv);
        mMoreTv = findViewById(R.id.sleepy_settings_more_tv);
        // Sent with empty count and id; because isNeedFinish is still false, the reply goes to
        // updateUI rather than closing the screen.
        mPresenter.getSleepyControlData(this,"","");
    }

    private void updateUI(SleepyControlData mControlData) {

        // The numeric count is kept as a String so it can be compared with the String entries of
        // getCountList in getCurrentIndex.
        tempSelectCount = String.valueOf(mControlData.getCount());;
        tempSelectName = mControlData.getMore();

        mCountTv.setText(String.format("%s个",tempSelectCount));

        // The tip line is hidden entirely when today's extra text is null or empty, so the layout
        // does not leave a blank row.
        if(TextUtils.isEmpty(mControlData.getTodayMore())) {
            mMoreTipTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mMoreTipTv, View.GONE);
        } else {
            mMoreTipTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mMoreTipTv, View.VISIBLE);
            mMoreTipTv.setText(mControlData.getTodayMore());
        }
        mMoreTv.setText(tempSelectName);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.sleepy_settings_cancel_tv) {
            finish();
        } else if (id == R.id.sleepy_settings_confirm_tv) {
            selectSetting();
        } else if (id == R.id.sleepy_settings_count_set_v) {
            popSelectDialog(true);
        } else if (id == R.id.sleepy_settings_end_set_v) {
            popSelectDialog(false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Resolves the chosen name to its id by taking the first MoreListBean whose name matches; for
     * example, names [X, Y] with ids [3, 7] and tempSelectName Y give morpreId "7".
     */
    private void selectSetting(){
        if(mControlData == null)return;

        if(TextUtils.isEmpty(tempSelectCount) || TextUtils.isEmpty(tempSelectName))return;

        String morpreId = null;
        List<SleepyControlData.MoreListBean> moreList = mControlData.getMoreList();
        if (moreList != null && !moreList.isEmpty()) {
            for (SleepyControlData.MoreListBean bean : moreList) {
                if(tempSelectName.equals(bean.getMoreName())){
                    morpreId  = bean.getMoreId() + "";
                    break;
                }
            }
        }

        // If no entry matches, or the list is null or empty, nothing is sent and the activity
        // stays open.
        if(TextUtils.isEmpty(morpreId))return;

        // Must be set before the request so that the reply reaching onControlResponse closes the
        // screen instead of redrawing it.
        isNeedFinish = true;
        mPresenter.getSleepyControlData(this,tempSelectCount,morpreId);
    }

    /**
     * isCountIn chooses both the list shown, counts or option names, and the temp field that OK
     * overwrites.
     */
    private void popSelectDialog(final boolean isCountIn) {

        if(mControlData == null)return;

        final ViewHolder holder = new ViewHolder(R.layout.robot_sleepy_settings_dialog);

        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        List<String> countList = mControlData.getCountList();
        List<SleepyControlData.MoreListBean> moreList = mControlData.getMoreList();
        // Built from the beans in list order, so a wheel position lines up with the matching
        // MoreListBean.
        List<String> moreNameList = new ArrayList<>();
        if (moreList != null && !moreList.isEmpty()) {
            for (SleepyControlData.MoreListBean bean : moreList) {
                moreNameList.add(bean.getMoreName());
            }
        }

        final View vok = (dialog.findViewById(R.id.sleepy_settings_tv_ok));
        final WheelCrossPicker wheel = (WheelCrossPicker) (dialog.findViewById(R.id.sleepy_settings_wheel));
        int textsize = getResources().getDimensionPixelSize(R.dimen.robot_textsize_21);
        int space = getResources().getDimensionPixelSize(R.dimen.robot_itemspace_large);
        int wheelPadding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);

        wheel.setPadding(wheelPadding, 0, wheelPadding, 0);
        wheel.setBackgroundColor(0xF7B983);
        //unselect text
        wheel.setTextColor(0xFFCDCDCD);
        //selected text
        wheel.setCurrentTextColor(0xFF000000);
        //text textsize
        wheel.setTextSize(textsize);
        //item space
        wheel.setItemSpace(space);

        if (isCountIn) {
            wheel.setData(countList);
            // Preselects the current value; getCurrentIndex falls back to 0 when that value is not
            // in the list.
            wheel.setItemIndex(getCurrentIndex(countList,true));
        } else {
            wheel.setData(moreNameList);
            wheel.setItemIndex(getCurrentIndex(moreNameList,false));
        }

        // A one-element array lets the anonymous listeners store the pick. It starts at the
        // current temp value, so pressing OK without scrolling keeps that value unchanged.
        final String[] picked = {isCountIn ? tempSelectCount : tempSelectName};
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // OK is disabled while the wheel is moving, so it cannot take a value before the
                // wheel settles on an item.
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    vok.setEnabled(false);
                } else {
                    vok.setEnabled(true);
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                RobotLog.e("data=" + data);
                // Only the dialog's pick is updated here; the temp field and the visible text
                // change when OK is pressed.
                picked[0] = data;
            }

        });
        vok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Only OK takes the pick, so a cancelled dialog leaves the temp value as it was.
                if(isCountIn){
                    tempSelectCount = picked[0];
                    mCountTv.setText(String.format("%s个",tempSelectCount));
                }else{
                    tempSelectName = picked[0];
                    mMoreTv.setText(tempSelectName);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();

    }

    /**
     获取当前选择的项index
     */
    private int getCurrentIndex(List<String> data,boolean isCount){

        // Linear search by equals; for example, data ["5", "10", "15"] with tempSelectCount "10"
        // returns 1.
        for(int i = 0;i<data.size(); i++){
            String each = data.get(i);
            if(isCount){
                if(each.equals(tempSelectCount))
                    return i;
            }else {
                if(each.equals(tempSelectName))
                    return i;
            }
        }

        // No match gives the first item rather than -1, so the wheel always has a valid index.
        return 0;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.robot_sleepy_settings_activity;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SleepySettingsActivity.class);
        // A non-Activity context has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onControlResponse(SleepyControlData data) {
        // Stored before branching so later dialogs and selectSetting see the newest lists.
        mControlData = data;
        if(isNeedFinish){
            // Notifies other screens that the settings changed before this one closes.
            BusProvider.getInstance().post(new RobotSleepyRrefreshEvent(2));
            ToastUtil.showMessage("设置成功");
            finish();
        }else {
            updateUI(mControlData);
        }
    }

    @Override
    protected String getTitleName() {
        return "智能哄睡";
    }

    @Override
    protected String getUmPageName() {
        return "智能哄睡";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
    public NBSTraceUnit _nbs_trace;
    /**
     * This override and the lifecycle overrides below only wrap the superclass call with tracing
     * hooks; they do not change behaviour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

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
