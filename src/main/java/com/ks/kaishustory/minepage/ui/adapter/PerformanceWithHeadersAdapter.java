/*
 * Binds a list of monthly score entries under sticky year headers. Each row shows the month and
 * the total price, and getHeaderId groups rows into headers.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.adapter.headerutil.PerformanceStickyRecyclerHeadersAdapter;
import com.ks.kaishustory.bean.PerformanceListBean;
import com.ks.kaishustory.minepage.R;

public class PerformanceWithHeadersAdapter extends RecyclerArrayAdapter<PerformanceListBean.PerformanceItem.ScoresBean,RecyclerView.ViewHolder>
            implements PerformanceStickyRecyclerHeadersAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_item_view, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView1 = (TextView) holder.itemView.findViewById(R.id.item_performance_month_tv) ;
        // Example: month 3 gives "3月", and totalprice 12.5 on the next line gives "¥12.5".
        textView1.setText(String.format("%s月",getItem(position).month));
        TextView textView2 = (TextView) holder.itemView.findViewById(R.id.item_performance_price_tv) ;
        textView2.setText(String.format("¥%s",getItem(position).totalprice));
    }

    /**
     * The id is the character code of the first character of tempMonth, so rows whose tempMonth
     * values start with the same character share a header. Example: "2019…" gives '2', which is
     * 50. tempMonth must be non-null and non-empty.
     */
    @Override
    public long getHeaderId(int position) {
        // 以tempMonth的首字符作为header分组id
        return getItem(position).tempMonth.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_item_header, parent, false)) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((TextView) holder.itemView).setText(String.format("%s年",getItem(position).showYear));
    }
}
