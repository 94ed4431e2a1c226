/*
 * Builds and shows centered, non-cancelable DialogPlus popups from layouts: one with content text
 * plus confirm and cancel buttons, one with content text and a single confirm button. Each method
 * inflates its layout through a ViewHolder, creates the dialog, attaches one shared click listener
 * to its buttons, fills in the texts and only then calls show. A click dismisses the dialog before
 * the matching caller listener runs, and the handler is wrapped in the analytics enter and exit
 * hooks.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.storymachine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class RobotDialogFactory {

    //弹出框
    public static void showAlbumSelectCommonDialog(@NonNull String contentStr, String makeSureStr, String cancelStr, @NonNull final Activity activity, final OnClickListener makeSureClickListener, final OnClickListener cancelListener) {
        // The @NonNull hints are not enforced, so empty content or a null activity are checked
        // here and nothing is shown or called.
        if (TextUtils.isEmpty(contentStr) || activity == null) {
            return;
        }

        ViewHolder viewHolder = new ViewHolder(R.layout.robot_dialog_album_needbuy_tip);
        // setCancelable(false) means the dialog closes only through the button handler below; the
        // horizontal margins are zero dp.
        DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(0.0F), 0, ScreenUtil.dp2px(0.0F), 0)
                .setContentBackgroundResource(R.drawable.robot_radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // One listener serves both buttons and tells them apart by view id; dismissing first
        // closes the dialog before the caller's code runs, so that code may open another dialog.
        OnClickListener myonClick = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Paired with onClickEventExit at the end of this method.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dialogPlus.dismiss();
                int id = v.getId();
                if (id == R.id.tv_make_sure) {
                    if (makeSureClickListener != null) {
                        makeSureClickListener.onClick(v);
                    }
                } else if (id == R.id.tv_cancel) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        TextView cancelBtn = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(myonClick);

        TextView contentTextView = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_content);
        TextView tv_make_sure = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_make_sure);
        tv_make_sure.setOnClickListener(myonClick);
        contentTextView.setText(contentStr);
        // Null or empty labels keep the button text defined in the layout.
        if (!TextUtils.isEmpty(makeSureStr)) {
            tv_make_sure.setText(makeSureStr);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            cancelBtn.setText(cancelStr);
        }
        dialogPlus.show();
    }

    //弹出框
    public static void showOnlyContentDialog(@NonNull String contentStr, String makeSureStr, @NonNull final Activity activity, final OnClickListener makeSureClickListener) {
        if (TextUtils.isEmpty(contentStr) || activity == null) {
            return;
        }

        // 25 dp side margins keep this dialog off the screen edges, unlike the zero margins of the
        // two-button dialog.
        ViewHolder viewHolder = new ViewHolder(R.layout.robot_dialog_contentonly_tip);
        DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(25.0F), 0, ScreenUtil.dp2px(25.0F), 0)
                .setContentBackgroundResource(R.drawable.robot_radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Only the confirm button is given this listener, so the id check matches every click it
        // receives.
        OnClickListener myonClick = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dialogPlus.dismiss();
                int id = v.getId();
                if (id == R.id.tv_make_sure) {
                    if (makeSureClickListener != null) {
                        makeSureClickListener.onClick(v);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        TextView contentTextView = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_content);
        TextView tv_make_sure = (TextView) viewHolder.getInflatedView().findViewById(R.id.tv_make_sure);
        tv_make_sure.setOnClickListener(myonClick);
        contentTextView.setText(contentStr);
        if (!TextUtils.isEmpty(makeSureStr)) {
            tv_make_sure.setText(makeSureStr);
        }
        dialogPlus.show();
    }
}
