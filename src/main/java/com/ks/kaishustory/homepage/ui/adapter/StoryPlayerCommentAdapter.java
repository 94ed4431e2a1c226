/*
 * Shows story comments in a list, one layout per row, and handles each row's actions: liking,
 * replying, deleting, retrying a failed text send and playing a voice clip. The bind method looks
 * up a row's views, rebuilds its like, tag, time, failure and voice state from the Comment, and
 * stores the Comment and the relevant child views as tags. The click handlers read those tags
 * back, so each handler works on the row that was tapped. Network calls go through one lazily
 * created service and report results by toast, a CommentChangedEvent on the bus and the optional
 * clear listener. Play state comes from the shared voice player's current path.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

/**
 * Multi-type adapter with a single registered type, 1000. A Comment whose item type differs gets
 * no binding in convert. The story context comes from setStoryData or, when that is null, from the
 * currently playing story; any call that finds one stores it for later use.
 */
public class StoryPlayerCommentAdapter extends BaseMultiItemQuickAdapter<Comment, BaseViewHolder> {

    //正在播放的留言语音地址
    private String playingComment = "";

    /**
     * 播放语音的控件
     */
    private ImageView voiceanim;
    /**
     * These view fields are reassigned on every bind, so they only refer to the most recently
     * bound row. Listeners must not read them; they read tags set on the tapped view instead.
     */
    private TextView tv_time;
    private View rl_sound;
    private TextView textvv;
    private TextView authorTv;
    private ImageView commentIconIv ;
    private ImageView tagIv;
    private TextView createTimeTv;
    private TextView deleteTv;
    private KsAvatarView seed_icon;
    private View msgLayout;
    private RecyclerView messageRecyclerView;
    private LinearLayout mZanLayout;
    private TextView tv_zan;
    private TextView mZanIcon;

    /**
     * 语音或者文字发送失败
     */
    private FrameLayout faildLayout;
    private ProgressBar faildProgress;
    private ImageView faildSendIcon;
    private LinearLayout mCanDelLayout;

    /**
     * Starts with no data and maps item type 1000 to the comment row layout.
     */
    public StoryPlayerCommentAdapter() {
        super(null);
        addItemType(1000, R.layout.new_item_comment);
    }

    /**
     * Set from setListSize and cleared when a comment marked as the current message is deleted.
     */
    private boolean isHaveCurMsg;
    private int mListSize;
    private boolean isChoiceness;
    /**
     * Told of changes: (true, false) after a text is re-sent or a failed item is deleted locally,
     * and (false, isCurrentMsg) after a server delete.
     */
    private CommentRecyclerAdapter.IRemoveClearListener iClearLiseter;
    private StoryBean mStoryData;
    /**
     * Created on first use by checkService; shared by the text send, delete and like requests.
     */
    private KaishuService mKaishuService;
    /**
     * One-way switch: once set, every bound row hides its reply icon.
     */
    private boolean isFromDocument;

    /**
     * 是否是文档中评论
     */
    public void isDocument() {
        isFromDocument = true;
    }

    /**
     * When this is never called, actions fall back to the story the player is currently playing.
     */
    public void setStoryData(StoryBean storyData) {
        mStoryData = storyData ;
    }

    /**
     * One-way switch for the featured list. It hides like and reply, and it turns the delete text
     * into a grey, unclickable "from story" label.
     */
    public void isChoiceness() {
        isChoiceness = true;
    }

    public void setClearListener(CommentRecyclerAdapter.IRemoveClearListener clearLiseter) {
        iClearLiseter = clearLiseter;
    }

    /**
     * A size of 0 or less means there is no current message; any positive size means there is one.
     */
    public void setListSize(int listSize) {
        mListSize = listSize;
        isHaveCurMsg = listSize > 0;
    }

    public interface IRemoveClearListener {
        void removed(boolean isAdd, boolean isCurrentMsg);
    }

