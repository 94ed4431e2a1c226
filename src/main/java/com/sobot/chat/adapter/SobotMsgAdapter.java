package com.sobot.chat.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the customer-service conversation, one text row each.
 */
public class SobotMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What a message row or an order list can ask of the conversation.
     */
    public interface SobotMsgCallBack {
        /** Sends the text of an order picked from the order list. */
        void sendKaishuOrderInfo(String orderInfo);
    }

    private final List<String> mMessages = new ArrayList<>();

    public void addMessage(String message) {
        mMessages.add(message);
        notifyItemInserted(mMessages.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.END);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }
}
