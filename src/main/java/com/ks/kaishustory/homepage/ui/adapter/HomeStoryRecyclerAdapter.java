/*
 * Builds the rows of one home-page tab as a multi-type RecyclerView list. The constructor maps
 * numeric item types to layouts. convert routes each StoryCustomShowItem by its view type to a
 * builder method, which fills the row and stores the bound object as a view tag. innerItemListner
 * later reads those tags to send child clicks and row clicks to players, screens and analytics
 * events. Fields shared across rows carry state between binding and clicks. The map of nested
 * horizontal lists lets notifyItemChangeBuyed refresh single cells, three refresh flags gate the
 * knowledge banners, and fmmode plus mFmView tie the radio row to its play button.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.RecyclerViewNoBugGridLayoutManager;
import com.ks.kaishustory.adapter.hometab.HomeMyBuyListAdapter;
import com.ks.kaishustory.adapter.hometab.HomeVipListAdapterSmall;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.EcProduct;
import com.ks.kaishustory.bean.GroupUpCenterLayout;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MallProduct;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.TagJumpBean;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.event.ChangeMaintabNewUserGiftDialogEvent;
import com.ks.kaishustory.event.MainSubChannelSelectEvent;
import com.ks.kaishustory.event.MainTabAddAnimEvent;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.feed.OnFeedShowCallBack;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.homepage.service.HomeStoryService;
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.AllSpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.AllVipProductActivity;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.BroadcastingStationActivity;
import com.ks.kaishustory.homepage.ui.activity.CoaxSleepTipActivity;
import com.ks.kaishustory.homepage.ui.activity.LatestAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.LayoutStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.MorningCallTipActivity;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.ui.fragment.HomeChildBaseFragment;
import com.ks.kaishustory.homepage.ui.fragment.HomeStoryFragment;
import com.ks.kaishustory.homepage.utils.BroadcastStationDataUtils;
import com.ks.kaishustory.homepage.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog;
import com.ks.kaishustory.homepage.widgets.stacklayout.StackLayout;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseBannerAdapter;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.XZSBannerNewUserView;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.XZSBannerOldUserView;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.XZSBannerView;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.TagsView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ksutils.ListUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements XZSItemClickListener so that the knowledge banner adapters created in the dealWith
 * methods can call back into onXZSItemClick. Most builders are private and reached only through
 * convert, so the item type registered in the constructor alone decides which builder runs for a
 * row.
 */
public class HomeStoryRecyclerAdapter extends HomeStoryBaseAdapter<StoryCustomShowItem, BaseViewHolder> implements BaseBannerAdapter.XZSItemClickListener {
    /**
     * Scratch references that several builders reassign each time they bind, so they only ever
     * point at views of the most recently bound row and must not be read to reach a particular row
     * later.
     */
    private SimpleDraweeView main_img;
    private TextView st_title;
    private TextView st_subtitle;

    /**
     * Banner views captured from the last bound knowledge row of each kind. startXZSAnimation and
     * stopXZSAnimation act only on mXZHBannerView, the one set by dealWithZXS4ItemClick.
     */
    private XZSBannerView mXZHBannerView;
    private XZSBannerNewUserView mXZSBannerNewUserView;
    private XZSBannerOldUserView xzsBannerOldUserView;
    /**
     * Assigned in setupBannerView and also read by the global-layout listener installed there,
     * which needs the field to still hold the same banner when the first layout pass arrives.
     */
    private ConvenientBanner layerConvenientBanner;
    private SimpleDraweeView playcontrol_XZS_new_user;
    private SimpleDraweeView playcontrol_XZS_old_user;
    /**
     * Color text supplied through setBannerHeaderBg; setBannerUi paints it behind the banner only
     * for the row at adapter position 0 and only when it parses as a color.
     */
    private String mBannerHeaderBg;

    /**
     * Scratch views for buildUI, overwritten on every bind like the fields above.
     */
    private ImageView tv_flag;
    private TextView tv_count;
    private TextView tv_lastdesc;
    private View iv_toright;
    private ImageView iv_play;
    /**
     * Keyed by the contentid of the first StoryLayoutItem of a horizontal row, pointing at that
     * row's nested RecyclerView. The builders write it on each bind and notifyItemChangeBuyed
     * reads it to refresh one nested cell. Two rows whose first item has the same contentid share
     * one key, and the row bound later replaces the earlier entry.
     */
    private Map<Integer, RecyclerView> map = new HashMap<>();   //专辑，新知识卡片   都是横向列表，使用这个map来找出刷新的holder
    /**
     * All three start true. Each knowledge builder replaces its banner adapter's data only while
     * its flag is true and clears the flag once it has data. setRefresh re-arms all three
     * together, so new data reaches an existing banner only after a refresh request.
     */
    private boolean mRefresh = true;
    private boolean mRefreshOld = true;
    private boolean mRefreshNew = true;
    /**
     * Holds the More text view of the last title row that was bound with showmore equal to 1.
     * homeAllTitleLayout applies the configured content title color to it after
     * showHomeTitleLayoutMoreInfo has run.
     */
    private TextView tvMore;

    /**
     * homeAllTitleLayout shows a countdown only when the row's showCountdown equals this value
     * exactly.
     */
    String SHOW_COUNTDOWN_SUCCESS_FLAG = "1";

    private ExposureDataManager instance;

    /**
     * Copied from the last bound radio row in homeFMLayout. The play-icon click uses it to pick a
     * first-time tip screen, and fmPointPlay maps it to the radio_type analytics value.
     */
    private int fmmode;

    /**
     * Created only when the stack layout has no adapter yet, then set on that layout and given the
     * row's album list.
     */
    private HomeStackAdapter homeStackAdapter;

    /**
     * Passed to setPlayTag for every video row, so the players in this list share one play tag
     * while setPlayPosition tells them apart.
     */
    public static final String PLAYTAG = "HomeStoryList";
    public final static long ADD_MORE_TIME = 1000L;
    /**
     * Public and set true by every horizontal-list builder. The shared scroll listener clears it
     * on the first onScrolled it sees and reports visible views once. Because all nested lists
     * share the flag, one scroll in any list consumes it.
     */
    public boolean isFirstVisible = true;
    /**
     * The play-icon view from the most recent radio click. playBoradcastStory reads the StoryBean
     * tag from it and uses its screen position for the tab animation.
     */
    private View mFmView;

    /**
     * The owning fragment supplies the tab name, receives visible-view reports from nested lists,
     * and, cast to HomeStoryFragment, handles group-center and new-user-close actions.
     */
    private final HomeChildBaseFragment homeChildBaseFragment;
    private final int mLayoutGroupId;
    private final LayoutGroupBean.GroupConfig mLayoutGroupConfig;
    private OnItemVideoPreparedListener onVideoPrepareListener;
    private OnFeedShowCallBack onFeedShowCallBack;