    /**
     * Re-sends a text comment from a row's retry icon. The progress bar and status icon are passed
     * in because the fields may point at another row. If there is no network or no story, the
     * progress bar is hidden and the retry icon is shown again. On a non-null response the failure
     * area is hidden, listeners are told, and the icon is left clickable for another try.
     */
    @SuppressLint("CheckResult")
    private void doCommendText(String comment, FrameLayout faildLayout, ProgressBar bar, ImageView faildStatus) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            bar.setVisibility(View.GONE);
            faildStatus.setVisibility(View.VISIBLE);
            return;
        }
        // Falls back to the playing story and keeps it for later calls.
        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (mStoryData == null) {
            bar.setVisibility(View.GONE);
            faildStatus.setVisibility(View.VISIBLE);
            return;
        }

        checkService();
        // The story id and name come from the resolved story; the third argument is sent as the
        // fixed string "1".
        mKaishuService.doCommendText
                (mStoryData.getStoryid(), mStoryData.getStoryname(), "1", comment)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(aBoolean -> {
                    // A null result counts as a failed send, the same as a thrown error, and shows
                    // the retry icon again.
                    if (aBoolean != null) {
                        ToastUtil.showMessage("发送成功");
                        BusProvider.getInstance().post(new CommentChangedEvent());
                        faildLayout.setVisibility(View.GONE);
                        if (iClearLiseter != null){
                            iClearLiseter.removed(true, false);
                        }

                    } else {
                        ToastUtil.showMessage("发送失败");
                        bar.setVisibility(View.GONE);
                        faildStatus.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    bar.setVisibility(View.GONE);
                    faildStatus.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Applies the same preconditions as the text send, showing the retry icon when there is no
     * network or no story.
     */
    private void doCommendVoice(String url, int duration, FrameLayout faildLayout, ProgressBar bar, ImageView faildStatus) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            bar.setVisibility(View.GONE);
            faildStatus.setVisibility(View.VISIBLE);
            return;
        }
        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (mStoryData == null) {
            bar.setVisibility(View.GONE);
            faildStatus.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Opens a centred, cancelable confirmation dialog with a transparent background; nothing
     * happens for a null comment.
     */
    private void showDelelteDialog(Comment data) {
        if (data == null) {
            return;
        }
        ViewHolder viewHolder = new ViewHolder(R.layout.comment_delete_dialog);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // Both buttons come from the dialog's content layout, so the dialog must be created before
        // they are looked up.
        View delView = dialog.findViewById(R.id.comment_delete_del_btn);
        View cancelView = dialog.findViewById(R.id.comment_delete_cancel_btn);
        delView.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The dialog is dismissed before the network check, so a confirm tap while offline
            // just closes the dialog without deleting.
            if (!CommonBaseUtils.isNetworkAvailable()) return;
            deleteComment(data);
        });
        cancelView.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes a comment. Comments that failed to send exist only locally and are reported as
     * deleted without a request. Others are logged for analytics, deleted on the server and then
     * removed from the adapter. It requires a login and a resolvable story and returns silently
     * without either.
     */
    @SuppressLint("CheckResult")
    private void deleteComment(Comment data) {
        if (!LoginController.isLogined()) return;
        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }
        if (mStoryData == null) return;
        int storyid = mStoryData.getStoryid();
        if (data == null) return;

        // 发送失败或者语音失败都不进行网络接口的请求
        if (data.isSendFaild) {
            // Nothing is removed from the adapter's data here; removal of the local item is left
            // to the clear listener.
            ToastUtil.showMessage("删除评论成功");
            if (iClearLiseter != null) {
                iClearLiseter.removed(true, false);
            }
            return;
        }
        // Analytics payload with the story id as a string, for example
        // {"story-id":"123","type":"留言"}.
        JSONObject object = new JSONObject();
        object.put("story-id", "" + storyid);
        object.put("type", "留言");
        AnalysisBehaviorPointRecoder.story_comment_delete_comment(object.toString());
        checkService();
        // The comment is addressed by the story id plus its storycommentid.
        mKaishuService.delComment(storyid, data.storycommentid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(aBoolean -> {
                    if (aBoolean != null) {
                        ToastUtil.showMessage("删除评论成功");
                        BusProvider.getInstance().post(new CommentChangedEvent());

                        // Deleting the current message means the list no longer has one.
                        if (data.isCurrentMsg) {
                            isHaveCurMsg = false;
                        }

                        // Removal uses equals on Comment, and the full refresh rebinds every row
                        // because positions after the removed item shift.
                        getData().remove(data);
                        notifyDataSetChanged();
                        if (iClearLiseter != null) {
                            iClearLiseter.removed(false, data.isCurrentMsg);
                        }
                    }
                }, throwable -> {
                    ToastUtil.showMessage("删除评论失败");
                });
    }

    /**
     * Lazily creates the shared service the first time a request needs it.
     */
    private void checkService() {
        if (mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }

    /**
     * Likes a comment. A user who is not logged in is sent to phone login, and nothing happens
     * offline. An already-liked comment only gets a toast. Otherwise the icon turns orange and
     * animates, and the request is sent only when the animation ends.
     */
    private void praseControl(Comment data, LinearLayout zanLayout, TextView zanIcon) {
        if (!isCanRequestWithJump()) {
            return;
        }
        // A missing story does not stop the like; it only skips the analytics step.
        if (data == null || zanLayout == null) {
            return;
        }
        if (mStoryData == null) {
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        // Disabled until the request returns; the already-liked branch turns it back on at once.
        zanLayout.setClickable(false);
        // praisestatus 1 means the current user already liked this comment; any other value lets
        // the like proceed.
        if (data.praisestatus == 1) {
            ToastUtil.showMessage("你已赞过");
            zanLayout.setClickable(true);
        } else {
            if (mStoryData != null) {
                // A ksay of 1 is logged as a story praise by story name; any other value is logged
                // as a comment praise by story id.
                if (data.ksay == 1) {
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_story(mStoryData.getStoryname());
                } else {
                    JSONObject object = new JSONObject();
                    object.put("story-id", "" + mStoryData.getStoryid());
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_comment(object.toString());
                }
            }
            // The icon turns orange at once; it goes back to grey on a request error or a lost network.
            zanIcon.setTextColor(Color.parseColor("#ff5000"));
            // The request waits for this animation to end, so the scale effect finishes before the
            // server is called.
            Animation zanAnimation = AnimationUtils.loadAnimation(mContext, R.anim.priase_scale_trans);
            zanAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                @SuppressLint({"CheckResult"})
                public void onAnimationEnd(Animation animation) {
                    // If the network drops during the animation, the area is made clickable again
                    // and the icon goes back to grey.
                    if (!CommonBaseUtils.isNetworkAvailable()) {
                        zanLayout.setClickable(true);
                        zanIcon.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    // The like is sent with the comment id and its ksay value.
                    checkService();
                    mKaishuService.commentPraise(data.storycommentid, data.ksay).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(publicUseBean -> {
                                zanLayout.setClickable(true);
                                if (publicUseBean != null) {
                                    ToastUtil.showMessage("点赞成功");
                                    BusProvider.getInstance().post(new CommentChangedEvent());
                                    // The local item is updated so the rebind after
                                    // notifyDataSetChanged shows the liked icon and the new count
                                    // without a reload.
                                    data.praisestatus = 1;
                                    // Counts are stored as strings, so "5" becomes "6"; an empty
                                    // count stays empty and the row keeps its count hidden.
                                    if (!TextUtils.isEmpty(data.praisecount)) {
                                        data.praisecount = (Integer.parseInt(data.praisecount) + 1) + "";
                                    }
                                    notifyDataSetChanged();

                                    //发送点赞消息
                                    sendAppMsg(data);
                                } else {
                                    ToastUtil.showMessage("点赞失败");
                                }
                            }, throwable -> {
                                zanLayout.setClickable(true);
                                ToastUtil.showMessage("点赞失败");
                                zanIcon.setTextColor(Color.parseColor("#999999"));
                            });
                }
            });
            zanIcon.startAnimation(zanAnimation);
        }
    }

    /**
     * Returns true only when the user is logged in and the network is up. A user who is not logged
     * in is sent to phone login as a side effect; when offline it returns false with no message.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return false;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        return true;
    }

    @SuppressLint("CheckResult")
    private void sendAppMsg(Comment data) {
        if (data == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            return;
        }
        // Users liking their own comment send no notification.
        if (LoginController.getMasterUserId().equals(data.userid))
            return;
        // Builds a thumbs-up message for the comment's author, carrying the comment id, its text
        // or voice path and its type; contenttype is fixed at 2.
        SendMsgData sendMsgData = new SendMsgData();
        sendMsgData.receiverid = data.userid;
        sendMsgData.contentid = data.storycommentid;
        sendMsgData.msgbody = data.comment;
        sendMsgData.commentType = data.type;
        sendMsgData.contenttype = 2;
        // Uses its own service instance, and both the result and any error are ignored, so a
        // failed notification never affects the like.
        new KaishuServiceImpl().sendThumbsupMsg(sendMsgData).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(baseData -> {
                }, throwable -> {
                });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        return baseViewHolder;
    }

    /**
     * Logs every bind with its type, position, total comment count and the row's tag. Only a
     * NullPointerException thrown while binding is caught and logged; any other exception reaches
     * the caller.
     */
    @Override
    protected void convert(BaseViewHolder helper, Comment item, int position) {
        try {
            int itemViewType = getItemViewType(position);
            Object tag = helper.itemView.getTag();
            String name = " , tag = " + tag;
            // The row's tag at this point is the Comment from the row's previous bind, or null for
            // a fresh row.
            LogUtil.e(TAG, "itemViewType = " + itemViewType + " , position = " + position + " , commentTotalSize = " + item.commentTotalSize + name);

            if (itemViewType == 1000) {
                handleDefaultType(helper, item, position);
            }
        } catch (NullPointerException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binds one comment row. Each bind looks up the views again, sets new listeners and tags, and
     * resets every visibility, because recycled rows keep the state of whatever they showed
     * before.
     */
    private void handleDefaultType(BaseViewHolder helper, Comment item, int position) {
        seed_icon = (KsAvatarView) helper.itemView.findViewById(R.id.seed_icon);//投稿者动态头像
        textvv = (TextView) helper.itemView.findViewById(R.id.item_comment_content_tv);//投稿者留言泡泡
        msgLayout = helper.itemView.findViewById(R.id.comment_message_layout);//对留言评论
        messageRecyclerView = (RecyclerView) helper.itemView.findViewById(R.id.comment_message_recyclerview);
        mZanLayout = helper.itemView.findViewById(R.id.item_commment_zan_layout);
        tv_zan = helper.itemView.findViewById(R.id.item_comment_zan_tv);
        mZanIcon = helper.itemView.findViewById(R.id.item_commment_zan_icon);
        commentIconIv = helper.itemView.findViewById(R.id.item_commment_comment_icon);
        tv_time = (TextView) helper.itemView.findViewById(R.id.st_subtitle);//语音时长
        rl_sound = helper.itemView.findViewById(R.id.rl_sound);
        voiceanim = (ImageView) helper.itemView.findViewById(R.id.voiceanim);//播放语音
        authorTv = (TextView) helper.itemView.findViewById(R.id.tv_zuozhe);//作者名称
        tagIv = helper.itemView.findViewById(R.id.item_comment_tag_iv);//精选图标
        createTimeTv = helper.itemView.findViewById(R.id.item_comment_creattime_tv);//创建时间
        deleteTv = helper.itemView.findViewById(R.id.item_comment_delete_tv);//删除按钮
        mCanDelLayout = helper.itemView.findViewById(R.id.item_commment_candel_layout);
        faildLayout = helper.itemView.findViewById(R.id.item_comment_faild_layout);
        faildProgress = helper.itemView.findViewById(R.id.item_comment_progress);
        faildSendIcon = helper.itemView.findViewById(R.id.item_comment_send_status);//发送失败状态icon
        // A row tap opens the comment list in reply mode for the Comment in the row's tag. It
        // needs the network and a login; without a login the user is sent to phone login.
        helper.itemView.setOnClickListener(v -> {
            if (!CommonBaseUtils.isNetworkAvailable())
                return;
            //判断是否登录
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
                return;
            }

            MasterUser user = LoginController.getMasterUser();
            Object obj = v.getTag();
            if (obj == null) return;
            Comment author = (Comment) obj;
            // indexOf uses equals and gives -1 when the comment is no longer in the adapter's
            // data.
            int curPosition = getData().indexOf(author);

            CommentMsgItem replyComment = new CommentMsgItem();
            replyComment.storycommentid = author.storycommentid;
            // The logged-in user's id is parsed as a long, so it must be numeric.
            replyComment.replyuserid = Long.parseLong(user.getUserid());
            replyComment.replynickname = user.getNickname();
            replyComment.originnickname = author.username;
            replyComment.commentIndex = curPosition;

            StoryOrSpecialCommentListActivity.showWithReplyComment(mContext, replyComment);
        });

        // Liking is turned off for the featured list. The tapped zan view is passed, and the icon
        // comes from the tag.
        mZanLayout.setOnClickListener(v -> {
            if (isChoiceness) return;
            Object data = v.getTag(R.id.ks_comment_data);
            Object view = v.getTag(R.id.ks_comment_view);

            Comment commentData = (Comment) data;
            TextView zanIcon = (TextView) view;
            praseControl(commentData, (LinearLayout) v, zanIcon);
        });

        // Voice taps read the comment and the animation view from tags, because the fields may
        // refer to another row. Only voice comments (type 2) with a non-empty path react.
        rl_sound.setOnClickListener(v -> {
            if (!CommonBaseUtils.isNetworkAvailable()) return;
            Object data = v.getTag(R.id.ks_voice_data);
            Object view = v.getTag(R.id.ks_voice_view);

            Comment commentData = (Comment) data;
            ImageView anm = (ImageView) view;

            // For voice comments the comment field holds the clip path that is passed to the
            // player.
            if (commentData == null || commentData.type != 2) {
                return;
            }
            if (TextUtils.isEmpty(commentData.comment)) {
                return;
            }
            // If any voice is playing, it is stopped first. A different clip then starts, while
            // tapping the clip that was playing just stops it: stopPlayVoice runs that clip's
            // completion listener, which records it in playingComment.
            if (ShortVoicePlayManager.isPlaying) {
                commentData.bvoiceing = false;
                ShortVoicePlayManager.stopPlayVoice();
                if (anm.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable frameAnim = (AnimationDrawable) anm.getDrawable();
                    if (frameAnim != null) {
                        frameAnim.stop();
                        anm.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                if (!TextUtils.equals(commentData.comment, playingComment)) {
                    playVoiceComment(commentData, anm);
                }

            } else {
                // Logs a listen event with the adapter's story id, or with the playing story's id
                // if none is set; nothing is logged if neither exists.
                if (mStoryData != null) {
                    JSONObject object = new JSONObject();
                    object.put("story-id", "" + mStoryData.getStoryid());
                    AnalysisBehaviorPointRecoder.story_comment_listen_voice(object.toString());
                } else {
                    StoryBean storyBean = PlayingControlHelper.getPlayingStory();
                    if (storyBean != null) {
                        JSONObject object = new JSONObject();
                        object.put("story-id", "" + storyBean.getStoryid());
                        AnalysisBehaviorPointRecoder.story_comment_listen_voice(object.toString());
                    }
                }

                // 正常开始第一次播放状态
                commentData.bvoiceing = true;
                // Swaps in the frame-animation drawable before starting it. The cast relies on
                // this resource being an AnimationDrawable.
                anm.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable frameAnim = (AnimationDrawable) anm.getDrawable();
                frameAnim.start();

                playVoiceComment(commentData, anm);
            }
        });

        // The retry icon works only for text comments (type 1). Its own views are found through
        // the holder rather than the fields, so the progress bar and icon updated belong to this
        // row.
        faildSendIcon.setOnClickListener(v -> {
            Comment failed = (Comment) v.getTag();
            if (failed != null && failed.type == 1) {
                doCommendText(failed.comment, helper.itemView.findViewById(R.id.item_comment_faild_layout),
                        helper.itemView.findViewById(R.id.item_comment_progress), (ImageView) v);
            }
        });

        // Both values are compared by content. For example, a row whose clip path equals the
        // player's current path is bound as playing, and once playback finishes the player's path
        // is "" and no voice row matches it.
        String currentVoice = item.comment;
        String mPlayingVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        // The playing state is rebuilt from the shared player path on every bind, so a recycled
        // row shows animation only for the clip actually playing. A null comment counts as not
        // playing.
        item.bvoiceing = currentVoice != null && currentVoice.equals(mPlayingVoicePath);
        if (item.bvoiceing) {
            voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable frameAnim = (AnimationDrawable) voiceanim.getDrawable();
            frameAnim.start();
        } else {
            if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable frameAnim = (AnimationDrawable) voiceanim.getDrawable();
                if (frameAnim != null) {
                    frameAnim.stop();
                }
            }
            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // The avatar, row, retry icon, voice area and like area each carry the Comment (and, for
        // voice and like, the view they animate) so their listeners can act on this row.
        seed_icon.setTag(item);//动态头像

        helper.itemView.setTag(item);//评论item

        faildSendIcon.setTag(item);//发送失败提示icon

        rl_sound.setTag(R.id.ks_voice_data, item);//语音icon
        rl_sound.setTag(R.id.ks_voice_view, voiceanim);//语音动画

        // The avatar is drawn from the head image, the optional hat image and the membership flag.
        seed_icon.setNormal(item.headimgurl, item.gifthatsurl, item.isMember());//动态头像

        mZanLayout.setTag(R.id.ks_comment_data, item);
        mZanLayout.setTag(R.id.ks_comment_view, mZanIcon);

        // praisestatus 0 shows the grey outline icon; any other value shows the orange filled one.
        if (item.praisestatus == 0) {
            mZanIcon.setText(R.string.iconfont_dislike);
            mZanIcon.setTextColor(Color.parseColor("#999999"));
        } else {
            mZanIcon.setText(R.string.iconfont_like);
            mZanIcon.setTextColor(Color.parseColor("#ff5000"));
        }

        String praisecount = item.praisecount;
        String praisecounttxt = item.praisecounttxt;

        // The count must parse as an int. Above 9999 the server's display text is shown instead,
        // so 12000 shows praisecounttxt. A count of zero or less keeps its space but is invisible.
        if (!TextUtils.isEmpty(praisecount)) {
            int praiseCount = Integer.parseInt(praisecount);
            if (praiseCount > 9999) {
                tv_zan.setText(praisecounttxt);
            } else {
                tv_zan.setText(praisecount);
            }
            if (praiseCount <= 0) {
                tv_zan.setVisibility(View.INVISIBLE);
            } else {
                tv_zan.setVisibility(View.VISIBLE);
            }
        } else {
            tv_zan.setVisibility(View.INVISIBLE);
        }

        authorTv.setText(item.username);//作者名称

        // Pinned (istop) takes precedence over featured (isboutique); a comment with both shows
        // only the pinned tag.
        if (item.istop == 1) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(R.drawable.ic_comment_top_tag);
        } else if (item.isboutique == 1) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            tagIv.setVisibility(View.GONE);
        }

        // 设置创建时间
        long createTimeLong = Long.parseLong(item.createtime);
        // The creation time string must be numeric; it is formatted by the shared date helper.
        createTimeTv.setText(DateTimeUtil.getCommonItemTime(createTimeLong));

        // A failed send hides the like area and the duration and shows the failure area with its
        // retry icon.
        boolean isSendFaild = item.isSendFaild;
        if (isSendFaild) {
            mZanLayout.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);

            faildLayout.setVisibility(View.VISIBLE);
        } else {
            mZanLayout.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);

            faildLayout.setVisibility(View.GONE);
        }

        // The delete action is shown when the server allows it (delstatus 1) and always for failed
        // sends. The Comment is put in the button's tag so the dialog deletes this row's item.
        if (item.delstatus == 1 || isSendFaild) {
            mCanDelLayout.setVisibility(View.VISIBLE);
            deleteTv.setTag(item);
            deleteTv.setOnClickListener(v -> showDelelteDialog((Comment) v.getTag()));
        } else {
            mCanDelLayout.setVisibility(View.GONE);
        }

        //精选评论设置
        if (isChoiceness) {
            // In the featured list the delete slot is always shown, but as a label naming the
            // source story.
            mZanLayout.setVisibility(View.GONE);//点赞
            commentIconIv.setVisibility(View.GONE);//点击回复

            //精选设置
            mCanDelLayout.setVisibility(View.VISIBLE);
            // Called after any click listener set above, so the label stays unclickable even when
            // delete would be allowed.
            deleteTv.setClickable(false);
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setTextColor(Color.parseColor("#999999"));
            deleteTv.setText(String.format("来自·%s", item.storyname));//增加是哪首的评论

        } else {
            // Failed sends keep the like area hidden outside featured mode.
            mZanLayout.setVisibility(isSendFaild ? View.GONE : View.VISIBLE);//点赞
            commentIconIv.setVisibility(View.VISIBLE);//点击回复
        }

        // Applied after the featured and normal branches, so it overrides the reply icon's
        // visibility in both modes.
        if (isFromDocument) {
            //进入文档页面，不显示回复图标
            commentIconIv.setVisibility(View.GONE);
        }

        // Type 1 is text, shown in the bubble; type 2 is voice, shown as a sized sound area with
        // its duration. Other types leave these views as the previous bind set them.
        int type = item.type;

        if (type == 1) {
            textvv.setText(item.comment);//留言内容

            textvv.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            rl_sound.setVisibility(View.GONE);
        } else if (type == 2) {

            // For a failed voice send the duration stays hidden, as set above.
            if (!isSendFaild) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(String.format("%d\"", item.duration));
            }

            /**
             * 语音留言
             */
            textvv.setVisibility(View.GONE);
            rl_sound.setVisibility(View.VISIBLE);
            // The sound area's layout params are changed in place and then set again so the new
            // size takes effect.
            ViewGroup.LayoutParams layoutParams = rl_sound.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(40);
            int width;
            // The bubble grows 2dp per second up to 60s: 10s gives 86dp and 60s gives 186dp.
            // Longer clips are capped at the maximum.
            if (item.duration <= 60) {
                width = ScreenUtil.dp2px(66 + item.duration * 2);
            } else {
                width = ScreenUtil.dp2px(66 + 60 * 2);
            }
            layoutParams.width = width;
            rl_sound.setLayoutParams(layoutParams);
        }


        /**
         * 留言评论
         */
        if (item.hasComment()) {
            msgLayout.setVisibility(View.VISIBLE);

            // The nested list gets its layout manager once, and a recycled row keeps it.
            if (messageRecyclerView.getLayoutManager() == null) {
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                messageRecyclerView.setLayoutManager(linearLayoutManager);
            }
            // The nested list is unfrozen so it can take new reply data, and frozen again after
            // the update so its layout and scrolling stay fixed inside the row.
            messageRecyclerView.setLayoutFrozen(false);
            // This is the last step of the bind, so returning here skips only the reply adapter
            // update.
            if (item.replylist == null || item.replylist.isEmpty()) {
                return;
            }

            StoryPlayerCommentMsgAdapter msgAdapter;
            // The reply adapter is created once per row and reused; the row's position goes along
            // with the reply data.
            if (messageRecyclerView.getAdapter() == null) {
                msgAdapter = new StoryPlayerCommentMsgAdapter(mContext);
                messageRecyclerView.setAdapter(msgAdapter);
            } else {
                msgAdapter = (StoryPlayerCommentMsgAdapter) (messageRecyclerView.getAdapter());
            }
            msgAdapter.setListData(item, position, item.replylist);

            messageRecyclerView.setLayoutFrozen(true);
        } else {
            msgLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Starts playing a voice comment through the shared player. The completion listener stops this
     * row's animation, records the clip in playingComment, clears the player's current path and
     * refreshes the list, so every row rebinds as not playing.
     */
    private void playVoiceComment(Comment commentData, ImageView anm) {
        if (commentData == null || anm == null) {
            return;
        }

        ShortVoicePlayManager.playVoice(commentData.comment, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (anm.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable frameAnim = (AnimationDrawable) anm
                            .getDrawable();
                    if (frameAnim != null) {
                        frameAnim.stop();
                        anm.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                playingComment = commentData.comment;
                ShortVoicePlayManager.mPlayingVoicePath = "";
                commentData.bvoiceing = false;
                // A full refresh is needed because the finished clip's row may have been recycled,
                // and the animation view captured here can belong to another comment by now.
                notifyDataSetChanged();
            }
        });
    }
}
