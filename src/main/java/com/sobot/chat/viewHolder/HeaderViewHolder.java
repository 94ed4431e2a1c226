/*
 * Holds an order's title-row views, looked up once per holder so that rebinding a recycled row
 * skips findViewById.
 */
package com.sobot.chat.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sobot.chat.R;

/** Title row of an order: number, pay status and time. */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public View layout_root;
    public TextView tv_order_num;
    public TextView tv_order_status;
    public TextView tv_order_title_time;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated layout lacks that id, so the layout must define
        // all four.
        layout_root = itemView.findViewById(R.id.layout_root);
        tv_order_num = itemView.findViewById(R.id.tv_order_num);
        tv_order_status = itemView.findViewById(R.id.tv_order_status);
        tv_order_title_time = itemView.findViewById(R.id.tv_order_title_time);
    }
}
