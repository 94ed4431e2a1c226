/*
 * Binds a mixed RecyclerView list of course comments for either a homework list or a question
 * list: title rows, a filter header, comment rows and an empty-state row, each chosen by the
 * item's view type. Comment rows show text, images, video or voice, with nested replies rebuilt as
 * plain views on each bind. Taps on comment rows lead to like, boutique, delete and reply actions
 * that call the network and then refresh rows from the shared mData list. Voice goes through the
 * static ShortVoicePlayManager; the adapter remembers the last playing comment and reply so that
 * starting one clip stops the other. Reply targets leave through ReplayCommentListener and bus
 * events, and until setParams and setUserType are called the analytics ids are empty and the
 * boutique toggle stays hidden.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.ReplayCommentListener;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.HomeWorkShareTempleteActivity;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CampCommentReplayEvent;
import com.ks.kaishustory.event.ClickItemMediaEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.spannable.CircleMovementMethod;
import com.ks.kaishustory.utils.spannable.SpannableClickable;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.ksutils.DpUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * View type codes: 101 binds a title row, 103 a header with the filter buttons, 105 the
 * empty-state row, and 0 and 102 share the comment layout that initCommonView fills.
 */
public class CourseCommentWithReplayRecyclerAdapter extends BaseMultiItemQuickAdapter<CampCommentItemData, BaseViewHolder> {
    private final String TAG = "CommentReplayAdapter";
    /**
     * PRAISE_DO is sent with the like request and stored as praiseStatus on success; it equals
     * IS_GIVE_LIKE, so a liked row then renders with the liked icon.
     */
    private final int PRAISE_DO = 1;
    private final int PRAISE_CANCEL = -1;
    private final int IS_TOP = 1;
    private final int IS_HIGH_QUALITY = 1;
    private final int IS_GIVE_LIKE = 1;

    /**
     * Role codes compared with replyUserType and originUserType of a reply, in getUserRole and
     * setClickableSpan.
     */
    private final int USER_ROLE_STUDENT = 0; // 学生
    private final int USER_ROLE_TEACHER = 1; //老师
    private final int USER_ROLE_ASSISTANT = 2; //助教

    /**
     * Line count of a collapsed comment; text longer than this gets the more toggle.
     */
    private final int LINES = 6;

    /**
     * Comment whose voice was last started from a row; handleSoundEvent clears its bvoiceing when
     * another comment starts, and playReplyVoice clears it before a reply plays.
     */
    private CampCommentItemData mLastPlayingItem;
    /**
     * Reply whose voice was last started; mLastReplyPosition holds its parent comment's index in
     * mData, so that row can be redrawn when a comment tap stops the reply.
     */
    private CampCommentMsgItem mLastReplyPlayingItem;
    private int mLastReplyPosition;
    /**
     * While true, like and reply taps return at once.
     */
    private boolean isChoiceness;
    /**
     * Gap in milliseconds between files of a comment whose voice URL lists several comma-separated
     * files.
     */
    public static final int NEXT_PLAY_INTERVAL_TIME = 300;
    private boolean isPlayItemVideo = false;

    private final int DEFAULT_TYPE = 0;
    private final int KEY_COMMENT = 111;
    private final int KEY_NO_COMMENT = 112;
    /**
     * Set true by stopVoicePlay and playReplyVoice and false by playVoice; Complete reads it when
     * the player reports completion with a null player, resetting the row only when playback was
     * stopped by a tap.
     */
    private boolean isStopPlayByClick = false;
    /**
     * Read after a delete: when the header count reaches 0, an empty-state row is appended only if
     * this is true.
     */
    private boolean isShowEmptyItem = true; // 是否需要为空页面

