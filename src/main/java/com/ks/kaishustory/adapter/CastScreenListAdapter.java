/*
 * Shows the discovered screen-cast devices as a list, one row per device. The base adapter
 * inflates the row layout passed to super and calls convert for each item.
 */
package com.ks.kaishustory.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.ks_base.R;

/**
 * @Description:投屏列表
 */
public class CastScreenListAdapter  extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

    public CastScreenListAdapter() {
        super(R.layout.cast_screen_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item, int position) {

        TextView itemView = helper.getView(R.id.tvCastScreenItem);

        // Rows whose item or name is null are not touched. The item is stored as the row tag so
        // that click handlers can read the device back from the view.
        if(item != null && item.getName() != null){
            itemView.setText(item.getName());
            helper.itemView.setTag(item);
            // Devices whose isConnect is true use color82ce6a, and all others use color494949.
            if(item.isConnect()){
                itemView.setTextColor(ContextCompat.getColor(mContext,R.color.color82ce6a));
            }else{
                itemView.setTextColor(ContextCompat.getColor(mContext,R.color.color494949));
            }
        }
    }
}
