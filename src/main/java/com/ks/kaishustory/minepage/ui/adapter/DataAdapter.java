/*
 * Lists recorded analytics events, one row each, showing the user id, page code, event name,
 * source, time and parameters. The source and parameters are stored as Base64 and decoded to UTF-8
 * text for display, and the parameters are split on commas onto separate lines. The time appears
 * both as the raw value and formatted down to milliseconds. A long press on a row builds a text
 * summary of that event from its tag and opens the system share chooser. setNewDatas swaps the
 * whole list and redraws every row.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.Base64Local;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "DataAdapter";
    /**
     * May be null; getItemCount then reports 0. The list passed in is stored as the same
     * reference.
     */
    private List<AnalysisEventItem> mDataItems;


    public DataAdapter(List<AnalysisEventItem> dataItems) {
        this.mDataItems = dataItems;
    }

    /**
     * This replaces the list reference and redraws all rows, with no per-item diff.
     */
    public void setNewDatas(List<AnalysisEventItem> datas) {
        this.mDataItems = datas;
        notifyDataSetChanged();
    }

    public List<AnalysisEventItem> getData() {
        return mDataItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_point_data, viewGroup, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // A null item returns before anything is set, so a recycled row keeps its previous texts
        // and tag.
        AnalysisEventItem eventItem = mDataItems.get(i);
        LogUtil.d(TAG, "bindViewHolder " + eventItem);
        if (eventItem == null) return;
        DataHolder dataHolder = (DataHolder) viewHolder;
        dataHolder.tv_userId.setText("uid: " + eventItem.userid);
        dataHolder.tv_page_code.setText("pageCode: " + eventItem.page);
        dataHolder.tv_event_name.setText("event: " + eventItem.event);
        String sourceResult = "";
        // The source is shown only when it is non-empty and decodes to at least one byte.
        // Otherwise an empty string is shown, never the raw value.
        if (!TextUtils.isEmpty(eventItem.source)) {
            String base64StringBuilderValue = eventItem.source;
            byte[] decode = Base64Local.decode(base64StringBuilderValue);
            if (decode.length > 0) {
                try {
                    sourceResult = new String(decode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        dataHolder.tv_source.setText("source: " + sourceResult);
        // Shows the raw time value, then the same time formatted as year/month/day
        // hour:minute:second:millisecond.
        dataHolder.tv_event_time.setText("eventTime: " + eventItem.eventtime + "       " + DateTimeUtil.getDateStringByPattern(eventItem.eventtime, "yyyy/MM/dd HH:mm:ss:SSS"));
        String paramsStringBuilderValue = eventItem.param;
        // This starts as the raw text, so when decoding yields no bytes the undecoded string is
        // displayed.
        String paramsValue = paramsStringBuilderValue;
        if (!TextUtils.isEmpty(paramsStringBuilderValue)) {
            byte[] decode = Base64Local.decode(paramsStringBuilderValue);
            if (decode.length > 0) {
                try {
                    paramsValue = new String(decode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(paramsValue)) {
            StringBuilder paramStringBuilder = new StringBuilder();
            // Each comma-separated piece goes on its own line, so "a=1,b=2" becomes "a=1\nb=2\n".
            String[] paramArray = paramsValue.split(",");
            if (paramArray.length > 0) {
                for (String s : paramArray) {
                    paramStringBuilder.append(s);
                    paramStringBuilder.append("\n");
                }
            }
            dataHolder.tv_params.setText(paramStringBuilder.toString());
        } else {
            // An empty or missing parameter string shows a fixed placeholder text.
            dataHolder.tv_params.setText("没有参数");
        }
        // The long-press listener in DataHolder reads the item back from this tag.
        dataHolder.itemView.setTag(eventItem);
    }

    @Override
    public int getItemCount() {
        // This logs the count on every call.
        int count = (mDataItems == null ? 0 : mDataItems.size());
        LogUtil.d(TAG, "getItemCount " + count);
        return count;
    }


    /**
     * Looks up the six text views once per holder and installs the long-press share handler, which
     * reads whichever item is currently tagged on the row.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView tv_userId;
        TextView tv_page_code;
        TextView tv_event_name;
        TextView tv_source;
        TextView tv_event_time;
        TextView tv_params;

        public DataHolder(View itemView) {
            super(itemView);
            tv_userId = itemView.findViewById(R.id.tv_userId);
            tv_page_code = itemView.findViewById(R.id.tv_page_code);
            tv_event_name = itemView.findViewById(R.id.tv_event_name);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_event_time = itemView.findViewById(R.id.tv_event_time);
            tv_params = itemView.findViewById(R.id.tv_params);
            // Unlike the row display, this summary uses the raw, undecoded source and decodes the
            // parameters without an emptiness check. Returning false leaves the long press
            // unconsumed. The tracking enter and exit calls wrap the handler body.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    Object tag = v.getTag();
                    if (tag != null) {
                        AnalysisEventItem eventItem = (AnalysisEventItem) tag;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("uid: " + eventItem.userid);
                        stringBuilder.append("\n");
                        stringBuilder.append("pageCode: " + eventItem.page);
                        stringBuilder.append("\n");
                        stringBuilder.append("event: " + eventItem.event);
                        stringBuilder.append("\n");
                        stringBuilder.append("source: " + eventItem.source);
                        stringBuilder.append("\n");
                        stringBuilder.append("eventTime: " + eventItem.eventtime + "       " + DateTimeUtil.getDateStringByPattern(eventItem.eventtime, "yyyy/MM/dd HH:mm:ss:SSS"));
                        stringBuilder.append("\n");
                        // Only UnsupportedEncodingException is caught here; on it the parameters
                        // are left out of the summary.
                        try {
                            byte[] decode = Base64Local.decode(eventItem.param);
                            stringBuilder.append(new String(decode, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        shareText(v.getContext(), stringBuilder.toString(), "参数");
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
            });
        }

        /**
         * Wraps a plain-text ACTION_SEND intent in a chooser titled dlgTitle, so the user picks
         * the target app.
         */
        public void shareText(Context context, String content, String dlgTitle) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, content); //extraText为文本的内容
            shareIntent = Intent.createChooser(shareIntent, dlgTitle);
            context.startActivity(shareIntent);
        }

    }
}
