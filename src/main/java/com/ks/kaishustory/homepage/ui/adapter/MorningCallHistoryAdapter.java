/*
 * Draws one calendar cell per history entry, showing a weekday label and the day of the month. The
 * current day gets a highlight background and completed days get a check mark. The cell uses only
 * the layout's own views, so onCreateViewHolder wraps it in a plain anonymous ViewHolder.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.adapter.base.RecyclerArrayAdapter;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MoringCallHistoryListData;

public class MorningCallHistoryAdapter extends RecyclerArrayAdapter<MoringCallHistoryListData, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_day_item, parent, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Resources resources = holder.itemView.getContext().getResources();
        TextView tv_week = holder.itemView.findViewById(R.id.tv_week);
        TextView tv_day =  holder.itemView.findViewById(R.id.tv_day);
        ImageView iv_choose =  holder.itemView.findViewById(R.id.iv_choose);

        MoringCallHistoryListData item = getItem(position);
        tv_week.setText(getCurrentWeek(item.week));
        tv_day.setText(getCurrentDay(item.dateStr));

        // Background and check mark are set in both branches, so a recycled cell never keeps the
        // previous entry's highlight or mark.
        if(item.currentDay){
            tv_day.setBackground(resources.getDrawable(R.drawable.shape_morningcall_history_check_bg));
        }else{
            tv_day.setBackground(null);
        }

        if(item.complete){
            iv_choose.setVisibility(View.VISIBLE);
            iv_choose.setImageDrawable(resources.getDrawable(R.drawable.morningcall_check));
        }else {
            iv_choose.setVisibility(View.GONE);
        }

    }

    /**
     * yyyy-mm-dd  ---》  返回dd显示到日历上
     */
    public static String getCurrentDay(String dateStr) {
        if(TextUtils.isEmpty(dateStr)) return "";

        // The string must split on "-" into exactly three parts, and any other count gives an
        // empty string. The third part is returned as-is, so a zero-padded day keeps its leading
        // zero.
        String[] split = dateStr.split("-");
        if(split == null || split.length != 3) return "";

        return split[2];
    }

    private String getCurrentWeek(int week) {
        // 1 maps to 日 (Sunday) and 2 through 7 map to 一 through 六 (Monday to Saturday); any other
        // value falls back to 一.
        switch (week){
            case 1:
                return "日";
            case 2:
                return "一";
            case 3:
                return "二";
            case 4:
                return "三";
            case 5:
                return "四";
            case 6:
                return "五";
            case 7:
                return "六";
        }

        return "一";
    }
}
