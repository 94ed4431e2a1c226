/*
 * Opens the order detail page through this subclass, putting the trade number and the
 * isCycleSubOrder flag into the intent; the subclass adds no behaviour beyond this starter.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 周期购的子订单详情：与订单详情同一页面，打开时带 isCycleSubOrder。
 */
public class ShoppingSubOrderDetailActivity extends ShoppingOrderDetailActivity {

    public static void startActivity(Context context, String tradeNo, boolean isCycleSubOrder) {
        // A null context opens nothing and raises no error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShoppingSubOrderDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tradeNo", tradeNo);
        intent.putExtra("isCycleSubOrder", isCycleSubOrder);
        context.startActivity(intent);
    }
}
