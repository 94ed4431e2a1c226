/*
 * Handles clicks on training-camp comment rows: voice playback, likes, featured toggling, replies
 * and deletion. Each handler works from the clicked item's CampCommentItemData, taken from view
 * tags or passed in, and uses the list state inherited from CommentReplyHolder (mListData,
 * mListType, mShowType, productId, mBuilder and the last-playing items). Network calls are RxJava
 * streams whose callbacks change fields on the item and then ask the builder's notify-changed
 * listener to redraw one row or the whole list. Deletion runs through three steps in order:
 * showDelelteDialog confirms, deleteComment calls the server, and handleDeleteCommentResult edits
 * mListData and the title count.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * 处理点击事件
 */
public class CommentClickEventHolder extends CommentReplyHolder {

    private final String TAG = "CommentClickEventHolder";
    /**
     * An item whose praiseStatus equals this value counts as already liked, and praseControl
     * stores the same value after a successful like.
     */
    private final int PRAISE_DO = 1;

    public CommentClickEventHolder(ViewHolderBuilder builder) {
        super(builder);
    }

    /**
     * Plays or pauses a voice comment. Only commentType 2 or 5 with a non-empty commentUrl
     * qualifies, and the method returns silently when offline or when the root view has no data
     * tag.
     */
    @Override
    protected void handleSoundEvent(View root, int position) {
        Log.d(TAG, "handleSoundEvent: ");
        if (!CommonBaseUtils.isNetworkAvailable())
            return;
        CampCommentItemData data = (CampCommentItemData) root.getTag(R.id.ks_voice_data);
        ImageView iv = (ImageView) root.getTag(R.id.ks_voice_view);
        if (data == null) {
            return;
        }
        if (data.commentType != 2 && data.commentType != 5) {
            return;
        }
        if (TextUtils.isEmpty(data.commentUrl)) {
            return;
        }
        // Clicking an item whose URL differs from the last one played clears the old item's
        // playing flag before its playback is stopped.
        if(mLastPlayingItem!=null && !data.commentUrl.equals(mLastPlayingItem.commentUrl)) {
            mLastPlayingItem.bvoiceing = false;
            stopVoicePlay(iv);
        }

        // A reply voice that is playing is stopped and its row at mLastReplyPosition is redrawn so
        // its icon resets.
        if(mLastReplyPlayingItem != null && mLastReplyPlayingItem.bvoiceing) {
            mLastReplyPlayingItem.bvoiceing = false;
            ShortVoicePlayManager.stopPlayVoice();
            notifyItemChanged(mLastReplyPosition);
        }

        // If the manager still reports playing, this click acts as a pause; otherwise it starts
        // this item, records it as mLastPlayingItem and starts the icon animation.
        if(ShortVoicePlayManager.isPlaying){
            mLastPlayingItem.bvoiceing = false;
            stopVoicePlay(iv);
        }else{
            // The bus event is posted before playback starts, so subscribers can react to the
            // click on this media item.
            BusProvider.getInstance().post(new ClickItemMediaEvent());
            mLastPlayingItem = data;
            data.bvoiceing = true;
            iv.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) iv.getDrawable()).start();
            // On completion the animation is swapped for a static frame, the shared
            // mPlayingVoicePath is cleared, and the row at the original position is redrawn with
            // bvoiceing false.
            ShortVoicePlayManager.playVoice(data.commentUrl, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (iv.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            iv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }

                    }
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    data.bvoiceing = false;
                    notifyItemChanged(position);
                }
            });
        }
        // Analytics are sent only for list type 3, with show types 0 and 2 giving different page
        // names. The action is read after the toggle, so a click that starts playback reports
        // "play" and one that stops it reports "pause".
        if (mListType == 3) {
            if (mShowType == 0) {
                AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", productId, data.bvoiceing?"play":"pause", true,String.valueOf(data.contentId),String.valueOf(data.campId));
            } else if (mShowType == 2) {
                AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", productId, data.bvoiceing?"play":"pause", true,String.valueOf(data.contentId),String.valueOf(data.campId));
            }
        }
    }


    /**
     * The item and the like icon are read from the root view's tags, and viewIndex is passed on as
     * the adapter position to redraw.
     */
    @Override
    protected void handleDianZanEvent(View root, FrameLayout mLayoutZan, int viewIndex) {
        Log.d(TAG, "handleDianZanEvent: ");
        CampCommentItemData data = (CampCommentItemData) root.getTag(R.id.ks_comment_data);
        TextView mZanIcon = (TextView) root.getTag(R.id.ks_comment_view);
        praseControl(data, mLayoutZan, mZanIcon, viewIndex);
    }

    /**
     * Needs login and network through isCanRequestWithJump. The icon turns orange at once, but the
     * like request is only sent when the scale animation ends; success sets praiseStatus to 1,
     * adds one to praiseCount (for example 7 becomes 8) and redraws the row, while failure turns
     * the icon back to grey.
     */
    private void praseControl(CampCommentItemData data, FrameLayout mLayoutZan, TextView mZanIcon, int position) {
        if (!isCanRequestWithJump())
            return;
        if (data == null) {
            return;
        }
        // The like area is disabled for the whole request. It is re-enabled on a thrown error
        // or when the server returns a non-zero errcode, not after success.
        mLayoutZan.setClickable(false);
        // Entries already liked (praiseStatus 1) only get a toast, no request is sent, and the
        // area is re-enabled at once.
        if (data.praiseStatus == PRAISE_DO) {
            ToastUtil.showMessage("你已赞过");
            mLayoutZan.setClickable(true);
        } else {
            if (mListType == 3) {
                AnalysisBehaviorPointRecoder.course_commen_event("like", productId, String.valueOf(data.contentId), String.valueOf(data.campId));
            }

            mZanIcon.setTextColor(Color.parseColor("#ff5000"));
            Animation animationX = AnimationUtils.loadAnimation(mContext, R.anim.priase_scale_trans);
            animationX.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, "onAnimationStart: ");
                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Because the request starts in the animation's end callback, the server is
                    // contacted only after the animation finishes, and further taps in the
                    // meantime are blocked by the disabled like area.
                    new HomeWeikeServiceImpl().toCampItemPraise(data.commentId, 1)
                            .subscribe(
                                    baseData -> {
                                        if (baseData != null && baseData.errcode == 0) {
                                            ToastUtil.showMessage("点赞成功");
                                            data.praiseStatus = 1;
                                            data.praiseCount = data.praiseCount + 1;
                                            notifyItemChanged(position);
                                        } else {
                                            mLayoutZan.setClickable(true);
                                            ToastUtil.showMessage("点赞失败");
                                            mZanIcon.setTextColor(Color.parseColor("#999999"));
                                        }
                                    },
                                    throwable -> {
                                        mLayoutZan.setClickable(true);
                                        ToastUtil.showMessage("点赞失败");
                                        mZanIcon.setTextColor(Color.parseColor("#999999"));
                                    }
                            );
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.d(TAG, "onAnimationRepeat: ");
                }
            });

            mZanIcon.startAnimation(animationX);
        }
    }

    /**
     * When the user is not logged in, the phone login is opened with argument 1 and false is
     * returned; when offline, it returns false without opening anything.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return false;
        }
        if (!CommonBaseUtils.isNetworkAvailable())
            return false;
        return true;
    }

    /**
     * Sends the requested featured status. On errcode 0 the toast depends on whether status equals
     * IS_BOUTIQUE, the status is stored in isBoutique and the whole list is redrawn; on failure
     * isBoutique is left unchanged. Unlike likes, no login or network check is made first.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void handleBoutiqueEvent(CampCommentItemData data, int position, int status) {
        new HomeWeikeNetRepository().toBoutique(data.commentId, status).subscribe(
                baseBean -> {
                    if (baseBean != null && baseBean.errcode == 0) {
                        if (status == CampCommentItemData.IS_BOUTIQUE) {
                            ToastUtil.showMessage("精选成功");
                        } else {
                            ToastUtil.showMessage("取消精选");
                        }
                        data.isBoutique = status;
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showMessage("精选失败");
                    }
                }, throwable ->
                        ToastUtil.showMessage("精选失败 网络异常")
        );
    }

    /**
     * 点击回复
     */
    @Override
    protected void handleCommentReplay(CampCommentItemData data, int position, View commonView) {
        // Login here is opened with argument 0, whereas likes pass 1.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        MasterUser user = LoginController.getMasterUser();
        if (data == null) {
            return;
        }
        // The reply message targets the clicked comment's id and names the current user as the
        // replier; getUserid must be a numeric string, since Long.parseLong throws otherwise.
        CampCommentMsgItem msgItem = new CampCommentMsgItem();
        msgItem.commentId = data.commentId;
        if (user != null) {
            msgItem.replyUserId = Long.parseLong(user.getUserid());
            msgItem.replyNickname = user.getNickname();
        }
        // The same message and position go to the builder's reply listener, if one is set, and to
        // bus subscribers through CampCommentReplayEvent.
        if (mBuilder.getReplayCommentListener() != null) {
            mBuilder.getReplayCommentListener().onReplyComment(msgItem, position, commonView);
        }
        BusProvider.getInstance().post(new CampCommentReplayEvent(msgItem, position));
    }

    /**
     * 删除评论操作
     */
    @Override
    protected void showDelelteDialog(CampCommentItemData data, int pos) {
        if (data == null) {
            return;
        }
        // Homework (contentType 3) that already has hasReply 2 only gets an info dialog and cannot
        // be deleted, but only when mContext is an Activity; with any other context the confirm
        // dialog is shown instead.
        if (data.contentType == 3
                && data.hasReply == 2 && mContext instanceof Activity) {
            DialogFactory.showCommonDialog("作业提示", "你的作业已被老师点评了，不要删除哦，快按老师点评练习吧！", (Activity) mContext, null);

        } else {
            ViewHolder holder = new ViewHolder(R.layout.comment_delete_dialog);
            final DialogPlus dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(holder)
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();

            // Both buttons dismiss the dialog first. When offline, delete then returns without
            // deleting and without a message.
            View delBtn = (View) dialog.findViewById(R.id.comment_delete_del_btn);
            View cancelBtn = (View) dialog.findViewById(R.id.comment_delete_cancel_btn);
            delBtn.setOnClickListener(view -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!CommonBaseUtils.isNetworkAvailable())
                    return;
                deleteComment(data, pos); //执行删除评论
            });
            cancelBtn.setOnClickListener(view -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 删除操作
     */
    @SuppressLint("CheckResult")
    protected void deleteComment(CampCommentItemData data, int pos) {
        if (data == null) {
            return;
        }
        // Any playing voice is stopped before the delete request, so audio does not go on after
        // its row is removed.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }

        new HomeWeikeServiceImpl()
                .toDelCampComment(data.commentId, data.contentId, data.contentType)
                .filter(beans -> {
                    boolean isDelFail = false;
                    if (beans == null || beans.errcode != 0) {
                        isDelFail = true;
                    }
                    if (isDelFail) {
                        ToastUtil.tipDelFail();
                    }
                    return !isDelFail;
                })
                .subscribe(bean ->
                        {
                            handleDeleteCommentResult(data); //处理删除结果
                        }
                        , throwable -> {
                            ToastUtil.tipDelFail();
                            throwable.printStackTrace();
                        }
                );
    }

    //处理删除回复数据
    private void handleDeleteCommentResult(CampCommentItemData data) {
        // The event carries contentId and 0 and is posted before the null check, so subscribers
        // hear about the deletion even when mListData is null.
        BusProvider.getInstance().post(new DeleteCommentEvent(data.contentId, 0));
        if (mListData == null) return;

        CampCommentItemData tipData = null;
        // Deleting an itemType 102 entry also removes the first itemType 101 entry. When one was
        // found, tipData is non-null and the title count below is left unchanged.
        if (data.itemType == 102) {
            // 同时移除类型为 101 的首个条目
            for (CampCommentItemData itemData : mListData) {
                if (itemData.itemType == 101) {
                    tipData = itemData;
                    break;
                }
            }
            if (tipData != null) mListData.remove(tipData);
        }

        // remove(Object) relies on equals and removes only the first matching entry.
        mListData.remove(data);
        //修改title数据
        CampCommentItemData titleData = null;
        // The title row is the first itemType 103 entry, and its count and text are rewritten
        // after the removal.
        for (CampCommentItemData itemData : mListData) {
            if (itemData.itemType == 103) {
                titleData = itemData;
                break;
            }
        }
        if (titleData != null) {
            // The count drops by one but never below zero: 5 gives 4, 1 gives 0 and 0 stays 0.
            // When it reaches 0, an itemType 105 placeholder is appended.
            if (tipData == null) titleData.totalCount = titleData.totalCount > 1 ? titleData.totalCount - 1 : 0;
            titleData.itemTitle = getCommonTitleCount(titleData.totalCount);
            if (titleData.totalCount == 0) mListData.add(getEmptyItem());
        }
        // List type 3 records a homework deletion with the stage and camp ids, and list type 4
        // records a question deletion.
        if (mListType == 3) {
            AnalysisBehaviorPointRecoder.course_delete_work(productId, mBuilder.getStageId(), String.valueOf(data.commentId), mBuilder.getCampId(), "");
        } else if (mListType == 4) {
            AnalysisBehaviorPointRecoder.course_delete_question(productId, String.valueOf(data.commentId), mBuilder.getCampId());
        }
        notifyDataSetChanged();
    }

    /**
     * List type 3 fills a string resource with the count, and type 4 formats it directly, so a
     * count of 4 gives "全部提问 4"; any other list type gives an empty title.
     */
    private String getCommonTitleCount(int count) {
        String result = "";
        if (mListType == 3) {
            result = mContext.getString(R.string.trainingcamp_homework_count, String.valueOf(count));
        } else if (mListType == 4) {
            result = String.format("全部提问 %d", count);
        }
        return result;
    }

    /**
     * Builds the itemType 105 placeholder shown when the count reaches zero; list types other than
     * 3 and 4 leave nodataText unset.
     */
    private CampCommentItemData getEmptyItem() {
        CampCommentItemData data = new CampCommentItemData();
        data.itemType = 105;
        if (mListType == 3) {
            data.nodataText = mContext.getString(R.string.trainingcamp_homework_nodata);
        } else if (mListType == 4) {
            data.nodataText = "还没有提问哦～";
        }
        return data;
    }

    /**
     * When the builder or its listener is missing, this does nothing, so the data is still changed
     * but the row is not redrawn; notifyDataSetChanged below follows the same rule for the whole
     * list.
     */
    private void notifyItemChanged(int position) {
        if (mBuilder == null || mBuilder.getNotifyChangedListener() == null) return;
        mBuilder.getNotifyChangedListener().onNotifyItemChanged(position);
    }

    private void notifyDataSetChanged() {
        if (mBuilder == null || mBuilder.getNotifyChangedListener() == null) return;
        mBuilder.getNotifyChangedListener().onNotifyDataSetChanged();
    }
}
