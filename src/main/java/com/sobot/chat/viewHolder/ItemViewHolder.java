/*
 * Holds the views of one product row of an order, including the summary-price block and divider
 * that sit under it.
 */
package com.sobot.chat.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sobot.chat.R;

/** Product row of an order, with the order's summary under its last product. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fresco image view for the product picture.
     */
    public SimpleDraweeView iv_order_img;
    public TextView tv_title;
    public TextView tv_order_time;
    public TextView tv_product_count;
    public TextView tv_order_price;
    public TextView tv_summary_price;
    public View layout_product;
    /**
     * Container of the summary price, so the whole block can be shown or hidden together.
     */
    public View layout_summary_price;
    public View view_line;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // All nine views are resolved once here; an id missing from the layout leaves its field
        // null, and the failure only shows at binding.
        iv_order_img = itemView.findViewById(R.id.iv_order_img);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_order_time = itemView.findViewById(R.id.tv_order_time);
        tv_product_count = itemView.findViewById(R.id.tv_product_count);
        tv_order_price = itemView.findViewById(R.id.tv_order_price);
        tv_summary_price = itemView.findViewById(R.id.tv_summary_price);
        layout_product = itemView.findViewById(R.id.layout_product);
        layout_summary_price = itemView.findViewById(R.id.layout_summary_price);
        view_line = itemView.findViewById(R.id.view_line);
    }
}
