/*
 * Shows a two-row popup menu and reports the user's choice as a MENUITEM to one registered
 * listener. The constructor inflates the layout, sets the width to 140dp with wrap-content height,
 * and makes the window focusable and closable by taps outside it over a transparent background.
 * Tapping a row reports ITEM1 or ITEM2 and then dismisses. Every dismissal, the one after a tap
 * included, also reports NONE, so a listener sees a row choice followed by NONE.
 */
package com.ks.kaishustory.minepage.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.minepage.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BuyedMorePopupMenu extends PopupWindow implements View.OnClickListener{

    private Activity activity;
    private View popView;
    private OnItemClickListener onItemClickListener;
    private View v_item1;
    private View v_item2;

    public BuyedMorePopupMenu(Activity activity) {
        super(activity);
        this.activity = activity;

        View popView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.buyed_popup_menu, null);
        this.popView = popView;
        this.setContentView(popView);
        // Example: at density 2.0, dip2px turns 140dp into 280 pixels.
        this.setWidth(dip2px(activity, 140));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // With no listener set, a dismissal reports nothing.
                if(onItemClickListener != null)
                    onItemClickListener.onClick(MENUITEM.NONE);

            }
        });

        v_item1 = popView.findViewById(R.id.ly_item1);
        v_item2 = popView.findViewById(R.id.ly_item2);
        v_item1.setOnClickListener(this);
        v_item2.setOnClickListener(this);
    }

    /**
     * 显示位置
     */
    public void showLocation(int resid) {
        int[] location = new int[2];
        // resid must name a view in the activity's current layout; if it is not found, v is null
        // and the next call throws.
        View v = activity.findViewById(resid);
        v.getLocationOnScreen(location);
        // Example at density 2.0 with the anchor at (600, 100): x = 600 - 190 = 410 and y = 100 +
        // 70 = 170; gravity 0 places the window at these screen coordinates from the top-left.
        int x = location[0] - dip2px(activity, 95);
        int y = location[1] + dip2px(activity, 35);
        this.showAtLocation(v, 0, x, y);
        VdsAgent.showAtLocation(this, v, 0, x, y);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    VdsAgent.onClick(this, view);
    // A view other than the two rows leaves mi null, and the listener then receives null.
    MENUITEM mi = null;
        if(view == v_item1)
            mi = MENUITEM.ITEM1;
        else if(view == v_item2)
            mi = MENUITEM.ITEM2;

        if(onItemClickListener != null)
            onItemClickListener.onClick(mi);
        // This dismissal runs the dismiss listener, so NONE is reported right after the row
        // choice.
        this.dismiss();
    NBSActionInstrumentation.onClickEventExit();
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 95dp at
        // density 1.5 gives 142.5 + 0.5 = 143.
        return (int) (dpValue * scale + 0.5f);
    }

    public enum MENUITEM{
        ITEM1,
        ITEM2,
        /**
         * Reported for any dismissal, including the one that follows a row tap.
         */
        NONE
    }

    public interface OnItemClickListener {
        void onClick(MENUITEM tag);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops all reports.
     */
    public void setOnItemClickListener(OnItemClickListener n) {
        this.onItemClickListener = n;
    }
}
