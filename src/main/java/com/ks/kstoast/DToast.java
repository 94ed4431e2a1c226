package com.ks.kstoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.R;
import com.ks.kstoast.inner.IToast;

/**
 * Toasts with the app's look: a grey box, or a black one for membership messages. The text view
 * of the toast has the id tv_content.
 */
public class DToast {

    /**
     * A short toast of the message; dark selects the black membership box.
     */
    public static IToast make(Context context, boolean dark, String message) {
        final Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        TextView text = new TextView(context);
        text.setId(R.id.tv_content);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp(context, 16);
        int padV = dp(context, 10);
        text.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? Color.parseColor("#E6000000") : Color.parseColor("#CC333333"));
        bg.setCornerRadius(dp(context, 6));
        text.setBackground(bg);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        return new IToast() {
            @Override
            public View getView() {
                return toast.getView();
            }

            @Override
            public IToast setGravity(int gravity, int xOffset, int yOffset) {
                toast.setGravity(gravity, xOffset, yOffset);
                return this;
            }

            @Override
            public void show() {
                toast.show();
            }
        };
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
