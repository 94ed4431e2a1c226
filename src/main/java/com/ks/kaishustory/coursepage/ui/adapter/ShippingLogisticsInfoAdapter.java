/*
 * Renders logistics tracking entries as a vertical timeline, one row per entry with its text and
 * time. For each row, convert picks which connector lines and which dot to show from the position,
 * and gives the position-1 row a darker text color. Before any color change it saves the text
 * view's original colors on the view itself, so a row recycled from position 1 can be switched
 * back.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;
import com.ks.kaishustory.coursepage.ui.activity.ShippingLogisticsInfoActivity;
import com.ks.kaishustory.view.IconTextSpan;

public class ShippingLogisticsInfoAdapter extends BaseQuickAdapter<MyLogisticsInfo.DataBean, BaseViewHolder> {

    private IconTextSpan mDefaultIcon;

    public ShippingLogisticsInfoAdapter() {
        super(R.layout.item_logistics_info);
    }

    @Override
    protected void convert(BaseViewHolder viewholder, MyLogisticsInfo.DataBean item,int position) {

        // The top connector shows only above position 1. The bottom one is hidden on the row whose
        // position equals the data size, which is 3 for a three-entry list.
        viewholder.setVisible(R.id.v_top,position>1);
        viewholder.setVisible(R.id.v_bottom,position != getData().size());
        // Position 1 shows the enabled dot and every other row shows the disabled one.
        viewholder.setGone(R.id.iv_point_enable,position == 1);
        viewholder.setGone(R.id.iv_point_disable,position != 1);
        viewholder.setText(R.id.tv_logistics_info,item.context);
        viewholder.setText(R.id.tv_logistics_date,item.time);

        // The darker text is set only at position 1; other rows get the layout's original color back.
        rememberDefaultTextColor(viewholder.getView(R.id.tv_logistics_info));
        rememberDefaultTextColor(viewholder.getView(R.id.tv_logistics_date));
        if (position == 1){
            Context context = KaishuApplication.getContext();
            viewholder.setTextColor(R.id.tv_logistics_info,context.getResources().getColor(R.color.gray_4a4a4a));
            viewholder.setTextColor(R.id.tv_logistics_date,context.getResources().getColor(R.color.gray_4a4a4a));
        } else {
            restoreDefaultTextColor(viewholder.getView(R.id.tv_logistics_info));
            restoreDefaultTextColor(viewholder.getView(R.id.tv_logistics_date));
        }
    }

    private void rememberDefaultTextColor(TextView textView) {
        // Saves the colors only the first time, while the view still has its layout colors; saving
        // again after a position-1 bind would store the dark color. The id is used only as a tag
        // key.
        if (textView.getTag(R.id.tv_logistics_info) == null) {
            textView.setTag(R.id.tv_logistics_info, textView.getTextColors());
        }
    }

    private void restoreDefaultTextColor(TextView textView) {
        textView.setTextColor((ColorStateList) textView.getTag(R.id.tv_logistics_info));
    }

    public OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
        }
    };

    private void onItemClick(View view , int position){
        view.getTag();
    }

    private ShippingLogisticsInfoActivity getActivity(){
        return (ShippingLogisticsInfoActivity) mContext;
    }

}
