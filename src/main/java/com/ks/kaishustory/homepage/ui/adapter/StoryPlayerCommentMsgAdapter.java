/*
 * Shows the replies under one parent comment as a RecyclerView list, each row reading "nickname 回复
 * nickname: text" with the names drawn as colored clickable spans. setListData supplies the parent
 * comment, its position and the reply items. It should be called before any row is tapped, because
 * the row click handler reads the parent comment. onBindViewHolder stores each item as its row's
 * tag. The holder's click listener reads that tag back, requires a login, and builds a new
 * CommentMsgItem describing the reply to open in StoryOrSpecialCommentListActivity.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 评论消息展示列表
 */
public class StoryPlayerCommentMsgAdapter extends RecyclerView.Adapter<StoryPlayerCommentMsgAdapter.MyMsgViewHolder> {
    private List<CommentMsgItem> mListData;
    /**
     * Parent comment and its index are read only by the row click handler, to fill in the reply
     * target.
     */
    private Comment mParentComment;
    private int mParentIndex;
    private Context mContext;

    public StoryPlayerCommentMsgAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Replaces all three values at once and redraws every row, so the parent and its list always
     * change together.
     */
    public void setListData(Comment data, int parentIndex, List<CommentMsgItem> listData) {
        mParentIndex = parentIndex;
        mParentComment = data;
        mListData = listData;
        notifyDataSetChanged();
    }

    public List<CommentMsgItem> getListData() {
        return mListData;
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MyMsgViewHolder holder = new MyMsgViewHolder(inflater.inflate(R.layout.item_comment_msg, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {
        // getItemCount already reports 0 for a null or empty list, so this guard only protects
        // against a bind arriving before data is set.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        CommentMsgItem msgData = mListData.get(position);
        if (msgData==null) {
            return;
        }

        // The tag is how the click listener created in the holder finds the item currently bound
        // to this recycled row.
        holder.itemView.setTag(msgData);
        //评论或回复信息设置
        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
        String nickName = msgData.replynickname == null ? "" : msgData.replynickname;
        String replayName = msgData.originnickname;
        SpannableStringBuilder msgSp = new SpannableStringBuilder();
        // A missing nickname reaches SpannableString as empty text; the id is turned into
        // text only as a link value, and the span's click handler does not use it.
        msgSp.append(setClickableSpan(nickName, msgData.replyuserid + ""));
        // The "回复 name" part appears only when there is an original author, so a plain comment
        // reads just "name: text".
        if (!TextUtils.isEmpty(replayName)) {
            msgSp.append(" 回复 ");
            msgSp.append(setClickableSpan(replayName, msgData.originuserid + ""));
        }

        //冒号
        msgSp.append(": ");
        //消息内容
        String msg = msgData.comment;
        if (!TextUtils.isEmpty(msg)) {
            msgSp.append(msg);
        }
        holder.msgTv.setText(msgSp);
        holder.msgTv.setMovementMethod(circleMovementMethod);
    }

    @NonNull
    private SpannableString setClickableSpan(String content, String link) {
        // The span covers the whole name from 0 to its length, and EXCLUSIVE_EXCLUSIVE keeps it
        // from growing onto text appended after it.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new SpannableClickable(Color.parseColor("#858585")) {
            @Override
            @Instrumented
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                VdsAgent.onClick(this, widget);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return mListData == null || mListData.isEmpty() ? 0 : mListData.size();
    }

    class MyMsgViewHolder extends RecyclerView.ViewHolder {
        private TextView msgTv;//消息

        MyMsgViewHolder(View itemView) {
            super(itemView);
            msgTv = itemView.findViewById(R.id.item_comment_msg_tv);
            // One listener per holder serves every item later bound to it, through the view tag.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // When nobody is logged in, the phone login screen opens and no reply is started.
                if (!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                MasterUser user = LoginController.getMasterUser();
                CommentMsgItem data = (CommentMsgItem) v.getTag();
                if (data==null) {
                    return;
                }
                // The user id is parsed as a number so it can be compared with the item's numeric
                // replyuserid.
                long masterId = Long.parseLong(user.getUserid());
                CommentMsgItem item = new CommentMsgItem();
                // Tapping one's own message replies to the parent comment with no original author.
                // For example, if user 42 taps a message from user 7, the else branch sets
                // originuserid to 7 and copies that message's comment id and replyid.
                if (masterId==data.replyuserid) {
                    item.storycommentid=mParentComment.storycommentid;
                    item.replyuserid=masterId;
                    item.replynickname=user.getNickname();
                    item.commentIndex = mParentIndex;
                } else {
                    item.storycommentid=data.storycommentid;
                    item.replyuserid=masterId;
                    item.replynickname=user.getNickname();
                    item.originuserid=data.replyuserid;
                    item.originnickname=data.replynickname;
                    item.replyid=data.replyid;
                    item.commentIndex = mParentIndex;
                }
                // Opens the reply screen using the Context given to the constructor, not the row's
                // own view.
                StoryOrSpecialCommentListActivity.showWithReplyComment(mContext, item);
            });
        }
    }
}
