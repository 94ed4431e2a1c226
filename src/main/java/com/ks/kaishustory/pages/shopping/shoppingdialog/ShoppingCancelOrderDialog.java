/*
 * Shows two bottom-sheet reason pickers built with DialogPlus. popReasonDialog fills up to nine
 * rows from one of two built-in lists and marks a reason chosen earlier. On confirm it hands the
 * selected TextView to the caller's listener. popCouponDialog offers the five rows of its layout,
 * keeps the tapped label in cancelReason, and on confirm calls orderCancel, which sends the cancel
 * request and calls the caller's listener only on a successful response. Both dialogs share the
 * static selectTextView, checkChange moves the check icon between rows, and each dismiss listener
 * clears the static state its dialog uses.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingPublicUseBeanString;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * description :  取消订单
 */
public class ShoppingCancelOrderDialog {

    /**
     * Label of the reason tapped in popCouponDialog. An empty value means nothing is chosen, which
     * blocks the cancel request. It is reset to empty on every close path of that dialog.
     */
    private static String cancelReason = "";//取消原因
    /**
     * Static, so it outlives a single dialog. It is set back to null whenever a dialog is
     * dismissed, including by the back key or an outside tap.
     */
    private static TextView selectTextView;//选中的原因

    /**
     * reason must be non-null, because equals is called on it for every filled row, so pass an
     * empty string when nothing was chosen before. The listener receives the selected TextView, or
     * null if the user confirms without a selection.
     */
    public static void popReasonDialog(Context context, boolean isAfterSale, boolean isAfterSaleTypeAD, String reason, View.OnClickListener listener) {
        String[] resultsAfter = {"退差价", "退运费", "货物破损已拒签", "多拍/拍错/不想要", "未按约定时间发货", "快递一直未收到", "快递无跟踪记录", "商品少件", "其他"};
        String[] resultsAd = {"多拍/拍错/不想要", "质量问题", "商品与描述不准", "卖家发错货", "商品少件", "其他"};
        if (context == null) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_aftersale_reason);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog1 -> {
                    selectTextView = null;
                })
                .setOnCancelListener(null)
                .setExpanded(false)//密度填充，充满屏
                .setCancelable(true)//可以返回键取消弹框
                .create();

        //选择原因监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valuesId = view.getId();
                if (valuesId == R.id.sdv_close) {//关闭
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        selectTextView = null;
                    }
                } else if (valuesId == R.id.tv_known) {//选择
                    if (listener != null) {
                        // This runs before the dismiss so the caller still gets the selection,
                        // because the dismiss listener also sets selectTextView to null.
                        listener.onClick(selectTextView);
                    }
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        selectTextView = null;
                    }
                } else if (valuesId == R.id.tv_reason1 || valuesId == R.id.tv_reason2 || valuesId == R.id.tv_reason3
                        || valuesId == R.id.tv_reason4 || valuesId == R.id.tv_reason5 || valuesId == R.id.tv_reason6
                        || valuesId == R.id.tv_reason7 || valuesId == R.id.tv_reason8 || valuesId == R.id.tv_reason9) {//选择原因
                    // The returned view becomes the new selection, so a later confirm passes it to
                    // the listener.
                    selectTextView = checkChange(context, (TextView) view, selectTextView);
                }
            }
        };
        dialog.findViewById(R.id.sdv_close).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.tv_known).setOnClickListener(onClickListener);

        List<TextView> textViews = new ArrayList<>();
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason1));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason2));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason3));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason4));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason5));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason6));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason7));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason8));
        textViews.add((TextView) dialog.findViewById(R.id.tv_reason9));

        int size = 0;//理由数量
        String[] results = null;

        // The six-item list is used only when isAfterSale is false and isAfterSaleTypeAD is true.
        // For example (false, true) picks resultsAd and fills rows 1–6, while (true, true) or
        // (false, false) pick the nine after-sale reasons.
        if (isAfterSale || !isAfterSaleTypeAD) {//售后服务
            results = resultsAfter;
            size = results.length;
        } else {
            results = resultsAd;
            size = results.length;
        }


        // Only the first size rows get the click listener, text and VISIBLE. With the six-item
        // list, rows 7–9 keep whatever the layout defines and cannot be selected through this
        // listener.
        for (int index = 0; index < size; index++) {
            TextView textView = textViews.get(index);
            textView.setOnClickListener(onClickListener);
            textView.setText(results[index]);
            textView.setVisibility(View.VISIBLE);
            // The match compares the full label text, so a stored reason is pre-marked only if it
            // equals one of the strings above exactly.
            if (reason.equals(textView.getText().toString())) {//之前已经选过了
                selectTextView = textView;
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_cause_choose_3x);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                // first set to its minimum size, and without them the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                selectTextView.setCompoundDrawables(null, null, drawable, null);
            }
        }

        dialog.show();

    }

    /**
     * Moves the check mark: the previous selection gets the unselected icon, the tapped view gets
     * the selected icon, and the tapped view is returned. A null tapped view leaves the icons
     * unchanged and returns the previous selection.
     */
    private static TextView checkChange(Context context, TextView mTextView, TextView alreadySelect) {
        if (mTextView == null) {
            return alreadySelect;
        }
        Drawable drawableNo = context.getResources().getDrawable(R.drawable.icon_cause_unselected_3x);
        drawableNo.setBounds(0, 0, drawableNo.getMinimumWidth(), drawableNo.getMinimumHeight());
        Drawable drawableYes = context.getResources().getDrawable(R.drawable.icon_cause_choose_3x);
        drawableYes.setBounds(0, 0, drawableYes.getMinimumWidth(), drawableYes.getMinimumHeight());
        if (alreadySelect != null) {
            alreadySelect.setCompoundDrawables(null, null, drawableNo, null);
        }
        mTextView.setCompoundDrawables(null, null, drawableYes, null);
        return mTextView;
    }


    //弹出选理由
    private static void popCouponDialog(Activity activity, String orderId) {
        ShoppingCancelOrderDialog.popCouponDialog(activity, orderId, null);
    }

    //弹出选理由
    public static void popCouponDialog(Activity activity, String orderId, View.OnClickListener onClickListener) {
        // Nothing is shown for a null activity or an empty order id.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_cancel_order);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog1 -> {
                    // Clears the reason text and the selected view here.
                    cancelReason = "";
                    selectTextView = null;
                })
                .setOnCancelListener(null)
                .setExpanded(false)//密度填充，充满屏
                .setCancelable(true)//可以返回键取消弹框
                .create();

        //选择原因监听
        View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valuesId = view.getId();
                if (valuesId == R.id.sdv_close) {//关闭
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        selectTextView = null;
                        cancelReason = "";
                    }
                } else if (valuesId == R.id.tv_known) {//申请取消订单
                    // Confirming with no reason picked shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(cancelReason)) {
                        ToastUtil.showCenterToast("请选择取消原因");
                        return;
                    }
                    // The request starts before the dismiss, because the close paths reset
                    // cancelReason to empty and orderCancel reads it.
                    orderCancel(activity, orderId, onClickListener);
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                        selectTextView = null;
                        cancelReason = "";
                    }
                } else if (valuesId == R.id.tv_reason1 || valuesId == R.id.tv_reason2 || valuesId == R.id.tv_reason3
                        || valuesId == R.id.tv_reason4 || valuesId == R.id.tv_reason5) {//选择原因
                    TextView mTextView = (TextView) view;
                    if (mTextView != null) {
                        // The reason sent to the server is the row's visible label text.
                        cancelReason = mTextView.getText().toString();
                        selectTextView = checkChange(activity, mTextView, selectTextView);
                        selectTextView = mTextView;
                    }
                }
            }
        };
        dialog.findViewById(R.id.tv_reason1).setOnClickListener(onClickListener1);
        dialog.findViewById(R.id.tv_reason2).setOnClickListener(onClickListener1);
        dialog.findViewById(R.id.tv_reason3).setOnClickListener(onClickListener1);
        dialog.findViewById(R.id.tv_reason4).setOnClickListener(onClickListener1);
        dialog.findViewById(R.id.tv_reason5).setOnClickListener(onClickListener1);
        dialog.findViewById(R.id.tv_known).setOnClickListener(onClickListener1);
        dialog.findViewById(R.id.sdv_close).setOnClickListener(onClickListener1);
        dialog.show();
    }

    private static void orderCancel(Activity activity, String orderId, View.OnClickListener onClickListener) {
        // Checks the reason again so a request is never sent with an empty reason, whichever path
        // calls this.
        if (TextUtils.isEmpty(cancelReason)) {
            ToastUtil.showCenterToast("请选择取消原因");
            return;
        }
        ShoppingHttpRequestHelper.shoppingTradeOrderCancel(String.format("%s", orderId), cancelReason, new StringCallbackRequestCall<ShoppingPublicUseBeanString>() {
            @Override
            public PublicUseBean onResponse(ShoppingPublicUseBeanString response) {
                // Success needs a non-null response with isFlag() true. The listener is then
                // called with a null view, so it must not dereference its argument. Other
                // responses go straight to the base callback and show no toast here.
                if (response != null && response.isFlag()) {
                    ToastUtil.showCenterToast("订单取消成功");
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }

                }
                return super.onResponse(response);
            }
        });
    }

}
