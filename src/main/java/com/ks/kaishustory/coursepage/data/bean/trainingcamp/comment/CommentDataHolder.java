/*
 * Binds one training-camp comment to the views of a recycled list row, and leaves the actions to
 * subclasses. initData first copies the builder's current values into fields through
 * refreshBuilderData. It then sets visibility, icons and text from the item's flags, and lays out
 * the body by commentType as text, voice, images, video or a mix. Click listeners do not use the
 * fields captured at bind time. They read the item, position or ids back from view tags, so a
 * recycled view resolves to whatever was bound to it last. Clicks that need real work go to six
 * abstract hooks that a subclass must implement.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.adapter.CampCommentPicAdapter;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.ksutils.DpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the boutique, reply, sound, like, comment-reply and delete behaviour; this
 * class only decides which views show and routes clicks to those hooks with the item and an index
 * or position.
 */
public abstract class CommentDataHolder extends CommentViewHolder {
    /**置顶*/
    protected final int IS_TOP = 1;
    /**置精*/
    protected final int IS_HIGH_QUALITY = 1;
    /**点赞*/
    protected final int IS_GIVE_LIKE = 1;
    /**角色 用户*/
    protected final int USER_ROLE_STUDENT = 0;
    /**角色老师*/
    protected final int USER_ROLE_TEACHER = 1;
    /**角色 助教*/
    protected final int USER_ROLE_ASSISTANT = 2;


    /**
     * Compared with the USER_ROLE_ constants; only teacher or assistant values unlock the boutique
     * toggle in list type 3.
     */
    int mUserType;
    /**
     * Value 3 enables the boutique toggle and image analytics, and value 4 swaps the like/comment
     * bar for a reply button.
     */
    int mListType;
    /**
     * Fallback position used by getTagPosition when a view carries no position tag.
     */
    int position;
    /**
     * Value 2 makes the whole row open the course page, shows contentName in the clock-in banner,
     * and selects the second analytics page name.
     */
    int mShowType;
    /**
     * Used through indexOf to turn a tagged item into its list index; when it is null the
     * boutique, comment and delete actions do nothing and delete stays hidden.
     */
    List<CampCommentItemData> mListData;
    CampCommentItemData mItemData;
    int mLastReplyPosition;
    CampCommentMsgItem mLastReplyPlayingItem;
    CampCommentItemData mLastPlayingItem;

    /**
     * Only hands the builder to the parent; the fields stay unset until refreshBuilderData runs.
     */
    public CommentDataHolder(ViewHolderBuilder builder) {
        super(builder);
    }

    /**
     * Copies a snapshot of the builder into the fields so one holder can be rebound for another
     * item; with no builder the values from the previous call remain.
     */
    protected void refreshBuilderData() {
        if (mBuilder == null) {
            return;
        }

        mContext = mBuilder.getContext();
        productId = mBuilder.getProductId();
        mListData = mBuilder.getListData();
        mItemData = mBuilder.getItemData();
        mUserType = mBuilder.getUserType();
        mListType = mBuilder.getListType();
        position = mBuilder.getPosition();
        mShowType = mBuilder.getShowType();
    }

