/*
 * Adapts a list of course comment records into a multi-type RecyclerView list: title and header
 * rows, comment rows that mix text, voice, images and video with a nested reply list, and an
 * empty-list placeholder row. convert binds each row by its item type and stores the comment, and
 * helper views such as the like icon or the voice animation view, as tags on the clickable child
 * views. innerItemListner reads those tags back on child clicks and routes each click to liking,
 * replying, deleting, expanding text, playing voice or opening the story page. Rows share state
 * through the static playing path in ShortVoicePlayManager, which decides which row animates, and
 * through mCommentTotalCount, which the header titles show and a delete lowers. Network results
 * change the bound records and then call notifyDataSetChanged, so the rows redraw from the data.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.BaseTrainingCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.CommentListMutiTypeActivity;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.event.PlayCommentVioceEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.ksutils.DpUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评论
 */
public class CommentsCompatibleAdapter extends BaseMultiItemQuickAdapter<CommentsCompatible, BaseViewHolder> {

    /**
     * Created on first use by checkService, which the like and delete requests call just before
     * they use it.
     */
    private KaishuService mKaiService;
    /**
     * Read at bind time and click time. When true, the like, reply and delete controls are hidden
     * and the reply lines get no click listener.
     */
    private boolean isDisableItemAction;//是否禁止用户操作:点赞、评论、删除
    /**
     * Stored by setStoryId. It is sent with delete requests and analytics, and it seeds the story
     * opened by the write-comment button.
     */
    private int mStoryId;
    private BaseViewHolder holder;
    public static final String SOURCE_ACCOMPANY = "accompany";//来自陪伴详情页
    public static final String SOURCE_COMMENT_LIST = "comment_list";//来自讨论详情页
    private final int IS_GIVE_LIKE = 1; //是否点赞了  0 未点赞   1点赞了
    private final int IS_HIGH_QUALITY = 1; //是否是精品 0非精品 1精品
    private final int IS_TOP = 1; //是否置顶 0非置顶 1置顶
    /**
     * Collapsed height of a long comment in lines. Text that measures more than this many lines
     * gets the expand/collapse toggle.
     */
    private final int LINES = 6; //展开箭头的行总数  6
    private final int PRAISE_DO = 1; //点赞
    /**
     * Set only when a voice clip finishes playing. It is not read elsewhere in this adapter.
     */
    private String mPlayingComment;//上一条播放完成的语音评论内容
    /**
     * Shown in the header titles of item types 106 and 108. deleteComment lowers it, and once it
     * reaches zero or less the empty placeholder row is appended.
     */
    private int mCommentTotalCount;
    private CommentData commontData;

    /**
     * Chooses which analytics calls the voice, image, video and write-comment clicks record. A
     * value that matches neither constant records none.
     */
    private final String mSource;

    /**
     * @param source 来源：SOURCE_ACCOMPANY 或 SOURCE_COMMENT_LIST
     */
    public CommentsCompatibleAdapter(String source) {
        // The adapter starts with no data. Each addItemType call maps a record's item type to the
        // layout the base adapter inflates for it. Types 104, 106 and 108 share one header layout,
        // and convert tells them apart.
        super(null);
        mSource = source;
        addItemType(102, R.layout.item_comment_title);
        addItemType(104, R.layout.item_camp_comment_header);
        addItemType(106, R.layout.item_camp_comment_header);
        addItemType(108, R.layout.item_camp_comment_header);
        addItemType(100, R.layout.item_accom_course_comment_with_replay);
        addItemType(107, R.layout.item_empty_comment_layout);
    }

    /**
     * 设置全局点击监听的开关
     *
     * @param isDisable
     */
    public void setDisableItemAction(boolean isDisable) {
        isDisableItemAction = isDisable;
    }

    public void setHolder(BaseViewHolder holder) {
        this.holder = holder;
    }

