/*
 * The invitation screen: it draws a QR code and offers two WeChat share buttons for the logged-in
 * user. initView reads the nickname and user id from the master user and builds a greeting with
 * the name highlighted. It then encodes an invite link into the QR bitmap. onClick sends the two
 * share layouts to doshare with either the chat or the timeline channel. doshare builds the same
 * link plus a referid parameter. mNickName and mUserId are written only in initView and read again
 * by doshare, so they stay null when no master user exists.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

@NBSInstrumented
public class UmengPusherActiviy extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView mQRIv;
    private String mNickName;
    private String mUserId;
    /**
     * Page code passed to the share utility. It matches the page code PromotionAmbassadorActivity
     * reports.
     */
    private String mPageCode="generalizeAmb";
    /**
     * QR side length in pixels, computed once when the instance is created from 200 dp.
     */
    private final int QR_WIDTH = ScreenUtil.dp2px(200);

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Logs the same show event as the promotion page, paired with the back event in onDestroy.
        AnalysisBehaviorPointRecoder.generalizeAmb_show();
        mQRIv = (ImageView) findViewById(R.id.qrcode_iv);

        MasterUser masterUser = LoginController.getMasterUser();
        SpannableString spannableString;
        // Without a master user, both fields stay null and a fixed default greeting is shown
        // instead.
        if(masterUser != null) {
            mNickName = masterUser.getNickname();
            mUserId = masterUser.getUserid();
            // The highlight runs from index 2, just after the two-character "我是", for the
            // nickname's length. Example: a nickname "小明" of length 2 colours indices 2 to 4. An
            // empty or null nickname leaves length at 0, which gives a zero-width span and colours
            // nothing.
            int length = 0;
            if(!TextUtils.isEmpty(mNickName)) {
                length = mNickName.length();
            }
            spannableString = new SpannableString("我是" + mNickName + "，邀请你和我一起听《小鹿·三国演义》");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#82ce6a")), 2, length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("我是小鹿，邀请你和我一起听《小鹿·三国演义》");
            // Colours indices 2 to 4, the two-character default name that follows "我是".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#82ce6a")), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView contentTv = (TextView) this.findViewById(R.id.qrcode_push_content_tv);
        contentTv.setText(spannableString);

        // The name is URL-encoded and the id is added as is. The -1 is passed as the last
        // argument to createQRImage as it stands.
        String qrLink = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName) + "&userId=" + mUserId+"&accounttype=2";
        Bitmap bitmap = BitmapUtil.createQRImage(qrLink,QR_WIDTH,-1);
        // The QR bitmap is built once here, from the user data read above, and is not rebuilt
        // later.
        mQRIv.setImageBitmap(bitmap);

        LinearLayout weixinLayout = (LinearLayout) findViewById(R.id.qrcode_push_weixin_layout);
        weixinLayout.setOnClickListener(this);
        LinearLayout quanLayout = (LinearLayout) findViewById(R.id.qrcode_push_quan_layout);
        quanLayout.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.qrcode_push_weixin_layout) {
            // Records the share channel together with this screen's title, "推广大使", before sharing
            // starts.
            AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(),"分享好友");
            doshare(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.qrcode_push_quan_layout) {
            AnalysisBehaviorPointRecoder.generalizeAmb_share_type(getTitleName(),"分享朋友圈");
            doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void doshare(SHARE_MEDIA share_media) {
        // The WeChat check runs first, so without WeChat only the install tip appears and no link
        // is built.
        if (!AppUtils.isWeixinAvilible()) {
            ToastUtil.tipInstallWechat();
            return;
        }

        // Same query as the QR link, plus referid set to the sharer's own user id. Example: id 42
        // gives "...&userId=42&accounttype=2&referid=42".
        String shareUrlString = HttpRequestHelper.getH5ShareRequestUrl() + "?type=accept&userName=" + Uri.encode(mNickName) + "&userId=" + mUserId + "&accounttype=2&referid=" + mUserId;
        // The share thumbnail is the app launch icon resource, not the QR bitmap shown on screen.
        UMImage image = new UMImage(context, com.ks.kaishustory.minepage.R.drawable.launch_icon);
        CommonShareCleanUtils.ShortType shortType = CommonShareCleanUtils.ShortType.TYPE_COMMON;
        // The share_media chosen in onClick is the last argument. The same promotional sentence is
        // passed in two argument positions.
        CommonShareCleanUtils.shareDirectWithoutDialog(this,mPageCode,shareUrlString,"专为孩子定制的《小鹿·三国演义》，推荐给你家宝贝儿！","听英雄故事，长少年志气","专为孩子定制的《小鹿·三国演义》，推荐给你家宝贝儿！",image,null,shortType,null,share_media);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pusher_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the back event after the superclass teardown, matching the show event logged in
        // initView.
        AnalysisBehaviorPointRecoder.generalizeAmb_back();
    }

    @Override
    protected String getTitleName() {
        return "推广大使";
    }

    @Override
    protected String getUmPageName() {
        return "推广大使";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only add performance-agent markers around the
        // superclass calls.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
