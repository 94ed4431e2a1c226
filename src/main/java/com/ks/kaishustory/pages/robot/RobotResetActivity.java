/*
 * Shows a fixed guide screen by answering BaseRobotCommonAudioActivity's hooks with its layout and
 * a title string. The same title also serves as the page name. startActivity opens it from any
 * context.
 */
package com.ks.kaishustory.pages.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.storymachine.R;

/**
 * Tells how to reset the story machine.
 */
public class RobotResetActivity extends BaseRobotCommonAudioActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RobotResetActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_activity_reset;
    }

    @Override
    protected String getMidTitleName() {
        return getString(R.string.robot_reset_title);
    }

    @Override
    protected String getUmPageRealName() {
        return getString(R.string.robot_reset_title);
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    /**
     * The layout is static, so there is nothing to build here.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
    }
}
