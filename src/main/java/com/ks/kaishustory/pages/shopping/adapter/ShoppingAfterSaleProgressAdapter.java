/*
 * Shows a refund's progress steps as a vertical timeline. setListData flags the first step as
 * current and hands the list to the base adapter. convert then styles each row from that flag and
 * from the row's position. The current step gets an orange title, a larger selected dot and a
 * visible spacer, while every other step gets a grey title and a smaller default dot. The
 * connector line is hidden only on the last row.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingRefundProgressResultData;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.List;

/**
 * 注释：退款进度条的适配器
 */
public class ShoppingAfterSaleProgressAdapter extends BaseQuickAdapter<ShoppingRefundProgressResultData.RefundProgressItemBean, BaseViewHolder> {

    private Context mContext;

    /**
     * The base adapter starts with no data; rows only appear once setListData supplies a list.
     */
    public ShoppingAfterSaleProgressAdapter(Context context) {
        super(R.layout.shopping_adapter_aftersale_progress_item, null);
        mContext = context;
    }

    /**
     * Sets the current flag on element 0 by changing the caller's bean, so the newest step is
     * expected first. This method never clears the flag on other items. A null or empty list skips
     * the flagging but is still passed to setNewData.
     */
    public void setListData(List<ShoppingRefundProgressResultData.RefundProgressItemBean> allTradeCategory){
        if(allTradeCategory != null && allTradeCategory.size() > 0){
            ShoppingRefundProgressResultData.RefundProgressItemBean allTradeCategoryItem = allTradeCategory.get(0);
            allTradeCategoryItem.setCurrent(true);
        }
        setNewData(allTradeCategory);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingRefundProgressResultData.RefundProgressItemBean item, int position) {
		
        String operator = item.getOperator();
        String text = item.getText();
        String time = item.getTime();
        TextView tv_cycle_title = helper.getView(R.id.tv_cycle_title);
        tv_cycle_title.setText(text);
        TextView tv_cycle_desc = helper.getView(R.id.tv_cycle_desc);
        tv_cycle_desc.setText("经办人：" + operator);
        TextView tvTime = helper.getView(R.id.tvTime);
        tvTime.setText(time);
        ImageView iv_round = helper.getView(R.id.iv_round);
        // The dot's own layout params object is edited in place and then set again on the view, so
        // the new width and height take effect on rows that were sized differently before.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_round.getLayoutParams();
        if (item.isCurrent()) {
            tv_cycle_title.setTextColor(Color.parseColor("#ffac2d"));
            ((ImageView) helper.getView(R.id.iv_round)).setImageResource(R.drawable.shopping_refund_progress_item_select);
            View blank = helper.getView(R.id.blank);
            blank.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(blank, View.VISIBLE);
            // Sizes are given in dp and converted to pixels by ScreenUtil. The current dot is 17dp
            // and the others are 10dp, both square.
            params.width = ScreenUtil.dp2px(17);
            params.height = ScreenUtil.dp2px(17);
            ImageView iv_round1 = helper.getView(R.id.iv_round);
            iv_round1.setLayoutParams(params);
        } else {
            tv_cycle_title.setTextColor(Color.parseColor("#9b9b9b"));
            ((ImageView) helper.getView(R.id.iv_round)).setImageResource(R.drawable.shopping_refund_progress_item_default);
            // The blank spacer is hidden for non-current rows and shown again in the current
            // branch, so a recycled row gets the right spacer for its step.
            View blank = helper.getView(R.id.blank);
            blank.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(blank, View.GONE);
            params.width = ScreenUtil.dp2px(10);
            params.height = ScreenUtil.dp2px(10);
            ImageView iv_round1 = helper.getView(R.id.iv_round);
            iv_round1.setLayoutParams(params);
        }
		
        // For three steps only position 2 hides the line. Both branches set visibility explicitly,
        // because a recycled row may carry the opposite state from its earlier position.
        if(position == getData().size() - 1){
            View line = helper.getView(R.id.line);
            line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(line, View.GONE);
        }
        else{
            View line = helper.getView(R.id.line);
            line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(line, View.VISIBLE);
        }
    }
}
