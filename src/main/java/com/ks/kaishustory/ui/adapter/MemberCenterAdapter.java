/*
 * Binds the member-center RecyclerView list: each MemberCenterShowItem reports an item type, the
 * constructor maps that type to a layout, and convert sends the row to a bind method that fills it
 * from the item's floor content, card data, rights list or advert. Bind methods store the bound
 * object (story, album, special, advert, camp, product or e-commerce content) as the row view's
 * tag. innerItemListner later reads that tag by runtime type to decide where a tap navigates and
 * what analytics JSON it records, while registered child views are routed by id instead. Video
 * rows store a fresh GSYVideoOptionBuilder on the player view before setVideoData reads it back,
 * and starting playback pauses the music service. Header rows reflect login and membership state
 * from LoginController and MemberUtils, and floor titles can show a countdown computed once per
 * bind from an end time.
 */
package com.ks.kaishustory.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.QinziLayoutAdver;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.TagJumpBean;
import com.ks.kaishustory.bean.member.MemberCardBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.OnItemVideoPreparedListener;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.ui.activity.MemberBenefitsActivity;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.HomeTagJumpUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.video.MultiSampleVideo;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A multi-type list adapter: every MemberCenterShowItem reports an item type, the base class
 * inflates the layout registered for that type, and convert fills it. mContext, used throughout
 * for resources and navigation, comes from the base adapter. Recycled views keep whatever a
 * previous bind left unless a bind method sets it again, so the early returns in the bind methods
 * leave earlier content in place.
 */
public class MemberCenterAdapter extends BaseMultiItemQuickAdapter<MemberCenterShowItem, BaseViewHolder> {
    /**
     * Given to setPlayTag in every video row's option builder, together with the row's adapter
     * position from setPlayPosition, so all players built here carry the same tag.
     */
    public static final String PLAYTAG = "RecyclerView2List";
    /**
     * Receives the player key from the onPrepared callback built in setVideoData; may be null,
     * which the callback checks before use.
     */
    private OnItemVideoPreparedListener mItemVideoPreparedListener;
    /**
     * Time of the last click that isFastClick let through, in System.currentTimeMillis units; it
     * is written only in isFastClick.
     */
    private volatile long mLastClickTime;
    /**
     * Formatter for the expiry date shown in the VIP header; created once in the constructor and
     * reused on every bind.
     */
    private SimpleDateFormat mSdf;