    /**
     * Calls super with null so the list starts with no rows; rows come in later through the base
     * adapter's data methods. Each addItemType pairs a numeric type with a layout. Several types
     * share a layout: 20023, 20025 and 20026 share the new-user layer, and 20007, 10004, 10005,
     * 20012 and 20019 share the recommend-list layout. convert tells them apart by type alone.
     */
    public HomeStoryRecyclerAdapter(HomeChildBaseFragment homeChildBaseFragment, int layoutGroupId, LayoutGroupBean.GroupConfig groupConfig, OnItemVideoPreparedListener onVideoPrepareListener) {
        super(null);
        this.homeChildBaseFragment = homeChildBaseFragment;
        this.mLayoutGroupId = layoutGroupId;
        this.mLayoutGroupConfig = groupConfig;
        this.onVideoPrepareListener = onVideoPrepareListener;
        addItemType(20000, R.layout.item_home_storyablum_recommend_title);
        addItemType(20001, R.layout.item_home_storyablum_recommend_adver);
        addItemType(20023, R.layout.item_home_new_user_layer);
        addItemType(20025, R.layout.item_home_new_user_layer);
        addItemType(20026, R.layout.item_home_new_user_layer);
        addItemType(20024, R.layout.item_home_storyablum_recommend_groupup_center);
        addItemType(20005, R.layout.item_home_storyablum_fm);
        addItemType(10000, R.layout.item_home_storyablum_recommend);
        addItemType(10001, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(10002, R.layout.item_home_storyablum_recommend_ratio994541);
        addItemType(20006, R.layout.item_home_lc_tag);
        addItemType(2009, R.layout.item_home_lc_tag_2);
        addItemType(20007, R.layout.item_home_storyablum_recommend_list);
        addItemType(20008, R.layout.item_story_training_stress);
        addItemType(10004, R.layout.item_home_storyablum_recommend_list);
        addItemType(10005, R.layout.item_home_storyablum_recommend_list);
        addItemType(10007, R.layout.item_home_storyablum_recommen_knowledge);   //小知识
        addItemType(10008, R.layout.item_home_storyablum_recommen_knowledge_old_user);
        addItemType(10009, R.layout.item_home_storyablum_recommen_knowledge_new_user);
        addItemType(10010, R.layout.item_home_storyablum_hope_listen_and_listening);
        addItemType(10011, R.layout.item_home_storyablum_ecommerce);      //电商组件
        addItemType(20012, R.layout.item_home_storyablum_recommend_list);
        addItemType(20013, R.layout.item_home_happly_language);   //欢乐语言
        addItemType(20017, R.layout.item_home_free_story_more);
        addItemType(20018, R.layout.item_home_special_recommend);
        addItemType(20019, R.layout.item_home_storyablum_recommend_list);
        addItemType(10012, R.layout.item_item_home_ecommerce);      //1行两个电商组件
        addItemType(20020, R.layout.item_item_home_vercial_camp);
        addItemType(20021, R.layout.item_story_tag_banner);
    }


    /**
     * Every analytics JSON in this class sends this value as tab_name; with no fragment it sends
     * the placeholder "-".
     */
    public String getGroupName() {
        if (homeChildBaseFragment != null) {
            return homeChildBaseFragment.getmGroupName();
        } else {
            return "-";
        }
    }

    /**
     * Returns mContext from the base adapter. Several click paths cast it to Activity or
     * KSAbstractActivity, so the adapter must be built within such an activity for those paths.
     */
    private Context getContext() {
        return mContext;
    }

    /**
     * Exposes the click router defined near the end of the class, so whatever wires clicks for
     * this adapter sends child and row clicks through one handler.
     */
    @Override
    public BaseAdapterOnItemClickListener getInnerItemListner() {
        return innerItemListner;
    }


    /**
     * Runs delayInitTask before binding so the first bound row can schedule the one-time feed-show
     * callback. The switch then calls exactly one builder for each registered type. A view type
     * not listed here gets no binding at all and keeps whatever a recycled view last showed.
     */
    @Override
    protected void convert(final BaseViewHolder helper, StoryCustomShowItem item, int position) {
        delayInitTask(helper);
        switch (helper.getItemViewType()) {
            case 20006:
            case 2009:
                homeAllCategoryLayout(helper, item, position);
                break;
            case 20000:
                homeAllTitleLayout(helper, item);
                break;
            case 10005:
                homeHorScrollLayout(helper, item);
                break;
            case 10004:
                homeOneRowAndThreePictureLayout(helper, item);
                break;
            case 20001:
                homeAdverLayout(helper, item);
                break;
            case 20005:
                homeFMLayout(helper, item);
                break;
            case 20024:
                homeGroupUpCenter(helper, item);
                break;
            case 20025:
            case 20026:
                homeSevenNewUserLayoutAndToSign(helper, item);
                break;
            case 20023:
                homeNewUserLayout(helper, item);
                break;
            case 20018: //专题布局
                homeSpecialLayout(helper, item);
                break;
            case 10000:
            case 10001:
            case 10002:
                buildUI(helper, item);
                break;
            case 20021: //banner
                setBannerUi(helper, item, position);
                break;
            case 10011:
                homeEcommerceLayout(helper, item);
                break;
            case 10012://一行两个电商
                setEcommerceOneLineTwo(helper, item);
                break;
            case 20012: //排行榜
                homeRankListLayout(helper, item);
                break;
            case 20013: //欢乐语言
                homeHapplyLanguage(helper, item);
                break;
            case 20017:
                // This row has only a More control. The item is stored as its tag so the More
                // branch of onItemChildClick can cast the tag back to StoryCustomShowItem.
                helper.addOnClickListener(R.id.view_more);
                helper.getView(R.id.view_more).setTag(item);
                break;
            case 20007:
                homePopularClassicLayout(helper, item);
                break;
            case 20008:
                buildUI_CampStress(helper, item, position);
                break;
            case 10010:
                homeHopeAndListenLayout(helper, item);
                break;
            case 20020:
                homeVersialCampLayout(helper, item);
                break;
            case 20019:
                homeHotStoryUpdateLayout(helper, item);
                break;
            case 10007: //小知识
                homeXZSLayout(helper, item);
                break;
            case 10009:
                homeNewXZSLayout(helper, item);
                break;
            case 10008:
                homeOldXZSLayout(helper, item);
                break;
        }

    }

    /**
     * 首次绘制前回调 onFeedShow，只执行一次
     */
    private void delayInitTask(BaseViewHolder holder) {
        // KaishuApplication.hasDelayLoadFlag is a static flag, so the pre-draw hook is installed
        // at most once per process, not once per adapter. Any adapter created after the first bind
        // never fires onFeedShow. The callback must be set through setOnFeedShowCallBack before
        // the first bind, because the flag is consumed even when no callback exists.
        if (!KaishuApplication.hasDelayLoadFlag) {
            KaishuApplication.hasDelayLoadFlag = true;
            holder.getConvertView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself before doing anything else, so it runs on one
                    // pre-draw pass only.
                    holder.getConvertView().getViewTreeObserver().removeOnPreDrawListener(this);
                    if (onFeedShowCallBack != null) {
                        onFeedShowCallBack.onFeedShow();
                    }
                    // Returning false from onPreDraw cancels this drawing pass, so the first frame
                    // of the list is drawn on the next pass, after onFeedShow has run.
                    return false;
                }


            });
        }
    }

    /**
     * Chooses one of two cards from autoImage. With 0, the fl1 card shows a plain image with the
     * same close and click rules as homeAdverLayout. With any other value, the fl2 card shows
     * progress from babyPlanStudyImage, and a missing babyPlanStudyImage stops binding with only
     * the card switch done.
     */
    private void homeGroupUpCenter(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null || item.adver == null) {
            return;
        }
        View fl1 = helper.getView(R.id.fl1);
        CardView fl2 = (CardView) helper.getView(R.id.fl2);
        StoryLayoutAdver layoutadver = item.adver;
        // Only the two containers toggle visibility, and each branch sets both, so a recycled view
        // switching kind shows exactly one card.
        if (layoutadver.autoImage == 0) {
            fl1.setVisibility(View.VISIBLE);
            fl2.setVisibility(View.GONE);
            SimpleDraweeView mainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
            View iv_close = helper.getView(R.id.iv_close_ad);
            ImagesUtils.bindFresco(mainImg, item.adver.coverurl);
            if (item.adver.allowclose == 0) {
                iv_close.setTag(null);
                iv_close.setVisibility(View.GONE);
            } else {
                iv_close.setTag(item);
                iv_close.setVisibility(View.VISIBLE);
            }
            // Clearing the row tag leaves onClickSimpleItem with a null tag, which matches none of
            // its branches. This happens only for a non-clickable ad on type 20001; rows of type
            // 20024 keep the adver tag.
            if (item.adver.allowclick == 0 && item.getItemType() == 20001) {
                helper.itemView.setTag(null);
            } else {
                helper.itemView.setTag(item.adver);
            }
            helper.addOnClickListener(R.id.iv_close_ad);
        } else {
            fl1.setVisibility(View.GONE);
            fl2.setVisibility(View.VISIBLE);
            GroupUpCenterLayout centerLayout = layoutadver.babyPlanStudyImage;
            if (centerLayout == null) {
                return;
            }
            TextView tv_subtitle = (TextView) helper.getView(R.id.tv_subtitle);
            tv_subtitle.setText(centerLayout.desc);
            // A server color that Color.parseColor rejects throws, and the catch leaves the
            // layout's default colors in place. If the first color fails, the card background
            // keeps its default too.
            try {
                tv_subtitle.setTextColor(Color.parseColor(centerLayout.planTitleColor));
                fl2.setCardBackgroundColor(Color.parseColor(centerLayout.layoutBackColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tv_achievement = (TextView) helper.getView(R.id.tv_achievement);
            tv_achievement.setText(centerLayout.medalName);
            TextView tv_current_progress = (TextView) helper.getView(R.id.tv_current_progress);
            TextView tv_total_progress = (TextView) helper.getView(R.id.tv_total_progress);
            // Progress uses listened and total minutes directly. For example, 30 of 120 shows "30"
            // next to "/120分钟" and sets the SeekBar to max 120 with progress 30.
            int current = centerLayout.actualListenTime;
            int total = centerLayout.totalTime;
            tv_current_progress.setText(current + "");
            tv_total_progress.setText("/" + total + "分钟");
            SeekBar progress = (SeekBar) helper.getView(R.id.progress);
            progress.setMax(total);
            progress.setProgress(current);
            // An empty album list returns before the tags at the end, so the row then has no click
            // or exposure tag from this bind.
            List<CommonProductsBean> list = centerLayout.sysAblums;
            if (ListUtils.isEmpty(list)) {
                return;
            }
            StackLayout stackLayout = (StackLayout) helper.getView(R.id.stacklayout);
            // Creates a stack adapter only for a layout that has none, then always reassigns
            // homeStackAdapter, replaces its data and asks the layout to redraw.
            if (stackLayout.getAdapter() == null) {
                homeStackAdapter = new HomeStackAdapter();
            }
            stackLayout.setAdapter(homeStackAdapter);
            stackLayout.getAdapter().setData(list);
            stackLayout.notifyDataChanged();
        }
        // Reached only when neither branch returned early. The adver becomes the click tag and the
        // whole item becomes the exposure tag read under layout_group_exposure.
        helper.itemView.setTag(item.adver);
        helper.itemView.setTag(R.id.layout_group_exposure, item);
    }


    /**
     * Binds types 20025 and 20026, which both draw from the first StoryLayoutItem. Rows without
     * layout items are skipped entirely, leaving a recycled view as it was.
     */
    private void homeSevenNewUserLayoutAndToSign(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        if (item.storyLayoutItems == null || item.storyLayoutItems.size() == 0) {
            return;
        }
        SimpleDraweeView mainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
        // Only the first layout item's adver image is used. That adver must be non-null here,
        // since its imgurl is read without a check.
        StoryLayoutItem storyItem = item.storyLayoutItems.get(0);
        View iv_close = helper.getView(R.id.iv_close_ad);
        ImagesUtils.bindFresco(mainImg, storyItem.adver.imgurl);
        // The close button is hidden only when the row's own adver exists and forbids closing. A
        // missing row adver leaves closing allowed, with the item as the close tag.
        if (item.adver != null && item.adver.allowclose == 0) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setTag(item);
            iv_close.setVisibility(View.VISIBLE);
        }

        // Logs an ad-show event on every bind, including rebinds while scrolling. The position
        // comes from getData().indexOf, so it is the index in this adapter's data, not the
        // layoutIndex other events use.
        AnalysisBehaviorPointRecoder.home_ad_show(getSignInLayoutJsonText(item, getData().indexOf(item)));
        // The whole item is the row tag, so a tap goes to the StoryCustomShowItem branch of
        // onClickSimpleItem, which tells 20025 from 20026 by item type.
        helper.itemView.setTag(item);
        helper.addOnClickListener(R.id.iv_close_ad);
    }


    /**
     * 新用户
     *
     * @param helper
     */
    private void homeNewUserLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        // Binds the new-user gift row of type 20023 from item.adver. A row without an adver is
        // skipped before any view is touched.
        if (helper == null || item == null || item.adver == null) {
            return;
        }
        SimpleDraweeView mainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
        TextView tv_new_user_title = (TextView) helper.getView(R.id.tv_new_user_title);
        TextView tv_new_user_subtitle = (TextView) helper.getView(R.id.tv_new_user_subtitle);
        View iv_close = helper.getView(R.id.iv_close_ad);
        ImagesUtils.bindFresco(mainImg, item.adver.coverurl);

        // status is set to a fixed "-1" while the texts are built and replaced with state near the
        // end of the method, before the show event is logged.
        item.adver.status = "-1";

        // States "1" and "6" hide both texts; any other state, including null, shows them.
        if ("1".equals(item.adver.state) || "6".equals(item.adver.state)) {
            tv_new_user_title.setVisibility(View.GONE);
            tv_new_user_subtitle.setVisibility(View.GONE);
        } else {
            tv_new_user_title.setVisibility(View.VISIBLE);
            tv_new_user_subtitle.setVisibility(View.VISIBLE);
            int packtype = item.adver.packtype;
            String title = item.adver.title;
            String desc = item.adver.desc;
            if (!TextUtils.isEmpty(title)) {
                tv_new_user_title.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                tv_new_user_subtitle.setText(desc);
            }
            // Enlarges the first place where the remaining-day number appears in the title. For
            // example, with surplusday 7 and the title "Only 7 days left", indexOf finds "7" at 5
            // and the span covers 5 to 6 at 23 dip. A title without that number keeps normal size,
            // since start is -1.
            if (packtype == 1 || item.adver.surplusday > 0) {
                SpannableString spannableString = new SpannableString(title);
                int start = title.indexOf(String.valueOf(item.adver.surplusday));
                if (start != -1) {
                    try {
                        // Because the span is set inside try, a failure here still leaves the
                        // unstyled SpannableString to be set as the title on the next line.
                        spannableString.setSpan(new AbsoluteSizeSpan(23, true), start, start + String.valueOf(item.adver.surplusday).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tv_new_user_title.setText(spannableString);
            }
        }

        // The close button gets the item as its tag only when shown. onItemChildClick reads that
        // tag and ignores a null tag.
        if (item.adver.allowclose == 0) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setTag(item);
            iv_close.setVisibility(View.VISIBLE);
        }
        // Restoring status from state before logging makes getAdverJsonText report the server
        // state rather than the placeholder set above.
        item.adver.status = item.adver.state;

        // Logs a show event on every bind, and the item becomes the row tag for the new-user
        // branch of onClickSimpleItem.
        AnalysisBehaviorPointRecoder.home_ad_show(getAdverJsonText(item.adver));
        helper.itemView.setTag(item);
        helper.addOnClickListener(R.id.iv_close_ad);
    }

    /**
     * Binds one cell of a two-column commerce grid. Product data comes from the listen item's
     * EcProduct first, or its MallProduct second; with neither, both prices read 0.
     */
    private void setEcommerceOneLineTwo(BaseViewHolder helper, StoryCustomShowItem item) {
        double price;
        double sourcePrice;
        if (item == null) {
            return;
        }
        StoryLayoutItem storyLayoutItem = item.listenItem;
        // The product object, not the row item, is the row tag, so a tap reaches the EcProduct or
        // MallProduct branch of onClickSimpleItem. With neither product the row keeps whatever tag
        // it had before.
        if (storyLayoutItem != null && storyLayoutItem.ecProduct != null) {
            EcProduct ecProduct = storyLayoutItem.ecProduct;
            helper.itemView.setTag(ecProduct);
            // Copying the layout title into the product lets the EcProduct click branch log the
            // product by this title.
            ecProduct.title = storyLayoutItem.title;
            price = ecProduct.ecMemberPrice;
            sourcePrice = ecProduct.ecOldPrice;
        } else if (storyLayoutItem != null && storyLayoutItem.mallProduct != null) {
            MallProduct mallProduct = storyLayoutItem.mallProduct;
            helper.itemView.setTag(mallProduct);
            price = mallProduct.memberPrice;
            sourcePrice = mallProduct.salePrice;
        } else {
            sourcePrice = 0.00;
            price = 0.00;
        }

        // Gives the outer edges 15 dp and the inner edge 7.5 dp, so two neighbouring cells leave a
        // 15 dp gap between them. bRightMargin marks the right-column cell. The cast assumes this
        // list is laid out by a GridLayoutManager.
        if (item.bRightMargin) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = ScreenUtil.dp2px(7.5f);
            params.rightMargin = ScreenUtil.dp2px(15f);
            params.topMargin = ScreenUtil.dp2px(15f);
            params.bottomMargin = ScreenUtil.dp2px(15f);
            helper.getConvertView().setLayoutParams(params);
        } else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            params.leftMargin = ScreenUtil.dp2px(15f);
            params.rightMargin = ScreenUtil.dp2px(7.5f);
            params.topMargin = ScreenUtil.dp2px(15f);
            params.bottomMargin = ScreenUtil.dp2px(15f);
            helper.getConvertView().setLayoutParams(params);
        }

        SimpleDraweeView sd_member_center_commerce_icon = (SimpleDraweeView) helper.getView(R.id.sd_member_center_commerce_icon);
        ImagesUtils.bindFresco(sd_member_center_commerce_icon, storyLayoutItem != null ? storyLayoutItem.coverurl : "");

        TextView tv_member_center_commerce_title = (TextView) helper.getView(R.id.tv_member_center_commerce_title);
        tv_member_center_commerce_title.setText(storyLayoutItem != null ? storyLayoutItem.title : "");

        TextView tv_member_center_commerce_vip_price = (TextView) helper.getView(R.id.tv_member_center_commerce_vip_price);
        // The member price is formatted by StringUtils.doubleToString and wrapped in a fixed
        // label. With no product the label shows 0.
        tv_member_center_commerce_vip_price.setText("会员价" + StringUtils.doubleToString(price) + "元");

        if (null != mLayoutGroupConfig) {
            try {
                String mallVipPriceColor = mLayoutGroupConfig.getMallVipPriceColor();
                // The group color is applied only when it starts with "#". Anything else keeps the
                // layout color, and a value Color.parseColor still rejects is caught.
                if (!TextUtils.isEmpty(mallVipPriceColor) && mallVipPriceColor.startsWith("#")) {
                    tv_member_center_commerce_vip_price.setTextColor(Color.parseColor(mallVipPriceColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView tv_member_center_commerce_origin_price = (TextView) helper.getView(R.id.tv_member_center_commerce_origin_price);
        // The shared layout has two original-price views. This two-per-row type always hides the
        // general one and shows the one meant for this grid.
        tv_member_center_commerce_origin_price.setVisibility(View.GONE);

        TextView tv_member_center_commerce_origin_price_just_for_oneline_two = (TextView) helper.getView(R.id.tv_member_center_commerce_origin_price_just_for_oneline_two);
        tv_member_center_commerce_origin_price_just_for_oneline_two.setVisibility(View.VISIBLE);
        tv_member_center_commerce_origin_price_just_for_oneline_two.setText(StringUtils.doubleToString(sourcePrice) + "元");
    }


    /**
     * Fills a horizontal list row, type 10004. Unlike most list builders, it creates a new adapter
     * on every bind, so a rebind resets the nested list's adapter state.
     */
    private void homeOneRowAndThreePictureLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        // Re-arms the one-time visible-view report for the next scroll in a nested list.
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        // The layout manager doubles as a marker that this recycled RecyclerView was already set
        // up. The scroll listener is therefore added only once per view and not on every bind.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);

        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            // Layout 8 uses the purchase adapter, which also receives layout position, title, id,
            // show count and tab data for its own analytics. Every other layout uses the small VIP
            // adapter.
            if (item.layout == 8) {
                HomeMyBuyListAdapter adapter = new HomeMyBuyListAdapter(getContext());
                adapter.setListData(item, item.storyLayoutItems, item.layout, item.layoutIndex, item.title, item.layoutid, item.shownumber, mLayoutGroupId, getGroupName());
                recyclerView.setAdapter(adapter);
            } else {
                HomeVipListAdapterSmall adapter = new HomeVipListAdapterSmall(getContext());
                adapter.setListData(item, item.storyLayoutItems);
                recyclerView.setAdapter(adapter);
            }
            // Registers the nested list under the first item's contentid so notifyItemChangeBuyed
            // can later refresh one cell in it.
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
    }

    /**
     * Same setup as the three-picture row, but the large VIP adapter is created once per recycled
     * view and only its data is replaced on later binds.
     */
    private void homeHorScrollLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        // A recycled view keeps its adapter. The later cast assumes that adapter was made here, so
        // this view must not be shared with another row kind.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeVipListAdapterBig(getContext()));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            ((HomeVipListAdapterBig) recyclerView.getAdapter()).setListData(item, item.storyLayoutItems);
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
    }

    /**
     * Lays out commerce products in a three-column grid. The adapter gets a WeakReference to this
     * adapter and the group config for its price colors.
     */
    private void homeEcommerceLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_ecommerce_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(getContext(), 3));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeEcommerceAdapter(getContext(), new WeakReference<>(this), mLayoutGroupConfig));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            ((HomeEcommerceAdapter) recyclerView.getAdapter()).setListData(item);
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
        // The whole item is the row tag, even though the visible cells live inside the nested
        // grid.
        helper.itemView.setTag(item);
    }

    /**
     * Binds a section title row: an optional label, an optional title, and for layouts 20 and 31
     * an optional countdown. It then sets the More control and logs an ability-show event when a
     * label exists.
     */
    private void homeAllTitleLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        Resources resources = getContext().getResources();
        TextView mTextView = (TextView) helper.getView(R.id.t1);
        TextView tvLabelName = (TextView) helper.getView(R.id.tv_label_name);
        String labelName = item.topLabelName;
        if (TextUtils.isEmpty(labelName)) {
            tvLabelName.setVisibility(View.GONE);
        } else {
            tvLabelName.setVisibility(View.VISIBLE);
            tvLabelName.setText(labelName);
        }
        if (TextUtils.isEmpty(item.title)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(item.title);
        }

        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        TextView txt_title_remain_time = helper.getView(R.id.txt_title_remain_time);
        if (null != txt_title_remain_time) {
            // A countdown needs layout 20 or 31 and showCountdown equal to "1". The isEmpty check
            // is implied by the equals test. Without a countdown view in the layout, this part is
            // skipped.
            if ((item.layout == 20 || item.layout == 31) && !TextUtils.isEmpty(item.showCountdown) && SHOW_COUNTDOWN_SUCCESS_FLAG.equals(item.showCountdown)) {
                txt_title_remain_time.setVisibility(View.VISIBLE);
                setTimerShow(txt_title_remain_time, item);
            } else {
                txt_title_remain_time.setVisibility(View.GONE);
            }
        }
        // When a countdown is visible the title is limited to 6 ems so both fit on one line.
        // Otherwise it gets 20 ems, and setEllipsize above cuts anything longer with an ellipsis.
        if (item.layout == 20 || item.layout == 31) {
            if (null == txt_title_remain_time || txt_title_remain_time.getVisibility() == View.GONE) {
                mTextView.setMaxEms(20);
            } else {
                mTextView.setMaxEms(6);
            }
        } else {
            mTextView.setMaxEms(20);
        }

        View ll_userinfo = helper.getView(R.id.ll_userinfo);
        // The user-info area is always hidden here, whatever showUserInfo the item carries.
        ll_userinfo.setVisibility(View.GONE);

        showHomeTitleLayoutMoreInfo(helper, item);

        // Recolors whichever More view was last stored in tvMore. That is this row's view only
        // when showHomeTitleLayoutMoreInfo just set it for showmore 1.
        if (null != tvMore) {
            if (null != mLayoutGroupConfig) {
                try {
                    String tvMoreColor = mLayoutGroupConfig.getContentTitleColor();
                    if (!TextUtils.isEmpty(tvMoreColor) && tvMoreColor.startsWith("#")) {
                        tvMore.setTextColor(Color.parseColor(tvMoreColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        analysisHasAbilityShow(item);
    }

    /**
     * Logs only when the item has a label name and at least one label id. The first label id
     * becomes "type", and tab id and name come from this adapter.
     */
    private void analysisHasAbilityShow(StoryCustomShowItem item) {
        if (item == null || TextUtils.isEmpty(item.topLabelName) || item.labelId == null || item.labelId.isEmpty()) {
            return;
        }
        JSONObject clickjson = new JSONObject();
        clickjson.put("type", item.labelId.get(0));
        clickjson.put("layoutNumber", item.layoutIndex);
        clickjson.put("layout", item.layout);
        clickjson.put("layoutid", item.layoutid);
        clickjson.put("title", item.title);
        clickjson.put("shownumber", item.shownumber);
        clickjson.put("tab_id", mLayoutGroupId);
        clickjson.put("tab_name", getGroupName());
        clickjson.put("type_name", item.topLabelName);
        AnalysisBehaviorPointRecoder.home_ability_show(clickjson.toJSONString());
    }

    /**
     * Complete means logged in, a non-null user, a non-empty birthday, and a sex value other than
     * 2.
     */
    private boolean userInfoIsComplete(MasterUser user) {
        return LoginController.isLogined() && user != null && !TextUtils.isEmpty(user.getBirthday()) && user.getSex() != 2;
    }

    /**
     * Shows an age label and a sex icon for a user. Ages over 20 collapse to "20岁+" and 0 stays
     * "0岁"; for example, 7 shows "7岁". A birthday DateTimeUtil cannot handle is caught and leaves
     * the age text as it was. Sex 0 and 1 pick the two icons, and any other value hides the icon.
     */
    private void showSexAndAge(BaseViewHolder helper, MasterUser user) {
        Resources resources = getContext().getResources();
        TextView tv_age = (TextView) helper.getView(R.id.tv_age);
        ImageView iv_sex = (ImageView) helper.getView(R.id.iv_sex);

        if (user != null && resources != null) {
            try {
                int age = DateTimeUtil.getAge(user.getBirthday());
                if (age == 0) {
                    tv_age.setText("0岁");
                } else if (age > 20) {
                    tv_age.setText("20岁+");
                } else {
                    tv_age.setText(age + "岁");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (user.getSex()) {
                case 0:
                    iv_sex.setVisibility(View.VISIBLE);
                    iv_sex.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_famale));//女
                    break;
                case 1:
                    iv_sex.setVisibility(View.VISIBLE);
                    iv_sex.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_male));//男
                    break;
                default:
                    iv_sex.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //显示更多信息
    private void showHomeTitleLayoutMoreInfo(BaseViewHolder helper, StoryCustomShowItem item) {
        // With showmore 1, layout 8 always shows the "all" arrow text. Other layouts show the more
        // arrow, or a formatted string with moreBtnName when one is set. In both cases the item
        // becomes the view_more tag that the More click branch casts back.
        if (item.showmore == 1) {
            if (item.layout == 8) {
                tvMore = (TextView) helper.getView(R.id.tv_more);
                tvMore.setText(getContext().getString(R.string.home_iconfont_quanbu_arrow));
            } else {
                tvMore = (TextView) helper.getView(R.id.tv_more);
                tvMore.setText(getContext().getString(R.string.home_iconfont_more_arrow));
                if (!TextUtils.isEmpty(item.moreBtnName)) {
                    tvMore.setText(String.format(getContext().getString(R.string.home_iconfont_more_text_arrow), item.moreBtnName));
                }
            }
            ((ImageView) helper.getView(R.id.iv_more)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.page_icon_more));
            helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.view_more);
            helper.getView(R.id.view_more).setTag(item);

        } else {
            // Clearing the tag on a hidden More control stops a recycled view from carrying the
            // previous row's item into a click.
            helper.getView(R.id.view_more).setVisibility(View.GONE);
            helper.getView(R.id.view_more).setTag(null);

        }
    }


    /**
     * 通用横幅布局
     *
     * @param helper
     */
    private void homeAdverLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        // Binds a generic banner ad row from item.adver. Rows without an adver are skipped before
        // any view is touched.
        if (helper == null || item == null || item.adver == null) {
            return;
        }
        SimpleDraweeView mainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
        View iv_close = helper.getView(R.id.iv_close_ad);
        ImagesUtils.bindFresco(mainImg, item.adver.coverurl);
        // Sets the image's aspect ratio from the server size. For example, 750 by 200 gives 3.75,
        // so the height follows the bound width. The cast to float keeps the fraction.
        mainImg.setAspectRatio(item.adver.imgwidth / (float) item.adver.imgheight);

        if (item.adver.allowclose == 0) {
            iv_close.setTag(null);
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setTag(item);
            iv_close.setVisibility(View.VISIBLE);
        }

        // A non-clickable ad on type 20001 gets a null row tag, which onClickSimpleItem ignores.
        // Everything else uses the adver as tag and lands in its StoryLayoutAdver branch.
        if (item.adver.allowclick == 0 && item.getItemType() == 20001) {
            helper.itemView.setTag(null);
        } else {
            helper.itemView.setTag(item.adver);
        }
        // The exposure tag holds the whole item even when the click tag is cleared, so the row is
        // still reported as shown.
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        helper.addOnClickListener(R.id.iv_close_ad);
    }

    /**
     * Binds the radio row for fmmode 1, 2 or 3, each with its own label, cover and play and pause
     * icons. Other mode values keep the default icons and leave the label and cover untouched. The
     * mode is stored in the shared fmmode field and, as an Integer, in the row tag, which
     * onClickSimpleItem treats as a station id.
     */
    private void homeFMLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        int state_play = R.drawable.icon_fm_play_morning;
        int state_pause = R.drawable.icon_fm_pause_morning;
        main_img = (SimpleDraweeView) helper.getView(R.id.main_img);
        TextView tv_fm_mode = (TextView) helper.getView(R.id.tv_fm_mode);
        TextView tv_fm_name = (TextView) helper.getView(R.id.tv_fm_name);
        SimpleDraweeView view_play_icon = (SimpleDraweeView) helper.getView(R.id.view_play_icon);
        if (item != null) {
            switch (item.fmmode) {
                case 1:
                    tv_fm_mode.setText("宝拉叫早");
                    state_play = R.drawable.icon_fm_play_morning;
                    state_pause = R.drawable.icon_fm_pause_morning;
                    FrescoUtils.bindFrescoFromResource(main_img, R.drawable.icon_baola2);
                    break;
                case 2:
                    tv_fm_mode.setText("我的随心听");
                    state_play = R.drawable.icon_fm_play_suixinting;
                    state_pause = R.drawable.icon_fm_pause_suixinting;
                    FrescoUtils.bindFrescoFromResource(main_img, R.drawable.icon_baola3);
                    break;
                case 3:
                    tv_fm_mode.setText("肚大噜哄睡");
                    state_play = R.drawable.icon_fm_play_sleep;
                    state_pause = R.drawable.icon_fm_pause_sleep;
                    FrescoUtils.bindFrescoFromResource(main_img, R.drawable.icon_baola1);
                    break;
            }
        }
        // Writes the shared field on every bind, so with more than one radio row the last one
        // bound decides fmmode for later clicks.
        fmmode = item.fmmode;
        helper.itemView.setTag(item.fmmode);
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        StoryBean storyBean = null;
        // Looks for the list story whose id matches the audio service's current voice id. Without
        // a match it falls back to currentFmStory. With an empty list the story stays null and the
        // row shows the default name with no play tag.
        if (BroadcastStationDataUtils.currentFmList.size() > 0) {
            for (int i = 0; i < BroadcastStationDataUtils.currentFmList.size(); i++) {
                storyBean = BroadcastStationDataUtils.currentFmList.get(i);
                // Story ids of 0 or less never match, so a list entry without a real id cannot be
                // taken as the current story.
                if (storyBean != null && storyBean.getStoryid() > 0 && storyBean.getStoryid() == MusicServiceUtil.getVoiceId()) {
                    break;
                } else {
                    storyBean = null;
                }
            }
            if (storyBean == null) {
                storyBean = BroadcastStationDataUtils.currentFmStory;
            }
        }
        // The play icon's story tag is what playBoradcastStory reads back through mFmView after
        // the click.
        if (storyBean != null) {
            helper.getView(R.id.view_play_icon).setTag(storyBean);
            helper.addOnClickListener(R.id.view_play_icon);
            if (storyBean != null) {
                tv_fm_name.setText(storyBean.getStoryname());
            } else {
                tv_fm_name.setText("凯叔讲故事");
            }
            // The pause icon shows only when the play state equals 3 and the chosen story is the
            // one loaded in the audio service. Every other case shows the play icon.
            if (MusicServiceUtil.getCurrentPlayState() != 3) {
                FrescoUtils.bindFrescoFromResource(view_play_icon, state_play);
            } else {
                if (storyBean.getStoryid() == MusicServiceUtil.getVoiceId()) {
                    FrescoUtils.bindFrescoFromResource(view_play_icon, state_pause);
                } else {
                    FrescoUtils.bindFrescoFromResource(view_play_icon, state_play);
                }
            }
        } else {
            helper.getView(R.id.view_play_icon).setTag(null);
            FrescoUtils.bindFrescoFromResource(view_play_icon, state_play);
            tv_fm_name.setText("凯叔讲故事");
        }
    }


    /**
     * Fills the horizontal want-to-listen list. Its adapter is created once per recycled view with
     * the tab id and name for its own analytics.
     */
    private void homeHopeAndListenLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_hope_listen_and_listening_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeHopeListenAndListeningAdapter(getContext(), mLayoutGroupId, getGroupName()));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            ((HomeHopeListenAndListeningAdapter) recyclerView.getAdapter()).setListData(item);
            map.put(item.storyLayoutItems.get(0).contentid, recyclerView);
        }
    }


    /**
     * 新的小知识布局
     *
     * @param helper
     */
    private void homeNewXZSLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        // Binds the new-user knowledge row. dealWithZXSNewUserItemClick must run first, because it
        // assigns mXZSBannerNewUserView, which start() is called on next. It returns the full
        // story playlist that showXZSCommon attaches to the play and picture controls.
        if (helper == null || item == null) {
            return;
        }
        playcontrol_XZS_new_user = (SimpleDraweeView) helper.getView(R.id.simple_XZS_lockplay);
        ArrayList<StoryBean> actualplaylist = dealWithZXSNewUserItemClick(helper, item);
        mXZSBannerNewUserView.start();
        showXZSCommon(helper, item, playcontrol_XZS_new_user, true, actualplaylist);
    }

    /**
     * Binds the old-user knowledge row. The helper also fills the separate first-story header.
     * showXZSCommon is called with isNewXZS true, so fl_more is wired here as well.
     */
    private void homeOldXZSLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        playcontrol_XZS_old_user = (SimpleDraweeView) helper.getView(R.id.simple_XZS_lockplay);
        ArrayList<StoryBean> actualplaylist = dealWithZXSOldUserItemClick(helper, item);
        showXZSCommon(helper, item, playcontrol_XZS_old_user, true, actualplaylist);
    }

    /**
     * Binds the basic knowledge row with an update-time text. Its playlist is limited to the first
     * four stories, and fl_more is not wired because isNewXZS is false.
     */
    private void homeXZSLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        SimpleDraweeView playcontrol_XZS = (SimpleDraweeView) helper.getView(R.id.simple_XZS_lockplay);
        TextView xiaozhishi_update_time = (TextView) helper.getView(R.id.xiaozhishi_update_time);
        // An empty tip clears the text explicitly, so a recycled view never shows the previous
        // row's update time.
        if (!TextUtils.isEmpty(item.titletiptext)) {
            xiaozhishi_update_time.setText(item.titletiptext);
        } else {
            xiaozhishi_update_time.setText("");
        }
        ArrayList<StoryBean> actualplaylist = dealWithZXS4ItemClick(helper, item);
        showXZSCommon(helper, item, playcontrol_XZS, false, actualplaylist);
    }

    private void homeAllCategoryLayout(BaseViewHolder helper, StoryCustomShowItem item, int position) {
        if (helper == null || item == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 2009 cells in the first three positions (rlPosition 0 to 2) get a 15 dp top margin.
        // Later cells get 10 dp on top and 15 dp at the bottom, and none get a right margin. Type
        // 20006 gets 8 dp sides and 15 dp top and bottom.
        if (item.getItemType() == 2009) {
            if (item.rlPosition < 3) {
                layoutParams.setMargins(ScreenUtil.dp2px(8f), ScreenUtil.dp2px(15f), 0, 0);
            } else {
                layoutParams.setMargins(ScreenUtil.dp2px(8f), ScreenUtil.dp2px(10f), 0, ScreenUtil.dp2px(15f));
            }
        } else {
            layoutParams.setMargins(ScreenUtil.dp2px(8f), ScreenUtil.dp2px(15f), ScreenUtil.dp2px(8f), ScreenUtil.dp2px(15f));
        }
        helper.itemView.setLayoutParams(layoutParams);
        main_img = (SimpleDraweeView) helper.getView(R.id.main_img);
        st_title = (TextView) helper.getView(R.id.st_title);
        // Only a listen item with a content type becomes the row tag. The StoryLayoutItem branch
        // of onClickSimpleItem then turns it into a tag jump, while a null tag makes the tap do
        // nothing.
        if (item != null && item.listenItem != null && !TextUtils.isEmpty(item.listenItem.contenttype)) {
            ImagesUtils.bindFresco(main_img, item.listenItem.coverurl);
            st_title.setText(item.listenItem.title);
            helper.itemView.setTag(item.listenItem);
        } else {
            helper.itemView.setTag(null);
        }
    }

    private void homeHapplyLanguage(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        //初始化数据
        SimpleDraweeView backgroundurl = (SimpleDraweeView) helper.getView(R.id.main_img);
        // The item tag is set even without a background image, and clearing the click listener
        // first drops the handler of a previously bound row.
        backgroundurl.setTag(item);
        backgroundurl.setOnClickListener(null);
        if (!TextUtils.isEmpty(item.backgroundurl)) {
            ImagesUtils.bindFresco(backgroundurl, item.backgroundurl);
            if (item.backgroundPoint != null) {
                // The background listener is set only when a jump target exists. Otherwise the
                // listener cleared above stays empty.
                backgroundurl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads item.backgroundPoint when clicked, not when bound, so
                        // it uses the value the item holds at tap time.
                        KaishuJumpUtils.homeFlowerAdaverJump(getContext(), item.backgroundPoint, mLayoutGroupId);
                    }
                });
            }
        }
        isFirstVisible = true;
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeHapplyLanguageAdapter(getContext(), new WeakReference<>(this)));
        }

        if (item.storyLayoutItems != null) {
            ((HomeHapplyLanguageAdapter) recyclerView.getAdapter()).setListData(item);
        }
    }


    private void homeRankListLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        // The snap helper is attached together with the layout manager, so it runs only once per
        // recycled view; attaching a second LinearSnapHelper to the same RecyclerView would throw.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeRankListAdapter(getContext(), mLayoutGroupId, getGroupName()));
        }
        if (item.storyLayoutItems != null) {
            ((HomeRankListAdapter) recyclerView.getAdapter()).setListData(item);
        }
    }

    /**
     * Fills the horizontal popular-classics list. Its adapter gets a WeakReference to this
     * adapter, and data is replaced only when the row has items.
     */
    private void homePopularClassicLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomePopularClassicAdapter(getContext(), new WeakReference<>(this)));
        }
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            ((HomePopularClassicAdapter) recyclerView.getAdapter()).setListData(item);
        }
    }


    /**
     * 小知识统一处理
     *
     * @param helper
     * @param item
     */
    private void showXZSCommon(BaseViewHolder helper, StoryCustomShowItem item, SimpleDraweeView playcontrol_XZS, boolean isNewXZS, ArrayList<StoryBean> actualplaylist) {
        // Shared binding for all three knowledge rows. The left picture comes from a gif URL, a
        // plain image URL, or a bundled asset gif when no URL exists. The play control and the
        // picture both carry the item and the playlist, so the click handlers get the row and its
        // stories without a lookup.
        SimpleDraweeView simplegif_xzs = (SimpleDraweeView) helper.getView(R.id.simple_gif_xzs);    //gif动态图

        if (!TextUtils.isEmpty(item.leftimgurl)) {
            // Only a URL ending in ".gif" goes through the gif binder with the ks_xiaozhishi_gif
            // tag id; any other URL is bound as a still image.
            if (item.leftimgurl.endsWith(".gif")) {    //打开网址gif
                FrescoUtils.bindGifFromResourceNewAddTag(R.id.ks_xiaozhishi_gif, simplegif_xzs, item.leftimgurl);
            } else {                                            //打开网址普通图片
                ImagesUtils.bindFresco(simplegif_xzs, item.leftimgurl);
            }
        } else {                                                    //网址为空，使用动态图
            FrescoUtils.bindGifFromAssetAddTag(R.id.ks_xiaozhishi_gif, simplegif_xzs, "gif_xiaozhishi");
        }
        //更多系列
        helper.addOnClickListener(R.id.view_more);
        helper.getView(R.id.view_more).setTag(item);
        if (isNewXZS) {
            helper.addOnClickListener(R.id.fl_more);
            helper.getView(R.id.fl_more).setTag(item);
        }
        helper.addOnClickListener(R.id.simple_XZS_lockplay);
        helper.addOnClickListener(R.id.simple_gif_xzs);
        helper.getView(R.id.simple_XZS_lockplay).setTag(item);
        // The playlist rides on a second tag key. The lock-play click reads it back under
        // ks_xiaozhishi_list and hands it to dealWithPlayControl.
        helper.getView(R.id.simple_XZS_lockplay).setTag(R.id.ks_xiaozhishi_list, actualplaylist);
        helper.getView(R.id.simple_gif_xzs).setTag(item);
        helper.getView(R.id.simple_gif_xzs).setTag(R.id.ks_xiaozhishi_list, actualplaylist);

        // The pause icon shows only when the play state equals 3 and the playing story is in this
        // row's playlist. Any other state shows the start icon.
        if (MusicServiceUtil.getCurrentPlayState() != 3) {
            FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaystart);
        } else {
            if (isListtleKnowledgeInCurrent(actualplaylist)) {
                FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaypause);
            } else {
                FrescoUtils.bindFrescoFromResource(playcontrol_XZS, R.drawable.xzs_toplaystart);
            }
        }

        TextView tvCount = ((TextView) helper.getView(R.id.tv_story_count));
        // The count text shows columntotalcount followed by a fixed suffix and carries the item as
        // tag for the More click branch.
        helper.addOnClickListener(R.id.tv_story_count);
        if (tvCount != null) {
            tvCount.setTag(item);
            tvCount.setText(item.columntotalcount + "条百科");
        }
    }

    /**
     * Binds a training-camp row, with an optional inline video. item.listenItem must be non-null,
     * since its cover is read first. Content type picks the title, subtitle and click tag. A
     * missing camp, camp product, wkvideo product, album or story returns early, after the cover
     * and the hidden count area are set.
     */
    private void buildUI_CampStress(BaseViewHolder helper, StoryCustomShowItem item, int position) {
        SimpleDraweeView mainImg = (SimpleDraweeView) helper.getView(R.id.main_img);
        TextView bt_joinin = (TextView) helper.getView(R.id.bt_joinin);
        TextView tv_state_joinin = (TextView) helper.getView(R.id.tv_state_joinin);
        TextView st_title = (TextView) helper.getView(R.id.st_title);
        TextView st_subtitle = (TextView) helper.getView(R.id.st_subtitle);
        ImageView iv_play = (ImageView) helper.getView(R.id.iv_play);
        MultiSampleVideo videoItemPlayer = (MultiSampleVideo) helper.getView(R.id.video_item_player);
        CardView cardview = (CardView) helper.getView(R.id.cardview);

        iv_play.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            ImagesUtils.bindFresco(mainImg, item.listenItem.coverurl);
        }

        // Some layouts lack the count area, so it is looked up before being hidden.
        if (helper.getView(R.id.rl_count_withjump) != null) {
            View rl_count_withjump = helper.getView(R.id.rl_count_withjump);
            rl_count_withjump.setVisibility(View.INVISIBLE);
        }

        // contentid here holds a subscriber text, such as "120人已订阅" for a sale number of 120,
        // which setVideoData uses as the video title. Only the product_wkvideo_ablum branch fills
        // it.
        String title = "";
        String subtitle = "";
        String contentid = "";
        Object jumpTag = null;
        // An unmatched content type leaves jumpTag null, so taps on the image and content area do
        // nothing.
        if ("camp".equals(item.listenItem.contenttype) || "camp_system".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) {
                return;
            }
            if (camp.product == null) {
                return;
            }
            title = camp.title;
            subtitle = camp.subtitle;
            jumpTag = camp;
        } else if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            CommonProductsBean product = item.listenItem.product;
            if (product == null) {
                return;
            }
            product.setContentStr(item.listenItem.contenttype);
            title = product.getProductname();
            subtitle = product.getContentdesc();
            // The product also gets the raw content type through setContentStr before it becomes
            // the click tag.
            contentid = product.getSalenumber() + "人已订阅";
            jumpTag = product;
        } else if ("ablum".equals(item.listenItem.contenttype)) {
//            专辑
            AblumBean ablum = item.listenItem.ablum;
            if (ablum == null) {
                return;
            }
            title = ablum.getAblumname();
            subtitle = ablum.getSubhead();
            // Album type 5 shows the play mark; other album types hide it.
            if (ablum.getAblumtype() == 5) {
                iv_play.setVisibility(View.VISIBLE);
            } else {
                iv_play.setVisibility(View.GONE);
            }
            jumpTag = ablum;
        } else if ("story".equals(item.listenItem.contenttype)) {
//            故事
            StoryBean story = item.listenItem.story;
            if (story == null) {
                return;
            }
            title = story.getStoryname();
            subtitle = story.getSubhead();
            jumpTag = story;
        }

        // Image and content area both carry the jump tag. Their child clicks reach
        // onClickSimpleItem through the cl_content and main_img branch of innerItemListner.
        helper.addOnClickListener(R.id.main_img);
        helper.getView(R.id.main_img).setTag(jumpTag);
        helper.addOnClickListener(R.id.cl_content);
        helper.getView(R.id.cl_content).setTag(jumpTag);

        if (item.listenItem != null && !TextUtils.isEmpty(item.listenItem.videourl)) {
            mainImg.setVisibility(View.GONE);
            cardview.setVisibility(View.VISIBLE);
            // The player is rebuilt only when it has no option builder yet or the card holds a
            // different URL. Rebinding a recycled view with the same URL keeps the player state.
            if (videoItemPlayer.getTag() == null || !item.listenItem.videourl.equals(cardview.getTag())) {
                SimpleDraweeView imageView = new SimpleDraweeView(mContext);
                if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                    ImagesUtils.bindFresco(imageView, item.listenItem.coverurl);
                }
                GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
                videoItemPlayer.setTag(gsyVideoOptionBuilder);
                setVideoData(helper, item, item.listenItem.videourl, position, imageView, contentid);
                cardview.setTag(item.listenItem.videourl);
            }
            // With a video present, the content area of a story row loses its tag, so only the
            // video and the image tag stay active.
            if ("story".equals(item.listenItem.contenttype)) {
                helper.getView(R.id.cl_content).setTag(null);
            }
        } else {
            mainImg.setVisibility(View.VISIBLE);
            cardview.setVisibility(View.GONE);
        }
        st_title.setText(title);
        if (TextUtils.isEmpty(subtitle)) {
            st_subtitle.setVisibility(View.INVISIBLE);
        } else {
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(subtitle);
        }
    }

    /**
     * Expects the player's tag to hold the GSYVideoOptionBuilder that buildUI_CampStress put
     * there; an empty URL skips setup and only hides the title and back views. The play position
     * passed in is the adapter position and is also used for analytics.
     */
    private void setVideoData(BaseViewHolder helper, final StoryCustomShowItem showItem, String videoUrl, final int position, SimpleDraweeView simpleDraweeView, String contentid) {
        final MultiSampleVideo gsyVideoPlayer = (MultiSampleVideo) helper.getView(R.id.video_item_player);

        if (!TextUtils.isEmpty(videoUrl)) {
            GSYVideoOptionBuilder gsyVideoOptionBuilder = (GSYVideoOptionBuilder) gsyVideoPlayer.getTag();
            // initUIState resets the player's own widgets before the builder applies the new
            // options.
            gsyVideoPlayer.initUIState();
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setThumbImageView(simpleDraweeView)
                    .setUrl(videoUrl)
                    .setNeedShowWifiTip(true)        //开启了wifi下不能进行播放的提示
                    .setSetUpLazy(true)                //是否开启懒加载
                    .setVideoTitle(contentid)
                    .setCacheWithPlay(false)        //边播放边缓存
                    .setRotateViewAuto(true)    //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏
                    .setEnablePortraitCastScreen(true)
                    .setEnableLandscapeCastScreen(true)
                    .setLockLand(true)                   //全屏后锁定屏幕方向
                    .setDismissControlTime(5000)    //自动隐藏ui的时间
                    .setPlayTag(PLAYTAG)
                    .setShowFullAnimation(true)     //开启动画
                    .setNeedLockFull(true)          //是否需要全屏锁定屏幕功能
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickSeekbarFullscreen(String url, Object... objects) {
                            LogUtil.d("onClickSeekbarFullscreen");
                        }

                        @Override
                        public void onCastScreen(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.projection("", "");
                        }

                        @Override
                        public void onCastScreenEnd(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.exitProjection("", "");
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            // After the base callback, reports the player's key to the listener
                            // given at construction.
                            super.onPrepared(url, objects);
                            if (onVideoPrepareListener != null) {
                                onVideoPrepareListener.onVideoPrepared(gsyVideoPlayer.getKey());
                            }
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            // Pauses any playing audio before the base start handling, so audio
                            // and video do not play together.
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay();
                            }
                            super.onClickStartIcon(url, objects);
                            try {
                                // Positions of 1000 or more are shifted back for analytics, so
                                // 1003 is logged as 3. The handler that resolves rows treats such
                                // positions as coming from nested lists.
                                int noticLayoutPosition = position;
                                if (position >= 1000) {
                                    noticLayoutPosition = position - 1000;
                                }
                                // Reads the camp from the item at click time. A row without a
                                // listen item or camp throws here, and the catch skips only the
                                // logging.
                                Camp camp = showItem.listenItem.camp;
                                AnalysisBehaviorPointRecoder.home_story_ablum_camp_video(showItem, camp, mLayoutGroupId, getGroupName(), noticLayoutPosition, "play");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // objects[0] is cast to a String and becomes the fullscreen title
                            // text; it matches the title set through setVideoTitle.
                            gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {
                        }

                        @Override
                        public String onGetContentType() {
                            // Every video in these rows reports its content type as "preview".
                            return "preview";
                        }

                    })
                    .build(gsyVideoPlayer);

            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            //点击播放
            gsyVideoPlayer.getStartButton().setOnTouchListener(new TouchListener(gsyVideoPlayer));
            // The play icon shares the start button's touch logic, and TouchListener returns false
            // so the player still gets the touch.
            gsyVideoPlayer.getPlayIcon().setOnTouchListener(new TouchListener(gsyVideoPlayer));
            //点击大窗口播放
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                // Pausing audio comes before entering fullscreen, the same as for the start icon.
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay();
                }
                resolveFullBtn(gsyVideoPlayer);
            });

        }
        // Title and back button are hidden on every call, even when no URL was given, because the
        // inline card has no room for them.
        TextView textView = gsyVideoPlayer.getTitleTextView();
        textView.setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
    }

    private void resolveFullBtn(StandardGSYVideoPlayer gsyVideoPlayer) {
        // Both flags passed to startWindowFullscreen are true; the player opens fullscreen on the
        // adapter's context.
        gsyVideoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * 小知识，取前4个故事
     *
     * @param helper
     * @param item
     */
    private ArrayList<StoryBean> dealWithZXS4ItemClick(BaseViewHolder helper, StoryCustomShowItem item) {
        // Takes stories from the first four layout items only, skipping items that are not stories
        // or have no story. For example, six items with an album at index 2 give three stories.
        // The same short list is both the banner data and the playlist returned to showXZSCommon.
        mXZHBannerView = helper.getView(R.id.xzsbannerview);
        ArrayList<StoryBean> actualplaylist = new ArrayList<>();
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> storyLayoutItems = item.storyLayoutItems;
            for (int num = 0; num < 4; num++) {
                if (num < storyLayoutItems.size()) {
                    StoryLayoutItem storyLayoutItem = storyLayoutItems.get(num);
                    if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null) {
                        actualplaylist.add(storyLayoutItem.story);
                    }
                }
            }
        }
        XZSStoryAdapter mXZSStoryAdapter = null;
        // With no stories, nothing is touched and mRefresh stays armed for a later bind.
        if (!actualplaylist.isEmpty()) {
            if (mXZHBannerView.getmAdapter() == null) {
                mXZSStoryAdapter = new XZSStoryAdapter(actualplaylist, item);
                mXZSStoryAdapter.setXZSItemClickLisenter(this);
                mXZHBannerView.setAdapter(mXZSStoryAdapter);
            } else if (mRefresh && mXZHBannerView.getmAdapter() != null) {
                mXZSStoryAdapter = (XZSStoryAdapter) mXZHBannerView.getmAdapter();
                if (mXZSStoryAdapter != null) {
                    mXZSStoryAdapter.removeMapView();
                    mXZSStoryAdapter.setData(actualplaylist);
                }
            }
            // Clearing the flag means later binds of this banner keep the data set now, until
            // setRefresh arms it again.
            mRefresh = false;
        }
        // Notifies only when this call created the adapter or replaced its data; a plain rebind
        // leaves the banner as it is.
        if (mXZSStoryAdapter != null) mXZSStoryAdapter.dataNotifyDataChanged();
        return actualplaylist;
    }

    private ArrayList<StoryBean> dealWithZXSNewUserItemClick(BaseViewHolder helper, StoryCustomShowItem item) {
        mXZSBannerNewUserView = helper.getView(R.id.xzsbanneroldview);
        ArrayList<StoryBean> dataList = new ArrayList<>();
        ArrayList<StoryBean> actualplaylist = new ArrayList<>();
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> storyLayoutItems = item.storyLayoutItems;
            for (int num = 0; num < 4; num++) {
                if (num < storyLayoutItems.size()) {
                    StoryLayoutItem storyLayoutItem = storyLayoutItems.get(num);
                    if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null) {
                        dataList.add(storyLayoutItem.story);
                    }
                }
            }
            // The banner still shows at most four stories, but the playlist covers every story in
            // the row, so playback can continue past the visible ones.
            actualplaylist = getXZSPlayList(item);
        }
        XZSStoryNewUserAdapter adapter = null;
        if (!dataList.isEmpty()) {
            if (mXZSBannerNewUserView.getmAdapter() == null) {
                adapter = new XZSStoryNewUserAdapter(dataList, item, actualplaylist);
                adapter.setXZSItemClickLisenter(this);
                mXZSBannerNewUserView.setAdapter(adapter);
            } else if (mRefreshNew && mXZSBannerNewUserView.getmAdapter() != null) {
                adapter = (XZSStoryNewUserAdapter) mXZSBannerNewUserView.getmAdapter();
                if (adapter != null) {
                    adapter.removeMapView();
                    adapter.setData(dataList);
                }
            }
            mRefreshNew = false;
        }
        if (adapter != null) {
            adapter.dataNotifyDataChanged();
        }
        return actualplaylist;
    }

    /**
     * Collects every story-type layout item with a story, in row order. A missing or empty list
     * gives an empty, non-null result.
     */
    private ArrayList<StoryBean> getXZSPlayList(StoryCustomShowItem item) {
        ArrayList<StoryBean> actualplaylist = new ArrayList<>();
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> storyLayoutItems = item.storyLayoutItems;
            for (int num = 0; num < storyLayoutItems.size(); num++) {
                StoryLayoutItem storyLayoutItem = storyLayoutItems.get(num);
                if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null) {
                    actualplaylist.add(storyLayoutItem.story);
                }
            }
        }
        return actualplaylist;
    }

    private ArrayList<StoryBean> dealWithZXSOldUserItemClick(BaseViewHolder helper, StoryCustomShowItem item) {

        // Raw lists let the first story be removed as an Object and cast back. dataList receives a
        // copy of the first four stories so that removing one leaves storyList intact.
        ArrayList dataList = new ArrayList<>();
        FrameLayout fl_xzs_old_user = helper.getView(R.id.fl_xzs_old_user);
        TextView tv_story_name = helper.getView(R.id.tv_story_name);
        TextView tv_story_time = helper.getView(R.id.tv_story_time);
        xzsBannerOldUserView = helper.getView(R.id.xzsbanneroldview);
        ArrayList storyList = new ArrayList<>();
        ArrayList<StoryBean> actualplaylist = new ArrayList<>();
        if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> storyLayoutItems = item.storyLayoutItems;
            for (int num = 0; num < 4; num++) {
                if (num < storyLayoutItems.size()) {
                    StoryLayoutItem storyLayoutItem = storyLayoutItems.get(num);
                    if ("story".equals(storyLayoutItem.contenttype) && storyLayoutItem.story != null) {
                        storyList.add(storyLayoutItem.story);
                    }
                }
            }
            actualplaylist = getXZSPlayList(item);
        }
        // For example, four stories put story one into the fixed header above the banner and
        // stories two to four into the banner.
        dataList.addAll(storyList);
        XZSStoryOldUserAdapter adapter = null;
        if (!storyList.isEmpty()) {
            // The removed first story is captured for the header's click listener, which plays it
            // within the full playlist through clickXZSItem.
            StoryBean remove = (StoryBean) dataList.remove(0);
            ArrayList finalActualplaylist = actualplaylist;
            fl_xzs_old_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickXZSItem(remove, finalActualplaylist, item);
                }
            });
            tv_story_name.setText(remove.getStoryname());
            tv_story_time.setText(remove.getTimetext());
            final StoryBean playingstory = PlayingControlHelper.getPlayingStory();
            // The header name is marked selected only while that story is the playing one and the
            // play state equals 3.
            if (playingstory != null && playingstory.getStoryid() == remove.getStoryid() && MusicServiceUtil.getCurrentPlayState() == 3) {
                tv_story_name.setSelected(true);
            } else {
                tv_story_name.setSelected(false);
            }

            if (xzsBannerOldUserView.getmAdapter() == null) {
                adapter = new XZSStoryOldUserAdapter(dataList, item, actualplaylist);
                adapter.setXZSItemClickLisenter(this);
                xzsBannerOldUserView.setAdapter(adapter);
            } else if (mRefreshOld && xzsBannerOldUserView.getmAdapter() != null) {
                adapter = (XZSStoryOldUserAdapter) xzsBannerOldUserView.getmAdapter();
                if (adapter != null) {
                    adapter.removeMapView();
                    adapter.setData(dataList);
                }
            }
            mRefreshOld = false;
        }
        if (adapter != null) {
            adapter.dataNotifyDataChanged();
        }

        return actualplaylist;
    }

    private void buildUI(final BaseViewHolder helper, StoryCustomShowItem item) {
        // Type 10001 is the two-column grid: the right cell gets 7.5 dp inside and 15 dp outside,
        // and the left cell the reverse. Other types keep their layout margins.
        if (helper.getItemViewType() == 10001) {
            if (item.bRightMargin) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                params.leftMargin = ScreenUtil.dp2px(7.5f);
                params.rightMargin = ScreenUtil.dp2px(15f);
                helper.getConvertView().setLayoutParams(params);
            } else {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                params.leftMargin = ScreenUtil.dp2px(15f);
                params.rightMargin = ScreenUtil.dp2px(7.5f);
                helper.getConvertView().setLayoutParams(params);
            }
        }
        helper.addOnClickListener(R.id.realityprice_tv);
        main_img = (SimpleDraweeView) helper.getView(R.id.main_img);
        st_title = (TextView) helper.getView(R.id.st_title);
        st_subtitle = (TextView) helper.getView(R.id.st_subtitle);
        tv_flag = (ImageView) helper.getView(R.id.tv_flag);
        tv_count = (TextView) helper.getView(R.id.ablum_count);
        TextView tv_play_count = (TextView) helper.getView(R.id.tv_play_count);
        tv_lastdesc = (TextView) helper.getView(R.id.athree_ablum_lastdesc_tv);
        iv_toright = helper.getView(R.id.iv_toright);
        iv_play = (ImageView) helper.getView(R.id.iv_play);

        // The arrow and play mark start hidden on every bind, and only the album and camp branches
        // show the play mark again.
        if (iv_toright != null)
            iv_toright.setVisibility(View.GONE);
        if (iv_play != null)
            iv_play.setVisibility(View.GONE);

        String url = null;
        // The cover comes from the listen item's URL, then the story cover, then the album icon or
        // cover. Otherwise it is an empty string, so the image binder always gets a non-null
        // value.
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            url = item.listenItem.coverurl;
        } else if ("story".equals(item.listenItem.contenttype)) {
            if (item.listenItem.story != null && !TextUtils.isEmpty(item.listenItem.story.getCoverurl())) {
                url = item.listenItem.story.getCoverurl();
            } else {
                url = "";
            }
        } else if ("ablum".equals(item.listenItem.contenttype)) {
            if (item.listenItem.ablum != null) {
                if (!TextUtils.isEmpty(item.listenItem.ablum.getIconurl())) {
                    url = item.listenItem.ablum.getIconurl();
                } else {
                    url = item.listenItem.ablum.getCoverurl();
                }
            } else {
                url = "";
            }
        } else {
            url = "";
        }

        if (helper.getItemViewType() == 10000) {
            ImagesUtils.bindFresco(main_img, url);
        } else {
            ImagesUtils.bindFresco(main_img, url);
        }

        if (tv_play_count != null) {
            tv_play_count.setVisibility(View.GONE);
        }
        String title = "";
        String subtitle = "";
        String tag_names = "";
        String feetype = null;
        CommonProductsBean product = null;
        TagsView tvTags = (TagsView) helper.getView(R.id.tv_tags);
        List<String> labelNames = null;
        // The exposure tag is set before the content branches, so it stays set even when a branch
        // returns early on a missing object.
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        tv_flag.setVisibility(View.GONE);
        if ("story".equals(item.listenItem.contenttype)) {
            StoryBean story = item.listenItem.story;
            if (story == null) {
                return;
            }
            helper.itemView.setTag(story);
            title = story.getStoryname();
            subtitle = story.getSubhead();
            tag_names = TextUtils.join(" ", story.getTagnames());
            feetype = story.getFeetype();
            int itemtype = helper.getItemViewType();
            if (itemtype == 10001 || itemtype == 10000) {
                if ("01".equals(feetype)) {
                    int duration = story.getAuditiduration();
                }
            }
            product = story.getProduct();
            //标签
            labelNames = story.labelNames;
            // Story rows hide the album count area. They show a formatted play count only when it
            // is above 0, and a member flag from the story's own icon resource.
            if (helper.getView(R.id.rl_count_withjump) != null) {
                View rl_count_withjump = helper.getView(R.id.rl_count_withjump);
                rl_count_withjump.setVisibility(View.GONE);
            }
            if (tv_play_count != null && story.getPlaycount() > 0) {
                tv_play_count.setVisibility(View.VISIBLE);
                tv_play_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
            }
            story.setMemberFlagImageView(tv_flag, story.getRightTopTagImgResId());

        } else if ("ablum".equals(item.listenItem.contenttype)) {
            AblumBean ablum = item.listenItem.ablum;
            if (ablum == null) {
                return;
            }
            helper.itemView.setTag(ablum);
            title = ablum.getAblumname();
            subtitle = ablum.getSubhead();
            tag_names = TextUtils.join(" ", ablum.getTagnames());
            feetype = ablum.getFeetype();
            product = ablum.getProduct();
            //标签
            labelNames = ablum.getLabelNames();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                View rl_count_withjump = helper.getView(R.id.rl_count_withjump);
                rl_count_withjump.setVisibility(View.VISIBLE);

                // Shows only the story count when no preset total is known or it has been reached.
                // Otherwise it shows progress: 12 stories of a preset 20 gives "12/20个".
                if (ablum.getPrestorycount() <= 0 || ablum.getPrestorycount() <= ablum.getStorycount())
                    tv_count.setText(String.format("%d个", ablum.getStorycount()));
                else
                    tv_count.setText(String.format("%d/%d个", ablum.getStorycount(), ablum.getPrestorycount()));
            }

            //最后更新
            if (tv_lastdesc != null) {
                String lastupdatedesc = ablum.getLastupdatedesc();
                if (TextUtils.isEmpty(lastupdatedesc)) {
                    tv_lastdesc.setVisibility(View.GONE);
                } else {
                    tv_lastdesc.setVisibility(View.VISIBLE);
                    tv_lastdesc.setText(lastupdatedesc);
                }
            }

            //有视频
            if (iv_play != null) {
                if (ablum.getAblumtype() == 5) {
                    View iv_play = helper.getView(R.id.iv_play);
                    iv_play.setVisibility(View.VISIBLE);
                }
            }
            // The album's product draws the member flag from the fee type and its own icon;
            // without a product the flag stays hidden.
            if (product != null) {
                product.setMemberFlagImageView(feetype, tv_flag, product.getRightTopTagIcon());
            } else {
                tv_flag.setVisibility(View.GONE);
            }
        } else if ("special".equals(item.listenItem.contenttype)) {
            ZTspecial special = item.listenItem.special;
            if (special == null) {
                return;
            }
            helper.itemView.setTag(special);
            title = special.name;
            subtitle = special.subhead;

            if (helper.getView(R.id.rl_count_withjump) != null) {
                View rl_count_withjump = helper.getView(R.id.rl_count_withjump);
                rl_count_withjump.setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                View iv_play = helper.getView(R.id.iv_play);
                iv_play.setVisibility(View.GONE);
            }
        } else if ("camp".equals(item.listenItem.contenttype) || "camp_system".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) {
                return;
            }
            helper.itemView.setTag(camp);
            title = camp.title;
            subtitle = camp.subtitle;
            product = camp.product;
            //标签
            labelNames = camp.labelNames;
            if (helper.getView(R.id.rl_count_withjump) != null) {
                View rl_count_withjump = helper.getView(R.id.rl_count_withjump);
                rl_count_withjump.setVisibility(View.GONE);
            }
            //有视频
            if (iv_play != null) {
                // Camp type 6 shows the play mark; any other camp type hides it.
                if (camp.campType == 6) {
                    iv_play.setVisibility(View.VISIBLE);
                } else {
                    iv_play.setVisibility(View.GONE);
                }
            }
        }
        // labelNames stays null for special rows and unknown content types, so the tag view gets
        // null there.
        tvTags.setTags(labelNames, item.tagIsTwo);
        st_title.setText(title);
        if (st_subtitle != null) {
            // On a "guess you like" row the subtitle shows the tag names joined by spaces, unless
            // ExchangeAnotherUtil reports trilateral mode. Otherwise an empty subtitle hides the
            // view.
            if (item.bCainiLike && !ExchangeAnotherUtil.isbCaiyicaiTrilateral()) {
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(tag_names);
            } else if (TextUtils.isEmpty(subtitle)) {
                st_subtitle.setVisibility(View.GONE);
            } else {
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(subtitle);
            }
        }
    }

    /**
     * Binds a special-topic card, type 20018. It reads item.listenItem without a null check. The
     * cover binds before the special is checked, so a missing special still shows the image but
     * leaves count, tag and title from the last bind.
     */
    private void homeSpecialLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        main_img = (SimpleDraweeView) helper.getView(R.id.main_img);
        st_title = (TextView) helper.getView(R.id.st_title);
        tv_count = (TextView) helper.getView(R.id.ablum_count);

        String url = "";
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            url = item.listenItem.coverurl;
        }
        ImagesUtils.bindFresco(main_img, url);

        ZTspecial special = item.listenItem.special;
        if (special == null) {
            return;
        }
        // With a content count of 0 or less, the count text is cleared.
        if (special.contentcount > 0) {
            tv_count.setText(String.format("%d个", special.contentcount));
        } else {
            tv_count.setText("");
        }
        helper.itemView.setTag(special);
        // The title line shows the special's subhead, not its name.
        st_title.setText(special.subhead);
    }

    /**
     * Fills the horizontal hot-story-update list. The adapter is created once per recycled view,
     * and data is replaced whenever the row's item list exists, even if empty.
     */
    private void homeHotStoryUpdateLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        isFirstVisible = true;
        //初始化数据
        RecyclerView recyclerView = helper.getView(R.id.home_vip_recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(mScrollListener);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new HomeHotStoryUpdateAdapter(getContext(), new WeakReference<>(this)));
        }
        if (item.storyLayoutItems != null) {
            ((HomeHotStoryUpdateAdapter) recyclerView.getAdapter()).setListData(item);
        }
    }

    private void homeVersialCampLayout(BaseViewHolder helper, StoryCustomShowItem item) {
        // A row with a header gets 15 dp on top. Every row gets 15 dp at the bottom unless
        // notShowBottomMargin is set, so a list of rows without headers is spaced by bottom
        // margins only.
        int margin = ScreenUtil.dp2px(15f);
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        if (item.showHeader) {
            lp.setMargins(0, margin, 0, item.notShowBottomMargin ? 0 : margin);
        } else {
            lp.setMargins(0, 0, 0, item.notShowBottomMargin ? 0 : margin);
        }
        helper.getConvertView().setLayoutParams(lp);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.main_img);
        TextView titleTV = (TextView) helper.getView(R.id.tv_title);
        TextView personCountTV = (TextView) helper.getView(R.id.tv_stage_personcount);
        TagsView tagsView = (TagsView) helper.getView(R.id.tv_tags);

        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            ImagesUtils.bindFresco(simpleDraweeView, item.listenItem.coverurl);
        }

        // Only camp content with a product binds text and tag. Other content types keep just the
        // cover, leaving title, tags and count from the last bind.
        if ("camp".equals(item.listenItem.contenttype) || "camp_system".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) {
                return;
            }
            CommonProductsBean product = camp.product;
            if (product == null) {
                return;
            }
            helper.itemView.setTag(camp);
            titleTV.setText(product.getProductname());
            tagsView.setTags(camp.labelNames, item.tagIsTwo);
            // The participant count is the product's sale number, for example 350 giving
            // "350人已参加".
            personCountTV.setText(String.format("%d人已参加", product.getSalenumber()));
        }
    }

    private void setBannerUi(BaseViewHolder helper, StoryCustomShowItem item, int position) {

        List<StoryLayoutItem> bannerList = item.storyLayoutItems;

        // Copies each layout item's adver into an AdBanner and skips items without one, so banner
        // index n matches the nth adver, not the nth layout item.
        List<AdBanner> mList = new ArrayList<>();
        for (StoryLayoutItem layoutItem : bannerList) {
            if (layoutItem.adver != null) {
                AdBanner mBanner = new AdBanner();
                mBanner.imgurl = layoutItem.adver.imgurl;
                mBanner.title = layoutItem.adver.layoutTitle;
                mBanner.adid = layoutItem.adver.adverid;
                mBanner.contenttype = layoutItem.adver.contenttype;
                mBanner.contentid = layoutItem.adver.contentid;
                mBanner.link = layoutItem.adver.link;
                mList.add(mBanner);
            }
        }
        setupBannerView(helper, mList);
        ImageView iv_banner_head_bg = helper.getView(R.id.iv_banner_head_bg);
        // The header color shows only for the row at adapter position 0 and only after
        // setBannerHeaderBg has supplied a value.
        if (!TextUtils.isEmpty(mBannerHeaderBg) && position == 0) {
            try {
                iv_banner_head_bg.setVisibility(View.VISIBLE);
                iv_banner_head_bg.setBackgroundColor(Color.parseColor(mBannerHeaderBg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置banner数据
     *
     * @param helper
     * @param banners
     */
    private void setupBannerView(BaseViewHolder helper, final List<AdBanner> banners) {
        layerConvenientBanner = helper.getView(R.id.convenientBanner);
        ViewGroup.LayoutParams layoutParams = layerConvenientBanner.getLayoutParams();
        // The banner spans the screen width and keeps a 690 by 280 ratio after 30 dp of side
        // space. For example, 1080 px wide with 30 dp at 90 px gives (1080 - 90) / 690 * 280 =
        // 401.7, cast to 401 px.
        layoutParams.width = ScreenUtil.getScreenWith();
        layoutParams.height = (int) ((layoutParams.width - ScreenUtil.dp2px(30f)) / 690f * 280f);
        layerConvenientBanner.setLayoutParams(layoutParams);
        if (layerConvenientBanner == null) {
            return;
        }
        HomeCBViewHolderCreator homeCBVC = new HomeCBViewHolderCreator();
        try {
            layerConvenientBanner.setVisibility(View.VISIBLE);
            // A single banner, or none, neither loops nor shows indicators nor turns. Two or more
            // loop, show the two indicator drawables and turn every 4000 ms.
            if (banners.size() < 2)
                layerConvenientBanner.setPages(homeCBVC, banners).setCanLoop(false);
            else
                layerConvenientBanner.setPages(homeCBVC, banners)
                        .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setCanLoop(true)
                        .startTurning(4000);
            layerConvenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click position indexes the list built in setBannerUi. A banner without a
                    // content type is ignored before any logging or jump.
                    final AdBanner banner = banners.get(position);
                    if (banner.contenttype == null)
                        return;

                    JSONObject clickjson = new JSONObject();
                    clickjson.put("title", banner.title);
                    clickjson.put("adid", banner.adid);
                    clickjson.put("contenttype", banner.contenttype);
                    clickjson.put("subscript", position);
                    clickjson.put("tab_id", mLayoutGroupId);
                    clickjson.put("tab_name", getGroupName());
                    AnalysisBehaviorPointRecoder.home_banner(clickjson.toString());

                    KaishuJumpUtils.commonNormalSkip(getContext(), banner, "home");
                }
            });


            // After the next layout pass the banner is told its data changed once, and the
            // listener removes itself so it does not run on every later layout.
            layerConvenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layerConvenientBanner.notifyDataSetChanged();
                    layerConvenientBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Refreshes radio rows when a current or fallback radio story can be found, and every row with
     * a positive layout id and content id. Positions are shifted by the header count. A row
     * meeting both tests is notified twice. The position argument is not read.
     */
    public void notifyItemChangeListned(int position) {
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem result = getData().get(i);
            // Repeats the story lookup of homeFMLayout, so a radio row is redrawn only when that
            // bind would find a story.
            if (result.bFM) {
                StoryBean storyBean = null;
                if (BroadcastStationDataUtils.currentFmList.size() > 0) {
                    for (int j = 0; j < BroadcastStationDataUtils.currentFmList.size(); j++) {
                        storyBean = BroadcastStationDataUtils.currentFmList.get(j);
                        if (storyBean != null && storyBean.getStoryid() > 0 && storyBean.getStoryid() == MusicServiceUtil.getVoiceId()) {
                            break;
                        } else {
                            storyBean = null;
                        }
                    }
                    if (storyBean == null) {
                        storyBean = BroadcastStationDataUtils.currentFmStory;
                    }
                }
                if (storyBean != null) {
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
            if (result.layoutid > 0 && result.contentId > 0) {
                notifyItemChanged(getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * A null list does nothing. One id and many ids both end in the per-id method below, one id at
     * a time.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (null == productids) {
            return;
        }
        if (productids.size() == 1) {
            notifyItemChangeBuyed(productids.get(0));
        } else {
            for (int i = 0; i < productids.size(); i++) {
                notifyItemChangeBuyed(productids.get(i));
            }
        }
    }

    /**
     * Marks a bought product in every row that holds it. Layouts 3 and 6 are scanned item by item
     * and refreshed inside their nested list. Every other layout checks only its single listen
     * item and refreshes the whole row.
     */
    private void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem result = getData().get(i);
            if (result.layout != 3 && result.layout != 6) {
                if (result.listenItem != null) {
                    if ("ablum".equals(result.listenItem.contenttype)) {
                        AblumBean ablum = result.listenItem.ablum;
                        if (ablum != null && ablum.getProduct() != null && ablum.getProduct().getProductid() == productid) {
                            ablum.getProduct().setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    } else if ("story".equals(result.listenItem.contenttype)) {
                        StoryBean story = result.listenItem.story;
                        if (story != null && story.getProduct() != null && story.getProduct().getProductid() == productid) {
                            story.getProduct().setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                        }
                    }
                }
            } else if (null != result.storyLayoutItems && result.storyLayoutItems.size() > 0) {
                // The cell index j doubles as the nested adapter position. The nested list is
                // found through the map under the row's first contentid, and a list not yet bound
                // is skipped after the product is still marked bought.
                for (int j = 0; j < result.storyLayoutItems.size(); j++) {
                    StoryLayoutItem storyLayoutItem = result.storyLayoutItems.get(j);
                    if ("ablum".equals(storyLayoutItem.contenttype)) {
                        AblumBean ablum = storyLayoutItem.ablum;
                        if (ablum != null && ablum.getProduct() != null && ablum.getProduct().getProductid() == productid) {
                            ablum.getProduct().setAlreadybuy(1);
                            if (map.get(result.storyLayoutItems.get(0).contentid) != null) {
                                RecyclerView recyclerView = map.get(result.storyLayoutItems.get(0).contentid);
                                if (recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyItemChanged(j);
                                }
                            }
                        }
                    } else if ("story".equals(storyLayoutItem.contenttype)) {
                        StoryBean story = storyLayoutItem.story;
                        if (story != null && story.getProduct() != null && story.getProduct().getProductid() == productid) {
                            story.getProduct().setAlreadybuy(1);
                            if (map.get(result.storyLayoutItems.get(0).contentid) != null) {
                                RecyclerView recyclerView = map.get(result.storyLayoutItems.get(0).contentid);
                                if (recyclerView.getAdapter() != null)
                                    recyclerView.getAdapter().notifyItemChanged(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the story loaded in PlayingControlHelper has the same id as any entry in the list.
     * A null list or nothing loaded gives false.
     */
    private boolean isListtleKnowledgeInCurrent(List<StoryBean> actualplaylist) {
        if (actualplaylist == null) return false;
        StoryBean playingstory = PlayingControlHelper.getPlayingStory();
        if (playingstory != null) {
            for (int i = 0; i < actualplaylist.size(); i++) {
                if (playingstory.getStoryid() == actualplaylist.get(i).getStoryid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When this row's stories are already loaded, play state 1 restarts from the start of the
     * stored list, 2 restarts, 3 pauses, and any other state reloads the list at index 0. When
     * they are not loaded, the row's list replaces the playing list from index 0 under the row
     * title.
     */
    private void dealWithPlayControl(List<StoryBean> actualplaylist, StoryCustomShowItem item) {
        if (actualplaylist == null || actualplaylist.size() == 0) return;
        if (item == null) return;
        String title = item.title;
        if (isListtleKnowledgeInCurrent(actualplaylist)) {
            switch (MusicServiceUtil.getCurrentPlayState()) {
                case 1:
                    PlayingControlHelper.setPlayFrom(0);
                    PlayingControlHelper.play(getContext());
                    break;
                case 2:
                    MusicServiceUtil.reStart();
                    break;
                case 3:
                    MusicServiceUtil.pausePlay();
                    break;
                default:
                    PlayingControlHelper.setTitle(title);
                    PlayingControlHelper.setPlayingList(actualplaylist, 0, null, null);
                    PlayingControlHelper.play(getContext());
                    break;
            }
        } else {
            PlayingControlHelper.setTitle(title);
            PlayingControlHelper.setPlayingList(actualplaylist, 0, null, null);
            PlayingControlHelper.play(getContext());
        }
    }


    /**
     * 小知识领取标记
     */
    private void zhishicardToListen(long lasterupdatedate) {
        // Marks a day's knowledge card as listened under a key built from "xiaozhishi_" and the
        // timestamp's yyyy-MM-dd date, so every timestamp on the same calendar day shares one
        // flag. Timestamps of 0 or less are ignored.
        if (lasterupdatedate <= 0) {
            return;
        }
        try {
            // The flag is written only when not yet set. A failure in the date formatting or the
            // stored value's cast is caught and skips the write.
            if (!((boolean) SPUtils.get(("xiaozhishi_" + DateTimeUtil.getDateStringByPattern(lasterupdatedate, "yyyy-MM-dd")), false))) {
                SPUtils.put(("xiaozhishi_" + DateTimeUtil.getDateStringByPattern(lasterupdatedate, "yyyy-MM-dd")), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true for a missing timestamp or on an error. Returns false, with a toast, only when
     * that day's flag has not been set by zhishicardToListen.
     */
    private boolean zhishicardShow(long lasterupdatedate) {
        if (lasterupdatedate <= 0) {
            LogUtil.e("lasterupdatedate 数据有问题");
            return true;
        }
        try {
            if (!((boolean) SPUtils.get(("xiaozhishi_" + DateTimeUtil.getDateStringByPattern(lasterupdatedate, "yyyy-MM-dd")), false))) {
                ToastUtil.showMessage("收听后才能领取哦");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Routes a tap by the class of the view's tag, which each builder chose. Stories and albums go
     * to detail or play, ads to their targets, layout items to tag jumps, camps, products, a radio
     * station id, and whole items for the new-user rows. A null tag matches no branch and does
     * nothing.
     */
    private void onClickSimpleItem(Object tag, final StoryCustomShowItem item, int position) {
        if (tag != null && tag instanceof StoryBean) {
            final StoryBean story = (StoryBean) tag;
            //会员
            if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                CommonProductsBean product = story.getProduct();
                KaishuJumpUtils.jumpVipProductDetail(getContext(), product, story, "home");
            } else {
                clickStory(story);
            }
            //埋点
            int noticLayoutPosition = position;
            // The same 1000 shift as the video callback: positions from nested lists are logged
            // relative to their list, so 1005 becomes 5.
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.home_story_ablum_story(item, story, mLayoutGroupId, getGroupName(), noticLayoutPosition);

        } else if (tag != null && tag instanceof AblumBean) {
            AblumBean ablum = (AblumBean) tag;
            String feetype = ablum.getFeetype();
            CommonProductsBean product = ablum.getProduct();
            // Albums with fee type "01" open their product page; all others open the album list
            // screen.
            if ("01".equals(feetype)) {
                KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null, "home");
            } else {
                SystemAblumListActivity.startActivity(getContext(), ablum);
            }
            //埋点
            int noticLayoutPosition = position;
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.home_story_ablum_ablum(item, (AblumBean) tag, mLayoutGroupId, getGroupName(), noticLayoutPosition);
        } else if (tag != null && tag instanceof ZTspecial) {
            ZTspecial specia = (ZTspecial) tag;
            if (specia != null && specia.id > 0) {
                SpecialActivity.startActivity(getContext(), specia.id);
            }
            //埋点
            int noticLayoutPosition = position;
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.home_story_ablum_special(item, (ZTspecial) tag, mLayoutGroupId, getGroupName(), noticLayoutPosition);
        } else if (tag != null && tag instanceof StoryLayoutAdver) {
            StoryLayoutAdver mlayoutitem = (StoryLayoutAdver) tag;
            if (mlayoutitem == null) {
                return;
            }
            // Small-class ads take their id from the row's adver, not from the tapped tag, and
            // return before the ad click is logged.
            if ("product_smallclass".equals(mlayoutitem.contenttype)) {
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(item.adver.contentid), "home");
                return;
            } else if (item.layout == 36) {//如果是点击了成长分组的跳转点击
                // Layout 36 is the group-center card. Logged-in users go to it through the
                // fragment, and others are sent to phone login.
                if (LoginController.isLogined()) {
                    skipToGroupCenter();
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
            } else {
                // Disposable ads store the click time under their adverid; that stored value is
                // not read anywhere in this class.
                if (mlayoutitem.disposable == 1) {
                    SPUtils.put(mlayoutitem.adverid + "", System.currentTimeMillis());
                }
                KaishuJumpUtils.homeFlowerAdaverJump(getContext(), mlayoutitem, mLayoutGroupId);
            }
            AnalysisBehaviorPointRecoder.home_ad(getAdverJsonText(mlayoutitem));
        } else if (tag != null && tag instanceof StoryLayoutItem) {
            StoryLayoutItem mItem = (StoryLayoutItem) tag;
            if (mItem == null) {
                return;
            }
            TagJumpBean jumpBean = new TagJumpBean(mItem.title, mItem.contenttype, mItem.contentid, "");
            jumpBean.categorylevel = mItem.categorylevel;
            HomeTagJumpUtil.tagJump(getContext(), jumpBean, false);
            //埋点
            int noticLayoutPosition = position;
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.home_story_ablum_storylayout(item, (StoryLayoutItem) tag, mLayoutGroupId, getGroupName(), noticLayoutPosition);
        } else if (tag != null && tag instanceof Camp) {
            Camp camp = (Camp) tag;
            if (camp == null) {
                return;
            }
            CustomManager.onPauseAll();
            if (camp.product != null) {
                AnalysisBehaviorPointRecoder.more_detail_content_click(camp.product.getProductid(), "fmxly");
                if (camp.campType == 6) {
                    KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(camp.product.getProductid()), "home");
                } else {
                    KsRouterHelper.trainingCampDetail(String.valueOf(camp.product.getProductid()), "home");
                }
            }
            //埋点
            int noticLayoutPosition = position;
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.home_story_ablum_camp(item, (Camp) tag, mLayoutGroupId, getGroupName(), noticLayoutPosition);

        } else if (tag != null && tag instanceof EcProduct) {
            EcProduct ecProduct = (EcProduct) tag;
            KsRouterHelper.youzan(ecProduct.ecUrl);
            //埋点
            int noticLayoutPosition = position;
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.homeEcommercePointClick(item, ecProduct.title, mLayoutGroupId, getGroupName(), noticLayoutPosition);

        } else if (tag != null && tag instanceof MallProduct) {
            MallProduct mallProduct = (MallProduct) tag;
            KsRouterHelper.shoppingProductDetail(mallProduct.id);
            //埋点
            int noticLayoutPosition = position;
            if (position >= 1000) {
                noticLayoutPosition = position - 1000;
            }
            AnalysisBehaviorPointRecoder.homeEcommercePointClick(item, mallProduct.id + "", mLayoutGroupId, getGroupName(), noticLayoutPosition);
        } else if (tag != null && tag instanceof Integer) {
            // The Integer tag comes from homeFMLayout, which stores the row's fmmode; values of 0
            // or less are ignored. Logged-out users go to phone login instead of the station
            // screen.
            int id = (Integer) tag;
            if (id <= 0) {
                return;
            }
            if (LoginController.isLogined()) {
                AnalysisBehaviorPointRecoder.home_radio_other(id);
                BroadcastingStationActivity.startActivity(getContext(), id);
            } else {
                KsRouterHelper.loginByPhone(9);
            }
        } else if (tag instanceof StoryCustomShowItem) {
            StoryCustomShowItem showItem = (StoryCustomShowItem) tag;
            // The 20023 path runs only when the context is a KSAbstractActivity. When drawstate is
            // "1", the gift link opens in a web view and the gift request is skipped.
            if (showItem.getItemType() == 20023)
            {
                HomeStoryService lService = new HomeStoryServiceImpl();
                if (mContext instanceof KSAbstractActivity){
                    StoryLayoutAdver layoutadver = showItem.adver;
                    if (layoutadver != null) {
                        layoutadver.status = layoutadver.state;
                        AnalysisBehaviorPointRecoder.home_ad(getAdverJsonText(layoutadver));
                        if ("1".equals(layoutadver.drawstate)) {
                            KsRouterHelper.commonWebView("新用户礼包", layoutadver.link);
                            return;
                        }
                    }
                    KSAbstractActivity act = (KSAbstractActivity) mContext;
                    // The request is bound to the activity lifecycle. An already-received result
                    // shows a toast and posts RefreshHomeLayout. Otherwise the gift dialog opens
                    // and the main tab is told through ChangeMaintabNewUserGiftDialogEvent.
                    lService.getNewUserGift()
                            .compose(act.bindToLifecycle())
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(pageData -> {
                                if (pageData != null && pageData.list != null) {
                                    if (pageData.isAlreadyReceived()) {
                                        ToastUtil.showMessage("您已领取过礼包");
                                        BusProvider.getInstance().post(new RefreshHomeLayout());
                                    } else {
                                        new KaishuNewUserGiftDialog(act, pageData).show();
                                        BusProvider.getInstance().post(new ChangeMaintabNewUserGiftDialogEvent(true));
                                    }

                                }
                            }, e -> {
                                LogUtil.e("显示新用户弹窗失败" + e.getMessage());

                            });
                    if (showItem.adver != null) {
                        AnalysisBehaviorPointRecoder.home_ad(getAdverJsonText(showItem.adver));
                    }
                }
            }else  if (showItem.getItemType() == 20025){
                // Type 20025 casts the context without a check, so this row needs a
                // KSAbstractActivity. It opens the gift dialog whenever the result has a list,
                // with no already-received check.
                HomeStoryService lService = new HomeStoryServiceImpl();
                KSAbstractActivity act = (KSAbstractActivity) mContext;
                lService.getNewUserGift()
                        .compose(act.bindToLifecycle())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(pageData -> {
                            if (pageData != null && pageData.list != null) {
                                new KaishuNewUserGiftDialog(act, pageData).show();
                                BusProvider.getInstance().post(new ChangeMaintabNewUserGiftDialogEvent(true));
                            }
                        }, e -> {
                            LogUtil.e("显示新用户弹窗失败" + e.getMessage());

                        });
                if (showItem != null) {
                    AnalysisBehaviorPointRecoder.home_ad(getSignInLayoutJsonText(showItem, getData().indexOf(showItem)));
                }
            }else if(showItem.getItemType() == 20026){
                // Type 20026 needs a login and opens the first layout item's adver link in a web
                // view with a fixed title. That adver must be non-null.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    if (showItem != null && showItem.storyLayoutItems != null && showItem.storyLayoutItems.size() > 0) {
                        KsRouterHelper.commonWebViewCustomTitle("签到拿好礼",showItem.storyLayoutItems.get(0).adver.link,true);
                        AnalysisBehaviorPointRecoder.home_ad(getSignInLayoutJsonText(showItem, getData().indexOf(showItem)));
                    }
                }
            }
        }
    }
    /**
     * 签到拿好礼 打点数据
     */
    private String getSignInLayoutJsonText(StoryCustomShowItem firstItem, int position) {
        // Builds the show and click payload for the sign-in rows. Content id, adver id and status
        // are fixed at "-", and show number is fixed at 1. The content type comes from the first
        // layout item when one exists.
        if (firstItem == null) return "";
        JSONObject clickjson = new JSONObject();
        if (firstItem.storyLayoutItems != null && firstItem.storyLayoutItems.size() > 0) {
            clickjson.put("contenttype", firstItem.storyLayoutItems.get(0).contenttype);
        }
        clickjson.put("layoutNumber", position);
        clickjson.put("layout", firstItem.layout);
        clickjson.put("title", firstItem.title);
        clickjson.put("layoutid", firstItem.layoutid);
        clickjson.put("shownumber", 1);
        clickjson.put("tab_id", mLayoutGroupId);
        clickjson.put("tab_name", getGroupName());
        clickjson.put("contentid", "-");
        clickjson.put("adverid", "-");
        clickjson.put("status", "-");
        //是否登录(1：已经登录，0：未登录)
        clickjson.put("is_login",LoginController.isLogined() ? "1" : "0");
        return clickjson.toJSONString();
    }

    /**
     * The fragment must be a HomeStoryFragment; any other HomeChildBaseFragment subclass makes
     * this cast throw.
     */
    private void skipToGroupCenter() {
        if (homeChildBaseFragment != null) {
            ((HomeStoryFragment) homeChildBaseFragment).skipToGroupCenter();
        }
    }

    /**
     * Same cast rule; it asks the fragment to show its group-center dialog for the layout id after
     * a close tap on layout 36.
     */
    private void showGroupUpCenterDialog(int layoutId) {
        if (homeChildBaseFragment != null) {
            ((HomeStoryFragment) homeChildBaseFragment).showGroupUpCenterDialog(layoutId);
        }
    }

    /**
     * Same cast rule; it tells the fragment a new-user layer with this layout id was closed.
     */
    private void clickNewUserLayerClose(int layoutId) {
        if (homeChildBaseFragment != null) {
            ((HomeStoryFragment) homeChildBaseFragment).clickNewUserClose(layoutId);
        }
    }

    /**
     * Needs mFmView from a prior play-icon click, holding a StoryBean with a positive id. Without
     * one it does nothing.
     */
    public void playBoradcastStory() {
        if (mFmView == null) {
            return;
        }
        StoryBean storyBean = (StoryBean) mFmView.getTag();
        if (storyBean == null || storyBean.getStoryid() <= 0) {
            return;
        } else {
            // Finds the story's index in the current radio list, or -1 when it is not there.
            int currentPlayIndex = -1;
            for (int i = 0; i < BroadcastStationDataUtils.currentFmList.size(); i++) {
                if (BroadcastStationDataUtils.currentFmList.get(i).getStoryid() == storyBean.getStoryid()) {
                    currentPlayIndex = i;
                    break;
                }
            }
            // The event is logged before the toggle, so play_type reflects the state before this
            // tap.
            fmPointPlay(storyBean.getStoryid());
            // A tap on the story already playing pauses it. Anything else loads the whole radio
            // list under a fixed title and plays it.
            if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == storyBean.getStoryid()) {
                MusicServiceUtil.pausePlay();
            } else {
                PlayingControlHelper.setTitle("凯叔电台");
                PlayingControlHelper.setPlayingList(BroadcastStationDataUtils.currentFmList, currentPlayIndex, null, null);
                // With index -1 the story is not in the list, so plain play() starts the list.
                // Otherwise playExistUrl starts the tapped story by id.
                if (currentPlayIndex == -1) {
                    PlayingControlHelper.play(getContext());
                } else {
                    PlayingControlHelper.playExistUrl(getContext(), storyBean.getStoryid());
                }
                // The key holds today's date in yyyy-MM-dd plus "_fm". The first radio play of
                // each day posts MainTabAddAnimEvent with the play icon's on-screen position.
                String key = DateTimeUtil.getDateStringByPattern("yyyy-MM-dd") + "_fm";
                if (!(boolean) SPUtils.get(key, false)) {
                    SPUtils.put(key, true);
                    int[] location = new int[2];
                    mFmView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    BusProvider.getInstance().post(new MainTabAddAnimEvent(x, y));
                }
            }
        }
    }

    /**
     * Maps fmmode 1, 2 and 3 to morning, random and sleep; any other mode leaves radio_type null.
     * play_type is "pause" when this story is the one playing and "play" otherwise.
     */
    private void fmPointPlay(int storyid) {
        JSONObject clickjson = new JSONObject();
        clickjson.put("name", "radio");
        String radioType = null;
        switch (fmmode) {
            case 2:
                radioType = "random";
                break;
            case 3:
                radioType = "sleep";
                break;
            case 1:
                radioType = "morning";
                break;
        }

        clickjson.put("radio_type", radioType);
        if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == storyid) {
            clickjson.put("play_type", "pause");
        } else {
            clickjson.put("play_type", "play");
        }
        AnalysisBehaviorPointRecoder.home_play_click(clickjson.toString());

    }

    /**
     * 埋点
     *
     * @param eventName
     */
    private void pointClick(String eventName) {
        // Logged-in users are reported as "logged". Others read a stored new-user flag under
        // "user_is_new" plus the master user id, giving "new" or "old".
        JSONObject clickjson = new JSONObject();
        clickjson.put("button_name", eventName);//button_name
        clickjson.put("tab_id", mLayoutGroupId);
        clickjson.put("tab_name", getGroupName());

        if (LoginController.isLogined()) {
            clickjson.put("user_type", "logined");
        } else {
            boolean isNewUser = (boolean) SPUtils.get("user_is_new" + LoginController.getMasterUserId(), false);
            clickjson.put("user_type", isNewUser ? "new" : "old");
        }
        AnalysisBehaviorPointRecoder.home_button_click(clickjson.toString());

    }


    /**
     * Builds the More-click payload. Position is always "0", and type is the first label id or "-"
     * when there are none.
     */
    private String getMoreJsonText(StoryCustomShowItem item) {
        if (item == null) return "";
        JSONObject clickjson = new JSONObject();
        clickjson.put("layoutNumber", item.layoutIndex);
        clickjson.put("layout", item.layout);
        clickjson.put("title", item.title);
        clickjson.put("layoutid", item.layoutid);
        clickjson.put("shownumber", item.shownumber);
        clickjson.put("position", "0");
        clickjson.put("tab_id", mLayoutGroupId);
        clickjson.put("tab_name", getGroupName());
        if (!ListUtils.isEmpty(item.labelId)) {
            clickjson.put("type", item.labelId.get(0));
        } else {
            clickjson.put("type", "-");
        }
        return clickjson.toString();
    }

    /**
     * Builds the ad payload. Ids are sent as strings, and an empty content type or status becomes
     * "-". status is whatever the caller last set on the adver.
     */
    private String getAdverJsonText(StoryLayoutAdver adver) {
        if (adver == null) return "";
        JSONObject clickjson = new JSONObject();
        clickjson.put("adverid", adver.adverid + "");
        clickjson.put("contentid", adver.contentid + "");
        clickjson.put("contenttype", TextUtils.isEmpty(adver.contenttype) ? "-" : adver.contenttype);
        clickjson.put("layoutNumber", adver.layoutIndex);
        clickjson.put("layout", adver.layout);
        clickjson.put("title", adver.layoutTitle);
        clickjson.put("layoutid", adver.layoutId);
        clickjson.put("shownumber", adver.layoutShowNumber);
        clickjson.put("tab_id", mLayoutGroupId);
        clickjson.put("tab_name", getGroupName());
        clickjson.put("is_login",LoginController.isLogined() ? "1" : "0");
        clickjson.put("status", TextUtils.isEmpty(adver.status) ? "-" : adver.status);
        return clickjson.toString();
    }

    /**
     * Hands only the story id to StoryUtils, which gets the album playlist for it.
     */
    public void clickStory(StoryBean story) {
        StoryUtils.getAlbumPlayList(getContext(), story.getStoryid());
    }


    /**
     * Called by the knowledge banner adapters. A story with a positive sale time marks that day's
     * card through zhishicardToListen. With an item, the click is logged with the story's index in
     * the list. A null list stops before playback.
     */
    @Override
    public void onXZSItemClick(StoryBean entity, List<StoryBean> list, StoryCustomShowItem item) {
        //领取标记
        if (entity.getSaletime() > 0) {
            zhishicardToListen(entity.getSaletime());
        }
        //打点
        if (item != null) {
            AnalysisBehaviorPointRecoder.zhishi_story_click(entity.getStoryid(), "story",
                    DateTimeUtil.getDateStringByPattern(item.lasterupdatedate, "yyyy-MM-dd"), mLayoutGroupId, list.indexOf(entity), "story", String.valueOf(entity.getAblumId()));
        }
        if (list == null) {
            return;
        }
        clickXZSItem(entity, list, item);
    }

    /**
     * If the tapped story is the one loaded and is in this list, state 2 restarts, 3 pauses, and
     * any other state reloads the list at the story's index. Otherwise the list is loaded from the
     * tapped story's index.
     */
    private void clickXZSItem(StoryBean entity, List<StoryBean> list, StoryCustomShowItem item) {
        boolean isInPlayList = isListtleKnowledgeInCurrent(list);
        final StoryBean playingstory = PlayingControlHelper.getPlayingStory();
        if (playingstory != null && playingstory.getStoryid() == entity.getStoryid() && isInPlayList) {
            switch (MusicServiceUtil.getCurrentPlayState()) {
                case 2:
                    MusicServiceUtil.reStart();
                    break;
                case 3:
                    MusicServiceUtil.pausePlay();
                    break;
                default:
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStoryid() == entity.getStoryid()) {
                            PlayingControlHelper.setTitle("");
                            PlayingControlHelper.setPlayingList(list, i, null, null);
                            PlayingControlHelper.play(getContext());
                            break;
                        }
                    }
                    break;
            }
        } else {
            // Starts only when the tapped story's id is found in the list; a story missing from
            // the list leaves playback unchanged.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStoryid() == entity.getStoryid()) {
                    PlayingControlHelper.setTitle("");
                    PlayingControlHelper.setPlayingList(list, i, null, null);
                    PlayingControlHelper.play(getContext());
                    break;
                }
            }
        }
    }

    /**
     * Arms or disarms all three knowledge refresh flags together, so the next bind of each banner
     * replaces its data when armed.
     */
    public void setRefresh(boolean mRefresh) {
        this.mRefresh = mRefresh;
        this.mRefreshOld = mRefresh;
        this.mRefreshNew = mRefresh;
    }

    /**
     * Only the basic knowledge banner, from type 10007, is started here. It starts only if not
     * already running, so repeated calls are harmless.
     */
    public void startXZSAnimation() {
        if (mXZHBannerView != null && !mXZHBannerView.isStarted()) {
            mXZHBannerView.start();
        }
    }

    /**
     * Stops the same banner only while it runs; the new-user banner is started in
     * homeNewXZSLayout.
     */
    public void stopXZSAnimation() {
        if (mXZHBannerView != null && mXZHBannerView.isStarted()) {
            mXZHBannerView.stop();
        }
    }

    /**
     * 服务器配置banner顶部背景色
     *
     * @param colorurl
     */
    public void setBannerHeaderBg(String colorurl) {
        // Takes effect on the next bind of the banner row at position 0; rows already drawn keep
        // their color.
        mBannerHeaderBg = colorurl;
    }

    /**
     * Returns the color text as stored, null before any call.
     */
    public String getBannerHeaderBg() {
        return mBannerHeaderBg;
    }

    /**
     * With at most 1000 ms left, or an end time already passed, shows the ended text and
     * background. Otherwise it shows formatTime's countdown text on the active background. The
     * text is set once per bind and does not tick.
     */
    private void setTimerShow(TextView textView, StoryCustomShowItem item) {
        long newTime = item.countdownEndTime;
        long diffTime = newTime - System.currentTimeMillis();
        if (diffTime <= 1000) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_end_time_bg));
            textView.setText("活动已结束");
            return;
        } else {
            String timeLimit = formatTime(newTime);
            textView.setText(timeLimit);
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_bg));

        }
    }

    /**
     * formatTime reads the clock again, so its remainder can be a few milliseconds smaller than
     * the one setTimerShow tested.
     */
    private static String formatTime(long futrue) {
        long sub = futrue - System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("距结束 ");
        // More than one day left shows a zero-padded day count. For example, 2 days 3 h 4 min 5 s
        // gives "距结束 02天03:04:05". Exactly one day or less writes an unpadded 0 days and puts all
        // remaining time into hours, so exactly 24 h gives "0天24:00:00".
        if (sub > DateUtils.DAY_IN_MILLIS) {
            long tempDay = sub / DateUtils.DAY_IN_MILLIS;
            if (tempDay < 10) {
                builder.append("0");
            }
            builder.append(tempDay);
            builder.append("天");
            sub -= tempDay * DateUtils.DAY_IN_MILLIS;
            builder = handleLessDay(sub, builder);
        } else {
            long tempDay = 0;
            builder.append(tempDay);
            builder.append("天");
            builder = handleLessDay(sub, builder);
        }
        return builder.toString();
    }

    private static StringBuilder handleLessDay(long sub, StringBuilder builder) {
        // Splits the remainder into whole hours, minutes and seconds, dropping milliseconds, and
        // pads each below 10 with a zero. For example, 3 h 7 min 9 s gives "03:07:09". Hours are
        // not capped at 24.
        long tempHours = sub / (DateUtils.HOUR_IN_MILLIS);
        long tempMin = (sub - tempHours * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        long tempSec = (sub - tempHours * DateUtils.HOUR_IN_MILLIS - tempMin * DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
        if (tempHours < 10) {
            builder.append("0");
        }
        builder.append(tempHours);
        builder.append(":");
        if (tempMin < 10) {
            builder.append("0");
        }
        builder.append(tempMin);
        builder.append(":");
        if (tempSec < 10) {
            builder.append("0");
        }
        builder.append(tempSec);
        return builder;
    }

    /**
     * Must be set before the first row is bound anywhere in the process, because delayInitTask
     * installs its hook only once.
     */
    public void setOnFeedShowCallBack(OnFeedShowCallBack onFeedShowCallBack) {
        this.onFeedShowCallBack = onFeedShowCallBack;
    }

    /**
     * Shared by every nested horizontal list. When a list settles into idle it asks the fragment
     * to collect its visible views for exposure. A scroll after a builder re-armed isFirstVisible
     * reports once more right away.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (homeChildBaseFragment != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                homeChildBaseFragment.getVisibleViews(recyclerView);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isFirstVisible) {
                isFirstVisible = false;
                if (homeChildBaseFragment != null) {
                    homeChildBaseFragment.getVisibleViews(recyclerView);
                }
            }
        }
    };

    /**
     * One listener serves child clicks and row clicks. Child clicks are routed by view id; row
     * clicks go straight to onClickSimpleItem with the row's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Radio play taps store the view so playBoradcastStory can read its story tag.
            if (view.getId() == R.id.view_play_icon) {
                mFmView = view;
                //是否显示tip
                if (fmmode == 1) {
                    // Mode 1 and mode 3 each check their own stored tip flag. The first such tap
                    // sets the flag and returns without playing; it opens the tip screen only
                    // while the matching first-enter flag is still true. Later taps play directly.
                    boolean showFmTip = (boolean) SPUtils.get("jumptip1", false);
                    if (!showFmTip) {
                        SPUtils.put("jumptip1", true);
                        boolean isFirst = (boolean) SPUtils.get("first_enter_moringcall", true);
                        if (isFirst) {
                            CommonUtils.startActivity(MorningCallTipActivity.class, mContext);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        }
                        return;
                    }
                } else if (fmmode == 3) {
                    boolean showFmTip = (boolean) SPUtils.get("jumptip3", false);
                    if (!showFmTip) {
                        SPUtils.put("jumptip3", true);
                        boolean isFirst = (boolean) SPUtils.get("first_enter_coaxsleep", true);
                        if (isFirst) {
                            CommonUtils.startActivity(CoaxSleepTipActivity.class, mContext);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        }
                        return;
                    }
                }

                playBoradcastStory();
            } else if (view.getId() == R.id.fl_more || view.getId() == R.id.view_more || view.getId() == R.id.tv_story_count) {
                // All three More controls carry the row item as tag. A logged-out tap on layout 19
                // or 8 falls through to the later tests.
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                if (item.layout == 19 && LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(item));
                    CommonUtils.startActivity(WantToListenActivity.class, getContext());
                } else if (item.layout == 8 && LoginController.isLogined()) {
                    //我的购买
                    AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(item));
                    KsRouterHelper.myBuyed("");
                } else if (item.contentId > 0) {
                    // The analytics source is "more" for the lower more button, "title" for the
                    // title More and "other" for the count text.
                    String moreType;
                    if (view.getId() == R.id.fl_more) {
                        moreType = "more";
                    } else if (view.getId() == R.id.view_more) {
                        moreType = "title";
                    } else {
                        moreType = "other";
                    }
                    //点击了 【小知识】的打点数据
                    AnalysisBehaviorPointRecoder.zhishi_more_click(item.contentId, DateTimeUtil.getDateStringByPattern(item.lasterupdatedate, "yyyy-MM-dd"), moreType);
                    BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), item.contentId, "", true);
                } else if (item.showUserInfo && !item.userInfoComplete) {//新用户引导，填写信息弹层
                    // Only when the item asks for user info that is incomplete: logged-out users
                    // are sent to phone login, logged-in users to the profile editor with request
                    // code 17.
                    pointClick("means");
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                    } else {
                        KsRouterHelper.userInfoEdit((Activity) getContext(), 17);
                    }
                } else {
                    // isButtonPoint chooses between the bottom button target and the top title
                    // target. A layout id of 0 or less, no target, or an empty target type skips
                    // the jump, but the More click is still logged below.
                    final ButtonPoint buttonPoint = item.isButtonPoint ? item.buttonPoint : item.topPoint;


                    if (item.layoutid > 0 && buttonPoint != null && !TextUtils.isEmpty(buttonPoint.contenttype)) {
                        final String contentType = buttonPoint.contenttype;
                        // Camp, English camp and small-class products open their own detail
                        // screens and return before the More log. Any other "product" type opens a
                        // generic product page built from the id.
                        if (contentType.startsWith("product")) {
                            if ("product_camp".equals(contentType) || "product_system_camp".equals(contentType)) {
                                KsRouterHelper.trainingCampDetail(String.valueOf(buttonPoint.contentid), "home");
                                return;
                            } else if ("product_english_camp".equals(contentType)) {
                                KaishuJumpUtils.trainingEnglishCampDetail(mContext, buttonPoint.contentid);
                                return;
                            } else if ("product_smallclass".equals(contentType)) {
                                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(buttonPoint.contentid), "home");
                                return;
                            }
                            // Maps product types to numeric content types, and any product type
                            // not listed keeps 1. For example, product_mmwk becomes 4 and
                            // product_wkvideo_ablum becomes 13.
                            int contentype = 1;
                            if (contentType.equals("product_story")) {
                                contentype = 2;
                            } else if ("product_ablum".equals(contentType)) {
                                contentype = 1;
                            } else if ("product_mmwk".equals(contentType)) {
                                contentype = 4;
                            } else if ("product_yearpackage".equals(contentType)) {
                                contentype = 3;
                            } else if ("product_mmwk_ablum".equals(contentType)) {
                                contentype = 7;
                            } else if ("product_wkvideo_ablum".equals(contentType)) {
                                contentype = 13;
                            }
                            CommonProductsBean product = new CommonProductsBean();
                            product.setProductid(buttonPoint.contentid);
                            product.setProductname("商品");
                            product.setContenttype(contentype);
                            KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null, "home");
                            return;
                        } else {
                            // Non-product targets open fixed screens or post bus events; unknown
                            // types do nothing but still reach the More log.
                            switch (contentType) {
                                case "layout_content":
                                    LayoutStoryListActivity.startActivity(getContext(), item.layoutid, item.title, "", false);
                                    break;
                                case "special_list":
                                    AllSpecialActivity.startActivity(getContext());
                                    break;
                                case "member_page":
                                    CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                                    break;
                                case "tag_all":
                                    KsRouterHelper.allCategories(1);
                                    break;
                                case "member_buy": //打开会员中心
                                    KsRouterHelper.openMember("home");
                                    break;
                                case "member_center":
                                    KsRouterHelper.memberCenter();
                                    break;
                                case "top_list": //排行榜
                                    RankListActivity.show(getContext());
                                    break;
                                case "latest_story": //最新故事
                                    HomeNavItem homeNavItem = new HomeNavItem();
                                    homeNavItem.name = "最新故事";
                                    LatestAblumListActivity.startActivity(getContext(), homeNavItem);
                                    break;
                                case "ablum": //播放专辑
                                    AblumBean mAblumBean = new AblumBean();
                                    mAblumBean.setAblumname("专辑");
                                    mAblumBean.setAblumid(buttonPoint.contentid);
                                    // The stub album, with only id and a fixed name, is also
                                    // stored in KaishuApplication.innerAblum before the album list
                                    // opens.
                                    KaishuApplication.innerAblum = mAblumBean;
                                    SystemAblumListActivity.startActivity(getContext(), mAblumBean);
                                    break;
                                case "youzan_web": //有赞网页
                                    KsRouterHelper.youzan(buttonPoint.link);
                                    break;
                                case "homelayout_group":
                                    BusProvider.getInstance().post(new MainSubChannelSelectEvent(buttonPoint.contentid));
                                    break;
                                case "bottom_tab": //底部跳转
                                    int selectTab = 0;
                                    // Target id 1 selects main tab 1, id 2 selects tab 3, and any
                                    // other id selects tab 0.
                                    if (buttonPoint.contentid == 1) {
                                        selectTab = 1;
                                    } else if (buttonPoint.contentid == 2) {
                                        selectTab = 3;
                                    }
                                    BusProvider.getInstance().post(new MaintabSelectTabEvent(selectTab));
                                    break;
                                case "subscribe_album_column": //我的订阅
                                    BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), 1, "", true);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                    AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(item));
                }
            } else if (view.getId() == R.id.iv_close_ad) {
                // The close tag is the row item; binders clear it on rows that cannot be closed,
                // so a null tag or missing adver does nothing.
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                if (item == null) {
                    return;
                }
                StoryLayoutAdver adver = item.adver;
                if (adver == null) {
                    return;
                }
                // Layout 36 only asks the fragment for its dialog and keeps the row. Layout 35
                // tells the fragment and removes the row.
                if (item.layout == 36) {
                    showGroupUpCenterDialog(item.layoutid);
                } else if (item.layout == 35) {
                    clickNewUserLayerClose(item.layoutid);
                    // The row at the clicked position leaves the data list, and the whole list is
                    // redrawn with notifyDataSetChanged.
                    getData().remove(position);
                    notifyDataSetChanged();
                } else {
                    // Other ads are removed and remembered as closed. The key is "adforbid" plus
                    // adverid, followed by "uid" and the user id when logged in, so one user's
                    // closes do not hide ads for other users on the device.
                    if (LoginController.isLogined()) {
                        SPUtils.put("adforbid" + adver.adverid + "uid" + LoginController.getMasterUser().getUserid(), true);
                    } else {
                        SPUtils.put("adforbid" + adver.adverid, true);
                    }
                    getData().remove(position);
                    notifyDataSetChanged();
                }
                AnalysisBehaviorPointRecoder.home_ad_close(getAdverJsonText(adver));
            } else if (view.getId() == R.id.realityprice_tv) {
                // The price button's tag must be a CommonProductsBean; any other tag type makes
                // this cast throw. The checks run in order: already bought, then login, then
                // view-only products, before payment starts with source "my-home".
                CommonProductsBean product = (CommonProductsBean) view.getTag();
                if (product != null) {
                    if (product.isAlreadybuyed()) {
                        ToastUtil.showMessage("您已购买啦");
                        return;
                    }
                    if (!LoginController.isLogined()) {
                        KsRouterHelper.loginByPhone(0);
                        return;
                    }
                    if (product.isAvailableViewProduct()) {
                        ToastUtil.showMessage(KaishuApplication.getContext().getString(R.string.member_special_power));
                        return;
                    }
                    product.setSourceCode("my-home");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), product, 0);
                }
            } else if (view.getId() == R.id.simple_XZS_lockplay) {
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                if (item == null) {
                    return;
                }
                // Tapping play marks that day's card as listened before anything else. The click
                // is logged as a pause-style story click when the state equals 3, and as a play
                // click otherwise.
                zhishicardToListen(item.lasterupdatedate);
                if (MusicServiceUtil.getCurrentPlayState() == 3) {
                    AnalysisBehaviorPointRecoder.zhishi_story_click(item.contentId, "story",
                            DateTimeUtil.getDateStringByPattern(item.lasterupdatedate, "yyyy-MM-dd"), mLayoutGroupId, -1, "play", "-");
                } else {
                    AnalysisBehaviorPointRecoder.v350_zhishi_play_click(item.contentId,
                            DateTimeUtil.getDateStringByPattern(item.lasterupdatedate, "yyyy-MM-dd"), true);
                }
                // The playlist comes from the tag showXZSCommon attached under ks_xiaozhishi_list.
                List<StoryBean> actualplaylist = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                dealWithPlayControl(actualplaylist, item);
            } else if (view.getId() == R.id.simple_gif_xzs) {
                // The picture tag is always the row item, and it opens that column's full
                // knowledge list.
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), item.contentId, "", true);
                AnalysisBehaviorPointRecoder.zhishi_more_click(item.contentId, DateTimeUtil.getDateStringByPattern(item.lasterupdatedate, "yyyy-MM-dd"), "picture");
            } else if (view.getId() == R.id.cl_content || view.getId() == R.id.main_img) {
                Object tag = view.getTag();
                final StoryCustomShowItem item;
                // Positions of 1000 or more take the row item from the view's layout_group tag
                // instead of indexing getData().
                if (position >= 1000) {
                    item = (StoryCustomShowItem) view.getTag(R.id.layout_group);
                } else {
                    item = getData().get(position);
                }
                onClickSimpleItem(tag, item, position);
            }
        }

        // Row clicks resolve the item the same way as child clicks, then share onClickSimpleItem
        // with them.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            final StoryCustomShowItem item;
            if (position >= 1000) {
                item = (StoryCustomShowItem) view.getTag(R.id.layout_group);
            } else {
                item = getData().get(position);

            }
            onClickSimpleItem(tag, item, position);
        }

    };


    /**
     * Lets a tap on a video's start control stop everything else before the player handles it.
     */
    public class TouchListener implements View.OnTouchListener {
        private final MultiSampleVideo mGsyVideoPlayer;

        public TouchListener(MultiSampleVideo gsyVideoPlayer) {
            this.mGsyVideoPlayer = gsyVideoPlayer;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on finger-up, so a press that moves away or is cancelled pauses nothing.
            if (event == null || event.getAction() != MotionEvent.ACTION_UP || mGsyVideoPlayer == null) {
                return false;
            }
            //抬起时暂停其他视频和正在播放的音频
            CustomManager.onPauseOthers(mGsyVideoPlayer.getKey());
            // After the other videos are paused by this player's key, any playing audio is paused
            // too.
            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay();
            }
            // Returning false leaves the event to the player's own start handling.
            return false;
        }
    }
}
