/*
 * Binds the rows of a training-camp course page in a multi-type list and handles taps on them. The
 * constructor maps seven type codes, 901 to 907, to layouts. convert fills each row from the
 * matching field of MultiCourseTabItem and stores that row's bean as a tag on the tappable views.
 * innerItemListener reads those tags back and either opens another screen or calls clickCard,
 * getRuxiueNotice or getBiyeNotice, which send a request and, on success, change the bean's status
 * and restyle the tapped view in place. The clock-in flow keeps the tapped SignInfoBean in
 * mSignData and the guide dialog in mCardDialog, and dissmissDialog later reads both.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.smallknowledge.XLYCard;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.data.repository.HomeWeikeNetRepository;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.CampClockInActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.SchoolOpenActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.util.XLYCardUtil;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a MultiCourseTabItem whose itemType picks the layout, and each case in convert reads
 * only the bean field that belongs to its code.
 */
public class CampCourseMutiListAdapter extends BaseMultiItemQuickAdapter<MultiCourseTabItem, BaseViewHolder> {

    /**
     * Product id string from the constructor. It is parsed to a long only where a bean needs a
     * number, and 0 is used when it is empty or not numeric.
     */
    private final String mProductId;
    /**
     * Sign-in bean of the last tapped clock-in button. onItemChildClick sets it just before
     * calling clickCard, and dissmissDialog reads it again, so it stays null until the first such
     * tap.
     */
    private MyCouseDeatailData.SignInfoBean mSignData;
    /**
     * Guide dialog opened after a successful clock-in. It stays null until then, and
     * dissmissDialog checks it before doing anything.
     */
    private DialogPlus mCardDialog;

    /**
     * Gives the base adapter's context, used below for resources, dialogs, starting screens and
     * the checks for TrainingCampDetailActivity.
     */
    public Context getContext() {
        return mContext;
    }

