/*
 * Shows a bottom-anchored, cancelable dialog built from the cycle-buy introduction layout, where
 * the close icon and the acknowledge button both just dismiss it. One static call builds, wires
 * and shows the dialog, and no state is kept between calls.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class ShoppingCycleBuyIntroduceDialog {


    /**
     * Returns silently when the activity is null. Otherwise each call creates and shows a new
     * dialog, so two calls show two dialogs.
     */
    public static void popCouponDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_cycle_buy_introduce);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog1 -> {

                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // Both buttons share this listener. The isShowing check makes a tap that arrives after
        // dismissal do nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // The views are looked up on the dialog that create() returned, so this wiring must come
        // after create(). show() runs last so both listeners are in place before the user can tap.
        dialog.findViewById(R.id.sdv_close).setOnClickListener(clickListener);
        dialog.findViewById(R.id.tv_known).setOnClickListener(clickListener);
        dialog.show();
    }

}