    public BaseViewHolder getHolder() {
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsCompatible item, int positions) {
        // Each case reads only the views that its own layout contains. Binding a type with a
        // layout from another case would fail to find those views.
        switch (item.getItemType()) {
            case 102://专辑和故事信息
                SimpleDraweeView imageView = helper.getView(R.id.seed_icon);
                View rightArrow = helper.getView(R.id.comment_head_rightarrow);
                TextView seedName = helper.getView(R.id.seed_name);
                // For this row type the record's payload is cast to StoryBean. A null payload
                // leaves the icon and name as the recycled row had them, but the tag is still set
                // below.
                StoryBean storyBean = (StoryBean) item.getData();
                if (storyBean != null) {
                    ImagesUtils.bindFresco(imageView, storyBean.getIconurl());
                    seedName.setText(storyBean.getStoryname());
                }
                // The header is clickable only inside the comment detail screen, and only when
                // that screen has a story comment id. Elsewhere the arrow keeps the visibility its
                // layout gives it.
                if (this.mContext!=null && this.mContext instanceof CommentListMutiTypeActivity) {//评论详情页
                    if (!TextUtils.isEmpty(((CommentListMutiTypeActivity) mContext).getStoryCommentId())) {
                        rightArrow.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.comment_head_layout);
                    }
                }
                // innerItemListner finds the story to open through this tag. A null tag makes that
                // click do nothing.
                helper.getView(R.id.comment_head_layout).setTag(storyBean);
                break;
            case 104:
            case 106:
                TextView title = helper.getView(R.id.tv_title);
                TextView onlyMe = helper.getView(R.id.btn_onlyme);
                onlyMe.setVisibility(View.GONE);
                if (item.getItemType() == 104) {
                    title.setText(mContext.getString(R.string.str_current_comment));
                } else {
                    // The count is capped for display. For example, 1500 shows "999+", 42 shows
                    // "42", and 0 or a negative count shows an empty string in the title format.
                    title.setText(mContext.getString(R.string.str_comment,mCommentTotalCount > 999 ? "999+" : (mCommentTotalCount <= 0 ? "" : String.valueOf(mCommentTotalCount))));
                }
                break;
            case 100:
            case 103:
            case 105:
                // Binds one comment row. The steps below first reset the state shared by all kinds
                // of content, then a switch on the content type shows only the views that kind
                // needs.
                KsAvatarView simpleDraweeShengView = helper.getView(R.id.iv_header_img);
                TextView zuozhe = helper.getView(R.id.item_xly_commment_tv_zuozhe);
                TextView creatTime = helper.getView(R.id.item_xly_comment_creattime_tv);
                View contentLayout = helper.getView(R.id.item_xly_comment_text_layout);
                TextView seeMore = helper.getView(R.id.item_xly_comment_text_moretv);
                TextView contentTextView = helper.getView(R.id.item_xly_comment_content_tv);
                RecyclerView gridView = helper.getView(R.id.item_xly_pic_gridview);
                View videoLayout = helper.getView(R.id.item_xly_video_layout);
                //视频
                SimpleDraweeView videoCoverView = helper.getView(R.id.iv_video_cover);
                //声音
                View soundLayout = helper.getView(R.id.rl_sound);
                ImageView iv_anim = helper.getView(R.id.voiceanim);
                TextView time = helper.getView(R.id.tv_voice_text);
                SimpleDraweeView tvTopState = helper.getView(R.id.item_zhiding_icon);
                SimpleDraweeView tvBestState = helper.getView(R.id.item_zhijing_icon);

                IconFontTextview zanIcon = helper.getView(R.id.item_zan_icon);
                TextView good_count = helper.getView(R.id.item_zan_count_tv);
                LinearLayout return_diagram = helper.getView(R.id.layout_replay_content);
                FrameLayout mLayoutZan = helper.getView(R.id.layout_zan);
                FrameLayout mLayoutComment = helper.getView(R.id.layout_comment);
                LinearLayout mllytDelete = helper.getView(R.id.item_commment_candel_layout);
                SimpleDraweeView mFaceImg = helper.getView(R.id.iv_simple_image);
                FrameLayout faildTextView = helper.getView(R.id.item_comment_faild_layout);

                //打卡文本
                View mClockinTextLayout = helper.getView(R.id.layout_clockin_text);
                TextView tvClockinText = helper.getView(R.id.tv_clockin_text);
                // Hidden on every bind because a recycled row may have shown it before.
                mClockinTextLayout.setVisibility(View.GONE);

                // Each clickable child carries the comment as its default tag, and some also carry
                // a helper view under a resource-id key. The default tag and the keyed tags are
                // separate slots, so setting both keeps both.
                helper.addOnClickListener(R.id.layout_zan);
                mLayoutZan.setTag(item);
                helper.addOnClickListener(R.id.layout_comment);
                // The row's root view travels with a reply click so that it can be passed on
                // inside CommentReplyEvent.
                mLayoutComment.setTag(R.string.add_tag, helper.itemView);
                mLayoutComment.setTag(item);
                helper.addOnClickListener(R.id.rl_sound);
                soundLayout.setTag(item);
                // The voice animation view is stored under this key so that playVoice can animate
                // this row's icon when the sound area is tapped.
                soundLayout.setTag(R.id.rl_sound, iv_anim);

                simpleDraweeShengView.setTag(item);//头像点击事件设置
                simpleDraweeShengView.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                    @Override
                    public void onAvatarClick() {
                        String headImgUrl = item.getHeadImgUrl();
                        if (!TextUtils.isEmpty(headImgUrl)) {
                            KsRouterHelper.lookPicture(item.getHeadImgUrl());
                        }
                    }
                });

                helper.addOnClickListener(R.id.item_xly_comment_text_moretv);
                seeMore.setTag(item);

                //当前播放的语音地址
                String mPlayingVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
                // The playing flag is worked out again on each bind by comparing the clip URL with
                // the globally playing path. Recycled rows therefore animate only when they show
                // the clip that is actually playing, and a null URL never matches.
                item.setBvoiceing(item.getCommentUrl() == null ? false : item.getCommentUrl().equals(mPlayingVoicePath));
                mFaceImg.setVisibility(View.GONE);
                if (item.isBvoiceing()) {
                    iv_anim.setImageResource(R.drawable.comment_voice_play_icons);

                    AnimationDrawable voiceAnimation = (AnimationDrawable) iv_anim.getDrawable();
                    voiceAnimation.start();
                } else {
                    // Stops any animation left on a recycled view before the still icon replaces
                    // it.
                    if (iv_anim.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable voiceAnimation = (AnimationDrawable) iv_anim.getDrawable();
                        if (voiceAnimation != null) {
                            voiceAnimation.stop();
                        }
                    }
                    iv_anim.setImageResource(R.drawable.comment_play_voice_icon_03);
                }

                helper.itemView.setTag(item);
                simpleDraweeShengView.setNormal(item.getHeadImgUrl(), item.gifthatsurl, item.isMember());
                zuozhe.setText(item.getUserName());
                mLayoutZan.setTag(R.id.ks_comment_view, zanIcon);
                seeMore.setTag(item);
                // Only a status equal to IS_GIVE_LIKE counts as liked. Any other value shows the
                // unliked icon and grey colour.
                if (item.getPraiseStatus() == IS_GIVE_LIKE) {//已点赞
                    zanIcon.setText(R.string.iconfont_like);
                    zanIcon.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    zanIcon.setText(R.string.iconfont_dislike);
                    zanIcon.setTextColor(Color.parseColor("#999999"));
                }
                creatTime.setText(DateTimeUtil.getCommonItemTime(item.getCreateTime()));
                if (item.getIstop() == IS_TOP) {//显示置顶
                    tvTopState.setVisibility(View.VISIBLE);
                    tvTopState.setImageResource(R.drawable.ic_comment_top_tag);
                } else {
                    tvTopState.setVisibility(View.GONE);
                }
                if (item.getIsboutique() == IS_HIGH_QUALITY) {//显示精品
                    tvBestState.setVisibility(View.VISIBLE);
                    tvBestState.setImageResource(R.drawable.ic_comment_good_tag);
                } else {
                    tvBestState.setVisibility(View.GONE);
                }
                //赞的数量
                if (item.getPraiseCount() > 0) {
                    good_count.setText(String.valueOf(item.getPraiseCount()));
                } else {
                    good_count.setText("");
                }
                // Reply lines are rebuilt from the record on every bind. The row index passed in
                // comes from mData.indexOf, so it is -1 when the record is not in the adapter's
                // list.
                if (item.getReplylist() != null && item.getReplylist().size() >= 0 && mData != null) {
                    setReplayLayout(return_diagram, mData.indexOf(item), item.getCommentId(), item.getReplylist());
                } else {
                    return_diagram.removeAllViews();
                }

                // Disabling actions hides the like and reply buttons and the like count. The
                // delete button is handled separately below.
                if (isDisableItemAction) {
                    mLayoutZan.setVisibility(View.GONE);
                    mLayoutComment.setVisibility(View.GONE);
                    good_count.setVisibility(View.GONE);
                } else {
                    mLayoutZan.setVisibility(View.VISIBLE);
                    mLayoutComment.setVisibility(View.VISIBLE);
                    good_count.setVisibility(View.VISIBLE);
                }

                // The delete button is offered only on the signed-in user's own comments, and it
                // stays hidden while actions are disabled.
                if (LoginController.getMasterUserId().equals(item.getUserId())) {
                    int state = isDisableItemAction ? View.GONE : View.VISIBLE;
                    mllytDelete.setVisibility(state);
                    helper.addOnClickListener(R.id.item_commment_candel_layout);
                    helper.getView(R.id.item_commment_candel_layout).setTag(item);

                } else {//隐藏按钮
                    mllytDelete.setVisibility(View.GONE);
                }
                //评论
                contentTextView.setText("");
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));

                //针对打卡模块  添加与内容相关联的时间的布局
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The check-in text layout always gets fresh wrap-content params with a 5dp bottom
                // margin, although the layout itself stays hidden.
                tvClockinText.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
                params.setMargins(0, 0, 0, DpUtils.dp2px(5));
                tvClockinText.setLayoutParams(params);

                // The image grid is kept from taking focus, so that focus stays with the outer
                // list.
                gridView.clearFocus();
                gridView.setFocusable(false);
                videoLayout.setVisibility(View.GONE);
                // Types 1 to 7 choose which of the text, sound, image-grid and video areas show.
                // Type 0 hides the media areas, and any other value also hides the text.
                switch (item.getType()) {
                    case 0:
                        videoLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        break;
                    case 1://文字
                        // The text area is only made visible here and is never hidden in this
                        // branch, so it keeps its earlier visibility when the comment is empty.
                        if (!TextUtils.isEmpty(item.getComment())) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        setCommentTextData(contentTextView, seeMore, item);
                        gridView.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        break;
                    case 2://语音
                        //显示声音操作背景
                        time.setText(DateTimeUtil.getMinuteSecondFormatTime(item.getDuration()));
                        // The sound bar shows the duration formatted as minutes and seconds, and
                        // its width is set from the duration.
                        soundLayout.setVisibility(View.VISIBLE);//显示操作背景
                        VoiceViewFormatter.formatVoiceViewWidth(item.getDuration(), soundLayout);//时间控制
                        contentLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        break;
                    case 3://图片
                        String upLoadUrlPic = item.getCommentUrl();
                        if (TextUtils.isEmpty(upLoadUrlPic)) {
                            // An empty image URL ends the whole convert call here, so the
                            // visibility settings that follow in this case are skipped for the
                            // row.
                            return;
                        }
                        gridView.setVisibility(View.VISIBLE);
                        // The image string may hold several comma-separated URLs. setGridData
                        // chooses between the three-column grid and the single sized image.
                        setGridData(gridView, mFaceImg, upLoadUrlPic, item.getImgType(), item.getImgWidth(), item.getImgHeight(), item.getCommentId());
                        contentLayout.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        break;
                    case 4://视频
                        videoLayout.setVisibility(View.VISIBLE);//显示视频
                        // The video area opens a preview of the clip. Its cover is loaded only
                        // when a cover URL is present.
                        setVideoData(videoLayout, videoCoverView, item.getCommentUrl(), item.getVideoCover(), item);
                        contentLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        break;
                    case 5://文字和语音
                        if (!TextUtils.isEmpty(item.getComment())) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        time.setText(DateTimeUtil.getMinuteSecondFormatTime(item.getDuration()));
                        setCommentTextData(contentTextView, seeMore, item);
                        seeMore.setText(DateTimeUtil.getMinuteSecondFormatTime(item.getDuration()));

                        soundLayout.setVisibility(View.VISIBLE);//有文字（显示声音操作）
                        VoiceViewFormatter.formatVoiceViewWidth(item.getDuration(), soundLayout);
                        gridView.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        break;
                    case 6://文字和图片
                        if (!TextUtils.isEmpty(item.getComment())) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        setCommentTextData(contentTextView, seeMore, item);
                        String upLoadUrTIs = item.getCommentUrl();
                        if (TextUtils.isEmpty(upLoadUrTIs)) {
                            return;
                        }
                        gridView.setVisibility(View.VISIBLE);
                        setGridData(gridView, mFaceImg, upLoadUrTIs, item.getImgType(), item.getImgWidth(), item.getImgHeight(), item.getCommentId());
                        videoLayout.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        break;
                    case 7://文字和视频
                        if (!TextUtils.isEmpty(item.getComment())) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        setCommentTextData(contentTextView, seeMore, item);

                        videoLayout.setVisibility(View.VISIBLE);//显示视频
                        setVideoData(videoLayout, videoCoverView, item.getCommentUrl(), item.getVideoCover(), item);

                        gridView.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        break;
                    default:
                        videoLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        contentTextView.setVisibility(View.GONE);
                        soundLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            // This header also shows the write-comment button. It registers that button's click
            // and draws a pencil icon sized to its own minimum bounds to the left of the label.
            case 108:
                helper.addOnClickListener(R.id.btn_onlyme);
                TextView myCommentTitle = helper.getView(R.id.tv_title);
                TextView myTalkOwnly = helper.getView(R.id.btn_onlyme);
                myTalkOwnly.setVisibility(View.VISIBLE);
                // This uses the same capping as type 106, but it only blanks a count that is
                // exactly 0. A negative count prints as a number.
                myCommentTitle.setText(mContext.getString(R.string.str_comment,mCommentTotalCount > 999 ? "999+" : (mCommentTotalCount == 0 ? "" : String.valueOf(mCommentTotalCount))));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.story_player_message_write);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myTalkOwnly.setCompoundDrawables(drawable, null, null, null);
                myTalkOwnly.setCompoundDrawablePadding(ScreenUtil.dp2px(5));
                myTalkOwnly.setText("写留言");

                break;
            // The placeholder row gets a fixed prompt text and a local image.
            case 107:
                TextView noDataTitle = helper.getView(R.id.tv_no_data);
                SimpleDraweeView mNoDataDrawwview = helper.getView(R.id.simple_icon_drawwview);
                noDataTitle.setText("期待宝贝儿的留言哦~");
                FrescoUtils.bindFrescoFromResource(mNoDataDrawwview, R.drawable.ic_leave_word);
                break;
        }
    }

    /**
     * 播放、暂停语音
     *
     * @param commentsCompatible
     * @param imageView
     */
    private void playVoice(CommentsCompatible commentsCompatible, ImageView imageView) {
        // Returns at once without network, or when the record is not a voice-bearing type (2 or
        // 5). Otherwise it toggles playback based on the global player state.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            //网络错误提示
            return;
        }
        if (commentsCompatible == null || (commentsCompatible.getType() != 2 && commentsCompatible.getType() != 5)) {
            return;
        }

        if (!TextUtils.isEmpty(commentsCompatible.getCommentUrl())) {
            // When a clip is already playing, it is stopped and this row's icon is reset before
            // deciding whether to start the tapped clip.
            if (ShortVoicePlayManager.isPlaying) {
                String stoppedVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
                commentsCompatible.setBvoiceing(false);
                ShortVoicePlayManager.stopPlayVoice();
                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable voiceAnimation = (AnimationDrawable) imageView.getDrawable();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        imageView.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                // After stopping, the tapped clip starts playing unless it is the clip that was
                // playing, in which case the tap only stops it.
                if (!TextUtils.equals(commentsCompatible.getCommentUrl(), stoppedVoicePath)) {
                    playVoiceComment(commentsCompatible, imageView);
                }
            } else {
                // A fresh start records a play event for the current source. The animated icon
                // starts before playback, so the row responds at once.
                if (SOURCE_ACCOMPANY.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(commentsCompatible.getCommentId()), true, false).toString());
                } else if (SOURCE_COMMENT_LIST.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData(true, false, String.valueOf(commentsCompatible.getCommentId())).toString());
                }
                // The flag is set on the record here. convert will work it out again from the
                // global playing path on the next bind.
                commentsCompatible.setBvoiceing(true);
                imageView.setImageResource(R.drawable.comment_voice_play_icons);
                ((AnimationDrawable) imageView.getDrawable()).start();
                playVoiceComment(commentsCompatible, imageView);
            }
        } else {
            // A record with no URL only forces any playback to stop and resets this row's icon.
            commentsCompatible.setBvoiceing(false);
            ShortVoicePlayManager.stopPlayVoice();
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable voiceAnimation = (AnimationDrawable) imageView.getDrawable();
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                    imageView.setImageResource(R.drawable.comment_play_voice_icon_03);
                }
            }
        }
    }


    /**
     * 播放当前音频
     *
     * @param data
     */
    private void playVoiceComment(CommentsCompatible data, ImageView voiceAnimaIv) {
        // Starts the clip through the shared player. When the clip finishes, the row returns to
        // its idle state.
        if (data == null || voiceAnimaIv == null) return;
        //通知音频
        BusProvider.getInstance().post(new PlayCommentVioceEvent());
        // A PlayCommentVioceEvent is posted on the bus before this call, each time a clip starts.
        ShortVoicePlayManager.playVoice(data.getCommentUrl(), new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable voiceAnimation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                mPlayingComment = data.getComment();
                // Clearing the global path, and then rebinding, makes convert treat every row as
                // not playing.
                ShortVoicePlayManager.mPlayingVoicePath = "";
                data.setBvoiceing(false);
                // A full rebind is used because the row that started the clip may have been
                // recycled to a different position since then.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 开始评论回复页
     */
    private void startCommentsListActivity(CommentsCompatible commentBean) {//跳转至 评论回复页面
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        MasterUser masterUserBean = LoginController.getMasterUser();
        if (commentBean == null) {
            return;
        }
        int itemPositionType = mData.indexOf(commentBean);
        CommentMsgItem itemBean = new CommentMsgItem();
        itemBean.storycommentid = commentBean.getCommentId();
        itemBean.replyuserid = Long.parseLong(masterUserBean.getUserid());
        itemBean.replynickname = masterUserBean.getNickname();
        itemBean.commentIndex = itemPositionType;
        itemBean.storyId = mStoryId;
        CommentListMutiTypeActivity.startActivity(mContext, 2, itemBean);
    }


    /**
     * 评论弹窗
     */
    private void handleCommentEvent(CommentsCompatible dataItem, View mStoryCView) {
        // Returns quietly when actions are disabled, sends a signed-out user to phone login, and
        // otherwise posts a reply request for the whole comment.
        if (isDisableItemAction) {
            return;
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        MasterUser masterUser = LoginController.getMasterUser();
        if (dataItem == null) {
            return;
        }
        // The request names the comment and the signed-in user as the replier. Long.parseLong
        // throws if the user id is not numeric.
        CommentMsgItem itemBean = new CommentMsgItem();
        itemBean.storycommentid = dataItem.getCommentId();
        if (masterUser != null) {
            itemBean.replyuserid = Long.parseLong(masterUser.getUserid());
            itemBean.replynickname = masterUser.getNickname();
        }
        // The index is the record's position in the adapter data, or -1 if the record is not
        // there.
        itemBean.commentIndex = getData().indexOf(dataItem);
        CommentReplyEvent mCommentReplyEvent = new CommentReplyEvent(itemBean, mStoryCView);
        BusProvider.getInstance().post(mCommentReplyEvent);
    }

    /**
     * Returns false after sending a signed-out user to phone login. Otherwise the result is the
     * network check, which shows its own tip when offline.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return false;
        }
        return CommonBaseUtils.isNetworkAvailable();
    }

    private void praseControl(CommentsCompatible commentsCompatible, View layout_container, TextView mlogoTv) {
        // Login and network are checked before anything changes on screen, so a failed check
        // leaves the button untouched.
        if (!isCanRequestWithJump()) {
            return;
        }
        if (commentsCompatible == null) {
            return;
        }

        // The button stays unclickable after a like is sent and is only made clickable again on a
        // request error, so one row cannot send repeated likes; a tap on an already-liked comment
        // turns it back on at once.
        layout_container.setClickable(false);
        // Only an unliked comment goes on to the animation and the request.
        if (commentsCompatible.getPraiseStatus() == IS_GIVE_LIKE) {
            ToastUtil.showMessage("你已赞过");
            layout_container.setClickable(true);
        } else {//赞的操作
            Context context = getContext();
            if (context != null && context instanceof BaseTrainingCampListActivity) {
                ((BaseTrainingCampListActivity) context).getProductId();
            }
            AnalysisBehaviorPointRecoder.talk_detail_like(getJSONObject().toString());
            mlogoTv.setTextColor(Color.parseColor("#ff5000"));
            Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, "onAnimationStart: ");
                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The request waits for the scale animation to end. Network and login are
                    // checked again because they may have changed during the animation.
                    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                        return;
                    }
                    if (!LoginController.isLogined()) {
                        return;
                    }
                    checkService();
                    // The comment id is narrowed to int for the request, and the comment's ksay
                    // value is sent with it.
                    mKaiService.commentPraise((int) commentsCompatible.getCommentId(), commentsCompatible.getKsay())
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(bean -> {
                                if (bean != null) {
                                    ToastUtil.showMessage("点赞成功");
                                    // On success the record is updated locally: the count goes up
                                    // by PRAISE_DO. For example, 4 becomes 5. The full rebind then
                                    // draws the liked icon.
                                    commentsCompatible.setPraiseStatus(IS_GIVE_LIKE);
                                    commentsCompatible.setPraiseCount(commentsCompatible.getPraiseCount() + PRAISE_DO);
                                    notifyDataSetChanged();

                                } else {
                                    // A null result shows a failure toast, but it neither restores
                                    // the colour nor re-enables the button.
                                    ToastUtil.showMessage("点赞失败");
                                }
                            }, throwable -> {
                                // On a request error the button becomes clickable again and the
                                // icon goes back to the unliked grey.
                                layout_container.setClickable(true);
                                ToastUtil.showMessage("点赞失败");
                                mlogoTv.setTextColor(Color.parseColor("#999999"));
                            });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.d(TAG, "onAnimationRepeat: ");
                }
            });

            mlogoTv.startAnimation(mAnimation);
        }
    }

    /**
     * Lazily creates the service, so it exists before the first request that needs it.
     */
    private void checkService() {
        if (mKaiService == null) {
            mKaiService = new KaishuServiceImpl();
        }
    }

    /**
     * 回复内容
     *
     * @param replayLayout
     * @param index
     * @param cid
     * @param metas
     */
    private void setReplayLayout(LinearLayout replayLayout, int index, long cid, List<CommentMsgItem> metas) {
        // Existing reply views are removed first because recycled rows reuse this container. Each
        // reply then becomes its own TextView.
        replayLayout.removeAllViews();
        for (int i = 0; i < metas.size(); i++) {
            CommentMsgItem noteItemBean = metas.get(i);
            final TextView replayChildView = new TextView(getContext());
            replayChildView.setLineSpacing(DpUtils.dp2px(3), 1f);
            replayChildView.setTextColor(Color.parseColor("#4a4a4a"));
            CircleMovementMethod method = new CircleMovementMethod(
                    Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
            // Each line reads "replier 回复 original: text", or "replier: text" when there is no
            // original name. For example, replier A, original B and text hi give "A 回复 B: hi".
            String replyNickName = noteItemBean.replynickname == null ? "" : noteItemBean.replynickname; //回复者名字
            String originUsername = noteItemBean.originnickname;  //原评论者名字
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Names are wrapped by setClickableSpan, which colours them, and the row's movement
            // method lets the spans receive touches.
            sb.append(setClickableSpan(replyNickName, noteItemBean.replyuserid + "", 0));
            if (!TextUtils.isEmpty(originUsername)) {
                sb.append(" " + "回复" + " ");
                sb.append(setClickableSpan(originUsername, noteItemBean.originuserid + "", 0));

            }
            sb.append(":" + " ");
            String content = noteItemBean.comment;
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }

            replayChildView.setText(sb);
            replayChildView.setMovementMethod(method);
            LinearLayout.LayoutParams lllyt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lllyt.leftMargin = DpUtils.dp2px(7);
            lllyt.rightMargin = DpUtils.dp2px(7);
            lllyt.topMargin = DpUtils.dp2px(10);
            // Only the last reply gets a bottom margin, so the list ends with 10dp of space and no
            // gap builds up between lines.
            if (i == metas.size() - 1) {
                lllyt.bottomMargin = DpUtils.dp2px(10);
            }
            replayChildView.setLayoutParams(lllyt);
            replayLayout.addView(replayChildView);
            //禁止操作时不设置点击回复
            if (isDisableItemAction) {
                continue;
            }
            // Tapping a reply asks to reply to that reply's author. If the tap is on the user's
            // own reply, the request is also marked deletable and carries the reply's position in
            // the list.
            replayChildView.setOnClickListener(v -> {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(7);
                    return;
                }
                MasterUser masterUser = LoginController.getMasterUser();
                if (noteItemBean == null || masterUser == null) {
                    return;
                }
                long userId = Long.parseLong(masterUser.getUserid());
                //点击的是自己的回复时，标记为可删除并传递位置
                CommentMsgItem itemBean = new CommentMsgItem();
                if (userId == noteItemBean.replyuserid) {
                    itemBean.isDelete = true;
                    itemBean.index = metas.indexOf(noteItemBean);
                }
                itemBean.storycommentid = noteItemBean.storycommentid;
                itemBean.replyuserid = Long.parseLong(masterUser.getUserid());
                itemBean.replynickname = masterUser.getNickname();
                // The tapped reply's author becomes the original person in the new request, so the
                // reply is addressed to them.
                itemBean.originnickname = noteItemBean.replynickname;
                itemBean.originuserid = noteItemBean.replyuserid;
                itemBean.replyid = noteItemBean.replyid;
                // commentIndex is the parent comment's row index passed in from convert. It is not
                // the reply's position.
                itemBean.commentIndex = index;
                CommentReplyEvent mCommentReplyEvent = new CommentReplyEvent(itemBean, replayLayout);
                BusProvider.getInstance().post(mCommentReplyEvent);
            });

        }
    }

    /**
     * 删除点弹出框
     *
     * @param mCommentsBean
     */
    private void showDelelteDialog(CommentsCompatible mCommentsBean) {
        if (mCommentsBean == null) {
            return;
        }
        // Builds a centred, cancelable dialog with wrap-content size and a transparent background,
        // then wires its two buttons.
        ViewHolder mViewHolder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus delPlusDialog = DialogPlus.newDialog(getContext()).setContentHolder(mViewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER)
                .setOnDismissListener(null).setOnCancelListener(null).setExpanded(false).setCancelable(true)
                .setBackgroundColorResId(R.color.transparent).create();
        View mDialogBtnDel = delPlusDialog.findViewById(R.id.comment_delete_del_btn);
        View mDialogBtnCancel = delPlusDialog.findViewById(R.id.comment_delete_cancel_btn);
        // The dialog is dismissed before the network check, so a failed check still closes it and
        // nothing is sent.
        mDialogBtnDel.setOnClickListener(v -> {
            if (delPlusDialog != null) {
                delPlusDialog.dismiss();
            }
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            deleteComment(mCommentsBean);

        });
        mDialogBtnCancel.setOnClickListener(v -> {
            if (delPlusDialog != null) {
                delPlusDialog.dismiss();
            }
        });
        delPlusDialog.show();
    }

    /**
     * 删除评论
     *
     * @param mCommentsBean
     */
    @SuppressLint("CheckResult")
    private void deleteComment(CommentsCompatible mCommentsBean) {
        // Each guard returns quietly, without a tip, so a dialog that was confirmed can still end
        // up sending nothing.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        if (!LoginController.isLogined()) return;
        if (mCommentsBean == null) {
            return;
        }
        // Analytics start from the screen's base JSON when one is available. The comment id is
        // added to it before the event is recorded.
        JSONObject analysisData = getJSONObject();
        analysisData.put("comment_id", mCommentsBean.getCommentId());
        AnalysisBehaviorPointRecoder.talk_detail_del_comment(analysisData.toString());
        checkService();
        // The delete request sends the current story id and the comment id narrowed to int. Errors
        // only show a failure tip.
        mKaiService.delComment(mStoryId, (int) mCommentsBean.getCommentId())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {//删除
                    if (bean != null) {//删除成功
                        // A successful delete lowers the shared count, announces
                        // CommentChangedEvent, and removes the record from the list.
                        mCommentTotalCount--;
                        ToastUtil.showMessage("删除评论成功");
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        mCommentsBean.isCurrentMsg();
                        mData.remove(mCommentsBean);

                        // When the count reaches zero or less, a placeholder of type 107 is
                        // appended. For example, deleting with a count of 1 leaves 0 and adds the
                        // empty row.
                        if (mCommentTotalCount <= 0) {//列表长度为0时，显示“暂无数据”
                            CommentsCompatible item = new CommentsCompatible();
                            item.setItemType(107);
                            mData.add(item);
                        }
                        notifyDataSetChanged();
                    }
                }, throwable -> {
                    ToastUtil.tipDelFail();
                });
    }

    /**
     * 文本内容以整体展开的方式
     */

    private void setCommentTextData(TextView mContent, TextView mPackUpMore, CommentsCompatible data) {
        // Sets the text, then decides after layout whether the expand/collapse toggle shows and
        // how many lines the text gets.
        if (mContent == null) {
            return;
        }
        mContent.setText(data.getComment());
        // The listener is not removed after it runs, so it runs on every global layout pass of the
        // view while it is the one stored in the tag.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A listener left from an earlier bind of this recycled view removes itself.
                        if (mContent.getTag(R.id.item_xly_comment_content_tv) != this) {
                            // The current listener is stored on the view in the tag below. A
                            // listener registered for an earlier record no longer matches the tag,
                            // so it unregisters itself here.
                            mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        // A null hasEllipsis means the text has not been measured yet. The
                        // measurement is posted, so it runs once the TextView has a layout.
                        if (data.getHasEllipsis() == null) {
                            mContent.post(() -> {
                                // Without a layout there is nothing to measure. The record stays
                                // unmeasured and is tried again on the next layout pass.
                                if (mContent.getLayout() == null
                                ) {
                                    return;
                                }
                                Layout layout = mContent.getLayout();
                                int lineCount = mContent.getLineCount();
                                //最后一行被省略的字符数
                                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                                // The result is saved on the record, so later binds skip
                                // measuring. The recheck avoids overwriting a value set while the
                                // post was waiting.
                                if (data.getHasEllipsis() == null) {
                                    // Text needs the toggle if it measures more than LINES lines
                                    // or if its last line is cut off. For example, 8 lines with no
                                    // cut gives true, and 3 lines with no cut gives false.
                                    data.setHasEllipsis(mContent.getLineCount() > LINES || (ellipsisCount != 0 ));
                                }
                                mPackUpMore.setVisibility(data.getHasEllipsis() ? View.VISIBLE : View.GONE);
                                // showAll is set from whether the last line is cut off at this
                                // moment. For example, 8 uncut lines give false, which leads to
                                // the full 100-line state with the collapse label.
                                data.setShowAll(ellipsisCount > 0);
                                setTextViewLines(mContent, mPackUpMore, !data.getHasEllipsis() || data.isShowAll() ? true : false);
                            });
                        } else {
                            // A measured record reuses its saved result, so expanding or
                            // collapsing through notifyItemChanged does not measure again.
                            mPackUpMore.setVisibility(data.getHasEllipsis() ? View.VISIBLE : View.GONE);
                            setTextViewLines(mContent, mPackUpMore, !data.getHasEllipsis() || data.isShowAll() ? true : false);
                        }
                    }
                };
        mContent.setTag(R.id.item_xly_comment_content_tv, layoutListener);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setTextViewLines(TextView mTextView, TextView mPackUpMore, boolean bShowAll) {
        // False allows up to 100 lines and labels the toggle with the collapse text. True limits
        // the text to LINES and labels it with the show-all text.
        if (!bShowAll) {
            mTextView.setMaxLines(100);
            mPackUpMore.setText(getContext().getString(R.string.comment_packup_text));
        } else {
            mTextView.setMaxLines(LINES);
            mPackUpMore.setText(getContext().getString(R.string.comment_all_text));
        }
    }

    /**
     * 点击图，视频呀等操作
     * 多图用九宫格展示，单图单独处理
     */
    private void setGridData(RecyclerView gridView, SimpleDraweeView faceImg, final String unloadUrl, int imgType,
                             int imgWidth, int imgHeight, long commentId) {
        // The URL string is split on commas. "a,b,c" gives three URLs, while "a," gives only "a"
        // because split drops trailing empty parts.
        final ArrayList<String> imgList = new ArrayList<>();
        if (unloadUrl.contains(",")) {
            String[] imgUrl = unloadUrl.split(",");
            for (String url : imgUrl) {
                imgList.add(url);
            }
        } else {
            imgList.add(unloadUrl);
        }
        Context context = getContext();
        if (context != null && context instanceof BaseTrainingCampListActivity) {
            ((BaseTrainingCampListActivity) context).getProductId();
        }
        // Two or more URLs use the grid. A single URL hides the grid and shows one sized image
        // instead.
        if (imgList.size() > 1) {//大于一张图时
            // The layout manager and spacing are added only once per RecyclerView. Adding the
            // decoration again on each rebind would stack the spacing.
            if (gridView.getLayoutManager() == null) {
                GridLayoutManager mLayout = new GridLayoutManager(getContext(), 3);
                gridView.setLayoutManager(mLayout);
                gridView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
            }
            // One grid adapter is created per RecyclerView and reused. Each bind only replaces its
            // URL list.
            if (gridView.getAdapter() == null) {
                AccomCourseCommentAdapter AccomCourseCommentAdapter = new AccomCourseCommentAdapter(getContext());
                gridView.setAdapter(AccomCourseCommentAdapter);
            }
            if (!imgList.isEmpty()) {
                ((AccomCourseCommentAdapter) gridView.getAdapter()).setListData(imgList);
            }
        } else {//当只有一张图时
            gridView.setVisibility(View.GONE);
            faceImg.setVisibility(View.VISIBLE);
            // Tapping the single image records the source's analytics and opens the preview at
            // index 0.
            faceImg.setOnClickListener(v -> {
                if (SOURCE_ACCOMPANY.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(commentId), false, true).toString());
                } else if (SOURCE_COMMENT_LIST.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData(false, false, String.valueOf(commentId)).toString());
                }
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), imgList, 0);
            });
            //当只有一张图单独处理
            if (imgList.size() > 0) {
                ImagesUtils.bindFresco(faceImg, imgList.get(0));
            }

            int showWidth = 0;//图的显示尺寸
            int maxWidth = DpUtils.dp2px(180);

            //根据图片宽高，计算显示大小。
            //竖长方形
            if (imgType == 1) {
                // For a tall image, the height follows the stored height in dp, capped at 202 and
                // forced to 180dp above 360, and the width is a fixed 101dp. For example, 150
                // gives 150dp, 300 gives 202dp and 400 gives 180dp.
                showWidth = DpUtils.dp2px(imgHeight < 202 ? imgHeight : 202);
                if (imgHeight > 360) {//大于这个，显示到最大边界。
                    showWidth = maxWidth;
                }
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DpUtils.dp2px(101), showWidth);
                mLayoutParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                faceImg.setLayoutParams(mLayoutParams);
            } else if (imgType == 2) {//横长方形
                // For a wide image, the same rule applies to the width, and the height is a fixed
                // 101dp. Other imgType values leave the image's layout params as they were.
                showWidth = DpUtils.dp2px(imgWidth < 202 ? imgWidth : 202);
                if (imgWidth > 360) {//大于这个，显示到最大边界。
                    showWidth = maxWidth;
                }
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(showWidth, DpUtils.dp2px(101));
                mLayoutParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                faceImg.setLayoutParams(mLayoutParams);
            }
        }
    }

    /**
     * 构建 分析语音类 接口需要的数据 （不带product_id）
     *
     * @param is_play
     * @param is_fullscreen
     * @param comment_id
     */
    private JSONObject getAnalysisData(boolean is_play, boolean is_fullscreen, String comment_id) {
        // Starts from the screen's base JSON, or an empty object, and adds the play/pause action,
        // the full-screen flag as "Y" or "N", and the comment id.
        JSONObject mJsonData = getJSONObject();
        mJsonData.put("type", is_play ? "play" : "pause"); //操作。播放或暂停
        mJsonData.put("is_full_screen", is_fullscreen ? "Y" : "N");//是否全屏
        mJsonData.put("comment_id", comment_id);//评论ID
        return mJsonData;
    }

    /**
     * 构建 分析语音类 接口需要的数据 （有product_id）
     *
     * @param product_id
     * @param comment_id
     * @param is_play
     * @param is_fullscreen
     */
    private JSONObject getAnalyData(String product_id, String comment_id, boolean is_play, boolean is_fullscreen) {
        // Always builds a new JSON object, without the screen's base data, holding the product,
        // story and comment ids and the same action and full-screen fields.
        JSONObject args = new JSONObject();
        args.put("product_id", product_id);
        args.put("story_id ", String.valueOf(mStoryId));
        args.put("comment_id", comment_id);
        args.put("type", is_play ? "play" : "pause"); //操作。播放或暂停
        args.put("is_full_screen", is_fullscreen ? "Y" : "N");//是否全屏
        return args;
    }

    private void setVideoData(View videoLayout, SimpleDraweeView videoCoverView, final String videoUrl, final String videoCover, CommentsCompatible item) {//视频图等操作
        // An empty cover URL leaves the cover view as the recycled row had it.
        if (!TextUtils.isEmpty(videoCover)) {
            ImagesUtils.bindFresco(videoCoverView, videoCover);
        }
        // Taps do nothing when the video URL is empty. Otherwise the app's music is paused before
        // the preview opens with this single clip.
        videoLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            ArrayList<String> viedoList = new ArrayList<>();
            viedoList.add(videoUrl);
            MusicServiceUtil.pausePlay();
            if (item != null) {
                if (SOURCE_ACCOMPANY.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.parentingDetailWorkCheck(getAnalyData("", String.valueOf(item.getCommentId()), true,
                            true).toString());
                } else if (SOURCE_COMMENT_LIST.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.talk_detail_work_check(getAnalysisData(false, false,
                            String.valueOf(item.getCommentId())).toString());
                }
            }
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, viedoList, videoCover);
        });
    }

    /**
     * 回复内容点击设置
     *
     * @param text
     * @param id
     * @param style
     */
    @NonNull
    private SpannableString setClickableSpan(String text, final String id, final int style) {
        // The whole text gets one span, coloured through SpannableClickable, whose click does
        // nothing, and no range inside it is treated differently.
        SpannableString ss = new SpannableString(text);
        int nameColorAttr = Color.parseColor("#858585");
        SpannableClickable clickable = new SpannableClickable(nameColorAttr) {
            @Override
            public void onClick(View view) {
            }
        };
        ss.setSpan(clickable, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    public Context getContext() {
        return mContext;
    }

    public void setCommontData(CommentData commontData) {
        this.commontData = commontData;
    }

    public void setStoryId(int storyId) {
        this.mStoryId = storyId;
    }

    public void setCommentTotalCount(int commentNumCount) {
        this.mCommentTotalCount = commentNumCount;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Inside the comment detail screen, the object that screen provides is returned, and callers
     * add their own fields to it. Anywhere else, a new empty object is returned.
     */
    private JSONObject getJSONObject() {
        JSONObject jsonObject;
        if (mContext!=null && mContext instanceof CommentListMutiTypeActivity) {
            jsonObject = ((CommentListMutiTypeActivity) mContext).getSingleIdPointJson();
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Child-click handler, attached to the list from outside. It relies on the tags that convert
     * set, and a view with a missing or different tag gets a null comment.
     */
    public RecyclerView.OnItemTouchListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            Object object = view.getTag();
            boolean isComment = object instanceof CommentsCompatible;
            CommentsCompatible commentsCompatible = isComment ? (CommentsCompatible) object : null;
            StoryBean storyBean = object instanceof StoryBean ? (StoryBean) object : null;
            int id = view.getId();
            // The like icon is read from the keyed tag that convert stored on the like layout.
            if (id == R.id.layout_zan) {//点赞
                Log.d(TAG, "handleDianZanEvent: ");
                if (isDisableItemAction) {
                    return;
                }
                TextView mlogoTv = (TextView) view.getTag(R.id.ks_comment_view);
                praseControl(commentsCompatible, view, mlogoTv);

            } else if (id == R.id.layout_comment) {//评论逻辑
                // The row root view comes from the add_tag key, and the comment from the default
                // tag.
                handleCommentEvent(commentsCompatible, (View) view.getTag(R.string.add_tag));

            } else if (id == R.id.item_commment_candel_layout) {// 点击删除本身内容
                showDelelteDialog(commentsCompatible);

            } else if (id == R.id.btn_onlyme) {//写留言

                // Opens the comment screen for the current story, marked as bought. The fee type
                // defaults to "01" when the new bean has none.
                StoryBean storyBeanA = new StoryBean();
                storyBeanA.setStoryid(mStoryId);
                storyBeanA.setAlreadybuy(1);
                if(TextUtils.isEmpty(storyBeanA.getFeetype())){
                    storyBeanA.setFeetype("01");
                }
                CommentListMutiTypeActivity.startActivity(getContext(), storyBeanA);
                if (SOURCE_ACCOMPANY.equals(mSource)) {
                    JSONObject object1 = new JSONObject();
                    object1.put("product_id", "");
                    object1.put("story_id", String.valueOf(mStoryId));
                    AnalysisBehaviorPointRecoder.parenting_comment(object1.toString());
                }

            } else if (id == R.id.item_xly_comment_text_moretv) {//点击查看更多
                if (commentsCompatible == null) {
                    return;
                }
                // Flips the expand state and rebinds only this row. setCommentTextData then
                // applies the saved measurement with the new state.
                commentsCompatible.setShowAll(!commentsCompatible.isShowAll());
                notifyItemChanged(i);
            } else if (id == R.id.rl_sound) {// 点击声音操作,添加与语音相关的操作
                // The animation view stored under the sound layout's id lets playVoice animate the
                // icon of the row that was tapped.
                ImageView iv_anim = (ImageView) view.getTag(R.id.rl_sound);
                playVoice(commentsCompatible, iv_anim);

            } else if (id == R.id.comment_head_layout) {
                // Opens the course detail for the story stored on the header. Analytics include
                // the product id only when the story has a product, and are recorded only on the
                // comment-list source.
                if (storyBean == null) {
                    return;
                }
                KsRouterHelper.accomCourseDetail(storyBean.getStoryid(), -1, "", true);
                JSONObject object1 = new JSONObject();
                if (storyBean.getProduct() != null) {
                    object1.put("product_id", storyBean.getProduct().getProductid());
                }
                object1.put("story_id", storyBean.getStoryid());
                if (SOURCE_COMMENT_LIST.equals(mSource)) {
                    AnalysisBehaviorPointRecoder.talk_detail_mcores_click(object1.toString());//点击顶部跳转事件上报
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        }
    };
}
