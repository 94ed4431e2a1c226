/*
 * Lets the user edit the nickname and head portrait of a recording's performer and, depending on
 * the stored voice type, of a second performer, then hands the values back to the calling
 * activity. setContentViewBefore must pass its checks before any view is built; initViews then
 * looks up the views and attaches filters and listeners, and initDatas fills them from
 * RecordBeginActivity's static master or the logged-in user plus PrefStore. Tapping a head
 * container stores the slot in performerNum and opens the picture sheet. The cropped picture
 * arrives in handleCropResult, which uploads it through AliOssUploadHelper and writes the
 * resulting URL into that slot's field. saveEditState validates the fields and returns four extras
 * with RESULT_OK, while back with pending edits (changeFlag) asks for confirmation first.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.impl.KSAbstractPhotoCaptureActivity;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * @Description 修改作品信息页面（录制者昵称、头像）
 */
@NBSInstrumented
public class WorksRecorderEditActivity extends KSAbstractPhotoCaptureActivity {
    /**
     * Public trace handle for the NBS instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from PrefStore in setContentViewBefore: 3 makes the second performer editable and
     * required, 1 hides the second performer, and any other value shows a fixed, disabled second
     * performer.
     */
    private int voiceType;
    /**
     * Only checked for being non-negative before the page opens; nothing else here uses it.
     */
    private int mBanduId;
    private String mTitleName;
    /**
     * First performer's portrait URL: prefilled from the master user, replaced only by a finished
     * upload, and required by saveEditState.
     */
    private String mFirstHeadPortraitUrl;
    /**
     * Second performer's portrait URL, prefilled from PrefStore and replaced by a finished upload;
     * saveEditState requires it only when voiceType is 3.
     */
    private String mSecondHeadPortraitUrl;

    RelativeLayout rl_head_container;
    SimpleDraweeView sdv_head_portrait;
    MaterialProgressBar mpb_progressbar;
    SimpleDraweeView sdv_nick_clear;
    EditText et_nick;

    private ImageView iv_back;

    /**
     * Slot (1 or 2) the next cropped picture belongs to, set by the head container clicks before
     * the picture sheet opens and read in handleCropResult.
     */
    private int performerNum = 1;
    /**
     * While true, onBackPressed asks for confirmation instead of leaving.
     */
    private boolean changeFlag;

    RelativeLayout rl_head_container_second;
    RelativeLayout rl_nick_container_second;
    SimpleDraweeView sdv_head_portrait_second;
    MaterialProgressBar mpb_progressbar_second;
    TextView tv_des;
    EditText et_nicke_second;
    SimpleDraweeView sdv_nick_clear_second;

    @Override
    protected void initTitle() {
        View backView = findViewById(R.id.iv_back);
        if (backView != null) {
            // The lambda hides the keyboard and saves, the same path as the right bar button in
            // onClick.
            backView.setOnClickListener(v -> {
              VdsAgent.lambdaOnClick(v);
              KeyboardUtils.hideKeyboard(WorksRecorderEditActivity.this);
              saveEditState();
            });
        }

        TextView tv = findViewById(R.id.bar_title);
        if (tv != null) {
            tv.setText(getTitleName());
        }
    }

    @Override
    protected String getTitleName() {
        // Set in setContentViewBefore from the title_name extra, with a default title when the
        // extra is absent.
        return mTitleName;
    }

