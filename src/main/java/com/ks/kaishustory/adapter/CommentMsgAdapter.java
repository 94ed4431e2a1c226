/*
 * Renders a list of comment replies as one styled line per row, in the form "name 回复 origin:
 * comment", and turns a tap on a row into a CommentReplyEvent posted on the shared bus.
 * setListData stores the list together with the index of the parent comment, and that index is
 * copied into every event so the receiver knows which comment the replies belong to.
 * onBindViewHolder stores each item as its row's tag, and the click listener in MyMsgViewHolder
 * reads that tag back, so a row must be bound before a tap can produce an event. Tapping your own
 * reply marks the event as a delete and carries the reply's list position; tapping anyone else's
 * builds a reply addressed to that author.
 */
package com.ks.kaishustory.adapter;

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

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.ks_base.R;

import java.util.List;

/**
 * @Description: 评论消息列表
 */
public class CommentMsgAdapter extends RecyclerView.Adapter<CommentMsgAdapter.MyMsgViewHolder> {

    private Context mContext;
    private List<CommentMsgItem> mListData;
    /**
     * Position of the parent comment this reply list belongs to; it is set only through
     * setListData and copied into each event's commentIndex.
     */
    private int mParentIndex; //评论位置

    public CommentMsgAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list and the parent index together, then redraws every row; a null list leaves
     * zero rows because getItemCount treats null as empty.
     */
    public void setListData(int index, List<CommentMsgItem> mListData) {
        this.mParentIndex = index;
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    public List<CommentMsgItem> getListData(){
        return mListData;
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_msg, viewGroup, false);
        return new MyMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {

        if (mListData == null || mListData.isEmpty()) {
            return;
        }

        CommentMsgItem item = mListData.get(position);
        if(item == null){
            return;
        }

        // The click listener reads this tag back; a row without it returns before any event is
        // posted.
        holder.itemView.setTag(item);

        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));

        // A null reply nickname becomes "" so the span still has text, e.g. replynickname null,
        // originnickname "A", comment "hi" gives " 回复 A: hi".
        String replyName = item.replynickname == null ? "" : item.replynickname;
        String originName = item.originnickname;

        SpannableStringBuilder showName = new SpannableStringBuilder();

        SpannableString itemFrom = setClickableSpan(replyName, item.replyuserid + "");
        showName.append(itemFrom);

        // With no origin name the line is just "name: comment".
        if (!TextUtils.isEmpty(originName)) {
            showName.append(" 回复 ");
            SpannableString itemOrigin = setClickableSpan(originName, item.originuserid + "");
            showName.append(itemOrigin);
        }

        // The separator is added even when the comment text is empty.
        showName.append(": ");

        String reply = item.comment;
        if (!TextUtils.isEmpty(reply)) {
            showName.append(reply);
        }

        holder.msgTv.setText(showName);
        //部分控件需要点击事件，所以使用自定义的
        holder.msgTv.setMovementMethod(circleMovementMethod);
    }

    /**
     * Wraps the whole text in one grey SpannableClickable so the name stands apart from the
     * comment; an empty text yields a span over zero characters.
     */
    @NonNull
    private SpannableString setClickableSpan(String text, String replyId) {

        SpannableString span = new SpannableString(text);
        SpannableClickable replyClickSpanForTV = new SpannableClickable(Color.parseColor("#858585")) {
            @Override
            public void onClick(View view) {
            }
        };

        span.setSpan(replyClickSpanForTV, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }
        return mListData.size();
    }

    class MyMsgViewHolder extends RecyclerView.ViewHolder {

        private TextView msgTv;

        public MyMsgViewHolder(View itemView) {
            super(itemView);

            msgTv = itemView.findViewById(R.id.item_comment_msg_tv);

            itemView.setOnClickListener(view -> {
                // 点击自己的评论为删除，否则为回复
                if(!LoginController.isLogined()){
                    // A logged-out user is sent to phone login and no event is posted.
                    KsRouterHelper.loginByPhone(0);
                }else{
                    MasterUser master = LoginController.getMasterUser();

                    CommentMsgItem tag = (CommentMsgItem) view.getTag();
                    if (tag == null) {
                        return;
                    }

                    //回复自己还是删除自己
                    long masterId = Long.parseLong(master.getUserid());

                    // Builds a new item rather than changing the tapped one: the current user
                    // becomes the replier and the tapped reply's author becomes the origin.
                    CommentMsgItem item = new CommentMsgItem();
                    item.storycommentid = tag.storycommentid;
                    item.replyuserid = masterId;
                    item.replynickname = master.getNickname();
                    item.originuserid = tag.replyuserid;
                    item.originnickname = tag.replynickname;
                    item.replyid= tag.replyid ;
                    item.commentIndex = mParentIndex;
                    // The ids are compared as numbers, so the user id string must parse as a long.
                    if (masterId == tag.replyuserid) {
                        //自己的评论：标记删除并记录位置
                        item.isDelete = true;
                        // indexOf matches by equals and gives -1 if the tapped item is no longer
                        // in the current list.
                        item.index = mListData.indexOf(tag);
                    }
                    // The tapped view is sent along with the item.
                    BusProvider.getInstance().post(new CommentReplyEvent(item, view));
                }
            });
        }
    }
}
