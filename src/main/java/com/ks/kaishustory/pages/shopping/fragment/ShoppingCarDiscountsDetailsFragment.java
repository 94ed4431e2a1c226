/*
 * A fragment that shows a cart's price breakdown inside a bottom sliding dialog: original total,
 * full-reduction, coupon, member-exclusive discount, total discount and final amount. onCreateView
 * finds the LocationBottomYDialog in the fragment's own layout, inflates a separate content
 * layout, binds every price row from that content and installs it in the dialog. show fills the
 * rows through setData and then opens the dialog, so onCreateView must have run first or the
 * fields are still null. When the dialog reports its own dismissal, onDismiss passes it on to the
 * optional OnDismissDialogListener set by the host. The lifecycle overrides only wrap the super
 * calls with tracing hooks.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.utils.CalculateTools;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.shopping.LocationBottomYDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.MessageFormat;

@Instrumented
@NBSInstrumented
public class ShoppingCarDiscountsDetailsFragment extends Fragment implements LocationBottomYDialog.OnDismissDialogListener {

    /**
     * Holder for the performance-tracing hooks; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    //原价
    private TextView tvTotalPrice;
    //满减
    private TextView tvMjPrice;
    //优惠券
    private TextView tvCouponPrice;
    //会员
    private TextView tvVipExclusivePriceTitle;
    /**
     * Amount label of the member row; its title sibling above shows the caller-supplied vipInfoStr
     * text.
     */
    private TextView tvVipExclusivePrice;
    //总优惠
    private TextView tvDiscounts;
    //合计
    private TextView tvTotal;
    //dialog
    private LocationBottomYDialog bottomYDialog;
    //满减
    private RelativeLayout rlMj;
    //优惠券
    private RelativeLayout rlCoupon;
    //会员
    private RelativeLayout rlVipExclusivePrice;

    /**
     * Host listener told after the dialog closes; it may stay null, and then dismissal is simply
     * not reported.
     */
    private OnDismissDialogListener onDismissDialogListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment", container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.shopping_car_details_frg, container, false);

        // The dialog lives in the fragment's own layout, so show, dismiss and isHide only work
        // once this view exists.
        bottomYDialog = (LocationBottomYDialog) view.findViewById(R.id.dialog_details);

        // The dialog content is a separate tree; container only supplies layout params, and all
        // the price views below are looked up here rather than in view.
        View dialogView = inflater.inflate(R.layout.dialog_shopping_details, container, false);

        tvTotalPrice = (TextView) dialogView.findViewById(R.id.tv_shopping_totalPrice);
        tvMjPrice = (TextView) dialogView.findViewById(R.id.tv_shopping_mJPrice);
        tvCouponPrice = (TextView) dialogView.findViewById(R.id.tv_shopping_coupon);
        tvVipExclusivePriceTitle = (TextView) dialogView.findViewById(R.id.tv_vip_exclusive_price_title);
        tvVipExclusivePrice = (TextView)  dialogView.findViewById(R.id.tv_vip_exclusive_price);
        tvDiscounts = (TextView) dialogView.findViewById(R.id.tv_shopping_discounts);
        tvTotal = (TextView) dialogView.findViewById(R.id.tv_shopping_total);
        rlMj = (RelativeLayout)  dialogView.findViewById(R.id.rl_discounts_details_mj);
        rlCoupon = (RelativeLayout) dialogView.findViewById(R.id.rl_discounts_details_coupon);
        rlVipExclusivePrice = (RelativeLayout) dialogView.findViewById(R.id.rl_vip_exclusive_price);
        // The close icon goes through the no-argument dismiss, leaving it to the dialog whether
        // the dismiss listener fires.
        dialogView.findViewById(R.id.iv_close_details).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });

        //设置出入场动画
        bottomYDialog.setContentView(dialogView).setDuration(300);
        // Registering this fragment is what routes the dialog's dismissal into onDismiss and then
        // on to onDismissDialogListener.
        bottomYDialog.setOnDismissDialogListener(this);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment");
        return view;
    }

    /**
     * Needs the views bound by onCreateView. Rows are shown or hidden purely from the amounts, and
     * every label is rewritten on each call, so hidden rows still carry the latest values.
     */
    public void setData(double totalPrice, double mjPrice, double couponPrice, double totalDiscounts, double endPrice, String vipInfoStr, double vipExclusivePriceSum){
        // Exact comparison with zero: 0.0 hides the full-reduction row, while any other value,
        // negative included, shows it.
        if (mjPrice == 0) {
            rlMj.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlMj, View.GONE);
        }else {
            rlMj.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlMj, View.VISIBLE);
        }

        if (couponPrice == 0) {
            rlCoupon.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlCoupon, View.GONE);
        }else {
            rlCoupon.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlCoupon, View.VISIBLE);
        }

        // The member row needs all three conditions. For example, a label with a sum of 5.0 stays
        // hidden for a non-member, and a member with a sum of 0 also sees no row.
        if (!StringUtils.isEmpty(vipInfoStr) && vipExclusivePriceSum > 0 && MemberUtils.isMember()) {
            rlVipExclusivePrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlVipExclusivePrice, View.VISIBLE);
        } else {
            rlVipExclusivePrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlVipExclusivePrice, View.GONE);
        }
        // Each amount is passed through CalculateTools.saveDoubleNumber and placed into the
        // pattern; deduction rows get a leading "- ".
        tvTotalPrice.setText(MessageFormat.format("¥ {0}", CalculateTools.saveDoubleNumber(totalPrice)));
        tvMjPrice.setText(MessageFormat.format("- ¥ {0}", CalculateTools.saveDoubleNumber(mjPrice)));
        tvCouponPrice.setText(MessageFormat.format("- ¥ {0}", CalculateTools.saveDoubleNumber(couponPrice)));
        // A null or empty label is written as "" so no earlier title stays on screen.
        tvVipExclusivePriceTitle.setText(StringUtils.isEmpty(vipInfoStr) ? "" : vipInfoStr);
        tvVipExclusivePrice.setText(MessageFormat.format("- ¥ {0}", CalculateTools.saveDoubleNumber(vipExclusivePriceSum)));
        // The total discount and the final amount are shown exactly as passed; this method does
        // not derive them from the other amounts, so the caller must keep them consistent.
        tvDiscounts.setText(MessageFormat.format("- ¥ {0}", CalculateTools.saveDoubleNumber(totalDiscounts)));
        tvTotal.setText(MessageFormat.format("¥ {0}", CalculateTools.saveDoubleNumber(endPrice)));
    }

    /**
     * Notified after this fragment's dialog closes; it is a different interface from the dialog's
     * own listener of the same name.
     */
    public interface OnDismissDialogListener{
        void dismiss();
    }

    /**
     * Contract for a host that toggles this panel; its parameters mirror show, and nothing in this
     * class implements it.
     */
    public interface ShoppingDetailsCallBack {
        void toggleDialog(boolean isShow,double totalPrice, double mjPrice, double couponPrice, double totalDiscounts, double endPrice,String vipInfoStr, double vipExclusivePriceSum);
        boolean isHide();
        void dismiss();
    }

    /**
     * The data is filled before the dialog opens, so it never appears with the previous values.
     */
    public void show(double totalPrice, double mjPrice, double couponPrice, double totalDiscounts, double endPrice, String vipInfoStr, double vipExclusivePriceSum){
        setData(totalPrice, mjPrice, couponPrice, totalDiscounts, endPrice,vipInfoStr, vipExclusivePriceSum);
        bottomYDialog.show();
    }

    public void dismiss(){
        bottomYDialog.dismiss();
    }
    /**
     * The flag is passed unchanged to the dialog's dismiss(boolean).
     */
    public void dismiss(boolean isTriggerListener){
        bottomYDialog.dismiss(isTriggerListener);
    }

    /**
     * Delegates to the dialog, so it requires the view to have been created.
     */
    public boolean isHide(){
        return bottomYDialog.isHide();
    }

    public void setOnDismissDialogListener(OnDismissDialogListener onDismissDialogListener) {
        this.onDismissDialogListener = onDismissDialogListener;
    }

    /**
     * Called by the dialog as its dismiss listener; it does nothing when the host registered no
     * listener.
     */
    @Override
    public void onDismiss() {
        if (onDismissDialogListener != null) {
            onDismissDialogListener.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, bracketing the framework work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before the framework pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        // The resume and start overrides below only bracket their super calls with tracing calls
        // and add no page behaviour.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment");
        super.onResume();
        VdsAgent.onFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.ks.kaishustory.pages.shopping.fragment.ShoppingCarDiscountsDetailsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
