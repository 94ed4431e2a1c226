/*
 * Shows card rights in an AdapterView, with one row per right holding its light icon (loaded
 * through Fresco) and its title. Rows are recycled: a ViewHolder stored in the view's tag keeps
 * the found child views, so findViewById runs only when a row is first inflated.
 */
package com.ks.kaishustory.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.List;

public class MemberOpenRightAdapter extends BaseAdapter {


    private Context mContext;
    private List<MemberOpenPageBean.VipRightsBean.CardRightsBean> mList;

    public MemberOpenRightAdapter(Context mContext, List<MemberOpenPageBean.VipRightsBean.CardRightsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used as is, so it must not be null here.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item layout's root
            // are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.member_open_member_right_item, null);
            holder.icon = view.findViewById(R.id.iv_icon);
            holder.title = view.findViewById(R.id.tv_right_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImagesUtils.bindFresco(holder.icon, mList.get(i).getLightIcon());
        holder.title.setText(mList.get(i).getTitle());
        return view;
    }

    static class ViewHolder {
        public SimpleDraweeView icon;
        public TextView title;
    }
}
