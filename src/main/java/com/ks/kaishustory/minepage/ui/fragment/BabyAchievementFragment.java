/*
 * Shows one period's listening report for the logged-in user, built from a DayBean passed in the
 * fragment arguments, and lets the user share it to WeChat or save it to the gallery as an image.
 * getInstance packs the date type and the bean into a Bundle. initView reads them back, binds the
 * views, appends a hidden QR-code footer to the main layout and calls setupViews, which fills
 * either the empty state or the report. When the favourite story cover finishes loading, a QR code
 * for that story is generated and createShareImage draws mainView, with the footer briefly shown,
 * into the cached shareBitmap. The share and download clicks reuse that bitmap, and onDestroy
 * recycles it.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;

import java.util.Collections;
import java.util.List;

/**
 * Report page for one date range; it listens for its own clicks and implements the share-result
 * callbacks, which log analytics under the channel chosen by the last WeChat click.
 */
@NBSInstrumented
public class BabyAchievementFragment extends AbstractPhotoCaptureFragment implements View.OnClickListener, UMShareListener {
    /**
     * Page code passed to the share helper and to every analytics call made here.
     */
    private String mPageCode = "baby_achieve";
    /**
     * Read from the arguments; setupViews switches on it, and values other than the three cases it
     * names leave the description text null and the empty tip at its layout default.
     */
    private String dateType;
    /**
     * Report data for the period; null, or a bean whose isNotEmpty() is false, selects the empty
     * view.
     */
    private BabyAchiDetailBean.AchieveBean.DayBean dayBean;
    private TextView tvBabyName;//宝宝名字
    private TextView tvAchieveDesc;//XX日听故事报告
    private TextView tvLoggedDays;//累计登录天数
    private TextView tvListenedStoryDuration;//累计听故事时长
    private TextView tvListenedStoryCount;//累计听故事数量
    private TextView tvBabyFavStoryName;//最心爱的故事名字
    private TextView tvBabyFavStorySubTitle;//最心爱的故事副标题
    private TextView tvFavListenedCount;//最心爱的故事听过次数
    private SimpleDraweeView ivFavStoryIcon;
    private TextView tvBabyAbility1;//能力标签 1
    private TextView tvBabyAbility2;//能力标签 2
    private TextView tvBabyAbility3;//能力标签 3
    private TextView tvBabyAbility4;//能力标签 4
    private TextView tvBabyAbility5;//能力标签 5
    private TextView tvBabyAbility6;//能力标签 6
    private TextView tvBabyAbility7;//能力标签 7
    private TextView tvBabyAbility8;//能力标签 8
    private TextView tvBeyondBaby;//超越多少<百分比>的小朋友
    private View loadingProgress;
    private KsAvatarView ivBabyAvatar;//头像
    private LinearLayout mainView;
    private View qrCodeLayout;
    private ImageView ivQrCode;
    private TextView tvBookName;
    /**
     * Rendered report image, created once by createShareImage and then handed out again to later
     * share or download clicks until onDestroy recycles it.
     */
    private Bitmap shareBitmap;
    /**
     * Built from the favourite story for QR-code generation; stays null when the report has no
     * favourite story.
     */
    private StoryBean storyBean;
    private View llLoginCount;