    /**
     * Registers the item-type-to-layout table. A type returned by getItemType needs both an entry
     * here and a case in convert, or it gets no layout or no binding. The listener argument is
     * kept for video-prepared notifications and may be null.
     */
    public MemberCenterAdapter(OnItemVideoPreparedListener listener) {
        // Null data makes the base adapter start with an empty list; rows are supplied later
        // through the base class.
        super(null);
        this.mItemVideoPreparedListener = listener;
        addItemType(10, R.layout.item_member_center_header_normal);
        addItemType(11, R.layout.item_member_center_header_vip);
        addItemType(14, R.layout.item_member_center_floor_title);
        addItemType(16, R.layout.item_member_center_rights_title);
        addItemType(12, R.layout.item_member_center_rights_rv);
        // Types 202, 210, 203 and 207 share the ratio11 layout, but 207 binds through
        // setOneLineThreeGraph while the others go through setHomeStoryStyleItem, so the same
        // layout is filled by different methods depending on the type.
        addItemType(201, R.layout.item_home_storyablum_recommend);
        addItemType(202, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(210, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(203, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(204, R.layout.item_home_lc_classic);
        addItemType(205, R.layout.item_qinziheji_recommend);
        addItemType(206, R.layout.item_qinzi_recommend_a3);
        addItemType(207, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(208, R.layout.item_qinzi_training_stress);
        addItemType(209, R.layout.item_qinzi_training_normal);
        addItemType(211, R.layout.item_member_center_ecommerce);
        // Type 20001 is the advert row bound by setAdver; its close icon is wired to
        // onItemChildClick.
        addItemType(20001, R.layout.item_home_storyablum_recommend_adver);
        addItemType(15, R.layout.item_member_center_qa);
        mSdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        // Dispatches on the same numbers that were registered in the constructor; a type with no
        // case here binds nothing and keeps whatever its views were inflated or recycled with.
        switch (item.getItemType()) {
            case 10:
                setNormalHeader(helper, item, position);
                break;
            case 11:
                setVipHeader(helper, item);
                break;
            // Types 16 and 14 have different layouts but the same binder; setFloorTitle
            // null-checks the countdown view, so a layout without that view still binds.
            case 16:
            case 14:
                setFloorTitle(helper, item);
                break;
            case 12: // 会员权益
                setVipRights(helper, item);
                break;
            // The item's own type is passed as contentLayout. Inside setHomeStoryStyleItem only
            // 204 changes behaviour, by suppressing the top-right flag icon.
            case 201:
            case 202:
            case 210:
            case 203:
                setHomeStoryStyleItem(helper, item, item.getItemType());
                break;
            case 205:
                setCollectionList(helper, item, 205);
                break;
            case 206:
                setWeikeList(helper, item);
                break;
            case 204:
                setHomeStoryStyleItem(helper, item, item.getItemType());
                break;
            case 207:
                setOneLineThreeGraph(helper, item, 207);
                break;
            case 209:
                setCampList(helper, item, position);
                break;
            case 208:
                setCampOneLineOnVideo(helper, item, position);
                break;
            case 211: //电商
                setEBusiness(helper, item, position);
                break;
            case 20001:
                setAdver(helper, item, position);
                break;
            case 15:
                // The FAQ row gets a new listener on every bind; a tap records a button-click
                // event and then opens a web view at the member problem URL.
                helper.itemView.setOnClickListener(v -> {
                    AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "question", "vip_center");
                    KsRouterHelper.commonWebView("常见问题", HttpRequestHelper.getMemberProblemUrl());
                });
                break;
        }
    }

    /**
     * Fills an e-commerce product cell and tags the row with its ContentBean, which
     * onSimpleItemClick opens through KsRouterHelper.youzan when the content type is ecProduct.
     */
    private void setEBusiness(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        SimpleDraweeView sd_member_center_commerce_icon = helper.getView(R.id.sd_member_center_commerce_icon);
        TextView tv_member_center_commerce_title = helper.getView(R.id.tv_member_center_commerce_title);
        TextView tv_member_center_commerce_vip_price = helper.getView(R.id.tv_member_center_commerce_vip_price);
        TextView tv_member_center_commerce_origin_price = helper.getView(R.id.tv_member_center_commerce_origin_price);
        // The cast requires the list to use a GridLayoutManager; the show item's left and right
        // margins are written back so each grid cell gets its own spacing.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        params.leftMargin = item.marginLeft;
        params.rightMargin = item.marginRight;
        helper.getConvertView().setLayoutParams(params);
        // When the item is not an e-commerce entry or has no content, only the margins change;
        // texts, image and tag stay from the previous bind of this view.
        if (item.isEBussinessItem() && item.memberCenterFloorItemBean != null) {
            MemberCenterFloorListBean.ContentBean contentBean = item.memberCenterFloorItemBean;
            ImagesUtils.bindFresco(sd_member_center_commerce_icon, contentBean.getCoverurl());
            tv_member_center_commerce_title.setText(contentBean.getTitle());
            // Prices are joined by plain string concatenation, e.g. an old price of 99 yields
            // "99元" and a member price of 79 yields "会员价79元".
            tv_member_center_commerce_origin_price.setText(contentBean.getEcOldPrice() + "元");
            tv_member_center_commerce_vip_price.setText("会员价" + contentBean.getEcMemberPrice() + "元");
            helper.itemView.setTag(contentBean);
        }
    }

    /**
     * Binds an advert row from item.adver, which must be non-null because every step dereferences
     * it. The cover loads through a Fresco controller with autoplay, so animated images run.
     */
    private void setAdver(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        SimpleDraweeView img = helper.getView(R.id.main_img);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(item.adver.coverurl).setAutoPlayAnimations(true).build();
        img.setController(draweeController);
        ImageView iv_close_ad = helper.getView(R.id.iv_close_ad);
        // allowclose 0 hides the close icon; any other value puts the advert on the icon's tag,
        // which onItemChildClick reads to build the dismissal key.
        if (item.adver.allowclose == 0) {
            iv_close_ad.setVisibility(View.GONE);
        } else {
            iv_close_ad.setTag(item.adver);
            iv_close_ad.setVisibility(View.VISIBLE);
        }
        // allowclick 0 clears the row tag, so onSimpleItemClick finds no matching tag type and the
        // tap does nothing; otherwise the advert tag routes the tap to the StoryLayoutAdver
        // branch.
        if (item.adver.allowclick == 0) {
            helper.itemView.setTag(null);
        } else {
            helper.itemView.setTag(item.adver);
        }
        // Registers the close icon with the base adapter so its taps reach onItemChildClick under
        // R.id.iv_close_ad.
        helper.addOnClickListener(R.id.iv_close_ad);

    }

    /**
     * Binds a training-camp grid cell from item.memberCenterFloorItemBean, which must be non-null.
     * Only the camp content type fills the texts, and the badges shown depend on whether the
     * camp's product is bought, whether the camp has started, and its enrolment status.
     */
    private void setCampList(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        params.leftMargin = item.marginLeft;
        params.rightMargin = item.marginRight;
        helper.getConvertView().setLayoutParams(params);

        SimpleDraweeView mainImg = helper.getView(R.id.main_img);
        TextView stTitle = helper.getView(R.id.st_title);
        TextView stSubTitle = helper.getView(R.id.st_subtitle);
        View stPriceView = helper.getView(R.id.rl_price_view);
        TextView realpriceTv = helper.getView(R.id.realityprice_tv);
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        TextView tv_over_flag = helper.getView(R.id.tv_over_flag);
        TextView free_to_listen = helper.getView(R.id.free_to_listen);
        TextView tv_stage_personcount = helper.getView(R.id.tv_stage_personcount);
        TextView tv_openclass_time = helper.getView(R.id.tv_openclass_time);
        TextView tv_member_price = helper.getView(R.id.tv_member_price);
        TextView tv_member_tag = helper.getView(R.id.tv_member_tag);

        if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
            ImagesUtils.bindFresco(mainImg, item.memberCenterFloorItemBean.getCoverurl());
        }
        // The counter block is null-checked because a layout bound here may not contain it; when
        // present it is hidden but keeps its space.
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }
        // Other content types get only the margins and cover; title and badges keep their previous
        // values.
        if ("camp".equals(item.memberCenterFloorItemBean.getContenttype())) {
            Camp camp = item.memberCenterFloorItemBean.camp;
            // Returning here skips setTag and every text update, so the view keeps what the
            // previous bind set.
            if (camp == null) {
                return;
            }
            CommonProductsBean product = camp.product;
            if (product == null) {
                return;
            }
            // The camp becomes the row tag; onSimpleItemClick pauses all videos and opens the camp
            // detail by product id.
            helper.itemView.setTag(camp);

            stTitle.setText(camp.title);
            // All optional badges are hidden first, so the branches below only switch on what
            // their state needs.
            realpriceTv.setVisibility(View.GONE);
            tv_over_flag.setVisibility(View.GONE);
            tv_update_flag.setVisibility(View.GONE);
            tv_lastupdatedesc.setVisibility(View.GONE);
            free_to_listen.setVisibility(View.GONE);
            tv_stage_personcount.setVisibility(View.GONE);
            tv_openclass_time.setVisibility(View.GONE);
            if (product != null && product.isAlreadybuyed()) {
                realpriceTv.setVisibility(View.GONE);
                // A bought camp that has started shows its latest update time and title, each
                // hidden when empty.
                if (camp.started) {
                    tv_update_flag.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(camp.lasterupdatetime)) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(camp.lasterupdatetime);
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(camp.lastertitle)) {
                        tv_lastupdatedesc.setVisibility(View.GONE);
                    } else {
                        tv_lastupdatedesc.setVisibility(View.VISIBLE);
                        tv_lastupdatedesc.setText(camp.lastertitle);
                        // lastupdateaudition 1 colours the update title yellow; any other value
                        // makes it gray.
                        if (product.getLastupdateaudition() == 1) {
                            tv_lastupdatedesc.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
                        } else {
                            tv_lastupdatedesc.setTextColor(mContext.getResources().getColor(R.color.gray_4a));
                        }
                    }
                } else {
                    // A bought camp that has not started shows the stage and participant count
                    // plus the start date.
                    tv_stage_personcount.setVisibility(View.VISIBLE);
                    tv_openclass_time.setVisibility(View.VISIBLE);
                    // For example stage 3 with a sale number of 120 produces "第3期/120人已参加"; %d
                    // needs both values to be integer types at runtime.
                    tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, product.getSalenumber()));
                    // classstarttime is formatted by DateTimeUtil with a month-day pattern and
                    // followed by a fixed suffix.
                    tv_openclass_time.setText(String.format("%s开课",
                            DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日")));
                }
            } else if (product != null && product.isNotbuyed()) {
                // For unbought camps enrolmentstatus picks the content: 1 shows price and member
                // label, 2 shows the enrolment-closed badge, 0 shows counts and start date; any
                // other value leaves only the title.
                switch (camp.enrolmentstatus) {
                    case 1:
                        tv_stage_personcount.setVisibility(View.VISIBLE);
                        tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, product.getSalenumber()));
                        stPriceView.setVisibility(View.VISIBLE);
                        // setPriceAndMemeberTag writes the price and may show tv_member_price, but
                        // the next lines hide tv_member_price and put the label in tv_member_tag
                        // instead.
                        setPriceAndMemeberTag(realpriceTv, tv_member_price, product);
                        tv_member_tag.setVisibility(View.VISIBLE);
                        tv_member_price.setVisibility(View.GONE);
                        // vipLabelType chooses the label: 1 and 4 use fixed free-for-member
                        // strings, while 2/3 and 5/6 insert the VIP price trimmed by
                        // CommonUtils.getEffectiveNum. Other values leave the label's previous
                        // text.
                        switch (product.getVipLabelType()) {
                            case 1:
                                tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                                break;
                            case 2:
                            case 3:
                                tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                                break;
                            case 4:
                                tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                                break;
                            case 5:
                            case 6:
                                tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                                break;
                        }
                        // With a free trial the button is tagged with the camp and registered for
                        // child clicks, where the Camp branch of onItemChildClick opens
                        // trainingCampDetail2.
                        if (camp.hasfreetrial == 1) {
                            helper.addOnClickListener(R.id.free_to_listen);
                            helper.getView(R.id.free_to_listen).setTag(camp);
                            free_to_listen.setVisibility(View.VISIBLE);
                        } else {
                            free_to_listen.setVisibility(View.GONE);
                        }
                        free_to_listen.setVisibility(View.GONE);
                        break;
                    // Closed enrolment hides the price block and shows a fixed closed badge in
                    // tv_over_flag.
                    case 2:
                        tv_stage_personcount.setVisibility(View.VISIBLE);
                        tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, product.getSalenumber()));
                        stPriceView.setVisibility(View.GONE);
                        tv_update_flag.setVisibility(View.GONE);
                        tv_over_flag.setVisibility(View.VISIBLE);
                        tv_over_flag.setText("招生已结束");
                        break;
                    // Enrolment status 0 shows the same count line as a bought camp that has not
                    // started, plus the start date.
                    case 0:
                        tv_stage_personcount.setVisibility(View.VISIBLE);
                        tv_stage_personcount.setText(String.format("第%d期/%d人已参加", camp.stage, product.getSalenumber()));
                        tv_openclass_time.setVisibility(View.VISIBLE);
                        tv_openclass_time.setText(String.format("%s开课",
                                DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日")));
                        break;
                }
            }
        }
    }

    /**
     * Binds a camp or video-album row that embeds a MultiSampleVideo. It stores a fresh option
     * builder on the player view, fills texts from the camp or product, and passes the video URL
     * to setVideoData; the join button is hidden once the product is bought.
     */
    private void setCampOneLineOnVideo(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        params.leftMargin = item.marginLeft;
        params.rightMargin = item.marginRight;
        helper.getConvertView().setLayoutParams(params);

        SimpleDraweeView mainImg = helper.getView(R.id.main_img);
        // A new thumbnail view is created on each bind with the application context; it gets the
        // same cover as the main image and becomes the player's thumbnail in setVideoData.
        SimpleDraweeView playImg = new SimpleDraweeView(KaishuApplication.getContext());
        TextView bt_joinin = helper.getView(R.id.bt_joinin);
        TextView tv_state_joinin = helper.getView(R.id.tv_state_joinin);
        TextView stTitle = helper.getView(R.id.st_title);
        TextView stSubTitle = helper.getView(R.id.st_subtitle);
        MultiSampleVideo item_player = helper.getView(R.id.video_item_player);

        // setVideoData reads this builder back from the player's tag and casts it, so this must
        // run before it; a new builder per bind keeps an earlier row's options out of this one.
        helper.setTag(R.id.video_item_player, new GSYVideoOptionBuilder());
        helper.addOnClickListener(R.id.video_item_player);
        if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
            ImagesUtils.bindFresco(mainImg, item.memberCenterFloorItemBean.getCoverurl());
            ImagesUtils.bindFresco(playImg, item.memberCenterFloorItemBean.getCoverurl());
        }
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }
        CommonProductsBean product = null;
        String title = "", subTitle = "";
        String tagText = "";
        // Camp rows tag the row with the camp and build the caption from stage and participant
        // count, e.g. stage 2 with 300 participants gives "第2期/300人已参加", which is also passed to
        // the player as its title.
        if ("camp".equals(item.memberCenterFloorItemBean.getContenttype())) {
            Camp camp = item.memberCenterFloorItemBean.camp;
            if (camp == null) {
                return;
            }
            product = camp.product;
            if (product == null) {
                return;
            }
            helper.itemView.setTag(camp);
            title = camp.title;
            subTitle = camp.subtitle;
            tagText = "第" + camp.stage + "期/" + product.getSalenumber() + "人已参加";
            setVideoData(helper, item.memberCenterFloorItemBean.videourl, position, playImg, tagText);

        } else if ("product_wkvideo_ablum".equals(item.memberCenterFloorItemBean.getContenttype())) {
            // Video-album rows record the content type on the product, tag the row with it,
            // relabel the join button and caption the row with the subscriber count.
            product = item.memberCenterFloorItemBean.product;
            if (product == null) {
                return;
            }
            bt_joinin.setText("查看");
            product.setContentStr(item.memberCenterFloorItemBean.getContenttype());
            helper.itemView.setTag(product);

            title = product.getProductname();
            subTitle = product.getContentdesc();
            tagText = product.getSalenumber() + "人已订阅";
            setVideoData(helper, item.memberCenterFloorItemBean.videourl, position, playImg, tagText);
        }
        // tagText stays empty for other content types, which clears the caption.
        tv_state_joinin.setText(tagText);

        // product is null only when neither content type matched; the join button then keeps its
        // previous visibility.
        if (product != null) {
            if (product.isAlreadybuyed()) {
                bt_joinin.setVisibility(View.INVISIBLE);
            } else {
                bt_joinin.setVisibility(View.VISIBLE);
            }
        }
        stTitle.setText(title);
        // An empty subtitle is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (TextUtils.isEmpty(subTitle)) {
            stSubTitle.setVisibility(View.INVISIBLE);
        } else {
            stSubTitle.setVisibility(View.VISIBLE);
            stSubTitle.setText(subTitle);
        }
    }

    /**
     * Configures the row's player from the builder stored on its tag. The thumbnail is detached
     * from any parent first, since a view can belong to only one parent. With an empty URL the
     * builder is not applied and only the title and back button are hidden.
     */
    private void setVideoData(BaseViewHolder helper, String videoUrl, int position, SimpleDraweeView playImg, String tagText) {
        if (playImg.getParent() != null) {
            ViewGroup vg = ((ViewGroup) playImg.getParent());
            vg.removeView(playImg);
        }
        MultiSampleVideo gsyVideoPlayer = helper.getView(R.id.video_item_player);
        if (!TextUtils.isEmpty(videoUrl)) {
            GSYVideoOptionBuilder tag = (GSYVideoOptionBuilder) gsyVideoPlayer.getTag();
            // setSetUpLazy(true) asks the player to defer setup; the shared play tag and the
            // adapter position identify this row's player, and the caption becomes the video
            // title.
            tag.setIsTouchWiget(false)
                    .setThumbImageView(playImg)
                    .setUrl(videoUrl)
                    .setNeedShowWifiTip(true)
                    .setSetUpLazy(true)
                    .setVideoTitle(tagText)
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
                        public void onCastScreen(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.projection("", "");
                        }

                        @Override
                        public void onCastScreenEnd(String url, Object... objects) {
                            AnalysisBehaviorPointRecoder.exitProjection("", "");
                        }

                        // After the library's own handling, tells mItemVideoPreparedListener which
                        // player key became ready, when a listener was given.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);

                            if (mItemVideoPreparedListener != null) {
                                mItemVideoPreparedListener.onVideoPrepared(gsyVideoPlayer.getKey());
                            }
                        }

                        // Music from MusicServiceUtil is paused before the start click is passed
                        // on, so audio and video do not play together.
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay();
                            }
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);

                        }

                        // getCurrentPlayer returns the player now on screen, and its title view is
                        // set from objects[0] cast to String.
                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);

                            gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onClickSeekbar(String url, Object... objects) {
                        }

                        // Reports the content type string "preview" to whatever queries this
                        // callback.
                        @Override
                        public String onGetContentType() {
                            return "preview";
                        }

                    })
                    .build(gsyVideoPlayer);
            // The start button and play icon get a TouchListener that, on release, pauses other
            // list players and the music service; it returns false, so their normal click handling
            // still runs.
            gsyVideoPlayer.getStartButton().setOnTouchListener(new TouchListener(gsyVideoPlayer));
            gsyVideoPlayer.getPlayIcon().setOnTouchListener(new TouchListener(gsyVideoPlayer));
            // The fullscreen button's listener is replaced: it pauses music and then enters window
            // fullscreen through resolveFullBtn.
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                if (MusicServiceUtil.isPlaying()) {
                    MusicServiceUtil.pausePlay();
                }
                resolveFullBtn(gsyVideoPlayer);
            });

        }
        // Title and back button are hidden in the list cell whether or not a URL was given.
        TextView titleTextView = gsyVideoPlayer.getTitleTextView();
        titleTextView.setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Touch hook for one player's start button and play icon; it holds that player so the others
     * can be paused by its key.
     */
    public class TouchListener implements View.OnTouchListener {
        private final MultiSampleVideo mGsyVideoPlayer;

        public TouchListener(MultiSampleVideo videoPlayer) {
            this.mGsyVideoPlayer = videoPlayer;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (null != event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mGsyVideoPlayer == null) {
                        return false;
                    }
                    // Asks CustomManager to pause players other than the one with this key before
                    // this player handles the release.
                    CustomManager.onPauseOthers(mGsyVideoPlayer.getKey());
                    if (MusicServiceUtil.isPlaying()) {
                        MusicServiceUtil.pausePlay();
                    }
                }
            }
            // Returns false on every path, so the view still receives the event and runs its own
            // click.
            return false;
        }
    }

    /**
     * Binds a collection row (convert passes 205) for advert or product content. The content type
     * falls back between two getters, the product is tagged on both the row and the free-listen
     * button, and price, update info and the try-listen button depend on whether the product is
     * viewable or unbought.
     */
    private void setCollectionList(BaseViewHolder helper, MemberCenterShowItem item, int itemType) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        View st_price_view = helper.getView(R.id.rl_price_view);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView tv_class_count = helper.getView(R.id.tv_class_count);
        TextView tv_buyedcount = helper.getView(R.id.tv_buyedcount);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        View free_to_listen = helper.getView(R.id.free_to_listen);
        TextView tv_free_to_listen = helper.getView(R.id.tv_free_to_listen);
        SimpleDraweeView iv_video_tag = helper.getView(R.id.iv_video_tag);
        TextView tv_member_price = helper.getView(R.id.tv_member_price);
        TextView tv_member_tag = helper.getView(R.id.tv_member_tag);
        // The null check comes after the view lookups, which need only the holder; with no item or
        // content nothing is bound.
        if (item == null || item.memberCenterFloorItemBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
            ImagesUtils.bindFresco(main_img, item.memberCenterFloorItemBean.getCoverurl());
        }
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }
        String title = "", subTitle = "";
        CommonProductsBean product = null;
        String typeTag = "";
        // Prefers getContenttype and falls back to getContentType when that is empty;
        // setHomeStoryStyleItem and setOneLineThreeGraph resolve the type the same way.
        String antoType = TextUtils.isEmpty(item.memberCenterFloorItemBean.getContenttype()) ? item.memberCenterFloorItemBean.getContentType() : item.memberCenterFloorItemBean.getContenttype();
        // Advert content uses the show item's adver rather than the floor bean, and typeTag "00"
        // skips the price section below.
        if ("adver".equals(antoType)) {
            StoryLayoutAdver adver = item.adver;
            if (adver == null) {
                return;
            }
            helper.itemView.setTag(adver);

            title = adver.layoutTitle;
            typeTag = "00";
        } else if ("product_mmwk".equals(antoType) || "product_mmwk_ablum".equals(antoType)
                || "product_wkvideo_ablum".equals(antoType)) {
            // The three product types share one path; typeTag "01" enables the price section, and
            // product is non-null from here on.
            product = item.memberCenterFloorItemBean.product;
            if (product == null) {
                return;
            }
            // The content type stored on the product is what onItemChildClick checks to choose
            // between its video and audio try-listen paths.
            product.setContentStr(antoType);
            helper.itemView.setTag(product);
            helper.getView(R.id.free_to_listen).setTag(product);

            title = product.getProductname();
            subTitle = product.getContentdesc();
            typeTag = "01";
            // Video albums get the try-to-view label and other product types the try-to-listen
            // label, each only when an audition description exists.
            if ("product_wkvideo_ablum".equals(antoType)) {
                iv_video_tag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(product.getAuditidesc())) {
                    tv_free_to_listen.setText(R.string.str_try_to_view);
                }
            } else {
                if (!TextUtils.isEmpty(product.getAuditidesc())) {
                    tv_free_to_listen.setText(R.string.str_try_to_listen);
                }
            }
            iv_video_tag.setVisibility(View.GONE);
        }

        st_title.setText(title);
        if (TextUtils.isEmpty(subTitle)) {
            st_subtitle.setVisibility(View.GONE);
        } else {
            st_subtitle.setVisibility(View.VISIBLE);
            st_subtitle.setText(subTitle);
        }
        // "01" is set only in the product branch, so product is non-null inside this block even
        // where lines check it again.
        if ("01".equals(typeTag)) {
            st_price_view.setVisibility(View.VISIBLE);
            realityprice_tv.setVisibility(View.VISIBLE);
            // A product the user can already view shows update info and hides price, counts and
            // try-listen; view_jumpjump is tagged with the product and registered for child clicks
            // only when there is update text.
            if (product != null && product.isAvailableViewProduct()) {
                helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(product.getLastupdatedesc())) {
                    tv_lastupdatedesc.setVisibility(View.GONE);
                    helper.getView(R.id.view_jumpjump).setTag(null);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(product.getLastupdatedesc());
                    if (product.getLastupdateaudition() == 1) {
                        tv_lastupdatedesc.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
                    } else {
                        tv_lastupdatedesc.setTextColor(mContext.getResources().getColor(R.color.gray_4a));
                    }
                    helper.getView(R.id.view_jumpjump).setTag(product);
                    helper.addOnClickListener(R.id.view_jumpjump);
                }

                // The update-time badge may be absent from the layout, hence the null check.
                if (tv_update_flag != null) {
                    if (!TextUtils.isEmpty(product.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(product.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                }
                st_price_view.setVisibility(View.GONE);
                realityprice_tv.setVisibility(View.GONE);
                tv_class_count.setVisibility(View.GONE);
                tv_buyedcount.setVisibility(View.GONE);
                free_to_listen.setVisibility(View.GONE);
            } else if (product != null && product.isNotbuyed()) {
                // An unbought product shows price, class count and buyer count; the wording of the
                // buyer text depends on itemType.
                st_price_view.setVisibility(View.VISIBLE);
                realityprice_tv.setVisibility(View.VISIBLE);
                tv_class_count.setVisibility(View.VISIBLE);
                tv_buyedcount.setVisibility(View.VISIBLE);
                if (itemType == 206) {
                    tv_buyedcount.setText(String.format("%d人已购买", product.getSalenumber()));
                } else if (itemType == 205) {
                    tv_buyedcount.setText(String.format("%d人已订阅", product.getSalenumber()));
                }
                setPriceAndMemeberTag(realityprice_tv, tv_member_price, product);
                // Type 205 shows the lesson count, e.g. storycount 12 gives "/12课"; zero or less
                // clears the text.
                if (itemType == 205) {
                    if (product.getStorycount() > 0) {
                        tv_class_count.setText(String.format("/%d课", product.getStorycount()));
                    } else {
                        tv_class_count.setText("");
                    }
                } else if (itemType == 206) {
                    try {
                        if (Long.parseLong(product.getDuration()) > 0) {
                            tv_class_count.setText(String.format("/%d分钟", Long.parseLong(product.getDuration()) / 60));
                        } else {
                            tv_class_count.setText("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                helper.getView(R.id.view_jumpjump).setVisibility(View.GONE);
                tv_member_tag.setVisibility(View.VISIBLE);
                tv_member_price.setVisibility(View.GONE);
                // Same vipLabelType-to-label mapping as in setCampList and setWeikeList; values
                // not listed leave the previous label.
                switch (product.getVipLabelType()) {
                    case 1:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                    case 3:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                        break;
                    case 4:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                    case 6:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                        break;
                }
            }
            // With viewing rights the try-listen button hides. For album types with an audition
            // description it is shown and registered only when itemType is 205, otherwise it keeps
            // its earlier visibility; all other cases hide it.
            if (product.isAvailableViewProduct()) {
                free_to_listen.setVisibility(View.GONE);
            } else if (("product_mmwk_ablum".equals(antoType) || "product_wkvideo_ablum".equals(antoType))
                    && !TextUtils.isEmpty(product.getAuditidesc())
            ) {
                if (itemType == 205) {
                    free_to_listen.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.free_to_listen);
                }
            } else {
                free_to_listen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a type-206 row with author, buyer count, duration and price. Only advert and the three
     * product content types are handled; anything else returns after the cover is set.
     * item.memberCenterFloorItemBean must be non-null, as it is read without a check.
     */
    private void setWeikeList(BaseViewHolder helper, MemberCenterShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        View st_price_view = helper.getView(R.id.rl_price_view);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView st_title = helper.getView(R.id.st_title);
        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_buyed_count = helper.getView(R.id.tv_buyperson_count);
        TextView tv_weike_time_copy = helper.getView(R.id.tv_weike_time_copy);
        TextView tv_weike_time = helper.getView(R.id.tv_weike_time);
        TextView tv_weike_time_bak = helper.getView(R.id.tv_weike_time_bak);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);
        TextView tv_member_price = helper.getView(R.id.tv_member_price);
        TextView tv_member_tag = helper.getView(R.id.tv_member_tag);
        if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
            ImagesUtils.bindFresco(main_img, item.memberCenterFloorItemBean.getCoverurl());
        }
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        }
        String title = "";
        CommonProductsBean product = null;
        String typeTag = "";
        // Advert rows tag the adver and keep typeTag "00", skipping the price section; author and
        // buyer count are hidden below because product stays null.
        if ("adver".equals(item.memberCenterFloorItemBean.getContenttype())) {
            StoryLayoutAdver adver = item.adver;
            if (adver == null) {
                return;
            }
            helper.itemView.setTag(adver);

            title = adver.layoutTitle;
            typeTag = "00";
        } else if ("product_mmwk".equals(item.memberCenterFloorItemBean.getContenttype()) || "product_mmwk_ablum".equals(item.memberCenterFloorItemBean.getContenttype())
                || "product_wkvideo_ablum".equals(item.memberCenterFloorItemBean.getContenttype())) {
            product = item.memberCenterFloorItemBean.product;
            if (product == null) {
                return;
            }
            product.setContentStr(item.memberCenterFloorItemBean.getContenttype());
            helper.itemView.setTag(product);
            title = product.getProductname();
            typeTag = "01";
        } else {
            // Unknown content types stop here, before the counter block is shown again.
            return;
        }
        // The counter block, hidden above, is shown again once a known content type is found.
        if (helper.getView(R.id.rl_count_withjump) != null) {
            helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
        }
        if (product != null) {
            // A null or empty author hides the author view.
            if (product.getAuthor() == null || TextUtils.isEmpty(product.getAuthor())) {
                tv_author.setVisibility(View.GONE);
            } else {
                tv_author.setVisibility(View.VISIBLE);
                tv_author.setText(product.getAuthor() != null ? product.getAuthor() : "");
            }
            if (TextUtils.isEmpty(product.getAuthordescribe())) {
                tv_author_desc.setVisibility(View.GONE);
            } else {
                tv_author_desc.setVisibility(View.VISIBLE);
                tv_author_desc.setText(product.getAuthordescribe());
            }
            // The buyer count uses %d, e.g. 45 gives "45人已购买".
            tv_buyed_count.setText(String.format("%d人已购买", product.getSalenumber()));
        } else {
            tv_author.setVisibility(View.GONE);
            tv_buyed_count.setVisibility(View.GONE);
        }
        st_title.setText(title);
        if ("01".equals(typeTag)) {
            st_price_view.setVisibility(View.VISIBLE);
            realityprice_tv.setVisibility(View.VISIBLE);
            tv_weike_time_bak.setVisibility(View.VISIBLE);
            // With viewing rights the price views hide and the duration appears in minutes in
            // tv_weike_time.
            if (product != null && product.isAvailableViewProduct()) {
                realityprice_tv.setVisibility(View.GONE);
                st_price_view.setVisibility(View.GONE);
                tv_weike_time_bak.setVisibility(View.GONE);
                tv_weike_time.setVisibility(View.VISIBLE);
                tv_weike_time_copy.setVisibility(View.GONE);
                // An empty duration leaves tv_weike_time's text unchanged.
                if (!TextUtils.isEmpty(product.getDuration())) {
                    // A non-numeric duration is logged and the previous text is left in
                    // place, as in setCollectionList.
                    try {
                        tv_weike_time.setText(String.format("时长：%d分钟", Long.parseLong(product.getDuration()) / 60));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (product != null && product.isNotbuyed()) {
                // An unbought product hides the duration views, writes the price and member price,
                // and shows the duration beside the price in tv_weike_time_bak.
                tv_weike_time.setVisibility(View.GONE);
                tv_weike_time_copy.setVisibility(View.GONE);
                setPriceAndMemeberTag(realityprice_tv, tv_member_price, product);
                tv_member_price.setText(product.getVipPriceByFormatWithYuan());
                if (!TextUtils.isEmpty(product.getDuration())) {
                    try {
                        // The duration is parsed as a whole number and divided by 60 with integer
                        // division, e.g. "1830" gives "/30分钟"; a non-numeric value is logged and
                        // the old text stays.
                        tv_weike_time_bak.setText(String.format("/%d分钟", Long.parseLong(product.getDuration()) / 60));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                tv_member_tag.setVisibility(View.VISIBLE);
                tv_member_price.setVisibility(View.GONE);
                switch (product.getVipLabelType()) {
                    case 1:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                        break;
                    case 2:
                    case 3:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                        break;
                    case 4:
                        tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                        break;
                    case 5:
                    case 6:
                        tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                        break;
                }
            }
        }
    }

    /**
     * Binds a type-207 grid cell: centres the title, hides subtitle, flag, counters and play
     * count, applies grid margins, and for product content sets the title and tags the row with
     * the product.
     */
    private void setOneLineThreeGraph(BaseViewHolder helper, MemberCenterShowItem item, int itemType) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        // Constraining the title's left and right edges to the parent centres it horizontally
        // within the shared ratio11 layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) st_title.getLayoutParams();
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        st_title.setLayoutParams(params);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);
        if (st_subtitle != null) {
            st_subtitle.setVisibility(View.GONE);
        }
        // tv_flag, rl_count_withjump and tv_play_count are used without null checks, so the layout
        // registered for 207 must contain them.
        helper.getView(R.id.tv_flag).setVisibility(View.GONE);
        helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
        helper.getView(R.id.tv_play_count).setVisibility(View.GONE);
        GridLayoutManager.LayoutParams params1 = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        params1.leftMargin = item.marginLeft;
        params1.rightMargin = item.marginRight;
        helper.getConvertView().setLayoutParams(params1);

        if (item.memberCenterFloorItemBean != null) {
            MemberCenterFloorListBean.ContentBean contentBean = item.memberCenterFloorItemBean;
            ImagesUtils.bindFresco(main_img, contentBean.getCoverurl());
            // Content type resolution matches setCollectionList: getContenttype first,
            // getContentType when that is empty.
            String contentype = TextUtils.isEmpty(contentBean.getContenttype()) ? contentBean.getContentType() : contentBean.getContenttype();
            if (itemType == 207) {
                if ("product_mmwk".equals(contentype) || "product_mmwk_ablum".equals(contentype)
                        || "product_wkvideo_ablum".equals(contentype)) {
                    CommonProductsBean product = item.memberCenterFloorItemBean.product;
                    // Without a product the cover is set but the title and tag keep their earlier
                    // values.
                    if (product == null) {
                        return;
                    }
                    st_title.setText(product.getProductname());
                    product.setContentStr(contentype);
                    helper.itemView.setTag(product);
                }
            }
        }
    }

    /**
     * Writes the real price, then decides by vipLabelType whether the second view shows the VIP
     * price. Callers in this file hide tvMonthPrice again afterwards and show the label in
     * tv_member_tag instead.
     */
    private void setPriceAndMemeberTag(TextView realityprice_tv, TextView tvMonthPrice, CommonProductsBean product) {
        realityprice_tv.setText(product.getStringRealityprice());
        // 1 and 4 hide the member price, with 1 colouring the price gray_4a and 4 color_808080; 5
        // and 6 replace the real price with the VIP price; 2, 3 and any other value show the VIP
        // price in the second view.
        switch (product.getVipLabelType()) {
            case 1:
            case 4:
                tvMonthPrice.setVisibility(View.GONE);
                if (product.getVipLabelType() == 1) {
                    realityprice_tv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a));
                } else {
                    realityprice_tv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.color_808080));
                }
                break;
            case 5:
            case 6:
                realityprice_tv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a));
                realityprice_tv.setText(product.getVipPriceByFormatWithYuan());
                tvMonthPrice.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            default:
                realityprice_tv.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a));
                tvMonthPrice.setVisibility(View.VISIBLE);
                tvMonthPrice.setText(product.getVipPriceByFormatWithYuan());
                break;
        }
    }

    /**
     * Binds story, album and special cells for several types, choosing image, title, subtitle,
     * counters and top-right flag from the resolved content type. item.memberCenterFloorItemBean
     * must be non-null, and the row is tagged with the StoryBean, AblumBean or SpecialBean that
     * onSimpleItemClick dispatches on.
     */
    private void setHomeStoryStyleItem(BaseViewHolder helper, MemberCenterShowItem item, int contentLayout) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        params.leftMargin = item.marginLeft;
        params.rightMargin = item.marginRight;
        helper.getConvertView().setLayoutParams(params);
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView tvFileName = helper.getView(R.id.st_title);
        TextView tvCountOrSubTitle = helper.getView(R.id.st_subtitle);
        ImageView tvFlagIcon = helper.getView(R.id.tv_flag);
        TextView tvAblumCount = helper.getView(R.id.ablum_count);
        TextView tvPlayCount = helper.getView(R.id.tv_play_count);

        String typeTag = "";
        String antoType = TextUtils.isEmpty(item.memberCenterFloorItemBean.getContenttype()) ? item.memberCenterFloorItemBean.getContentType() : item.memberCenterFloorItemBean.getContenttype();

        String subTitle = "";
        String title = "";
        String img = "";
        CommonProductsBean product = null;

        // Image priority: the floor cover URL, else the story's cover, else the album's icon URL
        // falling back to its cover URL; when none applies an empty string is bound.
        if (!TextUtils.isEmpty(item.memberCenterFloorItemBean.getCoverurl())) {
            img = item.memberCenterFloorItemBean.getCoverurl();
        } else if ("story".equals(antoType)) {
            if (item.memberCenterFloorItemBean.getStory() != null && !TextUtils.isEmpty(item.memberCenterFloorItemBean.getStory().getCoverurl())) {
                img = item.memberCenterFloorItemBean.getStory().getCoverurl();
            }
        } else if ("ablum".equals(antoType)) {
            if (item.memberCenterFloorItemBean.getAblum() != null) {
                img = !TextUtils.isEmpty(item.memberCenterFloorItemBean.getAblum().getIconurl()) ? item.memberCenterFloorItemBean.getAblum().getIconurl() : item.memberCenterFloorItemBean.getAblum().getCoverurl();
            }
        }

        ImagesUtils.bindFresco(main_img, img);
        if (tvPlayCount != null) {
            tvPlayCount.setVisibility(View.GONE);
        }

        if ("story".equals(antoType)) {
            // A story row takes its fee type and product from the story and hides the counter
            // block.
            StoryBean story = item.memberCenterFloorItemBean.getStory();
            if (story == null) {
                return;
            }
            helper.itemView.setTag(story);
            title = story.getStoryname();
            subTitle = story.getSubhead();
            typeTag = story.getFeetype();
            product = story.getProduct();

            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            // The play count is shown only when positive, formatted by
            // CommonUtils.playcountExchange; otherwise it stays hidden from the reset above.
            if (tvPlayCount != null && story.getPlaycount() > 0) {
                tvPlayCount.setVisibility(View.VISIBLE);
                tvPlayCount.setText(CommonUtils.playcountExchange(story.getPlaycount()));
            }
        } else if ("ablum".equals(antoType)) {
            AblumBean bean = item.memberCenterFloorItemBean.getAblum();
            if (bean == null) {
                return;
            }
            helper.itemView.setTag(bean);
            title = bean.getAblumname();
            subTitle = bean.getSubhead();
            typeTag = bean.getFeetype();
            product = bean.getProduct();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                String countTxt;
                // The count reads storycount/prestorycount when prestorycount is larger, e.g. 12
                // and 20 give "12/20个"; with a prestorycount of 10 it gives "12个".
                if (bean.getPrestorycount() > 0 && bean.getPrestorycount() > bean.getStorycount()) {
                    countTxt = String.format("%d/%d个", bean.getStorycount(), bean.getPrestorycount());
                } else {
                    countTxt = String.format("%d个", bean.getStorycount());
                }
                tvAblumCount.setText(countTxt);
            }
        } else if ("special".equals(antoType)) {
            // Specials use typeTag "00", so no flag icon, and show the content count, e.g. 8 gives
            // "8个".
            MemberCenterFloorListBean.ContentBean.SpecialBean bean = item.memberCenterFloorItemBean.getSpecial();
            if (bean == null) {
                return;
            }
            helper.itemView.setTag(bean);
            title = bean.getName();
            subTitle = bean.getSubhead();
            typeTag = "00";
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
            }
            if (tvAblumCount != null) {
                String countStr = String.format("%d个", bean.getContentcount());
                tvAblumCount.setText(countStr);
            }
        }

        // The subtitle text is set even when hidden; an empty subtitle hides the view.
        tvFileName.setText(title);
        if (tvCountOrSubTitle != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                tvCountOrSubTitle.setVisibility(View.VISIBLE);
            } else {
                tvCountOrSubTitle.setVisibility(View.GONE);
            }
            tvCountOrSubTitle.setText(subTitle);
        }
        if (tvFlagIcon != null) {
            // The flag appears only for fee type "01". With a product it shows the product's
            // drawable when getRightTopTagIcon is non-zero and the type is not 204, otherwise
            // hides; with no product it stays visible with whatever drawable it had.
            if (TextUtils.equals(typeTag, "01")) {
                tvFlagIcon.setVisibility(View.VISIBLE);
                if (product != null) {
                    int rightTopTagIcon = product.getRightTopTagIcon();
                    if (rightTopTagIcon != 0 && contentLayout != 204) {
                        tvFlagIcon.setVisibility(View.VISIBLE);
                        if (mContext != null && mContext.getResources() != null) {
                            tvFlagIcon.setImageDrawable(mContext.getResources().getDrawable(rightTopTagIcon));
                        }
                    } else {
                        tvFlagIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                tvFlagIcon.setVisibility(View.GONE);
            }

            // Camp content hides the flag whatever the checks above decided.
            if ("camp".equals(antoType)) {
                tvFlagIcon.setVisibility(View.GONE);
            }
        }
    }

    private void setNormalRights(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        SimpleDraweeView iv_item_member_center_rights_icon = helper.getView(R.id.iv_item_member_center_rights_icon);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv_item_member_center_rights_icon.getLayoutParams();
        lp.setMargins(item.marginLeft, 0, item.marginRight, 0);
        iv_item_member_center_rights_icon.setLayoutParams(lp);
        TextView tv_item_member_center_rights_name = helper.getView(R.id.tv_item_member_center_rights_name);
        if (item.rightsBean != null) {
            MemberCardBean.RightsBean rightsBean = item.rightsBean;
            ImagesUtils.bindFresco(iv_item_member_center_rights_icon, rightsBean.getIconUrl());
            tv_item_member_center_rights_name.setText(rightsBean.getRightsName());
            helper.itemView.setOnClickListener(v -> {
                try {
                    MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(mContext, Integer.parseInt(rightsBean.getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "rights_detail", "vip_center");
            });
        }
    }

    /**
     * Binds a floor title: the name, an optional countdown, and a right-hand more button whose
     * click navigates by nextPointEcUrl or nextpoint and then records an analytics event.
     */
    private void setFloorTitle(BaseViewHolder helper, MemberCenterShowItem item) {
        TextView tv_member_center_floor_title = helper.getView(R.id.tv_member_center_floor_title);
        IconFontTextview iftv_member_center_floor_title = helper.getView(R.id.view_more);
        TextView tv_member_center_floor_title_remain_time = helper.getView(R.id.tv_member_center_floor_title_remain_time);
        // The countdown view is optional in the layout; when item.showTimer is set, its text is
        // computed once from item.endTimeMs at bind time.
        if (null != tv_member_center_floor_title_remain_time) {
            if (item.showTimer) {
                tv_member_center_floor_title_remain_time.setVisibility(View.VISIBLE);
                setTimerShow(tv_member_center_floor_title_remain_time, item);
            } else {
                tv_member_center_floor_title_remain_time.setVisibility(View.GONE);
            }
        }
        iftv_member_center_floor_title.setText(item.floorTitleRightContent);
        // The show item is also placed on the more button's tag.
        helper.addOnClickListener(R.id.view_more);
        helper.getView(R.id.view_more).setTag(item);
        // showMore decides whether the button is visible; the listener is attached either way.
        iftv_member_center_floor_title.setVisibility(item.showMore() ? View.VISIBLE : View.GONE);
        tv_member_center_floor_title.setText(item.floorTitleName);
        iftv_member_center_floor_title.setText(item.floorTitleRightContent);
        iftv_member_center_floor_title.setOnClickListener(v -> {
            // A non-empty e-commerce URL takes precedence over nextpoint.
            if (!TextUtils.isEmpty(item.nextPointEcUrl)) {
                KsRouterHelper.youzan(item.nextPointEcUrl);
            } else {
                // nextpoint 0 opens the floor's layout list, the qinzi or story variant depending
                // on isQinziTitle(item.layout); 1 and 2 open the all-products and all-specials
                // lists; -101 opens the benefits list. Other values navigate nowhere but still
                // record the event below.
                switch (item.nextpoint) {
                    case 0: // layout
                        if (MemberCenterShowItem.isQinziTitle(item.layout)) {
                            KsRouterHelper.layoutQinziMore(item.layoutid, item.floorTitleName, item.layout, true);
                        } else {
                            KsRouterHelper.layoutStoryList(item.layoutid, item.floorTitleName, "", true);
                        }
                        break;
                    case 1://全部会员产品列表
                        KsRouterHelper.allVipProduct();
                        break;
                    case 2://全部会员专享列表
                        KsRouterHelper.allSpecial(false);
                        break;
                    case -101://权益说明列表
                        MemberBenefitsActivity.startMemberBenefitsActivity(mContext);
                        AnalysisBehaviorPointRecoder.member_center_button_click("button_click", "rights_detail", "vip_center");
                        break;
                }
            }
            // The event is recorded after navigation on every branch, including those that
            // navigate nowhere.
            AnalysisEventItem layoutInputEntity = new AnalysisEventItem("vip_center", "back", "", "", "");
            JsonObject extJson = new JsonObject();
            extJson.addProperty("title", item.floorTitleName);
            extJson.addProperty("layoutNumber", item.layoutNumber);
            AnalysisBehaviorPointRecoder.commonInput(layoutInputEntity);
        });
    }

    /**
     * 设置 倒计时
     *
     * @param timerView 显示倒计时的视图
     */
    private void setTimerShow(TextView timerView, MemberCenterShowItem item) {
        // An end time equal to or before now counts as ended and switches to the ended background
        // and fixed text.
        if (item.endTimeMs <= System.currentTimeMillis()) {
            timerView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_end_time_bg));
            timerView.setText("活动已结束");
        } else {
            timerView.setText(formatTime(item.endTimeMs));
            timerView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_member_center_title_timer_bg));
        }
    }

    /**
     * 格式化距 end 的倒计时
     */
    private static String formatTime(long end) {
        // Builds the countdown text from the milliseconds left. For example 90,061,000 ms left
        // gives "距结束 01天01:01:01": one day, then one hour, one minute and one second.
        long leftTime = end - System.currentTimeMillis();
        long day;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("距结束 ");
        StringBuilder timeInStringBuilder = stringBuilder;
        // Only strictly more than a day goes here; exactly 86,400,000 ms falls to the else branch
        // and shows as "0天24:00:00". Days under ten get a leading zero, larger counts print in
        // full.
        if (leftTime > 86400000L) {
            // day 大于一
            day = leftTime / 86400000L;
            if (day < 10) {
                timeInStringBuilder.append("0");
            }
            timeInStringBuilder.append(day).append("天");
            // 剩余时间
            leftTime = leftTime - (day * 86400000L);
            return handleLessDay(leftTime, timeInStringBuilder);
        } else {
            // Under a day the day part is a single "0", unlike the padded form above; e.g.
            // 3,000,000 ms gives "距结束 0天00:50:00".
            timeInStringBuilder.append("0").append("天");
            return handleLessDay(leftTime, timeInStringBuilder);
        }
    }

    /**
     * Splits the remainder below a day into hours, minutes and seconds by successive division and
     * subtraction, zero-padding each to two digits and dropping leftover milliseconds. It appends
     * to the builder passed in and returns the whole string.
     */
    private static String handleLessDay(long leftTime, StringBuilder timeInStringBuilder) {
        // 不足一天的部分
        long hour = leftTime / 3600000L;
        leftTime = leftTime - (3600000L * hour);
        long msl = leftTime / 60000L;
        leftTime = leftTime - (60000L * msl);
        long second = leftTime / 1000L;
        if (hour < 10) {
            timeInStringBuilder.append("0");
        }
        timeInStringBuilder.append(hour).append(":");
        if (msl < 10) {
            timeInStringBuilder.append("0");
        }
        timeInStringBuilder.append(msl).append(":");
        if (second < 10) {
            timeInStringBuilder.append("0");
        }
        timeInStringBuilder.append(second);
        return timeInStringBuilder.toString();
    }

    /**
     * Each bind creates a horizontal WrapContentLinearLayoutManager and a new VipRightsAdapter
     * over item.rightsBeanList; that list must be non-null because the inner adapter calls size on
     * it.
     */
    private void setVipRights(BaseViewHolder helper, MemberCenterShowItem item) {
        RecyclerView mRecyclerView = helper.getView(R.id.rv_member_center_vip_rights);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setClickable(false);
        mRecyclerView.setAdapter(new VipRightsAdapter(item.rightsBeanList));
    }

    /**
     * Binds the non-member header: a login prompt when logged out, the avatar and open-membership
     * text when logged in. The buy button is registered for child clicks, where onItemChildClick
     * starts OpenMemberActivity.
     */
    private void setNormalHeader(BaseViewHolder helper, MemberCenterShowItem item, int position) {
        SimpleDraweeView iv_member_card_avatar = helper.getView(R.id.iv_member_card_avatar);
        // Without a card bean only the avatar view lookup happens, and the texts stay as before.
        if (item.memberCardBean == null) {
            return;
        }
        MemberCardBean memberCardBean = item.memberCardBean;
        TextView tv_member_card_status = helper.getView(R.id.tv_member_card_status);
        TextView tv_member_card_desc = helper.getView(R.id.tv_member_card_desc);
        TextView tv_member_card_buy = helper.getView(R.id.tv_member_card_buy);
        helper.addOnClickListener(R.id.tv_member_card_buy);
        tv_member_card_buy.setText("开通");

        if (!LoginController.isLogined()) {
            // This event is recorded every time the header binds while logged out, not when it is
            // tapped.
            AnalysisBehaviorPointRecoder.member_center_button_click("card_click", "card_login", "vip_center");
            tv_member_card_status.setText("请点击登录");
            // The listener checks login again at tap time, so if it stays on a recycled view after
            // login it does nothing.
            tv_member_card_status.setOnClickListener(v -> {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                }
            });
            tv_member_card_desc.setText("登录后可享受更多会员权益");
        } else {
            iv_member_card_avatar.setImageURI(LoginController.getMasterUser().getHeadimgurl());
            tv_member_card_status.setText("尚未开通会员");
            tv_member_card_desc.setText("首月8元，10000+精品内容免费听");
        }
    }

    /**
     * Binds the member header: avatar, crown, status text, tip, and the recharge and auto-charge
     * buttons, derived from item.memberCardBean's VipUserBean and MemberUtils. Recharge and the
     * question icon are routed to onItemChildClick, and the icon carries the card bean for the
     * popup.
     */
    private void setVipHeader(BaseViewHolder helper, MemberCenterShowItem item) {
        SimpleDraweeView iv_vip_member_card_avatar = helper.getView(R.id.iv_vip_member_card_avatar);
        TextView tv_vip_member_card_vip_status = helper.getView(R.id.tv_vip_member_card_vip_status);
        TextView tv_member_card_manage_auto_charge = helper.getView(R.id.tv_member_card_manage_auto_charge);
        TextView tv_member_card_recharge = helper.getView(R.id.tv_member_card_recharge);
        View tv_vip_member_card_question = helper.getView(R.id.iv_vip_member_card_question);
        TextView tv_member_card_tip = helper.getView(R.id.tv_member_card_tip);
        helper.addOnClickListener(R.id.tv_member_card_recharge);
        helper.addOnClickListener(R.id.iv_vip_member_card_question);
        helper.setTag(R.id.iv_vip_member_card_question, item.memberCardBean);
        ImageView iv_member_card_avatar_crown = helper.getView(R.id.iv_member_card_avatar_crown);

        // Set before the null check, so the auto-charge button opens ManageAutoChargeActivity even
        // when card data is missing.
        tv_member_card_manage_auto_charge.setOnClickListener(v -> ManageAutoChargeActivity.startActivity(mContext, 0, 0));
        // Without card or VIP user data, the rest of the header keeps its previous state.
        if (item.memberCardBean == null || item.memberCardBean.getVipUser() == null) {
            return;
        }

        MemberCardBean.VipUserBean vipUserBean = item.memberCardBean.getVipUser();
        String monthlyCardStatus = item.memberCardBean.getVipUser().getMonthlyCardStatus();

        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            iv_vip_member_card_avatar.setImageURI(masterUser.getHeadimgurl());
        }

        if (vipUserBean.isVipExpired() || vipUserBean.isVipRefund()) {
            tv_member_card_tip.setVisibility(View.VISIBLE);
        } else {
            tv_member_card_tip.setVisibility(View.GONE);
        }
        UserVip userVipInfo = MemberUtils.getUserVipInfo();
        // Recharge switches to bg_recharge_zongse with white text when remainTime is 6 or less for
        // an available member, or for an experience member; otherwise it uses bg_recharge with the
        // card text colour.
        if ((userVipInfo != null && userVipInfo.remainTime <= 6 && MemberUtils.isMemberAvailable()) || MemberUtils.isExpreienceMember()) {
            tv_member_card_recharge.setBackgroundResource(R.drawable.bg_recharge_zongse);
            tv_member_card_recharge.setTextColor(Color.WHITE);
        } else {
            tv_member_card_recharge.setBackgroundResource(R.drawable.bg_recharge);
            tv_member_card_recharge.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.member_card_text_color));
        }
        // Frozen members lose both buttons. Otherwise recharge shows, and auto-charge hides for
        // monthlyCardStatus "1", shows for other non-empty values, and keeps its previous
        // visibility when the status is empty.
        if (vipUserBean.isVipFrozen()) {
            tv_member_card_manage_auto_charge.setVisibility(View.GONE);
            tv_member_card_recharge.setVisibility(View.GONE);
        } else {
            tv_member_card_recharge.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(monthlyCardStatus)) {
                if ("1".equals(monthlyCardStatus)) {
                    tv_member_card_manage_auto_charge.setVisibility(View.GONE);
                } else {
                    tv_member_card_manage_auto_charge.setVisibility(View.VISIBLE);
                }
            }
        }

        // Button text: the default renewal text when the server value is empty, else at most its
        // first two characters, e.g. "ABCD" becomes "AB".
        String btnText = TextUtils.isEmpty(item.memberCardBean.getBtnText()) ? "续费" : item.memberCardBean.getBtnText().length() > 2 ? item.memberCardBean.getBtnText().substring(0, 2) : item.memberCardBean.getBtnText();
        if (vipUserBean.isVipValid()) {
            tv_vip_member_card_question.setVisibility(View.VISIBLE);
        } else {
            tv_vip_member_card_question.setVisibility(View.GONE);
        }
        tv_member_card_recharge.setText(btnText);

        // Status is chosen in order: year member, continuous monthly, valid, frozen, then expired
        // or refunded. getExpireTime is parsed as epoch milliseconds and formatted by mSdf with a
        // fixed suffix; when no case matches the text is set to null.
        try {
            String status = null;
            if (MemberUtils.isAvailableYearMember()) {
                status = mSdf.format(new Date(Long.parseLong(vipUserBean.getExpireTime()))) + " 到期";
            } else if (MemberUtils.isContinuousMonthlyMember()) {
                status = "已开通连续包月";
            } else if (vipUserBean.isVipValid()) {
                status = (mSdf.format(new Date(Long.parseLong(vipUserBean.getExpireTime()))) + " 到期");
            } else if (vipUserBean.isVipFrozen()) {
                status = "会员已冻结";
            } else if (vipUserBean.isVipExpired() || vipUserBean.isVipRefund()) {
                status = ("会员已过期");
            }
            tv_vip_member_card_vip_status.setText(status);
        } catch (Exception e) {
            // A non-numeric expiry time throws before setText, leaving the status text from the
            // previous bind.
            e.printStackTrace();
        }

        // The crown image follows isVipValid alone.
        if (vipUserBean.isVipValid()) {
            iv_member_card_avatar_crown.setImageResource(R.drawable.icon_vip);
        } else {
            iv_member_card_avatar_crown.setImageResource(R.drawable.icon_vip_invalid);
        }
    }

    /**
     * Drops taps within 1000 ms of the last accepted one. Only accepted taps update
     * mLastClickTime, so taps 600 ms apart and then 500 ms later are accepted, rejected and
     * accepted, the third being 1100 ms after the first.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Handles row taps and child-view taps for this adapter. Row taps dispatch on the tag that the
     * bind methods stored on the row view, checked in the order below; child taps dispatch on view
     * id.
     */
    public final BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Rapid repeated taps are dropped before any navigation or analytics.
            if (isFastClick()) {
                LogUtil.d("fast simple item click!!! ");
                return;
            }
            Object tag = view.getTag();
            if (tag != null && tag instanceof StoryBean) {
                StoryBean story = (StoryBean) tag;
                String feetype = story.getFeetype();

                // A story that MemberStoryPlayUtils says needs buying opens its product detail;
                // otherwise clickStory fetches and plays it.
                if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                    CommonProductsBean product = story.getProduct();
                    //跳转产品详情
                    KaishuJumpUtils.jumpVipProductDetail(mContext, product, story, "home");
                } else {
                    //点击播放
                    clickStory(story);
                }
                // position indexes adapter.getData(), and the element is cast to
                // MemberCenterShowItem for the analytics payload.
                MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                AnalysisBehaviorPointRecoder.member_center_story_abulm(getStorysisJsonText(mcsItem, story));
            } else if (tag != null && tag instanceof AblumBean) {
                AblumBean ablum = (AblumBean) tag;
                String feetype = ablum.getFeetype();
                CommonProductsBean product = ablum.getProduct();
                // Fee type "01" opens the product detail; any other value stores the album in
                // KaishuApplication.innerAblum and only then routes to systemAblum.
                if ("01".equals(feetype)) { // 付费
                    KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "MemberCenter");
                } else { // 免费
                    KaishuApplication.innerAblum = ablum;
                    KsRouterHelper.systemAblum();
                }
                MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                AnalysisBehaviorPointRecoder.member_center_story_abulm(getAblumsisJsonText(mcsItem, ablum));
            } else if (tag != null && tag instanceof MemberCenterFloorListBean.ContentBean.SpecialBean) {
                MemberCenterFloorListBean.ContentBean.SpecialBean bean = (MemberCenterFloorListBean.ContentBean.SpecialBean) tag;
                // Specials with an id of zero or less skip navigation but are still recorded.
                if (bean.getId() > 0) {
                    KsRouterHelper.special(bean.getId());
                }
                MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                AnalysisBehaviorPointRecoder.member_center_story_abulm(getSpecialJsonText(mcsItem, bean));
            } else if (tag != null && tag instanceof StoryLayoutAdver) {
                StoryLayoutAdver adver = (StoryLayoutAdver) tag;
                // A one-time advert (disposable 1) stores the click time in SPUtils, keyed by its
                // advert id as a string, before analytics and the jump.
                boolean disPoable = adver.disposable == 1;
                if (disPoable) { // 一次性广告，记录点击时间
                    SPUtils.put("" + adver.adverid, System.currentTimeMillis());
                }
                AnalysisBehaviorPointRecoder.member_center_ad(getAdverJsonText(adver));
                KaishuJumpUtils.homeFlowerAdaverJump(mContext, adver, -1);
            } else if (tag != null && tag instanceof StoryLayoutItem) {
                StoryLayoutItem layoutItem = (StoryLayoutItem) tag;
                if (layoutItem == null) {
                    return;
                }
                TagJumpBean tagJumpBean = new TagJumpBean(layoutItem.title, layoutItem.contenttype, layoutItem.contentid, "");
                HomeTagJumpUtil.tagJump(mContext, tagJumpBean, false);
            } else if (tag != null && tag instanceof Camp) {
                Camp mCamp = (Camp) tag;
                // All players are paused before leaving for the camp detail; a camp without a
                // product opens nothing.
                CustomManager.onPauseAll();
                MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                if (mCamp.product != null) {
                    AnalysisBehaviorPointRecoder.more_detail_content_click(mCamp.product.getProductid(), "fmxly");
                    KsRouterHelper.trainingCampDetail(String.valueOf(mCamp.product.getProductid()), "vip_center");
                }
            } else if (tag != null && tag instanceof Integer) {
                // An Integer tag is treated as a broadcast id: ids of zero or less are ignored,
                // and logged-out users go to phone login instead.
                int broadcaseId = (Integer) tag;
                if (broadcaseId <= 0) {
                    return;
                }
                if (LoginController.isLogined()) {
                    KsRouterHelper.broadcastStation(broadcaseId);
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
            } else if (tag != null && tag instanceof CommonProductsBean) {
                // Product tags, set by setCollectionList, setWeikeList, setCampOneLineOnVideo and
                // setOneLineThreeGraph, open the VIP product detail.
                CommonProductsBean product = (CommonProductsBean) tag;
                KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "parenting-home");
            } else if (tag != null && tag instanceof QinziLayoutAdver) {
                // Same one-time click recording as for StoryLayoutAdver, keyed by adid.
                QinziLayoutAdver adver = (QinziLayoutAdver) tag;
                boolean disPoable = adver.disposable == 1;
                if (disPoable) { // 一次性广告，记录点击时间
                    SPUtils.put("" + adver.adid, System.currentTimeMillis());
                }
                KaishuJumpUtils.homeQinziFlowerAdaverJump(mContext, adver);
            } else if (tag instanceof MemberCenterFloorListBean.ContentBean) {
                // Content bound by setEBusiness opens its ecUrl only when the content type is
                // ecProduct. A null tag matches no branch, so such a tap does nothing.
                MemberCenterFloorListBean.ContentBean bean = (MemberCenterFloorListBean.ContentBean) tag;
                if ("ecProduct".equals(bean.getContenttype())) {
                    KsRouterHelper.youzan(bean.getEcUrl());
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.free_to_listen) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof CommonProductsBean) {
                    CommonProductsBean product = (CommonProductsBean) tag;
                    if (product == null) {
                        return;
                    }
                    // Video albums, recognised by the content string set during binding, or
                    // products with contenttype 13 start the middle activity with a last argument
                    // of 1; others first mark a play attempt on VipDetailMiddleStorysFragment and
                    // pass 0.
                    if ("product_wkvideo_ablum".equals(product.getContentStr()) || product.getContenttype() == 13) {
                        MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                        AnalysisBehaviorPointRecoder.member_center_story_abulm(getWeikeJsonText(mcsItem, product));
                        StarterUtils.startActivityToMiddle(mContext, product, null, "parenting-home", 1);
                    } else {
                        AnalysisBehaviorPointRecoder.more_detail_audition(product.getProductid(), "them");
                        if (getData() != null) {
                            MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                            AnalysisBehaviorPointRecoder.member_center_story_abulm(getWeikeJsonText(mcsItem, product));
                        }
                        VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                        StarterUtils.startActivityToMiddle(mContext, product, null, "parenting-home", 0);
                    }
                } else if (tag != null && tag instanceof Camp) {
                    // A camp trial opens trainingCampDetail2 by product id; a camp without a
                    // product does nothing.
                    Camp mCamp = (Camp) tag;
                    if (mCamp == null) {
                        return;
                    }
                    if (mCamp.product != null) {
                        MemberCenterShowItem mcsItem = (MemberCenterShowItem) adapter.getData().get(position);
                        KsRouterHelper.trainingCampDetail2("" + mCamp.product.getProductid());
                    }
                }
            } else if (view.getId() == R.id.iv_close_ad) {
                // Dismissal is remembered in SPUtils: logged-in users get a key with their user
                // id, e.g. advert 7 and user 42 give "adforbid7uid42", while logged-out users get
                // "adforbid7". The row is then removed from the data and the whole list is
                // refreshed.
                StoryLayoutAdver item = (StoryLayoutAdver) view.getTag();
                if (item == null) {
                    return;
                }
                if (LoginController.isLogined()) {
                    SPUtils.put("adforbid" + item.adverid + "uid" + LoginController.getMasterUser().getUserid(), true);
                } else {
                    SPUtils.put("adforbid" + item.adverid, true);
                }
                getData().remove(position);
                notifyDataSetChanged();
            } else if (view.getId() == R.id.tv_member_card_buy) {
                // The buy and recharge buttons both open OpenMemberActivity with source
                // vip_center; only recharge records an event.
                OpenMemberActivity.startActivity(mContext, "vip_center");
            } else if (view.getId() == R.id.tv_member_card_recharge) {
                AnalysisBehaviorPointRecoder.member_center_button_click("card_click", "card_fee", "vip_center");
                OpenMemberActivity.startActivity(mContext, "vip_center");
            } else if (view.getId() == R.id.iv_vip_member_card_question) {
                showTipPopWindow(view);
            }
        }

        // Shows the card-details popup below the question icon. The text comes from the
        // MemberCardBean on the icon's tag and is empty when missing; the arrow is placed at the
        // icon's screen x minus 15 dp.
        private void showTipPopWindow(View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            MemberCardBean tag = (MemberCardBean) view.getTag();
            String cardDetailsText = "";
            if (tag != null && tag.getVipUser() != null) {
                cardDetailsText = tag.getVipUser().getCardDetailsText();
            }
            View popupWindowView = View.inflate(mContext, R.layout.popupwindow_member_center_tip, null);
            View popupwindow_member_center_ppwindow_arrow = popupWindowView.findViewById(R.id.iv_member_center_ppwindow_arrow);
            popupwindow_member_center_ppwindow_arrow.setX(location[0] - ScreenUtil.dp2px(15f));
            // Full width and content height; a new window is created on each tap.
            PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = popupWindowView.findViewById(R.id.tv_member_center_ppwindow_card_detail);
            textView.setText(cardDetailsText);
            //设置焦点
            popupWindow.setOutsideTouchable(true);
            // Outside-touchable, focusable and given a background drawable, the popup can be
            // dismissed by a tap outside or the back key.
            popupWindow.setFocusable(true);
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    };

    /**
     * Serialises the advert's ids, content type and layout fields for the advert click event; a
     * null advert gives an empty string.
     */
    private String getAdverJsonText(StoryLayoutAdver adver) {
        if (adver == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("adverid", "" + adver.adverid);
        jsonObject.put("contentid", "" + adver.contentid);
        jsonObject.put("contenttype", adver.contenttype);
        jsonObject.put("layoutNumber", adver.layoutIndex);
        jsonObject.put("layout", adver.layout);
        jsonObject.put("title", adver.layoutTitle);
        jsonObject.put("layoutid", adver.layoutId);
        jsonObject.put("shownumber", adver.layoutShowNumber);
        return jsonObject.toString();
    }

    /**
     * Loads the story through StoryUtils by its id, with both boolean flags false.
     */
    private void clickStory(StoryBean story) {
        StoryUtils.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
    }

    /**
     * Builds the story click event JSON from the floor item and story, with contenttype defaulting
     * to "story" when the item has none. Null inputs give "", and an exception while building
     * gives "{}".
     */
    private String getStorysisJsonText(MemberCenterShowItem mcsItem, StoryBean mStory) {
        if (mcsItem == null || mcsItem.memberCenterFloorItemBean == null || mStory == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contentid", "" + mStory.getStoryid());
            jsonObject.put("contenttype", TextUtils.isEmpty(mcsItem.contentType) ? "story" : mcsItem.contentType);
            jsonObject.put("layoutNumber", mcsItem.layoutNumber);
            jsonObject.put("layout", mcsItem.layout);
            jsonObject.put("title", mcsItem.floorTitleName);
            jsonObject.put("layoutid", mcsItem.layoutid);
            jsonObject.put("shownumber", "");
            jsonObject.put("subscript", "");
            jsonObject.put("is_buyed", mStory.isAlreadybuyed() ? "1" : "0");
            jsonObject.put("pay_type", "01".equals(mStory.getFeetype()) ? "pay" : "free");
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Album counterpart of getStorysisJsonText with default contenttype "ablum"; is_buyed and
     * pay_type are left out when the album has no product.
     */
    private String getAblumsisJsonText(MemberCenterShowItem mcsItem, AblumBean mAblum) {
        if (mcsItem == null || mcsItem.memberCenterFloorItemBean == null || mAblum == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentid", "" + mAblum.getAblumid());
        jsonObject.put("contenttype", TextUtils.isEmpty(mcsItem.contentType) ? "ablum" : mcsItem.contentType);
        jsonObject.put("layoutNumber", mcsItem.layoutNumber);
        jsonObject.put("layout", mcsItem.layout);
        jsonObject.put("title", mcsItem.floorTitleName);
        jsonObject.put("layoutid", mcsItem.layoutid);
        jsonObject.put("shownumber", "");
        jsonObject.put("subscript", "");
        CommonProductsBean product = mAblum.getProduct();
        if (product != null) {
            jsonObject.put("is_buyed", product.isAlreadybuyed() ? "1" : "0");
            jsonObject.put("pay_type", "01".equals(mAblum.getFeetype()) ? "pay" : "free");
        }
        return jsonObject.toString();
    }

    /**
     * Specials are recorded as unbought and free with fixed values, with default contenttype
     * "special".
     */
    private String getSpecialJsonText(MemberCenterShowItem mcsItem, MemberCenterFloorListBean.ContentBean.SpecialBean bean) {
        if (mcsItem == null || mcsItem.memberCenterFloorItemBean == null || bean == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contentid", "" + bean.getId());
            jsonObject.put("contenttype", TextUtils.isEmpty(mcsItem.contentType) ? "special" : mcsItem.contentType);
            jsonObject.put("layoutNumber", mcsItem.layoutNumber);
            jsonObject.put("layout", mcsItem.layout);
            jsonObject.put("title", mcsItem.floorTitleName);
            jsonObject.put("layoutid", mcsItem.layoutid);
            jsonObject.put("shownumber", "");
            jsonObject.put("subscript", "");
            jsonObject.put("is_buyed", "0");
            jsonObject.put("pay_type", "free");
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * 微课点击埋点
     */
    private String getWeikeJsonText(MemberCenterShowItem mcsItem, @NonNull CommonProductsBean product) {
        // Returns "" when the item or its floor bean is null; product must be non-null.
        if (mcsItem == null || mcsItem.memberCenterFloorItemBean == null ) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("layoutNumber", mcsItem.layoutNumber);
        jsonObject.put("layout", mcsItem.layout);
        jsonObject.put("title", mcsItem.floorTitleName);
        jsonObject.put("layoutid", mcsItem.layoutid);
        jsonObject.put("contenttype", mcsItem.contentType);

        //是否已购买
        jsonObject.put("is_buyed", product.isAlreadybuyed() ? "1" : "0");
        jsonObject.put("pay_type", false);

        // contentid comes from the first match: the floor product's contentid if positive, else
        // its productid if positive; without a floor product, the floor contentid if positive,
        // else the passed product's contentid unless -1, else "-1". For example a floor product
        // with contentid 0 and productid 57 records 57; if neither of its ids is positive no
        // contentid is written.
        if (mcsItem.memberCenterFloorItemBean.product != null){
            if (mcsItem.memberCenterFloorItemBean.product.getContentid() > 0) {
                jsonObject.put("contentid", mcsItem.memberCenterFloorItemBean.product.getContentid());
            } else if(mcsItem.memberCenterFloorItemBean.product.getProductid() > 0) {
                jsonObject.put("contentid", mcsItem.memberCenterFloorItemBean.product.getProductid());
            }
        }else if (mcsItem.memberCenterFloorItemBean != null && mcsItem.memberCenterFloorItemBean.getContentid() > 0){
            jsonObject.put("contentid", mcsItem.memberCenterFloorItemBean.getContentid());
        }else if(product.getContentid() != -1){
            jsonObject.put("contentid", product.getContentid());
        }else {
            jsonObject.put("contentid", "-1");
        }
        jsonObject.put("shownumber", "");
        jsonObject.put("subscript", "");
        return jsonObject.toString();
    }

    /**
     * Horizontal list of rights inside the type-12 row; each cell opens the right's detail page
     * and records an event.
     */
    class VipRightsAdapter extends RecyclerView.Adapter<VipRightsAdapter.MyHolder> {

        private List<MemberCardBean.RightsBean> rightsBeans = new ArrayList<>();

        /**
         * Keeps the given list reference in place of the empty default.
         */
        public VipRightsAdapter(List<MemberCardBean.RightsBean> rightsBeanList) {
            this.rightsBeans = rightsBeanList;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_member_center_rights_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Positions beyond the list are ignored.
            if (position >= rightsBeans.size()) {
                return;
            }
            // The rights bean is stored on the cell so the click listener, set once in MyHolder,
            // reads the current one after recycling.
            holder.itemView.setTag(rightsBeans.get(position));
            holder.bindView(rightsBeans.get(position), position);
        }

        @Override
        public int getItemCount() {
            return rightsBeans.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private final View layoutMemberRights;
            private SimpleDraweeView sdRightIcon;
            private TextView tvRightName;

            public MyHolder(View itemView) {
                super(itemView);
                // The listener is set once per holder; the id is parsed as an int, and a parse
                // failure is logged while the event is still recorded.
                itemView.setOnClickListener(v -> {
                    if (itemView.getTag() instanceof MemberCardBean.RightsBean) {
                        MemberCardBean.RightsBean rightsBean = (MemberCardBean.RightsBean) itemView.getTag();
                        try {
                            MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(mContext, Integer.parseInt(rightsBean.getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AnalysisBehaviorPointRecoder.member_center_button_click("my_rights", rightsBean.getRightsName(), "vip_center");
                    }
                });
                tvRightName = itemView.findViewById(R.id.tv_item_member_center_rights_name);
                sdRightIcon = itemView.findViewById(R.id.iv_item_member_center_rights_icon);
                layoutMemberRights = itemView.findViewById(R.id.ll_member_center_rights);
                // Margins of 15 dp on each side are applied to the icon once, when the holder is
                // created.
                if (sdRightIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sdRightIcon.getLayoutParams();
                    layoutParams.setMargins(ScreenUtil.dp2px(15f), 0, ScreenUtil.dp2px(15f), 0);
                    sdRightIcon.setLayoutParams(layoutParams);
                }
            }

            public void bindView(MemberCardBean.RightsBean rightsBean, int position) {
                ViewGroup.LayoutParams itemViewLayoutParams = layoutMemberRights.getLayoutParams();
                // Cell width is the screen width divided by 4.5, e.g. 1080 px gives 240 px, so
                // four and a half cells fit across.
                itemViewLayoutParams.width = (int) (ScreenUtil.getScreenWith() / 4.5);
                layoutMemberRights.setLayoutParams(itemViewLayoutParams);
                tvRightName.setText(rightsBean.getRightsName());
                ImagesUtils.bindFresco(sdRightIcon, rightsBean.getIconUrl());
            }
        }
    }

    /**
     * Enters window fullscreen for the given player with both boolean flags set to true.
     */
    private void resolveFullBtn(StandardGSYVideoPlayer gsyVideoPlayer) {
        gsyVideoPlayer.startWindowFullscreen(mContext, true, true);
    }
}
