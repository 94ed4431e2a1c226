/*
 * Shows a fixed offline notice as a standalone activity whose only control, the OK button, closes
 * it. startActivity opens it from any context.
 */
package com.ks.kaishustory.pages.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ks.kaishustory.storymachine.R;

/**
 * Popup shown when the story machine does not answer (it is offline): it tells so and closes.
 */
public class RobotPopOfflineDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_pop_offline_dialog);
        View okBtn = findViewById(R.id.robot_offline_ok_btn);
        okBtn.setOnClickListener(v -> finish());
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RobotPopOfflineDialogActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, or the start
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