    /**
     * Must run after the row views exist; it refreshes data first because every later step reads
     * the fields, not the builder.
     */
    protected void initData() {
        refreshBuilderData();
        // A null item returns before any view is touched, so the row keeps whatever the previous
        // bind showed.
        if (mItemData == null) {
            return;
        }

        //不是老师、助教，不显示精华评论 (the icon shows and hides with its word: their parent)
        if (mListType == 3) {
            // Other roles and other list types hide the parent, so the icon and its label
            // disappear together.
            if (mUserType == USER_ROLE_TEACHER || mUserType == USER_ROLE_ASSISTANT) {
                ((View) imageView.getParent()).setVisibility(View.VISIBLE);
                imageView.setTag(mItemData);
                // Maps the item's boutique flag to 1 or 0, and XOR with 1 yields the requested
                // opposite: a boutique item (1) asks for 0, a normal one (0) asks for 1.
                int boutiqueVisibility = mItemData.isBoutique == CampCommentItemData.IS_BOUTIQUE ? 1 : 0;
                //设置展示图标
                imageView.setImageResource(boutiqueVisibility != 0 ? R.drawable.boutique_light : R.drawable.boutique_duck);
                //设置事件
                int expectVisibility = (boutiqueVisibility ^ 1);
                imageView.setOnClickListener(v -> {
                    // The icon switches at once, before the subclass reacts, and uses the expected
                    // state captured when the row was bound.
                    imageView.setImageResource(expectVisibility == CampCommentItemData.IS_BOUTIQUE ? R.drawable.boutique_light : R.drawable.boutique_duck);
                    // The item comes from the tag set just above, and indexOf gives -1 when it is
                    // no longer in the list.
                    CampCommentItemData itemData = getTagData(v);
                    if (itemData != null && mListData != null) {
                        handleBoutiqueEvent(itemData, mListData.indexOf(itemData), expectVisibility);
                    }
                });
            } else {
                ((View) imageView.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) imageView.getParent()).setVisibility(View.GONE);
        }


        //布局切换：回复按钮或点赞评论栏
        if (mListType == 4) {
            layoutWithzan.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            // The click goes through the holder's child-click registration, so the adapter's
            // listener handles the reply button rather than a lambda here.
            mBuilder.getHolder().addOnClickListener(R.id.tv_answer);
            tvAnswer.setTag(mItemData);
            tvAnswer.setTag(mItemData);
            // Stores the row view under a separate key, so the reply handler can reach the whole
            // row as well as the item.
            tvAnswer.setTag(R.string.add_tag,mBuilder.getHolder().itemView);
        } else {
            if (mBuilder.getReplayCommentListener() == null) {
                // INVISIBLE, not GONE, keeps the bar's space so rows stay the same height without
                // a reply listener.
                layoutWithzan.setVisibility(View.INVISIBLE);
            } else {
                layoutWithzan.setVisibility(View.VISIBLE);
                tvAnswer.setVisibility(View.GONE);
            }
        }


        // Read back by getTagPosition in the sound and like handlers.
        rlSound.setTag(R.id.tag_position, position);
        //音频播放
        rlSound.setOnClickListener(v -> {
            handleSoundEvent(v, getTagPosition(v));
        });
        //点赞事件
        layoutZan.setOnClickListener(v -> {
            handleDianZanEvent(v,layoutZan, getTagPosition(v));
        });

        //回复点击事件
        layoutComment.setTag(mItemData);
        // Lets handleCommentReplay get the row view through getTagView, for example to position an
        // input near it.
        layoutComment.setTag(R.id.tag_item_view, mBuilder.getHolder().itemView);
        layoutComment.setOnClickListener(v -> {
            CampCommentItemData itemData = getTagData(v);
            if (itemData != null && mListData != null) {
                // Drops focus from the comment icon before the reply handler takes over input.
                ivComment.clearFocus();
                handleCommentReplay(itemData, mListData.indexOf(itemData), getTagView(v));
            }
        });


        // Expanded or collapsed text is stored on the item, not the view, so the state survives
        // recycling; the row redraws only when a change listener is set.
        tvMore.setOnClickListener(v -> {
            // The item tag on tvMore is set further down in this method, before any click can
            // happen.
            CampCommentItemData itemData = getTagData(v);
            if (itemData == null) {
                return;
            }
            itemData.isShowAll = !itemData.isShowAll;
            if (mBuilder.getNotifyChangedListener() != null) {
                mBuilder.getNotifyChangedListener().onNotifyItemChanged(getTagPosition(v));
            }
        });

        //作者名、头像点击事件
        tvAuthor.setTag(mItemData.userId);
        // The author and avatar clicks go through the holder's child-click mechanism, and the
        // adapter reads the user id from these tags.
        ivSendIcon.setTag(mItemData.userId);
        mBuilder.getHolder().addOnClickListener(R.id.item_xly_commment_tv_zuozhe);
        mBuilder.getHolder().addOnClickListener(R.id.item_xly_comment_seed_icon);

        if (mShowType == 2 && mListData != null) {
            // Relies on the item tag that is set on itemView further down in this method.
            mBuilder.getHolder().itemView.setOnClickListener(v -> {
                CampCommentItemData itemData = getTagData(v);
                if (itemData != null) {
                    TrainingCampCourseActivity.startActivity(mContext, itemData.commentId, 0);
                }
            });
        }


        // The playing state is recomputed from the path the player holds now, so a recycled row
        // shows the animation only for the voice that is really playing; a null commentUrl counts
        // as not playing.
        String mplatingvoiceurl = ShortVoicePlayManager.mPlayingVoicePath;
        mItemData.bvoiceing = mItemData.commentUrl == null ? false : mItemData.commentUrl.equals(mplatingvoiceurl);

        // 重置上次播放音频 播放状态以及播放控件状态
        ivSimpleImage.setVisibility(View.GONE);

        if (mItemData.bvoiceing) {
            // Setting the animation-list resource and starting it shows the playing waves; the
            // else branch stops any running animation before the static icon replaces it.
            voiceAnim.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) voiceAnim.getDrawable()).start();
        } else {
            if (voiceAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnim.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            voiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // These tags are what the click handlers read; the sound handler gets both the item and
        // the icon to animate.
        mBuilder.getHolder().itemView.setTag(mItemData);
        rlSound.setTag(R.id.ks_voice_data, mItemData);
        rlSound.setTag(R.id.ks_voice_view, voiceAnim);

        ivSendIcon.setNormal(mItemData.headImgUrl, mItemData.gifthatsurl, mItemData.isMember());

        tvAuthor.setText(mItemData.nickname);

        // The like handler reads the item and the icon view to toggle from these keys.
        layoutZan.setTag(R.id.ks_comment_data, mItemData);
        layoutZan.setTag(R.id.ks_comment_view, ivZanIcon);

        tvMore.setTag(mItemData);
        // A praiseStatus of exactly 1 counts as liked; any other value shows the unliked icon.
        if (mItemData.praiseStatus == IS_GIVE_LIKE) {
            ivZanIcon.setText(R.string.iconfont_like);
            ivZanIcon.setTextColor(Color.parseColor("#ff5000"));
        } else {
            ivZanIcon.setText(R.string.iconfont_dislike);
            ivZanIcon.setTextColor(Color.parseColor("#999999"));
        }


        //展示时间
        tvCreateTime.setText(DateTimeUtil.getCommonItemTime(mItemData.createTime));
        // Both tags follow exact flag values of 1 and are hidden otherwise, so recycled rows do
        // not keep old badges.
        if (mItemData.isTop == IS_TOP) {
            ivZhiding.setVisibility(View.VISIBLE);
            ivZhiding.setImageResource(R.drawable.ic_comment_top_tag);
        } else {
            ivZhiding.setVisibility(View.GONE);
        }

        if (mItemData.isBoutique == IS_HIGH_QUALITY) {
            ivZhijing.setVisibility(View.VISIBLE);
            ivZhijing.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            ivZhijing.setVisibility(View.GONE);
        }
        // Zero or a negative count shows an empty label rather than "0".
        if (mItemData.praiseCount > 0) {
            tvZanCount.setText(String.valueOf(mItemData.praiseCount));
        } else {
            tvZanCount.setText("");
        }

        //展示回复
        if (mItemData.replyList != null && mItemData.replyList.size() > 0) {
            layoutReplay.setVisibility(View.VISIBLE);
            // Reply rows are built by the subclass only when there is at least one reply.
            setReplyLayout(layoutReplay, mListData, mItemData, mBuilder.getHolder().itemView);
        } else {
            layoutReplay.setVisibility(View.GONE);
        }

        // Delete is offered only when the logged-in user wrote the comment.
        if (LoginController.getMasterUserId().equals(mItemData.userId)) {
            layoutDelete.setTag(mItemData);
            layoutDelete.setVisibility(View.VISIBLE);
            layoutDelete.setOnClickListener(v -> {
                CampCommentItemData itemData = getTagData(v);
                if (itemData != null) {
                    showDelelteDialog(itemData, getTagPosition(v));
                }
            });
        } else {
            layoutDelete.setVisibility(View.GONE);
        }
        //无列表数据时不显示删除
        if (mListData == null) {
            layoutDelete.setVisibility(View.GONE);
        }

        // Cleared before the branches below because a recycled row may still show the previous
        // item's text.
        tvComment.setText("");
        // Content type 2 shows the clock-in banner, with signTime put into the string resource,
        // and greys the comment text.
        if (mItemData.contentType == 2) {//完成打卡
            layoutClockinText.setVisibility(View.VISIBLE);
            itemClockInIcon.setImageURI(Uri.parse("res://" + "com.ks.kaishustory" + "/" + R.drawable.trainingcamp_checkin));
            tvClockinText.setText(KaishuApplication.getContext().getString(R.string.trainingcamp_complete_clockin_count, String.valueOf(mItemData.signTime)));
            tvComment.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
        } else {
            // Show type 2 reuses the banner to show contentName, with new wrap-content params that
            // add a 5dp bottom margin.
            if (mShowType == 2) {
                layoutClockinText.setVisibility(View.VISIBLE);
                itemClockInIcon.setVisibility(View.GONE);
                tvClockinText.setText(mItemData.contentName);
                RelativeLayout.LayoutParams myParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvClockinText.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
                myParam.setMargins(0, 0, 0, DpUtils.dp2px(5));
                tvClockinText.setLayoutParams(myParam);
            } else {
                layoutClockinText.setVisibility(View.GONE);
            }
        }

        viewBottonLine.setVisibility(mItemData.isShowBottomLine ? View.VISIBLE : View.GONE);
        gridPicView.clearFocus();
        gridPicView.setFocusable(false);
        // Video is hidden up front; each branch then shows only the views its comment type needs.
        videoLayout.setVisibility(View.GONE);
        // Type 0 hides all media; types 1 to 4 are text, voice, images and video; types 5 to 7 add
        // text to voice, images and video; any other value also hides the comment text.
        switch (mItemData.commentType) {
            case 0: {
                videoLayout.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // The text block is made visible only when there is text to show.
                if (!TextUtils.isEmpty(mItemData.comment)) {
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, mItemData);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            }
            case 2: {
                tvVoice.setText(DateTimeUtil.getMinuteSecondFormatTime(mItemData.duration));
                rlSound.setVisibility(View.VISIBLE);
                // The sound bubble is sized by duration through VoiceViewFormatter, after the
                // formatted time is put in the label.
                VoiceViewFormatter.formatVoiceViewWidth(mItemData.duration, rlSound);
                layoutCommonText.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            }
            case 3: {
                String imgUrls = mItemData.commentUrl;
                // An empty URL list returns from initData; nothing follows the switch, and video
                // was already hidden above it.
                if (TextUtils.isEmpty(imgUrls)) {
                    gridPicView.setVisibility(View.GONE);
                    rlSound.setVisibility(View.GONE);
                    return;
                }
                gridPicView.setVisibility(View.VISIBLE);
                setGridData(gridPicView,ivSimpleImage, imgUrls, mItemData.previewImgUrl, mItemData.imgType, mItemData.imgWidth, mItemData.imgHeight,mItemData.contentId, mItemData.campId);
                layoutCommonText.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            }
            case 4: {
                videoLayout.setVisibility(View.VISIBLE);
                // Passes the row position so the video view can tell which row it belongs to.
                setVideoData(videoLayout,ivVideoCover, mItemData.commentUrl, mItemData.videoCover, "",position, mItemData.contentId, mItemData.campId);
                layoutCommonText.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            }
            case 5: {
                if (!TextUtils.isEmpty(mItemData.comment)) {
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, mItemData);
                tvVoice.setText(DateTimeUtil.getMinuteSecondFormatTime(mItemData.duration));
                rlSound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(mItemData.duration, rlSound);
                gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            }
            case 6: {
                if (!TextUtils.isEmpty(mItemData.comment)) {
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, mItemData);
                String photoUrls = mItemData.commentUrl;
                // Same early return as case 3: the text is already set, and the image and sound
                // views are hidden first.
                if (TextUtils.isEmpty(photoUrls)) {
                    gridPicView.setVisibility(View.GONE);
                    rlSound.setVisibility(View.GONE);
                    return;
                }
                gridPicView.setVisibility(View.VISIBLE);
                setGridData(gridPicView,ivSimpleImage, photoUrls, mItemData.previewImgUrl, mItemData.imgType, mItemData.imgWidth, mItemData.imgHeight, mItemData.contentId, mItemData.campId);
                videoLayout.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            }
            case 7: {
                if (!TextUtils.isEmpty(mItemData.comment)) {
                    layoutCommonText.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, mItemData);
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoLayout,ivVideoCover, mItemData.commentUrl, mItemData.videoCover, "",position, mItemData.contentId, mItemData.campId);
                gridPicView.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            }
            default: {
                videoLayout.setVisibility(View.GONE);
                gridPicView.setVisibility(View.GONE);
                tvComment.setVisibility(View.GONE);
                rlSound.setVisibility(View.GONE);
                break;
            }


        }

    }

    /**
     * Splits the comma-separated URL lists; more than one image fills a 3-column grid with a
     * reused adapter, and one image shows in the single image view sized by imgType.
     */
    private void setGridData(RecyclerView gridPicView,SimpleDraweeView ivSimpleImage, String picUrls, String previewUrls, int imgType, int imgWidth,int imgHeight, long contentId,int campId) {
        final ArrayList<String> imgUrlList = new ArrayList<>();
        ArrayList<String> previewImgUrlList = new ArrayList<>();
        // String.split drops trailing empty strings, so "a,b," gives two URLs.
        if (picUrls.contains(",")) {
            String[] pics = picUrls.split(",");
            for (String pic : pics) {
                imgUrlList.add(pic);
            }
        } else {
            imgUrlList.add(picUrls);
        }
        // Preview URLs are optional and are split on their own, so their count need not match the
        // full images.
        if (!TextUtils.isEmpty(previewUrls)) {
            String[] previewPics = previewUrls.split(",");
            for (String pic : previewPics) {
                previewImgUrlList.add(pic);
            }
        }
        if (imgUrlList.size() > 1) {
            //多图
            if (gridPicView.getLayoutManager() == null) {
                gridPicView.setLayoutManager(new GridLayoutManager(mContext, 3));
                gridPicView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
            }
            // The key ties the adapter to list type, show type, product, content and camp, for
            // example "3,0,p,12,5"; a matching key reuses the adapter and only replaces its lists.
            String adapterKey = mListType + "," + mShowType + "," + productId + "," + contentId + "," + campId;
            if (gridPicView.getAdapter() == null || !adapterKey.equals(gridPicView.getTag(R.id.tag_content_id))) {
                gridPicView.setAdapter(new CampCommentPicAdapter(mContext, mListType, mShowType, productId, String.valueOf(contentId),String.valueOf(campId)));
                gridPicView.setTag(R.id.tag_content_id, adapterKey);
            }
            if (!imgUrlList.isEmpty()) {
                ((CampCommentPicAdapter) gridPicView.getAdapter()).setListData(imgUrlList, previewImgUrlList);
            }
        } else {
            //单图
            gridPicView.setVisibility(View.GONE);
            // The single-image path hides the grid the caller has just shown and uses the
            // standalone image view instead.
            ivSimpleImage.setVisibility(View.VISIBLE);
            // The ids are stored as strings on the view, so the click handler reads the values of
            // the current bind through getTagParam.
            ivSimpleImage.setTag(R.id.tag_product_id, productId);
            ivSimpleImage.setTag(R.id.tag_content_id, String.valueOf(contentId));
            ivSimpleImage.setTag(R.id.tag_camp_id, String.valueOf(campId));
            ivSimpleImage.setOnClickListener((view) -> {
                // Analytics fire only in list type 3, with page names for show types 0 and 2;
                // other combinations open the preview silently.
                if (mListType == 3) {
                    if (mShowType == 0) {
                        AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", getTagParam(view,R.id.tag_product_id), "play", true, getTagParam(view,R.id.tag_content_id),getTagParam(view,R.id.tag_camp_id));
                    }else if (mShowType == 2){
                        AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", getTagParam(view,R.id.tag_product_id), "play", true, getTagParam(view,R.id.tag_content_id),getTagParam(view,R.id.tag_camp_id));
                    }
                }
                // The preview gets the list captured at bind time and always starts at index 0.
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, imgUrlList, 0);
            });
            if (imgUrlList.size() > 0) {
                ImagesUtils.bindFresco(ivSimpleImage, imgUrlList.get(0));
            }
            // Type 1 fixes the width at 101dp and derives the height: the height is capped at
            // 202 and converted with dp2px, and anything over 360 is set to 180dp in pixels. For
            // example, 150 becomes dp2px(150), while 400 becomes dp2px(180).
            if (imgType == 1){
                int height = DpUtils.dp2px(imgHeight >= 202 ? 202 : imgHeight);
                if (imgHeight > 360){
                    height = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dp2px(101), height);
                params.setMargins(0, DpUtils.dp2px(10), 0, 0);
                ivSimpleImage.setLayoutParams(params);
            }else if (imgType == 2){
                // Type 2 mirrors type 1: the height is fixed at 101dp and the width is capped the
                // same way, so 250 becomes dp2px(202) and 500 becomes dp2px(180); other types keep
                // the current layout params.
                int width = DpUtils.dp2px(imgWidth >= 202 ? 202 : imgWidth);
                if (imgWidth > 360){
                    width = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DpUtils.dp2px(101));
                params.setMargins(0, DpUtils.dp2px(10), 0, 0);
                ivSimpleImage.setLayoutParams(params);
            }
            
        }
    }
    /**
     * Prefers the Integer position tag on the view and falls back to the bound position when the
     * tag is missing or not an Integer.
     */
    private int getTagPosition(View v) {
        int currentPosition = position;

        Object positionTag = v.getTag(R.id.tag_position);
        if (positionTag != null && positionTag instanceof Integer) {
            currentPosition = (int) positionTag;
        }
        return currentPosition;
    }

    /**
     * Returns an empty string for a null view, a missing tag or a tag that is not a String, so
     * analytics calls never get null ids.
     */
    private String getTagParam(View v,int tag){
        if (v == null) {
            return "";
        }
        String param = "";
        Object tagParam = v.getTag(tag);
        if (tagParam != null && tagParam instanceof String){
            param = (String) tagParam;
        }
        return param;
    }

    /**
     * Reads the view's default tag and returns null for anything that is not a comment item;
     * callers check for null before acting.
     */
    private CampCommentItemData getTagData(View v) {
        if (v == null) {
            return null;
        }
        CampCommentItemData itemData = null;
        Object tagData = v.getTag();
        if (tagData != null && tagData instanceof CampCommentItemData) {
            itemData = (CampCommentItemData) tagData;
        }
        return itemData;
    }

    /**
     * Returns the row view stored under tag_item_view, or null when it is missing or not a View.
     */
    private View getTagView(View v) {
        if (v == null) {
            return null;
        }
        View itemView = null;
        Object tagData = v.getTag(R.id.tag_item_view);
        if (tagData != null && tagData instanceof View) {
            itemView = (View) tagData;
        }
        return itemView;
    }

    /**
     * 停止音频播放，界面恢复
     */
    protected void stopVoicePlay(ImageView voiceAnim) {
        // Stops playback through the shared manager even when no icon is given; the icon is reset
        // only if it is currently an animation.
        ShortVoicePlayManager.stopPlayVoice();
        if (voiceAnim != null) {
            if (voiceAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnim.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    voiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
                }
            }
        }
    }

    /*------------- abstract method -----------------*/
    protected abstract void handleBoutiqueEvent(CampCommentItemData itemData, int index,int visibility);

    /**
     * Called from initData only when the item has at least one reply, after the layout has been
     * made visible.
     */
    protected abstract void setReplyLayout(LinearLayout replyLayout, List<CampCommentItemData> listData, CampCommentItemData itemData, View itemView);

    /**
     * Receives the sound bubble, whose tags hold the item and the animation icon, together with
     * its tagged or bound position.
     */
    protected abstract void handleSoundEvent(View viewEvent, int position);

    /**
     * Receives the clicked view and the like layout; the data and icon to toggle are on the
     * layout's tags.
     */
    protected abstract void handleDianZanEvent(View viewEvent, FrameLayout layout,int position);

    /**
     * The index comes from indexOf on the list and can be -1; the row view comes from the comment
     * layout's tag.
     */
    protected abstract void handleCommentReplay(CampCommentItemData itemData, int index, View itemView);

    /**
     * Called only for the comment author's own items, with the position from getTagPosition.
     */
    protected abstract void showDelelteDialog(CampCommentItemData itemData, int position);
    /*------------- end abstract method -----------------*/


}
