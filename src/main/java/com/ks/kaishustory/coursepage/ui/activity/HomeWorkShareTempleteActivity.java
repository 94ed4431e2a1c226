/*
 * Shows a shareable card for one training-camp homework comment and turns it into an image. The
 * extras read in setContentViewBefore feed initData. It fills the course header and the author
 * row, picks a media area by commentType, and adds the teacher replies. Saving to the album and
 * sharing to WeChat both first render a QR code for an H5 share page. createShareImage then
 * briefly shows the QR panel, hides the bottom bar and close button, and draws the container into
 * a bitmap on the next layout pass. The album path recycles that bitmap at once, while the share
 * path keeps it in mPageBitmap until onStop.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.FirstBaseActivity;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.adapter.CampCommentPicAdapter;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.permission.PermissionsUtils;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.ksutils.DpUtils;
import com.ks.zxing.activity.CodeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lifecycle and key overrides at the end wrap their superclass calls in NBS instrumentation
 * hooks. The card itself is filled once from initView and rendered on demand from the click
 * handlers.
 */
@NBSInstrumented
public class HomeWorkShareTempleteActivity extends FirstBaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView mIvClose;
    private GridLayoutManager mLayoutManager;
    private SimpleDraweeView mIvThumbnail;//课程封面
    private TextView mTvCoursename;//课程名称
    private TextView mTvPeriods;//集名
    private SimpleDraweeView mIvUserIcon;//用户头像
    private TextView mTvUserName;//用户名称
    private TextView mTvDate;//日期
    private TextView mTvContent;
    private RecyclerView mRecyclerView;
    private View mLayoutTeacherComment;
    private TextView mTvCommentTitle;//点评
    private TextView mTvHomeworkComment;//点评
    private TextView mTvCommentVoice; //回复的录音时间
    private View mLayoutSound;//点评录音
    private View mLayoutCommentSound;//作业录音
    private View mLayoutVideo;//视频布局
    private SimpleDraweeView mIvSimpleImage;
    private SimpleDraweeView mIvVideoCover;
    private View mLayoutShareQrCode;
    private View mLayoutBottom;
    private SimpleDraweeView mIvQrCode;
    private View mMainContainerView;

    /**
     * Merged card bitmap from the last share. It is handed to the share call, so it is kept here
     * and recycled in onStop rather than right after sharing.
     */
    private Bitmap mPageBitmap;

    private CampCommentItemData mCampCommentData;
    private CourseDetail mCourseInfo;
    private String mProductId;
    private int mCampId;
    private long mCourseId;

    /**
     * Page code passed both to the share-channel analytics event and to the share utility.
     */
    private String mPageCode = "homework_share";

    private static final String PARAM_CAMP_DATA = "campCommentItemData";
    private static final String PARAM_COURSE_INFO = "course_info";
    private static final String PARAM_PRODUCT_ID = "product_id";

    /**
     * Launches the card with the comment, course and product id as extras. A non-Activity context
     * has no task to join, so the intent gets FLAG_ACTIVITY_NEW_TASK, and only an Activity caller
     * can apply the slide-up enter animation. The two objects are read back with
     * getSerializableExtra, so they must travel as Serializable.
     */
    public static void startActivity(Context context, CampCommentItemData campCommentItemData, CourseDetail courseInfo, String productId) {
        Intent intent = new Intent(context, HomeWorkShareTempleteActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_CAMP_DATA, campCommentItemData);
        intent.putExtra(PARAM_COURSE_INFO, courseInfo);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, 0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homework_share_templete;
    }

    /**
     * Role values; the student value is the one setGridData hands to the picture adapter.
     */
    private final int USER_ROLE_TEACHER = 1;
    private final int USER_ROLE_STUDENT = 0;

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected void setContentViewBefore() {
        // Extras are read before the layout is inflated, so initView's call into initData already
        // sees them. Any missing extra stays null.
        mCampCommentData = (CampCommentItemData) getIntent().getSerializableExtra(PARAM_CAMP_DATA);
        mCourseInfo = (CourseDetail) getIntent().getSerializableExtra(PARAM_COURSE_INFO);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
        // The popup-show event falls back to course id 0 when no course info arrived.
        AnalysisBehaviorPointRecoder.mcorse_detail_popup_show(mCourseInfo != null ? mCourseInfo.courseId : 0, "share_popup=分享卡片弹窗展示");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);

        mIvThumbnail = (SimpleDraweeView) findViewById(R.id.iv_thumbnail);
        mTvCoursename = (TextView) findViewById(R.id.tv_course_name);
        mTvPeriods = (TextView) findViewById(R.id.tv_periods);

        mIvUserIcon = (SimpleDraweeView) findViewById(R.id.iv_user_icon);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvDate = (TextView) findViewById(R.id.tv_date);

        mTvContent = (TextView) findViewById(R.id.tv_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.item_pic_gridview);

        mTvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);
        mTvHomeworkComment = (TextView) findViewById(R.id.tv_homework_comment);
        mLayoutSound = findViewById(R.id.item_xly_rl_sound);
        mLayoutVideo = findViewById(R.id.item_xly_video_layout);
        mIvSimpleImage = (SimpleDraweeView) findViewById(R.id.iv_simple_image);
        mLayoutShareQrCode = findViewById(R.id.share_qr_code);
        mIvQrCode = (SimpleDraweeView) findViewById(R.id.iv_grcode);
        mMainContainerView = findViewById(R.id.layout_main_container_view);

        mLayoutBottom = findViewById(R.id.layout_bottom);


        mTvCommentVoice = (TextView) findViewById(R.id.item_comment_voice_tv);
        mIvVideoCover = (SimpleDraweeView) findViewById(R.id.iv_video_cover);
        mLayoutTeacherComment = findViewById(R.id.layout_teacher_comment);
        mLayoutCommentSound = findViewById(R.id.item_comment_rl_sound);

        findViewById(R.id.layout_download_to_ablum).setOnClickListener(this);
        findViewById(R.id.layout_wechat).setOnClickListener(this);
        findViewById(R.id.layout_friend).setOnClickListener(this);

        // The grid manager, three columns with a 5 dp spacing decoration, is built only when none
        // exists yet, so the decoration is not added a second time.
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DpUtils.dp2px(5)));
        }
        mRecyclerView.clearFocus();
        mRecyclerView.setFocusable(false);
        initData();
    }

    private void initData() {
        // Without comment data the layout keeps its inflated defaults, including the course
        // header, which is filled only after this check.
        if (mCampCommentData == null) {
            return;
        }
        if (mCourseInfo != null) {
            mCampId = mCourseInfo.campId;
            mCourseId = mCourseInfo.courseId;
            if (!TextUtils.isEmpty(mCourseInfo.iconUrl)) {
                ImagesUtils.bindFresco(mIvThumbnail, mCourseInfo.iconUrl);
            }
            // The course title prefers the product name and falls back to the story name, while
            // the periods line always shows the story name. For example, productName "Reading
            // Camp" with storyName "Lesson 3" shows "Reading Camp" above "Lesson 3".
            String courseName = mCourseInfo.storyName;
            if (mCourseInfo.productInfo != null) {
                courseName = mCourseInfo.productInfo.productName;
            }
            mTvCoursename.setText(courseName);
            mTvPeriods.setText(mCourseInfo.storyName);
        }

        if (!TextUtils.isEmpty(mCampCommentData.headImgUrl)) {
            ImagesUtils.bindFresco(mIvUserIcon, mCampCommentData.headImgUrl);
        }
        mTvUserName.setText(mCampCommentData.nickname);
        mTvDate.setText(DateTimeUtil.getCommonItemTime(mCampCommentData.createTime));

        // commentType picks the homework media. 0 shows none, 1 text, 2 the homework voice bubble,
        // 3 images, 4 video, 5 voice plus text, 6 text plus images and 7 text plus video; any
        // other value hides them all. Each branch hides only some of the other views, so a view a
        // branch does not touch keeps its inflated visibility.
        switch (mCampCommentData.commentType) {
            case 0:
                mLayoutVideo.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
            case 1:
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }
                mRecyclerView.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);

                break;
            case 3: {

                String imgs = mCampCommentData.commentUrl;
                // An empty image string returns from initData entirely, so the reply section below
                // is not processed for this card.
                if (TextUtils.isEmpty(imgs)) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                setGridData(mRecyclerView, mIvSimpleImage, imgs, mCampCommentData.previewImgUrl, mCampCommentData.imgType, mCampCommentData.imgWidth, mCampCommentData.imgHeight, mCampCommentData.contentId, mCampCommentData.campId);

                mTvContent.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);

                break;
            }
            case 2:
                mLayoutCommentSound.setVisibility(View.VISIBLE);
                // The duration sets the width of the homework voice bubble through the formatter.
                VoiceViewFormatter.formatVoiceViewWidth(mCampCommentData.duration, mLayoutCommentSound);

                mTvContent.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);
                break;
            case 4:
                mLayoutVideo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mCampCommentData.videoCover)) {
                    ImagesUtils.bindFresco(mIvVideoCover, mCampCommentData.videoCover);
                }
                mTvContent.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
            case 5: {
                mLayoutCommentSound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(mCampCommentData.duration, mLayoutCommentSound);
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }
                mRecyclerView.setVisibility(View.GONE);
                mLayoutVideo.setVisibility(View.GONE);

                break;
            }
            case 6: {
                // In this case the text is shown before the image check, so an empty commentUrl
                // still leaves the text visible but skips the reply section.
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }

                mLayoutVideo.setVisibility(View.GONE);
                mLayoutCommentSound.setVisibility(View.GONE);

                String imgUrl = mCampCommentData.commentUrl;
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                setGridData(mRecyclerView, mIvSimpleImage, imgUrl, mCampCommentData.previewImgUrl, mCampCommentData.imgType, mCampCommentData.imgWidth, mCampCommentData.imgHeight, mCampCommentData.contentId, mCampCommentData.campId);

                break;
            }
            case 7: {
                if (!TextUtils.isEmpty(mCampCommentData.comment)) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(mCampCommentData.comment);
                }

                mLayoutVideo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mCampCommentData.videoCover)) {
                    ImagesUtils.bindFresco(mIvVideoCover, mCampCommentData.videoCover);
                }

                mRecyclerView.setVisibility(View.GONE);
                mLayoutCommentSound.setVisibility(View.GONE);
                break;
            }
            default:
                mLayoutVideo.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mTvContent.setVisibility(View.GONE);
                mLayoutSound.setVisibility(View.GONE);
                break;
        }

        // sb gathers the text replies, and size counts the voice replies.
        StringBuilder sb = new StringBuilder();
        int size = 0;

        List<CampCommentMsgItem> replyList = mCampCommentData.replyList;
        if (replyList != null && replyList.size() > 0) {
            // Example: a reply of type 2, then a non-voice reply with replyUserType 1 and comment
            // "Good", then one with replyUserType 0, give size 1 and text "Good\n". The voice
            // bubble shows and only the first text reply is printed.
            for (CampCommentMsgItem replyItem : replyList) {
                if (replyItem.commentType == 2) { //点评录音
                    size++;
                } else if (replyItem.replyUserType != 0) {
                    sb.append(replyItem.comment);
                    sb.append("\n");
                }
            }

        } else {
            // The teacher block is hidden only when the list is null or empty. A list holding only
            // voice or user-type-0 replies keeps the block visible, with its text view hidden
            // below.
            mLayoutTeacherComment.setVisibility(View.GONE);
        }

        //点评录音
        mLayoutSound.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

        String homeworkComment = sb.toString();
        // Empty text only hides the view; setText still runs with the empty string.
        if (TextUtils.isEmpty(homeworkComment)) {
            mTvHomeworkComment.setVisibility(View.GONE);
        }
        mTvHomeworkComment.setText(homeworkComment);
    }

    /**
     * Splits a comma-separated URL string. "a.jpg,b.jpg" gives two entries, "a.jpg" gives one, and
     * null or empty gives none. String.split drops trailing empty strings, so "a.jpg," gives one
     * entry, while "a.jpg,,b.jpg" keeps an empty middle entry.
     */
    private ArrayList<String> splitImageList(String imgsUrl) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(imgsUrl)) {
            return list;
        }
        if (!imgsUrl.contains(",")) {
            list.add(imgsUrl);
            return list;
        }
        String[] imgs = imgsUrl.split(",");
        for (String data : imgs) {
            list.add(data);
        }
        return list;
    }

    /**
     * More than one URL goes into the grid. Otherwise the grid is hidden and a single uncropped
     * image is shown, sized by imgType. Preview URLs are split the same way and passed alongside,
     * so they pair with the images by position.
     */
    private void setGridData(RecyclerView mRecyclerView, SimpleDraweeView mIvSimpleImage, String commentUrl, String previewUrl, int imgType, int imgWidth, int imgHeight, long contentId, int campId) {
        ArrayList<String> list = splitImageList(commentUrl);
        ArrayList<String> previewList = splitImageList(previewUrl);

        if (list.size() > 1) {

            // The adapter is created on first use and reused afterwards; later calls only replace
            // its list data.
            if (mRecyclerView.getAdapter() == null) {
                CampCommentPicAdapter adapter = new CampCommentPicAdapter(getContext(), 3, USER_ROLE_STUDENT, mProductId, String.valueOf(contentId), String.valueOf(campId));
                adapter.setItemClickable(false); //屏蔽点击逻辑
                mRecyclerView.setAdapter(adapter);
            }

            if (!list.isEmpty()) {
                CampCommentPicAdapter adapter = (CampCommentPicAdapter) mRecyclerView.getAdapter();
                adapter.setListData(list, previewList);
            }
        } else {
            // With zero URLs the single-image view is still made visible, but nothing is bound to
            // it. An imgType other than 1 or 2 leaves its layout params as inflated.
            mRecyclerView.setVisibility(View.GONE);
            mIvSimpleImage.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                ImagesUtils.bindFresco(mIvSimpleImage, list.get(0));
            }
            //单张不裁剪
            if (imgType == 1) {//竖屏
                // Portrait images get a fixed 101 dp width. The height is clamped to 202 before
                // the dp2px conversion, and anything over 360 is set to 180 dp. For example,
                // imgHeight 150 becomes dp2px(150), while imgHeight 400 becomes dp2px(180).
                int height = (imgHeight < 202) ? imgHeight : 202;
                int h = DpUtils.dp2px(height);
                if (imgHeight > 360) {
                    h = 180;
                    h = DpUtils.dp2px(h);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpUtils.dp2px(101), h);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
                layoutParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                mIvSimpleImage.setLayoutParams(layoutParams);
            } else if (imgType == 2) {//横屏
                // Landscape mirrors the portrait rule on the width, with the height fixed at 101
                // dp. imgWidth 250 gives dp2px(202), and imgWidth 500 gives dp2px(180).
                int width = (imgWidth < 202) ? imgWidth : 202;
                int w = DpUtils.dp2px(width);
                if (imgWidth > 360) {
                    w = 180;
                    w = DpUtils.dp2px(w);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, DpUtils.dp2px(101));
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
                layoutParams.setMargins(0, DpUtils.dp2px(10), 0, 0);
                mIvSimpleImage.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base click handling runs first; the view id then picks close, album save or one of
        // the two WeChat channels.
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            onFinshPage();
        } else if (v.getId() == R.id.layout_download_to_ablum) {
            // Without storage write permission, the save runs from the grant callback instead. The
            // third callback goes to setPermission with an action that only logs.
            if (!PermissionsUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(data -> {
                    //同意权限后
                    downloadToAblum();
                }, null, v1 -> {
                    setPermission(new Setting.Action() {
                        @Override
                        public void onAction() {
                            LogUtil.d("onAction");
                        }
                    });
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                downloadToAblum();
            }
        } else if (v.getId() == R.id.layout_wechat) {
            // Both WeChat targets share the same rendered card; only the SHARE_MEDIA channel
            // differs.
            shareToWechat(SHARE_MEDIA.WEIXIN);
        } else if (v.getId() == R.id.layout_friend) {
            shareToWechat(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initGoNext() {
        // Runs the same album save as the download button, including its early returns.
        downloadToAblum();
    }

    /**
     * Order: loading dialog, then the QR bitmap placed into mIvQrCode, then the capture 200 ms
     * later. The capture callback shares, logs the share URL, recycles the QR bitmap and dismisses
     * the dialog. The content string equals the QR value built in prepareQrCode and is used here
     * only for the analytics event.
     */
    private void shareToWechat(SHARE_MEDIA share_media) {
        showLoadingDialog();
        Bitmap qrcodeBitmap = prepareQrCode();
        String content = HttpRequestHelper.getFMXLYTargetH5Url("sharePage") + "?shareRouter=worklists&productId=" +
                mProductId + "&contentId=" + getContentId() + "&userId=" + getShareUserId();

        if (mLayoutShareQrCode != null) {
            mLayoutShareQrCode.postDelayed(() -> {
                createShareImage(mergedBitmap -> {
                    shareImage(share_media, mergedBitmap);
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, content);
                    recyclerBitmap(qrcodeBitmap);
                    dismissLoadingDialog();
                });
            }, 200);
        }
    }

    /**
     * Returns an empty string when there is no comment data, which leaves contentId blank in the
     * share URL.
     */
    private String getContentId() {

        if (mCampCommentData != null) {
            return String.valueOf(mCampCommentData.contentId);
        }
        return "";
    }

    /**
     * The comment author's id wins. Only without comment data does it fall back to the logged-in
     * master user id.
     */
    private String getShareUserId() {
        if (mCampCommentData != null) {
            return mCampCommentData.userId;
        }
        String userId = "";
        if (TextUtils.isEmpty(userId)) {
            userId = LoginController.getMasterUserId();
        }
        return userId;
    }

    /**
     * Keeps the bitmap in mPageBitmap so onStop can recycle it. The share call gets the product
     * name when course and product info both exist, and null otherwise.
     */
    private void shareImage(SHARE_MEDIA share_media, Bitmap mergedBitmap) {
        mPageBitmap = mergedBitmap;

        String productName = null;
        if (mCourseInfo != null && mCourseInfo.productInfo != null) {
            productName = mCourseInfo.productInfo.productName;
        }
        UMImage image = new UMImage(this, mergedBitmap);
        CommonShareCleanUtils.shareDirectImageWithoutDialog(this, mPageCode, image, productName, null, share_media);

    }

    /**
     * Encodes the H5 share-page URL, carrying the product, content and author ids, into a 100 dp
     * square QR image. It is set into mIvQrCode so it appears in the captured card, and the two
     * log lines bracket the generation time in milliseconds. The caller recycles the returned
     * bitmap after the capture.
     */
    private Bitmap prepareQrCode() {
        long time = System.currentTimeMillis();
        LogUtil.e("开始时间 " + time);

        String value = HttpRequestHelper.getFMXLYTargetH5Url("sharePage") + "?shareRouter=worklists&productId=" +
                mProductId + "&contentId=" + getContentId() + "&userId=" + getShareUserId();
        Bitmap qrcodeBitmap = CodeUtils.createImage(value, ScreenUtil.dp2px(100), ScreenUtil.dp2px(100), null);

        LogUtil.e("生成完成时间：" + (System.currentTimeMillis() - time));
        if (qrcodeBitmap != null) {
            mIvQrCode.setImageBitmap(qrcodeBitmap);
        }
        return qrcodeBitmap;
    }

    private void downloadToAblum() {
        // These early returns come before the loading dialog is shown, so no dialog is left
        // showing.
        if (TextUtils.isEmpty(mProductId)) {
            return;
        }
        if (mCampCommentData == null) {
            return;
        }
        showLoadingDialog();
        Bitmap qrcodeBitmap = prepareQrCode();
        // Unlike the share path, the merged bitmap is recycled as soon as saveImageToGallery
        // returns, together with the QR bitmap.
        mLayoutShareQrCode.postDelayed(() -> {
            createShareImage(mergedBitmap -> {
                BitmapUtil.saveImageToGallery(HomeWorkShareTempleteActivity.this, mergedBitmap, FileUtils.generateBabyAchiImageFileName(this));
                recyclerBitmap(qrcodeBitmap);
                recyclerBitmap(mergedBitmap);
                dismissLoadingDialog();
            });
        }, 200);
    }

    /**
     * Switching to the capture state (QR panel shown, bottom bar and close button hidden) changes
     * the layout. A one-shot global layout listener then draws the container once that layout has
     * been applied.
     */
    private void createShareImage(BitmapCreateCallback bitmapCreateCallback) {
        mLayoutShareQrCode.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
        mMainContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e("mainView.getViewTreeObserver().addOnGlobalLayoutListener onGlobalLayout");
                // The listener is removed first, so the visibility changes that restore the page
                // below do not start a second capture.
                mMainContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The bitmap takes the container's measured size, and ARGB_4444 stores 2 bytes per
                // pixel, so a 1080 x 1600 card takes about 3.5 MB. The negative scroll translation
                // lines scrolled content up with the bitmap origin.
                Bitmap mergedBitmap = Bitmap.createBitmap(mMainContainerView.getMeasuredWidth(), mMainContainerView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.translate(-mMainContainerView.getScrollX(), -mMainContainerView.getScrollY());
                mMainContainerView.draw(canvas);

                // The page is restored before the callback runs, so whatever the callback does
                // sees the normal layout again.
                mLayoutShareQrCode.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.VISIBLE);

                if (bitmapCreateCallback != null) {
                    bitmapCreateCallback.onCreated(mergedBitmap);
                }
            }
        });
    }


    /**
     * The null and isRecycled checks let this run more than once on the same bitmap, for example
     * when a later onStop meets mPageBitmap again.
     */
    private void recyclerBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the close button both go through onFinshPage, so both play the slide-down exit.
        onFinshPage();
    }

    private void onFinshPage() {
        // super here calls the base class's onBackPressed directly and skips this class's
        // override, so there is no loop back into onFinshPage. The exit animation is set right
        // after finishing starts.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void showCustomerPermissionDialog(String[] permissions) {
        // Shows the settings dialog for the given permissions, with the confirm and deny listeners
        // taken from the base class.
        showSettingDialog(this, new ConfirmClickListener(permissions), onDeminClickListener, Arrays.asList(permissions));
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        // Recycles the last shared card when the activity stops. The field is not cleared, which
        // recyclerBitmap tolerates through its isRecycled check.
        recyclerBitmap(mPageBitmap);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS trace starts before super.onCreate, so the base class's creation work falls
        // inside it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the start, resume and restart overrides below only bracket the super call with
        // NBS instrumentation hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
