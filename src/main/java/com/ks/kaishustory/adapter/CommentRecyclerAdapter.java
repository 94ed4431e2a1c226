/*
 * Shows a story's comments as a list of rows that are either text or voice, and handles the
 * actions on each row: reply, praise, delete, resending a comment that failed to send, and playing
 * a voice comment. Row listeners are attached once per view holder and find their Comment through
 * view tags that setData refreshes on every bind. The send, delete and praise paths share a lazily
 * created KaishuService and a story that falls back to the one now playing. Server results are
 * posted as a CommentChangedEvent on the bus and reported through IRemoveClearListener. Voice
 * playback state lives in ShortVoicePlayManager, and setData reads it back to decide which row
 * animates.
 */
package com.ks.kaishustory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.CommentChangedEvent;
import com.ks.kaishustory.event.CommentDeleteClickEvent;
import com.ks.kaishustory.event.CommentReplyEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.functions.Consumer;

public class CommentRecyclerAdapter extends RecyclerArrayAdapter<Comment> {
    private final String TAG = "CommentRecyclerAdapter";

    /**
     * Created on first use by checkService; every network path calls checkService before touching
     * this field.
     */
    private KaishuService mKaishuService;
    /**
     * Turned on by isChoiceness() and never turned off. It blocks reply, delete and praise clicks,
     * hides the praise and comment icons, and turns the delete label into a story-name label.
     */
    private boolean isChoiceness;

    // true: praise messages are not sent for this story's comments
    private boolean isSpecialComment;

    /**
     * Turned on by isDocument() and never turned off. It blocks reply and delete clicks and hides
     * the delete label and comment icon, but praise clicks still go through.
     */
    private boolean isFromDocument;
    /**
     * The voice comment most recently started by a tap; notifyItemDataChanged uses it to refresh
     * that single row.
     */
    private Comment mPlayComment;

    /**
     * May be null. The send, delete and praise paths then fetch the playing story and keep it
     * here, so later calls reuse that story even if playback moves on.
     */
    private StoryBean mStoryData;

    /**
     * Told isClear true after a successful send or after deleting a comment that only exists
     * locally, and isClear false after a server delete.
     */
    private IRemoveClearListener iClearLiseter;

    /**
     * Count shown in the header that setData places on the row at adapter position 1.
     */
    private int mListSize;
    /**
     * Set from mListSize in setListSize, and cleared when the current message is deleted on the
     * server.
     */
    private boolean isHaveCurMsg;

    public CommentRecyclerAdapter(Context context) {
        super(context);
    }

    public void isDocument(){
        isFromDocument = true;
    }

    /**
     * A null story clears mStoryData but leaves isSpecialComment at its previous value.
     */
    public void setStoryData(StoryBean storyData){
        this.mStoryData = storyData;

        if(storyData != null){
            isSpecialComment = storyData.isSpecial();
        }
    }

    public void isChoiceness(){
        isChoiceness = true;
    }

    public void setClearListener(IRemoveClearListener listener){
        iClearLiseter = listener;
    }

    // a positive size means a current message is shown at the top of the list
    public void setListSize(int size){
        // For example, setListSize(5) turns the header on with the text "5", and setListSize(0)
        // turns it off.
        mListSize = size;

        if(mListSize > 0){
            isHaveCurMsg = true;
        }else{
            isHaveCurMsg = false;
        }

    }

