/*
 * Lists payment channels in a RecyclerView, with each row showing an icon, a name, an optional
 * inside label and a checked or unchecked marker. The marker is taken from the model's isCheck.
 * The adapter only reports taps through OnPayCheckListener and never changes isCheck itself. The
 * caller must update the models and call setData for the marker to move. A null list shows no
 * rows.
 */
package com.ks.kaishustory.kspay.kspayimpl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.view.PayWayViewBiz;

import java.util.List;

public class MemberJoinPayWayAdapter extends RecyclerView.Adapter<MemberJoinPayWayAdapter.PayWayHolder> {
    private List<PayWayViewBiz.PayModel> payModels;
    private Context context;
    private OnPayCheckListener onPayCheckListener;

    public MemberJoinPayWayAdapter(Context context, OnPayCheckListener onPayCheckListener){
        // Starts with no data; getItemCount reports 0 until setData supplies a list.
        this(context, null, onPayCheckListener);
    }

    public MemberJoinPayWayAdapter(Context context, List<PayWayViewBiz.PayModel> payModels, OnPayCheckListener onPayCheckListener) {
        this.context = context;
        this.payModels = payModels;
        this.onPayCheckListener = onPayCheckListener;
    }

    public void setData(List<PayWayViewBiz.PayModel> payModels){
        this.payModels = payModels;
        // Redraws every row, because the new list may differ in size and in which model is
        // checked.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayWayHolder(LayoutInflater.from(context).inflate(R.layout.item_pay_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        holder.bindData(payModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return payModels != null ? payModels.size() : 0;
    }

    class PayWayHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView ivPayIcon;
        TextView tvPayName;
        TextView tvPayNameInside;
        View viewCheck;
        PayWayHolder(@NonNull View itemView) {
            super(itemView);
            ivPayIcon = itemView.findViewById(R.id.iv_pay_icon);
            tvPayName = itemView.findViewById(R.id.tv_pay_name);
            tvPayNameInside = itemView.findViewById(R.id.tv_pay_way_inside);
            viewCheck = itemView.findViewById(R.id.view_check);
        }

        void bindData(PayWayViewBiz.PayModel payModel, final int position){
            if (payModel == null) return;
            ivPayIcon.setImageResource(payModel.payWayResId);
            tvPayName.setText(payModel.payWayName);
            // Pay way types that show the inside label
            switch (payModel.payWayType) {
                // Only these five type codes show the inside label; every other type hides it with
                // GONE, which also removes its space.
                case 100:
                case 101:
                case 102:
                case 103:
                case 106:
                    tvPayNameInside.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvPayNameInside.setVisibility(View.GONE);
            }

            // The marker is just a background drawable chosen from isCheck on each bind.
            if (payModel.isCheck) {
                viewCheck.setBackgroundResource(R.drawable.feedback_select);
            } else {
                viewCheck.setBackgroundResource(R.drawable.feedback_unselect);
            }

            // Passes the model and its position at bind time; with no listener set, a tap changes
            // nothing.
            itemView.setOnClickListener(v -> {
                if (onPayCheckListener != null){
                    onPayCheckListener.onCheck(payModel, position);
                }
            });
        }

    }

    public interface OnPayCheckListener{
        void onCheck(PayWayViewBiz.PayModel payModel, int position);
    }
}
