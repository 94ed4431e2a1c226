/*
 * Row holder that forwards a tap to the message callback, passing the row's own text.
 */
package com.sobot.chat.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sobot.chat.adapter.SobotMsgAdapter;

/** "More orders" row; a tap asks the conversation to send the text of the row. */
public class ViewMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SobotMsgAdapter.SobotMsgCallBack mMsgCallBack;

    public ViewMoreHolder(View itemView) {
        super(itemView);
        // The holder listens on its whole row, so the v in onClick is itemView.
        itemView.setOnClickListener(this);
    }

    public void setMessageCallBack(SobotMsgAdapter.SobotMsgCallBack callBack) {
        mMsgCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent before setMessageCallBack, or when the row view is not a TextView.
        if (mMsgCallBack != null && v instanceof android.widget.TextView) {
            mMsgCallBack.sendKaishuOrderInfo(((android.widget.TextView) v).getText().toString());
        }
    }
}