    public interface IRemoveClearListener{
        void removed(boolean isClear, boolean isCurrentMessage);
    }

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new NewSquareBlogViewHolder(parent);
    }

    /**
     * Resends a text comment using the views of its failed row. If the device is offline or no
     * story can be found, it only swaps the spinner back to the retry icon. A non-null response
     * hides the failed layout, posts CommentChangedEvent and calls the listener with isClear true.
     * A null response and an error both restore the retry icon, but only the null response shows a
     * toast.
     */
    @SuppressLint("CheckResult")
    private void doCommendText(final String comment, final FrameLayout faildlayout, final ProgressBar faildProgress, final ImageView faildSendIcon){
        if(!CommonBaseUtils.isNetworkAvailable()){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }

        // Fallback story, kept in the field for later calls.
        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        if(mStoryData == null){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }

        checkService();
        // The comment goes out under the story's id, name and groupType.
        mKaishuService.doCommendText(mStoryData.getStoryid(),mStoryData.getStoryname(), mStoryData.groupType,comment)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBean) throws Exception {
                        if(publicUseBean != null){
                            ToastUtil.showMessage("\u53d1\u9001\u6210\u529f");
                            BusProvider.getInstance().post(new CommentChangedEvent());
                            faildlayout.setVisibility(View.GONE);
                            if(iClearLiseter != null){
                                iClearLiseter.removed(true, false);
                            }
                        }else{
                            ToastUtil.showMessage("\u53d1\u9001\u5931\u8d25");
                            faildProgress.setVisibility(View.GONE);
                            faildSendIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        faildProgress.setVisibility(View.GONE);
                        faildSendIcon.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Works like doCommendText but uploads a voice comment; the resend click passes the failed
     * comment's comment field as voicePath, together with its duration in seconds.
     */
    @SuppressLint("CheckResult")
    private void doCommendVoice(final String voicePath,final int duration, final FrameLayout faildlayout, final ProgressBar faildProgress, final ImageView faildSendIcon){

        if(!CommonBaseUtils.isNetworkAvailable()){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }

        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        if(mStoryData == null){
            faildProgress.setVisibility(View.GONE);
            faildSendIcon.setVisibility(View.VISIBLE);
            return;
        }
        checkService();
        // Story id and name come before the voice arguments, and groupType comes last, unlike the
        // text call.
        mKaishuService.doCommendVoice(mStoryData.getStoryid(),mStoryData.getStoryname(),voicePath
                ,duration, mStoryData.groupType)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean publicUseBean) throws Exception {
                        if(publicUseBean != null){
                            BusProvider.getInstance().post(new CommentChangedEvent());

                            ToastUtil.showMessage("\u53d1\u9001\u6210\u529f");
                            faildlayout.setVisibility(View.GONE);

                            if(iClearLiseter != null){
                                iClearLiseter.removed(true, false);
                            }
                        }else{
                            ToastUtil.showMessage("\u53d1\u9001\u5931\u8d25");
                            faildProgress.setVisibility(View.GONE);
                            faildSendIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        faildProgress.setVisibility(View.GONE);
                        faildSendIcon.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Confirms a delete in a centred, cancelable dialog. The delete button dismisses the dialog
     * and, only when the device is online, calls deleteComment. The cancel button only dismisses
     * it. A null comment shows no dialog at all.
     */
    private void showDelelteDialog(final Comment commendData){
        if(commendData == null){
            return;
        }

        Context context = this.getContext();
        ViewHolder viewHolder = new ViewHolder(R.layout.comment_delete_dialog);
        final DialogPlus dialog = DialogPlus.newDialog(context)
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

        View deleteView = dialog.findViewById(R.id.comment_delete_del_btn);
        View cancelView = dialog.findViewById(R.id.comment_delete_cancel_btn);
        deleteView.setOnClickListener( v ->{
            if(dialog !=null){
                dialog.dismiss();
            }

            // Offline taps close the dialog without any message; deleteComment also checks the
            // network on its own.
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }

            deleteComment(commendData);
        });

        cancelView.setOnClickListener(v ->{
            if(dialog !=null){
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Deletes a comment. The guards return silently, with no toast, when the device is offline,
     * the user is not logged in, no story is found or the comment is null. A comment that failed
     * to send is never sent to the server. For other comments, success updates mObjects and the
     * list here and then notifies the listener.
     */
    @SuppressLint("CheckResult")
    private void deleteComment(final Comment comment){
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }

        if(!LoginController.isLogined()){
            return;
        }

        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        if(mStoryData == null){
            return;
        }

        // The story id is read before the null comment check, so a story must be available even
        // for a comment that turns out to be null.
        final int storyId = mStoryData.getStoryid();

        if(comment == null){
            return;
        }

        // a comment that failed to send only exists locally
        if(comment.isSendFaild){
            // This branch does not touch mObjects; the listener only receives isClear true and
            // isCurrentMessage false.
            ToastUtil.showMessage("\u5220\u9664\u8bc4\u8bba\u6210\u529f");

            if(iClearLiseter != null){
                iClearLiseter.removed(true, false);
            }
            return;
        }


        // The analytics event is recorded before the request, so it is counted even when the
        // delete fails.
        JSONObject object =new JSONObject();
        object.put("story-id",""+storyId);
        object.put("type","\u7559\u8a00");
        AnalysisBehaviorPointRecoder.story_comment_delete_comment(object.toString());

        checkService();

        // Any short voice that is playing is stopped before the request, whichever row it belongs
        // to.
        if(ShortVoicePlayManager.isPlaying){
            ShortVoicePlayManager.stopPlayVoice();
        }

        // The request uses the story's id, not a story id taken from the comment.
        mKaishuService.delComment(storyId, comment.storycommentid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<PublicUseBean>() {
                    @Override
                    public void accept(PublicUseBean data) throws Exception {
                        if(data != null){
                            ToastUtil.showMessage("\u5220\u9664\u8bc4\u8bba\u6210\u529f");
                            BusProvider.getInstance().post(new CommentChangedEvent());

                            // Clearing the flag stops setData from drawing the other-comments
                            // header after the current message is gone.
                            if(comment.isCurrentMsg){
                                isHaveCurMsg = false;
                            }

                            // Removal uses Comment equality, and the full refresh rebinds every
                            // row so the header position is recomputed. A null response does
                            // nothing, with no toast.
                            mObjects.remove(comment);
                            notifyDataSetChanged();

                            if(iClearLiseter != null){
                                iClearLiseter.removed(false, comment.isCurrentMsg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showMessage("\u5220\u9664\u8bc4\u8bba\u5931\u8d25");
                    }
                });
    }


    /**
     * Lazily creates the shared service; it has no effect once mKaishuService is set.
     */
    private void checkService(){
        if(mKaishuService == null) {
            mKaishuService = new KaishuServiceImpl();
        }
    }

    /**
     * Praises a comment. The like icon turns orange and plays a scale animation, and the request
     * is sent only when the animation ends. Success marks the comment praised, adds one to its
     * count and may notify the author through sendAppMsg. A not-logged-in user is sent to login
     * instead, and an offline device does nothing.
     */
    private void praseControl(final Comment commendData, final LinearLayout likeLayout, final TextView likeTv) {
        if(!isCanRequestWithJump())
            return;

        if(commendData == null){
            return;
        }

        // The story is only needed for the analytics calls below, which are skipped while it stays
        // null.
        if(mStoryData == null){
            mStoryData = PlayingControlHelper.getPlayingStory();
        }

        // Clicking is disabled to block double praise and is restored by the request callbacks,
        // when already praised (praisestatus == 1), or when the animation ends while offline.
        likeLayout.setClickable(false);

        boolean couldPraise = false;
        // A comment already praised only re-enables clicks and shows a toast; no request is made.
        if (commendData.praisestatus == 1) {
            couldPraise = false;
            likeLayout.setClickable(true);
            ToastUtil.showMessage("\u4f60\u5df2\u8d5e\u8fc7");
        } else {
            couldPraise = true;
        }

        if (couldPraise) {
            if(mStoryData != null){
                // A comment with ksay 1 records a story-praise event with the story name, and any
                // other comment records a comment-praise event with the story id.
                if(commendData.ksay == 1){
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_story(mStoryData.getStoryname());
                }else{
                    JSONObject object =new JSONObject();
                    object.put("story-id",""+mStoryData.getStoryid());
                    AnalysisBehaviorPointRecoder.story_comment_click_praise_comment(object.toString());
                }
            }
            // Colour is applied optimistically and reset to grey on an error, a null body or a
            // lost network.
            likeTv.setTextColor(Color.parseColor("#ff5000"));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // the praise request is sent once the animation has finished
                @Override
                public void onAnimationEnd(Animation animation) {
                    if(!CommonBaseUtils.isNetworkAvailable()){
                        likeLayout.setClickable(true);
                        likeTv.setTextColor(Color.parseColor("#999999"));
                        return;
                    }
                    checkService();
                    // ksay is passed along with the comment id, so the server handles both kinds
                    // of praise the same way from here.
                    mKaishuService.commentPraise(commendData.storycommentid, commendData.ksay)
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(new Consumer<PublicUseBean>() {
                                @Override
                                public void accept(PublicUseBean publicUseBean) throws Exception {
                                    likeLayout.setClickable(true);
                                    if(publicUseBean != null){
                                        ToastUtil.showMessage("\u70b9\u8d5e\u6210\u529f");
                                        BusProvider.getInstance().post(new CommentChangedEvent());
                                        // The local model is updated so the rebind shows the
                                        // change, for example praisecount "7" becomes "8". An
                                        // empty count is left as it is.
                                        commendData.praisestatus = 1;
                                        if(!TextUtils.isEmpty(commendData.praisecount)){
                                            int count = Integer.parseInt(commendData.praisecount);
                                            count ++;
                                            commendData.praisecount = ""+count;
                                        }
                                        // setData redraws the icon from praisestatus, which
                                        // replaces the optimistic colour set before the request.
                                        notifyDataSetChanged();

                                        // Special stories, as set in setStoryData, get no praise
                                        // message.
                                        if(!isSpecialComment){
                                            sendAppMsg(commendData);
                                        }
                                    }else{
                                        ToastUtil.showMessage("\u70b9\u8d5e\u5931\u8d25");
                                        likeTv.setTextColor(Color.parseColor("#999999"));
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    likeLayout.setClickable(true);
                                    ToastUtil.showMessage("\u70b9\u8d5e\u5931\u8d25");
                                    likeTv.setTextColor(Color.parseColor("#999999"));
                                }
                            });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            likeTv.startAnimation(animation);
        }
    }

    /**
     * When the user is not logged in, opens phone login and returns false. Otherwise it returns
     * whether the network is available, and an offline device opens no login screen.
     */
    private boolean isCanRequestWithJump(){
        if(!LoginController.isLogined()){
            KsRouterHelper.loginByPhone(0);
            return false;
        }
        return CommonBaseUtils.isNetworkAvailable();
    }

    /**
     * Sends a praise notice to the comment's author and ignores both the result and any error.
     */
    @SuppressLint("CheckResult")
    private void sendAppMsg(final Comment commendData) {
        if(commendData == null){
            return;
        }

        if (!LoginController.isLogined()) {
            return;
        }

        // no message for praising one's own comment
        if (LoginController.getMasterUserId().equals(commendData.userid)) {
            return;
        }

        // The receiver is the comment's author, and the content is the comment's id, text and
        // type.
        SendMsgData sendMsgData = new SendMsgData();
        sendMsgData.receiverid = commendData.userid;
        sendMsgData.contentid = commendData.storycommentid;

        sendMsgData.msgbody = commendData.comment;
        sendMsgData.commentType = commendData.type;

        sendMsgData.contenttype = 2;

        // This call uses a new service instance rather than the shared field.
        new KaishuServiceImpl().sendThumbsupMsg(sendMsgData).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(new Consumer<PublicUseBean>() {
            @Override
            public void accept(PublicUseBean s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Refreshes only the row of the last tapped voice comment, and only if that comment is still
     * in the list. setData then recomputes bvoiceing from ShortVoicePlayManager.mPlayingVoicePath,
     * so that path decides whether the row animates.
     */
    public void notifyItemDataChanged(){
        if(mPlayComment != null && mObjects != null){
            int position = mObjects.indexOf(mPlayComment);
            if(position != -1){
                mPlayComment.bvoiceing = false;
                notifyItemChanged(position);
                return;
            }
        }
    }

    /**
     * Holds the voice path of the last voice whose playback completed. The voice click compares
     * against it to tell whether the tapped voice is the one that was just stopped.
     */
    private String playingComment = "";

    /**
     * Holds the views of one comment row. Its listeners are created once, in the constructor, and
     * read the bound Comment from view tags, so after recycling they act on whichever comment
     * setData bound last.
     */
    public class NewSquareBlogViewHolder extends BaseViewHolder<Comment> {

        public KsAvatarView seed_icon;
        public TextView textvv;
        public View msgLayout;
        public RecyclerView messageRecyclerView;
        public LinearLayout mZanLayout;
        public TextView tv_zan;
        public TextView mZanIcon;
        private ImageView commentIconIv;
        public TextView tv_time;
        public View rl_sound;
        public ImageView voiceanim;

        private TextView authorTv;
        private ImageView tagIv;
        public TextView createTimeTv;
        public TextView deleteTv;
        private LinearLayout mCanDelLayout;

        public FrameLayout faildLayout;
        public ProgressBar faildProgress;
        public ImageView faildSendIcon;

        private TextView otherCommentCountTv;
        private LinearLayout mComment;

        public NewSquareBlogViewHolder(ViewGroup parent) {
            super(parent, R.layout.new_item_comment);

            seed_icon = (KsAvatarView)$(R.id.seed_icon);
            textvv = (TextView) $(R.id.item_comment_content_tv);

            msgLayout = $(R.id.comment_message_layout);
            messageRecyclerView = (RecyclerView)$(R.id.comment_message_recyclerview);

            mZanLayout = (LinearLayout) $(R.id.item_commment_zan_layout);
            tv_zan = (TextView) $(R.id.item_comment_zan_tv);

            mZanIcon = (TextView) $(R.id.item_commment_zan_icon);
            commentIconIv = (ImageView) $(R.id.item_commment_comment_icon);
            tv_time = (TextView) $(R.id.st_subtitle);
            rl_sound = $(R.id.rl_sound);
            voiceanim = (ImageView) $(R.id.voiceanim);

            authorTv = (TextView) $(R.id.tv_zuozhe);
            tagIv = (ImageView)$(R.id.item_comment_tag_iv);

            createTimeTv = (TextView)$(R.id.item_comment_creattime_tv);
            deleteTv = (TextView) $(R.id.item_comment_delete_tv);
            mCanDelLayout = (LinearLayout)$(R.id.item_commment_candel_layout);

            faildLayout = (FrameLayout)$(R.id.item_comment_faild_layout);
            faildProgress = (ProgressBar)$(R.id.item_comment_progress);
            faildSendIcon = (ImageView)$(R.id.item_comment_send_status);

            otherCommentCountTv = (TextView)$(R.id.tv_commentcount);
            mComment = (LinearLayout)$(R.id.ll_comment);

            // Tapping a row starts a reply to that comment. The reply draft is posted as a
            // CommentReplyEvent, together with the tapped view, for whoever listens on the bus.
            itemView.setOnClickListener( v ->{
                if(isChoiceness || isFromDocument){
                    return;
                }
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(0);
                    return;
                }

                MasterUser user = LoginController.getMasterUser();

                Comment commendData = (Comment)v.getTag();
                if(commendData == null){
                    return;
                }

                // The index is the comment's position in mObjects, which can differ from the
                // adapter position if the adapter adds headers.
                int index = mObjects.indexOf(commendData);

                // reply draft addressed to this comment
                CommentMsgItem item = new CommentMsgItem();
                item.storycommentid = commendData.storycommentid;

                // The replier is the logged-in user; the originnickname is the author of the
                // comment being replied to.
                item.replyuserid = Long.parseLong(user.getUserid());
                item.replynickname = user.getNickname();

                item.originnickname = commendData.username;

                item.commentIndex = index;

                CommentReplyEvent event = new CommentReplyEvent(item, v);
                BusProvider.getInstance().post(event);
            });

            // Opens the author's avatar picture, and does nothing when there is no avatar URL.
            seed_icon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                @Override
                public void onAvatarClick() {
                    Comment commendData = (Comment)seed_icon.getTag();
                    if(commendData == null){
                        return;
                    }
                    if (!TextUtils.isEmpty(commendData.headimgurl)) {
                        KsRouterHelper.lookPicture(commendData.headimgurl);
                    }
                }
            });

            // resend a comment that failed to send
            faildSendIcon.setOnClickListener( v ->{
                Comment commendData = (Comment)v.getTag();
                if(commendData == null){
                    return;
                }
                // The retry icon is swapped for a spinner before the request; the send callbacks
                // swap them back if the send fails.
                faildSendIcon.setVisibility(View.GONE);
                faildProgress.setVisibility(View.VISIBLE);
                int type = commendData.type;
                if(type == 1){
                    doCommendText(commendData.comment, faildLayout, faildProgress, faildSendIcon);
                }else if(type == 2){
                    doCommendVoice(commendData.comment,commendData.duration, faildLayout, faildProgress, faildSendIcon);
                }
            });


            // The delete-click event is posted before the dialog opens, even if the tag holds no
            // comment.
            deleteTv.setOnClickListener( v ->{
                if(isChoiceness || isFromDocument){
                    return;
                }
                BusProvider.getInstance().post(new CommentDeleteClickEvent());
                Comment commendData = (Comment)v.getTag();
                showDelelteDialog(commendData);
            });

            // Only isChoiceness blocks praise here. The icon view is taken from the tag, and
            // setData always stores mZanIcon there.
            mZanLayout.setOnClickListener( v ->{
                if(isChoiceness){
                    return;
                }
                Comment commendData = (Comment)v.getTag(R.id.ks_comment_data);
                TextView likeTv = (TextView)v.getTag(R.id.ks_comment_view);
                praseControl(commendData,mZanLayout,likeTv);
            });

            // Voice tap. If any voice is playing it is stopped first, and this row's icon is
            // reset. Then the tapped voice plays again, unless it is the one that was just
            // stopped.
            rl_sound.setOnClickListener( v ->{
                if(!CommonBaseUtils.isNetworkAvailable()){
                    return;
                }
                Comment voiceComment = (Comment) v.getTag(R.id.ks_voice_data);
                final ImageView voiceView = (ImageView)v.getTag(R.id.ks_voice_view);

                if(voiceComment == null || voiceComment.type != 2 || TextUtils.isEmpty(voiceComment.comment)){
                    return;
                }

                // isPlaying covers any row's voice, not only this row's.
                if(ShortVoicePlayManager.isPlaying){
                    voiceComment.bvoiceing = false;
                    ShortVoicePlayManager.stopPlayVoice();
                    if(voiceView.getDrawable() instanceof AnimationDrawable){
                        AnimationDrawable animationDrawable = (AnimationDrawable)voiceView.getDrawable();
                        if(animationDrawable != null){
                            animationDrawable.stop();
                            voiceView.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }

                    // tapping the voice that is playing only stops it
                    if(TextUtils.equals(voiceComment.comment, playingComment)){
                        // stopPlayVoice has just run the playing voice's completion, which set
                        // playingComment to it, stopped its animation and asked for a redraw. A
                        // different voice falls through to playVoiceComment; the redraw then
                        // shows its animation.
                        return;
                    }
                }else{
                    // The analytics story falls back to the playing story, but unlike the network
                    // paths it is not kept in mStoryData.
                    if(mStoryData != null){
                        JSONObject object =new JSONObject();
                        object.put("story-id",""+mStoryData.getStoryid());
                        AnalysisBehaviorPointRecoder.story_comment_listen_voice(object.toString());
                    }else{
                        StoryBean story = PlayingControlHelper.getPlayingStory();
                        if(story != null){
                            JSONObject object =new JSONObject();
                            object.put("story-id",""+story.getStoryid());
                            AnalysisBehaviorPointRecoder.story_comment_listen_voice(object.toString());
                        }
                    }

                    // Marks the row playing and starts its frame animation right away, before the
                    // player reports anything; mPlayComment remembers it for
                    // notifyItemDataChanged.
                    voiceComment.bvoiceing = true;
                    Log.e(TAG, "start voice "+this);

                    voiceView.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable animationDrawable = (AnimationDrawable)voiceView.getDrawable();
                    animationDrawable.start();
                    mPlayComment = voiceComment;
                }

                playVoiceComment(voiceComment,voiceView);
            });
        }

        /**
         * Plays the voice at the comment's path. On completion it stops the animation of the view
         * captured here, records playingComment, clears the playing path and rebinds every row.
         */
        private void playVoiceComment(final Comment voiceComment,final ImageView voiceanim){
            if(voiceComment == null  || voiceanim == null){
                return;
            }

            ShortVoicePlayManager.playVoice(voiceComment.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if(voiceanim.getDrawable() instanceof AnimationDrawable){
                        AnimationDrawable animationDrawable = (AnimationDrawable)voiceanim.getDrawable();
                        if(animationDrawable != null){
                            animationDrawable.stop();
                            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }

                    playingComment = voiceComment.comment;
                    // With the path cleared, setData finds no matching comment, so every row draws
                    // the static icon.
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    voiceComment.bvoiceing = false;
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Binds one comment to the row. Each visibility, tag and colour is set on both branches
         * because the holder may still carry the state of a different comment.
         */
        @Override
        public void setData(Comment commendData) {
            super.setData(commendData);

            if(commendData == null){
                return;
            }

            String path = ShortVoicePlayManager.mPlayingVoicePath;

            // The row animates only if its comment text equals the path of the voice now playing;
            // for example, a recycled holder that used to show the playing voice is stopped here.
            commendData.bvoiceing = !TextUtils.isEmpty(commendData.comment) && commendData.comment.equals(path);

            Log.e(TAG, commendData.storycommentid+" _refresh voice aniim "+this);

            if(commendData.bvoiceing){
                voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable animationDrawable = (AnimationDrawable)voiceanim.getDrawable();
                animationDrawable.start();
            }else{
                if(voiceanim.getDrawable() instanceof AnimationDrawable){
                    AnimationDrawable animationDrawable = (AnimationDrawable)voiceanim.getDrawable();
                    if(animationDrawable != null){
                        animationDrawable.stop();
                    }
                }
                voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
            }

            // These tags are what the listeners set up in the constructor read when a view is
            // clicked.
            seed_icon.setTag(commendData);
            itemView.setTag(commendData);

            faildSendIcon.setTag(commendData);

            rl_sound.setTag(R.id.ks_voice_data, commendData);
            rl_sound.setTag(R.id.ks_voice_view, voiceanim);

            seed_icon.setNormal(commendData.headimgurl, commendData.gifthatsurl, commendData.isMember());
            // The praise layout carries both the comment and the icon it recolours, under separate
            // keys.
            mZanLayout.setTag(R.id.ks_comment_data, commendData);
            mZanLayout.setTag(R.id.ks_comment_view, mZanIcon);

            // Any praisestatus other than 0 is drawn as liked.
            if (commendData.praisestatus == 0) {
                mZanIcon.setText(R.string.iconfont_dislike);
                mZanIcon.setTextColor(Color.parseColor("#999999"));
            } else {
                mZanIcon.setText(R.string.iconfont_like);
                mZanIcon.setTextColor(Color.parseColor("#ff5000"));
            }

            String priaseCount = commendData.praisecount;
            String praisecounttxt = commendData.praisecounttxt;
            // Counts above 9999 use the server's formatted praisecounttxt, for example a count of
            // 10000 shows that text while 9999 shows "9999". Zero, a negative value or an empty
            // count hides the label.
            if (!TextUtils.isEmpty(priaseCount)) {
                int count = Integer.parseInt(priaseCount);
                if(count > 9999){
                    tv_zan.setText(praisecounttxt);
                }else{
                    tv_zan.setText(priaseCount);
                }
                if (count <= 0) {
                    tv_zan.setVisibility(View.INVISIBLE);
                } else {
                    tv_zan.setVisibility(View.VISIBLE);
                }
            } else {
                tv_zan.setVisibility(View.INVISIBLE);
            }

            deleteTv.setTag(commendData);
            // The delete label needs delstatus 1 and is hidden in document mode; choiceness mode
            // overrides this further down.
            if (commendData.delstatus ==  1) {
                if(isFromDocument){
                    deleteTv.setVisibility(View.GONE);
                }
                else{
                    deleteTv.setVisibility(View.VISIBLE);
                }

            } else {
                deleteTv.setVisibility(View.GONE);
            }

            authorTv.setText(commendData.username);

            // A pinned comment shows the top tag even if it is also marked boutique.
            if (commendData.istop == 1) {
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageResource(R.drawable.ic_comment_top_tag);
            }else if(commendData.isboutique == 1){
                tagIv.setVisibility(View.VISIBLE);
                tagIv.setImageResource(R.drawable.ic_comment_good_tag);
            }else{
                tagIv.setVisibility(View.GONE);
            }

            // createtime is a numeric string parsed to a long before DateTimeUtil formats it.
            long createtime = Long.parseLong(commendData.createtime);
            CharSequence timeStr = DateTimeUtil.getCommonItemTime(createtime);
            createTimeTv.setText(timeStr);

            // A failed comment hides praise and duration and shows the resend controls instead.
            if(commendData.isSendFaild){
                mZanLayout.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);

                faildLayout.setVisibility(View.VISIBLE);
            }else{
                mZanLayout.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);

                faildLayout.setVisibility(View.GONE);
            }

            // The delete area also stays visible for failed comments, so they can be removed
            // locally.
            if(commendData.delstatus == 1 || commendData.isSendFaild){
                mCanDelLayout.setVisibility(View.VISIBLE);
            }else{
                mCanDelLayout.setVisibility(View.GONE);
            }

            // in the choiceness list the delete label shows the story name instead
            if(isChoiceness){
                mZanLayout.setVisibility(View.GONE);
                commentIconIv.setVisibility(View.GONE);

                mCanDelLayout.setVisibility(View.VISIBLE);
                deleteTv.setClickable(false);
                deleteTv.setVisibility(View.VISIBLE);
                deleteTv.setTextColor(Color.parseColor("#999999"));

                deleteTv.setText(String.format("\u6765\u81ea\u00b7%s", commendData.storyname));
            }else{
                mZanLayout.setVisibility(commendData.isSendFaild ? View.GONE : View.VISIBLE);
                commentIconIv.setVisibility(View.VISIBLE);

                deleteTv.setClickable(true);
                deleteTv.setTextColor(Color.parseColor("#82ce6a"));
                deleteTv.setText("\u5220\u9664");
            }

            if(isFromDocument){
                commentIconIv.setVisibility(View.GONE);
            }

            // Type 1 is shown as text and type 2 as a voice bubble; any other type leaves both
            // views as they were from the previous bind.
            if (commendData.type == 1) {
                textvv.setText(commendData.comment);
                textvv.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
            } else if (commendData.type == 2) {
                // A failed voice keeps the duration hidden, as set earlier in this method.
                if(!commendData.isSendFaild){
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(String.format("%d\"", commendData.duration));
                }
                textvv.setVisibility(View.GONE);

                rl_sound.setVisibility(View.VISIBLE);

                // the voice bubble grows with the duration up to 60 seconds
                final ViewGroup.LayoutParams soundlp = rl_sound.getLayoutParams();
                soundlp.height = ScreenUtil.dp2px(40);

                int duration = commendData.duration;

                // Width is 66 dp plus 2 dp per second; for example, 10 s gives 86 dp, and any
                // duration above 60 s is capped at 186 dp.
                if(duration<=60){
                    int soundwd = 66 + 2*duration;
                    soundlp.width = ScreenUtil.dp2px(soundwd);
                }
                else{
                    soundlp.width = ScreenUtil.dp2px(66 + 2*60);
                }

                rl_sound.setLayoutParams(soundlp);
            }

            // The nested reply list gets its layout manager and adapter once per holder and reuses
            // them on later binds. The adapter is given the comment's index in mObjects along with
            // its replies.
            if(commendData.hasComment()){
                msgLayout.setVisibility(View.VISIBLE);
                if(messageRecyclerView.getLayoutManager() == null){
                    WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    messageRecyclerView.setLayoutManager(manager);
                }

                if(messageRecyclerView.getAdapter() == null){
                    CommentMsgAdapter adapter = new CommentMsgAdapter(getContext());
                    messageRecyclerView.setAdapter(adapter);
                }

                if(commendData.replylist != null && !commendData.replylist.isEmpty()){
                    CommentMsgAdapter adapter = (CommentMsgAdapter) messageRecyclerView.getAdapter();

                    int index = mObjects.indexOf(commendData);

                    adapter.setListData(index, commendData.replylist);
                }

            }else{
                msgLayout.setVisibility(View.GONE);
            }


            // the header with the count of other comments sits below the current message
            if(isHaveCurMsg && getAdapterPosition() == 1){
                mComment.setVisibility(View.VISIBLE);
                otherCommentCountTv.setText(String.valueOf(mListSize));
            }else{
                mComment.setVisibility(View.GONE);
            }
        }
    }
}
