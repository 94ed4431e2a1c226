/*
 * Binds a mixed list of QinziCustomShowItem rows to layouts by view type: the constructor maps
 * type keys to layouts, and convert switches on the holder's type to fill views inline or through
 * a buildUI_ method. Each builder tags views with the model objects behind them, and
 * innerItemListner reads those tags to send taps to screens, playback and analytics.
 * mClickArticleId and the "qinziclick" preference link binding and clicks, so a tap changes what
 * the next bind shows. Video rows need the option builder from onCreateDefViewHolder before
 * setVideoData reads it. The notify methods patch items and refresh rows offset by the header
 * count.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.data.bean.QinziLayoutItem;
import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.util.HomeWeikeUtil;
import com.ks.kaishustory.coursepage.widgets.CampTimeTextView;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.MainTabQinziBadeItemEvent;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ksutils.DpUtils;
import com.ks.ksutils.ListUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Each QinziCustomShowItem reports its own view type. That value must equal one of the keys
 * registered in the constructor for the base adapter to inflate a layout. convert then needs a
 * matching case, or the row is inflated but left unbound.
 */
public class HomeQinziRecyclerAdapter extends BaseMultiItemQuickAdapter<QinziCustomShowItem, BaseViewHolder> {

    /**
     * Receives the player key from the video callback's onPrepared. It may be null, and that call
     * site checks it before use.
     */
    private final OnItemVideoPreparedListener mItemVideoPreparedListener;

    /**
     * Passed to setPlayTag on every video row built here, together with setPlayPosition(position).
     * This gives all list players one shared tag, with the row position telling them apart.
     */
    public static final String PLAYTAG = "RecyclerView2List";

    /**
     * Compared with listenItem.showPriceStatus in the camp builders. Price views are shown only
     * when that status equals 1; any other value hides them or switches to the price-less count
     * view.
     */
    public static final int SHOW_LAYOUT_PRICE_TYPE = 1;

    /**
     * Article id behind the last tapped small-knowledge line. It starts at 0. A tapped article, or
     * a story with no voice URL, sets a positive id. A story with a voice URL sets -1, and the 800
     * ms reset after an article tap sets 0. Binding type 10007 reads it to decide which line is
     * drawn as selected.
     */
    private int mClickArticleId;

    /**
     * Returns the base adapter's mContext, so getContext() and mContext are used interchangeably
     * in this class.
     */
    private Context getContext() {
        return mContext;
    }

    /**
     * The listener is kept for video rows. Types and layouts are registered here, before any rows
     * can be bound.
     */
    public HomeQinziRecyclerAdapter(OnItemVideoPreparedListener itemVideoPreparedListener) {
        // Passing null starts the adapter with no rows. Data is supplied later through the base
        // adapter.
        super(null);
        mItemVideoPreparedListener = itemVideoPreparedListener;
        // Each addItemType pairs a type key with a layout resource. Keys used here must match the
        // cases in convert.
        addItemType(20000, R.layout.item_qinzi_title);
        // Type 10006 has no case in convert, so its space layout is only inflated and never
        // filled.
        addItemType(10006, R.layout.item_space);

        addItemType(10000, R.layout.item_qinziheji_recommend);
        addItemType(10001, R.layout.item_qinzi_recommend_a1);
        addItemType(10002, R.layout.item_qinzi_recommend_a2);
        addItemType(10003, R.layout.item_qinzi_recommend_a3);

        // 20003 is the only type that onCreateDefViewHolder gives a GSYVideoOptionBuilder to, and
        // buildUI_CampStress depends on it.
        addItemType(20003, R.layout.item_qinzi_training_oneitem);
        addItemType(20004, R.layout.item_qinzi_training_normal);

        addItemType(20010, R.layout.item_qinzi_training_oneline_twoitem);

        addItemType(20011, R.layout.item_qinzi_training_promotion);
        addItemType(10007, R.layout.item_qinzi_recommen_knowledge);
        //微课 横版
        addItemType(20014, R.layout.item_weike_horization);
        //亲子课程 竖版
        addItemType(20015, R.layout.item_training_camp_vertical);

        //课程广告
        addItemType(20016, R.layout.item_course_recommend_advertise);

    }

    /**
     * Dispatches on the holder's view type rather than on item fields. Only the 20003 and 20015
     * builders receive the position. A view type with no case here falls through and binds
     * nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, QinziCustomShowItem item, int position) {
        switch (helper.getItemViewType()) {
            // Title row: the title is hidden when empty. The more button shows only when showmore
            // is 1.
            case 20000:
                TextView tvTitle = helper.getView(R.id.t1);
                if (TextUtils.isEmpty(item.title)){
                    tvTitle.setVisibility(View.GONE);
                }else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(item.title);
                }


                //设置查看更多
                TextView tvMore = helper.getView(R.id.view_more);
                // The button text is replaced only when moreBtnName is non-empty. Otherwise it
                // keeps the layout default or the text left by the row this holder showed before.
                if (!TextUtils.isEmpty(item.moreBtnName)) {
                    tvMore.setText(item.moreBtnName);
                }

                // The item is stored as the view_more tag, because the view_more click branch
                // casts that tag to read layoutid, nextpoint and layout. The hidden case clears
                // the tag.
                if (item.showmore == 1) {
                    helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.view_more);
                    helper.getView(R.id.view_more).setTag(item);
                } else {
                    helper.getView(R.id.layout_more).setVisibility(View.GONE);
                    helper.getView(R.id.view_more).setTag(null);
                }
                break;
            // Small-knowledge card: up to three text lines from qinziLayoutItems, a subscribe or
            // more control chosen by isSub, and a header image and a gif, each tagged with the row
            // item for their click branches.
            case 10007: {

                SimpleDraweeView headImage = helper.getView(R.id.iv_kaishu_game);
                View redView = helper.getView(R.id.red_point_qinzi);
                // Once dismissPoint has stored true under "qinziclick", the red dot is hidden.
                // Nothing here makes it visible again, so a fresh holder shows whatever the layout
                // declares.
                boolean isClicked = (boolean) SPUtils.get("qinziclick", false);
                if (isClicked) {
                    redView.setVisibility(View.GONE);
                }

                TextView tv_zhishi1 = helper.getView(R.id.tv_zhishi1);
                TextView tv_zhishi2 = helper.getView(R.id.tv_zhishi2);
                TextView tv_zhishi3 = helper.getView(R.id.tv_zhishi3);
                SimpleDraweeView simpleGif = helper.getView(R.id.game_simple_gif);
                ImageView iv_subscribe = helper.getView(R.id.iv_free_booking);
                View xzs_layout_more = helper.getView(R.id.xzs_layout_more);
                //设置查看更多
                if (item.isSub == 1) {
                    iv_subscribe.setVisibility(View.GONE);

                    if (item.showmore == 1) {
                        //查看更多
                        xzs_layout_more.setVisibility(View.VISIBLE);

                        helper.getView(R.id.xzs_layout_more).setTag(item);
                        helper.addOnClickListener(R.id.xzs_layout_more);
                    } else {
                        xzs_layout_more.setVisibility(View.GONE);
                        // In this branch the item goes on view_more, not on xzs_layout_more, and
                        // view_more's click listener is removed.
                        helper.getView(R.id.view_more).setTag(item);
                        helper.getView(R.id.view_more).setOnClickListener(null);
                    }
                } else {
                    xzs_layout_more.setVisibility(View.GONE);
                    //订阅
                    iv_subscribe.setVisibility(View.VISIBLE);

                    helper.getView(R.id.iv_free_booking).setTag(item);
                    helper.addOnClickListener(R.id.iv_free_booking);
                }

                helper.addOnClickListener(R.id.iv_kaishu_game);
                helper.getView(R.id.iv_kaishu_game).setTag(item);

                helper.addOnClickListener(R.id.game_simple_gif);
                helper.getView(R.id.game_simple_gif).setTag(item);

                // Lines one and two are always candidates. The third joins only when there are
                // more than two items, so at most three items are shown and any extras are
                // ignored.
                List<TextView> xiaozhishiList = new ArrayList<TextView>();

                xiaozhishiList.add(tv_zhishi1);
                xiaozhishiList.add(tv_zhishi2);

                // When qinziLayoutItems is null or empty the whole block is skipped. The text
                // lines then keep the text, tags and visibility from their previous bind.
                if (null != item.qinziLayoutItems && item.qinziLayoutItems.size() > 0) {
                    List<QinziLayoutItem> list = item.qinziLayoutItems;
                    int size = list.size();


                    if (size > 2) {
                        tv_zhishi3.setVisibility(View.VISIBLE);
                        xiaozhishiList.add(tv_zhishi3);

                    } else {
                        tv_zhishi3.setVisibility(View.GONE);
                    }
                    // The gif asset depends on the item count: exactly 2 items picks
                    // "ks_game_small_gif", while 1 or 3 and more pick "ks_game_gif".
                    FrescoUtils.bindGifFromAssetAddTag(R.id.ks_smallgame_gif, simpleGif, size == 2 ? "ks_game_small_gif" : "ks_game_gif");


                    // One list object is tagged on every story line and keeps filling as the loop
                    // runs, so after the loop each tag holds all story entries. Example: items
                    // [story A, article B, story C] give [A, C]. Lines one and three both carry
                    // [A, C], and tapping line three plays from index 1.
                    List<StoryBean> storyBeanList = new ArrayList<>();

                    // The loop runs over the text lines, not the items. A line past the end of the
                    // item list is hidden and its tags are reset.
                    for (int i = 0; i < xiaozhishiList.size(); i++) {
                        if (i < list.size()) {
                            QinziLayoutItem layoutItem = list.get(i);


                            // A story line carries the StoryBean as its plain tag, plus keyed tags
                            // for the row title, update date, content id and the shared story
                            // list. The click handler reads all of these back.
                            if ("story".equals(layoutItem.contenttype)
                                    && null != layoutItem.story) {
                                storyBeanList.add(layoutItem.story);
                                xiaozhishiList.get(i).setVisibility(View.VISIBLE);

                                xiaozhishiList.get(i).setText(layoutItem.story.getStoryname());
                                xiaozhishiList.get(i).setTag(layoutItem.story);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_name, item.title);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_date, item.lasterupdatedate);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_id,item.contentId);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_list, storyBeanList);

                                // A story is selected when it is the voice currently playing and
                                // mClickArticleId is -1, or when mClickArticleId is positive and
                                // equals the story's article id. With the initial value 0, a
                                // playing story is not selected by voice id.
                                if ((MusicServiceUtil.getVoiceId() == layoutItem.story.getStoryid() && mClickArticleId == -1) ||
                                        (mClickArticleId > 0 && mClickArticleId == layoutItem.story.getArticleid())) {
                                    xiaozhishiList.get(i).setSelected(true);
                                } else {
                                    xiaozhishiList.get(i).setSelected(false);
                                }

                            } else if ("article".equals(layoutItem.contenttype)
                                    && null != layoutItem.article) {

                                xiaozhishiList.get(i).setVisibility(View.VISIBLE);
                                xiaozhishiList.get(i).setText(layoutItem.article.articlename);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_name, item.title);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_date, item.lasterupdatedate);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_id,item.contentId);

                                xiaozhishiList.get(i).setTag(layoutItem.article);
                                if (mClickArticleId == layoutItem.article.articleid) {
                                    xiaozhishiList.get(i).setSelected(true);
                                } else {
                                    xiaozhishiList.get(i).setSelected(false);
                                }
                            } else {
                                // Any other content type, or a null payload, hides the line and
                                // resets its tags to null, 0 and -1. The click handler then
                                // matches neither the story branch nor the article branch.
                                xiaozhishiList.get(i).setVisibility(View.GONE);
                                xiaozhishiList.get(i).setTag(null);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_name,null);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_date,0);
                                xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_id,-1);
                            }
                        } else {
                            xiaozhishiList.get(i).setVisibility(View.GONE);
                            xiaozhishiList.get(i).setTag(null);
                            xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_name,null);
                            xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_date,0);
                            xiaozhishiList.get(i).setTag(R.id.ks_xiaozhishi_id,-1);

                        }
                    }
                }

                // Clicks are registered on all three lines whatever their state. The handler
                // decides by the tag's type.
                helper.addOnClickListener(R.id.tv_zhishi1);
                helper.addOnClickListener(R.id.tv_zhishi2);
                helper.addOnClickListener(R.id.tv_zhishi3);
            }
            break;

            case 10000:
                buildUI_A_SPAN_6(helper, item);
                break;
            case 10001:
                buildUI_A_SPAN_3(helper, item);
                break;
            case 10002:
                buildUI_A_SPAN_2(helper, item);
                break;
            case 10003:
                buildUI_ListItem_SPAN_6(helper, item);
                break;
            case 20003:
                buildUI_CampStress(helper, item, position);
                break;
            case 20004:
                buildUI_CampNormal(helper, item);
                break;
            case 20010:
                buildUI_CampOneLineTwoItem(helper, item);
                break;
            case 20011:
                buildUI_CampPromotion(helper, item);
                break;

            case 20014:
                buildUI_WeikeHorization(helper, item);
                break;
            case 20015:
                buildUI_Vertical_Camp(helper, item, position);
                break;
            case 20016:
                SimpleDraweeView ivImg = helper.getView(R.id.main_img);
                // A row without an ad falls back to the default image, and its item tag is
                // cleared.
                if (null != item.listenItem && null != item.listenItem.adver){

                    QinziLayoutAdver adver = item.listenItem.adver;
                    // When an ad exists but has no image URL, the default image is shown while the
                    // ad stays as the row tag, so the row still routes a tap to the ad.
                    if (!TextUtils.isEmpty(adver.imgurl)){
                        ImagesUtils.bindFresco(ivImg, adver.imgurl);
                    }else {
                        FrescoUtils.bindFrescoFromResource(ivImg, R.drawable.default_can_scale_bg);
                    }

                    helper.itemView.setTag(adver);
                }else {
                    FrescoUtils.bindFrescoFromResource(ivImg, R.drawable.default_can_scale_bg);
                    helper.itemView.setTag(null);
                }
                break;
        }
    }

    /**
     * 构建亲子课程页垂直视图
     */
    private void buildUI_Vertical_Camp(BaseViewHolder helper, QinziCustomShowItem item, int position) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvPromotion = helper.getView(R.id.tv_promotion);
        TextView stagePersonCount = helper.getView(R.id.tv_stage_personcount);
        TagContainerLayout tagContainerLayout = helper.getView(R.id.tag_flowLayout);
        TextView realityPrice = helper.getView(R.id.realityprice_tv);
        TextView huaPrice = helper.getView(R.id.huaprice_tv);

