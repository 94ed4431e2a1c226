/*
 * Shows and edits a connected device's settings: nickname, Wi-Fi name, battery level, child lock,
 * maximum volume and indicator brightness, plus entries for voice choice, network setup, reset,
 * unbinding and update. A SettingsPresenter does the reading and writing. The activity calls it
 * for settings once the device is online, and for voice, nickname and version data on resume.
 * Results come back through the SettingContract.View setters, which fill the views and cache
 * values in fields. Pushed messages arrive over the event bus and go to the presenter to parse,
 * and each slider dialog edits a working copy that is written only when confirmation changes it.
 */
package com.ks.kaishustory.pages.robot.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.event.robot.RobotFinishEvent;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.RobotResetActivity;
import com.ks.kaishustory.pages.robot.RobotUpdateActivity;
import com.ks.kaishustory.pages.robot.RobotVoiceSelectActivity;
import com.ks.kaishustory.pages.robot.netdeploy.RobotNetDeployActivity;
import com.ks.kaishustory.pages.robot.nickedit.RobotNickEditActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 听教机设置
 */
@NBSInstrumented
public class RobotSettingsActivity extends BaseRobotCommonAudioActivity implements SettingContract.View {
    /**
     * Last nickname received through setNickName; it is handed to the nickname editor so that
     * screen opens with the current name.
     */
    private String mNickName;

    private TextView mNickTv;
    private TextView mWifiTv;
    /**
     * Companion view of mWifiTv: hidden when no network name is known, shown otherwise.
     * mBatterTipV plays the same role for the battery text.
     */
    private TextView mWifiTipV;
    private TextView mBatterTipV;
    private TextView mBatterTv;
    /**
     * Child-lock switch whose listener writes to the device, so changes driven by device data go
     * through setLockCheck, which raises isThirdLockCheck first.
     */
    private SwitchButton mLockButton;

    /**
     * Maximum volume in percent as last reported through setMaxVolume. mVolumGress is the working
     * value the volume dialog edits and compares against it on confirm.
     */
    private int mMaxVolume;
    private int mVolumGress;
    private TextView mVolumTv;

    /**
     * Brightness last reported through setLightGress. mTempGress is the brightness dialog's
     * working copy, compared with it on confirm to decide whether to write.
     */
    private int mLightGress;
    private int mTempGress;

    private SettingsPresenter mPresenter;

    /**
     * Shown both the first time the lock is switched on and whenever the lock's question-mark icon
     * is tapped.
     */
    private String lockTipText = "开启儿童锁后，听教机上的按键功能将失效，防止宝贝误操作。";
    private DialogPlus mLockWhyDialog;
    /**
     * Set by setVoicePrint and passed to the voice selection screen when it is opened.
     */
    private boolean isChildMode;

    /**
     * Raised just before the switch is set from device data, so the next change callback returns
     * early instead of echoing the state back to the device; that callback clears it again.
     */
    private boolean isThirdLockCheck;//触发第三只手默认监听

    /**
     * True when the stored device type is 2, which is also the default when no type is stored.
     */
    private boolean isLinkPlay;