    @Override
    protected void setContentViewBefore() {
        // Without the static bandu the page closes and returns before super runs, so no content is
        // set up.
        if (RecordBeginActivity.getStaticBandu() == null) {
            finish();
            return;
        }

        mTitleName = getIntent().getExtras().getString("title_name", "修改作品信息");
        voiceType = PrefStore.getInstance().getCurrentRecordVoiceType();
        LogUtil.w("WorksRecorderEditActivity ---- get voiceType=" + voiceType);
        mBanduId = PrefStore.getInstance().getCurrentRecordBanduId();

        // A negative voice type or bandu id also closes the page; only when both are zero or
        // greater does the base class go on. Example: voiceType -1 finishes even with a valid
        // bandu id.
        if (voiceType < 0 || mBanduId < 0) {
            finish();
        } else {
            super.setContentViewBefore();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initViews must run first because initDatas writes straight into the view fields it sets.
        initViews();
        initDatas();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String page_title) {
        return -1;
    }


    private void initDatas() {
        String firstNickName = "";
        String secondNickName = "";

        // The first performer comes from the static master when it has a non-empty head image URL,
        // else from the logged-in user; in both branches the second performer comes from
        // PrefStore. If neither applies, both nicknames stay empty and both URLs stay null.
        if (RecordBeginActivity.getStaticMaster() != null && !TextUtils.isEmpty(RecordBeginActivity.getStaticMaster().getHeadimgurl())) {
            mFirstHeadPortraitUrl = RecordBeginActivity.getStaticMaster().getHeadimgurl();
            firstNickName = RecordBeginActivity.getStaticMaster().getNickname();
            mSecondHeadPortraitUrl = PrefStore.getInstance().getSecondHeadPortrait();
            secondNickName = PrefStore.getInstance().getSecondNickName();
        } else if (LoginController.isLogined()) {
            mFirstHeadPortraitUrl = LoginController.getMasterUser().getHeadimgurl();
            firstNickName = LoginController.getMasterUser().getNickname();
            mSecondHeadPortraitUrl = PrefStore.getInstance().getSecondHeadPortrait();
            secondNickName = PrefStore.getInstance().getSecondNickName();
        }

        if (!TextUtils.isEmpty(mFirstHeadPortraitUrl)) {
            sdv_head_portrait.setImageURI(mFirstHeadPortraitUrl);
        }
        if (!TextUtils.isEmpty(firstNickName)) {
            et_nick.setText(firstNickName);
            // Puts the cursor after the prefilled nickname.
            if(et_nick.getText()!=null){
              et_nick.setSelection(et_nick.getText().length());
            }
        }
        // Both slots are editable here; with no stored second portrait a default head image is
        // shown, but the URL field stays empty, so saving still asks for an upload.
        if (voiceType == 3) {

            et_nicke_second.setEnabled(true);
            sdv_nick_clear_second.setEnabled(true);
            rl_head_container_second.setEnabled(true);

            if (!TextUtils.isEmpty(mSecondHeadPortraitUrl)) {
                sdv_head_portrait_second.setImageURI(mSecondHeadPortraitUrl);
            }else {
                sdv_head_portrait_second.setImageResource(R.drawable.img_default_head);
            }
            if (!TextUtils.isEmpty(secondNickName)) {
                et_nicke_second.setText(secondNickName);
            }
        } else if (voiceType == 1) {
            // Single performer: the second portrait, nickname row and description are hidden.
            rl_head_container_second.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_head_container_second, View.GONE);
            rl_nick_container_second.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_nick_container_second, View.GONE);
            tv_des.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_des, View.GONE);
        } else {
            // 第二位表演者使用固定的默认昵称和头像，不可编辑
            et_nicke_second.setText("故事叔叔");
            et_nicke_second.setEnabled(false);
            sdv_nick_clear_second.setVisibility(View.INVISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) sdv_nick_clear_second.getParent()).setVisibility(View.INVISIBLE);
            sdv_nick_clear_second.setEnabled(false);
            sdv_head_portrait_second.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_upload_default_head_portrait));
            rl_head_container_second.setEnabled(false);
        }
        // The prefill above is not an edit by the user.
        changeFlag = false;
    }

    private void initViews() {
        // A view keeps one click listener, so whichever of initTitle and this call runs later
        // decides what the back arrow does.
        iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(this);
        }


        // The right bar button is made visible and routed to onClick, where it saves.
        View shareView = findViewById(R.id.bar_right);
        if (null != shareView) {
            shareView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(shareView, View.VISIBLE);
            shareView.setOnClickListener(this);
        }
        rl_head_container = findViewById(R.id.rl_head_container);
        sdv_head_portrait = findViewById(R.id.sdv_head_portrait);
        mpb_progressbar = findViewById(R.id.mpb_progressbar);
        sdv_nick_clear = findViewById(R.id.sdv_nick_clear);
        et_nick = findViewById(R.id.et_nick);

        rl_head_container_second = findViewById(R.id.rl_head_container_second);
        rl_nick_container_second = findViewById(R.id.rl_nick_container_second);
        sdv_head_portrait_second = findViewById(R.id.sdv_head_portrait_second);
        mpb_progressbar_second = findViewById(R.id.mpb_progressbar_second);
        tv_des = findViewById(R.id.tv_des);
        et_nicke_second = findViewById(R.id.et_nicke_second);
        sdv_nick_clear_second = findViewById(R.id.sdv_nick_clear_second);


        // Both head containers go to onClick, which picks the slot from the view id.
        rl_head_container.setOnClickListener(this);
        rl_head_container_second.setOnClickListener(this);

        // 屏蔽空格输入
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spaces are removed from any inserted text, whether typed or pasted.
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ")) {
                    return input.replace(" ", "");
                }
                return source;
            }
        };
        // Filters run in array order: spaces are stripped first, then LengthFilter caps the field
        // at 10 characters, so pasting "ab cd" stores "abcd" (4 characters).
        et_nick.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        et_nicke_second.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        sdv_nick_clear.setOnClickListener(this);
        sdv_nick_clear_second.setOnClickListener(this);
        // Tapping the bottom area only hides the keyboard.
        View view = findViewById(R.id.works_edit_bottom_view);
        view.setOnClickListener(this);
        et_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change marks the page as changed, including setText calls made from
                // code, such as the clear buttons. initDatas clears the flag after its prefill.
                changeFlag = true;
                // The clear button and its wrapper are shown and clickable only while the field
                // has text; emptying it hides them again.
                if (s.toString().length() > 0) {
                    sdv_nick_clear.setVisibility(View.VISIBLE);
                    ((View) sdv_nick_clear.getParent()).setVisibility(View.VISIBLE);
                    sdv_nick_clear.setClickable(true);
                } else {
                    sdv_nick_clear.setVisibility(View.INVISIBLE);
                    ((View) sdv_nick_clear.getParent()).setVisibility(View.INVISIBLE);
                    sdv_nick_clear.setClickable(false);
                }
            }
        });
        et_nicke_second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first field: any change, from code or the user, sets changeFlag
                // and toggles the second clear button.
                changeFlag = true;
                if (s.toString().length() > 0) {
                    sdv_nick_clear_second.setVisibility(View.VISIBLE);
                    ((View) sdv_nick_clear_second.getParent()).setVisibility(View.VISIBLE);
                    sdv_nick_clear_second.setClickable(true);
                } else {
                    sdv_nick_clear_second.setVisibility(View.INVISIBLE);
                    ((View) sdv_nick_clear_second.getParent()).setVisibility(View.INVISIBLE);
                    sdv_nick_clear_second.setClickable(false);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
      VdsAgent.onClick(this, v);
      // super.onClick runs before the id switch, so base class handling comes first.
      super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_head_container) {
            // The slot is stored before the sheet opens because the crop result comes back later
            // in handleCropResult with no slot of its own.
            performerNum =1;
            KeyboardUtils.hideKeyboard(this);
            picSelectSheet();
        } else if (id == R.id.rl_head_container_second) {
            performerNum = 2;
            KeyboardUtils.hideKeyboard(this);
            picSelectSheet();
        } else if (id == R.id.bar_right) {
            KeyboardUtils.hideKeyboard(this);
            saveEditState();
        } else if (id == R.id.sdv_nick_clear) {
            // Clearing by code triggers afterTextChanged, which sets changeFlag and hides the
            // clear button.
            et_nick.setText("");
        } else if (id == R.id.sdv_nick_clear_second) {
            et_nicke_second.setText("");
        } else if (id == R.id.works_edit_bottom_view) {
            KeyboardUtils.hideKeyboard(this);
        }
      NBSActionInstrumentation.onClickEventExit();
    }

    private void saveEditState() {
        // Checks run in this order and stop at the first failure with a toast: first portrait,
        // first nickname, emoji in it, then for voice type 3 the second nickname, emoji in it and
        // the second portrait.
        String firstNickName = et_nick.getText().toString();
        String secondNickName = et_nicke_second.getText().toString();
        if (TextUtils.isEmpty(mFirstHeadPortraitUrl)) {
            ToastUtil.showMessage("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(firstNickName)) {
            ToastUtil.showMessage("昵称不能为空哦");
            return;
        }
        if(CommonUtils.isContainsEmoji(firstNickName)){
            ToastUtil.showMessage("昵称包含非法字符，请重新输入");
            return;
        }
        if (voiceType == 3) {
            if (TextUtils.isEmpty(secondNickName)) {
                ToastUtil.showMessage("搭档昵称不能为空哦");
                return;
            }
            if(CommonUtils.isContainsEmoji(secondNickName)){
                ToastUtil.showMessage("搭档昵称包含非法字符，请重新输入");
                return;
            }
            if (TextUtils.isEmpty(mSecondHeadPortraitUrl)) {
                ToastUtil.showMessage("请上传搭档头像");
                return;
            }
        }

        // The second nickname and URL are sent for every voice type; for type 1 the second field
        // was never filled, so its nickname is an empty string, and for the fixed case it is the
        // preset text.
        Intent intent = new Intent();
        intent.putExtra("key_nick", firstNickName);
        intent.putExtra("key_head_url", mFirstHeadPortraitUrl);
        intent.putExtra("key_nick_second", secondNickName);
        intent.putExtra("key_head_url_second", mSecondHeadPortraitUrl);

        // changeFlag is not checked here; a valid form always returns RESULT_OK and closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        // super runs first; then a null URI or a missing first image view ends with the crop error
        // toast and no upload.
        super.handleCropResult(resultUri);
        if (resultUri == null || sdv_head_portrait == null) {
            ToastUtil.tipHeadIconCropError();
            return;
        }

        // The local crop is shown at once with a spinner, but the slot's URL field changes only
        // when the upload succeeds, so saving mid-upload keeps the previous URL.
        if(performerNum == 1){
            mpb_progressbar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mpb_progressbar, View.VISIBLE);
            sdv_head_portrait.setImageURI(resultUri);
        }else if(performerNum == 2 ){
            sdv_head_portrait_second.setImageURI(resultUri);
            mpb_progressbar_second.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mpb_progressbar_second, View.VISIBLE);
        }
        updatCustomIcon(resultUri);
    }

    private void updatCustomIcon(Uri uri) {
        // The object key is the fixed folder plus the crop file's name, and the success URL reuses
        // that name. Example: a crop file x.jpg is uploaded as kstory/bandu/headimages/x.jpg.
        File f = new File(uri.getPath());
        final int slot = performerNum;
        AliOssUploadHelper helper =  new AliOssUploadHelper(KaishuApplication.getContext());
        helper.upload(f.getPath(), "kstory/bandu/headimages/" + f.getName(), new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                // The slot is taken when the upload started, so tapping the other slot in between
                // does not move the URL.
                if(slot == 1){
                    mFirstHeadPortraitUrl = "https://cdn.storybox.example/kstory/bandu/headimages/" + f.getName();
                    // A finished upload counts as an edit, so back will now ask before leaving.
                    changeFlag = true;
                    mpb_progressbar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mpb_progressbar, View.GONE);
                    if (!TextUtils.isEmpty(mFirstHeadPortraitUrl)) {
                        sdv_head_portrait.setImageURI(Uri.parse(mFirstHeadPortraitUrl));
                    }
                }else{
                    mSecondHeadPortraitUrl = "https://cdn.storybox.example/kstory/bandu/headimages/" + f.getName();
                    changeFlag = true;
                    mpb_progressbar_second.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mpb_progressbar_second, View.GONE);
                    if (!TextUtils.isEmpty(mSecondHeadPortraitUrl)) {
                        sdv_head_portrait_second.setImageURI(Uri.parse(mSecondHeadPortraitUrl));
                    }
                }
                // The local crop file is deleted only after a successful upload; on failure it
                // stays on disk.
                if (f != null) {
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                // Only the spinner of the slot that started the upload is hidden; the URL field
                // and changeFlag keep their values while the image view still shows the local
                // crop.
                MaterialProgressBar progressBar = slot == 1 ? mpb_progressbar : mpb_progressbar_second;
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                ToastUtil.showMessage("上传失败");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_recorder_edit;
    }

    private void showDialog(Activity context) {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("操作未保存，确定要离开?");
        dialog.setPositiveButton("确定", v -> {
          VdsAgent.lambdaOnClick(v);
          dialog.dismiss();
          // Clearing changeFlag first makes the nested onBackPressed take its else branch, so the
          // page closes with RESULT_CANCELED instead of showing this dialog again.
          changeFlag = false;
          onBackPressed();
        });
        dialog.setNegativeButton("取消", v -> {
          VdsAgent.lambdaOnClick(v);
          dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // With no pending change, back returns RESULT_CANCELED, so the caller keeps its old
        // values.
        if (changeFlag) {
            showDialog(this);
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getUmPageName() {
        return "修改资料";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole of it lies inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the instrumentation before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end markers bracket super.onRestart so its time is measured.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Resume is bracketed the same way as restart.
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor learns of the start before super runs; the end marker follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
