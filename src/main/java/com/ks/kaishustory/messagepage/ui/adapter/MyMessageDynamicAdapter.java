/*
 * Renders each MessageBean of the dynamic-message list into one shared row layout and sends a
 * tapped row through a server check before navigating. convert stores the current row's views in
 * adapter fields, then picks from contenttype which blocks to show: like banner, title, text or
 * voice content, or image block. setCampMsg reads and writes those same fields, so it is only
 * called from inside convert after they are assigned. A tap runs checkJump; if the server allows
 * the jump, jumpMstItem routes straight from data.content, or getSkipInfo fetches MessageSkipData
 * and skipToOtherActivity routes with it.
 */
package com.ks.kaishustory.messagepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

public class MyMessageDynamicAdapter  extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * Replaced with a new MyMessageServiceImpl by checkMessageService before every request, so it
     * only ever holds the instance of the latest call.
     */
    private MyMessageServiceImpl mService;

    /**
     * These view fields point at the row most recently bound by convert and are overwritten on
     * every bind. They are only meaningful during that convert call, which is why the click
     * handler reads its bean from the view tag instead of from fields.
     */
    private KsAvatarView seed_icon;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_title;

    private View mZanView;
    private TextView tv_msg_dynamic_zan;

    private View mMessageLayout;
    private TextView mTvContentType;
    private TextView tv_content;
    private ImageView mMsgVoiceIv;

    private View mWorksLayout;
    private TextView mTvHighType;
    private SimpleDraweeView mWorksIv;
    private TextView mWorksTv;
    private ImageView mIvVideoPlay;

    /**
     * Exposes the mContext inherited from BaseQuickAdapter; convert uses it to resolve the label
     * strings passed to setCampMsg.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Passes the single row layout and no initial list, so rows appear only once data is supplied
     * through the base adapter.
     */
    public MyMessageDynamicAdapter() {
        super(R.layout.item_message_dynamic_content, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item,int pos) {


        // The unread dot is hidden for every row of this list, whatever the item's state.
        View redPoint = helper.getView(R.id.red_point);
        if (redPoint != null) {
            redPoint.setVisibility(View.GONE);
        }
        seed_icon = helper.getView(R.id.seed_icon);
        tv_nickname = helper.getView(R.id.tv_nickname);
        tv_time = helper.getView(R.id.st_subtitle);
        tv_title = helper.getView(R.id.item_msg_dynamic_title_tv);

        mIvVideoPlay = helper.getView(R.id.iv_video_play);

        mZanView = helper.getView(R.id.item_msg_dynamic_like_layout);
        tv_msg_dynamic_zan = helper.getView(R.id.tv_msg_dynamic_zan);

        mMessageLayout = helper.getView(R.id.item_msg_dynamic_content_layout);
        mTvContentType = helper.getView(R.id.item_msg_dynamic_content_type);
        tv_content = helper.getView(R.id.item_msg_dynamic_content_tv);
        mMsgVoiceIv = helper.getView(R.id.item_msg_dynamic_voice_v);


        mWorksLayout = helper.getView(R.id.item_msg_dynamic_works_layout);
        mTvHighType = helper.getView(R.id.item_msg_dynamic_works_tiptv);
        mWorksIv = helper.getView(R.id.item_msg_dynamic_works_iv);
        mWorksTv = helper.getView(R.id.item_msg_dynamic_works_tv);

        tv_nickname.setText(item.sendernickname);
        // sendtime is formatted by DateTimeUtil.getCommonItemTime; the nickname is shown exactly
        // as sent.
        tv_time.setText(DateTimeUtil.getCommonItemTime(item.sendtime));
        // Unlisted contenttype values, such as 7, match no case, so only nickname, time, avatar
        // and the click handler are set for them.
        switch (item.contenttype) {
            // Like on a work: like banner plus the image block with the body text under the image,
            // no title, no voice icon and no play overlay.
            case 1:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);


                mMessageLayout.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.VISIBLE);

                mWorksTv.setVisibility(View.VISIBLE);
                mTvHighType.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.GONE);
                mIvVideoPlay.setVisibility(View.GONE);

                // With an empty image URL, bindFresco is skipped and the image view is cleared
                // instead.
                if(!TextUtils.isEmpty(item.msgimg)){
                    ImagesUtils.bindFresco(mWorksIv,item.msgimg);
                } else {
                    mWorksIv.setImageURI((Uri) null);
                }
                mWorksTv.setText(item.msgbody);


                break;
            // Like on my comment: text body or voice icon chosen by commenttype, prefixed "我:". A
            // commenttype other than 1 or 2 leaves tv_content and the voice icon as they were.
            case 2:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                mTvContentType.setText("我:");

                if (item.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == 2) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }

                break;
            // Reply to my comment: no like banner, and the title embeds msgtitle after a fixed
            // prefix; the content block follows the same commenttype rule as case 2.
            case 3:
                mZanView.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);

                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(String.format("回复我: %s",item.msgtitle));

                mTvContentType.setText("我:");

                if (item.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == 2) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }

                break;
            // Cases 11 to 20 and 31 hand the content block to setCampMsg with a label string. The
            // label becomes the text prefix and, for image commenttypes, the overlay caption on
            // the image.
            case 11:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);

                // For a like case the title is hidden and the like banner shown; the matching
                // reply case (12 here) does the reverse and fills the title.
                setCampMsg(item,getContext().getString(R.string.msg_discuss_text));

                break;
            case 12:
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(String.format("回复我: %s",item.msgtitle));

                setCampMsg(item,getContext().getString(R.string.msg_discuss_text));

                break;
            case 13:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);

                setCampMsg(item,getContext().getString(R.string.msg_card_text));

                break;
            case 14:
                mZanView.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(String.format("回复我: %s",item.msgtitle));

                setCampMsg(item,getContext().getString(R.string.msg_card_text));
                break;
            case 15:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);

                setCampMsg(item,getContext().getString(R.string.msg_work_text));

                break;
            case 16:
                mZanView.setVisibility(View.GONE);

                tv_title.setVisibility(View.VISIBLE);
                // When replyType is 2 the title becomes a fixed sentence and msgtitle is not
                // shown; any other replyType uses the "回复我:" format.
                if (item.replyType == 2){
                    tv_title.setText(String.format("语音回复了我的作业"));
                } else {
                    tv_title.setText(String.format("回复我: %s", item.msgtitle));
                }


                setCampMsg(item,getContext().getString(R.string.msg_work_text));
                break;
            case 17:
                mZanView.setVisibility(View.GONE);

                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(String.format("回复我: %s",item.msgtitle));

                // The label here is a literal string rather than a resource, unlike the
                // neighbouring camp cases.
                setCampMsg(item,"我的留言:");
                break;
            case 18:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);

                setCampMsg(item,"我:");
                break;
            case 19:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment);

                tv_title.setVisibility(View.GONE);

                setCampMsg(item,getContext().getString(R.string.msg_question_text));
                break;
            case 20:

                mZanView.setVisibility(View.GONE);

                tv_title.setVisibility(View.VISIBLE);
                if (item.replyType == 2) {
                    tv_title.setText(String.format("语音回复了我的提问"));
                } else {
                    tv_title.setText(String.format("回复我: %s", item.msgtitle));
                }

                setCampMsg(item,getContext().getString(R.string.msg_question_text));

                break;
            // Like in the game feature: it uses its own like string and an empty prefix, and lays
            // out the content directly instead of calling setCampMsg.
            case 30:
                mZanView.setVisibility(View.VISIBLE);
                tv_msg_dynamic_zan.setText(R.string.like_for_your_comment_game_small_world);

                tv_title.setVisibility(View.GONE);

                mWorksLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);

                mTvContentType.setText("");

                if (item.commenttype == 1) {
                    mMsgVoiceIv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.msgbody);
                } else if (item.commenttype == 2) {
                    tv_content.setVisibility(View.GONE);
                    mMsgVoiceIv.setVisibility(View.VISIBLE);
                }

                break;
            // Fixed title with no msgtitle and no like banner.
            case 31:
                mZanView.setVisibility(View.GONE);

                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("点评了我的作业");

                setCampMsg(item,getContext().getString(R.string.msg_english_question_text));
                // Must run after setCampMsg. For example, with commenttype 2, setCampMsg shows the
                // voice icon and this line hides it again, so only the blank content remains.
                mMsgVoiceIv.setVisibility(View.GONE);
                break;
        }

        // The avatar is bound after the switch, so every contenttype, including unlisted ones,
        // gets its head icon, hat URL and member flag.
        seed_icon.setNormal(item.senderheadicon,item.giftHatsUrl,item.isMember());

        // The bean is stored as the tag so the listener reads whatever item the recycled row shows
        // at tap time.
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(v -> {
            // The analytics event is recorded before any check, so a tap counts even when it leads
            // nowhere.
            AnalysisBehaviorPointRecoder.message_list_view_message("动态");
            MessageBean data = (MessageBean) v.getTag();
            if (data == null) {
                return;
            }


            // contenttype 7 rows are tappable but never start a jump check.
            if (data.contenttype == 7) {
                return;
            }

            // These types navigate straight from data.content after the check; every other type
            // first fetches skip info. Example: contenttype 13 leads to checkJump(data, true),
            // then getSkipInfo, then campClockHistory.
            if (data.contenttype == 30
                    || data.contenttype == 31
                    || data.contenttype == 1
                    || data.contenttype == 2
                    || data.contenttype == 3
                    || data.contenttype == 17) {
                checkJump(data, false);
            } else {
                checkJump(data, true);
            }

        });
    }

    /**
     * Writes the label, then groups commenttype into four layouts: 0/1 text, 2/5 voice, 4/7 image
     * with play overlay, and 3/6 image without it. Any other commenttype changes only the label.
     */
    private void setCampMsg(MessageBean item,String type) {
        mTvContentType.setText(type);

        switch (item.commenttype) {
            case 0:
            case 1:
                mMessageLayout.setVisibility(View.VISIBLE);
                mWorksLayout.setVisibility(View.GONE);
                mMsgVoiceIv.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.msgbody);
                break;
            case 2:
            case 5:
                mMessageLayout.setVisibility(View.VISIBLE);
                mWorksLayout.setVisibility(View.GONE);

                mMsgVoiceIv.setVisibility(View.VISIBLE);
                // For 5 the body text is stored but stays hidden behind the voice icon; for 2
                // tv_content keeps its previous text.
                if (item.commenttype == 5) {
                    tv_content.setText(item.msgbody);
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.GONE);
                }
                break;
            case 4:
            case 7:

                mMessageLayout.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.VISIBLE);

                mMsgVoiceIv.setVisibility(View.GONE);
                // The same label is reused as the caption over the image block, and the works text
                // below the image is hidden.
                mTvHighType.setText(type);
                mTvHighType.setVisibility(View.VISIBLE);
                // The play overlay is the only difference between this group and the 3/6 group.
                mIvVideoPlay.setVisibility(View.VISIBLE);
                mWorksTv.setVisibility(View.GONE);
                mWorksIv.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(item.msgimg)){
                    ImagesUtils.bindFresco(mWorksIv,item.msgimg);
                } else {
                    mWorksIv.setImageURI((Uri) null);
                }
                break;

            case 3:
            case 6:
                mMessageLayout.setVisibility(View.GONE);
                mWorksLayout.setVisibility(View.VISIBLE);

                mMsgVoiceIv.setVisibility(View.GONE);
                mTvHighType.setText(type);
                mTvHighType.setVisibility(View.VISIBLE);
                mIvVideoPlay.setVisibility(View.GONE);
                mWorksTv.setVisibility(View.GONE);
                mWorksIv.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(item.msgimg)){
                    ImagesUtils.bindFresco(mWorksIv,item.msgimg);
                } else {
                    mWorksIv.setImageURI((Uri) null);
                }
                break;
        }

    }


    /**
     * Both exits before the request are silent; the code here shows no feedback when there is no
     * data or no network.
     */
    @SuppressLint("CheckResult")
    private void checkJump(final MessageBean data, final boolean isGetSkipInfo) {

        if (data == null) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        
        checkMessageService();
        // Asks the server with content and contenttype whether the jump is allowed. A false result
        // only shows result.msg when it is non-empty, and request errors are swallowed by the
        // empty error handler.
        mService.checkMsgJump(data.content,data.contenttype)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {
                    if (result.jump) {
                        // 需要跳转

                        if (isGetSkipInfo) {
                            getSkipInfo(data);
                        } else {
                            jumpMstItem(data);
                        }

                    } else {
                        if (!TextUtils.isEmpty(result.msg)) {
                            ToastUtil.showCenterToast(result.msg);
                        }
                    }
                }, (Throwable throwable) -> {
                });
    }

    /**
     * Builds a new service on every call instead of reusing the previous one.
     */
    private void checkMessageService() {
        mService = new MyMessageServiceImpl();
    }

    /**
     * data.content means something different per type: a record id for 1, a comment id for 2 and
     * 3, a comment id for 17, and a game entry string for 30 and 31.
     */
    private void jumpMstItem(MessageBean data) {
        if (data == null){
            return;
        }
        switch (data.contenttype) {
            case 1:
                // 作品跳转
                WorksItemData worksItemData = new WorksItemData();
                // Integer.parseInt throws NumberFormatException when content is not a plain
                // integer.
                worksItemData.recordid = Integer.parseInt(data.content);
                KsRouterHelper.worksDetailInfo(worksItemData,false);
                break;
            case 2:
            case 3:
                // 评论跳转
                KsRouterHelper.storyOrSpecialCommentListByCommentId(data.content);
                break;
            case 17:
                KsRouterHelper.commentListMutilType(data.content);
                break;
            case 30:
            case 31:
                // The entry point is set from content before the game starts, and the game type is
                // parsed from that same content.
                GameDataHelper.getInstance().setEntrypoint(data.content);
                GameDataHelper.getInstance().startPoetryGame(mContext,GameDataHelper.getInstance().parseGameType(data.content));
                break;
        }
    }


    /**
     * 获取跳转数据
     */
    @SuppressLint("CheckResult")
    private void getSkipInfo(MessageBean data) {

        if (data == null){
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }

        checkMessageService();
        // Fetches skip data keyed by content. A null result is ignored and errors are swallowed,
        // so the tap then ends without navigation.
        mService.getSkipInfo(data.content)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((MessageSkipData result) -> {
                    if (result != null) {
                        skipToOtherActivity(data, result);
                    }
                }, (Throwable throwable) -> {
                });
    }


    /**
     * Routes the camp types with the fetched data. A type such as 18 also reaches this method but
     * matches no case, so no navigation follows.
     */
    private void skipToOtherActivity(MessageBean data, MessageSkipData skipData) {
        if (data == null || skipData == null) {
            return;
        }

        // The message content is copied into skipData as commentId before routing, overwriting
        // whatever the server returned there.
        skipData.commentId = data.content;

        switch (data.contenttype) {
            case 11:
            case 12:
                KsRouterHelper.campDiscuss(skipData);
                break;
            case 13:
            case 14:
                KsRouterHelper.campClockHistory(skipData);
                break;

            case 15:
            case 16:
                // Both the work pair (15/16) and the question pair (19/20) open the same course
                // screen; only the second argument differs, 0 here and 1 below.
                KsRouterHelper.trainingCampCourse(skipData.contentId, 0);
                break;
            case 19:
            case 20:
                KsRouterHelper.trainingCampCourse(skipData.contentId, 1);
                break;
        }

    }


}
