/*
 * Binds the rows of a training-camp detail list and picks a layout for each item view type. The
 * row types are a header (cover, labels, highlighted sales copy, member tip), section titles,
 * teacher cards, collapsible HTML descriptions in a WebView, a free-trial video player, a preview
 * image, and comment rows handed to a shared comment view-holder builder. The constructor
 * registers each view type and routes the builder's change callbacks back to this adapter's notify
 * methods. The hosting screen passes in product data and a source code through setters. It can
 * also call setWebLayoutScroll so that, once a description page finishes loading, the list scrolls
 * to the trial row and clicks its start button. Child clicks on comment voice, image, text-toggle
 * and video views are handled by the public innerItemListener, which reads back tags set on those
 * views during binding.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampObjData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.NotificatyChangedListener;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.TrainingCampDescCommentHolder;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment.ViewHolderBuilder;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.ksutils.DpUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * function:训练营详情
 */
@NBSInstrumented
public class CampDescMutiListAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    /**
     * Line count a comment text is clamped to when collapsed; setCommentTextData also treats more
     * than this many laid-out lines as needing the expand toggle.
     */
    private final int LINES = 6;

    /**
     * Play tag given to every trial player's options; its value is this class's simple name, so
     * all trial players bound here share one tag.
     */
    public static final String PLAYTAG = CampDescMutiListAdapter.class.getSimpleName();

    /**
     * Holds the most recent layout params applied to a description WebView. Both the collapse
     * branch and the expand click overwrite it, so it is not per-row state.
     */
    private RelativeLayout.LayoutParams mShinkWebviewLayoutParams;

    /**
     * Receives the trial player's key once its video is prepared; when null, onPrepared skips the
     * callback.
     */
    private OnItemVideoPreparedListener mOnVideoPreparedListener = null;
    /**
     * Set by setWebLayoutScroll and cleared by scorllInit when it schedules the scroll, so each
     * call that sets it yields at most one automatic scroll to the trial row.
     */
    private boolean isInitToFreeLook;
    /**
     * Adapter position that scrollFreelook receives when the scheduled scroll fires.
     */
    private int mFreeLookIndex;

    /**
     * Product data from setCampData. Trial-video callbacks read the product id from it; while it
     * is null they report -1 and skip the casting log.
     */
    private CampProductInfoData mCampData;
    /**
     * Source code passed to the member page; when empty, the member button falls back to a fixed
     * default at click time.
     */
    private String mSourceCode;

    /**
     * Shared builder that binds every comment row (type 110). It supplies that row's layout id and
     * is given the row's holder, data and position again before each refresh.
     */
    private ViewHolderBuilder mHolderBuilder;

    /**
     * Starts with no data (null is passed up) and stores the context in the base class field. The
     * comment builder must be built before addItemType(110, ...) because that call reads its
     * layout id.
     */
    public CampDescMutiListAdapter(Context mContext, OnItemVideoPreparedListener mOnVideoPreparedListener) {
        super(null);
        this.mContext = mContext;
        this.mOnVideoPreparedListener = mOnVideoPreparedListener;

        // The builder calls back through these when a comment row's state changes, so comment
        // interactions refresh the list only through this adapter's notify methods.
        mHolderBuilder = TrainingCampDescCommentHolder.newViewHolder(mContext)
                .setNotifyChangedListener(new NotificatyChangedListener() {
                    @Override
                    public void onNotifyItemChanged(int position) {
                        CampDescMutiListAdapter.this.notifyItemChanged(position);
                    }

                    @Override
                    public void onNotifyDataSetChanged() {
                        CampDescMutiListAdapter.this.notifyDataSetChanged();
                    }
                }).setShowType(2).buildData();

        // Each view type number is mapped to its layout here, and convert switches on the same
        // numbers. A new row type needs both a registration and a matching case.
        addItemType(100, R.layout.xly_item_header);
        addItemType(101, R.layout.xly_left_tearcher_floor);
        addItemType(102, R.layout.xly_left_web_floor);
        addItemType(103, R.layout.xly_left_freelook_floor);
        addItemType(104, R.layout.xly_left_prewlook_floor);
        addItemType(106, R.layout.xly_left_title_floor);
        addItemType(110, mHolderBuilder.getLayoutId());

    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each newly created trial-video holder gets its own option builder, stored as the player
     * view's tag. convert then reuses it on every rebind instead of creating one; other view types
     * get no tag.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 103) {
            holder.setTag(R.id.xly_left_freelook_viedeoview, new GSYVideoOptionBuilder());
        }
        return holder;
    }

    /**
     * Dispatches on the holder's view type. Types whose layout item is null return early and leave
     * the recycled row's earlier contents in place, and a type with no case binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiXLYDescTabItem item, int position) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 100:
                //头部
                TranslateDraweeView top_iv = helper.getView(R.id.xly_detail_top_iv);
                TextView productname_tv = helper.getView(R.id.xly_detail_productname_tv);
                TextView suhead_tv = helper.getView(R.id.xly_detail_suhead_tv);
                TextView startdate_tv = helper.getView(R.id.xly_detail_startdate_tv);
                TextView alreadycount_tv = helper.getView(R.id.xly_detail_alreadycount_tv);
                //这个类目没有
                alreadycount_tv.setVisibility(View.GONE);
                TextView joincount_tv = helper.getView(R.id.xly_detail_joincount_tv);
                View vipTipParentLayout = helper.getView(R.id.constraint_vip_tip);
                TextView tvVipTip = helper.getView(R.id.tv_vip_tip);
                TextView btnShowVip = helper.getView(R.id.tv_show_vip);
                View vTipLayout = helper.getView(R.id.constraint_vip_tip);
                View ivClose = helper.getView(R.id.iv_vip_close);
                // The close icon is set invisible rather than gone, so it still keeps its layout
                // space.
                ivClose.setVisibility(View.INVISIBLE);
                TagContainerLayout mTagContainerLayout = helper.getView(R.id.tag_flowLayout);
                TextView saleCopyTv = helper.getView(R.id.tv_quota_cnt);
                //标签、优惠文案、超级会员
                CampProductInfoData data = item.mInfoData;
                List<String> labels = data.getLabelNames();
                // Tags are cleared before adding, so a rebound header does not pile up labels from
                // an earlier bind.
                if (labels == null || labels.size() == 0) {
                    mTagContainerLayout.setVisibility(View.GONE);
                } else {
                    mTagContainerLayout.setVisibility(View.VISIBLE);
                    mTagContainerLayout.removeAllViews();
                    for (String labelName : labels) {
                        mTagContainerLayout.addTag(labelName);
                    }
                }
                String salesCopy = data.getSalesCopy();
                if (!TextUtils.isEmpty(salesCopy)) {
                    saleCopyTv.setVisibility(View.VISIBLE);
                    // Removes every non-digit character to get the number to highlight. For
                    // example, "Only 12 left" yields "12", found at index 5, so characters 5 to 7
                    // get the colour span.
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(salesCopy);
                    String quota = m.replaceAll("");
                    int startIndex = salesCopy.indexOf(quota);
                    // Digits in more than one run, as in "Day 3 of 10" which yields "310", are not
                    // found as one substring. In that case the first run ("3" at index 4) is
                    // coloured instead.
                    if (startIndex < 0) {
                        // The digits are split into several groups, so only the first group is coloured.
                        Matcher firstGroup = Pattern.compile("[0-9]+").matcher(salesCopy);
                        firstGroup.find();
                        quota = firstGroup.group();
                        startIndex = firstGroup.start();
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(salesCopy);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4a26));
                    spannableStringBuilder.setSpan(colorSpan, startIndex, startIndex + quota.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    saleCopyTv.setText(spannableStringBuilder);
                } else {
                    saleCopyTv.setVisibility(View.GONE);
                }

                CampProductInfoData.MemberTipBean memberTipBean = data.getMemberTipBean();
                // The tip layout shows only when a tip message exists; the member button also
                // needs its own text to be shown.
                if (memberTipBean != null && !TextUtils.isEmpty(memberTipBean.getTipMessage())) {
                    vTipLayout.setVisibility(View.VISIBLE);
                    tvVipTip.setText(memberTipBean.getTipMessage());
                    if (!TextUtils.isEmpty(memberTipBean.getTipBtnText())) {
                        //展示跳转到超级会员的按钮
                        btnShowVip.setVisibility(View.VISIBLE);
                        btnShowVip.setText(memberTipBean.getTipBtnText());
                        // The handler reads mSourceCode at click time, so a source code set after
                        // binding still applies.
                        btnShowVip.setOnClickListener(v -> {
                            String sourceCode;
                            if (TextUtils.isEmpty(mSourceCode)) {
                                sourceCode = "fmxly_detail";
                            } else {
                                sourceCode = mSourceCode;
                            }

                            if (data != null) {
                                // Logs the open with the product id as a string, year-member
                                // status, purchase state and the resolved source code, then routes
                                // to the member page with that same code.
                                AnalysisBehaviorPointRecoder.fmxly_card_open(data.getProductId()+"", MemberUtils.isAvailableYearMember(), data.isAlreadybuyed(), sourceCode);
                            }

                            KsRouterHelper.openMember(sourceCode);
                        });
                    } else {
                        //展示tip
                        btnShowVip.setVisibility(View.GONE);
                    }
                } else {
                    vTipLayout.setVisibility(View.GONE);
                }

                String coverUrl = data.getCoverUrl();
                // An empty cover URL leaves whatever image the recycled header view already shows.
                if (!TextUtils.isEmpty(coverUrl)) {
                    ImagesUtils.bindFresco(top_iv, coverUrl);
                }
                productname_tv.setText(data.getTitle());
                // Start time and buy count are filled into fixed Chinese templates; the %d format
                // needs getTotalBuyCount to give an integer value.
                startdate_tv.setText(String.format("%s开课", data.getClassStartTime()));
                joincount_tv.setText(String.format("%d人已参加", data.getTotalBuyCount()));
                break;
            case 106:
                //小标题
                TextView floor_title_tv = helper.getView(R.id.xly_left_floor_titletv);
                floor_title_tv.setText(item.mTitle);
                break;
            case 101:
                //老师
                TrainingCampDetailBean.CampLayoutListBean teacherItem = item.mNormalLayoutItem;
                if (teacherItem == null) {
                    return;
                }
                SimpleDraweeView headimg_iv = helper.getView(R.id.xly_left_teacher_headiv);
                TextView name_tv = helper.getView(R.id.xly_left_teacher_nametv);
                TextView brief_tv = helper.getView(R.id.xly_left_teacher_subtv);
                CampObjData teacher = teacherItem.getObjContent();
                // Missing teacher content leaves the row's earlier texts, and an empty head image
                // URL keeps the earlier avatar.
                if (teacher != null) {
                    if (!TextUtils.isEmpty(teacher.teacherHeadimg)) {
                        ImagesUtils.bindFresco(headimg_iv, teacher.teacherHeadimg);
                    }
                    name_tv.setText(teacher.teacherName);
                    brief_tv.setText(teacher.teacherBrief);
                }
                break;
            case 102:
                TrainingCampDetailBean.CampLayoutListBean htmlItem = item.mNormalLayoutItem;
                if (htmlItem == null) {
                    return;
                }
                // A shrink value of 1 collapses the description to a fixed 300dp height and shows
                // the expand control; any other value lets the WebView wrap its content.
                boolean shrink = (htmlItem.getShrink() == 1) ? true : false;
                WebView desc_wb = helper.getView(R.id.xly_detail_desc_webview);
                if (desc_wb == null) return;
                View operalDescView = helper.getView(R.id.xly_detail_operal_desc_view);
                if (shrink) {
                    //需要折叠
                    operalDescView.setVisibility(View.VISIBLE);
                    // New params are built on each bind because a recycled WebView may still carry
                    // wrap-content params from an expand click on another item.
                    mShinkWebviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(300));
                    desc_wb.setLayoutParams(mShinkWebviewLayoutParams);
                } else {
                    //不需要折叠
                    operalDescView.setVisibility(View.GONE);
                    desc_wb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                }

                // Expanding writes shrink 0 back to the item, so later rebinds of this item take
                // the wrap-content branch. The listener is attached even when the control is
                // hidden.
                operalDescView.setOnClickListener(v -> {
                    //展开
                    htmlItem.setShrink(0);
                    mShinkWebviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    desc_wb.setLayoutParams(mShinkWebviewLayoutParams);
                    operalDescView.setVisibility(View.GONE);
                    // Logs only when the host is the detail activity, since the common point data
                    // comes from that activity.
                    if (mContext != null && mContext instanceof TrainingCampDetailActivity) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_unfold_text(((TrainingCampDetailActivity) mContext).getCommonPointJson());
                    }
                });
                // The description text is loaded as UTF-8 HTML with a null base URL; any exception
                // is printed and binding carries on to the WebView client.
                try {
                    String desc = htmlItem.getTextContent();
                    desc_wb.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When a description page finishes, scorllInit runs the pending scroll to the
                // trial row, so that scroll starts only after a description has loaded.
                NBSWebViewClient webClient = new NBSWebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        scorllInit();
                    }
                };

                if (!(desc_wb instanceof WebView)) {
                    desc_wb.setWebViewClient(webClient);
                } else {
                    NBSWebLoadInstrument.setWebViewClient(desc_wb, webClient);
                }
                break;
            case 103:
                //免费试听
                TrainingCampDetailBean.CampLayoutListBean freelookItem = item.mNormalLayoutItem;
                if (freelookItem == null) {
                    return;
                }
                // Player view whose tag holds the option builder created in onCreateDefViewHolder.
                MultiSampleVideo mFreeVideo = helper.getView(R.id.xly_left_freelook_viedeoview);
                //隐藏title
                mFreeVideo.getTitleTextView().setVisibility(View.GONE);
                //隐藏返回键
                mFreeVideo.getBackButton().setVisibility(View.GONE);
                CampObjData freelook = freelookItem.getObjContent();
                // Without a video URL the row keeps its earlier player setup, and no touch or
                // fullscreen listeners are attached.
                if (freelook != null && !TextUtils.isEmpty(freelook.videoUrl)) {
                    String url1 = freelook.videoUrl;
                    // A new thumbnail view is created on each bind and handed to the player
                    // options.
                    SimpleDraweeView thumbImageView = new SimpleDraweeView(getContext());
                    ImagesUtils.bindFresco(thumbImageView, freelook.previewImageUrl);
                    GSYVideoOptionBuilder gsyVideoOption = (GSYVideoOptionBuilder) mFreeVideo.getTag();
                    // The reused option builder is fully reconfigured on each bind and applied by
                    // build(mFreeVideo). setPlayPosition records this adapter position and
                    // setPlayTag groups the player under PLAYTAG; the callback marks the video as
                    // an audition and its content type as preview.
                    gsyVideoOption.setIsTouchWiget(false)
                            .setThumbImageView(thumbImageView)
                            .setUrl(url1)
                            .setNeedShowWifiTip(true)
                            .setSetUpLazy(true)
                            .setVideoTitle(freelookItem.getTitle())
                            .setCacheWithPlay(false)
                            .setRotateViewAuto(true)
                            .setEnableLandscapeCastScreen(true)
                            .setEnablePortraitCastScreen(true)
                            .setLockLand(true)
                            .setPlayTag(PLAYTAG)
                            .setShowFullAnimation(true)
                            .setDismissControlTime(5000)
                            .setNeedLockFull(true)
                            .setPlayPosition(position)
                            .setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onClickSeekbarFullscreen(String url, Object... objects) {
                                    super.onClickSeekbarFullscreen(url, objects);
                                }

                                // Product id comes from setCampData; -1 is returned while no
                                // product data has been set.
                                @Override
                                public long onReturnProductId() {
                                    if (mCampData != null) {
                                        return mCampData.getProductId();
                                    }
                                    return -1;
                                }

                                @Override
                                public int isAudition() {
                                    return 1;
                                }

                                // No course id applies to the trial video, so 0 is returned.
                                @Override
                                public long onReturnCourseId(String url, Object... objects) {
                                    return 0;
                                }

                                @Override
                                public void onClickSeekbar(String url, Object... objects) {
                                    super.onClickSeekbar(url, objects);
                                }

                                // Reports the player's key to the listener first, then applies the
                                // page-visibility check below.
                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    if (mOnVideoPreparedListener != null && mFreeVideo != null) {
                                        mOnVideoPreparedListener.onVideoPrepared(mFreeVideo.getKey());
                                    }

                                    // 页面不可见时暂停所有播放
                                    if (mContext != null && (mContext instanceof TrainingCampDetailActivity)) {
                                        TrainingCampDetailActivity trainingCampDetailActivity = (TrainingCampDetailActivity) mContext;
                                        if (!trainingCampDetailActivity.getViewVisable()) {
                                            CustomManager.onPauseAll();
                                        }
                                    }
                                }

                                // Casting is logged only when product data is present; ending a
                                // cast is logged with empty ids.
                                @Override
                                public void onCastScreen(String url, Object... objects) {
                                    if (mCampData != null) {
                                        AnalysisBehaviorPointRecoder.mcorse_detail_projection(mCampData.getProductId(), 0, 0, "course");
                                    }
                                }

                                @Override
                                public void onCastScreenEnd(String url, Object... objects) {
                                    AnalysisBehaviorPointRecoder.exitProjection("", "");
                                }

                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                }

                                @Override
                                public String onGetContentType() {
                                    return "preview";
                                }

                                // The first callback argument is cast to String and shown as the
                                // fullscreen player's title, so the player must pass the title
                                // first.
                                @Override
                                public void onEnterFullscreen(String url, Object... objects) {
                                    super.onEnterFullscreen(url, objects);
                                    mFreeVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                }

                                // Pauses the music service before the base start handling so the
                                // background audio and the trial video do not play together.
                                @Override
                                public void onClickStartIcon(String url, Object... objects) {
                                    if (MusicServiceUtil.isPlaying()) {
                                        MusicServiceUtil.pausePlay();
                                    }
                                    super.onClickStartIcon(url, objects);
                                }
                            }).build(mFreeVideo);


                    // Applies the same music pause on the raw touch-up of the start button.
                    // Returning false leaves the event to the button's own click handling.
                    mFreeVideo.getStartButton().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                                //停止播放音乐
                                if (MusicServiceUtil.isPlaying()) {
                                    MusicServiceUtil.pausePlay();
                                }
                            }
                            return false;
                        }
                    });

                    //增加全屏事件
                    mFreeVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resolveFullBtn(mFreeVideo);
                        }
                    });
                }
                break;

            case 104:
                //预览图
                TrainingCampDetailBean.CampLayoutListBean prewLookItem = item.mNormalLayoutItem;
                if (prewLookItem == null) {
                    return;
                }
                final ImageView previewIv = helper.getView(R.id.xly_left_previewelook_classiv);
                // For this row type, the text content field carries the preview image URL.
                String previewImage_url = prewLookItem.getTextContent();
                // The URL is stored as the view's tag so the async result can check that the row
                // still wants this image.
                previewIv.setTag(previewImage_url);
                if (!TextUtils.isEmpty(previewImage_url)) {
                    // The decoded bitmap is delivered through the UI-thread immediate executor, so
                    // the subscriber can set it on the view directly.
                    Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(previewImage_url), getContext())
                            .subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                    // Bitmaps from the pipeline can be recycled once their
                                    // reference is released, so a copy is kept for the view; a
                                    // result for a row since rebound to another url is dropped.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        if (previewIv != null && previewImage_url.equals(previewIv.getTag())) {
                                            previewIv.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                                        }
                                    }
                                }

                                // Failures are ignored, which leaves whatever image the view
                                // already had.
                                @Override
                                public void onFailureImpl(DataSource dataSource) {
                                }
                            }, UiThreadImmediateExecutorService.getInstance());
                }
                break;

            case 110:
                // Comment rows are bound entirely by the shared builder; here the product, camp
                // and stage ids are passed as empty strings and the user type as 0.
                CampCommentItemData mCommentItem = item.mCommentItem;
                mHolderBuilder.setViewHolder(helper)
                        .setItemData(mCommentItem)
                        .setItemPosition(position)
                        .setProductId("")
                        .setCampId("")
                        .setStageId("")
                        .setUserType(0)
                        .refreshViewData();

                break;
        }
    }

    /**
     * Binds a comment row by hand. It sets the avatar, name, stage number and time, and registers
     * the child-click ids that innerItemListener handles. Then it shows the views for the comment
     * type and hides the others; an unknown type changes no visibility.
     */
    private void setCommentData(BaseViewHolder helper, final CampCommentItemData data, final int position) {
        //通用的赋值逻辑
        KsAvatarView head_iv = helper.getView(R.id.item_xly_comment_seed_icon);
        TextView name_tv = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        TextView creattime_tv = helper.getView(R.id.item_xly_comment_creattime_tv);

        View textLayout = helper.getView(R.id.item_xly_comment_text_layout);
        TextView text_more_tv = helper.getView(R.id.item_xly_comment_text_moretv);
        TextView content_tv = helper.getView(R.id.item_xly_comment_content_tv);

        RecyclerView pic_gridview = helper.getView(R.id.item_xly_pic_gridview);
        SimpleDraweeView pic_iv = helper.getView(R.id.item_xly_pic_iv);
        View videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView video_cover_iv = helper.getView(R.id.item_xly_video_cover);
        View voiceLayout = helper.getView(R.id.item_xly_rl_sound);
        final ImageView voiceAnimaIv = helper.getView(R.id.item_xly_voiceanim_iv);
        TextView voiceTimeTv = helper.getView(R.id.item_xly_voice_tv);
        TextView fromtv = helper.getView(R.id.item_xly_comment_from_tv);

        // A row counts as playing when its URL equals the voice manager's current path. The flag
        // is worked out again on each bind so recycled rows get the right icon; commentUrl must
        // not be null here.
        String voicePath = ShortVoicePlayManager.mPlayingVoicePath;
        data.bvoiceing = data.commentUrl.equals(voicePath);
        if (data.bvoiceing) {
            //正在播放
            voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
            // The playing icon resource must be an AnimationDrawable for this cast and start to
            // work.
            AnimationDrawable anim = (AnimationDrawable) voiceAnimaIv.getDrawable();
            anim.start();
        } else {
            if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        //防止错位
        videoLayout.setTag(data);
        helper.addOnClickListener(R.id.item_xly_video_layout);
        //防止错位
        voiceLayout.setTag(R.id.ks_voice_data, data);
        // The voice view carries both the data and the icon view, under ks_voice_data and
        // ks_voice_view, and onItemChildClick reads them back by the same keys.
        voiceLayout.setTag(R.id.ks_voice_view, voiceAnimaIv);
        helper.addOnClickListener(R.id.item_xly_rl_sound);

        helper.addOnClickListener(R.id.item_xly_pic_iv);
        text_more_tv.setTag(data);
        helper.addOnClickListener(R.id.item_xly_comment_text_moretv);

        //头像
        head_iv.setNormal(data.headImgUrl, data.gifthatsurl, data.isMember());
        name_tv.setText(data.nickname);
        // The stage number is filled into a Chinese template; for example, stageSn 3 gives 来自第3期.
        fromtv.setText(String.format("来自第%d期", data.stageSn));

        creattime_tv.setText(DateTimeUtil.getCommonItemTime(data.createTime));

        // Each case sets visibility on every content view it handles, since a recycled row may
        // have shown another comment type.
        switch (data.commentType) {
            case 1:
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(content_tv, text_more_tv, data);
                pic_iv.setVisibility(View.GONE);
                pic_gridview.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 3:
                // 纯图片
                String imageUrl = data.commentUrl;
                // An empty URL returns before any visibility is set, leaving the recycled row's
                // earlier views as they were.
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                // 多张图片
                if (imageUrl != null && imageUrl.contains(",")) {
                    pic_gridview.setVisibility(View.VISIBLE);
                    setGridData(pic_gridview, imageUrl, data.previewImgUrl);
                    pic_iv.setVisibility(View.GONE);
                } else {
                    pic_iv.setVisibility(View.VISIBLE);
                    setWrapImage(pic_iv, imageUrl);
                    pic_iv.setTag(imageUrl);
                    pic_gridview.setVisibility(View.GONE);
                }
                textLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 4:
                //视频
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(video_cover_iv, data.videoCover);
                textLayout.setVisibility(View.GONE);
                pic_iv.setVisibility(View.GONE);
                pic_gridview.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 2:
                //语音、展示时长
                voiceTimeTv.setText(DateTimeUtil.getMinuteSecondFormatTime(data.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                // The voice bubble's width is scaled from the duration by the formatter, alongside
                // the minute-second duration text.
                VoiceViewFormatter.formatVoiceViewWidth(data.duration, voiceLayout);
                textLayout.setVisibility(View.GONE);
                pic_iv.setVisibility(View.GONE);
                pic_gridview.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 5:
                //文本+语音、展示时间
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(content_tv, text_more_tv, data);

                voiceTimeTv.setText(DateTimeUtil.getMinuteSecondFormatTime(data.duration));
                voiceLayout.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(data.duration, voiceLayout);
                pic_iv.setVisibility(View.GONE);
                pic_gridview.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;

            case 6:
                //文本+图片
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(content_tv, text_more_tv, data);

                imageUrl = data.commentUrl;
                // As in the pure-image case, an empty URL returns here, after the text has been
                // bound but before the video and voice views are hidden.
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                // 多张图片
                if (imageUrl != null && imageUrl.contains(",")) {
                    pic_gridview.setVisibility(View.VISIBLE);
                    setGridData(pic_gridview, imageUrl, data.previewImgUrl);
                    pic_iv.setVisibility(View.GONE);
                } else {
                    pic_iv.setVisibility(View.VISIBLE);
                    setWrapImage(pic_iv, imageUrl);
                    pic_iv.setTag(imageUrl);
                    pic_gridview.setVisibility(View.GONE);
                }
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case 7:
                //文本+视频
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(content_tv, text_more_tv, data);
                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(video_cover_iv, data.videoCover);

                pic_iv.setVisibility(View.GONE);
                pic_gridview.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Decides after layout whether the comment needs the expand toggle. The listener is stored in
     * the view's tag under the content id, so only the listener from the latest bind stays active.
     * The first measurement is cached in model.hasEllipsis, and later binds reuse it without
     * posting.
     */
    private void setCommentTextData(TextView contentTv, TextView moreTv, CampCommentItemData model) {
        contentTv.setText(model.comment);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A listener left from an earlier bind of this recycled view removes itself.
                if (contentTv.getTag(R.id.item_xly_comment_content_tv) != this) {
                    contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // The first measurement runs in a post so the TextView's Layout exists when it is
                // read.
                if (model.hasEllipsis == null) {
                    contentTv.post(()->{
                        if (null != contentTv.getLayout()) {
                            int ellipsisCount = contentTv.getLayout().getEllipsisCount(contentTv.getLineCount() - 1);
                            // Checked again inside the post because another queued measurement may
                            // already have filled it.
                            if (model.hasEllipsis == null) {
                                model.hasEllipsis = contentTv.getLineCount() > LINES || ellipsisCount != 0;
                            }
                            moreTv.setVisibility(model.hasEllipsis? View.VISIBLE: View.GONE);
                            // isShowAll is taken from whether the last line is ellipsized, which
                            // replaces any earlier toggle state on this first measurement.
                            model.isShowAll = ellipsisCount > 0;
                            // Passes false only when hasEllipsis is true and isShowAll is false.
                            // False gives a 100-line cap and the pack-up label; every other
                            // combination passes true, giving LINES lines and the show-all label.
                            setTextViewLines(contentTv, moreTv, model.hasEllipsis && !model.isShowAll ? false : true);
                        }
                    });

                } else {
                    moreTv.setVisibility(model.hasEllipsis? View.VISIBLE: View.GONE);
                    setTextViewLines(contentTv, moreTv, model.hasEllipsis && !model.isShowAll ? false : true);
                }
            }
        };
        // The tag is set before the listener is registered, so the listener's self-check passes
        // for this bind and fails for any older listener.
        contentTv.setTag(R.id.item_xly_comment_content_tv, layoutListener);
        contentTv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * False sets a 100-line cap with the pack-up label; true clamps to LINES with the show-all
     * label.
     */
    private void setTextViewLines(TextView contentTv, TextView moreTv, boolean needExpanded) {
        if (!needExpanded) {
            contentTv.setMaxLines(100);
            moreTv.setText(getContext().getString(R.string.comment_packup_text));

        } else {
            contentTv.setMaxLines(LINES);
            moreTv.setText(getContext().getString(R.string.comment_all_text));
        }
    }

    /**
     * 展示单个图片
     */
    private void setWrapImage(SimpleDraweeView singlePicIv, String picUrl) {
        // The controller built below carries the size listener and is set on the view after
        // bindFresco, replacing the one bindFresco attached.
        ImagesUtils.bindFresco(singlePicIv, picUrl);
        ViewGroup.LayoutParams params = singlePicIv.getLayoutParams();
        BaseControllerListener callerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                // Scales the height to the fixed width. On a screen where 180dp is 540px, a
                // 600x400 image gives 400*540/600 = 360px; the compound division truncates back to
                // an int.
                int width = ScreenUtil.dp2px(180);
                int height = imageInfo.getHeight();
                height *= width;
                height /= (float) imageInfo.getWidth();
                params.width = width;
                params.height = height;
                singlePicIv.setLayoutParams(params);

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                LogUtil.d("Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                LogUtil.d("Error loading %s");
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(callerListener)
                .setUri(picUrl)
                .build();
        singlePicIv.setController(controller);

    }

    /**
     * Shows the video cover only when a URL is given; otherwise the recycled view keeps its
     * earlier image.
     */
    private void setVideoData(SimpleDraweeView vidoeIv, String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            ImagesUtils.bindFresco(vidoeIv, videoUrl);
        }
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * Public click handler for comment child views, to be set as this adapter's child-click
     * listener. Each branch reads the row's data back from tags set on the clicked view during
     * binding.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.item_xly_rl_sound) {
                // Voice playback is skipped while the network is unavailable.
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                final CampCommentItemData data = (CampCommentItemData) view.getTag(R.id.ks_voice_data);
                final ImageView voiceAnimaIv = (ImageView) view.getTag(R.id.ks_voice_view);
                if (data == null) {
                    return;
                }
                // Only types 2 (voice) and 5 (text plus voice) start voice playback.
                if ((data.commentType != 2) && (data.commentType != 5)) {
                    return;
                }
                if (!TextUtils.isEmpty(data.commentUrl)) {

                    // The manager's global playing flag decides the toggle. A click while anything
                    // plays stops it, even if another row's voice is playing, and this row's icon
                    // is reset.
                    if (ShortVoicePlayManager.isPlaying) {
                        data.bvoiceing = false;
                        ShortVoicePlayManager.stopPlayVoice();
                        if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                            }
                        }

                    } else {
                        // Starting sets the flag and starts the icon animation before playback. On
                        // completion the icon resets, the shared playing path is cleared and the
                        // whole list rebinds, so every voice row redraws its icon.
                        data.bvoiceing = true;
                        voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        animationDrawable.start();
                        ShortVoicePlayManager.playVoice(data.commentUrl, new IMediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(IMediaPlayer iMediaPlayer) {
                                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceAnimaIv.getDrawable();
                                    if (animationDrawable != null) {
                                        animationDrawable.stop();
                                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                    }
                                }
                                ShortVoicePlayManager.mPlayingVoicePath = "";
                                data.bvoiceing = false;
                                notifyDataSetChanged();
                            }
                        });
                    }

                }
            } else if (id == R.id.item_xly_pic_iv) {
                // Opens the preview at index 0 with the single image URL tagged during binding.
                String data = (String) view.getTag();
                ArrayList<String> pictures = new ArrayList<>();
                pictures.add(data);
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, pictures, 0);
            } else if (id == R.id.item_xly_comment_text_moretv) {
                //收起、展开
                CampCommentItemData model = (CampCommentItemData) view.getTag();
                if (model == null) {
                    return;
                }
                // Toggles isShowAll and rebinds the row, so setCommentTextData picks the line
                // limit from the cached hasEllipsis and the new flag.
                model.isShowAll = !model.isShowAll;
                notifyItemChanged(position);
            } else if (id == R.id.item_xly_video_layout) {
                CampCommentItemData model = (CampCommentItemData) view.getTag();
                // Videos without a URL are ignored; music playback is paused before the video
                // preview opens.
                if (model == null || TextUtils.isEmpty(model.commentUrl)) {
                    return;
                }
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay();
                }

                ArrayList<String> pictures = new ArrayList<>();
                pictures.add(model.commentUrl);
                PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, pictures, model.videoCover, false);
            }
        }
    };

    /**
     * The layout manager (3 columns) and 5dp spacing decoration are created only once per
     * RecyclerView, so recycled rows do not stack decorations. The same holds for the adapter.
     * URLs are split on commas, so "a,b,c" gives three pictures; preview URLs are split the same
     * way and may be empty.
     */
    private void setGridData(RecyclerView pic_gridview, String imageUrl, String previewImgUrl) {
        if (pic_gridview.getLayoutManager() == null) {
            pic_gridview.setLayoutManager(new GridLayoutManager(mContext, 3));
            SpaceItemDecoration decoration = new SpaceItemDecoration(DpUtils.dp2px(5));
            pic_gridview.addItemDecoration(decoration);
        }
        if (pic_gridview.getAdapter() == null) {
            pic_gridview.setAdapter(new CampCommentPicAdapter(mContext));
        }

        ArrayList<String> picList = new ArrayList<>();
        ArrayList<String> previewImgList = new ArrayList<>();
        String[] allUrls = imageUrl.split(",");
        for (String urlItem : allUrls) {
            picList.add(urlItem);
        }
        if (!TextUtils.isEmpty(previewImgUrl)) {
            allUrls = previewImgUrl.split(",");
            for (String urlItem : allUrls) {
                previewImgList.add(urlItem);
            }
        }

        // A string made only of commas, such as ",", splits into no elements; the grid adapter's
        // data is then left unchanged.
        if(!picList.isEmpty()){
            ((CampCommentPicAdapter) pic_gridview.getAdapter()).setListData(picList, previewImgList);
        }
    }

    //预览图-》免费试听
    public void scrollFreelook(final int position) {
        if (getRecyclerView() == null || getRecyclerView().getLayoutManager() == null) {
            return;
        }

        //在getRealPositionView之前最好把所有的item都加载出来
        getRecyclerView().scrollToPosition(position);
        // The one-second delay lets the scroll lay out the row; if the row is still not present,
        // getRealPositionView returns without acting.
        new Handler().postDelayed(() -> {
            getRealPositionView(position);
        }, 1000);

    }

    /**
     * Finds the row's view at this position and pauses music. It clicks the trial player's start
     * button when the player is not in a playing state or its current state is 5 or 6.
     */
    private void getRealPositionView(int position) {
        if (getRecyclerView() == null || getRecyclerView().getLayoutManager() == null) {
            return;
        }

        View getViewByPosition = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (getViewByPosition == null) {
            return;
        }
        if (MusicServiceUtil.isPlaying()) {
            MusicServiceUtil.pausePlay();
        }

        StandardGSYVideoPlayer freelook = getViewByPosition.findViewById(R.id.xly_left_freelook_viedeoview);
        if ((freelook != null && !freelook.isInPlayingState()) || (freelook != null && (freelook.getCurrentState() == 5 || freelook.getCurrentState() == 6))) {
            freelook.getStartButton().performClick();
        }
    }

    /**
     * Called by the host to schedule the one-time scroll; index is the trial row's adapter
     * position, used once a description page finishes loading.
     */
    public void setWebLayoutScroll(boolean isInitToFreeLook, int index) {
        this.isInitToFreeLook = isInitToFreeLook;
        this.mFreeLookIndex = index;
    }

    /**
     * Runs from every description WebView's onPageFinished. The flag is cleared right away, so
     * only the first finished page schedules a scroll. That scroll fires after one second, and
     * scrollFreelook waits another second, so the start click comes about two seconds after the
     * page loads.
     */
    private void scorllInit() {
        if (!this.isInitToFreeLook) {
            return;
        }
        //延迟滚动到免费试听
        new Handler().postDelayed(() -> {
            scrollFreelook(mFreeLookIndex);
        }, 1000);

        isInitToFreeLook = false;
    }

    /**
     * Supplies the product id and casting data read by trial-video callbacks when they fire, so it
     * should be set before a trial video plays.
     */
    public void setCampData(CampProductInfoData mCampData) {
        this.mCampData = mCampData;
    }

    /**
     * Used by the member button at click time; an empty value falls back to the default code.
     */
    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }


}