    public CampCourseMutiListAdapter(String productId) {
        // No initial list is passed here, so rows must be supplied through the base adapter's data
        // methods before anything is shown.
        super(null);

        mProductId = productId;
        // Each code must match both the itemType of the rows and a case in convert. A row whose
        // code is not registered here has no layout to inflate.
        addItemType(901, R.layout.item_course_click_card);//打卡
        addItemType(902, R.layout.item_course_discuss);//讨论
        addItemType(903, R.layout.item_course_certificate);//证书
        addItemType(904, R.layout.item_course_update_title);//更新
        addItemType(905, R.layout.item_course_kecheng_listitem);//课程
        addItemType(906, R.layout.item_course_more_tip);
        addItemType(907, R.layout.item_course_kefu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCourseTabItem item, int position) {

        // The switch uses the holder's view type, which comes from the row's itemType. Cases that
        // need a bean return early when it is missing, and the recycled view then keeps its old
        // content.
        switch (helper.getItemViewType()) {
            //打卡
            case 901: {
                MyCouseDeatailData.SignInfoBean signInfoBean = item.signInfoBean;
                if (signInfoBean == null) {
                    return;
                }

                TextView clickCardTv = helper.getView(R.id.item_clickcard_clicktv);
                // Only statuses 0 to 3 restyle the button. Any other value leaves it as the
                // recycled view was last drawn, including whether it is enabled.
                int signStatus = signInfoBean.getSignStatus();
                switch (signStatus) {
                    //打卡时间未开始
                    case 0: {
                        clickCardTv.setTextColor(Color.parseColor("#B9B9B9"));
                        // The open and close times are shown as the bean gives them, joined by a
                        // tilde, and the button stays disabled until the window opens.
                        clickCardTv.setText(String.format("%s~%s可打卡", signInfoBean.getSignOpenTime(), signInfoBean.getSignCloseTime()));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        clickCardTv.setEnabled(false);
                    }
                    break;
                    //打卡时间内
                    case 1: {
                        clickCardTv.setText("打卡");
                        clickCardTv.setTextColor(Color.parseColor("#ffffff"));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_yellow_solid_corner_bg);
                        clickCardTv.setEnabled(true);
                    }
                    break;
                    //已打卡
                    case 2: {
                        clickCardTv.setText("已打卡");
                        clickCardTv.setTextColor(Color.parseColor("#B9B9B9"));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        clickCardTv.setEnabled(false);
                    }
                    break;
                    //打卡时间结束
                    case 3: {
                        clickCardTv.setText("已结束");
                        clickCardTv.setTextColor(Color.parseColor("#B9B9B9"));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        clickCardTv.setEnabled(false);

                    }
                    break;
                }

                //打卡数量
                View clickCountLayout = helper.getView(R.id.item_clickcard_clickcount_layout);
                TextView clickCountTv = helper.getView(R.id.item_clickcard_clickcount_tv);

                // A fresh arrow drawable is loaded and sized on every bind. setCompoundDrawables
                // uses the drawable's own bounds, so without the explicit 7 by 11 dp size the
                // arrow would not appear.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_right);
                drawable.setBounds(0, 0, ScreenUtil.dp2px(7), ScreenUtil.dp2px(11));
                clickCountTv.setCompoundDrawables(null, null, drawable, null);
                clickCountTv.setCompoundDrawablePadding(ScreenUtil.dp2px(10));

                // A total of 12 gives the text "12人今日已打卡". Zero or less blanks the text, so no
                // count from an earlier row stays on a recycled view.
                if (signInfoBean.getTotalCount() > 0) {
                    clickCountTv.setText(String.format("%d人今日已打卡", signInfoBean.getTotalCount()));
                } else {
                    clickCountTv.setText("");
                }
                // Both child views are registered for child clicks and tagged with the same bean,
                // which onItemChildClick reads back from whichever view was tapped.
                helper.addOnClickListener(R.id.item_clickcard_clicktv);
                helper.addOnClickListener(R.id.item_clickcard_clickcount_layout);
                clickCardTv.setTag(signInfoBean);
                clickCountLayout.setTag(signInfoBean);

                //提示
                TextView descTv = helper.getView(R.id.item_clickcard_desctv);
                descTv.setText(signInfoBean.getSignDesc());
            }
            break;
            //讨论
            case 902: {

                MyCouseDeatailData.DiscussionInfoBean discussionInfoBean = item.discussionInfoBean;
                if (discussionInfoBean == null) {
                    return;
                }

                //点击 整个item
                helper.itemView.setTag(discussionInfoBean);

                // The whole row is tagged above so onSimpleItemClick can open the discussion
                // screen. A total of 5 reads "5条讨论", with the same right arrow as the clock-in
                // row.
                TextView totalcountTv = helper.getView(R.id.item_discuss_distv);
                totalcountTv.setText(String.format("%d条讨论", discussionInfoBean.getTotalCount()));
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_right);
                drawable.setBounds(0, 0, ScreenUtil.dp2px(7), ScreenUtil.dp2px(11));
                totalcountTv.setCompoundDrawables(null, null, drawable, null);
                totalcountTv.setCompoundDrawablePadding(ScreenUtil.dp2px(10));

                String notice = discussionInfoBean.getNotice();
                View gonggaoLayout = helper.getView(R.id.item_discuss_gonggao_layout);
                TextView gonggaoTv = helper.getView(R.id.item_discuss_gonggao_tv);
                // A null or empty notice hides the announcement block. Otherwise the text gets
                // leading spaces so its first line starts indented.
                if (TextUtils.isEmpty(notice)) {
                    gonggaoLayout.setVisibility(View.GONE);
                } else {
                    gonggaoLayout.setVisibility(View.VISIBLE);
                    gonggaoTv.setText("　　  " + notice);
                }

                TextView titleTv = helper.getView(R.id.item_discuss_titletv);
                TextView subtitleTv = helper.getView(R.id.item_discuss_subtitletv);
                SimpleDraweeView userIv = helper.getView(R.id.item_discuss_useriv);
                TextView usernameTv = helper.getView(R.id.item_discuss_username_tv);
                TextView replyCountTv = helper.getView(R.id.item_discuss_replycount_tv);

                // Without a comment bean the title, content, avatar, name and reply views are not
                // touched, so a recycled row keeps whatever it showed before.
                MyCouseDeatailData.DiscussionInfoBean.CommentBean commentBean = discussionInfoBean.getComment();
                if (commentBean != null) {
                    titleTv.setText(commentBean.getTitle());
                    subtitleTv.setText(commentBean.getContent());
                    ImagesUtils.bindFresco(userIv, commentBean.getHeadImg());
                    usernameTv.setText(commentBean.getNickname());
                    // The reply text is written only when the count is non-empty and not "0", and cleared otherwise.
                    if (!TextUtils.isEmpty(commentBean.getReplyCount()) && !"0".equals(commentBean.getReplyCount()))
                        replyCountTv.setText(String.format("%s人回复", commentBean.getReplyCount()));
                    else
                        replyCountTv.setText("");
                }
            }
            break;
            //证书
            case 903: {
                // All four ceremony views get the same bean as their tag, and the click handler
                // tells them apart by view id, not by the tag.
                MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean = item.stageCremonyInfoBean;
                if (stageCremonyInfoBean == null) {
                    return;
                }
                helper.getView(R.id.item_course_ruxue_v).setTag(stageCremonyInfoBean);
                helper.getView(R.id.item_course_dianli_v).setTag(stageCremonyInfoBean);
                helper.getView(R.id.item_course_zhengshu_v).setTag(stageCremonyInfoBean);
                helper.getView(R.id.item_course_ruqun_btn).setTag(stageCremonyInfoBean);

                helper.addOnClickListener(R.id.item_course_ruxue_v);
                helper.addOnClickListener(R.id.item_course_dianli_v);
                helper.addOnClickListener(R.id.item_course_zhengshu_v);
                helper.addOnClickListener(R.id.item_course_ruqun_btn);


                // The join-group entry and its spacer are shown together only when the bean has a
                // non-empty group value, and are hidden together otherwise.
                View ruqun = helper.getView(R.id.item_course_ruqun);
                View spaceView1 = helper.getView(R.id.view_space1);
                //入群
                if (!TextUtils.isEmpty(stageCremonyInfoBean.getGroupWechat())) {
                    ruqun.setVisibility(View.VISIBLE);
                    spaceView1.setVisibility(View.VISIBLE);
                } else {
                    ruqun.setVisibility(View.GONE);
                    spaceView1.setVisibility(View.GONE);
                }

                //入学
                TextView ruxueBtn = helper.getView(R.id.item_course_ruxue_btn);
                // Enrolment status 1 means already claimed and draws the dim label. Every other
                // value draws the active claim button.
                if (stageCremonyInfoBean.getEnrolmentNoticeStatus() == 1) {
                    ruxueBtn.setTextColor(Color.parseColor("#eadece"));
                    ruxueBtn.setText("已领取");
                    ruxueBtn.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                } else {
                    ruxueBtn.setText("领取");
                    ruxueBtn.setTextColor(Color.parseColor("#ffffff"));
                    ruxueBtn.setBackgroundResource(R.drawable.rectangle_brow_corner_bg);
                }

                //典礼
                TextView timeTv = helper.getView(R.id.item_course_dianli_timetv);
                TextView dianliTv = helper.getView(R.id.item_course_dianli_btn);
                ImageView dianliIv = helper.getView(R.id.item_course_dianli_lockiv);
                timeTv.setText(stageCremonyInfoBean.getStartTime());
                // Ceremony start status 1 shows the button and hides the lock icon, and any other
                // value shows the lock instead.
                if (stageCremonyInfoBean.getStartStatus() == 1) {
                    dianliTv.setVisibility(View.VISIBLE);
                    dianliIv.setVisibility(View.GONE);
                } else {
                    dianliTv.setVisibility(View.GONE);
                    dianliIv.setVisibility(View.VISIBLE);
                }
                //证书
                TextView zhengshuTv = helper.getView(R.id.item_course_zhengshu_btn);
                ImageView zhengshuIv = helper.getView(R.id.item_course_zhengshu_lockiv);
                int graduationCertiStatus = stageCremonyInfoBean.getGraduationCertiStatus();
                // Certificate status 0 shows only the lock, 1 shows an active claim button, and 2
                // shows a dim claimed label. Other values leave both views unchanged.
                switch (graduationCertiStatus) {
                    //未到时间
                    case 0: {
                        zhengshuTv.setVisibility(View.GONE);
                        zhengshuIv.setVisibility(View.VISIBLE);
                    }
                    break;
                    //待领取
                    case 1: {
                        zhengshuTv.setVisibility(View.VISIBLE);
                        zhengshuTv.setText("领取");
                        zhengshuTv.setBackgroundResource(R.drawable.rectangle_brow_corner_bg);
                        zhengshuTv.setTextColor(Color.parseColor("#ffffff"));
                        zhengshuIv.setVisibility(View.GONE);
                    }
                    break;
                    //已领取
                    case 2: {
                        zhengshuTv.setVisibility(View.VISIBLE);
                        zhengshuTv.setText("已领取");
                        zhengshuTv.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                        zhengshuTv.setTextColor(Color.parseColor("#eadece"));
                        zhengshuIv.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            break;
            //标题
            case 904: {
                TextView tv = helper.getView(R.id.item_course_titlesub_tv);
                // Title rows need no bean, only the row's title string.
                tv.setText(item.title);
            }
            break;
            //课程
            case 905: {
                CampCourseItemData campCourseItemData = item.courseItemData;
                if (campCourseItemData == null) {
                    return;
                }

                //点击 整个item
                helper.itemView.setTag(campCourseItemData);

                SimpleDraweeView itemimg = helper.getView(R.id.camp_item_icon);

                //操作按钮
                TextView openWillTv = helper.getView(R.id.camp_open_will_tv);
                TextView campitemnameTv = helper.getView(R.id.tv_camp_itemname);
                TextView campopentimeTv = helper.getView(R.id.tv_camp_open_time);

                //课程 底部
                View courseBottomKeJinduLayout = helper.getView(R.id.item_kecheng_jindu_layout);

                View jinduIv = helper.getView(R.id.item_kecheng_jindu_iv);
                TextView jinduTv = helper.getView(R.id.item_kecheng_jindu_tv);

                View zuoyeIv = helper.getView(R.id.item_kecheng_zuoye_iv);
                TextView zuoyeTv = helper.getView(R.id.item_kecheng_zuoye_tv);

                ImagesUtils.bindFresco(itemimg, campCourseItemData.getIconUrl());

                // Start status 0 shows the not-yet-open label and hides the progress and homework
                // footer, and any other value does the reverse.
                if (campCourseItemData.getStartStatus() == 0) {
                    openWillTv.setVisibility(View.VISIBLE);
                    courseBottomKeJinduLayout.setVisibility(View.GONE);
                } else {
                    openWillTv.setVisibility(View.GONE);
                    courseBottomKeJinduLayout.setVisibility(View.VISIBLE);
                }

                // The start time below is formatted by DateTimeUtil as month-day hour:minute and
                // placed after the opening label.
                campitemnameTv.setText(campCourseItemData.getStoryName());
                //开课时间
                campopentimeTv.setText(String.format("开课: %s", DateTimeUtil.getDateStringByPattern(campCourseItemData.getStartTime(), "MM-dd HH:mm")));

                // For a child in class, the progress value goes before a literal percent sign (the
                // doubled % in the format), so a process of 40 reads "已上40%". Otherwise the
                // not-attended label is shown.
                if (campCourseItemData.getIsInClass() == 1) {
                    jinduIv.setBackgroundResource(R.drawable.ic_course_al_look);
                    jinduTv.setText(String.format("已上%s%%", campCourseItemData.getProcess()));
                } else {
                    jinduIv.setBackgroundResource(R.drawable.ic_course_none_res);
                    jinduTv.setText("未上课");
                }

                // Homework has three displays. The no-homework icon shows when hasTask is not 1,
                // the written icon when isSubmitTask is 1, and the not-written icon otherwise.
                if (campCourseItemData.getHasTask() == 1) {
                    if (campCourseItemData.getIsSubmitTask() == 1) {
                        zuoyeIv.setBackgroundResource(R.drawable.ic_course_al_write);
                        zuoyeTv.setText("已写作业");
                    } else {
                        zuoyeIv.setBackgroundResource(R.drawable.ic_course_none_res);
                        zuoyeTv.setText("未写作业");
                    }
                } else {
                    zuoyeIv.setBackgroundResource(R.drawable.ic_course_nothave_zuoye);
                    zuoyeTv.setText("暂无作业");
                }
            }
            break;
            //更多提示
            case 906: {
                TextView tv = helper.getView(R.id.item_course_moretip_tv);
                // The footer text depends only on isEnd. True says there is nothing more, and
                // false says more courses are coming.
                if (item.isEnd) {
                    tv.setText("没有更多了");
                } else {
                    tv.setText("更多课程，敬请期待");
                }
            }
            break;
            case 907: {
                // The customer-service row only registers its button for child clicks, and the tap
                // itself is handled in onItemChildClick.
                helper.addOnClickListener(R.id.item_course_kefu_tv);
            }
            break;
        }
    }

    /**
     * Posts a clock-in for the stored sign bean. On success it updates that bean and the tapped
     * button, then opens the guide dialog and keeps it in mCardDialog.
     */
    @SuppressLint("CheckResult")
    private void clickCard(View v) {
        // mSignData must be set before this runs, and onItemChildClick assigns it right before the
        // call.
        if (mSignData == null) {
            return;
        }

        // The request is sent only when the tapped view is a TextView, because that same view is
        // restyled once the response arrives.
        if (v instanceof TextView) {
            TextView view = (TextView) v;
            HomeWeikeNetRepository homeWeikeNetContract = new HomeWeikeNetRepository();
            // The camp and stage ids are numbers on the bean and are sent as their string forms.
            homeWeikeNetContract.toAddCommentClockin(String.valueOf(mSignData.getCampId()), String.valueOf(mSignData.getStageId()))
                    .filter(bean -> {
                        // A null response or a null result is logged and dropped. The success step
                        // can then read bean.result without a check, and the user sees no message
                        // in that case.
                        boolean canEmpty = bean == null || bean.result == null;
                        if (canEmpty) {
                            LogUtil.d("打卡返回数据为空");
                        }
                        return !canEmpty;
                    })
                    .subscribe(bean -> {
                        // The camp title from the sign bean is copied onto the returned comment
                        // data before that data is passed to the dialog.
                        CampCommentItemData data = bean.result.getCampComment();
                        data.campTitle = mSignData.campTitle;

                        ToastUtil.showMessage("打卡成功");

                        // The tapped view is restyled, and the bean's sign status becomes done, so
                        // a later rebind of this row draws it clocked in too.
                        mSignData.setSignStatus(2);
                        view.setText("已打卡");
                        view.setTextColor(Color.parseColor("#999999"));
                        view.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        view.setEnabled(false);

                        // The product id string is parsed on each success. "1024" gives 1024,
                        // while an empty or non-numeric value leaves 0, with the exception printed
                        // and not rethrown.
                        long productId = 0;
                        if (!TextUtils.isEmpty(mProductId)) {
                            try {
                                productId = Long.parseLong(mProductId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The parsed id is stored on the same bean that is handed to the dialog
                        // and later to the clock-in screen.
                        mSignData.setProductId(productId);
                        //弹窗
                        mCardDialog = DialogFactory.showGuideDialog(getContext(), data, mSignData.getGuideType(), true, mSignData);
                    }, throwable -> {
                        // A failed request is only printed. The button's look and enabled state
                        // are not changed, so it can be tapped again.
                        throwable.printStackTrace();
                    });
        }
    }

    //入学公告
    @SuppressLint("CheckResult")
    private void getRuxiueNotice(View view, MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean) {
        // Shows the enrolment notice card, or claims it first if it is not yet claimed. A null
        // bean or view returns without any effect.
        if (stageCremonyInfoBean == null || view == null) {
            return;
        }

        // The card is built before the status check, so both the already-claimed branch and the
        // claim branch show the same notice image, code image, type and camp id.
        XLYCard mXLYCard = new XLYCard();
        mXLYCard.imgurl = stageCremonyInfoBean.getEnrolmentNotice();
        mXLYCard.qrCodeUrl = stageCremonyInfoBean.getSmallProgramCodeUrl();
        mXLYCard.type = XLYCard.CardType.NOTICE;
        mXLYCard.campId = stageCremonyInfoBean.getCampId();

        // The button is looked up inside the tapped container, so it must be a descendant of that
        // view. If it is not found, the card still opens after a claim, but the button is not
        // restyled.
        TextView ruxueBtn = view.findViewById(R.id.item_course_ruxue_btn);

        if (stageCremonyInfoBean.getEnrolmentNoticeStatus() == 1) {
            //已领取，展示即可
            XLYCardUtil.showKnowledgeCardDailog(getContext(), mXLYCard);
        } else {
            // When HttpRequestHelper's check fails, the method returns without sending the request
            // or showing the card.
            if (!HttpRequestHelper.isCanRequestWithJump()) {
                return;
            }
            mService.queryRuxueNotice(stageCremonyInfoBean.getCampId(), stageCremonyInfoBean.getStageId())
                    .subscribe(baseBean -> {
                        // Only errcode 0 counts as success. Then the bean status becomes 1, so a
                        // later bind also draws the claimed style, the button is redrawn now, and
                        // the card opens. Other codes show nothing.
                        if (baseBean != null && baseBean.errcode == 0) {
                            //领取成功
                            stageCremonyInfoBean.setEnrolmentNoticeStatus(1);
                            if (ruxueBtn != null) {
                                ruxueBtn.setTextColor(Color.parseColor("#eadece"));
                                ruxueBtn.setText("已领取");
                                ruxueBtn.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                            }

                            //展示卡片
                            XLYCardUtil.showKnowledgeCardDailog(getContext(), mXLYCard);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    //毕业通知
    private void getBiyeNotice(View view, MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean) {
        // Follows the bean's certificate status to either claim the graduation certificate or show
        // it. A null bean or view returns without any effect.
        if (stageCremonyInfoBean == null || view == null) {
            return;
        }
        // The certificate card is filled the same way as the notice card, but with the certificate
        // image and the certificate type.
        XLYCard mXLYCard = new XLYCard();
        mXLYCard.imgurl = stageCremonyInfoBean.getGraduationCertificate();
        mXLYCard.qrCodeUrl = stageCremonyInfoBean.getSmallProgramCodeUrl();
        mXLYCard.type = XLYCard.CardType.CERTIFICATE;
        mXLYCard.campId = stageCremonyInfoBean.getCampId();

        TextView btnTv = view.findViewById(R.id.item_course_zhengshu_btn);

        int graduationCertiStatus = stageCremonyInfoBean.getGraduationCertiStatus();
        // Status 0 does nothing, 1 sends the claim request, and 2 only shows the card. Any other
        // value does nothing.
        switch (graduationCertiStatus) {
            //未到时间
            case 0: {

            }
            break;
            //待领取
            case 1: {
                if (!HttpRequestHelper.isCanRequestWithJump()) {
                    return;
                }

                mService.queryBiyeNotice(stageCremonyInfoBean.getCampId(), stageCremonyInfoBean.getStageId())
                        .subscribe(baseBean -> {
                            // On errcode 0 the status moves from 1 to 2, so a second tap goes
                            // straight to the card. The button, if found inside the tapped
                            // container, is redrawn as claimed.
                            if (baseBean != null && baseBean.errcode == 0) {
                                //领取成功
                                stageCremonyInfoBean.setGraduationCertiStatus(2);
                                if (btnTv != null) {
                                    btnTv.setVisibility(View.VISIBLE);
                                    btnTv.setText("已领取");
                                    btnTv.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                                    btnTv.setTextColor(Color.parseColor("#eadece"));
                                }

                                //展示卡片
                                XLYCardUtil.showKnowledgeCardDailog(getContext(), mXLYCard);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });

            }
            break;
            //已领取
            case 2: {
                XLYCardUtil.showKnowledgeCardDailog(getContext(), mXLYCard);
            }
            break;
        }
    }

    /**
     * Routes taps using the tag on the tapped view: whole-row taps go to onSimpleItemClick and
     * child views to onItemChildClick. Because the beans come from tags, a view does something
     * only after convert has bound it.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only course rows and discussion rows tag their item view. Taps on any other row find
            // no matching bean and do nothing.
            Object object = view.getTag();
            if (object != null && object instanceof CampCourseItemData) {
                // A course with start status 0 shows a toast and returns. Any other status opens
                // the course page with the tapped row's course id and URL.
                CampCourseItemData data = (CampCourseItemData) object;
                // 判断是否开课：0未开课  1已开课   只有在已开课情况下可以点进去
                if (data.getStartStatus() == 0) {
                    ToastUtil.showMessage("开课后可查看");
                    return;
                }

                //课程
                if (getData() != null) {
                    List<MultiCourseTabItem> allData = getData();
                    ArrayList<CampCourseItemData> courseItemDatas = new ArrayList<>();

                    for (int i = 0; i < allData.size(); i++) {
                        MultiCourseTabItem multiCourseTabItem = allData.get(i);
                        // A row counts as a course here only when its type is 905 and its course
                        // bean is present.
                        if (multiCourseTabItem == null || multiCourseTabItem.itemType != 905 || multiCourseTabItem.courseItemData == null) {
                            continue;
                        }
                        courseItemDatas.add(multiCourseTabItem.courseItemData);
                    }
                    //跳转h5页面
                    TrainingCampCourseActivity.startActivity(getContext(), data.getCourseId(), data.getCourseUrl(), "");

                    if (getContext() instanceof TrainingCampDetailActivity) {
                        TrainingCampDetailActivity activity = (TrainingCampDetailActivity) getContext();
                    }
                }
            } else if (object != null && object instanceof MyCouseDeatailData.DiscussionInfoBean) {
                MyCouseDeatailData.DiscussionInfoBean data = (MyCouseDeatailData.DiscussionInfoBean) object;
                // The discussion bean gets the raw product id string before the discussion screen
                // opens. The analytics point is sent only when the context is
                // TrainingCampDetailActivity.
                data.setProductId(mProductId);
                CampDiscussActivity.startActivity(getContext(), data);
                if (getContext() instanceof TrainingCampDetailActivity) {
                    AnalysisBehaviorPointRecoder.fmxly_detail_talk_region(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object object = view.getTag();
            // Branches on the tapped view's id, then checks that the tag has the expected bean
            // type, so a missing or wrong tag leaves that tap without effect.
            int id = view.getId();
            if (id == R.id.item_clickcard_clicktv) {
                if (object != null && object instanceof MyCouseDeatailData.SignInfoBean) {
                    // The bean is kept in the field so that clickCard and, later, dissmissDialog
                    // work on the same instance.
                    mSignData = (MyCouseDeatailData.SignInfoBean) object;
                    clickCard(view);

                    if (getContext() instanceof TrainingCampDetailActivity) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_punch(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                    }
                }
            } else if (id == R.id.item_clickcard_clickcount_layout) {
                if (object != null && object instanceof MyCouseDeatailData.SignInfoBean) {
                    MyCouseDeatailData.SignInfoBean data = (MyCouseDeatailData.SignInfoBean) object;
                    // Same parse as in clickCard: an empty or invalid product id gives 0. The
                    // value is set on the bean before the clock-in list screen opens.
                    long productId = 0;
                    if (!TextUtils.isEmpty(mProductId)) {
                        try {
                            productId = Long.parseLong(mProductId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    data.setProductId(productId);
                    CampClockInActivity.startActivity(getContext(), data);
                    if (getContext() instanceof TrainingCampDetailActivity) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_punch_record(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                    }
                }
            } else if (id == R.id.item_course_ruxue_v) {
                if (object != null && object instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                    MyCouseDeatailData.StageCremonyInfoBean data = (MyCouseDeatailData.StageCremonyInfoBean) object;
                    //入学公告
                    getRuxiueNotice(view, data);
                    if (getContext() instanceof TrainingCampDetailActivity) {
                        ((TrainingCampDetailActivity) getContext()).zhengShuPoint("notify");
                    }
                }
            } else if (id == R.id.item_course_dianli_v) {
                if (object != null && object instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                    // The opening-ceremony screen opens only for start status 1, with the camp and
                    // stage ids passed as strings. Any other status shows a toast, and the
                    // analytics point is sent in both cases.
                    MyCouseDeatailData.StageCremonyInfoBean data = (MyCouseDeatailData.StageCremonyInfoBean) object;
                    //点开开学典礼
                    if (data.getStartStatus() == 1) {
                        SchoolOpenActivity.startActivity(getContext(), data.getCampId() + "", data.getStageId() + "");
                    } else {
                        ToastUtil.showMessage("还没有开始");
                    }
                    if (getContext() instanceof TrainingCampDetailActivity) {
                        ((TrainingCampDetailActivity) getContext()).zhengShuPoint("start");
                    }
                }
            } else if (id == R.id.item_course_zhengshu_v) {
                if (object != null && object instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                    MyCouseDeatailData.StageCremonyInfoBean data = (MyCouseDeatailData.StageCremonyInfoBean) object;
                    //毕业通知
                    getBiyeNotice(view, data);
                    if (getContext() instanceof TrainingCampDetailActivity) {
                        ((TrainingCampDetailActivity) getContext()).zhengShuPoint("end");
                    }
                }
            } else if (id == R.id.item_course_ruqun_btn) {
                //入群
                if (object != null && object instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                    MyCouseDeatailData.StageCremonyInfoBean data = (MyCouseDeatailData.StageCremonyInfoBean) object;
                    // The join-group page address gets the stage id as a query parameter, and the
                    // title and the last two numbers are passed to the router unchanged.
                    KsRouterHelper.commonWebView("我的班级", HttpRequestHelper.getFMXLYTargetH5Url("joinGroup") + "?stageId=" + data.getStageId(), 0, 1100);
                    if (getContext() instanceof TrainingCampDetailActivity) {
                        ((TrainingCampDetailActivity) getContext()).zhengShuPoint("join_group");
                    }
                }
            } else if (id == R.id.item_course_kefu_tv) {
                // Opens customer service through the router. The analytics point is sent only from
                // TrainingCampDetailActivity.
                KsRouterHelper.customerService();
                if (getContext() instanceof TrainingCampDetailActivity) {
                    AnalysisBehaviorPointRecoder.fmxly_detail_customer_service(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                }
            }
        }
    };

    /**
     * Acts only while the guide dialog is showing. mSignData is then non-null, because clickCard
     * creates the dialog only after mSignData has been assigned.
     */
    public void dissmissDialog() {
        if (mCardDialog != null && mCardDialog.isShowing()) {
            mCardDialog.dismiss();

            // After closing the dialog, the bean is flagged for delayed posting and passed to the
            // clock-in screen that opens next.
            mSignData.setDelayToPostData(true);
            CampClockInActivity.startActivity(getContext(), mSignData);
        }

    }

    /**
     * Service used by the notice and certificate claims. It is created with the adapter, so it
     * exists before any tap can reach those methods.
     */
    HomeWeikeService mService = new HomeWeikeServiceImpl();

}
