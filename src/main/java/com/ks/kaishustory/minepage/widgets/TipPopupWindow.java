/*
 * A popup that shows the popupwindow_tip layout at its natural size and closes when the user
 * touches outside it.
 */
package com.ks.kaishustory.minepage.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ks.kaishustory.minepage.R;

/**
 * 提示框
 */
public class TipPopupWindow extends PopupWindow {

    public TipPopupWindow(Context context){
        super(context);
        setContentView(View.inflate(context, R.layout.popupwindow_tip, null));
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background is set along with outside touchability so that touches outside dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
    }

}