    private View emptyView;
    private TextView tvEmptyTips;
    private View gotoListenStation;
    private View contentView;
    private SimpleDraweeView ivVipStatus;
    /**
     * Created only on the non-empty path of setupViews, where it takes the favourite story name as
     * its text.
     */
    ShareAction shareAction;
    /**
     * Set in onDetach so that image-load and layout callbacks that arrive late return without
     * touching views.
     */
    private boolean isDetach;
    /**
     * Set by the last WeChat or Moments click just before sharing, so onResult and onCancel can
     * report which channel the result belongs to.
     */
    private String channelName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_achievement_layout;
    }

    /**
     * Reads the arguments first, because setupViews (called last) depends on dateType and dayBean,
     * then binds every view it fills. The QR footer is inflated with mainView as parent but not
     * attached, so it gets mainView's layout params. It is then added by hand as the last child,
     * which puts it at the bottom of any captured image. It stays GONE until a capture.
     */
    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            dateType = arguments.getString("key_date_type");
            dayBean = (BabyAchiDetailBean.AchieveBean.DayBean) arguments.getSerializable("key_day_bean");
        }
        view.findViewById(R.id.iv_fragment_baby_achieve_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_baby_achieve_share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_baby_achieve_share_download).setOnClickListener(this);
        view.findViewById(R.id.tv_havealook_my_little_rome).setOnClickListener(this);
        mainView = view.findViewById(R.id.ll_baby_achieve_main);
        qrCodeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_baby_achi_bottom_qrcode, mainView, false);
        tvBookName = qrCodeLayout.findViewById(R.id.tv_baby_qrcode_book_name);
        ivQrCode = qrCodeLayout.findViewById(R.id.iv_baby_achi_qrcode);
        ivBabyAvatar = view.findViewById(R.id.iv_baby_achieve_avatar);
        ivBabyAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                showIconDialog();
            }
        });
        LogUtil.d(getClass().getSimpleName(), "initView ivBabyAvatar==========" + ivBabyAvatar);
        loadingProgress = view.findViewById(R.id.progress_baby_achi);
        tvBabyName = view.findViewById(R.id.tv_baby_achieve_babyname);
        ivVipStatus = view.findViewById(R.id.iv_baby_achi_vip_status);
        tvAchieveDesc = view.findViewById(R.id.tv_baby_achieve_desc);
        tvLoggedDays = view.findViewById(R.id.tv_baby_logged_days);
        tvListenedStoryDuration = view.findViewById(R.id.tv_baby_listened_story_duration);
        tvListenedStoryCount = view.findViewById(R.id.tv_baby_listened_story_count);
        tvBabyFavStoryName = view.findViewById(R.id.tv_baby_favorites_story_name);
        tvBabyFavStorySubTitle = view.findViewById(R.id.tv_baby_favorites_story_sub_title);
        tvFavListenedCount = view.findViewById(R.id.tv_baby_favorites_story_listened_count);
        ivFavStoryIcon = view.findViewById(R.id.iv_fragment_baby_achieve_story_icon);
        tvBabyAbility1 = view.findViewById(R.id.tv_baby_ability_1);
        tvBabyAbility2 = view.findViewById(R.id.tv_baby_ability_2);
        tvBabyAbility3 = view.findViewById(R.id.tv_baby_ability_3);
        tvBabyAbility4 = view.findViewById(R.id.tv_baby_ability_4);
        tvBabyAbility5 = view.findViewById(R.id.tv_baby_ability_5);
        tvBabyAbility6 = view.findViewById(R.id.tv_baby_ability_6);
        tvBabyAbility7 = view.findViewById(R.id.tv_baby_ability_7);
        tvBabyAbility8 = view.findViewById(R.id.tv_baby_ability_8);
        tvBeyondBaby = view.findViewById(R.id.tv_baby_beyond_many_baby_count);
        emptyView = view.findViewById(R.id.ll_activity_baby_achieve_empty_view);
        tvEmptyTips = view.findViewById(R.id.tv_baby_empty_tips);
        gotoListenStation = view.findViewById(R.id.tv_baby_achieve_listen_station);
        contentView = view.findViewById(R.id.rl_baby_achi_main_content);
        llLoginCount = view.findViewById(R.id.ll_login_count);
        // The footer is only meant to be visible while createShareImage draws mainView, so it
        // starts hidden.
        qrCodeLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(qrCodeLayout, View.GONE);
        mainView.addView(qrCodeLayout);
        setupViews();
    }

    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        if (ivBabyAvatar != null) {
            ivBabyAvatar.setLoginBigIcon(false, resultUri.toString());
            loadingProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loadingProgress, View.VISIBLE);
            // Shows the cropped picture at once and a spinner, then hands the uri and the spinner
            // to the inherited upload step, whose outcome arrives in updataIconFail or
            // updataIconSuccess.
            updatCustomIcon(resultUri, loadingProgress);
        } else {
            // The avatar view is not bound yet, so the crop result cannot be shown.
            ToastUtil.tipHeadIconCropError();
        }
    }

    @Override
    protected void updataIconFail() {
        ivBabyAvatar.setLoginBigIcon(false);
    }

    @Override
    protected void updataIconSuccess(Uri imageUri) {
        ivBabyAvatar.setLoginBigIcon(false, imageUri.toString());
    }

    /**
     * Chooses between the empty state and the report, then fills the report: nickname and
     * membership badge, period title, totals, favourite story with a styled listen count, up to
     * eight ability tags and the "beyond other children" line. Parsing of tags and ratio is
     * wrapped in try/catch, so bad data leaves those views at their layout text instead of failing
     * the whole page.
     */
    private void setupViews() {
        final MasterUser user = LoginController.getMasterUser();
        // With no logged-in user or no data for the period, only the empty view with a
        // period-specific tip and a button to the listening station is shown, and no share objects
        // are created.
        if (user == null || dayBean == null || !dayBean.isNotEmpty()) {
            contentView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(contentView, View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyView, View.VISIBLE);
            switch (dateType) {
                case "date_type_yesterday": {
                    tvEmptyTips.setText("昨天没有听过的内容哦~");
                    break;
                }
                case "date_type_recently_seven_days": {
                    tvEmptyTips.setText("最近7天没有听过的内容哦~");
                    break;
                }
                case "date_last_month": {
                    tvEmptyTips.setText("最近30天没有听过的内容哦~");
                    break;
                }
                default:
                    break;
            }
            gotoListenStation.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                KsRouterHelper.broadcastStationFromTime();
            });
            return;
        }
        // The favourite story is copied into a StoryBean with its product id, because the QR-code
        // generator in loadFavStoryIcon works from a StoryBean.
        new BabyAchievementUtils();
        // favoriteStory may be absent, as in the guarded uses further down.
        BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean favoriteStory = dayBean.getFavoriteStory();
        if (favoriteStory != null) {
            storyBean = new StoryBean();
            storyBean.setStoryname(favoriteStory.getStoryName());
            storyBean.setStoryid(favoriteStory.getStoryId());
            storyBean.setAblumId(favoriteStory.getContentId());
            storyBean.setFeetype(favoriteStory.getFeeType());
            CommonProductsBean product = new CommonProductsBean();
            product.setProductid(favoriteStory.getProductId());
            storyBean.setProduct(product);
        }
        shareAction = new ShareAction(getActivity());
        contentView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(contentView, View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(emptyView, View.GONE);
        ivBabyAvatar.setLoginBigIcon(false);

        String achieveDesc = null;

        String babyName = user.getNickname();
        tvBabyName.setText(babyName);
        // Bought membership shows the crown: the coloured tag while it is still available, the
        // grey tag once expired; no purchase hides it.
        if (MemberUtils.isMemberBuyed()) {
            //是vip
            ivVipStatus.setVisibility(View.VISIBLE);
            if (MemberUtils.isMemberAvailable()) {
                //vip没有过期
                ivVipStatus.setImageResource(R.drawable.tag_vip);
            } else {
                //vip过期
                ivVipStatus.setImageResource(R.drawable.member_open_tag_vip_gray);
            }
        } else {
            //不是vip
            ivVipStatus.setVisibility(View.GONE);
        }
        // The "vip" word next to the crown follows its visibility, and the nickname and crown only
        // become clickable (to the member centre) when the crown is shown.
        contentView.findViewById(R.id.tv_baby_achi_vip_word).setVisibility(ivVipStatus.getVisibility());
        if (ivVipStatus.getVisibility() == View.VISIBLE) {
            tvBabyName.setOnClickListener(this);
            ivVipStatus.setOnClickListener(this);
        }

        // Yesterday's report hides the login-day counter, since it only makes sense over several
        // days; the 7- and 30-day reports show it.
        switch (dateType) {
            case "date_type_yesterday": {
                achieveDesc = "昨日听故事报告";
                llLoginCount.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llLoginCount, View.GONE);
                break;
            }
            case "date_type_recently_seven_days": {
                achieveDesc = "最近7日听故事报告";
                llLoginCount.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llLoginCount, View.VISIBLE);
                break;
            }
            case "date_last_month": {
                achieveDesc = "最近30日听故事报告";
                llLoginCount.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llLoginCount, View.VISIBLE);
                break;
            }
            default:
                break;
        }
        tvAchieveDesc.setText(achieveDesc);
        tvLoggedDays.setText(String.valueOf(dayBean.getLoginDays()));
        // Listen minutes are truncated to int before formatting.
        tvListenedStoryDuration.setText(CommonUtils.countFormatInEn((int) dayBean.getListenMinutes()));
        tvListenedStoryCount.setText(String.valueOf(dayBean.getListenStoryCount()));
        if (dayBean.getFavoriteStory() != null) {
            shareAction.withText(dayBean.getFavoriteStory().getStoryName());
            tvBabyFavStoryName.setText(dayBean.getFavoriteStory().getStoryName());
            tvBabyFavStorySubTitle.setText(dayBean.getFavoriteStory().getSubHead());
            loadFavStoryIcon(dayBean.getFavoriteStory().getCoverUrl());
            // The prefix is 8 characters plus a space, so the count starts at index 9. With a
            // formatted count "12", length1 = 11: 0–8 gets 13sp, 9–11 ("12") gets 20sp bold dark
            // grey, and 11 to the end (" 次") gets 13sp light grey; the space at 8 stays unstyled.
            String str1 = "这个故事累计收听 " + CommonUtils.countFormatInEn(dayBean.getFavoriteStory().getListenCount()) + " 次";
            final SpannableString ss1 = new SpannableString(str1);
            ss1.setSpan(new AbsoluteSizeSpan(13, true), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int length1 = CommonUtils.countFormatInEn(dayBean.getFavoriteStory().getListenCount()).length() + 9;
            ss1.setSpan(new AbsoluteSizeSpan(20, true), 9, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 9, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4a4a4a)), 9, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new AbsoluteSizeSpan(13, true), length1, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9b9b9b)), length1, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFavListenedCount.setText(ss1);
        }

        // Tags are sorted in place by their own ordering, which also reorders the list inside
        // dayBean. The first eight go into the eight labels in order, extra tags are ignored, and
        // labels with no tag keep their layout text.
        List<BabyAchiDetailBean.AchieveBean.DayBean.TagsBean> tags = dayBean.getTags();
        if (tags != null && !tags.isEmpty()) {
            Collections.sort(tags);
            try {
                if (tags.size() > 0) {
                    tvBabyAbility1.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(0).getTagName()));
                }
                if (tags.size() > 1) {
                    tvBabyAbility2.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(1).getTagName()));
                }
                if (tags.size() > 2) {
                    tvBabyAbility3.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(2).getTagName()));
                }
                if (tags.size() > 3) {
                    tvBabyAbility4.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(3).getTagName()));
                }
                if (tags.size() > 4) {
                    tvBabyAbility5.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(4).getTagName()));
                }
                if (tags.size() > 5) {
                    tvBabyAbility6.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(5).getTagName()));
                }
                if (tags.size() > 6) {
                    tvBabyAbility7.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(6).getTagName()));
                }
                if (tags.size() > 7) {
                    tvBabyAbility8.setText(BabyAchievementUtils.handleAbilityTagName(tags.get(7).getTagName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A ratio such as "75%" splits to "75", which is at least 60, so the styled comparison
        // sentence is shown; "45%" shows the fixed slogan instead. A null or non-numeric ratio
        // throws, is caught, and leaves the view unchanged.
        String ratio = dayBean.getRatio();
        try {
            String[] ss = ratio.split("%");
            if (ss.length > 0) {
                if (Integer.parseInt(ss[0]) < 60) {
                    tvBeyondBaby.setText("听小熊故事，享幸福童年");
                } else {
                    String str2 = "比 " + dayBean.getRatio() + " 的小朋友获得了更多快乐成长";
                    final SpannableString ss2 = new SpannableString(str2);
                    // E.g. "比 75% …": index 0 is "比", index 1 the space, and the ratio text runs
                    // from 2 to 2 plus its length.
                    int ratioEnd = 2 + ratio.length();
                    // Only the leading "比" is set to 13sp; the space after it is left unstyled.
                    ss2.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss2.setSpan(new AbsoluteSizeSpan(16, true), 2, ratioEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss2.setSpan(new StyleSpan(Typeface.BOLD), 2, ratioEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss2.setSpan(new AbsoluteSizeSpan(13, true), ratioEnd, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvBeyondBaby.setText(ss2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the favourite story cover and uses its final-image callback to start the share
     * pipeline: QR code for storyBean, then the pre-rendered share image. A failed load does
     * nothing, so no image is built in advance; a later share or download click then renders one
     * on demand.
     */
    private void loadFavStoryIcon(String url) {
        // Non-GIF URLs get the image-processing suffix that asks the server for WebP; GIF and
        // empty URLs are passed through unchanged.
        if (!TextUtils.isEmpty(url) && !url.endsWith(".gif")) {
            url = url + "?x-oss-process=image/format,webp";
        }
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // The load can finish after the fragment has left its activity; stopping here
                // avoids building bitmaps for views that are gone.
                if (isDetach) {
                    return;
                }
                new BabyAchievementUtils().createQrCode(storyBean, new BabyAchievementUtils.OnQrCodeCreateFinishCallback() {
                    @Override
                    public void onCreated(Bitmap bitmap) {
                        ivQrCode.setImageBitmap(bitmap);
                        createShareImage(new BitmapCreateCallback() {
                            @Override
                            public void onCreated(Bitmap b) {
                                shareBitmap = b;
                            }
                        });
                    }
                });
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(url)
                .build();

        ivFavStoryIcon.setController(draweeController);
    }

    /**
     * Returns the cached image at once when one exists. Otherwise it shows the QR footer and sets
     * its title, then waits for the next layout pass, so the measured size includes the footer.
     * That pass draws mainView into an ARGB_4444 bitmap, hides the footer again and delivers the
     * result. The listener removes itself first, so it runs only once.
     */
    private void createShareImage(BitmapCreateCallback bitmapCreateCallback) {
        if (isDetach) {
            return;
        }
        if (shareBitmap != null) {
            LogUtil.e("createShareImage shareBitmap != null 直接返回");
            bitmapCreateCallback.onCreated(shareBitmap);
            return;
        }
        qrCodeLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(qrCodeLayout, View.VISIBLE);
        if (dayBean != null && dayBean.getFavoriteStory() != null)
            tvBookName.setText(KaishuApplication.getContext().getResources().getString(R.string.baby_achi_qrcode_name, dayBean.getFavoriteStory().getStoryName()));
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e("mainView.getViewTreeObserver().addOnGlobalLayoutListener onGlobalLayout");
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                shareBitmap = Bitmap.createBitmap(mainView.getMeasuredWidth(), mainView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(shareBitmap);
                // Shifts the canvas by the view's scroll offset so that the drawing starts at the
                // view's own top-left rather than its current scroll position.
                canvas.translate(-mainView.getScrollX(), -mainView.getScrollY());
                mainView.draw(canvas);
                qrCodeLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(qrCodeLayout, View.GONE);
                if (bitmapCreateCallback != null)
                    bitmapCreateCallback.onCreated(shareBitmap);
            }
        });
    }

    /**
     * Shares the bitmap straight to the given platform with no picker dialog, using the favourite
     * story name (null if there is none) and a layer JSON with only layer_name.
     */
    private void shareImage(SHARE_MEDIA platform, Bitmap bitmap) {
        String storyName = null;
        if (dayBean.getFavoriteStory() != null) storyName = dayBean.getFavoriteStory().getStoryName();
        String layerJson = layer_baby_achi_share("achieve", "");
        UMImage image = new UMImage(getActivity(), bitmap);
        CommonShareCleanUtils.shareDirectImageWithoutDialog(getActivity(), mPageCode, image, storyName, layerJson, platform);
    }

    /**
     * Builds the analytics JSON: ("achieve", "") gives {"layer_name":"achieve"}, while ("achieve",
     * "微信朋友") also adds "share_to"; an empty or null channel is left out.
     */
    private String layer_baby_achi_share(String layer_name, String share_to) {
        JsonObject props = new JsonObject();
        props.addProperty("layer_name", layer_name);
        if (!TextUtils.isEmpty(share_to))
            props.addProperty("share_to", share_to);
        return props.toString();
    }

    /**
     * Factory that stores the date type and report bean under the keys initView reads back, so
     * they are available when the fragment is rebuilt from its arguments.
     */
    public static BabyAchievementFragment getInstance(String dateType, BabyAchiDetailBean.AchieveBean.DayBean dayBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_date_type", dateType);
        bundle.putSerializable("key_day_bean", dayBean);
        BabyAchievementFragment fragment = new BabyAchievementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Logs a successful share under channelName, which the click handler sets before sharing.
        AnalysisBehaviorPointRecoder.layer_baby_achi_share(mPageCode, "share_success", "achieve", channelName);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Logs a cancelled share under the same channel field.
        AnalysisBehaviorPointRecoder.layer_baby_achi_share(mPageCode, "share_cancel", "achieve", channelName);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.iv_fragment_baby_achieve_share_download) {
            // Saving needs write permission on external storage; only after it is granted is the
            // image rendered or reused, logged as a download and written to the gallery under a
            // generated file name.
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    createShareImage(new BitmapCreateCallback() {
                        @Override
                        public void onCreated(Bitmap b) {
                            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("download");
                            String fileName = FileUtils.generateBabyAchiImageFileName(getActivity());
                            BitmapUtil.saveImageToGallery(getActivity(), b, fileName);
                        }
                    });
                }
            }, null, null, "android.permission.WRITE_EXTERNAL_STORAGE");


        } else if (i == R.id.iv_fragment_baby_achieve_share_wechat) {
            // Both WeChat targets first check that WeChat is installed and show a tip instead of
            // building an image if it is not.
            if (!AppUtils.isWeixinAvilible()) {
                ToastUtil.tipInstallWechat();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            createShareImage(new BitmapCreateCallback() {
                @Override
                public void onCreated(Bitmap b) {
                    // channelName is set before shareImage so that the result callbacks report the
                    // right channel, and the channel event is logged with the same JSON shape as
                    // shareImage uses.
                    channelName = "微信朋友";
                    shareImage(SHARE_MEDIA.WEIXIN, b);
                    String layerJson = layer_baby_achi_share("achieve", channelName);
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, layerJson);
                }
            });


        } else if (i == R.id.iv_fragment_baby_achieve_share_wechat_circle) {
            if (!AppUtils.isWeixinAvilible()) {
                ToastUtil.tipInstallWechat();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            createShareImage(new BitmapCreateCallback() {
                @Override
                public void onCreated(Bitmap b) {
                    channelName = "微信朋友圈";
                    shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, b);
                    String layerJson = layer_baby_achi_share("achieve", channelName);
                    AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, layerJson);
                }
            });
        } else if (i == R.id.iv_baby_achi_vip_status) {
            // Crown and nickname both lead to the member centre and differ only in the analytics
            // label.
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("crown");
            KsRouterHelper.memberCenter();

        } else if (i == R.id.tv_baby_achieve_babyname) {
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("nickname");
            KsRouterHelper.memberCenter();

        } else if (i == R.id.tv_havealook_my_little_rome) {
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("go_to_house");
            // Logs the click and starts the poetry game with the value 4 passed as-is.
            GameDataHelper.getInstance().startPoetryGame(getActivity(), 4);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marks the fragment as detached for the async callbacks that check isDetach.
        isDetach = true;
    }
}
