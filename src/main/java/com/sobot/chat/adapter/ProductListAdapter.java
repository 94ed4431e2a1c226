/*
 * Shows a customer's orders in a RecyclerView as header, product and view-more rows, plus an
 * optional loading footer at the end. Each order entry carries its own item type, which
 * getItemViewType passes through and onCreateViewHolder maps to a holder; onBindViewHolder then
 * fills that holder from the same list position. setNewData or addData fill the list, setLoadMore
 * turns the footer on, and loadComplete marks it finished. Tapping a product row formats that
 * order as text and hands it to the message callback, which view-more rows also receive.
 */
package com.sobot.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sobot.chat.R;
import com.sobot.chat.data.SobotChatOrderBean;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.chat.viewHolder.FootViewHolder;
import com.sobot.chat.viewHolder.HeaderViewHolder;
import com.sobot.chat.viewHolder.ItemViewHolder;
import com.sobot.chat.viewHolder.ViewMoreHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class ProductListAdapter extends RecyclerView.Adapter {

    /**
     * Rows backing the adapter; setNewData keeps the caller's list object itself, so a later
     * addData appends to that same list.
     */
    private List<SobotChatOrderBean.OrderDataViewModule> mOrderList = new ArrayList<>();
    /**
     * Receives the order text from product-row taps and is passed on to view-more rows; while it
     * is null, taps send nothing.
     */
    private SobotMsgAdapter.SobotMsgCallBack mMsgCallBack;
    /**
     * When true, one extra footer row follows the orders, but only while the list is non-empty.
     */
    private boolean mEnableLoadmore;
    /**
     * Set by loadComplete and cleared by setLoadMore; read only when the footer is bound.
     */
    private boolean mLoadMoreComplete;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 come from each entry's getItemType and 100 is the footer type from
        // getItemViewType; any other type yields no holder.
        if (viewType == 1) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kaishu_order_title, null));
        } else if (viewType == 2) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kaishu_customer_item_product, null));
        } else if (viewType == 3) {
            return new ViewMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kaishu_order_load_more, null));
        } else if (viewType == 100) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kaishu_load_more_empty, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions with no order behind them, such as the footer slot at index size(), end here;
        // only the footer is filled in.
        if (mOrderList == null || mOrderList.size() == 0
                || mOrderList.size() <= position) {
            // The footer first shows its spinner, then switches to its finished state if
            // loadComplete has run; with 3 orders, for example, the footer sits at position 3.
            if (mOrderList.size() == position && holder instanceof FootViewHolder) {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                footViewHolder.visibleLoading(true);
                if (mLoadMoreComplete) {
                    footViewHolder.visibleLoading(false);
                    footViewHolder.loadComplete();
                }
            }
            return;
        }

        final SobotChatOrderBean.OrderDataViewModule order = mOrderList.get(position);
        // 5dp converted to pixels, used for every margin set below.
        int dp_5 = ScreenUtils.dip2px(holder.itemView.getContext(), 5);

        if (order == null) return;
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tv_order_num.setText(headerHolder.tv_order_num.getContext().getString(R.string.kaishu_order_num, order.getOrderNo()));
            headerHolder.tv_order_status.setText(order.getPayStatus());
            if(!TextUtils.isEmpty(order.getDisplayOrderTime())){
                TextView tvOrderTitleTime = headerHolder.tv_order_title_time;
                tvOrderTitleTime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvOrderTitleTime, View.VISIBLE);
                headerHolder.tv_order_title_time.setText(order.getDisplayOrderTime());
            }else {
                TextView tvOrderTitleTime = headerHolder.tv_order_title_time;
                tvOrderTitleTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvOrderTitleTime, View.GONE);
            }
            // Only the first header gets a top margin, so the list starts 5dp below its edge while
            // later headers have no top gap.
            if (position == 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerHolder.layout_root.getLayoutParams();
                layoutParams.setMargins(dp_5, dp_5, dp_5, 0);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerHolder.layout_root.getLayoutParams();
                layoutParams.setMargins(dp_5, 0, dp_5, 0);
            }
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final Context context = itemHolder.iv_order_img.getContext();
            // Without an icon URL, the image falls back to a res URI built from the id of the
            // drawable looked up by name.
            if (!TextUtils.isEmpty(order.getIconUrl())) {
                itemHolder.iv_order_img.setImageURI(Uri.parse(order.getIconUrl()));
            } else {
                itemHolder.iv_order_img.setImageURI(Uri.parse("res://com.ks.kaishustory/" + ResourceUtils.getIdByName(context, "drawable", "default_can_scale_bg")));
            }
            itemHolder.tv_title.setText(order.getProductName());
            // Virtual orders show the order time, hide the quantity and give the product block a
            // bottom margin; other orders show the description and an "x" count such as x2.
            if (order.isVirtualOrder()) {
                itemHolder.tv_order_time.setText(order.getDisplayOrderTime());
                TextView tvProductCount = itemHolder.tv_product_count;
                tvProductCount.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvProductCount, View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.layout_product.getLayoutParams();
                layoutParams.setMargins(dp_5, 0, dp_5, dp_5);
            } else {
                itemHolder.tv_order_time.setText(order.getProductDesc());
                TextView tvProductCount = itemHolder.tv_product_count;
                tvProductCount.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvProductCount, View.VISIBLE);
                itemHolder.tv_product_count.setText("x" + order.getProductCount());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.layout_product.getLayoutParams();
                layoutParams.setMargins(dp_5, 0, dp_5, 0);
            }
            itemHolder.tv_order_price.setText("¥ " + String.valueOf(order.getActualPrice()));
            // Only the last product of an order shows the divider and the order total, and the 5dp
            // bottom margin goes on that total block; other product rows hide both, which matters
            // because holders are reused.
            if (order.isLastProduct()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.layout_summary_price.getLayoutParams();
                layoutParams.setMargins(dp_5, 0, dp_5, dp_5);
                View viewLine = itemHolder.view_line;
                viewLine.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewLine, View.VISIBLE);
                View layoutSummaryPrice = itemHolder.layout_summary_price;
                layoutSummaryPrice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layoutSummaryPrice, View.VISIBLE);
                itemHolder.tv_summary_price.setText(String.valueOf(order.getSummaryPrice()));
            } else {
                View viewLine = itemHolder.view_line;
                viewLine.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewLine, View.GONE);
                View layoutSummaryPrice = itemHolder.layout_summary_price;
                layoutSummaryPrice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutSummaryPrice, View.GONE);
            }
            // The bound order is stored as the tag so the listener reads whichever order this
            // reused view was last bound to.
            itemHolder.itemView.setTag(order);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Entry and exit reporting calls bracket the handler; every return path calls
                    // onClickEventExit, including the early return.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    SobotChatOrderBean.OrderDataViewModule orderModule = (SobotChatOrderBean.OrderDataViewModule) itemHolder.itemView.getTag();
                    if (orderModule == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // Builds the message line by line: order number, time and status first, then
                    // the product lines.
                    StringBuilder builder = new StringBuilder();
                    builder.append(context.getString(R.string.kaishu_msg_order_num) + orderModule.getOrderNo());
                    builder.append("\n");
                    builder.append(context.getString(R.string.kaishu_msg_order_time) + orderModule.getDisplayOrderTime());
                    builder.append("\n");
                    builder.append(context.getString(R.string.kaishu_msg_order_status) + orderModule.getPayStatus());
                    builder.append("\n");
                    // A virtual order gives one product whose shown price is actual plus coupon,
                    // e.g. 20 + 5 gives 25, and whose real price is the actual price; the string
                    // formats get an empty index.
                    if (orderModule.isVirtualOrder()) {
                        builder.append(context.getString(R.string.kaishu_msg_order_product_name, "") + orderModule.getProductName());
                        builder.append("\n");
                        builder.append(context.getString(R.string.kaishu_msg_order_product_show_price, "") + (orderModule.getActualPrice() + orderModule.getCouponPrice()));
                        builder.append("\n");
                        builder.append(context.getString(R.string.kaishu_msg_order_product_real_price, "") + orderModule.getActualPrice());
                    } else {
                        // Physical orders list each detail with a 1-based index passed into the
                        // string formats, then the order total; null details skip straight to the
                        // total.
                        if (orderModule.getOrderDetails() != null) {
                            for (int i = 0; i < orderModule.getOrderDetails().size(); i++) {
                                SobotChatOrderBean.OrderDetail subItem = (SobotChatOrderBean.OrderDetail) orderModule.getOrderDetails().get(i);
                                builder.append(context.getString(R.string.kaishu_msg_order_product_name, String.valueOf(i + 1)) + subItem.getTitle());
                                builder.append("\n");
                                builder.append(context.getString(R.string.kaishu_msg_order_product_show_price, String.valueOf(i + 1)) + subItem.getPrice());
                                builder.append("\n");
                                builder.append(context.getString(R.string.kaishu_msg_order_product_real_price, String.valueOf(i + 1)) + subItem.getPayment());
                                builder.append("\n");
                            }
                        }
                        builder.append(context.getString(R.string.kaishu_msg_order_product_summary_price) + orderModule.getSummaryPrice());
                    }

                    // Without a callback the built text is dropped.
                    if (mMsgCallBack != null) {
                        mMsgCallBack.sendKaishuOrderInfo(builder.toString());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (holder instanceof ViewMoreHolder) {
            ((ViewMoreHolder) holder).setMessageCallBack(mMsgCallBack);
        }
    }

    /**
     * Footer type 100 covers any position at or past the list size while load-more is on;
     * otherwise the entry's own type is used, or 0 for a missing or null entry.
     */
    @Override
    public int getItemViewType(int position) {
        if (mEnableLoadmore && position >= mOrderList.size()) {
            return 100;
        }
        return (position < mOrderList.size() && mOrderList.get(position) != null) ? mOrderList.get(position).getItemType() : 0;
    }

    @Override
    public int getItemCount() {
        if (mOrderList == null) return 0;
        // With the footer the count is size + 1, e.g. 3 orders give 4; an empty list gives 0, so
        // no footer shows until orders arrive.
        return mOrderList.size() == 0 ? 0 : mEnableLoadmore ? mOrderList.size() + 1 : mOrderList.size();
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the list is taken as given and
     * every row refreshes.
     */
    public void setNewData(List<SobotChatOrderBean.OrderDataViewModule> datas) {
        if (datas == null) {
            return;
        }
        mOrderList = datas;
        notifyDataSetChanged();
    }

    public void setMessageCallBack(SobotMsgAdapter.SobotMsgCallBack sobotMsgCallBack) {
        mMsgCallBack = sobotMsgCallBack;
    }

    /**
     * Appends to the current list and refreshes every row, the footer included.
     */
    public void addData(List<SobotChatOrderBean.OrderDataViewModule> datas) {
        if (mOrderList != null) {
            mOrderList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Turning load-more on again clears the finished state so the footer shows its spinner once
     * more; nothing is refreshed here, so the change appears on the next bind.
     */
    public void setLoadMore(boolean enable) {
        mEnableLoadmore = enable;
        mLoadMoreComplete=false;
    }

    /**
     * Only sets the flag; the footer shows its finished state when it is next bound, e.g. after
     * addData or setNewData refreshes the list.
     */
    public void loadComplete() {
        mLoadMoreComplete=true;
    }

}
