/*
 * Shows a vertical, single-choice list of payment ways for a membership package and keeps the
 * choice in a PayWayViewBiz helper. notifyPayWayAdapter hides the list for a null package, or
 * feeds the adapter pay models built from it; taps return through onCheck, which moves the check
 * mark and stores the pay type. The helper is dropped on detach and rebuilt on attach, so getBiz
 * returns null while detached.
 */
package com.ks.kaishustory.kspay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.kspayimpl.adapter.MemberJoinPayWayAdapter;

public class PayWayView extends RecyclerView implements MemberJoinPayWayAdapter.OnPayCheckListener {

    private MemberJoinPayWayAdapter adapter;
    private PayWayViewBiz biz;

    public PayWayView(Context context) {
        super(context);
        init();
    }

    public PayWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        biz = new PayWayViewBiz();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter());
    }


    /**
     * A null package hides the view and leaves the adapter's data as it was; each visibility
     * change is also reported to VdsAgent.
     */
    public void notifyPayWayAdapter(MemberOpenPageBean.VipPackageBean mVipPackageBean) {
        if (mVipPackageBean == null) {
            setVisibility(GONE);
            VdsAgent.onSetViewVisibility(this, GONE);
            return;
        }
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
        adapter().setData(biz.getPayModels(mVipPackageBean));
        biz.setDefaultPayWayType();
    }

    /**
     * Lazily creates the adapter, registering this view as its check listener.
     */
    private MemberJoinPayWayAdapter adapter() {
        if (adapter == null) {
            adapter = new MemberJoinPayWayAdapter(getContext(), this);
        }

        return adapter;
    }


    @Override
    public void onCheck(PayWayViewBiz.PayModel payModel, int position) {
        // Acts only when the tapped row is unchecked and position is inside the model list, so
        // tapping the current choice does nothing; after clearCheckModel the assignment always
        // sets true.
        if (!payModel.isCheck
                && biz.getPayModels() != null
                && biz.getPayModels().size() > position) {
            biz.clearCheckModel();
            biz.getPayModels().get(position).isCheck = !payModel.isCheck;
            biz.setPayType(payModel.payWayType);
            adapter().notifyDataSetChanged();
        }

    }

    public PayWayViewBiz getBiz() {
        return biz;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (biz == null) {
            biz = new PayWayViewBiz();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Biz is detached and set to null here; it is created again when the view is
        // attached again.
        adapter = null;
        if (biz != null) {
            biz.detach();
        }
        biz = null;
    }
}
