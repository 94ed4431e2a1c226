/*
 * Shows a fixed rules dialog built in code rather than from a layout. A centred title, a paragraph
 * of rules and a red close label are stacked in a white vertical LinearLayout with 20dp padding.
 * The content is 280dp wide and as tall as its text. The window background is made transparent so
 * that only the white panel shows.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The rules of the seven-day gift activity, closed by a tap on its button.
 */
public class SevenActivityRoleDialog extends Dialog {

    public SevenActivityRoleDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtil.dp2px(20);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getContext());
        title.setText("活动规则");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#222222"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView content = new TextView(getContext());
        content.setText("新用户连续7天每天登录，可领取当天的礼物。");
        content.setTextSize(14);
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(0, ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12));
        root.addView(content);

        TextView close = new TextView(getContext());
        close.setText("我知道了");
        close.setTextSize(15);
        close.setTextColor(Color.parseColor("#E31D1A"));
        close.setGravity(Gravity.CENTER);
        // Tapping the label dismisses the dialog; no other view here closes it.
        close.setOnClickListener(v -> dismiss());
        root.addView(close);

        setContentView(root, new ViewGroup.LayoutParams(ScreenUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // getWindow can be null, hence the check. The transparent background keeps the theme's
            // own window background from showing around the white root.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