    /**
     * Handles child-view clicks registered with helper.addOnClickListener, branching on the
     * clicked view id; every view reads what it needs from tags set during binding.
     */
    public RecyclerView.OnItemTouchListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            // Avatar and nickname carry the author's userId as their tag, set in initCommonView;
            // the analytics label depends on whether mListType is the homework list.
            if (view.getId() == R.id.item_xly_comment_seed_icon || view.getId() == R.id.item_xly_commment_tv_zuozhe) {
                // 点击头像或昵称进入个人页
                String userId = (String) view.getTag();
                PersonalCourseActivity.startActivity(CourseCommentWithReplayRecyclerAdapter.this.getContext(), userId);
                if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                    AnalysisBehaviorPointRecoder.course_commen_event(mListType == 3 ? "work_avatar" : "question_ava",
                            String.valueOf(mCourseDetail.productInfo.productId),
                            String.valueOf(mCourseDetail.courseId),
                            String.valueOf(mCourseDetail.campId));
                }
            } else if (view.getId() == R.id.tv_answer) {
                // The answer button holds its comment as the default tag and the whole row view
                // under R.string.add_tag, so the reply handler receives the row rather than the
                // button.
                Object tag = view.getTag();
                if (tag instanceof CampCommentItemData) {
                    CampCommentItemData commentItem = (CampCommentItemData) tag;
                    Object itemView = view.getTag(R.string.add_tag);
                    if (itemView instanceof View) {
                        view = (View) itemView;
                    }
                    // The comment's index in mData is looked up at tap time with indexOf, so it
                    // follows inserts and removals made since the bind.
                    if (CourseCommentWithReplayRecyclerAdapter.this.mData != null) {
                        handleCommentReplay(commentItem,
                                CourseCommentWithReplayRecyclerAdapter.this.mData.indexOf(commentItem), view);
                    }
                }
            } else if (view.getId() == R.id.layout_comment) {
                // Toggles between the two filters: selected maps to mShowType 3, unselected to 4.
                // The header row is the tag, so both buttons are recolored in place without a
                // rebind, and the event carries the new selection and list type.
                mIsSelected = !mIsSelected;
                View itemView = (View) view.getTag();
                if (itemView != null) {
                    TextView commented = itemView.findViewById(R.id.btn_commented);
                    TextView noComment = itemView.findViewById(R.id.btn_no_comment);
                    mShowType = mIsSelected ? 3 : 4;
                    switchButtonStatus(commented, noComment);
                }
                BusProvider.getInstance().post(new CampClickOnlyMeEvent(mIsSelected, mListType));
            } else if (view.getId() == R.id.layout_share_homework) {
                // The share button's tag is the title row's item, set only when its auditStatus is
                // 2.
                CampCommentItemData commentItem = (CampCommentItemData) view.getTag();
                HomeWorkShareTempleteActivity.startActivity(CourseCommentWithReplayRecyclerAdapter.this.mContext,
                        commentItem, mCourseDetail, getProductId());
                AnalysisBehaviorPointRecoder.mcorse_detail_button_click(mCourseDetail != null ? mCourseDetail.courseId : 0L,
                        "work_share=作业分享");
            }
        }
    };

    /**
     * Receives reply targets built by handleCommentReplay and setReplayOrComment, alongside the
     * bus event.
     */
    private ReplayCommentListener mReplayCommentListener;
    private GSYVideoOptionBuilder mGsyBuilder;
    /**
     * Whether the left (commented or answered) filter is selected; the header tap flips it and
     * maps true to mShowType 3 and false to 4.
     */
    private boolean mIsSelected;

    // trainingCampActivity属性
    private final int mListType; // 3.作业列表，4.提问列表
    private CourseDetail mCourseDetail;
    private int mShowType; // 0.全部，2.我的作业，3.已点评，4.未点评
    private int mUserType;  // 1.老师，2.助教

    /**
     * Starts with no data; items are supplied later. listTtpe and showType fix the list kind and
     * the starting filter; mListType cannot change afterwards.
     */
    public CourseCommentWithReplayRecyclerAdapter(int listTtpe, int showType) {
        super(null);
        this.mListType = listTtpe;
        this.mShowType = showType;
        mGsyBuilder = new GSYVideoOptionBuilder();
        // Types 0 and 102 are registered to the same layout, so both are bound by initCommonView.
        addItemType(101, R.layout.item_trainingcamp_title);
        addItemType(103, R.layout.item_trainingcamp_header);
        addItemType(DEFAULT_TYPE, R.layout.item_xlydetail_kecheng_comment_with_replay);
        addItemType(102, R.layout.item_xlydetail_kecheng_comment_with_replay);
        addItemType(105, R.layout.item_empty_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampCommentItemData item, int position) {
        // Dispatches on the registered view type, not on item fields; every type not listed here,
        // including 0 and 102, goes to initCommonView.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 101:
                TextView title = helper.getView(R.id.tv_title);
                title.setText(item.itemTitle);

                View btnLayout = helper.getView(R.id.layout_share_homework);
                LogUtil.e(TAG, "item auditStatus " + item.auditStatus);
                // The share button appears only when auditStatus is 2, and the item is stored on
                // it for the share click.
                if (item != null && item.auditStatus == 2) { // 审核通过才显示分享
                    btnLayout.setVisibility(View.VISIBLE);
                    btnLayout.setTag(item);
                    helper.addOnClickListener(R.id.layout_share_homework);
                } else {
                    btnLayout.setVisibility(View.GONE);
                }
                break;
            case 103:
                TextView titleTV = helper.getView(R.id.tv_title);
                View wrapLayout = helper.getView(R.id.layout_comment);
                TextView commented = helper.getView(R.id.btn_commented);
                TextView noComment = helper.getView(R.id.btn_no_comment);
                // Hidden first on every bind, so a recycled header shows the filter buttons only
                // for list types 3 and 4 and only when mShowType is not 0.
                wrapLayout.setVisibility(View.GONE);
                titleTV.setText(item.itemTitle);
                switchButtonStatus(commented, noComment);
                if (mListType == 3 && mShowType != 0) {
                    wrapLayout.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.layout_comment);
                    // 将整个item的view传过去
                    helper.getView(R.id.layout_comment).setTag(helper.itemView);
                } else if (mListType == 4 && mShowType != 0) {
                    // The question list reuses the same two buttons, relabelled as answered and
                    // unanswered.
                    wrapLayout.setVisibility(View.VISIBLE);
                    TextView tvLeftBtn = helper.getView(R.id.btn_commented);
                    TextView tvRightBtn = helper.getView(R.id.btn_no_comment);
                    helper.addOnClickListener(R.id.layout_comment);
                    tvLeftBtn.setText("已回答");
                    tvRightBtn.setText("未回答");
                    // 将整个item的view传过去
                    helper.getView(R.id.layout_comment).setTag(helper.itemView);
                }
                break;
            // Empty-state row; its text is set by getEmptyItem from the list type.
            case 105:
                TextView tvContent = helper.getView(R.id.tv_no_data);
                tvContent.setText(item.nodataText);
                break;
            default:
                initCommonView(helper, item, position);
                break;
        }
    }

    /**
     * Highlights the button that matches mShowType: 3 lights the left (commented) button, 4 the
     * right one; any other value leaves both as they were.
     */
    private void switchButtonStatus(TextView commented, TextView noComment) {
        if (mShowType == 3) {
            // 已回复
            commented.setTextColor(mContext.getResources().getColor(R.color.icon_orange));
            commented.setBackgroundResource(R.drawable.button_bg_circle_border_white);
            noComment.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            noComment.setBackground(null);
        } else if (mShowType == 4) {
            // 未回复
            noComment.setTextColor(mContext.getResources().getColor(R.color.icon_orange));
            noComment.setBackgroundResource(R.drawable.button_bg_circle_border_white);
            commented.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            commented.setBackground(null);
        }
    }

    /**
     * Binds one comment row. It sets the boutique toggle, the answer or like block, click handlers
     * that read the item back from view tags, the voice animation state, the tags, the replies and
     * the delete button. Then it shows only the media block matching item.commentType. Because
     * rows are recycled, most parts are shown or hidden explicitly here rather than left to layout
     * defaults.
     */
    private void initCommonView(BaseViewHolder helper, CampCommentItemData item, int position) {
        KsAvatarView userIcon = helper.getView(R.id.item_xly_comment_seed_icon);
        TextView tvAuthor = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        TextView tvReplyTime = helper.getView(R.id.item_xly_comment_creattime_tv);
        View commentTextLayout = helper.getView(R.id.item_xly_comment_text_layout);
        TextView tvMore = helper.getView(R.id.item_xly_comment_text_moretv);
        TextView tvComment = helper.getView(R.id.item_xly_comment_content_tv);
        RecyclerView gridView = helper.getView(R.id.item_xly_pic_gridview);
        View videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView ivVideoCover = helper.getView(R.id.iv_video_cover);
        View voiceLayout = helper.getView(R.id.item_xly_rl_sound);
        ImageView ivVoiceAnim = helper.getView(R.id.item_xly_voiceanim_iv);
        TextView tvVoice = helper.getView(R.id.item_xly_voice_tv);
        SimpleDraweeView ivTopTag = helper.getView(R.id.item_zhiding_icon);
        SimpleDraweeView ivGoodTag = helper.getView(R.id.item_zhijing_icon);
        IconFontTextview ivDianzanBtn = helper.getView(R.id.item_zan_icon);
        TextView tvDianzanNum = helper.getView(R.id.item_zan_count_tv);
        LinearLayout replyContentLayout = helper.getView(R.id.layout_replay_content);
        FrameLayout dianzan_btn = helper.getView(R.id.layout_zan);
        FrameLayout layout_comment = helper.getView(R.id.layout_comment);
        ImageView communicateBtn = helper.getView(R.id.item_comment_icon);
        LinearLayout deleteLayout = helper.getView(R.id.item_commment_candel_layout);
        SimpleDraweeView iv_simple_image = helper.getView(R.id.iv_simple_image);
        View lineView = helper.getView(R.id.view_bottom_line);
        View layout_clockin_text = helper.getView(R.id.layout_clockin_text);  //打卡状态提示
        SimpleDraweeView item_clockin_icon = helper.getView(R.id.item_clockin_icon);
        TextView tv_clockin_text = helper.getView(R.id.tv_clockin_text);
        View layoutItemContainer = helper.getView(R.id.layout_item_container);
        View view_bottom_margin = helper.getView(R.id.view_bottom_margin);  // 底部间距；
        View layout_with_zan = helper.getView(R.id.layout_with_zan);

        //答疑
        TextView tv_answer = helper.getView(R.id.tv_answer);

        //评论精选按钮 (shown and hidden with its word: their parent)
        ImageView iv_boutique = helper.getView(R.id.iv_boutique);

        // The boutique toggle shows only in the homework list and only for user types 1 and 2, set
        // through setUserType.
        if (mListType == 3
                && (mUserType == 1 || mUserType == 2)) {
            ((View) iv_boutique.getParent()).setVisibility(View.VISIBLE);
            iv_boutique.setTag(item);
            // isBoutique is captured by the click lambda below; a tap flips it (1 becomes 0, 0
            // becomes 1), swaps the icon at once and then sends the request.
            int isBoutique = (item.isBoutique == CampCommentItemData.IS_BOUTIQUE) ? 1 : 0;  //是否已经精选
            iv_boutique.setImageResource(isBoutique != 0 ? R.drawable.boutique_light : R.drawable.boutique_duck);
            iv_boutique.setOnClickListener(v -> {
                int isBoutique1 = isBoutique == 0 ? 1 : 0;
                iv_boutique.setImageResource(isBoutique1 == CampCommentItemData.IS_BOUTIQUE ? R.drawable.boutique_light : R.drawable.boutique_duck);
                handleBoutiqueEvent(item, mData.indexOf(item), isBoutique1);
            });
        } else {
            ((View) iv_boutique.getParent()).setVisibility(View.GONE);
        }

        // Question-list rows hide the like block and show an answer button whose clicks are
        // handled by innerItemClickListener.
        if (mListType == 4) {
            layout_with_zan.setVisibility(View.GONE);
            tv_answer.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_answer);
            tv_answer.setTag(item);
            tv_answer.setTag(item); // 将当前点击评论的数据传过去
            // The whole row is stored under a second key, so the reply handler receives the row
            // view.
            tv_answer.setTag(R.string.add_tag, helper.itemView);
        } else {
            layout_with_zan.setVisibility(View.VISIBLE);
            tv_answer.setVisibility(View.GONE);    // 我的提问列表里显示回复
        }

        // position is the adapter position captured at bind time; it is used to redraw this row
        // when playback ends.
        voiceLayout.setOnClickListener(v -> {
            handleSoundEvent(v, position);
        });

        dianzan_btn.setOnClickListener(v -> handleDianZanEvent(v, dianzan_btn, position));

        // Reply to the comment itself; the index is looked up in mData at tap time.
        layout_comment.setOnClickListener(v -> {
            if (mData != null) {
                communicateBtn.clearFocus();
                handleCommentReplay(item, mData.indexOf(item), helper.itemView);
            }
        });

        // The more toggle flips isShowAll on the tagged item and rebinds the row;
        // setCommentTextData then applies the line limit from the cached hasEllipsis.
        tvMore.setOnClickListener(v -> {
            CampCommentItemData tagData = (CampCommentItemData) v.getTag();
            if (tagData == null) {
                return;
            }
            tagData.isShowAll = !tagData.isShowAll;
            notifyItemChanged(position);
        });
        tvAuthor.setTag(item.userId);
        userIcon.setTag(item.userId);
        helper.addOnClickListener(R.id.item_xly_commment_tv_zuozhe);
        helper.addOnClickListener(R.id.item_xly_comment_seed_icon);

        // In the my-homework filter the whole row opens the course page for this comment.
        if (mShowType == 2) {
            helper.itemView.setOnClickListener(v -> {
                //我的作业列表点击
                TrainingCampCourseActivity.startActivity(getContext(), item.commentId, 0);
            });
        }

        // The playing flag is recomputed from the player's current path on each bind, so a row
        // scrolled back into view animates only if its own URL is the one playing. Example: the
        // playing path equals this commentUrl, so bvoiceing becomes true and the animation
        // restarts.
        String mplayerVoicePath = ShortVoicePlayManager.mPlayingVoicePath;
        if (item.commentUrl == null) {
            item.bvoiceing = false;
        } else {
            item.bvoiceing = item.commentUrl.equals(mplayerVoicePath) == true;
        }

        // 预览图不要了
        iv_simple_image.setVisibility(View.GONE);
        if (item.bvoiceing == true) {
            ivVoiceAnim.setImageResource(R.drawable.comment_voice_play_icons);

            // The animation list starts here on each bind, because the recycled view may hold a
            // stopped drawable.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivVoiceAnim.getDrawable();
            mAnimationDrawable.start();
        } else {
            // Any running animation is stopped before the idle icon replaces it.
            if (ivVoiceAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) ivVoiceAnim.getDrawable();
                if (mAnimationDrawable1 != null) {
                    mAnimationDrawable1.stop();
                }
            }
            ivVoiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // Tags read back by click handlers: the voice area holds the item and its animation view
        // under two keys, used by handleSoundEvent.
        helper.itemView.setTag(item);
        voiceLayout.setTag(R.id.ks_voice_data, item);
        voiceLayout.setTag(R.id.ks_voice_view, ivVoiceAnim);

        userIcon.setNormal(item.headImgUrl, item.gifthatsurl, item.isMember());
        tvAuthor.setText(item.nickname);

        // The like area holds the item and its icon, read back in handleDianZanEvent.
        dianzan_btn.setTag(R.id.ks_comment_data, item);
        dianzan_btn.setTag(R.id.ks_comment_view, ivDianzanBtn);

        tvMore.setTag(item);
        // A praiseStatus equal to IS_GIVE_LIKE picks the filled icon and colour; any other value
        // shows the outline icon.
        if (item.praiseStatus == IS_GIVE_LIKE) {//点赞过
            ivDianzanBtn.setText(R.string.iconfont_like);
            ivDianzanBtn.setTextColor(Color.parseColor("#ff5000"));
        } else {
            ivDianzanBtn.setText(R.string.iconfont_dislike);
            ivDianzanBtn.setTextColor(Color.parseColor("#999999"));
        }
        tvReplyTime.setText(DateTimeUtil.getCommonItemTime(item.createTime));
        //置顶
        if (item.isTop == IS_TOP) {
            ivTopTag.setVisibility(View.VISIBLE);
            ivTopTag.setImageResource(R.drawable.ic_comment_top_tag);
        } else {
            ivTopTag.setVisibility(View.GONE);
        }

        //精选
        if (item.isBoutique == IS_HIGH_QUALITY) {
            ivGoodTag.setVisibility(View.VISIBLE);
            ivGoodTag.setImageResource(R.drawable.ic_comment_good_tag);
        } else {
            ivGoodTag.setVisibility(View.GONE);
        }
        // A count of 0 or less shows an empty label instead of a number.
        if (item.praiseCount > 0) {
            tvDianzanNum.setText(String.valueOf(item.praiseCount));
        } else {
            tvDianzanNum.setText("");
        }

        // Reply views are rebuilt from replyList on every bind whenever the list is present.
        if (item.replyList != null && item.replyList.size() >= 0) {
            if (mData != null) {
                setReplyLayout(replyContentLayout, mData, item, helper.itemView);
            }
        }

        // Only the author sees the delete button: the logged-in user id is compared with
        // item.userId.
        if (LoginController.getMasterUserId().equals(item.userId)) {
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(v -> {
                showDelelteDialog(item, position);
            });
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        //空字符串
        tvComment.setText("");

        // contentType 2 rows show the clock-in banner with the count from signTime and grey the
        // comment text. Otherwise, in the my-homework filter the same banner shows the content
        // name without its icon.
        if (item.contentType == 2) {
            // 打卡
            layout_clockin_text.setVisibility(View.VISIBLE);
            item_clockin_icon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.trainingcamp_checkin));
            tv_clockin_text.setText(KaishuApplication.getContext().getString(R.string.trainingcamp_complete_clockin_count,
                    String.valueOf(item.signTime)));
            tvComment.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
        } else if (mShowType == 2) {
            // 我的作业列表显示内容名称
            layout_clockin_text.setVisibility(View.VISIBLE);
            item_clockin_icon.setVisibility(View.GONE);
            tv_clockin_text.setText(item.contentName);
            // New layout params put a 5 dp bottom margin under the content name.
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_clockin_text.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
            tvParams.setMargins(0, 0, 0, DpUtils.dp2px(5));
            tv_clockin_text.setLayoutParams(tvParams);
        } else {
            layout_clockin_text.setVisibility(View.GONE);
        }
        lineView.setVisibility(item.isShowBottomLine ? View.VISIBLE : View.GONE);//最后一条隐藏底部线

        gridView.clearFocus();
        gridView.setFocusable(false);
        videoLayout.setVisibility(View.GONE);
        // commentType selects the media: 0 none, 1 text, 2 voice, 3 images, 4 video, 5 voice and
        // text, 6 images and text, 7 video and text. The text block is made visible only when
        // comment is not empty.
        switch (item.commentType) {
            case 0:
                videoLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 1:     //文字
                if (!TextUtils.isEmpty(item.comment)) {
                    commentTextLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, item);
                gridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 2:     //音频
                tvVoice.setText(DateTimeUtil.getMinuteSecondFormatTime(item.duration));
                // 语音时长修改
                voiceLayout.setVisibility(View.VISIBLE);
                // The voice bubble's width is scaled by duration through VoiceViewFormatter.
                VoiceViewFormatter.formatVoiceViewWidth(item.duration, voiceLayout);
                commentTextLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            // Images need a non-empty commentUrl; with none, binding ends here.
            case 3: {   //图片
                String urls = item.commentUrl;
                if (TextUtils.isEmpty(urls)) {
                    return;
                }
                gridView.setVisibility(View.VISIBLE);
                setGridData(gridView, iv_simple_image, urls, item.previewImgUrl, item.imgType, item.imgWidth, item.imgHeight, item.contentId, item.campId);
                commentTextLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            }
            case 4:     //视频
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoLayout, ivVideoCover, item.commentUrl, item.videoCover, "", position, item.contentId, item.campId);
                commentTextLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 5:     //音频+文字
                if (!TextUtils.isEmpty(item.comment)) {
                    commentTextLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, item);
                tvVoice.setText(DateTimeUtil.getMinuteSecondFormatTime(item.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(item.duration, voiceLayout);
                gridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 6: {   //图片+文字
                if (!TextUtils.isEmpty(item.comment)) {
                    commentTextLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, item);
                String urls = item.commentUrl;
                if (TextUtils.isEmpty(urls)) {
                    return;
                }
                gridView.setVisibility(View.VISIBLE);
                setGridData(gridView, iv_simple_image, urls, item.previewImgUrl, item.imgType, item.imgWidth, item.imgHeight, item.contentId, item.campId);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            }
            case 7:     //视频+文字
                if (!TextUtils.isEmpty(item.comment)) {
                    commentTextLayout.setVisibility(View.VISIBLE);
                }
                setCommentTextData(tvComment, tvMore, item);
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(videoLayout, ivVideoCover, item.commentUrl, item.videoCover, "", position, item.contentId, item.campId);
                gridView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            default:
                videoLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                tvComment.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Toggles voice playback for a comment row. It needs network, the item from the view tag and
     * voice type 2 or 5. A playing reply is stopped, its parent row redrawn, and the tap ends
     * there. Otherwise a clip that is still playing is stopped, or, when the player is idle, a new
     * clip starts: as one file, or as a queue when the URL holds commas.
     */
    private void handleSoundEvent(View view, int position) {
        Log.d(TAG, "handleSoundEvent: ");
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        CampCommentItemData item = (CampCommentItemData) view.getTag(R.id.ks_voice_data);
        ImageView ivAnimView = (ImageView) view.getTag(R.id.ks_voice_view);

        if (item == null) {
            return;
        }
        if (item.commentType != 2 &&
                item.commentType != 5) {
            return;
        }

        // 埋点参数
        Context context = getContext();
        // The analytics product id comes from the hosting activity when it is a
        // TrainingCampCourseActivity, and is empty otherwise.
        String productId = "";
        if (context != null && context instanceof TrainingCampCourseActivity) {
            TrainingCampCourseActivity campActivity = (TrainingCampCourseActivity) context;
            productId = campActivity.getProductId();
        }

        if (!TextUtils.isEmpty(item.commentUrl)) {
            // A different comment was playing: its flag is cleared and the player stopped before
            // the checks below.
            if (mLastPlayingItem != null && item.commentUrl.equals(mLastPlayingItem.commentUrl) == false) {
                mLastPlayingItem.bvoiceing = false;
                stopVoicePlay(ivAnimView);
            }

            // 提问音频回复停止，当前点击评论继续播放
            if (mLastReplyPlayingItem != null && mLastReplyPlayingItem.bvoiceing == true) {
                // mLastReplyPosition is the parent comment's index, so that row redraws without
                // the reply animation.
                mLastReplyPlayingItem.bvoiceing = false;
                stopVoicePlay(ivAnimView);
                notifyItemChanged(mLastReplyPosition);
                return;
            }

            // If the player still reports playing, this tap stops it, which covers a second tap on
            // the same comment; a clip starts only when the player is idle.
            if (ShortVoicePlayManager.isPlaying) {
                if (mLastPlayingItem != null) {
                    mLastPlayingItem.bvoiceing = false;
                }
                stopVoicePlay(ivAnimView);
            } else {
                // ClickItemMediaEvent is posted on the bus before playback starts.
                BusProvider.getInstance().post(new ClickItemMediaEvent());
                mLastPlayingItem = item;
                item.bvoiceing = true;
                ivAnimView.setImageResource(R.drawable.comment_voice_play_icons);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivAnimView.getDrawable();
                animationDrawable.start();
                // xxx,xxx格式播放，排列播放
                if (item.commentUrl.contains(",")) {
                    // Example: "a.mp3,b.mp3" gives the queue [a.mp3, b.mp3]; peek plays the head
                    // without removing it, and Complete removes each file as it finishes.
                    String[] urls = item.commentUrl.split(",");
                    if (urls.length != 0) {
                        LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
                        for (int i = 0; i < urls.length; i++) {
                            queue.add(urls[i]);
                        }
                        playVoice(queue.peek(), new Complete(queue, new OnCompletionRefreshListener() {
                            @Override
                            public void refresh() {
                                if (ivAnimView.getDrawable() instanceof AnimationDrawable) {
                                    AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) ivAnimView.getDrawable();
                                    if (mAnimationDrawable1 != null) {
                                        mAnimationDrawable1.stop();
                                        ivAnimView.setImageResource(R.drawable.comment_play_voice_icon_03);
                                    }
                                }
                                ShortVoicePlayManager.mPlayingVoicePath = "";
                                item.bvoiceing = false;
                                notifyItemChanged(position);
                            }
                        }));
                    }
                } else {
                    // A single file plays directly; on completion the animation stops and the
                    // player's path is cleared so later binds show the row idle. The row is then
                    // redrawn.
                    ShortVoicePlayManager.playVoice(item.commentUrl, new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            if (ivAnimView.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) ivAnimView.getDrawable();
                                if (mAnimationDrawable1 != null) {
                                    mAnimationDrawable1.stop();
                                    ivAnimView.setImageResource(R.drawable.comment_play_voice_icon_03);
                                }
                            }
                            ShortVoicePlayManager.mPlayingVoicePath = "";
                            item.bvoiceing = false;
                            notifyItemChanged(position);
                        }
                    });
                }
            }

            // Analytics run after the toggle, so "play" or "pause" follows the new bvoiceing
            // value; only homework-list filters 0 and 2 report.
            if (mListType == 3) {
                if (mShowType == 0) {
                    AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check",
                            productId, item.bvoiceing ? "play" : "pause", true,
                            String.valueOf(item.contentId), String.valueOf(item.campId));
                } else if (mShowType == 2) {
                    AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check",
                            productId, item.bvoiceing ? "play" : "pause", true,
                            String.valueOf(item.contentId), String.valueOf(item.campId));
                }
            }
        }
    }

    /**
     * Controls whether deleting the last comment appends an empty-state row.
     */
    public void setShowEmptyItem(boolean isShow) {
        this.isShowEmptyItem = isShow;
    }

    public boolean getShowEmptyItem() {
        return isShowEmptyItem;
    }

    /**
     * Called by Complete when the last queued file ends or when playback was stopped by a tap.
     */
    private interface OnCompletionRefreshListener {
        void refresh();
    }

    /**
     * Sends the new boutique flag for a comment. On errcode 0 the item's isBoutique is updated and
     * the whole list rebinds; any other result, or an error, only shows a failure toast.
     */
    @SuppressLint("CheckResult")
    private void handleBoutiqueEvent(CampCommentItemData campCommentItem, int originalIndex, int isBoutique) {
        new HomeWeikeNetRepository().toBoutique(campCommentItem.commentId, isBoutique)
                .subscribe(result -> {
                    if (result != null && result.errcode == 0) {
                        if (isBoutique == CampCommentItemData.IS_BOUTIQUE) {
                            ToastUtil.showMessage("精选成功");
                        } else {
                            ToastUtil.showMessage("取消精选");
                        }
                        campCommentItem.isBoutique = isBoutique;

                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showMessage("精选失败");
                    }
                }, throwable -> {
                    ToastUtil.showMessage("精选失败 网络异常");
                });
    }

    /**
     * Plays a queue of voice files one after another. The queue head is the file now playing; each
     * completion removes it, then either calls refreshListener or waits NEXT_PLAY_INTERVAL_TIME ms
     * and plays the new head with this same listener. Example: [a, b]: a ends, a is polled, size
     * 1, b starts after 300 ms; b ends, b is polled, size 0, refresh.
     */
    private class Complete implements IMediaPlayer.OnCompletionListener {
        LinkedBlockingQueue<String> urls;
        OnCompletionRefreshListener refreshListener;

        public Complete(LinkedBlockingQueue<String> urls, OnCompletionRefreshListener refreshListener) {
            this.urls = urls;
            this.refreshListener = refreshListener;
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // A null player counts as a stop, not the end of a file. The row is reset only if
            // stopVoicePlay or playReplyVoice set isStopPlayByClick, and the queue is left
            // untouched.
            if (iMediaPlayer == null) {
                if (isStopPlayByClick) {
                    refreshListener.refresh();
                }
                return;
            }
            String url = urls.poll();
            if (url == null) {
                return;
            }
            if (urls.size() == 0) {
                if (refreshListener != null) {
                    refreshListener.refresh();
                    return;
                }
            }
            // The delay runs on the default schedulers from CustomSchedulers, and the next file
            // starts after the gap; errors are only printed.
            Observable.timer(NEXT_PLAY_INTERVAL_TIME, TimeUnit.MILLISECONDS)
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(aLong -> playVoice(urls.peek(), Complete.this), e -> {
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Clears isStopPlayByClick before each queued file starts, so a later null-player completion
     * resets the row only if a tap stopped playback after this point.
     */
    private void playVoice(String url, IMediaPlayer.OnCompletionListener completeListener) {
        isStopPlayByClick = false;
        ShortVoicePlayManager.playVoice(url, completeListener);
    }

    /**
     * Toggles a reply's voice, whose URL is the reply's comment field. It stops any playing
     * comment voice and any other reply, then either stops the player if it still plays or starts
     * this reply. On completion it sets the parent's notifyItemChanged and rebinds the whole list,
     * where setReplyLayout draws the reply idle. position is the parent's index in mData.
     */
    void playReplyVoice(ImageView ivVoiceAnim, CampCommentMsgItem replyItem, CampCommentItemData commentItem, int position) {
        isStopPlayByClick = true;
        if (replyItem == null) {
            return;
        }
        if (TextUtils.isEmpty(replyItem.comment)) {
            // 音频播放不了需要将回复状态置位false
            replyItem.bvoiceing = false;
            // An empty URL cannot play, so the reply is marked idle and the player stopped.
            stopVoicePlay(ivVoiceAnim);
            return;
        }

        if (mLastPlayingItem != null && mLastPlayingItem.bvoiceing) {   //停止评论音频播放
            mLastPlayingItem.bvoiceing = false;
            ShortVoicePlayManager.stopPlayVoice();
        }

        if (mLastReplyPlayingItem != null) {
            // Replies are compared by their voice URL; a different reply that was playing is
            // marked idle and stopped.
            if (!replyItem.comment.equals(mLastReplyPlayingItem.comment)) {
                mLastReplyPlayingItem.bvoiceing = false;
                stopVoicePlay(ivVoiceAnim);
            }
        }

        // A second tap on the playing reply, or any clip still playing, stops playback here
        // instead of starting.
        if (ShortVoicePlayManager.isPlaying) {
            replyItem.bvoiceing = false;
            stopVoicePlay(ivVoiceAnim);
        } else {
            BusProvider.getInstance().post(new ClickItemMediaEvent());
            replyItem.bvoiceing = true;
            mLastReplyPlayingItem = replyItem;
            ivVoiceAnim.setImageResource(R.drawable.comment_voice_play_icons);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceAnim.getDrawable();
            animationDrawable.start();
            // 保存回复评论位置
            mLastReplyPosition = position;
            ShortVoicePlayManager.playVoice(replyItem.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (ivVoiceAnim.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) ivVoiceAnim.getDrawable();
                        if (mAnimationDrawable1 != null) {
                            mAnimationDrawable1.stop();
                            ivVoiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    replyItem.bvoiceing = false;
                    commentItem.notifyItemChanged = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Marks the stop as tap-driven for Complete, stops the shared player and resets only the given
     * animation view to the idle icon; other rows update on their next bind.
     */
    private void stopVoicePlay(ImageView ivVoiceAnim) {
        isStopPlayByClick = true;
        ShortVoicePlayManager.stopPlayVoice();
        if (ivVoiceAnim.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) ivVoiceAnim.getDrawable();
            if (mAnimationDrawable1 != null) {
                mAnimationDrawable1.stop();
                ivVoiceAnim.setImageResource(R.drawable.comment_play_voice_icon_03);
            }
        }
    }

    /**
     * Reads the item and icon stored on the like area during binding and passes them to
     * praseControl.
     */
    private void handleDianZanEvent(View v, FrameLayout layout_dianzan, int position) {
        Log.d(TAG, "handleDianZanEvent: ");
        if (isChoiceness) {
            return;
        }
        CampCommentItemData item = (CampCommentItemData) v.getTag(R.id.ks_comment_data);
        TextView tvDianzanIcon = (TextView) v.getTag(R.id.ks_comment_view);
        praseControl(item, layout_dianzan, tvDianzanIcon, position);
    }

    /**
     * Likes a comment; there is no unlike path. After the login and network checks it plays the
     * like animation and sends the request only when the animation ends. On success the item is
     * marked liked, its count raised and the row rebound; on error the icon colour and
     * clickability are restored.
     */
    private void praseControl(final CampCommentItemData item, FrameLayout mLayoutZan, TextView mTvPraiseIcon, int position) {
        // When the user is not logged in, phone login opens with argument 1 and the like stops;
        // with no network it stops without a message.
        if (!isCanRequestWithJump()) {
            return;
        }

        if (item == null) {
            return;
        }
        // Disabled to block repeated taps while a like is in flight. It stays disabled after a
        // success, until the row rebinds; "already liked" turns it back on at once.
        mLayoutZan.setClickable(false);
        if (item.praiseStatus == IS_GIVE_LIKE) { //点赞过
            ToastUtil.showMessage("你已赞过");
            mLayoutZan.setClickable(true);
        } else {
            if (mListType == 3) {
                AnalysisBehaviorPointRecoder.course_commen_event("like", getProductId(),
                        String.valueOf(item.contentId), String.valueOf(item.campId));
            }
            mTvPraiseIcon.setTextColor(Color.parseColor("#ff5000"));  //点赞变红动画
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, "onAnimationStart: ");
                }

                @SuppressLint("CheckResult")
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!HttpRequestHelper.isCanRequestWithJump()) {
                        return;
                    }
                    new HomeWeikeServiceImpl().toCampItemPraise(item.commentId, PRAISE_DO)
                            .subscribe(ret1 -> {
                                if (ret1 != null) {
                                    ToastUtil.showMessage("点赞成功");
                                    // praiseStatus becomes PRAISE_DO, equal to IS_GIVE_LIKE, so
                                    // the rebind shows the liked icon and the new count; for
                                    // example, a count of 4 becomes 5.
                                    item.praiseStatus = PRAISE_DO;
                                    item.praiseCount++;
                                    notifyItemChanged(position);
                                } else {
                                    ToastUtil.showMessage("点赞失败");
                                }
                            }, throwable -> {
                                mLayoutZan.setClickable(true);
                                ToastUtil.showMessage("点赞失败");
                                mTvPraiseIcon.setTextColor(Color.parseColor("#999999"));  //点赞变回去
                            });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.d(TAG, "onAnimationRepeat: ");
                }
            });
            mTvPraiseIcon.startAnimation(animation);
        }
    }

    /**
     * Login and network gate for likes; a user who is not logged in is sent to phone login with
     * argument 1.
     */
    private boolean isCanRequestWithJump() {
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(1);
            return false;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the context held by the base adapter.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Rebuilds a comment's replies as plain views on every bind. Each reply becomes a TextView
     * reading "name(role) 回复 name(role): text", with the 回复 part only when an origin nickname
     * exists. Voice replies (commentType 2) leave out the text and wrap it with a player view in a
     * container. It also clears the notifyItemChanged flag that playReplyVoice sets.
     */
    private void setReplyLayout(LinearLayout replyContentLayout, List<CampCommentItemData> list,
                                CampCommentItemData item, View itemView) {
        // The row may be recycled from another comment, so the old reply views are removed first.
        replyContentLayout.removeAllViews();
        // Index of the parent comment in mData, passed to the reply and voice handlers as the row
        // position.
        int originIndex = list.indexOf(item);
        item.notifyItemChanged = false;

        List<CampCommentMsgItem> replyList = item.replyList;

        for (int i = 0; i < replyList.size(); i++) {
            CampCommentMsgItem replayItem = replyList.get(i);
            TextView tv = new TextView(getContext());
            tv.setLineSpacing(DpUtils.dp2px(3f), 1.0f);
            tv.setTextColor(Color.parseColor("#4a4a4a"));
            CircleMovementMethod mCircleMovementMethod = new CircleMovementMethod(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"));
            // getUserRole appends a role suffix; for example, a reply by type 1 reads as the
            // nickname followed by the teacher label in parentheses.
            String followNick = replayItem.replyNickname + getUserRole(replayItem.replyUserType);
            String nickName = replayItem.originNickname;
            if (!TextUtils.isEmpty(nickName)) {
                nickName = nickName + getUserRole(replayItem.originUserType);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Names are coloured spans; replyUserId is a number turned into text, while
            // originUserId is appended as it stands.
            builder.append(setClickableSpan(followNick, replayItem.replyUserId + "", replayItem.replyUserType));
            if (nickName != null && nickName.length() > 0) {
                builder.append(" 回复 ");
                builder.append(setClickableSpan(nickName, replayItem.originUserId + "", replayItem.originUserType));
            }
            builder.append(": ");

            String comment = replayItem.comment;
            if (!TextUtils.isEmpty(comment)) {
                // 非音频状态才显示文字
                if (replayItem.commentType != 2) {
                    builder.append(comment);
                }
            }
            tv.setText(builder);
            tv.setMovementMethod(mCircleMovementMethod);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.leftMargin = DpUtils.dp2px(7);
            tvParams.rightMargin = DpUtils.dp2px(7);
            tvParams.topMargin = DpUtils.dp2px(10);

            // Voice replies get their own container with the selector background: 10 dp top
            // margin, 7 dp at the sides, and 8 dp at the bottom for the last reply.
            if (replayItem.commentType == 2) {
                LinearLayout voiceContainer = new LinearLayout(mContext);
                voiceContainer.setOrientation(LinearLayout.VERTICAL);
                voiceContainer.setBackgroundResource(R.drawable.item_reply_container_selector);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                containerParams.topMargin = DpUtils.dp2px(10);
                containerParams.leftMargin = DpUtils.dp2px(7);
                containerParams.rightMargin = DpUtils.dp2px(7);
                if (i == replyList.size() - 1) {
                    containerParams.bottomMargin = DpUtils.dp2px(8);
                }
                voiceContainer.setLayoutParams(containerParams);
                // The player view is fixed at 158 x 38 dp before VoiceViewFormatter adjusts its
                // width by duration.
                View voiceView = LayoutInflater.from(mContext).inflate(R.layout.item_replay_voice, null, false);
                LinearLayout.LayoutParams voiceParams = new LinearLayout.LayoutParams(DpUtils.dp2px(158),
                        DpUtils.dp2px(38));
                voiceParams.topMargin = DpUtils.dp2px(10);
                voiceParams.bottomMargin = DpUtils.dp2px(2);
                voiceView.setLayoutParams(voiceParams);
                TextView tvVoice = voiceView.findViewById(R.id.tv_voice);
                ImageView ivVoiceAnim1 = voiceView.findViewById(R.id.iv_voiceanim);
                tvVoice.setText(DateTimeUtil.getMinuteSecondFormatTime(replayItem.duration));
                VoiceViewFormatter.formatVoiceViewWidth(voiceView, replayItem.duration);

                LogUtil.e("reply item " + originIndex + " , " + replayItem.bvoiceing);
                // 音频样式
                if (replayItem.bvoiceing) {
                    // The playing flag set by playReplyVoice survives the rebind, so a playing
                    // reply keeps its animation.
                    ivVoiceAnim1.setImageResource(R.drawable.comment_voice_play_icons);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceAnim1.getDrawable();
                    animationDrawable.start();
                } else {
                    if (ivVoiceAnim1.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) ivVoiceAnim1.getDrawable();
                        if (mAnimationDrawable1 != null) {
                            mAnimationDrawable1.stop();
                        }
                        ivVoiceAnim1.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                // Tapping the player toggles this reply's voice; tapping elsewhere in the
                // container starts a reply to it.
                voiceView.setOnClickListener(v ->
                        playReplyVoice(ivVoiceAnim1, replayItem, item, originIndex));
                voiceContainer.setOnClickListener(v ->
                        setReplayOrComment(replyList, replayItem, itemView, originIndex));
                // Inside the container the text drops its left margin and sits 2 dp from the top,
                // because the container already carries the outer margins.
                tvParams.topMargin = DpUtils.dp2px(2);
                tvParams.leftMargin = 0;
                tv.setLayoutParams(tvParams);
                voiceContainer.addView(tv);
                voiceContainer.addView(voiceView);
                replyContentLayout.addView(voiceContainer);
            } else {
                // Text-only replies put 10 dp under the last one.
                if (i == replyList.size() - 1) {
                    tvParams.bottomMargin = DpUtils.dp2px(10);
                }
                tv.setLayoutParams(tvParams);
                replyContentLayout.addView(tv);
            }
            // Each reply text opens the reply flow for that reply; for the user's own reply the
            // message is marked isDelete.
            tv.setOnClickListener(v -> setReplayOrComment(replyList, replayItem, itemView, originIndex));
        }
    }

    /**
     * 问题回复
     *
     * @param replyList
     * @param replayItem
     * @param itemView
     * @param index      当前item列表位置
     */
    private void setReplayOrComment(List<CampCommentMsgItem> replyList, CampCommentMsgItem replayItem, View itemView, int index) {
        // A user who is not logged in is sent to phone login with argument 7.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(7);
            return;
        }
        // Builds the reply target: commentId and replyId come from the tapped reply, the new
        // author is the logged-in user, and the tapped reply's author becomes the origin. When the
        // user wrote that reply, isDelete is set and index is its position in replyList.
        MasterUser user = LoginController.getMasterUser();
        if (replayItem != null && user != null) {
            long replyUserId = Long.parseLong(user.getUserid());
            CampCommentMsgItem campCommentMsg = new CampCommentMsgItem();
            if (replyUserId == replayItem.replyUserId) {
                campCommentMsg.isDelete = true;
                campCommentMsg.index = replyList.indexOf(replayItem);
            }
            campCommentMsg.commentId = replayItem.commentId;
            campCommentMsg.replyUserId = Long.parseLong(user.getUserid());
            campCommentMsg.replyNickname = user.getNickname();
            campCommentMsg.originNickname = replayItem.replyNickname;
            campCommentMsg.originUserId = String.valueOf(replayItem.replyUserId);
            campCommentMsg.originReplyId = String.valueOf(replayItem.replyId);
            campCommentMsg.replyId = replayItem.replyId;

            // The direct listener and the bus event both receive the same message and row index.
            if (mReplayCommentListener != null) {
                mReplayCommentListener.onReplyComment(campCommentMsg, index, itemView);
            }
            BusProvider.getInstance().post(new CampCommentReplayEvent(campCommentMsg, index));
        }
    }

    /**
     * Starts a reply to the comment itself, so no origin user is set. It is ignored while
     * isChoiceness is true, and a user who is not logged in is sent to phone login with argument
     * 0.
     */
    private void handleCommentReplay(CampCommentItemData item, int originIndex, View itemView) {
        if (isChoiceness) {
            return;
        }

        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        MasterUser user = LoginController.getMasterUser();

        if (item == null) {
            return;
        }

        CampCommentMsgItem campCommentMsg = new CampCommentMsgItem();
        campCommentMsg.commentId = item.commentId;

        // Without a stored user the message carries only commentId.
        if (user != null) {
            campCommentMsg.replyUserId = Long.parseLong(user.getUserid());
            campCommentMsg.replyNickname = user.getNickname();
        }

        if (mReplayCommentListener != null) {
            mReplayCommentListener.onReplyComment(campCommentMsg, originIndex, itemView);
        }

        BusProvider.getInstance().post(new CampCommentReplayEvent(campCommentMsg, originIndex));
    }

    /**
     * Role suffix for nicknames: USER_ROLE_TEACHER and USER_ROLE_ASSISTANT map to their string in
     * parentheses; students and unknown values give an empty string.
     */
    private String getUserRole(int role) {
        Context context = KaishuApplication.getContext();
        switch (role) {
            case USER_ROLE_TEACHER:
                return "(" + context.getString(R.string.str_teacher) + ")";
            case USER_ROLE_ASSISTANT:
                return "(" + context.getString(R.string.str_assistant) + ")";
            default:
                return "";
        }
    }

    /**
     * Wraps a nickname in a clickable span so it takes a colour: roles 1 and 2 get the staff
     * colour and every other role the default one. The click does nothing, and userId is not read.
     */
    @NonNull
    private SpannableString setClickableSpan(String text, String userId, int role) {
        SpannableString spStr2 = new SpannableString(text);
        int normalColor = Color.parseColor("#858585");
        if (role == 1 || role == 2) {
            normalColor = Color.parseColor("#ffba00");
        }
        spStr2.setSpan(new SpannableClickable(normalColor) {
            @Override
            public void onClick(View widget) {
                // 点击昵称不做处理
            }
        }, 0, spStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr2;
    }

    /**
     * Homework (contentType 3) with hasReply 2 shows a notice instead of deleting when the context
     * is an Activity. Otherwise a centred DialogPlus asks for confirmation; delete dismisses it,
     * checks the network, then calls deleteComment with the bound position.
     */
    private void showDelelteDialog(CampCommentItemData item, int originIndex) {
        if (item == null) {
            return;
        }
        if (item.contentType == 3 && item.hasReply == 2 && mContext instanceof Activity) {
            DialogFactory.showCommonDialog("作业提示", "你的作业已被老师点评了，不要删除哦，快按老师点评练习吧！", ((Activity) mContext), null);
        } else {
            ViewHolder viewHolder = new ViewHolder(R.layout.comment_delete_dialog);
            final DialogPlus dialogPlus = DialogPlus.newDialog(getContext())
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

            View deleteView = dialogPlus.findViewById(R.id.comment_delete_del_btn);
            View cancelView = dialogPlus.findViewById(R.id.comment_delete_cancel_btn);
            deleteView.setOnClickListener(v -> {
                if (null != dialogPlus) {
                    dialogPlus.dismiss();
                }
                //判断网络状况
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                deleteComment(item, originIndex);
            });
            cancelView.setOnClickListener(v -> {
                if (null != dialogPlus) {
                    dialogPlus.dismiss();
                }
            });
            dialogPlus.show();
        }
    }

    @SuppressLint("CheckResult")
    private void deleteComment(CampCommentItemData item, int originalIndex) {
        if (item == null) {
            return;
        }
        // Any playing voice is stopped before the delete request.
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        // The server call gets commentId, contentId and contentType.
        new HomeWeikeServiceImpl().toDelCampComment(item.commentId, item.contentId, item.contentType)
                .filter(result -> {
                    // A null response counts as failure: a toast is shown and filter drops it, so
                    // only non-null results reach the success handler.
                    boolean isFail = result == null;
                    if (isFail) {
                        ToastUtil.tipDelFail();
                    }
                    return !isFail;
                })
                .subscribe(result -> {
                    handleDeleteCommentResult(item);
                }, throwable -> {
                    ToastUtil.tipDelFail();
                    throwable.printStackTrace();
                });
    }

    /**
     * Updates the list after a server delete. It posts DeleteCommentEvent and removes the comment;
     * for type 102 it also removes the first type 101 title row in mData. The first header (type
     * 103) is then retitled, and its count is lowered by one, but not below 0, only when no title
     * row was removed. Example: totalCount 1 and a type 0 comment gives 0, a zero title and, if
     * isShowEmptyItem, an empty row.
     */
    private void handleDeleteCommentResult(CampCommentItemData item) {
        BusProvider.getInstance().post(new DeleteCommentEvent(item.contentId, 0));
        if (mData != null) {
            CampCommentItemData subItem = null;
            if (item.itemType == 102) {
                for (CampCommentItemData entity : mData) {
                    if (entity.itemType == 101) {
                        subItem = entity;
                        break;
                    }
                }
                if (subItem != null) {
                    mData.remove(subItem);
                }
            }
            mData.remove(item);
            for (CampCommentItemData entity : mData) {
                if (entity.itemType == 103) {
                    // When a title row went out with the comment, the count is kept and only the
                    // title text is refreshed.
                    if (subItem == null) {
                        entity.totalCount = entity.totalCount > 1 ? (entity.totalCount - 1) : 0;
                    }
                    entity.itemTitle = getCommonTitleCount(entity.totalCount);
                    if (entity.totalCount == 0 && isShowEmptyItem) {
                        mData.add(getEmptyItem());
                    }
                    break;
                }
            }

            // The analytics ids stay empty strings when setParams was not called or productInfo is
            // null.
            String productId = "";
            String stageId = "";
            String campId = "";
            if (mCourseDetail != null && mCourseDetail.productInfo != null) {
                productId = String.valueOf(mCourseDetail.productInfo.productId);
                stageId = String.valueOf(mCourseDetail.stageId);
                campId = String.valueOf(mCourseDetail.campId);
            }
            // 删除作业
            if (mListType == 3) {
                AnalysisBehaviorPointRecoder.course_delete_work(productId, stageId,
                        String.valueOf(item.commentId), campId, "");
            } else if (mListType == 4) {
                // 删除问题
                AnalysisBehaviorPointRecoder.course_delete_question(productId,
                        String.valueOf(item.commentId), campId);
            }
            // Rows were removed and may have been added, so the whole list rebinds.
            notifyDataSetChanged();
        }
    }

    /**
     * Header title with the count: the homework string resource for list 3, a formatted question
     * count for list 4, and an empty string for any other list.
     */
    private String getCommonTitleCount(int commentCount) {
        switch (mListType) {
            case 3:
                return mContext.getString(R.string.trainingcamp_homework_count, String.valueOf(commentCount));
            case 4:
                return String.format("全部提问 %d", commentCount);
            default:
                return "";
        }
    }

    /**
     * Empty-state row of type 105; nodataText is set for lists 3 and 4 and stays unset for others.
     */
    private CampCommentItemData getEmptyItem() {
        CampCommentItemData entity = new CampCommentItemData();
        entity.itemType = 105;
        switch (mListType) {
            case 3:
                entity.nodataText = mContext.getString(R.string.trainingcamp_homework_nodata);
                break;
            case 4:
                entity.nodataText = "还没有提问哦～";
                break;
        }
        return entity;
    }

    /**
     * Shows comment images. urls is split on commas; more than one path fills a three-column grid,
     * while a single path shows one image sized by imgType that opens the photo preview on tap.
     * previewUrls, when present, are handed to the grid adapter together with the paths.
     */
    private void setGridData(RecyclerView gridView, SimpleDraweeView ivSingleImage, String urls,
                             String previewUrls, int imgType, int imgWidth, int imgHeight, long contentId, int campId) {
        final ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> preImages = new ArrayList<>();

        if (urls.contains(",")) {
            String[] temp = urls.split(",");
            for (String item : temp) {
                paths.add(item);
            }
        } else {
            paths.add(urls);
        }

        if (!TextUtils.isEmpty(previewUrls)) {
            String[] previewImages = previewUrls.split(",");
            for (String preImageUrl : previewImages) {
                preImages.add(preImageUrl);
            }
        }

        String productId = getProductId();
        if (paths.size() > 1) {
            // The layout manager and spacing decoration are added only the first time, so a
            // recycled grid does not stack decorations.
            if (gridView.getLayoutManager() == null) {
                gridView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                gridView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
            }
            // The CampCommentPicAdapter is created once per RecyclerView and keeps the list type
            // and filter of its first bind; later binds only replace its data.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(new CampCommentPicAdapter(getContext(), mListType, mShowType,
                        getProductId(), String.valueOf(contentId), String.valueOf(campId)));
            }
            if (!paths.isEmpty()) {
                ((CampCommentPicAdapter) gridView.getAdapter()).setListData(paths, preImages);
            }
        } else {
            // Single image: the grid is hidden and the separate image view is used instead.
            gridView.setVisibility(View.GONE);
            ivSingleImage.setVisibility(View.VISIBLE);
            ivSingleImage.setOnClickListener(v -> {
                if (mListType == 3) {
                    if (mShowType == 0) {
                        AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check",
                                productId, "play", true, String.valueOf(contentId), String.valueOf(campId));
                    } else if (mShowType == 2) {
                        AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check",
                                productId, "play", true, String.valueOf(contentId), String.valueOf(campId));
                    }
                }
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(getContext(), paths, 0);
            });
            if (paths.size() > 0) {
                ImagesUtils.bindFresco(ivSingleImage, paths.get(0));
            }

            // Portrait: width fixed at 101 dp, height capped at 202 dp, and over 360 it drops to
            // 180 dp. Examples: 150 gives 150 dp, 300 gives 202 dp, 400 gives 180 dp. Landscape
            // below does the same for width with a height of 101 dp; any other imgType keeps the
            // layout's sizes.
            if (imgType == 1) {   //竖图
                int height = DpUtils.dp2px(imgHeight > 202 ? 202 : imgHeight);
                if (imgHeight > 360) {
                    height = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dp2px(101),
                        height);
                params.setMargins(0, DpUtils.dp2px(10), 0, 0);
                ivSingleImage.setLayoutParams(params);
            } else if (imgType == 2) {   //横图
                int width = DpUtils.dp2px(imgWidth > 202 ? 202 : imgWidth);
                if (imgWidth > 360) {
                    width = DpUtils.dp2px(180);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                        DpUtils.dp2px(101));
                params.setMargins(0, DpUtils.dp2px(10), 0, 0);
                ivSingleImage.setLayoutParams(params);
            }
        }
    }

    /**
     * Binds a video cover and opens the video preview on tap, pausing the music service first. An
     * empty URL makes the tap do nothing, and an empty cover leaves the image as it was.
     */
    private void setVideoData(View videoLayout, SimpleDraweeView ivVideoCover, String url, String cover
            , String videoTitle, int position, long contentId, long campId) {

        if (!TextUtils.isEmpty(cover)) {
            ImagesUtils.bindFresco(ivVideoCover, cover);
        }

        videoLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            ArrayList<String> paths = new ArrayList<>();
            paths.add(url);
            MusicServiceUtil.pausePlay();
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, paths, cover);
        });
    }

    /**
     * Applies the collapse state: isShowAll false sets 100 lines with the pack-up label, and true
     * sets LINES lines with the show-all label.
     */
    private void setTextViewLines(TextView tvComment, TextView tvMore, boolean isShowAll) {
        if (!isShowAll) {  //收起
            tvComment.setMaxLines(100);
            tvMore.setText(getContext().getString(R.string.comment_packup_text));
        } else {
            tvComment.setMaxLines(LINES);
            tvMore.setText(getContext().getString(R.string.comment_all_text));
        }
    }

    // 长文字处理，显示为指定行
    private void setCommentTextData(TextView tvComment, TextView tvMore, final CampCommentItemData item) {
        // Shows the comment text and, once it is laid out, decides whether the more toggle is
        // needed. The result is cached on the item in hasEllipsis, so later binds skip measuring.
        if (tvComment == null) {
            return;
        }
        tvComment.setText(item.comment);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener from an earlier bind of this recycled TextView removes itself, so
                // only the one reading the item captured here keeps firing on later layouts.
                if (tvComment.getTag(R.id.item_xly_comment_content_tv) != this) {
                    tvComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // 第一次加载，同时算算第一次有没有Ellipsis
                if (item.hasEllipsis == null) {
                    // Posted so it runs after the current layout pass, when getLayout returns the
                    // measured text; with no Layout it does nothing and the next global layout
                    // tries again.
                    tvComment.post(() -> {
                        if (tvComment.getLayout() == null) {
                            return;
                        }
                        Layout layout = tvComment.getLayout();
                        // Ellipsis count of the last line. Example: 9 lines with nothing cut gives
                        // hasEllipsis true (9 > 6) and isShowAll false, so setTextViewLines
                        // receives false.
                        int ellipsisCount = layout.getEllipsisCount(tvComment.getLineCount() - 1); //第一次计算总行数大于6行或者有空白的情况
                        if (item.hasEllipsis == null) {
                            item.hasEllipsis = (((tvComment.getLineCount() > LINES) || ellipsisCount != 0) ? true : false);
                        }
                        tvMore.setVisibility(item.hasEllipsis == true ? View.VISIBLE : View.GONE);
                        //收起或者展开。。。
                        item.isShowAll = ellipsisCount > 0 ? true : false; //第一次计算有空白的话就显示展开
                        // With no ellipsis the toggle is hidden and true is passed, which sets
                        // LINES lines.
                        setTextViewLines(tvComment, tvMore, item.hasEllipsis == true ? item.isShowAll : true);
                    });
                } else {
                    tvMore.setVisibility(item.hasEllipsis == true ? View.VISIBLE : View.GONE);
                    setTextViewLines(tvComment, tvMore, item.hasEllipsis == true ? item.isShowAll : true);
                }
            }
        };
        // The tag marks the current listener for this TextView; a listener left from an earlier
        // bind sees a different tag and removes itself.
        tvComment.setTag(R.id.item_xly_comment_content_tv, layoutListener);
        tvComment.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Receives reply requests from both comment taps and reply taps, alongside the bus event.
     */
    public void setOnReplayCommentListener(ReplayCommentListener listener) {
        this.mReplayCommentListener = listener;
    }

    /**
     * Course detail used for the analytics ids, the share screen and getProductId; it may be null.
     */
    public void setParams(CourseDetail courseDetail) {
        this.mCourseDetail = courseDetail;
    }

    /**
     * productId as text, or an empty string when there is no course or product info.
     */
    private String getProductId() {
        String productId = "";
        if (mCourseDetail != null && mCourseDetail.productInfo != null) {
            productId = String.valueOf(mCourseDetail.productInfo.productId);
        }
        return productId;
    }

    /**
     * User types 1 and 2 show the boutique toggle in the homework list.
     */
    public void setUserType(int type) {
        this.mUserType = type;
    }
}