        ImageView ivVideoFlag = helper.getView(R.id.img_home_weike_layout_vertical_video_flag);
        View dummyView = helper.getView(R.id.recommendview);
        // Background resource 0 removes any background from the recommend view before the card is
        // filled.
        dummyView.setBackgroundResource(0);

        tvPromotion.setVisibility(View.GONE);

        // The cover is bound only for a non-empty URL. Otherwise the view keeps its previous
        // image.
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
        }
        // each video flag shows and hides with its word (their parent)
        if (!TextUtils.isEmpty(item.listenItem.videourl)) {
            ((View) ivVideoFlag.getParent()).setVisibility(View.VISIBLE);
            // The row item goes on the flag so the video-flag click branch can pass its videourl
            // to jumpViewPreActivity.
            ivVideoFlag.setTag(item);
            helper.addOnClickListener(R.id.img_home_weike_layout_vertical_video_flag);
        } else {
            ((View) ivVideoFlag.getParent()).setVisibility(View.GONE);
        }
        // These early returns leave every view below exactly as the previous bind set it.
        if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean product = camp.product;
            if (product == null) return;
            helper.itemView.setTag(camp);

            tvTitle.setText(camp.title);

            // The joined count comes from getSalenumber; for example 120 sales gives "120人已参加".
            stagePersonCount.setText(String.format("%d人已参加", product.getSalenumber()));

            List<String> tags = camp.labelNames;
            if (ListUtils.isEmpty(tags)) {
                tagContainerLayout.setVisibility(View.INVISIBLE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                // Up to two labels are shown as they are, and longer lists are cut to their first
                // three. Five labels show three, and three labels show all three.
                if (tags.size() <= 2) {
                    tagContainerLayout.setTags(tags);
                } else {
                    tagContainerLayout.setTags(tags.subList(0, 3));
                }
            }

            // The price color is reset to gray on every bind because the not-started branch turns
            // it red. Without the reset, a recycled holder would keep red for a priced camp.
            realityPrice.setTextColor(mContext.getResources().getColor(R.color.gray_333));
            //体验课
            if (product.isAvailableViewProduct()) {
                huaPrice.setVisibility(View.GONE);
                stagePersonCount.setVisibility(View.GONE);

                if (camp.started) {
                    realityPrice.setText(camp.lastertitle);
                } else {
                    realityPrice.setVisibility(View.VISIBLE);
                    realityPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                    realityPrice.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime,
                            "MM月dd日")));
                }

            } else {
                stagePersonCount.setVisibility(View.VISIBLE);
                // Enrolment status picks the text. 0 shows the start date, 1 shows the price and
                // member price, and 2 shows the closed text. Any other value leaves both price
                // views as they were.
                switch (camp.enrolmentstatus) {
                    case 0:
                        realityPrice.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日")));
                        huaPrice.setVisibility(View.GONE);
                        break;
                    case 1:
                        realityPrice.setText(product.getStringRealityprice());
                        setPriceTv(huaPrice, product);

                        // Prices show only when showPriceStatus equals SHOW_LAYOUT_PRICE_TYPE. The
                        // texts are still set beforehand, so switching the status back needs no
                        // rebind of the texts.
                        if (SHOW_LAYOUT_PRICE_TYPE == item.listenItem.showPriceStatus){
                            realityPrice.setVisibility(View.VISIBLE);
                            huaPrice.setVisibility(View.VISIBLE);
                        }else {
                            realityPrice.setVisibility(View.GONE);
                            huaPrice.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        realityPrice.setText("招生已结束");
                        huaPrice.setVisibility(View.GONE);
                        break;
                }

            }
        }

    }

    /**
     * Runs when a holder is created, not on each bind. For view type 20003, BaseViewHolder.setTag
     * stores a new option builder as the tag of the video_item_player view. setVideoData later
     * casts that view's tag back to GSYVideoOptionBuilder, so that tag must not be replaced
     * elsewhere.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 20003) {
            baseViewHolder.setTag(R.id.video_item_player, new GSYVideoOptionBuilder());
        }
        return baseViewHolder;
    }

    /**
     * 构建6列卡片
     */
    private void buildUI_A_SPAN_6(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        View viewPriceItems = helper.getView(R.id.rl_price_view);
        TextView tvRealityPrice = helper.getView(R.id.realityprice_tv);

        TextView tvEpisodeCount = helper.getView(R.id.tv_class_count);
        TextView tvEpisodeUdpate = helper.getView(R.id.tv_buyedcount);

        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvContentdesc = helper.getView(R.id.st_subtitle);
        TextView tvAudioMater = helper.getView(R.id.tv_lastupdatedesc);
        TextView tvUpdate = helper.getView(R.id.tv_update_flag);
        View llFreeView = helper.getView(R.id.free_to_listen);
        TextView ivfreeTextView = helper.getView(R.id.tv_free_to_listen);
        SimpleDraweeView ivVideoFlag = helper.getView(R.id.iv_video_tag);

        //会员价格
        TextView tvVipPrice = helper.getView(R.id.tv_member_price);
        //会员标题
        TextView tvVipTip = helper.getView(R.id.tv_member_tag);


        // Inside LayoutQinziMoreActivity the image comes from the product icon URL. Elsewhere it
        // comes from the row cover URL, and each is bound only when present.
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (null != item.listenItem.product){
                ImagesUtils.bindFresco(ivImg, item.listenItem.product.getIconurl());
            }
        }else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
            }
        }

        // getView returns null when this layout has no rl_count_withjump, so the check lets
        // layouts without it pass.
        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.GONE);
        }

        // Any content type other than "adver" and the three product kinds leaves the title empty,
        // the description hidden and the product sections untouched.
        String title = "", contentdesc = "", type = "";

        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            // Returning here skips the title, description and visibility steps, so a recycled
            // holder keeps its old texts.
            if (adver == null) return;
            helper.itemView.setTag(adver);

            title = adver.title;
            type = "00";

        } else if ("product_mmwk".equals(item.listenItem.contenttype) ||
                "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            CommonProductsBean product = item.listenItem.product;
            if (product == null) return;
            // Records the content type on the product. Click routing later compares getContentStr
            // with "product_wkvideo_ablum" to choose the video path.
            product.setContentStr(item.listenItem.contenttype);

            // The product becomes the row tag that onSimpleItemClick reads, and it is also the
            // free_to_listen tag for the trial branch.
            helper.itemView.setTag(product);

            //试听
            helper.getView(R.id.free_to_listen).setTag(product);
            title = product.getProductname();
            contentdesc = product.getContentdesc();
            //免费视听提示配置
            if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
                ivVideoFlag.setVisibility(View.VISIBLE);
                // The free text is replaced only when auditidesc is non-empty. Otherwise the view
                // keeps its earlier text.
                if (!TextUtils.isEmpty(product.getAuditidesc())) {
                    ivfreeTextView.setText(R.string.str_try_to_view);
                }
            } else {
                ivVideoFlag.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(product.getAuditidesc())) {
                    ivfreeTextView.setText(R.string.str_try_to_listen);
                }
            }
            type = "01";
        }

        tvTitle.setText(title);
        if (TextUtils.isEmpty(contentdesc)) {
            tvContentdesc.setVisibility(View.GONE);
        } else {
            tvContentdesc.setVisibility(View.VISIBLE);
            tvContentdesc.setText(contentdesc);
        }


        if ("01".equals(type)) {
            //图片商品
            if (null != item.listenItem.product && item.listenItem.product.isAvailableViewProduct()) {
                View view = helper.getView(R.id.view_jumpjump);
                view.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.listenItem.product.getLastupdatedesc())) {
                    tvAudioMater.setVisibility(View.GONE);
                    helper.getView(R.id.view_jumpjump).setTag(null);
                } else {
                    tvAudioMater.setVisibility(View.VISIBLE);
                    tvAudioMater.setText(item.listenItem.product.getLastupdatedesc());
                    if (item.listenItem.product.getLastupdateaudition() == 1) {
                        tvAudioMater.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    } else {
                        tvAudioMater.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                    }
                    helper.getView(R.id.view_jumpjump).setTag(item.listenItem.product);
                    helper.addOnClickListener(R.id.view_jumpjump);
                }
                if (null != tvUpdate) {
                    if (!TextUtils.isEmpty(item.listenItem.product.getLastupdatetime())) {
                        tvUpdate.setVisibility(View.VISIBLE);
                        tvUpdate.setText(item.listenItem.product.getLastupdatetime());
                    } else {
                        tvUpdate.setVisibility(View.GONE);
                    }
                }
                viewPriceItems.setVisibility(View.GONE);
                tvRealityPrice.setVisibility(View.GONE);
                tvEpisodeCount.setVisibility(View.GONE);
                tvEpisodeUdpate.setVisibility(View.GONE);
                llFreeView.setVisibility(View.GONE);

            } else if (null != item.listenItem.product && item.listenItem.product.isNotbuyed()) {

                viewPriceItems.setVisibility(View.VISIBLE);
                tvRealityPrice.setVisibility(View.VISIBLE);
                tvEpisodeCount.setVisibility(View.VISIBLE);
                tvEpisodeUdpate.setVisibility(View.VISIBLE);

                tvEpisodeUdpate.setText(String.format("%d人已订阅", item.listenItem.product.getSalenumber()));
                setPriceAndMemeberTag(tvRealityPrice, tvVipPrice, item.listenItem.product);

                // The episode count appears only when positive. A story count of 12 gives "/12课",
                // and zero gives an empty text.
                if (item.listenItem.product.getStorycount() > 0) {
                    tvEpisodeCount.setText(String.format("/%d课", item.listenItem.product.getStorycount()));
                } else {
                    tvEpisodeCount.setText("");
                }
                //跳转隐藏
                View view = helper.getView(R.id.view_jumpjump);
                view.setVisibility(View.GONE);

                // setPriceAndMemeberTag may have just made the member price visible. Hiding it
                // after that call leaves the member tip as the only member-price text, so the two
                // calls must stay in this order.
                tvVipTip.setVisibility(View.VISIBLE);
                tvVipPrice.setVisibility(View.GONE);

                // Label types 1 to 6 each pick a tip string; 2, 3, 5 and 6 fill in getVipPrice
                // through CommonUtils.getEffectiveNum. Any other type keeps the tip's earlier
                // text.
                switch (item.listenItem.product.getVipLabelType()) {

                    case 1:
                        tvVipTip.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                    case 3:
                        tvVipTip.setText(mContext.getString(R.string.str_year_member_price_home,
                                CommonUtils.getEffectiveNum(item.listenItem.product.getVipPrice())));
                        break;
                    case 4:
                        tvVipTip.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                    case 6:
                        tvVipTip.setText(mContext.getString(R.string.str_year_member_special_price_home,
                                CommonUtils.getEffectiveNum(item.listenItem.product.getVipPrice())));
                        break;
                }

            }

            //展示试听区域的隐藏试听区域
            if (null != item.listenItem.product) {
                if (item.listenItem.product.isAvailableViewProduct()) {
                    llFreeView.setVisibility(View.GONE);
                } else {
                    //可以试听展示试听区域
                    if (("product_mmwk_ablum".equals(item.listenItem.contenttype) ||
                            "product_wkvideo_ablum".equals(item.listenItem.contenttype)) &&
                            !TextUtils.isEmpty(item.listenItem.product.getAuditidesc())) {
                        llFreeView.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.free_to_listen);
                    } else {
                        llFreeView.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Opens the player's own window fullscreen through GSY's startWindowFullscreen, passing true
     * for both bar flags.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(getContext(), true, true);
    }

    /**
     * 营期课种 带有视频
     *
     * @param helper 转化器
     * @param item   数据
     */
    private void buildUI_CampStress(BaseViewHolder helper, QinziCustomShowItem item, int position) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        // A new thumbnail view is made on every bind and loaded with the same cover. setVideoData
        // detaches it from any parent before handing it to the builder.
        SimpleDraweeView thumbImg = new SimpleDraweeView(getContext());
        TextView tvStagePerson = helper.getView(R.id.tv_state_joinin);
        TextView tvStagePersonWithNot = helper.getView(R.id.tv_state_joinin_withnot_price);
        TextView tvTitle = helper.getView(R.id.st_title);
        View view_price_items = helper.getView(R.id.rl_price_view);
        TextView tvRealityPrice = helper.getView(R.id.realityprice_tv);
        TextView tvHuaPrice = helper.getView(R.id.huaprice_tv);

        MultiSampleVideo gsyVideoPlayer = helper.getView(R.id.video_item_player);
        // The player's click is registered, but the video_item_player branch in onItemChildClick
        // does nothing, leaving taps to the player itself.
        helper.addOnClickListener(R.id.video_item_player);
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
            ImagesUtils.bindFresco(thumbImg, item.listenItem.coverurl);
        }

        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.GONE);
        }

        // Both strings stay empty for an item that is neither an accepted camp nor a video album.
        // The title and count views are then cleared at the end.
        String title = "", contentDesc = "";
        if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean product = camp.product;
            if (product == null) return;
            helper.itemView.setTag(camp);

            // For a viewable product the price row is hidden and the count view without a price
            // slot is used. Otherwise showPriceStatus chooses between the priced layout and the
            // price-less one.
            if (product.isAvailableViewProduct()) {
                view_price_items.setVisibility(View.GONE);
                tvStagePersonWithNot.setVisibility(View.VISIBLE);
                tvStagePerson.setVisibility(View.GONE);
            } else {
                if (SHOW_LAYOUT_PRICE_TYPE == item.listenItem.showPriceStatus){
                    view_price_items.setVisibility(View.VISIBLE);
                    tvStagePersonWithNot.setVisibility(View.GONE);
                    tvStagePerson.setVisibility(View.VISIBLE);
                }else {
                    view_price_items.setVisibility(View.GONE);
                    tvStagePersonWithNot.setVisibility(View.VISIBLE);
                    tvStagePerson.setVisibility(View.GONE);
                }


                tvRealityPrice.setText(product.getStringRealityprice());
                setPriceTv(tvHuaPrice, product);
            }

            title = camp.title;
            contentDesc = camp.subtitle;

            // contentDesc ends up as the joined count, so both count views and the video title
            // carry it, not the subtitle.
            contentDesc = String.format("%d人已参加", product.getSalenumber());
            // 构建是否展示视频数据
            if (TextUtils.isEmpty(item.listenItem.videourl)) {
                // Without a video URL only the image shows. With one, the image goes INVISIBLE,
                // keeping its space, and the player is set up over it.
                ivImg.setVisibility(View.VISIBLE);
                gsyVideoPlayer.setVisibility(View.GONE);
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                gsyVideoPlayer.setVisibility(View.VISIBLE);
                setVideoData(helper, item.listenItem.videourl, position, thumbImg, contentDesc);
            }
        } else if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            CommonProductsBean wkBean = item.listenItem.product;
            if (null == wkBean) return;
            view_price_items.setVisibility(View.INVISIBLE);
            wkBean.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(wkBean);
            title = wkBean.getProductname();
            contentDesc = wkBean.getContentdesc();
            contentDesc = wkBean.getSalenumber() + "人已订阅";
            // 构建是否展示视频数据
            if (TextUtils.isEmpty(item.listenItem.videourl)) {
                ivImg.setVisibility(View.VISIBLE);
                gsyVideoPlayer.setVisibility(View.GONE);
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                gsyVideoPlayer.setVisibility(View.VISIBLE);
                setVideoData(helper, item.listenItem.videourl, position, thumbImg, contentDesc);
            }
        }
        // Both count views get the text, and the branch above has already left only one of them
        // visible.
        tvStagePerson.setText(contentDesc);
        tvStagePersonWithNot.setText(contentDesc);
        tvTitle.setText(title);
    }

    /**
     * Fills the holder's shared option builder and applies it to the player. It attaches touch and
     * fullscreen handlers, and the player's title and back controls end up hidden.
     */
    private void setVideoData(BaseViewHolder helper, String url, int position, SimpleDraweeView thumbImg, String playTitle) {

        // A view can have only one parent, so the thumbnail is detached before setThumbImageView
        // takes it.
        if (thumbImg.getParent() != null) {
            ((ViewGroup) thumbImg.getParent()).removeView(thumbImg);
        }

        final MultiSampleVideo gsyVideoPlayer = helper.getView(R.id.video_item_player);


        // An empty URL skips the builder and handlers, but the title and back button are still
        // hidden. The chain sets lazy setup, the list tag and position, a 5000 ms control timeout,
        // cast-screen support and this file's callbacks.
        if (!TextUtils.isEmpty(url)) {
            ((GSYVideoOptionBuilder) (gsyVideoPlayer.getTag()))
                    .setIsTouchWiget(false)
                    .setThumbImageView(thumbImg)
                    .setUrl(url)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setVideoTitle(playTitle)
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(true)
                    .setEnablePortraitCastScreen(true)
                    .setEnableLandscapeCastScreen(true)
                    .setLockLand(true)
                    .setDismissControlTime(5000)
                    .setPlayTag(PLAYTAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickSeekbarFullscreen(String url, Object... objects) {
                            LogUtil.d("onClickSeekbarFullscreen");
                        }

                        @Override
                        public String onGetContentType() {
                            // Reports "preview" as the content type whenever the callback is asked
                            // for it.
                            return "preview";
                        }

                        @Override
                        public void onCastScreen(String url, Object... objects) {
                            // Cast start and cast end are recorded with two empty arguments.
                            AnalysisBehaviorPointRecoder.projection("", "");
                        }

                        @Override
                        public void onCastScreenEnd(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.exitProjection("", "");
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            // The base behavior runs first, then the listener gets this player's
                            // key.
                            super.onPrepared(url, objects);

                            if (mItemVideoPreparedListener != null) {
                                mItemVideoPreparedListener.onVideoPrepared(gsyVideoPlayer.getKey());
                            }
                        }

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            // Any audio playing through MusicServiceUtil is paused before the
                            // player handles the start tap, so audio and video do not play
                            // together.
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay();

                            }
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            // The fullscreen player's title is taken from the first callback
                            // argument, which is expected to be the title string.
                            super.onEnterFullscreen(url, objects);
                            gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {

                        }

                    }).build(gsyVideoPlayer);


            // The same touch listener goes on the start button and the play icon. It pauses other
            // players and audio on release and does not consume the touch.
            gsyVideoPlayer.getStartButton().setOnTouchListener(new HomeQinziRecyclerAdapter.TouchListener(gsyVideoPlayer));
            gsyVideoPlayer.getPlayIcon().setOnTouchListener(new HomeQinziRecyclerAdapter.TouchListener(gsyVideoPlayer));
            //增加全屏
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay();

                }
                resolveFullBtn(gsyVideoPlayer);
            });

        }

        // In list mode the player's title text and back button are hidden. This runs even when the
        // URL is empty.
        TextView mTitleTextView = gsyVideoPlayer.getTitleTextView();
        mTitleTextView.setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
    }


    /**
     * 构建课程样式--一行两个item
     *
     * @param helper 转化器
     * @param item   课程数据
     */
    private void buildUI_CampOneLineTwoItem(BaseViewHolder helper, QinziCustomShowItem item) {
        // A right-column item gets 7.5dp left and 15dp right, and a left-column item the mirror.
        // That gives 15dp outer edges and a 7.5 + 7.5 = 15dp gap between the pair.
        if (item.bRightMargin) {
            GridLayoutManager.LayoutParams lp =
                    (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            lp.leftMargin = ScreenUtil.dp2px(7.5f);
            lp.rightMargin = ScreenUtil.dp2px(15);
            helper.getConvertView().setLayoutParams(lp);
        } else {
            GridLayoutManager.LayoutParams lp =
                    (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            lp.leftMargin = ScreenUtil.dp2px(15);
            lp.rightMargin = ScreenUtil.dp2px(7.5f);
            helper.getConvertView().setLayoutParams(lp);
        }

        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        //课程名
        TextView tvTitle = helper.getView(R.id.st_title);
        TagContainerLayout tagContainerLayout = helper.getView(R.id.tag_flowLayout);
        //营期开课间时
        TextView realityPrice = helper.getView(R.id.realityprice_tv);
        //营期原价
        TextView huaPrice = helper.getView(R.id.huaprice_tv);
        //报班人数
        TextView stagePersonCount = helper.getView(R.id.tv_stage_personcount);
        //背景
        LinearLayout llBg = helper.getView(R.id.llayout_qinzi_oneline_twoitem_special);

        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
        }

        //视频flag
        ImageView ivVideoFlag = helper.getView(R.id.img_home_weike_layout_oneline_twoitem_video_flag);
        // The video flag and its parent show only with a video URL, and the row item is tagged for
        // the preview branch.
        if (!TextUtils.isEmpty(item.listenItem.videourl)) {
            ((View) ivVideoFlag.getParent()).setVisibility(View.VISIBLE);
            ivVideoFlag.setTag(item);
            helper.addOnClickListener(R.id.img_home_weike_layout_oneline_twoitem_video_flag);
        } else {
            ((View) ivVideoFlag.getParent()).setVisibility(View.GONE);
        }

        //跳转item
        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.GONE);
        }

        //设置item 高度
        ViewGroup.LayoutParams layoutParams = llBg.getLayoutParams();
        // The height is reset to 110dp on every bind, so a recycled holder shrunk to 90dp for
        // hidden prices returns to full height.
        layoutParams.height = DpUtils.dp2px(110);
        llBg.setLayoutParams(layoutParams);

        if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean product = camp.product;
            if (product == null) return;
            helper.itemView.setTag(camp);

            tvTitle.setText(camp.title);
            stagePersonCount.setText(String.format("%d人已参加", product.getSalenumber()));
            List<String> tags = camp.labelNames;
            if (ListUtils.isEmpty(tags)) {
                tagContainerLayout.setVisibility(View.GONE);
            } else {
                tagContainerLayout.setVisibility(View.VISIBLE);
                // Copies at most the first two labels. Four labels show two, and one label shows
                // one.
                List<String> tmpStr = new ArrayList<>();
                for (String tag : tags) {
                    if (tmpStr.size() == 2) {
                        break;
                    }
                    tmpStr.add(tag);
                }
                tagContainerLayout.setTags(tmpStr);
            }

            // The color and count visibility are reset because the not-started branch turns the
            // price red and hides the count.
            realityPrice.setTextColor(mContext.getResources().getColor(R.color.gray_333));
            stagePersonCount.setVisibility(View.VISIBLE);
            //体验课
            if (product.isAvailableViewProduct()) {
                huaPrice.setVisibility(View.GONE);

                // A started camp shows lastertitle. One not yet started hides the count and shows
                // the start date in red.
                if (camp.started) {
                    realityPrice.setText(camp.lastertitle);
                } else {
                    stagePersonCount.setVisibility(View.GONE);
                    realityPrice.setVisibility(View.VISIBLE);
                    realityPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                    realityPrice.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime,
                            "MM月dd日")));
                }

            } else {
                // 0 shows the start date, 1 shows prices per showPriceStatus, and 2 shows the
                // closed text. Other statuses leave the texts as they were.
                switch (camp.enrolmentstatus) {
                    case 0:
                        realityPrice.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日")));
                        huaPrice.setVisibility(View.GONE);
                        break;
                    case 1:
                        realityPrice.setText(product.getStringRealityprice());

                        setPriceTv(huaPrice, product);
                        if (SHOW_LAYOUT_PRICE_TYPE == item.listenItem.showPriceStatus){
                            realityPrice.setVisibility(View.VISIBLE);
                            huaPrice.setVisibility(View.VISIBLE);
                        }else {
                            realityPrice.setVisibility(View.GONE);
                            huaPrice.setVisibility(View.GONE);
                            // Hiding prices also shortens the card to 90dp on the same layout
                            // params object fetched above.
                            layoutParams.height = DpUtils.dp2px(90);
                            llBg.setLayoutParams(layoutParams);
                        }
                        break;
                    case 2:
                        realityPrice.setText("招生已结束");
                        huaPrice.setVisibility(View.GONE);
                        break;
                }

            }

        }

    }

    /**
     * Opens the preview screen with a one-entry list holding the row's videourl, an empty string
     * and false as its other arguments.
     */
    private void jumpViewPreActivity(QinziCustomShowItem item) {
        ArrayList<String> videos = new ArrayList<>();
        videos.add(item.listenItem.videourl);
        PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, videos, "", false);
    }

    /**
     * 构建活动样式
     */
    private void buildUI_CampPromotion(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        TextView tvTitle = helper.getView(R.id.st_title);
        LinearLayout llPrice = helper.getView(R.id.ll_price_view);
        TextView realityPrice = helper.getView(R.id.realityprice_tv);
        TextView huaPrice = helper.getView(R.id.huaprice_tv);
        //报班人数
        TextView stagePersonCount = helper.getView(R.id.tv_stage_personcount);
        TextView tvPromotion = helper.getView(R.id.tv_promotion);
        CampTimeTextView tvTime = helper.getView(R.id.tv_timedown);
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
        }

        //跳转item
        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.GONE);
        }

        //视频flag
        ImageView ivVideoFlag = helper.getView(R.id.img_home_weike_layout_promotion_video_flag);
        // The flag and its parent are hidden without a video URL. With one, the row item is tagged
        // for the preview branch.
        if (TextUtils.isEmpty(item.listenItem.videourl)) {
            ((View) ivVideoFlag.getParent()).setVisibility(View.GONE);
        } else {
            ((View) ivVideoFlag.getParent()).setVisibility(View.VISIBLE);
            ivVideoFlag.setTag(item);
            helper.addOnClickListener(R.id.img_home_weike_layout_promotion_video_flag);
        }

        if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean product = camp.product;
            if (product == null) return;
            helper.itemView.setTag(camp);
            tvTitle.setText(camp.title);
            realityPrice.setText(product.getStringRealityprice());

            if (SHOW_LAYOUT_PRICE_TYPE == item.listenItem.showPriceStatus){
                llPrice.setVisibility(View.VISIBLE);
            }else {
                llPrice.setVisibility(View.GONE);
            }
            // The member price text is filled whether or not the price row is visible.
            setPriceTv(huaPrice, product);

            stagePersonCount.setText(String.format("%d人已参加", product.getSalenumber()));

            String tip = camp.tip;
            int countdown = camp.remainingTime;
            // With positive remainingTime the promotion text and countdown show. The countdown's
            // observable is kept on the item so destory can dispose it. With zero or less, both
            // are hidden and only the count remains.
            if (countdown > 0) {
                stagePersonCount.setVisibility(View.VISIBLE);
                tvPromotion.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                item.itemDisposable = tvTime.getObservable();
                tvTime.setRemainTime(countdown);
            } else {
                tvPromotion.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                stagePersonCount.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A null view or product hides the view when there is one. Member-free products show the
     * member-free text. A positive vipPrice shows a prefix chosen by label type, and no member
     * price hides the view.
     */
    private void setPriceTv(TextView showPriceTv, CommonProductsBean productsBean) {
        if (null == showPriceTv || null == productsBean) {
            if (null != showPriceTv) {
                showPriceTv.setVisibility(View.GONE);
            }
            return;
        }

        int vipTag = productsBean.getVipLabelType();
        if (productsBean.isMemberFree()) {
            showPriceTv.setVisibility(View.VISIBLE);
            showPriceTv.setText("会员免费");

        } else if (productsBean.getVipPrice() > 0) {
            showPriceTv.setVisibility(View.VISIBLE);
            // Types 5 and 6 use the exclusive prefix, and every other type uses the member-price
            // prefix. For example, type 5 with a vip price of 30 gets the exclusive prefix before
            // getVipPriceByFormatWithYuan.
            switch (vipTag) {
                case 2:
                case 3:
                    showPriceTv.setText("会员价" + productsBean.getVipPriceByFormatWithYuan());
                    break;
                case 5:
                case 6:
                    showPriceTv.setText("会员专享" + productsBean.getVipPriceByFormatWithYuan());
                    break;
                default:
                    showPriceTv.setText("会员价" + productsBean.getVipPriceByFormatWithYuan());
                    break;

            }
        } else {
            showPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * 构建亲子课程样式
     *
     * @param helper 转化器
     * @param item   课程数据
     */
    private void buildUI_CampNormal(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);

        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvContentdesc = helper.getView(R.id.st_subtitle);
        View view_price_items = helper.getView(R.id.rl_price_view);
        TextView realityPrice = helper.getView(R.id.realityprice_tv);

        TextView tvAudioMater = helper.getView(R.id.tv_lastupdatedesc);
        //领取中
        TextView tvUpdate = helper.getView(R.id.tv_update_flag);
        //按钮
        TextView tvBtnFlag = helper.getView(R.id.tv_over_flag);
        //如果可以试听
        TextView llFreeView = helper.getView(R.id.free_to_listen);
        //领取人数
        TextView stagePersonCount = helper.getView(R.id.tv_stage_personcount);
        //开课时间
        TextView tvOpenClassTime = helper.getView(R.id.tv_openclass_time);

        //会员价格
        TextView tvVipPrice = helper.getView(R.id.tv_member_price);
        //会员文案
        TextView tvMember = helper.getView(R.id.tv_member_tag);

        //视频flag
        ImageView ivVideoFlag = helper.getView(R.id.img_home_weike_layout_normal_video_flag);
        if (!TextUtils.isEmpty(item.listenItem.videourl)) {
            ((View) ivVideoFlag.getParent()).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.img_home_weike_layout_normal_video_flag);
            ivVideoFlag.setTag(item);
        } else {
            ((View) ivVideoFlag.getParent()).setVisibility(View.GONE);
        }
        // Inside LayoutQinziMoreActivity the product icon is used when present. Elsewhere the
        // cover URL is used.
        if (mContext instanceof LayoutQinziMoreActivity) {
            if (null != item.listenItem.camp && null != item.listenItem.camp.product && !TextUtils.isEmpty(item.listenItem.camp.product.getIconurl())){
                ImagesUtils.bindFresco(ivImg, item.listenItem.camp.product.getIconurl());
            }
        }else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
            }
        }


        //跳转item
        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.GONE);
        }

        if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            CommonProductsBean product = camp.product;
            if (product == null) return;
            helper.itemView.setTag(camp);
            tvTitle.setText(camp.title);
            // This reset block must run before the state branches, which only turn views on.
            view_price_items.setVisibility(View.GONE);
            tvBtnFlag.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvAudioMater.setVisibility(View.GONE);
            llFreeView.setVisibility(View.GONE);
            stagePersonCount.setVisibility(View.GONE);
            tvOpenClassTime.setVisibility(View.GONE);
            // For a viewable product, a started camp shows lastertitle colored by
            // getLastupdateaudition (1 gives yellow, other values gray) and hides it when the
            // title is empty. A camp not yet started shows its start date in red.
            if (null != product && product.isAvailableViewProduct()) {
                view_price_items.setVisibility(View.GONE);

                if (camp.started) {
                    tvUpdate.setVisibility(View.GONE);
                    tvAudioMater.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(camp.lastertitle)) {
                        tvAudioMater.setVisibility(View.GONE);
                    } else {
                        tvAudioMater.setVisibility(View.VISIBLE);
                        tvAudioMater.setText(camp.lastertitle);
                        if (product.getLastupdateaudition() == 1) {
                            tvAudioMater.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                        } else {
                            tvAudioMater.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                        }
                    }

                } else {
                    tvOpenClassTime.setVisibility(View.VISIBLE);
                    tvOpenClassTime.setTextColor(mContext.getResources().getColor(R.color.red));
                    tvOpenClassTime.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime,
                            "MM月dd日")));
                }
            } else if (null != product && product.isNotbuyed()) {

                // Status 0 shows the joined count and start date. Status 1 shows the count, price
                // and member tip. Status 2 shows the count and the closed flag.
                switch (camp.enrolmentstatus) {
                    case 0:
                        stagePersonCount.setVisibility(View.VISIBLE);
                        stagePersonCount.setText(String.format("%d人已参加", product.getSalenumber()));
                        tvOpenClassTime.setVisibility(View.VISIBLE);
                        tvOpenClassTime.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日")));
                        break;
                    case 1:
                        stagePersonCount.setVisibility(View.VISIBLE);
                        stagePersonCount.setText(String.format("%d人已参加", product.getSalenumber()));

                        // The call may show the member price, and the next lines hide it again so
                        // the member tip carries that price instead.
                        setPriceAndMemeberTag(realityPrice, tvVipPrice, product);

                        tvMember.setVisibility(View.VISIBLE);
                        tvVipPrice.setVisibility(View.GONE);
                        switch (product.getVipLabelType()) {

                            case 1:
                                tvMember.setText(mContext.getString(R.string.str_free_for_year_member_home));
                                break;
                            case 2:
                            case 3:
                                tvMember.setText(mContext.getString(R.string.str_year_member_price_home,
                                        CommonUtils.getEffectiveNum(product.getVipPrice())));
                                break;
                            case 4:
                                tvMember.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                                break;
                            case 5:
                            case 6:
                                tvMember.setText(mContext.getString(R.string.str_year_member_special_price_home,
                                        CommonUtils.getEffectiveNum(product.getVipPrice())));
                                break;
                        }
                        // With a free trial the free view is tagged with the camp. The
                        // free_to_listen branch then takes its Camp path and opens the free-look
                        // screen.
                        if (1 == camp.hasfreetrial) {
                            helper.addOnClickListener(R.id.free_to_listen);
                            helper.getView(R.id.free_to_listen).setTag(camp);

                            llFreeView.setVisibility(View.VISIBLE);
                        } else {
                            llFreeView.setVisibility(View.GONE);
                        }
                        llFreeView.setVisibility(View.GONE);

                        // The price row shows only when showPriceStatus equals
                        // SHOW_LAYOUT_PRICE_TYPE.
                        if (SHOW_LAYOUT_PRICE_TYPE == item.listenItem.showPriceStatus){
                            view_price_items.setVisibility(View.VISIBLE);
                        }else {
                            view_price_items.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        stagePersonCount.setVisibility(View.VISIBLE);
                        stagePersonCount.setText(String.format("%d人已参加", product.getSalenumber()));
                        tvUpdate.setVisibility(View.GONE);
                        tvBtnFlag.setVisibility(View.VISIBLE);
                        tvBtnFlag.setText("招生已结束");
                        break;
                }

            }

        }
    }


    /**
     * Always sets the main price text first. The label type then decides the member price view and
     * the main color. Types 5 and 6 replace the main text with the member price. Type 4 switches
     * to a lighter gray at normal weight. Types 1 and 4 hide the member view, and any other type
     * shows it.
     */
    private void setPriceAndMemeberTag(TextView showPriceTv, TextView vipPriceTv, CommonProductsBean productsBean) {
        showPriceTv.setText(productsBean.getStringRealityprice());

        int vipTag = productsBean.getVipLabelType();
        switch (vipTag) {

            case 2:
            case 3:
                vipPriceTv.setVisibility(View.VISIBLE);
                vipPriceTv.setText(productsBean.getVipPriceByFormatWithYuan());
                showPriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                break;

            case 5:
            case 6:
                showPriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                showPriceTv.setText(productsBean.getVipPriceByFormatWithYuan());
                vipPriceTv.setVisibility(View.GONE);
                break;

            case 4:
            case 1:
                vipPriceTv.setVisibility(View.GONE);
                // The normal typeface is set only for type 4. Other types keep whatever typeface
                // the view already had.
                if (vipTag == 4){
                    showPriceTv.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                    showPriceTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                }else {
                    showPriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                }
                break;
            default:
                vipPriceTv.setVisibility(View.VISIBLE);
                vipPriceTv.setText(productsBean.getVipPriceByFormatWithYuan());
                showPriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                break;
        }
    }

    /**
     * 构建3列卡片
     */
    private void buildUI_A_SPAN_3(BaseViewHolder helper, QinziCustomShowItem item) {
        // A right-column item gets 5dp left and 10dp right, and a left-column item the mirror.
        // That gives a 10dp gap between cards and 10dp at each screen edge.
        if (item.bRightMargin) {
            GridLayoutManager.LayoutParams lp =
                    (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            lp.leftMargin = ScreenUtil.dp2px(5);
            lp.rightMargin = ScreenUtil.dp2px(10);
            helper.getConvertView().setLayoutParams(lp);
        } else {
            GridLayoutManager.LayoutParams lp =
                    (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
            lp.leftMargin = ScreenUtil.dp2px(10);
            lp.rightMargin = ScreenUtil.dp2px(5);
            helper.getConvertView().setLayoutParams(lp);
        }

        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        View view_price_items = helper.getView(R.id.rl_price_view);
        TextView realityPrice = helper.getView(R.id.realityprice_tv);

        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvContentdesc = helper.getView(R.id.st_subtitle);
        TextView tvUpdate = helper.getView(R.id.tv_update_flag);
        //如果可以试听
        TextView llFreeView = helper.getView(R.id.free_to_listen);

        if (mContext instanceof LayoutQinziMoreActivity) {
            if (null != item.listenItem.product && !TextUtils.isEmpty(item.listenItem.product.getIconurl())){
                ImagesUtils.bindFresco(ivImg, item.listenItem.product.getIconurl());
            }
        }else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
            }
        }

        // For a camp, productsBean comes from camp.product and may be null. The price checks below
        // test for that.
        String title = "", contentdesc = "", type = "";
        CommonProductsBean productsBean = null;
        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);

            title = adver.title;
            type = "00";

        } else if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            helper.itemView.setTag(camp);

            title = camp.title;
            productsBean = camp.product;
            type = "01";
        } else if ("product_mmwk".equals(item.listenItem.contenttype) ||
                "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            CommonProductsBean product = item.listenItem.product;
            if (product == null) return;
            productsBean = product;
            product.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(product);

            title = product.getProductname();
            contentdesc = product.getContentdesc();

            // The update flag and free view are handled only when the layout has tv_update_flag.
            if (null != tvUpdate) {
                if (!TextUtils.isEmpty(product.getLastupdatetime())) {
                    tvUpdate.setVisibility(View.VISIBLE);
                    tvUpdate.setText(product.getLastupdatetime());
                } else {
                    tvUpdate.setVisibility(View.GONE);
                }
                if (product.isAvailableViewProduct()) {
                    llFreeView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(product.getAuditidesc())) {
                        llFreeView.setVisibility(View.VISIBLE);
                        llFreeView.setText(product.getAuditidesc());
                    } else {
                        llFreeView.setVisibility(View.GONE);
                    }
                    llFreeView.setVisibility(View.GONE);
                }
            }
            type = "01";
        }

        tvTitle.setText(title);
        if (TextUtils.isEmpty(contentdesc)) {
            tvContentdesc.setVisibility(View.GONE);
        } else {
            tvContentdesc.setVisibility(View.VISIBLE);
            tvContentdesc.setText(contentdesc);
        }
        tvTitle.setVisibility(View.GONE);
        //图片商品
        if ("01".equals(type)) {
            view_price_items.setVisibility(View.VISIBLE);
            realityPrice.setVisibility(View.VISIBLE);

            if (null != productsBean && productsBean.isAvailableViewProduct()) {
                realityPrice.setVisibility(View.GONE);
                view_price_items.setVisibility(View.GONE);
            } else if (null != productsBean && productsBean.isNotbuyed()) {
                realityPrice.setText(productsBean.getStringRealityprice());
            }

        }

    }

    /**
     * 构建2列卡片
     */
    private void buildUI_A_SPAN_2(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        View view_price_items = helper.getView(R.id.rl_price_view);
        TextView realityPrice = helper.getView(R.id.realityprice_tv);

        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvContentdesc = helper.getView(R.id.st_subtitle);
        TextView tvUpdate = helper.getView(R.id.tv_update_flag);
        TextView llFreeView = helper.getView(R.id.free_to_listen);

        if (mContext instanceof LayoutQinziMoreActivity) {
            if (null != item.listenItem.product && !TextUtils.isEmpty(item.listenItem.product.getIconurl())){
                ImagesUtils.bindFresco(ivImg, item.listenItem.product.getIconurl());
            }
        }else {
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
            }
        }


        // Any content type outside ads, accepted camps and the three product kinds leaves the
        // title empty and skips the price block.
        String title = "", contentdesc = "", type = "";
        CommonProductsBean productsBean = null;

        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);

            title = adver.title;
            type = "00";

        } else if (HomeWeikeUtil.isAdbannerCamp(item)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) return;
            helper.itemView.setTag(camp);

            title = camp.title;
            productsBean = camp.product;

            type = "01";
        } else if ("product_mmwk".equals(item.listenItem.contenttype) ||
                "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            CommonProductsBean product = item.listenItem.product;
            if (product == null) return;
            productsBean = product;
            product.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(product);

            title = product.getProductname();
            contentdesc = product.getContentdesc();
            // The update flag and free view are handled only when the layout includes
            // tv_update_flag.
            if (null != tvUpdate) {
                if (!TextUtils.isEmpty(product.getLastupdatetime())) {
                    tvUpdate.setVisibility(View.VISIBLE);
                    tvUpdate.setText(product.getLastupdatetime());
                } else {
                    tvUpdate.setVisibility(View.GONE);
                }
                if (product.isAvailableViewProduct()) {
                    llFreeView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(product.getAuditidesc())) {
                        llFreeView.setVisibility(View.VISIBLE);
                        llFreeView.setText(product.getAuditidesc());
                    } else {
                        llFreeView.setVisibility(View.GONE);
                    }
                    llFreeView.setVisibility(View.GONE);
                }
            }
            type = "01";
        }

        tvTitle.setText(title);
        if (TextUtils.isEmpty(contentdesc)) {
            tvContentdesc.setVisibility(View.GONE);
        } else {
            tvContentdesc.setVisibility(View.VISIBLE);
            tvContentdesc.setText(contentdesc);
        }

        tvContentdesc.setVisibility(View.GONE);
        //图片商品
        if ("01".equals(type)) {
            view_price_items.setVisibility(View.VISIBLE);
            realityPrice.setVisibility(View.VISIBLE);

            if (null != productsBean && productsBean.isAvailableViewProduct()) {
                view_price_items.setVisibility(View.GONE);
                realityPrice.setVisibility(View.GONE);
            } else if (null != productsBean && productsBean.isNotbuyed()) {
                // An unbought product's price is yellow and bold unless isAvailableViewProduct
                // holds, which uses gray at normal weight.
                realityPrice.setText(productsBean.getStringRealityprice());

                if (productsBean.isAvailableViewProduct()) {
                    realityPrice.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                    realityPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else {
                    realityPrice.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                    realityPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            realityPrice.setTag(null);
            view_price_items.setVisibility(View.GONE);

        }

    }

    /**
     * 构建列表样式卡片
     */
    private void buildUI_ListItem_SPAN_6(BaseViewHolder helper, QinziCustomShowItem item) {
        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        View view_price_items = helper.getView(R.id.rl_price_view);
        TextView realityPrice = helper.getView(R.id.realityprice_tv);

        TextView tvTitle = helper.getView(R.id.st_title);
        TextView tvContentdesc = helper.getView(R.id.tv_author);
        TextView mStorynum = helper.getView(R.id.tv_buyperson_count);
        TextView mStoryLengthCopy = helper.getView(R.id.tv_weike_time_copy);
        TextView mStoryLength = helper.getView(R.id.tv_weike_time);
        TextView mPerPriceStr = helper.getView(R.id.tv_weike_time_bak);
        TextView tvUpdate = helper.getView(R.id.tv_update_flag);
        TextView tvPostprice = helper.getView(R.id.tv_author_desc);

        //会员价格
        TextView tvVipPrice = helper.getView(R.id.tv_member_price);
        //会员文案
        TextView tvMember = helper.getView(R.id.tv_member_tag);


        if (mContext instanceof LayoutQinziMoreActivity) {
            if (null != item.listenItem.product && !TextUtils.isEmpty(item.listenItem.product.getIconurl())){
                ImagesUtils.bindFresco(ivImg, item.listenItem.product.getIconurl());
            }
        }else{
            if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
                ImagesUtils.bindFresco(ivImg, item.listenItem.coverurl);
            }
        }


        // The count area is hidden first and shown again only once the content type is recognized,
        // so an early return leaves it hidden.
        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.GONE);
        }

        String title = "", type = "";
        CommonProductsBean product = null;

        if ("adver".equals(item.listenItem.contenttype)) {
            QinziLayoutAdver adver = item.listenItem.adver;
            if (adver == null) return;
            helper.itemView.setTag(adver);

            title = adver.title;
            type = "00";

        } else if ("product_mmwk".equals(item.listenItem.contenttype) ||
                "product_mmwk_ablum".equals(item.listenItem.contenttype) || "product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            product = item.listenItem.product;
            if (product == null) return;
            product.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(product);

            title = product.getProductname();
            type = "01";

        } else {
            return;
        }
        if (null != helper.getView(R.id.rl_count_withjump)) {
            View typeThree = helper.getView(R.id.rl_count_withjump);
            typeThree.setVisibility(View.VISIBLE);
        }

        // The author and author description each show only when non-empty. The purchase count uses
        // getSalenumber.
        if (null != product) {
            if ((null != product.getAuthor()) && !TextUtils.isEmpty(product.getAuthor())) {
                tvContentdesc.setVisibility(View.VISIBLE);
                tvContentdesc.setText(product.getAuthor() != null ? product.getAuthor() : "");
            } else {
                tvContentdesc.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(product.getAuthordescribe())) {
                tvPostprice.setVisibility(View.GONE);
            } else {
                tvPostprice.setVisibility(View.VISIBLE);
                tvPostprice.setText(product.getAuthordescribe());
            }

            mStorynum.setText(String.format("%d人已购买", product.getSalenumber()));
        } else {
            tvContentdesc.setVisibility(View.GONE);

            mStorynum.setVisibility(View.GONE);
        }
        tvTitle.setText(title);

        //图片商品
        if ("01".equals(type)) {
            view_price_items.setVisibility(View.VISIBLE);
            realityPrice.setVisibility(View.VISIBLE);
            mPerPriceStr.setVisibility(View.VISIBLE);

            // A viewable product shows its duration instead of a price. The duration string is
            // treated as seconds: "1830" gives 1830 / 60 = 30 minutes, with the remainder dropped.
            // A non-numeric value would throw NumberFormatException.
            if (null != product && product.isAvailableViewProduct()) {
                realityPrice.setVisibility(View.GONE);
                view_price_items.setVisibility(View.GONE);
                mPerPriceStr.setVisibility(View.GONE);
                mStoryLength.setVisibility(View.VISIBLE);
                mStoryLengthCopy.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(product.getDuration())) {
                    mStoryLength.setText(String.format("时长：%d分钟", Long.parseLong(product.getDuration()) / 60));
                }

            } else if (null != product && product.isNotbuyed()) {

                mStoryLength.setVisibility(View.GONE);
                mStoryLengthCopy.setVisibility(View.GONE);
                // For unbought products the price comes from setPriceAndMemeberTag. The per-minute
                // suffix reuses the duration in seconds divided by 60, and the member price view
                // is hidden again after being set.
                setPriceAndMemeberTag(realityPrice,tvVipPrice, product);
                tvVipPrice.setText(product.getVipPriceByFormatWithYuan());
                if (!TextUtils.isEmpty(product.getDuration())) {
                    mPerPriceStr.setText(String.format("/%d分钟", Long.parseLong(product.getDuration()) / 60));
                }
                tvMember.setVisibility(View.VISIBLE);
                tvVipPrice.setVisibility(View.GONE);
                // The same label-type table as the other cards picks the member tip, and unknown
                // types keep the old text.
                switch (product.getVipLabelType()) {

                    case 1:
                        tvMember.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                    case 3:
                        tvMember.setText(mContext.getString(R.string.str_year_member_price_home,
                                CommonUtils.getEffectiveNum(product.getVipPrice())));
                        break;
                    case 4:
                        tvMember.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                    case 6:
                        tvMember.setText(mContext.getString(R.string.str_year_member_special_price_home,
                                CommonUtils.getEffectiveNum(product.getVipPrice())));
                        break;
                }

            }

        }

    }

    /**
     * 构建微课样式  横排视图
     */
    private void buildUI_WeikeHorization(BaseViewHolder helper, QinziCustomShowItem item) {
        if (helper == null || item == null) {
            return;
        }

        SimpleDraweeView ivImg = helper.getView(R.id.main_img);
        if (item.listenItem != null && item.listenItem.adver != null && !TextUtils.isEmpty(item.listenItem.adver.imgurl)) {
            ivImg.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(ivImg, item.listenItem.adver.imgurl);
        } else {
            ivImg.setVisibility(View.GONE);
        }

        RecyclerView rlvWeike = helper.getView(R.id.rlv_weike);
        // Creating these only when absent keeps one manager and adapter per recycled holder
        // instead of one per bind.
        if (rlvWeike.getLayoutManager() == null) {
            rlvWeike.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (rlvWeike.getAdapter() == null) {
            rlvWeike.setAdapter(new WeikeHorizationAdapter(mContext));
        }

        // With null layoutItems the nested adapter keeps its previous data.
        if (item.layoutItems != null) {
            WeikeHorizationAdapter weikeHorizationAdapter = (WeikeHorizationAdapter) rlvWeike.getAdapter();
            weikeHorizationAdapter.setListData(item.layoutItems);
        }
    }

    /**
     * Click handler for rows and their child views. It decides everything from the tags that the
     * bind methods placed on the tapped view.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        // Last accepted row tap, used only by onSimpleItemClick. Child-view clicks are not
        // debounced.
        private long mLastClickTime = 0;

        // A tap counts as fast when 0 < elapsed < 1000 ms. A tap 400 ms after the last accepted
        // one is dropped, and one at 1000 ms passes. A zero or negative difference is not treated
        // as fast.
        private boolean isFastClick() {
            long timeD = System.currentTimeMillis() - mLastClickTime;
            if (0 < timeD && timeD < 1000) {
                return true;
            }
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            if (isFastClick()) {
                LogUtil.d("fast simple item click!!! ");
                return;
            }
            // The time is stored only for accepted taps, so rejected fast taps do not extend the
            // one-second window.
            mLastClickTime = System.currentTimeMillis();

            Object object = view.getTag();


            // Products tagged with "product_wkvideo_ablum" or content type 13 open through
            // StarterUtils with mode 1. Other products record analytics with a source from the
            // row's layout and open with "parenting-home" and mode 0.
            if (null != object && object instanceof CommonProductsBean) {
                CommonProductsBean product = (CommonProductsBean) object;
                if (product == null) return;
                if ("product_wkvideo_ablum".equals(product.getContentStr()) ||
                        product.getContenttype() == 13) {
                    StarterUtils.startActivity(getContext(), product, 1);
                } else {
                    CommonProductsBean bean = (CommonProductsBean) object;
                    if (bean == null) return;

                    QinziCustomShowItem customShowItem = getData().get(position);
                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem, product).toString());

                    String pointFrom = "";
                    // Layout 102 gives "mcore", 101 gives "them ", and any other layout gives an
                    // empty source.
                    if (customShowItem.layout == 102){
                        pointFrom = "mcore";
                    }else if (customShowItem.layout == 101){
                        pointFrom = "them ";
                    }


                    AnalysisBehaviorPointRecoder.more_detail_content_click(bean.getProductid(),pointFrom);


                    StarterUtils.startActivity(getContext(), bean, null, "parenting-home", 0);
                }
            } else if (null != object && object instanceof Camp) {
                Camp camp = (Camp) object;
                if (camp == null) return;
                // Every video player is paused before a camp screen opens.
                CustomManager.onPauseAll();

                QinziCustomShowItem customShowItem = getData().get(position);
                AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem, camp.product).toString());

                if (camp.product != null) {
                    // campType 6 opens the small-class route. A bought product of content type 16
                    // or 18 shows a confirm dialog, but only when the context is an Activity.
                    // Anything else records analytics and opens the camp detail. A camp without a
                    // product does nothing after the analytics.
                    if (camp.campType == 6) {
                        KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(camp.product.getProductid()), "nav_detail");
                    } else if (camp.product.isAlreadybuyed() &&
                            (16 == camp.product.getContenttype() ||
                                    18 == camp.product.getContenttype())) {
                        if (mContext instanceof Activity) {
                            DialogFactory.showCommonConfirmDialog((Activity) mContext, "体验课需要在微信小程序中学习", "去小程序", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    KaishuJumpUtils.jumpWechatProgram(getContext(),
                                            "WECHAT_MINI_PROGRAM_ID", "pages/init/index");
                                }
                            }, null);
                        }
                    } else {
                        AnalysisBehaviorPointRecoder.more_detail_content_click(camp.product.getProductid(),"fmxly");


                        TrainingCampDetailActivity.startActivity(getContext(), String.valueOf(camp.product.getProductid()), "home");
                    }
                }
            } else if (null != object && object instanceof QinziLayoutAdver) {
                QinziLayoutAdver adver = (QinziLayoutAdver) object;
                if (adver == null) return;

                // For an ad with disposable equal to 1, the current time is stored under the ad
                // id, then the ad's jump is run.
                boolean disposable = adver.disposable == 1;
                if (disposable) {
                    SPUtils.put(adver.adid + "", System.currentTimeMillis());
                }
                AnalysisBehaviorPointRecoder.mama_list_ad(getAdverJsonText(adver));
                KaishuJumpUtils.homeQinziFlowerAdaverJump(getContext(), adver);
            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Dispatches on the tapped view's id. Each branch expects the tag type its bind method
            // stored on that view.
            int viewId = view.getId();

            if (viewId == R.id.iv_kaishu_game || viewId == R.id.game_simple_gif) {
                QinziCustomShowItem item = (QinziCustomShowItem) view.getTag();
                // Both ids must be positive. Either view then opens the small-knowledge list,
                // after logging under its own event name.
                if (null != item && item.layoutid > 0 && item.contentId > 0) {

                    if (view.getId() == R.id.iv_kaishu_game) {
                        //跳转到小知识
                        AnalysisBehaviorPointRecoder.parenting_home_zhishi_title(item.contentId,DateTimeUtil.getDateStringByPattern(item.lasterupdatedate,"yyyy-MM-dd"));
                        KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);
                    } else if (view.getId() == R.id.game_simple_gif) {
                        AnalysisBehaviorPointRecoder.parenting_home_ks_pic_click(item.contentId,DateTimeUtil.getDateStringByPattern(item.lasterupdatedate,"yyyy-MM-dd"));
                        KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);
                    }

                }

            } else if (viewId == R.id.view_more) {
                // dismissPoint runs before the item is read, so the red dot clears on the first
                // tap of any more button.
                dismissPoint();
                QinziCustomShowItem item = (QinziCustomShowItem) view.getTag();
                if (item.layoutid > 0) {

                    // nextpoint 0 opens the more screen with a source from the layout: 101 gives
                    // "them", 102 "mcore", 107 to 109 keep "fmxly", and other layouts give an
                    // empty source. Any other nextpoint needs a network connection and then opens
                    // the full VIP product list.
                    if (item.nextpoint == 0) {
                        String pointFrom = "fmxly";
                        switch (item.layout){
                            case 101:
                                pointFrom = "them";
                                break;
                            case 102:
                                pointFrom = "mcore";
                                break;
                            case 107:
                            case 108:
                            case 109:
                                break;
                            default:
                                pointFrom = "";
                                break;

                        }
                        AnalysisBehaviorPointRecoder.more_detail_show(pointFrom);
                        LayoutQinziMoreActivity.startActivity(getContext(), item.layoutid, item.title, item.layout, false);
                    } else {
                        if (!CommonBaseUtils.isNetworkAvailable()) {
                            return;
                        }
                        KsRouterHelper.allVipProduct();
                    }
                }
                // The more-button analytics run for every tap in this branch, including ones
                // skipped by the layoutid check.
                AnalysisBehaviorPointRecoder.mama_list_more(getMoreJsonText(item));
            } else if (viewId == R.id.xzs_layout_more) {
                QinziCustomShowItem item = (QinziCustomShowItem) view.getTag();
                // A positive contentId opens the small-knowledge list and records the more tap
                // with the "them" source.
                if (item != null && item.contentId > 0) {
                    AnalysisBehaviorPointRecoder.parenting_home_zhishi_more_click(item.contentId,DateTimeUtil.getDateStringByPattern(item.lasterupdatedate,"yyyy-MM-dd"));
                    KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);
                    String pointFrom = "them";
                    AnalysisBehaviorPointRecoder.more_detail_show(pointFrom);

                }

            } else if (viewId == R.id.iv_free_booking) {
                QinziCustomShowItem item = (QinziCustomShowItem) view.getTag();

                // A logged-out user is sent to phone login and nothing else happens.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }

                // Subscribing needs a positive layoutid, nextpoint 0 and a positive contentId. The
                // list screen opens first and the subscribe request follows.
                if (null != item && item.layoutid > 0 && item.nextpoint == 0) {
                    if (item.contentId > 0) {
                        AnalysisBehaviorPointRecoder.parenting_home_rss_click(item.contentId,DateTimeUtil.getDateStringByPattern(item.lasterupdatedate,"yyyy-MM-dd"));
                        KsRouterHelper.smallKnowledgeList(item.contentId, item.title, false);
                        //订阅
                        subscribeXiaozhishi(item.contentId);
                    }
                }
            } else if (viewId == R.id.view_jumpjump) {
                Object object = view.getTag();
                if (null != object && object instanceof CommonProductsBean) {
                    CommonProductsBean bean = (CommonProductsBean) object;
                    if (bean == null) return;

                    QinziCustomShowItem customShowItem = getData().get(position);

                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(customShowItem, bean).toString());

                    // Content type 13 opens the middle screen in mode 1, and every other type in
                    // mode 0.
                    if (bean.getContenttype() == 13) {
                        StarterUtils.startActivityToMiddle(getContext(), bean, null, "parenting-home", 1);
                    } else {
                        StarterUtils.startActivityToMiddle(getContext(), bean, null, "parenting-home", 0);
                    }
                }
            } else if (viewId == R.id.free_to_listen) {
                Object object = view.getTag();
                if (null != object && object instanceof CommonProductsBean) {
                    CommonProductsBean bean = (CommonProductsBean) object;
                    if (bean == null) return;
                    //试听或试看
                    if ("product_wkvideo_ablum".equals(bean.getContentStr()) || bean.getContenttype() == 13) {
                        //试看
                        if (null != getData()) {
                            QinziCustomShowItem customShowItem = getData().get(position);
                            AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(customShowItem, bean).toString());
                        }
                        StarterUtils.startActivityToMiddle(getContext(), bean, null, "parenting-home", 1);
                    } else {
                        String pointFrom = "them";
                        AnalysisBehaviorPointRecoder.more_detail_audition(bean.getProductid(),pointFrom);

                        //试听
                        if (null != getData()) {
                            QinziCustomShowItem customShowItem = getData().get(position);
                            AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(customShowItem, bean).toString());
                        }
                        VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                        StarterUtils.startActivityToMiddle(getContext(), bean, null, "parenting-home", 0);
                    }

                } else if (null != object && object instanceof Camp) {
                    Camp camp = (Camp) object;
                    if (camp == null) return;
                    if (camp.product != null) {
                        QinziCustomShowItem customShowItem = getData().get(position);
                        if (null != customShowItem) {
                            // The row's contentId is overwritten with the camp id before
                            // analytics. notifyQinziItemChangeListned and later analytics then
                            // match this row by that camp id.
                            customShowItem.contentId = camp.id;
                        }
                        AnalysisBehaviorPointRecoder.mama_list_audition(getItemJsonText(customShowItem, camp.product).toString());

                        AnalysisBehaviorPointRecoder.more_detail_audition(camp.product.getProductid(),"fmxly");
                        //试听
                        TrainingCampDetailActivity.startActivityToFreeLook(getContext(), String.valueOf(camp.product.getProductid()), "home");
                    }
                }
            } else if (viewId == R.id.video_item_player) {
                // 视频播放器自身处理点击

            } else if (viewId == R.id.iv_close_ad) {
                QinziLayoutAdver adver = (QinziLayoutAdver) view.getTag();
                if (adver == null) return;
                // The hide flag's key includes the user id when logged in, so a closed ad stays
                // hidden per user. The logged-out key uses the ad id alone.
                if (LoginController.isLogined()) {
                    SPUtils.put("qinziadforbid" + adver.adid + "uid" + LoginController.getMasterUser().getUserid(), true);
                } else {
                    SPUtils.put("qinziadforbid" + adver.adid, true);
                }

                // The row is removed from the data list, and notifyDataSetChanged redraws every
                // row.
                getData().remove(position);
                notifyDataSetChanged();

                AnalysisBehaviorPointRecoder.mama_list_ad_close(getAdverJsonText(adver));
            } else if (viewId == R.id.tv_zhishi1 || viewId == R.id.tv_zhishi2 || viewId == R.id.tv_zhishi3) {
                // The red dot is cleared on the first line tap. item comes from getData() at the
                // click position, not from a tag.
                dismissPoint();
                QinziCustomShowItem item = getData().get(position);

                Object object = view.getTag();
                if (null != object && object instanceof StoryBean) {
                    StoryBean tempBean = (StoryBean) object;
                    List<StoryBean> storyBeanList = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                    String xiaozhishiName = (String) view.getTag(R.id.ks_xiaozhishi_name);
                    // These unboxing casts rely on convert having stored an Integer content id and
                    // a long update date on a visible story line.
                    int contentId = (int) view.getTag(R.id.ks_xiaozhishi_id);
                    long updateTime = (long) view.getTag(R.id.ks_xiaozhishi_date);
                    // Finds the tapped story in the shared list by positive story id and plays the
                    // list from that index. For example, tapping C in [A, C] plays from index 1.
                    // Only the first match is used before returning.
                    for (int i = 0; i < storyBeanList.size(); i++) {

                        if (storyBeanList.get(i).getStoryid() > 0 && storyBeanList.get(i).getStoryid() == tempBean.getStoryid()) {
                            PlayingControlHelper.setTitle(xiaozhishiName);
                            PlayingControlHelper.setPlayingList(storyBeanList, i, null, null);
                            AnalysisBehaviorPointRecoder.mama_list_item(getSmallKnowledgePoint(item, i, position));
                            PlayingControlHelper.play(getContext());

                            // A story with no voice URL posts state 3 for its article and becomes
                            // the selected article. Otherwise -1 lets the playing voice decide
                            // selection. The audio document opens either way, and a story without
                            // an article only shows a toast.
                            if (tempBean.getArticleid() > 0) {
                                if (TextUtils.isEmpty(tempBean.getVoiceurlBBB())) {
                                    BusProvider.getInstance().post(new EXOPlayStateEvent(tempBean.getArticleid(), 3));
                                    mClickArticleId = tempBean.getArticleid();
                                } else {
                                    mClickArticleId = -1;
                                }
                                CommonUtils.getAudioDocument(getContext(), tempBean.getArticleid(), "free_class");
                            } else {
                                ToastUtil.showMessage("没有对应的文稿");
                            }
                            AnalysisBehaviorPointRecoder.v350_qinzi_zhishi_story_click(DateTimeUtil.getDateStringByPattern(updateTime,"yyyy-MM-dd")
                                    ,contentId,tempBean.getStoryid(),"story",i);
                            return;
                        }
                    }
                } else if (null != object && object instanceof PlayingArticle) {
                    PlayingArticle tempArticleBean = (PlayingArticle) object;
                    int contentId = (int) view.getTag(R.id.ks_xiaozhishi_id);
                    long updateTime = (long) view.getTag(R.id.ks_xiaozhishi_date);

                    // An article pauses any audio, logs with index -1, opens its document, posts
                    // state 3 and becomes selected.
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay();
                    }

                    AnalysisBehaviorPointRecoder.mama_list_item(getItemJsonText(item,null).toString());
                    AnalysisBehaviorPointRecoder.v350_qinzi_zhishi_story_click(DateTimeUtil.getDateStringByPattern(updateTime,"yyyy-MM-dd")
                            ,contentId,tempArticleBean.articleid,"article",-1);

                    CommonUtils.getAudioDocument(getContext(), tempArticleBean.articleid, "free_class");
                    BusProvider.getInstance().post(new EXOPlayStateEvent(tempArticleBean.articleid, 3));
                    mClickArticleId = tempArticleBean.articleid;

                    if (null != view) {
                        // After 800 ms the selection returns to 0 and state 2 is posted for the
                        // same article.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mClickArticleId = 0;
                                BusProvider.getInstance().post(new EXOPlayStateEvent(tempArticleBean.articleid, 2));
                            }
                        }, 800);

                    }
                }

            } else if (viewId == R.id.img_home_weike_layout_normal_video_flag
                    || viewId == R.id.img_home_weike_layout_oneline_twoitem_video_flag
                    || viewId == R.id.img_home_weike_layout_promotion_video_flag
                    || viewId == R.id.img_home_weike_layout_vertical_video_flag) {
                //视频预览
                Object tag = view.getTag();
                // The four video flags carry the row item, and its videourl opens the preview.
                if (null != tag && tag instanceof QinziCustomShowItem) {
                    QinziCustomShowItem qinziCustomShowItem = (QinziCustomShowItem) tag;
                    jumpViewPreActivity(qinziCustomShowItem);
                }
            }
        }

    };

    /**
     * Attached to the start button and play icon of one player. It reacts only to ACTION_UP.
     */
    public class TouchListener implements View.OnTouchListener {
        private final MultiSampleVideo mGsyVideoPlayer;

        public TouchListener(MultiSampleVideo gsyVideoPlayer) {
            mGsyVideoPlayer = gsyVideoPlayer;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event == null || event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }

            MultiSampleVideo gsyVideoPlayer = mGsyVideoPlayer;

            if (gsyVideoPlayer == null) return false;

            // Pauses every other player by this player's key, then pauses audio.
            CustomManager.onPauseOthers(gsyVideoPlayer.getKey());

            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay();

            }


            // Returning false lets the player's own click handling run after this listener.
            return false;
        }
    }

    /**
     * 修改指定商品的购买状态
     */
    public void notifyItemChangeBuyed(List<Integer> lists) {
        if (ListUtils.isEmpty(lists)) {
            return;
        }

        if (lists.size() == 1) {
            notifyItemChangeBuyed(lists.get(0));
        } else {
            for (int i = 0; i < lists.size(); i++) {
                notifyItemChangeBuyed(lists.get(i));
            }
        }

    }

    /**
     * 刷新小知识相关的数据
     */
    public void notifyItemChangeListned(int contentId) {
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i);
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }

    }

    /**
     * 修改指定商品的购买状态
     */
    private void notifyItemChangeBuyed(int productId) {

        for (int i = 0; i < getData().size(); i++) {
            QinziLayoutItem layoutItem = getData().get(i).listenItem;
            if (null == layoutItem) continue;

            if (layoutItem.product == null) {
                if (layoutItem.camp != null) {
                    CommonProductsBean tempProduct = layoutItem.camp.product;
                    if (tempProduct != null && tempProduct.getProductid() == productId) {
                        // Both the camp flag and its product flag are set, so checks on either see
                        // the purchase.
                        layoutItem.camp.alreadybuy = 1;
                        tempProduct.setAlreadybuy(1);

                        notifyItemChanged(i + getHeaderLayoutCount());
                    }
                }
            } else {
                if (layoutItem.product.getProductid() == productId) {
                    layoutItem.product.setAlreadybuy(1);

                    notifyItemChanged(i + getHeaderLayoutCount());
                }
            }

        }
    }

    /**
     * 订阅状态变化后直接修改对应数据的订阅状态
     */
    public void notifyQinziItemChangeListned(int contentId, boolean isSub) {
        for (int i = 0; i < getData().size(); i++) {
            QinziCustomShowItem item = getData().get(i);

            if (item.contentId == contentId) {
                item.isSub = isSub ? 1 : 0;
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }

    /**
     * Runs its body once. The first call stores true under "qinziclick", refreshes the
     * small-knowledge rows so their red dot hides, and posts the tab badge event. Later calls find
     * the flag set and do nothing.
     */
    private void dismissPoint() {
        boolean isClicked = (boolean) SPUtils.get("qinziclick", false);
        if (!isClicked) {
            SPUtils.put("qinziclick", true);
            notifyItemChangeListned(-1);
            //发送通知，消除tab栏圆点显示
            BusProvider.getInstance().post(new MainTabQinziBadeItemEvent());
        }
    }

    /**
     * A new service sends each subscribe request. The Disposable returned by subscribe is
     * discarded.
     */
    @SuppressLint("CheckResult")
    private void subscribeXiaozhishi(int smallKnowledgeId) {
        new KaishuServiceImpl().subscribeSmallKnowledge(smallKnowledgeId)
                .subscribe((SubscribeSmallKnowledge bean) -> {
                    // Success needs both errcode 0 and result true. Only then is the toast shown
                    // and the subscription event posted. Errors are logged and shown in a toast.
                    if (bean.errcode == 0) {
                        if (bean.result) {
                            ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
                            BusProvider.getInstance().post(new SubscribeQinziCourse(smallKnowledgeId, true));
                        }
                    }

                }, throwable -> {
                    LogUtil.d("订阅失败");
                    ToastUtil.showMessage("网络异常，请稍后重试");
                });
    }

    /**
     * 释放倒计时
     */
    public void destory() {
        List<QinziCustomShowItem> data = getData();
        if (null == data || data.isEmpty()) return;

        for (QinziCustomShowItem item : data) {
            if (109 == item.layout
                    && null != item.itemDisposable) {
                item.itemDisposable.dispose();
            }
        }
    }

    /**
     * 小知识 点击统计
     */
    private String getSmallKnowledgePoint(QinziCustomShowItem customShowItem, int subscript, int layoutNumber) {
        JSONObject jsonObject = new JSONObject();
        List<QinziLayoutItem> list = customShowItem.qinziLayoutItems;
        if (list != null && list.size() > subscript && null != list.get(subscript)) {
            jsonObject.put("contenttype", list.get(subscript).contenttype);
        }

        if (null != customShowItem) {
            jsonObject.put("content_id", customShowItem.contentId);
            jsonObject.put("layout", customShowItem.layout);
            jsonObject.put("title", customShowItem.title);
            jsonObject.put("layoutid", customShowItem.layoutid);
            jsonObject.put("shownumber", customShowItem.shownumber);
            jsonObject.put("shownumber", customShowItem.shownumber);
        }
        jsonObject.put("layoutNumber", layoutNumber);
        jsonObject.put("subscript", subscript);
        return jsonObject.toJSONString();
    }

    /**
     * product_id is added only when positive. A null row or listenItem returns with at most that
     * field. contentid prefers the listen product's contentid and falls back to its productid, so
     * contentid 0 with productid 77 records 77.
     */
    private JSONObject getItemJsonText(QinziCustomShowItem customShowItem, CommonProductsBean product) {
        JSONObject jsonObject = new JSONObject();
        if (null != product && product.getProductid() > 0) {
            jsonObject.put("product_id", product.getProductid());
        }
        if (null == customShowItem || customShowItem.listenItem == null) {
            return jsonObject;
        }

        jsonObject.put("layoutNumber", customShowItem.layoutIndex);
        jsonObject.put("layout", customShowItem.layout);
        jsonObject.put("title", customShowItem.title);
        jsonObject.put("layoutid", customShowItem.layoutid);
        if (null != customShowItem.listenItem){
            jsonObject.put("contenttype", customShowItem.listenItem.contenttype);

            if (null != customShowItem.listenItem.product){
                if (customShowItem.listenItem.product.getContentid() > 0) {
                    jsonObject.put("contentid", customShowItem.listenItem.product.getContentid());
                }else if (customShowItem.listenItem.product.getProductid() > 0){
                    jsonObject.put("contentid", customShowItem.listenItem.product.getProductid());
                }
            }
        }else if (null != customShowItem.listenItem && customShowItem.listenItem.contentid > 0){
            jsonObject.put("contentid", customShowItem.listenItem.contentid);
        }else if (customShowItem.contentId != -1){
            jsonObject.put("contentid", customShowItem.contentId);
        }else {
            jsonObject.put("contentid", "-1");
        }

        jsonObject.put("shownumber", customShowItem.shownumber);
        jsonObject.put("subscript", customShowItem.listenItem.index);
        return jsonObject;
    }

    /**
     * 点击查看详情  参数
     */
    private String getMoreJsonText(QinziCustomShowItem customShowItem) {
        if (customShowItem == null) return "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("button_name", customShowItem.moreBtnName);
        jsonObject.put("layoutNumber", customShowItem.layoutIndex);
        jsonObject.put("layout", customShowItem.layout);
        jsonObject.put("title", customShowItem.title);
        jsonObject.put("layoutid", customShowItem.layoutid);
        jsonObject.put("shownumber", customShowItem.shownumber);
        return jsonObject.toString();
    }

    /**
     * 广告点击统计
     */
    private String getAdverJsonText(QinziLayoutAdver adver) {
        if (adver == null) return "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("adverid", adver.link + "");
        jsonObject.put("layoutNumber", "");
        jsonObject.put("layout", "");
        jsonObject.put("title", "");
        jsonObject.put("layoutid", "");
        jsonObject.put("shownumber", "");
        return jsonObject.toString();
    }
}
