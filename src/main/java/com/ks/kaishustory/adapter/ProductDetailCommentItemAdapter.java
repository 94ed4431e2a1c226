/*
 * Lists comments, each either text or a voice clip shown as a bubble sized by its duration, with a
 * pinned or featured tag, a time and the source story name. Voice playback goes through static
 * state in ShortVoicePlayManager: each bind reads its playing path to decide whether the row's
 * play animation runs, the bubble click starts or stops playback, and the completion callback
 * clears that path and redraws every row. playingComment remembers the last voice that finished,
 * and a click while something is playing checks it before starting this comment.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.ks_base.R;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.util.List;

public class ProductDetailCommentItemAdapter extends RecyclerView.Adapter<ProductDetailCommentItemAdapter.MyViewHolder> {
    private Context mContext;
    private List<Comment> mListData;
    /**
     * Voice path of the last comment whose playback ran to completion; only the completion
     * callback sets it.
     */
    private String playingComment;

    public ProductDetailCommentItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list reference as is and redraws all rows; null is allowed and shows no
     * rows.
     */
    public void setListData(List<Comment> data) {
        mListData = data;
        notifyDataSetChanged();
    }

    @Override
    public ProductDetailCommentItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductDetailCommentItemAdapter.MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_detail_comment_list_floor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductDetailCommentItemAdapter.MyViewHolder holder, int position) {
        // getItemCount reports 0 for null or empty data as well, so both methods agree on that
        // case.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        Comment itemBean = mListData.get(position);
        if (itemBean == null) {
            return;
        }

        String voicePath = ShortVoicePlayManager.mPlayingVoicePath;
        // The animation state is worked out again on every bind from the path that is currently
        // playing, so recycled rows never keep another comment's animation. Here comment holds the
        // voice path for voice comments. A null comment counts as not playing.
        itemBean.bvoiceing = itemBean.comment != null && itemBean.comment.equals(voicePath);
        if (itemBean.bvoiceing) {
            holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable drawable = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
            drawable.start();
        } else {
            // A previous bind may have left a static image here, so the animation is stopped only
            // when the drawable really is one.
            if (holder.mVoiceIcon.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                if (drawable != null) {
                    drawable.stop();
                }
            }
            holder.mVoiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        holder.mIvUserIcon.setTag(itemBean);
        holder.itemView.setTag(itemBean);
        holder.mIvUserIcon.setNormal(itemBean.headimgurl, itemBean.gifthatsurl, itemBean.isMember());
        String username = itemBean.username;
        if (!TextUtils.isEmpty(username)) {
            holder.mTvName.setText(username);
        }
        // Type 1 shows the comment text and hides the bubble; type 2 hides the text and shows the
        // bubble with its length in seconds.
        if (itemBean.type == 1) {
            holder.mTvContent.setText(itemBean.comment);
            holder.mTvContent.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.mTvContent, View.VISIBLE);
            holder.mRlSound.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.mRlSound, View.GONE);

        } else if (itemBean.type == 2) {
            holder.mTvContent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.mTvContent, View.GONE);
            holder.mRlSound.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.mRlSound, View.VISIBLE);
            holder.mTvSound.setText(String.format("%d\"", itemBean.duration));
            ViewGroup.LayoutParams layoutParams = holder.mRlSound.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(40);
            // The bubble grows 2dp per second up to 60 seconds, for example 10s gives 86dp and 60s
            // gives 186dp. Anything longer is capped at that maximum.
            layoutParams.width = ScreenUtil.dp2px(itemBean.duration <= 60 ? 66 + itemBean.duration * 2 : 66 + 60 * 2);
            holder.mRlSound.setLayoutParams(layoutParams);
        }

        // Pinned wins over featured when both flags are 1.
        if (itemBean.istop==1){//置顶
            holder.ivCommentFlag.setVisibility(View.VISIBLE);
            holder.ivCommentFlag.setImageResource(R.drawable.ic_comment_top_tag);
        } else if (itemBean.isboutique==1){//精选
            holder.ivCommentFlag.setVisibility(View.VISIBLE);
            holder.ivCommentFlag.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            holder.ivCommentFlag.setVisibility(View.GONE);
        }
        // createtime must hold a numeric string; Long.parseLong throws NumberFormatException on
        // null or non-numeric text.
        long item_time = Long.parseLong(itemBean.createtime);
        holder.mTvTime.setText(DateTimeUtil.getCommonItemTime(item_time));
        holder.mTvCommentFrom.setText(String.format("来自·%s", itemBean.storyname));

        // A new listener is set on every bind, capturing this row's comment and holder.
        holder.mRlSound.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (!CommonBaseUtils.isNetworkAvailable()){return;}
            if (itemBean != null && itemBean.type == 2 && !TextUtils.isEmpty(itemBean.comment)) {
                // While any voice is playing, a click stops it and resets this row's icon, then
                // plays this comment unless its path equals playingComment.
                if (ShortVoicePlayManager.isPlaying) {
                    itemBean.bvoiceing = false;
                    ShortVoicePlayManager.stopPlayVoice();
                    if (holder.mVoiceIcon.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable drawable = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                        if (drawable != null) {
                            drawable.stop();
                            holder.mVoiceIcon.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    if (!TextUtils.equals(itemBean.comment, playingComment)) {
                        playVoiceComment(itemBean, holder.mVoiceIcon);
                    }
                } else {
                    // Nothing is playing: the animation starts first, then playback.
                    itemBean.bvoiceing = true;
                    holder.mVoiceIcon.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable drawable = (AnimationDrawable) holder.mVoiceIcon.getDrawable();
                    drawable.start();
                    playVoiceComment(itemBean, holder.mVoiceIcon);
                }
            }
        });
    }

    // 播放声音评论
    private void playVoiceComment(Comment comment, ImageView mVoiceAnimaIv) {
        // Nothing plays without a non-empty voice path and an icon view to animate.
        if (comment == null || TextUtils.isEmpty(comment.comment) || mVoiceAnimaIv == null) {
            return;
        }
        // PlayCommentVioceEvent is posted before playback begins.
        BusProvider.getInstance().post(new PlayCommentVioceEvent());
        ShortVoicePlayManager.playVoice(comment.comment, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // When the clip ends, the icon returns to static, the path is kept in
                // playingComment, the manager's playing path is emptied so no row matches it on
                // rebind, and all rows are redrawn.
                if (mVoiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable drawable = (AnimationDrawable) mVoiceAnimaIv.getDrawable();
                    if (drawable != null) {
                        drawable.stop();
                        mVoiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                playingComment = comment.comment;
                ShortVoicePlayManager.mPlayingVoicePath = "";
                comment.bvoiceing = false;
                notifyDataSetChanged();
            }
        });
    }

    public List<Comment> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        }
        return mListData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        KsAvatarView mIvUserIcon;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvContent;
        TextView mTvCommentFrom;
        ImageView mVoiceIcon;
        RelativeLayout mRlSound;
        TextView mTvSound;
        ImageView ivCommentFlag;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvUserIcon = itemView.findViewById(R.id.seed_icon);
            mTvName = itemView.findViewById(R.id.tv_zuozhe);
            mTvTime = itemView.findViewById(R.id.item_comment_creattime_tv);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvCommentFrom = itemView.findViewById(R.id.tv_comment_from);
            mVoiceIcon = itemView.findViewById(R.id.voiceanim);
            mRlSound = itemView.findViewById(R.id.rl_sound);
            mTvSound = itemView.findViewById(R.id.st_subtitle);
            ivCommentFlag=itemView.findViewById(R.id.iv_item_comment_flag);
        }
    }
}
