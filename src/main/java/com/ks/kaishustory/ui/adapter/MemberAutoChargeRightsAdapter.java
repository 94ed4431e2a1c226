/*
 * Feeds a list-style view with membership auto-renewal rights, one row per right showing its icon
 * (loaded through Fresco) and its name. The caller supplies the list and a flag that chooses
 * dialog mode. getCount caps how many rows the view asks for, so getView and getItem only see
 * positions below that cap.
 */
package com.ks.kaishustory.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.data.protocol.MemberAutoChargeRightBean;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.List;

/**
 * 自动续费权益适配器
 */
public class MemberAutoChargeRightsAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberAutoChargeRightBean.RightsBean> mList;
    /**
     * When true, at most three rights are shown; otherwise at most four.
     */
    private boolean isDialogAdapter = false;

    public MemberAutoChargeRightsAdapter(Context context, List<MemberAutoChargeRightBean.RightsBean> list, boolean isDialogAdapter) {
        mContext = context;
        mList = list;
        this.isDialogAdapter = isDialogAdapter;
    }

    @Override
    public int getCount() {
        // Example: a list of 5 rights gives 3 rows in dialog mode and 4 otherwise. A list of 2
        // gives 2 rows in both modes.
        if (isDialogAdapter) {
            return mList.size() > 3 ? 3 : mList.size();
        } else {
            return mList.size() > 4 ? 4 : mList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberAutoChargeRightsAdapter.ViewHolder holder = null;
        View v = null;
        // A recycled row already carries its ViewHolder as its tag, so the child views are looked
        // up only when a row is newly inflated.
        if (convertView == null) {
            holder = new MemberAutoChargeRightsAdapter.ViewHolder();
            v = LayoutInflater.from(mContext).inflate(com.ks.kaishustory.member.R.layout.member_open_member_right_item, null);
            holder.icon = (SimpleDraweeView) v.findViewById(com.ks.kaishustory.member.R.id.iv_icon);
            holder.title =  v.findViewById(com.ks.kaishustory.member.R.id.tv_right_name);
            v.setTag(holder);
        } else {
            holder = (MemberAutoChargeRightsAdapter.ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Both views are rebound on every call, because a recycled row still shows the data of its
        // previous position.
        ImagesUtils.bindFresco(holder.icon, mList.get(position).getIconLightUrl());
        holder.title.setText(mList.get(position).getRightsName());

        return v;
    }

    static class ViewHolder {
        public SimpleDraweeView icon;
        public TextView title;
    }
}
