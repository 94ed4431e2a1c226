/*
 * Draws logistics tracking entries as a vertical timeline, each row showing an entry's description
 * and time with connector views above and below its icon. The first row drops the top connector
 * and uses its own icon, text color and 2dp padding, while later rows use 5dp padding. The last
 * row drops the bottom connector. setListData replaces the entries and redraws all rows.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ColorUtil;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.List;

/**
 * Description: 物流详情项对象
 */
public class ShoppingExpressDetailItemAdapter extends BaseQuickAdapter<ShoppingExpress.ResultListBean,BaseViewHolder> {
    private Context mContext;
    public ShoppingExpressDetailItemAdapter(Context context) {
        super(R.layout.shopping_adapter_express_detail_item, null);
        this.mContext=context;
    }

    public void setListData(List<ShoppingExpress.ResultListBean> list) {
        setNewData(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingExpress.ResultListBean bean, int position) {
        // A null entry returns at once, so its recycled row keeps its previous content.
        if (bean == null)
            return;
        View view_top=helper.getView(R.id.view_top);
        TextView tv_desc=helper.getView(R.id.tv_desc);
        TextView tv_time=helper.getView(R.id.tv_time);
        tv_desc.setText(bean.getContext());
        tv_time.setText(bean.getTime());
        View view_bottom=helper.getView(R.id.view_bottom);
        ImageView iv_icon=helper.getView(R.id.iv_icon);
        ViewGroup.LayoutParams param=iv_icon.getLayoutParams();
        // Position 0 is the top of the timeline, styled differently from every later row; each
        // branch sets visibility, icon and color so recycled rows never carry the other style.
        if(position==0){
            // Padding changes only when the icon already has layout params; otherwise the padding
            // from the previous bind stays.
            if(param!=null) {
                iv_icon.setPadding(ScreenUtil.dp2px(2),ScreenUtil.dp2px(2),ScreenUtil.dp2px(2),ScreenUtil.dp2px(2));
            }
            view_top.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_top, View.GONE);
            iv_icon.setImageResource(R.drawable.icon_receive_3x);
            tv_desc.setTextColor(ColorUtil.parserColor("#ffac2d"));
        }else {
            if(param!=null) {
                iv_icon.setPadding(ScreenUtil.dp2px(5),ScreenUtil.dp2px(5),ScreenUtil.dp2px(5),ScreenUtil.dp2px(5));
            }
            view_top.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_top, View.VISIBLE);
            iv_icon.setImageResource(R.drawable.icon_logistics_default_3x);
            tv_desc.setTextColor(ColorUtil.parserColor("#9b9b9b"));
        }

        // With a single entry, that row is both position 0 and size minus one, so it hides both
        // connectors.
        if(position==getData().size()-1){
            view_bottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_bottom, View.GONE);
        }else {
            view_bottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_bottom, View.VISIBLE);
        }
    }

    /**
     * 绑定点击事件
     */
    public  BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };
}
