/*
 * Shows a single image full screen in a zoomable PhotoDraweeView, using the URL passed in the
 * "avatar_icon_url" extra. The static startActivity builds that intent, and initView reads it,
 * loads the image and closes the screen when the photo is tapped. The lifecycle overrides only
 * wrap the base calls with tracing hooks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.homepage.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 看图页面
 */
@Route(path = "/ks_home_center/look_picture")
@NBSInstrumented
public class LookPictureActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected String getUmPageName() {
        return "看图页面";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PhotoDraweeView mPhotoDraweeView = (PhotoDraweeView) findViewById(R.id.iv_photo);
        // With a missing or empty URL nothing is loaded and no tap listener is set, so the screen
        // can then be left only by the back key or the base class's swipe-back.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("avatar_icon_url"))) {
            mPhotoDraweeView.setPhotoUri(Uri.parse(getIntent().getStringExtra("avatar_icon_url")));
            mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap anywhere on the photo closes the viewer; the tap coordinates are
                    // ignored.
                    LookPictureActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lookpic;
    }

    public static void startActivity(Context context, String avatar_icon_url) {
        Intent intent = new Intent(context, LookPictureActivity.class);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("avatar_icon_url", avatar_icon_url);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that base setup, including initView, is part of
        // the measured create time.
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
