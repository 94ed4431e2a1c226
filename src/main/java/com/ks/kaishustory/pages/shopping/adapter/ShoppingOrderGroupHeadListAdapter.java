/*
 * Shows up to six group-buy participant avatars in a RecyclerView, where each entry is an image
 * URL or a "wait" marker for an open slot. setListData appends that marker while the group is
 * incomplete, trims the list to six and refreshes; onBindViewHolder draws the marker from a local
 * drawable and URLs through Fresco, and shows the label view only on the first item.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderGroupHeadListAdapter extends RecyclerView.Adapter<ShoppingOrderGroupHeadListAdapter.MyGroupViewHolder> {
    private Context mContext;
    private List<String> mListData;
    /**
     * Fixed at construction; decides whether setListData appends the wait marker.
     */
    private boolean isGroupOk;//是否组团成功

    private static final String KEY_WAIT="wait";//等待拼团占位符

    public ShoppingOrderGroupHeadListAdapter(Context context, boolean isGroupOk) {
        this.mContext = context;
        this.isGroupOk = isGroupOk;
    }


    /**
     * 只保留前6个，如果最后一个是wait，截取后会被去掉
     */
    private List<String> getSpitList(List<String> list){
        // Requires at least six elements; it is only called when the list holds more than six.
        List<String> datas=new ArrayList<>();
        for(int i=0;i<6;i++){
            datas.add(list.get(i));
        }
        return datas;

    }

    public List<String> getListData() {
        return mListData;
    }

    public void setListData(List<String> listData) {
        // Null or empty input is ignored, leaving the previous data and display unchanged.
        if(listData==null||listData.isEmpty()){
            return;
        }
        //未成团时补上等待占位
        if(!isGroupOk){
            // The marker is appended to the caller's list itself: three avatars become four
            // entries.
            listData.add(KEY_WAIT);
        }

        // Six avatars plus the marker make seven, so the first six are kept and the marker drops
        // off; four avatars plus the marker make five, kept whole.
        if(listData.size()>6){
            this.mListData = getSpitList(listData);
        }else{
            this.mListData = listData;
        }

        notifyDataSetChanged();
    }

    @Override
    public MyGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_group_head, parent, false));
    }

    @Override
    public void onBindViewHolder(MyGroupViewHolder holder, int position) {
        if(mListData == null || mListData.isEmpty()) {
            return;
        }
        String head = mListData.get(position);

        // Empty entries skip image binding and the label toggle.
        if (TextUtils.isEmpty(head)) {
            return;
        }
        if(KEY_WAIT.equals(head)){
            holder.headIv.setActualImageResource(R.drawable.ic_item_order_grouphead_wait);
        }else{
            ImagesUtils.bindFresco(holder.headIv, head);
        }
        // The label is explicitly hidden on every other position because holders are recycled.
        if (position == 0) {
            holder.groupTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.groupTv, View.VISIBLE);
        } else {
            holder.groupTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.groupTv, View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Until setListData has accepted data the list is null and no rows are shown.
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }
        return mListData.size();
    }

    class MyGroupViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView headIv;
        private TextView groupTv;

        MyGroupViewHolder(View view) {
            super(view);
            headIv = view.findViewById(R.id.item_order_grouphead_iv);
            groupTv = view.findViewById(R.id.item_order_grouphead_tv);
        }
    }

}
