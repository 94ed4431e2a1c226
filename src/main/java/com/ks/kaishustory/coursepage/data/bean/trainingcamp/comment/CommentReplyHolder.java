/*
 * Renders the reply thread under a comment and handles taps on it. setReplyLayout rebuilds the
 * given layout from scratch: one styled TextView per reply, with speaker names as colored spans
 * followed by the text, and for voice replies a container holding that text plus an inflated voice
 * bar. Taps on a voice bar go to playReplyVoice, which stops other playback, starts
 * ShortVoicePlayManager and animates the bar, then asks the builder's refresh listener to redraw
 * when playback ends. Taps on a reply go to setReplayOrComment, which builds a reply draft aimed
 * at that reply's author and passes it to the builder's listener and the event bus.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.ksutils.DpUtils;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.util.List;

/**
 * 评论回复的公用类
 */
public abstract class CommentReplyHolder extends CommentDataHolder {

    public CommentReplyHolder(ViewHolderBuilder builder) {
        super(builder);
    }

    /**
     * data is the whole comment list. It is used only to find this comment's position and to
     * decide whether replies react to taps. With data null the position is 0, name spans are not
     * clickable, and only the voice bar gets a click handler.
     */
    @Override
    protected void setReplyLayout(LinearLayout layout, List<CampCommentItemData> data, final CampCommentItemData originCommentData, final View itemView){
        layout.removeAllViews();
        int pos = 0;
        if(data != null){
            // indexOf gives -1 when the comment is not in data, and that value is still stored as
            // the tag and passed on to the click handlers.
            pos = data.indexOf(originCommentData);
        }
        final int position = pos;
        // Reset here because a finished voice playback sets this flag to true before requesting
        // the refresh that leads back into this method.
        originCommentData.notifyItemChanged = false;
        final List<CampCommentMsgItem> replyList = originCommentData.replyList;
        for (int index = 0; index < replyList.size(); index++) {
            final CampCommentMsgItem replyItem = replyList.get(index);
            TextView tv = new TextView(mContext);
            tv.setLineSpacing(DpUtils.dp2px(3),1.0f);
            tv.setTextColor(Color.parseColor("#4a4a4a"));
            CircleMovementMethod targetClickble = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
            // For example, replyNickname A with replyUserType 1 and originNickname B with type 0
            // builds A plus the parenthesised str_teacher label, then " 回复 ", then B, then ": "
            // and the text. With an empty origin name the 回复 part is skipped.
            String replayName = replyItem.replyNickname + getUserRole(replyItem.replyUserType);
            String fromName = replyItem.originNickname;
            if (!TextUtils.isEmpty(fromName)) {
                fromName += getUserRole(replyItem.originUserType);
            }
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(setClickableSpan(replayName,replyItem.replyUserId + "",replyItem.replyUserType));
            if(!TextUtils.isEmpty(fromName)){
                str.append(" 回复 ");
                str.append(setClickableSpan(fromName,replyItem.originUserId + "",replyItem.originUserType));
            }
            str.append(": ");
            String content = replyItem.comment;
            // For voice replies (commentType 2), comment holds the audio source later passed to
            // playReplyVoice, so it is not shown as text.
            if (!TextUtils.isEmpty(content) && replyItem.commentType != 2) {
                str.append(content);
            }
            tv.setText(str);
            // The movement method is what lets the name spans react to touches, so they only do so
            // when data is given.
            if(data != null) {
                tv.setMovementMethod(targetClickble);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DpUtils.dp2px(7);
            params.rightMargin = DpUtils.dp2px(7);
            params.topMargin = DpUtils.dp2px(5);
            //添加语音
            if (replyItem.commentType == 2) {
                LinearLayout itemLayout = new LinearLayout(mContext);
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams itemLayoutParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLayoutParmas.topMargin =  DpUtils.dp2px(7);
                itemLayoutParmas.leftMargin =  DpUtils.dp2px(7);;
                itemLayoutParmas.rightMargin =  DpUtils.dp2px(7);
                // Only the last reply gets extra bottom space: 8dp on a voice container here, or
                // 5dp on a plain text line in the else branch.
                if(index == replyList.size()-1){
                    itemLayoutParmas.bottomMargin = DpUtils.dp2px(8);
                }
                itemLayout.setLayoutParams(itemLayoutParmas);
                //显示语音
                View voiceView = LayoutInflater.from(mContext).inflate(R.layout.item_replay_voice, null, false);
                LinearLayout.LayoutParams volLayoutParams = new LinearLayout.LayoutParams(DpUtils.dp2px(158), DpUtils.dp2px(38));
                volLayoutParams.topMargin = DpUtils.dp2px(10);
                volLayoutParams.bottomMargin = DpUtils.dp2px(2);
                voiceView.setLayoutParams(volLayoutParams);
                TextView tvVoice = voiceView.findViewById(R.id.tv_voice);
                ImageView voiceAnim = voiceView.findViewById(R.id.iv_voiceanim);
                tvVoice.setText(DateTimeUtil.getMinuteSecondFormatTime(replyItem.duration));
                //设置评论布局宽度
                VoiceViewFormatter.formatVoiceViewWidth(voiceView,replyItem.duration);
                LogUtil.e("reply item " + pos + " , " + replyItem.bvoiceing);
                // bvoiceing outlives rebuilds, so a reply that is still playing gets its animation
                // restarted on the new view, while a stopped one is reset to the static icon.
                if (replyItem.bvoiceing) {
                    voiceAnim.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable drawable = (AnimationDrawable) voiceAnim.getDrawable();
                    drawable.start();
                } else {
                    if (voiceAnim.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable drawable = (AnimationDrawable) voiceAnim.getDrawable();
                        if (drawable != null) {
                            drawable.stop();
                        }
                        voiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                //播放语音
                voiceView.setTag(R.id.tag_item_index, position);
                voiceView.setTag(R.id.tag_item_voice_anim_view,voiceAnim);
                voiceView.setOnClickListener((v)->{
                    playReplyVoice(getImageViewIndex(v),replyItem,originCommentData,getItemIndex(v));
                });

                if(data != null) {
                    itemLayout.setTag(R.id.tag_item_index, position);
                    itemLayout.setOnClickListener((v)->{
                        setReplayOrComment(replyList, replyItem,itemView,getItemIndex(v));
                    });
                }
                // The text sits flush left inside the voice container because the container
                // already carries the 7dp side margins.
                params.topMargin = DpUtils.dp2px(2);;
                params.leftMargin = 0;
                tv.setLayoutParams(params);

                itemLayout.addView(tv);
                itemLayout.addView(voiceView);
                layout.addView(itemLayout);
            } else {
                if (index == replyList.size() - 1) {
                    params.bottomMargin = DpUtils.dp2px(5);;
                }
                tv.setLayoutParams(params);
                layout.addView(tv);
            }
            if (data != null) {
                tv.setTag(R.id.tag_item_index, position);
                tv.setOnClickListener((v)->{
                    setReplayOrComment(replyList,replyItem,itemView,getItemIndex(v));
                });
            }
        }
    }
    /**
     * The order of checks matters. A playing main comment (mLastPlayingItem) is stopped first, and
     * a different previously played reply is marked stopped. Only then is isPlaying checked, so a
     * tap while anything plays stops playback instead of starting a new clip.
     */
    private void playReplyVoice(final ImageView voiceAnim,CampCommentMsgItem replyItem, CampCommentItemData commentItem,final int replyPosition){
        if (replyItem == null) {
            return;
        }

        if (TextUtils.isEmpty(replyItem.comment)) {
            replyItem.bvoiceing = false;
            stopVoicePlay(voiceAnim);
            return;
        }
        if (mLastPlayingItem != null && mLastPlayingItem.bvoiceing) {
            mLastPlayingItem.bvoiceing = false;
            ShortVoicePlayManager.stopPlayVoice();
        }
        // Replies are compared by audio source, so two replies with the same source count as the
        // same item.
        if(mLastReplyPlayingItem != null && !replyItem.comment.equals(mLastReplyPlayingItem.comment)) {
            mLastReplyPlayingItem.bvoiceing = false;
            stopVoicePlay(voiceAnim);
        }
        if (ShortVoicePlayManager.isPlaying) {
            //点击停止，会停止所有录音播放
            replyItem.bvoiceing = false;
            stopVoicePlay(voiceAnim);
        } else {
            // This is the start path: the tap is announced on the bus, and the item is marked
            // playing and remembered so that a later tap on another reply can reset it.
            BusProvider.getInstance().post(new ClickItemMediaEvent());
            replyItem.bvoiceing = true;
            mLastReplyPlayingItem = replyItem;
            //开始播放动画
            if(voiceAnim != null) {
                voiceAnim.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable drawable = (AnimationDrawable) voiceAnim.getDrawable();
                drawable.start();
            }
            mLastReplyPosition = replyPosition;
            ShortVoicePlayManager.playVoice(replyItem.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer player) {
                    //停止播放动画
                    if(voiceAnim != null && voiceAnim.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable drawable = (AnimationDrawable) voiceAnim.getDrawable();
                        if (drawable != null) {
                            drawable.stop();
                            voiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    // On completion the shared path is cleared, the reply is marked stopped and
                    // the parent comment is flagged. A full refresh is then requested so that
                    // setReplyLayout redraws the bar in its idle state.
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    replyItem.bvoiceing = false;
                    commentItem.notifyItemChanged = true;
                    if(mBuilder.getNotifyChangedListener() != null){
                        mBuilder.getNotifyChangedListener().onNotifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Without a login, this only opens phone login. Otherwise it builds a fresh CampCommentMsgItem
     * aimed at the tapped reply: the current user becomes the replier, the item's replier becomes
     * the origin, and commentId and replyId carry over. The user id must be a decimal string, or
     * Long.parseLong throws NumberFormatException.
     */
    private void setReplayOrComment(List<CampCommentMsgItem> list,CampCommentMsgItem item,View itemView,int position){
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(7);
        }else{
            MasterUser user = LoginController.getMasterUser();
            if(item != null && user != null) {
                long currentUserId = Long.parseLong(user.getUserid());
                //删除数据
                CampCommentMsgItem campCommentMsgItem = new CampCommentMsgItem();
                // Tapping one's own reply flags the draft as a delete and records the reply's
                // index in list, which is -1 if the reply is absent.
                if (currentUserId == item.replyUserId) {
                    campCommentMsgItem.isDelete = true;
                    int index = list.indexOf(item);
                    campCommentMsgItem.index = index;
                }

                campCommentMsgItem.commentId = item.commentId;
                campCommentMsgItem.replyUserId = Long.parseLong(user.getUserid());
                campCommentMsgItem.replyNickname = user.getNickname();
                campCommentMsgItem.originNickname = item.replyNickname;
                campCommentMsgItem.originUserId = String.valueOf(item.replyUserId);
                campCommentMsgItem.originReplyId = String.valueOf(item.replyId);
                campCommentMsgItem.replyId = item.replyId;
                //刷新回复或者评论列表，多级回复
                if(mBuilder.getReplayCommentListener() != null) {
                    mBuilder.getReplayCommentListener().onReplyComment(campCommentMsgItem, position, itemView);
                }
                BusProvider.getInstance().post(new CampCommentReplayEvent(campCommentMsgItem,position));
            }
        }
    }

    /**
     * 根据用户设置称呼
     */
    private String getUserRole(int role) {
        // Role 1 maps to the str_teacher text and role 2 to str_assistant, each wrapped in
        // parentheses; any other value gives an empty suffix.
        Context context = KaishuApplication.getContext();
        switch (role) {
            case 1:
                return "("+context.getString(R.string.str_teacher)+")";
            case 2:
                return "("+context.getString(R.string.str_assistant)+")";
            default:
                return "";
        }
    }

    /**
     * Returns 0 for a null view or for a missing or non-Integer tag.
     */
    private int getItemIndex(View v){
        if(v == null) return 0;
        Object obj = v.getTag(R.id.tag_item_index);
        if(obj != null && obj instanceof  Integer){
            return (Integer)obj;
        }
        return 0;
    }

    /**
     * Returns null when the tag is absent, in which case playReplyVoice skips starting the
     * animation.
     */
    private ImageView getImageViewIndex(View v){
        if(v == null) return null;
        Object obj = v.getTag(R.id.tag_item_voice_anim_view);
        if(obj != null && obj instanceof  ImageView){
            return (ImageView) obj;
        }
        return null;
    }

    /**
     * The span covers the whole name. It is highlighted for user types 1 and 2, the roles
     * getUserRole labels, and grey otherwise, and it only reacts when the TextView has the
     * movement method set in setReplyLayout.
     */
    @NonNull
    private SpannableString setClickableSpan(String content, String userId,int userType) {
        int normalColor = Color.parseColor("#858585");
        SpannableString ss = new SpannableString(content);
        int color = normalColor;
        if(userType == 2 || userType == 1){
            color = Color.parseColor("#ffba00");
        }
        ss.setSpan(new SpannableClickable(color) {
            @Override
            public void onClick(View widget) {
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