    @Override
    protected void setContentViewBefore() {
        // The presenter takes this activity as its view and must exist before any listener or
        // lifecycle call below uses it.
        mPresenter = new SettingsPresenter(this);
        // The stored type defaults to 2, so a missing entry also sets isLinkPlay to true.
        if ((int)SPUtils.get("robot_device_type", 2) == 2) {
            isLinkPlay = true;
        } else {
            isLinkPlay = false;
        }
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Registered before any request goes out so pushed replies and the finish event reach the
        // subscriber methods; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        AnalysisBehaviorPointRecoder.machine_set_show();

        ((TextView) findViewById(R.id.robot_bar_title_tv)).setTextColor(Color.parseColor("#ffffff"));
        findViewById(R.id.robot_settings_nick_v).setOnClickListener(this);
        mNickTv = findViewById(R.id.robot_settins_nick_tv);
        mWifiTipV = findViewById(R.id.setting_wifi_tipv);
        mWifiTv = findViewById(R.id.setting_wifi_tv);
        mBatterTipV = findViewById(R.id.setting_batter_tipv);
        mBatterTv = findViewById(R.id.setting_batter_tv);

        mLockButton = findViewById(R.id.robot_settings_lockbutton);
        mLockButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A change made by setLockCheck: consume the flag and skip the write, since the
                // new state came from the device.
                if (isThirdLockCheck) {
                    isThirdLockCheck = false;
                    return;
                }
                // The explanation dialog appears only the first time the lock is switched on, and
                // the flag is stored before showing it so later toggles skip it. The lock state is
                // sent to the device either way.
                boolean lockTiped = (boolean) SPUtils.get("robot_lock_is_setted", false);
                if (!lockTiped && isChecked) {
                    SPUtils.put("robot_lock_is_setted", true);
                    showWhyDialog(lockTipText);
                }

                mPresenter.setChildLock(isChecked);
            }
        });
        findViewById(R.id.robot_lock_quesmark_iv).setOnClickListener(this);

        findViewById(R.id.robot_settings_volume_v).setOnClickListener(this);
        findViewById(R.id.robot_settings_light_v).setOnClickListener(this);
        findViewById(R.id.robot_volume_quesmark_iv).setOnClickListener(this);
        mVolumTv = findViewById(R.id.robot_settins_maxvolume_tv);

        findViewById(R.id.robot_settings_wifi_change_v).setOnClickListener(this);
        findViewById(R.id.robot_settings_resetv).setOnClickListener(this);
        findViewById(R.id.robot_settings_unbind_v).setOnClickListener(this);
        findViewById(R.id.robot_settings_voiceprint_v).setOnClickListener(this);
        findViewById(R.id.robot_settings_update_v).setOnClickListener(this);

        // Settings are requested only from the online-check callback, behind a loading dialog.
        CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
            @Override
            public void onlineCallback() {
                //没有的迅速弹开关不让点击的话，就得有时间限制
                showDelimitTimeLoadingDialog();
                // onEventMsgNotify dismisses the loading dialog when a MultiControl MsgRecv push
                // arrives and passes its message to the presenter.
                mPresenter.getSettingsInfo();
            }
        });
    }

    /**
     * Starts true so the first onResume loads the nickname. It is set again when the nickname
     * editor is opened, so returning from it reloads the name while other resumes skip that
     * request.
     */
    private boolean isToNick = true;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Voice and version data are reloaded on every resume, so changes made on screens opened
        // from here show on return.
        mPresenter.getVoiceData();
        if (isToNick) {
            mPresenter.getNickData(this);
            isToNick = false;
        }

        mPresenter.getRobotVersionData(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsgNotify(RobotPushNotifyMsgEvent event) {
        // Pushes without extra data, that fail to parse, or that lack a header or payload object
        // are dropped. Only namespace MultiControl with name MsgRecv is handled.
        if (TextUtils.isEmpty(event.extraResponse)) {
            return;
        }

        JSONObject jsonObject = RobotCommonUtil.parseRealUserJson(event.extraResponse);
        if (jsonObject == null) {
            return;
        }

        JSONObject headerJson = jsonObject.getJSONObject("header");
        JSONObject payloadJson = jsonObject.getJSONObject("payload");
        if (headerJson == null || payloadJson == null) {
            return;
        }
        String namespace = headerJson.getString("namespace");
        String name = headerJson.getString("name");

        if ("MultiControl".equals(namespace)) {
            if ("MsgRecv".equals(name)) {
                dismissLoadingDialog();

                // The payload's msg object goes to the presenter to parse.
                mPresenter.parsePushSysInfo(payloadJson.getJSONObject("msg"));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(RobotFinishEvent event) {
        // Any RobotFinishEvent on the bus closes this screen.
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);

        // Dispatch on view id. Ids not listed reach only the superclass handler called above.
        int id = view.getId();
        if (id == R.id.robot_settings_nick_v) {
            // Marks that the nickname must be reloaded on the next onResume.
            isToNick = true;
            RobotNickEditActivity.startActivity(this, mNickName);
        } else if (id == R.id.robot_settings_voiceprint_v) {
            // The voice screen receives the flag last set through setVoicePrint.
            RobotVoiceSelectActivity.startActivity(this, isChildMode);
        } else if (id == R.id.robot_settings_wifi_change_v) {
            RobotNetDeployActivity.startActivity(this);
        } else if (id == R.id.robot_settings_resetv) {
            RobotResetActivity.startActivity(this);
        } else if (id == R.id.robot_lock_quesmark_iv) {
            showWhyDialog(lockTipText);
        } else if (id == R.id.robot_volume_quesmark_iv) {
            showWhyDialog("你可限制听教机的最大音量。\n例如：把最大音量设置为50%，\n即使将听教机的音量旋钮转到最\n大，音量也只会为50%");
        } else if (id == R.id.robot_settings_volume_v) {
            showVolumDialog();
        } else if (id == R.id.robot_settings_light_v) {
            showLightGressDialog();
        } else if (id == R.id.robot_settings_unbind_v) {
            // Unbinding runs only after the user confirms; the cancel button is given no listener.
            RobotDialogFactory.showAlbumSelectCommonDialog("解除绑定后，将无法对听教机进行操作，是否确定解绑？", "确定", "取消", this, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    mPresenter.unBindDevice(RobotSettingsActivity.this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);
        } else if (id == R.id.robot_settings_update_v) {
            // The update screen opens only from the online-check callback.
            CMDCheckManager.getInstance().checkOnline(new CMDCheckManager.OnlineCallback() {
                @Override
                public void onlineCallback() {
                    RobotUpdateActivity.startActivity(getContext());
                }
            });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds a new centered dialog on each call and stores it in mLockWhyDialog so the OK listener
     * can reach it. Because the dialog is not cancelable, the OK button is what closes it.
     */
    private void showWhyDialog(String showTip) {
        final View.OnClickListener okClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Only the OK view dismisses the dialog.
                if (v.getId() == R.id.childlock_ok_tv) {
                    mLockWhyDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        ViewHolder holder = new ViewHolder(R.layout.robot_dialog_childlock_tip);
        mLockWhyDialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(0.0f), 0, ScreenUtil.dp2px(0.0f), 0)
                .setContentBackgroundResource(R.drawable.robot_radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        ((TextView) holder.getInflatedView().findViewById(R.id.question_mark_tip_tv)).setText(showTip);
        ((TextView) holder.getInflatedView().findViewById(R.id.childlock_ok_tv)).setOnClickListener(okClickListener);
        mLockWhyDialog.show();
    }

    /**
     * Bottom dialog for the maximum volume, built from the same layout as the brightness dialog
     * with its own title and icon.
     */
    private void showVolumDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.robot_dialog_voluemmax_set);
        final DialogPlus volumDialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        //没啥可做的
                    }
                })
                .create();

        ((TextView) volumDialog.findViewById(R.id.robot_volurm_dialog_titletv)).setText("智能听教机最大音量");
        ((ImageView) volumDialog.findViewById(R.id.robot_volume_dialog_leftiv)).setImageResource(R.drawable.robot_icon_settings_volume);
        final TextView dialogVolumeTv = (TextView) volumDialog.findViewById(R.id.robot_volume_dialog_rigthtv);
        // The working value restarts at mMaxVolume on each opening, so an edit left unconfirmed
        // earlier does not carry over.
        mVolumGress = mMaxVolume;
        dialogVolumeTv.setText(String.format("%d%%", mMaxVolume));

        SeekBar volumeBar = (SeekBar) volumDialog.findViewById(R.id.robot_volume_seekbar);
        volumeBar.setMax(100);
        volumeBar.setProgress(mMaxVolume);

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                RobotLog.d("change--progress=" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                RobotLog.d("on--Start--TrackingTouch");
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                // Progress is read only when the finger lifts, and onProgressChanged just logs, so
                // the label shows the released value rather than following the drag.
                mVolumGress = seekBar.getProgress();
                RobotLog.d("on--Stop--TrackingTouch........");
                // 向下取整到 10 的倍数，非零时最小为 10
                if (mVolumGress > 0) {
                    // For example, 47 gives 4 and becomes 40, 5 gives 0 and is raised to 10, and
                    // 100 stays 100. A release at 0 skips the branch and stays 0.
                    int tempGress = mVolumGress / 10;
                    if (tempGress < 1) {
                        mVolumGress = 10;
                    } else {
                        mVolumGress = tempGress * 10;
                    }
                }
                dialogVolumeTv.setText(String.format("%d%%", mVolumGress));
            }
        });

        // Confirm always closes the dialog and then decides whether anything must be sent.
        TextView confirmTv = (TextView) volumDialog.findViewById(R.id.robot_settingdialog_confirm_iv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (volumDialog != null) {
                    volumDialog.dismiss();
                }

                // The device is only written to when the value changed. Closing the dialog by its
                // cancel path keeps mVolumGress until the dialog opens again and resets it to
                // mMaxVolume.
                if (mMaxVolume == mVolumGress) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // mMaxVolume is not changed here; it only moves when the presenter calls
                // setMaxVolume.
                mPresenter.setVolumMax(mVolumGress);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        volumDialog.show();
    }

    /**
     * Same layout and flow as the volume dialog, for indicator brightness. Here the released
     * slider value is kept as is, with no rounding to tens.
     */
    private void showLightGressDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.robot_dialog_voluemmax_set);
        final DialogPlus lightGressDialog = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        //没得可做的
                    }
                })
                .create();

        ((TextView) lightGressDialog.findViewById(R.id.robot_volurm_dialog_titletv)).setText("指示灯亮度");
        ((ImageView) lightGressDialog.findViewById(R.id.robot_volume_dialog_leftiv)).setImageResource(R.drawable.robot_ic_settings_dialog_light);
        final TextView dialogGressTv = (TextView) lightGressDialog.findViewById(R.id.robot_volume_dialog_rigthtv);
        // The working copy restarts at mLightGress on each opening, as the volume dialog does with
        // mMaxVolume.
        mTempGress = mLightGress;
        dialogGressTv.setText(String.format("%d%%", mLightGress));

        SeekBar volumeBar = (SeekBar) lightGressDialog.findViewById(R.id.robot_volume_seekbar);
        volumeBar.setMax(100);
        volumeBar.setProgress(mLightGress);

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                mTempGress = seekBar.getProgress();
                dialogGressTv.setText(String.format("%d%%", mTempGress));
            }
        });

        TextView confirmTv = (TextView) lightGressDialog.findViewById(R.id.robot_settingdialog_confirm_iv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (lightGressDialog != null) {
                    lightGressDialog.dismiss();
                }

                // Unchanged brightness sends nothing. As with volume, mLightGress only moves
                // through setLightGress.
                if (mLightGress == mTempGress) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                mPresenter.setLightState(mTempGress);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        lightGressDialog.show();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_settings_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the superclass teardown, balancing the registration in
        // initContentView.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void showCusToast(String tipShow) {
        ToastUtil.showCustom(tipShow);
    }

    @Override
    public void setWifiName(String name) {
        // A null or empty name means no network: the tip view hides and the text shows the
        // not-connected message in orange. A name is shown in dark gray with the tip visible.
        if (TextUtils.isEmpty(name)) {
            mWifiTipV.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mWifiTipV, View.GONE);
            mWifiTv.setText("未连接网络");
            mWifiTv.setTextColor(Color.parseColor("#ffac2d"));
        } else {
            mWifiTipV.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mWifiTipV, View.VISIBLE);
            mWifiTv.setText(name);
            mWifiTv.setTextColor(Color.parseColor("#4a4a4a"));
        }
    }

    @Override
    public void setElectricity(int pcValue) {
        // A negative value marks the battery level as unavailable. Zero and above show as a
        // percentage, for example 80 becomes "80%".
        if (pcValue < 0) {
            mBatterTipV.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBatterTipV, View.GONE);
            mBatterTv.setText("暂无法获取当前电量");
            mBatterTv.setTextColor(Color.parseColor("#ffac2d"));
        } else {
            mBatterTipV.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBatterTipV, View.VISIBLE);
            mBatterTv.setText(String.format("%d%%", pcValue));
            mBatterTv.setTextColor(Color.parseColor("#4a4a4a"));
        }
    }

    @Override
    public void setNickName(String nikeName) {
        this.mNickName = nikeName;
        mNickTv.setText(mNickName);
    }

    @Override
    public void setVoicePrint(boolean customPrint) {

        this.isChildMode = customPrint;
    }

    @Override
    public void setMaxVolume(int maxVolume) {
        // Both the cached and working values take the reported maximum and the row label updates,
        // so a later confirm compares against the new value.
        mMaxVolume = maxVolume;
        mVolumGress = maxVolume;
        mVolumTv.setText(String.format("%d%%", mMaxVolume));
    }

    @Override
    public void setLightGress(int lightGress) {
        // Unlike setMaxVolume, no label is updated; the value is shown only inside the brightness
        // dialog.
        mLightGress = lightGress;
        mTempGress = lightGress;
    }

    @Override
    public void setLockCheck(boolean checked) {
        // The flag is raised only when the state actually changes, so it pairs with the one
        // listener call that clears it.
        if (checked == mLockButton.isChecked()) {
            return;
        }

        isThirdLockCheck = true;
        mLockButton.setChecked(checked);
    }

    @Override
    public void setRobotVersionData(String versionData) {
        ((TextView) findViewById(R.id.robot_update_rightiv)).setText(versionData);
        // The update row is made visible only once version data has arrived.
        View updateView = findViewById(R.id.robot_settings_update_v);
        updateView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(updateView, View.VISIBLE);
    }

    /**
     * From a context that is not an activity, such as an application context, the new-task flag is
     * needed to start an activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RobotSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getMidTitleName() {
        return "设置";
    }

    @Override
    protected String getUmPageRealName() {
        return "听教机设置";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }




    /**
     * This and the lifecycle overrides below wrap the superclass calls with tracing hooks and add
     * no settings behavior of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
