/*
 * Binds the rows of a membership purchase page in a RecyclerView, where each OpenMemberShowItem's
 * item type picks a layout registered in the constructor and a matching bind method in convert.
 * The bind methods store data objects as view tags and register child-click ids. The shared
 * innerItemListner then reads those tags and ids back to choose analytics events, routes, web
 * pages or activities. The header row and its tip popup share the title, des and mPopTips fields.
 * The package row keeps its MemberPackageAdapter in a field so the purchase button and
 * getSelectItem can read the chosen package.
 */
package com.ks.kaishustory.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.FloorLayoutUtil;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.member.UserVip;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.data.item.OpenMemberShowItem;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;
import com.ks.kaishustory.event.MainSubChannelSelectEvent;
import com.ks.kaishustory.event.MaintabSelectTabEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.ui.activity.MemberGiftCardBuyActivity;
import com.ks.kaishustory.ui.activity.MemberPurchaseRecordActivity;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.TagsView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.sobot.chat.utils.SobotChatManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 开通界面数据
 */
public class MemberOpenAdapter extends BaseMultiItemQuickAdapter<OpenMemberShowItem, BaseViewHolder> {

    /**
     * Set only on the first bind of the package row's RecyclerView; both the purchase button's
     * click handler and getSelectItem read the selection through it, so it stays null until that
     * row has been bound once.
     */
    private MemberPackageAdapter mPackageAdapter;

    public static final String PLAYTAG = "MemberOpenAdapterList";

    private Context mFragCxt;

    private boolean isFirstVisible;

    /**
     * Formats a membership expiry timestamp as year.month.day for the header text; the pattern
     * uses the device's default locale.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    /**
     * Passing null to super starts the adapter with no data, and every type an item may report
     * must be registered here before such items arrive. Types 10001 and 10002 share one layout and
     * differ only in how buildUI sizes the title and trims tags. The context argument is kept
     * apart from the adapter's own mContext so getContext can prefer it. sourceCode is forwarded
     * to the package adapter and to every analytics call.
     */
    public MemberOpenAdapter(Context context, String sourceCode, SelectVipPackageItemListener listener) {
        super(null);
        mFragCxt = context;
        mSourceCode = sourceCode;
        mOnOpenViewClickListener = listener;
        addItemType(300, R.layout.item_open_member_empty_view);
        addItemType(301, R.layout.item_open_member_header);
        addItemType(302, R.layout.item_open_member_title);
        addItemType(303, R.layout.item_open_member_title_with_more_text);
        addItemType(307, R.layout.item_open_member_advertisement);
        addItemType(304, R.layout.item_open_member_package);
        addItemType(306, R.layout.item_open_member_agreement);
        addItemType(305, R.layout.include_open_member_tip_item);
        addItemType(308, R.layout.item_open_member_privilege);
        addItemType(309, R.layout.item_open_member_tips);
        addItemType(310, R.layout.item_open_member_service);
        addItemType(312, R.layout.item_common_floor_title_with_subtitle);
        addItemType(313, R.layout.item_member_center_ecommerce);
        addItemType(10000, R.layout.item_home_storyablum_recommend);
        addItemType(10001, R.layout.item_open_member_story_product);
        addItemType(10002, R.layout.item_open_member_story_product);
        addItemType(314, R.layout.item_open_member_camp_one_line_two_graph);
        addItemType(10004, R.layout.item_opem_member_recyclerview);
    }

    /**
     * Dispatches on the item type to a bind method per layout. A type with a registered layout but
     * no case here, such as 300 or 10004, reaches default and keeps its inflated layout with no
     * data bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, OpenMemberShowItem item, int position) {
        switch (item.getItemType()) {
            case 301://头部
                setHeaderLayout(helper, item);
                break;
            case 302://标题
                setTitleLayout(helper, item);
                break;
            case 307://广告
                setLayoutAdvertise(helper, item);
                break;
            case 304://套餐选择
                setMemberPackageLayout(helper, item);
                break;
            case 306://协议
                setMemberAgreementLayout(helper, item);
                break;
            case 305://使用帮助
                setSendGiftAndHelpLayout(helper, item);
                break;
            case 312://标题
                setFloorTitleLayout(helper, item);
                break;
            case 308://权益
                setPrivilegeLayout(helper, item);
                break;
            case 303://标题内容
                // tvmorejump is looked up but not otherwise used in this branch.
                TextView tvmore = helper.getView(R.id.tv_title);
                TextView tvmorejump = helper.getView(R.id.tv_more);
                if (item != null) {
                    tvmore.setText(item.title);
                }
                // The root view's Integer tag is the title type; onSimpleItemClick treats tag 2001
                // as the member-rights "more" row and opens the benefits detail page.
                helper.convertView.setTag(item.titleType);
                break;
            case 309:
                // The warm hint is parsed as HTML, so tags in it are rendered as styling rather
                // than shown as text.
                String tips = item.getWarmHint();
                TextView tipView = helper.getView(R.id.tv_tips);
                tipView.setText(Html.fromHtml(tips));
                break;
            case 310://客服
                // Only registers the child click; onItemChildClick maps R.id.cl_service to
                // gotoKeFu.
                helper.addOnClickListener(R.id.cl_service);
                break;
            case 10000:
            case 10001:
            case 10002:
                buildUI(helper, item);
                break;
            case 314:
                buildCampUI(helper, item);
                break;
            case 313:
                setMallProductLayout(helper, item);
                break;
            default:
        }
    }

    /**
     * Binds a mall product cell in a grid and records a floor-show analytics event on every bind,
     * including rebinds after scrolling.
     */
    private void setMallProductLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        SimpleDraweeView main_img = helper.getView(R.id.sd_member_center_commerce_icon);
        TextView st_title = helper.getView(R.id.tv_member_center_commerce_title);
        TextView vipprice = helper.getView(R.id.tv_member_center_commerce_vip_price);
        TextView oprice = helper.getView(R.id.tv_member_center_commerce_origin_price);

        AnalysisBehaviorPointRecoder.vip_open_floor_show(item.title);
        // The cast assumes the RecyclerView uses a GridLayoutManager. Per-item left and right
        // margins let the cells of one grid row carry different outer spacing.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = item.leftMargin;
            layoutParams.rightMargin = item.rightMargin;
        }

        MemberCenterFloorListBean.ContentBean contentbean = item.contentbean;
        if (contentbean != null) {
            ImagesUtils.bindFresco(main_img, contentbean.getCoverurl());
            st_title.setText(contentbean.getTitle());
            // needPlaceSpace fixes the title at two lines tall, so cells in the same row line up
            // even when one title is short; otherwise the title may wrap freely.
            if (item.needPlaceSpace) {
                st_title.setLines(2);
            } else {
                st_title.setSingleLine(false);
            }
            // For an old price of 99 and a member price of 79, the two views read "99元" and
            // "会员价79元".
            oprice.setText(contentbean.getEcOldPrice() + "元");
            vipprice.setText("会员价" + contentbean.getEcMemberPrice() + "元");

            // The plain tag is the ContentBean itself, which onSimpleItemClick turns into an
            // AdBanner and hands to the common jump helper.
            helper.itemView.setTag(contentbean);
        }

    }


    /**
     * Binds a training-camp card. It assumes item.contentbean is non-null because it is
     * dereferenced before any check. The subtitle ends up showing either a price line with a
     * highlighted member price, or a start date, a later title, or a status message.
     */
    private void buildCampUI(BaseViewHolder helper, OpenMemberShowItem item) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = item.leftMargin;
            layoutParams.rightMargin = item.rightMargin;
        }
        AnalysisBehaviorPointRecoder.vip_open_floor_show(item.title);
        helper.addOnClickListener(R.id.realityprice_tv);
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        TextView timeAndPersonCount = helper.getView(R.id.st_subtitle);
        ImageView tv_flag = helper.getView(R.id.tv_flag);
        ImageView campPeopleCountImg = helper.getView(R.id.iv_camp_count_bg);
        TextView tv_person_count = helper.getView(R.id.tv_stage_personcount);
        // The person-count badge is hidden first because holders are recycled; only the camp
        // branch turns it back on when a product exists.
        campPeopleCountImg.setVisibility(View.GONE);
        tv_person_count.setVisibility(View.GONE);
        String imgUrl = TextUtils.isEmpty(item.contentbean.getCoverurl()) ? "" : item.contentbean.getCoverurl();

        String titleStr = "";
        String tips = "";
        String vipPriceTips = "";
        int timeAndPersonCountColor;
        List<String> tags = null;

        // Both branches bind the same URL, so the image does not depend on the view type here.
        if (helper.getItemViewType() == 10000) {
            ImagesUtils.bindFresco(main_img, imgUrl);
        } else {
            ImagesUtils.bindFresco(main_img, imgUrl);
        }

        timeAndPersonCountColor = Color.parseColor("#9b9b9b");

        TagsView tagsView = helper.getView(R.id.tv_tags);

        // The keyed exposure tag does not touch the plain tag that view.getTag() returns, so click
        // dispatch and exposure tracking each read their own object.
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        tv_flag.setVisibility(View.GONE);

        if ("camp".equals(item.contentbean.getContenttype()) || "camp_system".equals(item.contentbean.getContenttype())) {
            Camp camp = item.contentbean.camp;
            // An early return here, or at the missing product below, leaves the title, tags and
            // subtitle as they were on the holder's previous binding.
            if (camp == null) return;
            helper.itemView.setTag(item);
            titleStr = camp.title;
            tips = camp.subtitle;
            CommonProductsBean product = camp.product;
            tags = camp.labelNames;
            if (product == null) return;
            campPeopleCountImg.setVisibility(View.VISIBLE);
            tv_person_count.setVisibility(View.VISIBLE);
            String personCount = "%d人已参加";
            tv_person_count.setText(String.format(personCount, product.getSalenumber()));
            // When the product is already viewable, the participant count is hidden again. A camp
            // that has not started shows its start date in red, for example "05月12日开课" for a class
            // start on the twelfth of May; a started camp shows lastertitle.
            if (product.isAvailableViewProduct()) {
                tv_person_count.setVisibility(View.GONE);
                if (!camp.started) {
                    timeAndPersonCount.setVisibility(View.VISIBLE);
                    timeAndPersonCountColor = Color.parseColor("#FF0000");
                    tips = String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日"));
                } else {
                    tips = camp.lastertitle;
                }
            } else {
                if (camp.enrolmentstatus == 0) {
                    // Enrollment status 0 shows the start date, as "MM月dd日". Status 1 shows the
                    // price with the VIP price.
                    // Status 2 shows that enrollment has closed. Any other status keeps the
                    // subtitle.
                    tips = String.format("%s开课", DateTimeUtil.getDateStringByPattern(camp.classstarttime, "MM月dd日"));
                } else if (camp.enrolmentstatus == 1) {
                    // This text is overwritten at the end of the method, because vipPriceTips is
                    // non-empty in this branch and the highlighted price line is set instead.
                    timeAndPersonCount.setText(product.getStringRealityprice());
                    // With a reality price of 199 and a member price of 149, the final subtitle is
                    // "199元  会员价149元", with the member part in the highlight colour; the trailing
                    // space here plus the joining space below give two spaces.
                    tips = StringUtils.doubleToString(product.getRealityprice()) + "元 ";

                    timeAndPersonCountColor = Color.parseColor("#4a4a4a");
                    vipPriceTips = "会员价" + StringUtils.doubleToString(product.getVipPrice()) + "元";

                } else if (camp.enrolmentstatus == 2) {
                    tips = "招生已结束";
                }
            }
        }

        // INVISIBLE rather than GONE keeps the tag row's height, so cards without tags stay as
        // tall as their neighbours.
        if(tags != null && tags.size() != 0){
            tagsView.setTags(tags, item.tagIsTwo);
        }else {
            tagsView.setVisibility(View.INVISIBLE);
        }

        st_title.setText(titleStr);

        // A non-empty member price always wins over plain tips. Otherwise an empty tips string
        // hides the subtitle, and any other string is shown in the colour chosen above: grey by
        // default, red for a not-yet-started camp.
        if (timeAndPersonCount != null) {
            timeAndPersonCount.setTextColor(timeAndPersonCountColor);
            if (!TextUtils.isEmpty(vipPriceTips)) {
                String highlight = tips + " " + vipPriceTips;
                timeAndPersonCount.setVisibility(View.VISIBLE);
                timeAndPersonCount.setText(StringUtils.highlight(getContext(), highlight, vipPriceTips, "#E2B354", 0, 0));
            } else {
                if (TextUtils.isEmpty(tips)) {//不显示
                    timeAndPersonCount.setVisibility(View.GONE);
                } else {
                    timeAndPersonCount.setVisibility(View.VISIBLE);
                    timeAndPersonCount.setText(tips);
                }
            }
        }
    }

    /**
     * Binds story, album, special and camp cards for the three recommend types. Each content type
     * fills titleStr, tips, the price strings and tags, and the shared tail then applies tags,
     * title and subtitle. Like buildCampUI it needs item.contentbean to be non-null. It returns
     * early, leaving the previous binding's text, when the nested bean for the content type is
     * missing.
     */
    private void buildUI(BaseViewHolder helper, OpenMemberShowItem item) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = item.leftMargin;
            layoutParams.rightMargin = item.rightMargin;
        }
        AnalysisBehaviorPointRecoder.vip_open_floor_show(item.title);
        helper.addOnClickListener(R.id.realityprice_tv);
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);
        ImageView tv_flag = helper.getView(R.id.tv_flag);
        TextView ablum_count = helper.getView(R.id.ablum_count);
        TextView tv_play_count = helper.getView(R.id.tv_play_count);
        ImageView campPeopleCountImg = helper.getView(R.id.iv_camp_count_bg);
        TextView tv_person_count = helper.getView(R.id.tv_stage_personcount);
        campPeopleCountImg.setVisibility(View.GONE);
        tv_person_count.setVisibility(View.GONE);

        // Type 10001 uses a 15sp title and the other recommend types use 13sp, even though 10001
        // and 10002 inflate the same layout.
        if (item.getItemType() == 10001) {
            st_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        } else {
            st_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        }

        String titleStr = "";
        String tips = "";
        String priceTips = "";
        String vipPriceTips = "";
        int timeAndPersonCountColor;
        List<String> tags = null;

        // Cover fallback order: the content's own cover URL, then the story's cover for stories,
        // then for albums the icon URL or else the album cover; anything else leaves an empty URL.
        String imgUrl = "";
        if (!TextUtils.isEmpty(item.contentbean.getCoverurl())) {
            imgUrl = item.contentbean.getCoverurl();
        } else if ("story".equals(item.contentbean.getContenttype())) {
            if (item.contentbean.getStory() != null && !TextUtils.isEmpty(item.contentbean.getStory().getCoverurl())) {
                imgUrl = item.contentbean.getStory().getCoverurl();
            }
        } else if ("ablum".equals(item.contentbean.getContenttype())) {
            if (item.contentbean.getAblum() != null) {
                if (!TextUtils.isEmpty(item.contentbean.getAblum().getIconurl())) {
                    imgUrl = item.contentbean.getAblum().getIconurl();
                } else {
                    imgUrl = item.contentbean.getAblum().getCoverurl();
                }
            }
        }

        if (helper.getItemViewType() == 10000) {
            ImagesUtils.bindFresco(main_img, imgUrl);
        } else {
            ImagesUtils.bindFresco(main_img, imgUrl);
        }
        // The play count is hidden up front and shown again only for a story with a positive
        // count, so a recycled holder does not keep an old count.
        if (tv_play_count != null) {
            tv_play_count.setVisibility(View.GONE);
        }

        TagsView tagsView = helper.getView(R.id.tv_tags);
        helper.itemView.setTag(R.id.layout_group_exposure, item);
        tv_flag.setVisibility(View.GONE);

        /*设置名称*/
        if ("story".equals(item.contentbean.getContenttype())) {
            StoryBean story = item.contentbean.getStory();
            if (story == null) return;
            st_title.setSingleLine();
            st_title.setEllipsize(TextUtils.TruncateAt.END);
            helper.itemView.setTag(item);
            titleStr = story.getStoryname();
            tips = story.getSubhead();
            String tags1 = TextUtils.join(" ", story.getTagnames());
            String feetype = story.getFeetype();
            CommonProductsBean product = story.getProduct();
            if (product != null) {
                // The reality price is kept apart and shown only together with a member price.
                // Label types 1 and 4 read "会员免费", while a zero member price for other label types
                // leaves vipPriceTips empty so the plain subtitle is used instead.
                priceTips = StringUtils.doubleToString(product.getRealityprice()) + "元";
                if (product.getVipLabelType() == 1 || product.getVipLabelType() == 4) {
                    vipPriceTips = "会员免费";
                } else {
                    if (product.getVipPrice() != 0) {
                        vipPriceTips = "会员价" + StringUtils.doubleToString(product.getVipPrice()) + "元";
                    }
                }
            }
            tags = story.labelNames;
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            }
            if (tv_play_count != null) {
                if (story.getPlaycount() > 0) {
                    tv_play_count.setVisibility(View.VISIBLE);
                    tv_play_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
                }
            }
            // The corner flag was hidden above; the story decides whether to show it again with
            // its own tag image.
            story.setMemberFlagImageView(tv_flag, story.getRightTopTagImgResId());
        } else if ("ablum".equals(item.contentbean.getContenttype())) {
            AblumBean ablum = item.contentbean.getAblum();
            if (ablum == null) return;
            helper.itemView.setTag(item);
            st_title.setSingleLine();
            st_title.setEllipsize(TextUtils.TruncateAt.END);
            titleStr = ablum.getAblumname();
            tips = ablum.getSubhead();
            String tags1 = TextUtils.join(" ", ablum.getTagnames());
            String feetype = ablum.getFeetype();
            CommonProductsBean product = ablum.getProduct();
            tags = ablum.getLabelNames();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                // The "done/planned" form appears only when a planned count exists and exceeds the
                // current one. For 12 stories of 30 planned the text is "12/30个"; for 12 with no
                // larger planned count it is "12个".
                if (ablum.getPrestorycount() > 0 && ablum.getPrestorycount() > ablum.getStorycount()) {
                    ablum_count.setText(String.format("%d/%d个", ablum.getStorycount(), ablum.getPrestorycount()));
                } else {
                    ablum_count.setText(String.format("%d个", ablum.getStorycount()));
                }
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
            if (product != null) {
                priceTips = StringUtils.doubleToString(product.getRealityprice()) + "元";
                if (product.getVipLabelType() == 1 || product.getVipLabelType() == 4) {
                    vipPriceTips = "会员免费";
                } else {
                    if (product.getVipPrice() != 0) {
                        vipPriceTips = "会员价" + StringUtils.doubleToString(product.getVipPrice()) + "元";
                    }
                }
                // Only albums with a product may show the corner flag, and which image it shows
                // depends on the fee type and the product's corner icon.
                product.setMemberFlagImageView(feetype, tv_flag, product.getRightTopTagIcon());
            } else {
                tv_flag.setVisibility(View.GONE);
            }
        } else if ("special".equals(item.contentbean.getContenttype())) {
            // Special topics set only title and subtitle; they have no price, count or tag logic,
            // so their tags stay null.
            MemberCenterFloorListBean.ContentBean.SpecialBean special = item.contentbean.getSpecial();
            if (special == null) return;
            helper.itemView.setTag(item);
            titleStr = special.getName();
            tips = special.getSubhead();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
        } else if ("camp".equals(item.contentbean.getContenttype()) || "camp_system".equals(item.contentbean.getContenttype())) {
            Camp camp = item.contentbean.camp;
            if (camp == null) return;
            helper.itemView.setTag(item);
            // Camp titles get two fixed lines, unlike the single ellipsized line used for stories
            // and albums.
            st_title.setLines(2);
            st_title.setEllipsize(TextUtils.TruncateAt.END);
            titleStr = camp.title;
            tips = camp.subtitle;
            CommonProductsBean product = camp.product;
            tags = camp.labelNames;
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (helper.getView(R.id.iv_play) != null) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
            }
            if (product != null) {
                campPeopleCountImg.setVisibility(View.VISIBLE);
                tv_person_count.setVisibility(View.VISIBLE);
                String personCount = "%d人已参加";
                tv_person_count.setText(String.format(personCount, product.getSalenumber()));
            }
        }
        // For types 207 and 10002 only the first tag is kept, so a list of three tags shows one.
        // subList returns a view over the original list.
        if ((item.getItemType() == 207 || item.getItemType() == 10002) && tags != null && tags.size() > 0) {
            tags = tags.subList(0, 1);
        }

        // A camp without tags drops the tag row entirely with GONE, while other content without
        // tags keeps its space with INVISIBLE.
        if (("camp".equals(item.contentbean.getContenttype()) || "camp_system".equals(item.contentbean.getContenttype()))
                && (tags == null || tags.size() == 0)) {
            tagsView.setVisibility(View.GONE);
        } else {
            if (tags != null && tags.size() != 0) {
                tagsView.setTags(tags, item.tagIsTwo);
            } else {
                tagsView.setVisibility(View.INVISIBLE);
            }
        }
        st_title.setText(titleStr);

        // Price lines use the darker grey with the member part highlighted, and plain subtitles
        // use the lighter grey. The colour is set in both branches because recycled holders may
        // carry either one.
        if (st_subtitle != null) {
            if (!TextUtils.isEmpty(vipPriceTips)) {
                String highlight = priceTips + " " + vipPriceTips;
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setTextColor(getContext().getResources().getColor(R.color.gray_4a4a4a));
                st_subtitle.setText(StringUtils.highlight(getContext(), highlight, vipPriceTips, "#E2B354", 0, 0));
            } else {
                if (TextUtils.isEmpty(tips)) {//不显示
                    st_subtitle.setVisibility(View.GONE);
                } else {
                    st_subtitle.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(tips);
                }
            }
        }

    }

    /**
     * Binds a floor title whose "more" area appears only when the item carries a ButtonPoint.
     * INVISIBLE keeps the title layout from shifting when there is none.
     */
    private void setFloorTitleLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        TextView title = helper.getView(R.id.tv_title);
        TextView subTitle = helper.getView(R.id.tv_sub_title);
        TextView viewMore = helper.getView(R.id.tv_more);
        View clViewMore = helper.getView(R.id.cl_view_more);
        if (item != null) {
            if (item.buttonPoint == null) {
                clViewMore.setVisibility(View.INVISIBLE);
            } else {
                clViewMore.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.moreBtnName)) {
                    viewMore.setText(item.moreBtnName);
                } else {
                    // With no configured button name the label falls back to "更多".
                    viewMore.setText("更多");
                }
            }

            title.setText(item.title);

            if (!TextUtils.isEmpty(item.subTitleName)) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(item.subTitleName);
            } else {
                subTitle.setVisibility(View.GONE);
            }
        }

        // The child click and the item tag are registered even when the area is invisible;
        // onItemChildClick ignores a tag whose buttonPoint is null.
        helper.addOnClickListener(R.id.cl_view_more);
        clViewMore.setTag(item);
    }

    /**
     * Builds a countdown label from an end timestamp. When more than one day remains, the day
     * count is padded to two digits and removed from the remainder: 2 days 3 h 4 min 5 s left
     * gives "距结束 02天03:04:05". With one day or less the day part is written as "0天" and the whole
     * remainder goes to handleLessDay.
     */
    private static String formatTime(long milliSecond) {
        StringBuilder stringBuilder = new StringBuilder("距结束 ");
        long remainTime = milliSecond - System.currentTimeMillis();
        if (remainTime > DateUtils.DAY_IN_MILLIS) {
            long day = remainTime / DateUtils.DAY_IN_MILLIS;
            if (day < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(day).append("天");

            remainTime -= DateUtils.DAY_IN_MILLIS * day;
            return handleLessDay(remainTime, stringBuilder);
        } else {
            stringBuilder.append("0天");
            return handleLessDay(remainTime, stringBuilder);
        }
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds and zero-pads each to two
     * digits. Hours are not capped, so the hour field carries whatever remains after the caller
     * removed whole days.
     */
    private static String handleLessDay(long milliSecond, StringBuilder stringBuilder) {
        long hour = milliSecond / DateUtils.HOUR_IN_MILLIS;
        milliSecond -= hour * DateUtils.HOUR_IN_MILLIS;
        long minute = milliSecond / DateUtils.MINUTE_IN_MILLIS;
        milliSecond -= minute * DateUtils.MINUTE_IN_MILLIS;
        long second = milliSecond / DateUtils.SECOND_IN_MILLIS;

        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour);
        stringBuilder.append(":");
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute);
        stringBuilder.append(":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);

        return stringBuilder.toString();
    }

    /**
     * Binds the package selector row. The button reads "立即续费" for a member whose membership is
     * still available and "立即开通" otherwise.
     */
    private void setMemberPackageLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper != null && item != null) {
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            TextView textView = helper.getView(R.id.tv_open);

            boolean memberAvailable = MemberUtils.isMemberAvailable();
            if (memberAvailable){
                textView.setText("立即续费");
            }else {
                textView.setText("立即开通");
            }
            // The layout manager is created only once per RecyclerView, so rebinding a recycled
            // holder does not stack a new manager on it.
            if (recyclerView.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
            }

            List<MemberOpenPageBean.VipPackageBean> memberPackage = item.getMemberPackage();
            // The adapter and the button's click handler are created only on the first bind of
            // this RecyclerView. Later binds keep the adapter, and the package list, from that
            // first bind.
            if (recyclerView.getAdapter() == null) {
                mPackageAdapter = new MemberPackageAdapter(getContext(), memberPackage, mSourceCode);
                recyclerView.setAdapter(mPackageAdapter);

                textView.setOnClickListener(view -> {
                    // The selection is read at click time. No selection shows a toast and stops;
                    // otherwise the chosen package goes to the listener given to the constructor.
                    MemberOpenPageBean.VipPackageBean selectItem = mPackageAdapter.getSelectItem();
                    if (selectItem == null) {
                        ToastUtil.showMessage("您还没有选择会员套餐");
                        return;
                    }
                    mOnOpenViewClickListener.onItemSelected(selectItem);
                });

            }

        }
    }

    private void setTitleLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper != null && item != null) {
            TextView title = helper.getView(R.id.tv_title);
            int titleType = item.titleType;

            // Title type 2005 gets an 8dp bottom margin; other title types keep the margin from
            // the layout.
            if (titleType == 2005) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.bottomMargin = ScreenUtil.dp2px(8);
                    title.setLayoutParams(layoutParams);
                }
            }
            title.setText(item.title);
        }
    }


    /**
     * Maps the item's tabs onto up to three link views. Type 1 goes to the first link and type 2
     * to the second, and type 303 makes the third link visible and clickable; the third link stays
     * INVISIBLE when no such tab exists. Each link's tag is its TabsBean, which onItemChildClick
     * passes to setOnAgreementClick.
     */
    private void setMemberAgreementLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper != null && item != null) {
            TextView agreement = helper.getView(R.id.tv_agreement1);
            TextView member_record = helper.getView(R.id.tv_agreement2);
            TextView common_ask = helper.getView(R.id.tv_agreement3);
            common_ask.setVisibility(View.INVISIBLE);

            List<MemberOpenPageBean.TabsBean> tabs = item.getTabs();
            if (tabs != null) {
                for (MemberOpenPageBean.TabsBean tabsBean : tabs) {
                    switch (tabsBean.getType()) {
                        case 1:
                            helper.addOnClickListener(R.id.tv_agreement1);
                            agreement.setTag(tabsBean);
                            break;
                        case 2:
                            helper.addOnClickListener(R.id.tv_agreement2);
                            member_record.setTag(tabsBean);
                            break;
                        case 303:
                            common_ask.setVisibility(View.VISIBLE);
                            helper.addOnClickListener(R.id.tv_agreement3);
                            common_ask.setTag(tabsBean);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * A new grid adapter and click listener are attached on every bind. The grid position i
     * indexes privilegeData directly, so the grid must show that list in order and one cell per
     * entry.
     */
    private void setPrivilegeLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper != null && item != null) {
            GridView gridView = helper.getView(R.id.gv_right);
            List<MemberOpenPageBean.VipRightsBean.CardRightsBean> privilegeData = item.getPrivilegeData();
            MemberOpenRightAdapter adapter = new MemberOpenRightAdapter(getContext(), privilegeData);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AnalysisBehaviorPointRecoder.open_member_page_right_click(privilegeData.get(i).getTitle());
                    MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(getContext(), privilegeData.get(i).getId());
                }
            });
        }
    }

    /**
     * The root view's tag is the tip tab, so a tap on the row goes through onSimpleItemClick to
     * setOnAgreementClick, where for example type -1 opens the gift-card purchase and type 4 the
     * purchase record.
     */
    private void setSendGiftAndHelpLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper != null && item != null) {
            MemberOpenPageBean.TabsBean vipTipTab = item.getVipTipTab();
            if (vipTipTab != null) {
                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(vipTipTab.getTitle());
                helper.convertView.setTag(vipTipTab);
            }
            View viewLine1 = helper.getView(R.id.view_line1);
            // The divider is set both ways because holders are recycled.
            viewLine1.setVisibility(item.isHideLine() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows only the first ad in the list. A missing list, an empty list or a null first entry
     * leaves the image without a new controller and the row without a tag.
     */
    private void setLayoutAdvertise(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper == null || item == null) {
            return;
        }
        SimpleDraweeView draweeView = helper.getView(R.id.iv_ad);
        MemberOpenPageADBean advertiseData = item.getAdvertiseData();
        if (advertiseData != null && advertiseData.getList() != null && advertiseData.getList().size() > 0) {
            MemberOpenPageADBean.ADBean adBean = advertiseData.getList().get(0);
            if (adBean == null) {
                return;
            }
            // The whole ad bean is the tag, and the click handler again takes its first entry.
            helper.convertView.setTag(advertiseData);
            // Auto-play lets animated images loop once loaded.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(adBean.getImgurl()).setAutoPlayAnimations(true).build();
            draweeView.setController(draweeController);
            // The aspect ratio is width over height, for example 750 by 200 gives 3.75. A zero
            // dimension skips it and keeps the layout's own sizing.
            if (adBean.getImgheight() != 0 && adBean.getImgwidth() != 0) {
                draweeView.setAspectRatio((adBean.getImgwidth() * 1.0f) / adBean.getImgheight());
            }
        }
    }

    /**
     * Receives the package chosen when the purchase button is tapped.
     */
    private final SelectVipPackageItemListener mOnOpenViewClickListener;

    /**
     * title, des and mPopTips are written while the header is bound, and also by the bind-status
     * callback; des may hold a highlighted CharSequence rather than a plain string.
     */
    private String title;

    private CharSequence des;

    private String mPopTips;

    /**
     * Fills the header by login and membership state. The question icon and its label start hidden
     * and are shown only for vipStatus 1, which is also the only state that sets the popup text.
     */
    private void setHeaderLayout(BaseViewHolder helper, OpenMemberShowItem item) {
        if (helper == null) {
            return;
        }
        SimpleDraweeView headIcon = helper.getView(R.id.iv_icon);
        ImageView vipIcon = helper.getView(R.id.iv_vip_icon);
        TextView nickName = helper.getView(R.id.tv_username);
        TextView vipDes = helper.getView(R.id.tv_des);
        ImageView questioImg = helper.getView(R.id.iv_question);
        TextView loginTv = helper.getView(R.id.tv_login);

        View header = helper.getView(R.id.cl_root_header);


        questioImg.setOnClickListener((view) -> {
            showTipPopWindow(view);
        });


        // The VIP badge appears only once membership has been bought, with the normal icon while
        // it is still available and the invalid icon after.
        boolean memberBuyed = MemberUtils.isMemberBuyed();

        if (memberBuyed) {
            vipIcon.setVisibility(View.VISIBLE);
            boolean memberAvailable = MemberUtils.isMemberAvailable();
            if (memberAvailable) {
                vipIcon.setImageResource(R.drawable.icon_vip);
            } else {
                vipIcon.setImageResource(R.drawable.icon_vip_invalid);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        questioImg.setVisibility(View.GONE);
        helper.getView(R.id.tv_question_word).setVisibility(View.GONE);
        if (!LoginController.isLogined()) {
            // Builds an android.resource URI from the drawable id so the drawee view can load the
            // bundled not-logged-in avatar.
            String uriString = "android.resource://com.ks.kaishustory/" + R.drawable.ic_unlogin;
            Uri uri = Uri.parse(uriString);
            headIcon.setImageURI(uri);
            loginTv.setVisibility(View.VISIBLE);
            vipDes.setText(getContext().getString(R.string.member_open_header_title_not_login_tip));
            // Login state is checked again at tap time, because the header keeps this listener
            // after the user logs in until it is rebound. A logged-in user whose account passes
            // the account-type check goes to account binding, and a logged-out user goes to phone
            // login.
            header.setOnClickListener(view -> {
                if (LoginController.isLogined()) {
                    MasterUser ms = LoginController.getMasterUser();
                    if (ms.isHuaweiAccount()) {
                        AnalysisBehaviorPointRecoder.open_member_page_button_click("binding", mSourceCode);
                        KsRouterHelper.accountBind();
                    }
                } else {
                    AnalysisBehaviorPointRecoder.vip_open_button_click("-", "login", mSourceCode);
                    KsRouterHelper.loginByPhone(0);
                }
            });
        } else {
            MasterUser masterUser = LoginController.getMasterUser();
            // Defaults used when neither branch below overrides them.
            title = getContext().getString(R.string.member_open_header_title_not_login);
            des = getContext().getString(R.string.member_open_header_des_no_vip);

            if (masterUser.isHuaweiAccount()) {
                // The callback rewrites only the fields and the button text. nickName and vipDes
                // receive title and des at the end of this method, so they show the callback's
                // values only if it has already run by then.
                BindStatusManager.getInstance().queryBindStatus(new BindStatusManager.BindStatusListener() {
                    @Override
                    public void onBindStatus(boolean appBind, boolean gpStatusExist, boolean hmStatusBind) {
                        if (!appBind) {
                            title = getContext().getString(R.string.member_open_header_title_huawei_account);
                            des = getContext().getString(R.string.member_open_header_des_no_vip);
                            loginTv.setText(getContext().getString(R.string.member_open_header_login_btn_huawei_account));
                        }
                    }
                });
            } else {
                loginTv.setVisibility(View.GONE);
                headIcon.setImageURI(masterUser.getHeadimgurl());
                if (MemberUtils.isMemberBuyed()) {
                    UserVip userVip = masterUser.userVip;
                    // Without vip details the method returns before the name and description views
                    // are set.
                    if (userVip == null) return;
                    String formatTime = mSdf.format(new Date(userVip.expireTime));
                    // Status 4 shows the overdue text with the expiry date highlighted, 1 the
                    // active text, 2 the expired text with a day count from invalieDay, and 3 the
                    // frozen text. Any other status leaves the default title and description.
                    switch (userVip.vipStatus) {
                        case 4:
                            title = masterUser.getNickname();
                            String des4 = String.format(getContext().getString(R.string.member_open_header_des_vip_overdue), formatTime);
                            des = StringUtils.highlight(getContext(), des4, formatTime, "#FFAC2D", 0, 0);
                            break;

                        case 1:
                            questioImg.setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_question_word).setVisibility(View.VISIBLE);
                            mPopTips = userVip.cardDetailsText;
                            title = masterUser.getNickname();
                            int cardType = userVip.cardType;
                            // isMonthly == 0 selects the fixed monthly-card text with no date; any
                            // other value shows the expiry date in the highlight colour.
                            if (userVip.isMonthly == 0) {
                                String common = getContext().getString(R.string.member_open_header_des_vip_monthly_card);
                                des = common;
                            } else {
                                String common = String.format(getContext().getString(R.string.member_open_header_des_vip_common), formatTime);
                                des = StringUtils.highlight(getContext(), common, formatTime, "#FFAC2D", 0, 0);

                            }
                            break;

                        case 2:
                            title = masterUser.getNickname();
                            String time = String.valueOf(invalieDay());
                            des = String.format(getContext().getString(R.string.member_open_header_des_vip_invalid), time);

                            break;

                        case 3:
                            title = masterUser.getNickname();

                            des = getContext().getString(R.string.member_open_header_des_vip_frozen);
                            break;

                    }
                } else {
                    title = masterUser.getNickname();
                    des = getContext().getString(R.string.member_open_header_des_no_vip);

                }

            }
            nickName.setText(title);
            vipDes.setText(des);
        }
    }

    /**
     * Returns the whole-day difference between service time and expiry time as an int, but only
     * when service time is after expiry. Missing vip info or service time not after expiry gives
     * 1.
     */
    public static int invalieDay() {
        UserVip userVip = MemberUtils.getUserVipInfo();
        if (userVip != null && userVip.serviceTime > userVip.expireTime) {
            return (int) DateTimeUtil.calculationDayDiff(userVip.serviceTime, userVip.expireTime);
        }
        return 1;
    }

    /**
     * Builds and shows a full-width tip popup under the tapped view with the current mPopTips
     * text. An empty string is used when no tip was set.
     */
    private void showTipPopWindow(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 下拉菜单打开
        View popView = View.inflate(getContext(), R.layout.popwindow_member_open_tip, null);
        //  动态设置箭头在popwindow中的位置
        View arrowView = popView.findViewById(R.id.arrow);
        // Screen x minus a 30dp margin places the arrow near the icon; if dp2px(30) gives 90 px
        // and the icon is at x = 500, the arrow goes to x = 410 inside the popup.
        int arrowMargin = ScreenUtil.dp2px(30);
        arrowView.setX(location[0] - arrowMargin);

        // 参数为1.弹出View 2.宽度 3.高度
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tipText = popView.findViewById(R.id.tv_tips);
        tipText.setText(mPopTips == null ? "" : mPopTips);
        // 设置点击外部可以关闭弹窗
        popupWindow.setOutsideTouchable(true);
        // 设置获取焦点，否则无法点击
        popupWindow.setFocusable(true);
        // The empty BitmapDrawable gives the window a background, which older platform versions
        // require before outside touches can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window was created just above, so isShowing() is false here and the else branch
        // shows it below the anchor.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view);
        }

    }

    /**
     * Routes a floor's "more" button from its ButtonPoint. It needs a positive layout id and a
     * non-empty content type, and returns silently otherwise. Any "product…" type opens a product
     * page; other types map to a jump code and then to a route.
     */
    private void onClickViewMoreButton(OpenMemberShowItem item, ButtonPoint buttonPoint) {
        if (item.layoutid <= 0 || buttonPoint == null || TextUtils.isEmpty(buttonPoint.contenttype)) {
            return;
        }
        String contenttype = buttonPoint.contenttype;
        if (contenttype.startsWith("product")) {
            int ablumtype;
            // Camp and system-camp products go to the training-camp detail page with the id as a
            // string, and English camps go to their own detail page; both return before the
            // generic product handling.
            if ("product_camp".equals(contenttype) || "product_system_camp".equals(contenttype)) {
                KsRouterHelper.trainingCampDetail(buttonPoint.contentid + "", "home");
                return;
            }
            if ("product_english_camp".equals(contenttype)) {//英语训练营
                KaishuJumpUtils.trainingEnglishCampDetail(mContext, buttonPoint.contentid);
                return;
            }
            // Maps the product type to the numeric content type the product page expects, for
            // example "product_mmwk" to 4. Unknown product types fall back to 1, as for albums.
            if (contenttype.equals("product_story")) {
                ablumtype = 2;
            } else if ("product_ablum".equals(contenttype)) {
                ablumtype = 1;
            } else if ("product_mmwk".equals(contenttype)) {
                ablumtype = 4;
            } else if ("product_yearpackage".equals(contenttype)) {
                ablumtype = 3;
            } else if ("product_mmwk_ablum".equals(contenttype)) {
                ablumtype = 7;
            } else if ("product_wkvideo_ablum".equals(contenttype)) {
                ablumtype = 13;
            } else {
                ablumtype = 1;
            }
            // Only the id, a placeholder name and the mapped content type are set; the detail page
            // gets nothing else about the product.
            CommonProductsBean commonProductsBean = new CommonProductsBean();
            commonProductsBean.setProductid(buttonPoint.contentid);
            commonProductsBean.setProductname("商品");
            commonProductsBean.setContenttype(ablumtype);
            KaishuJumpUtils.jumpVipProductDetail(getContext(), commonProductsBean, null, "home");
            return;
        }
        // Non-product content types go through a string-to-code table first, and any unknown type
        // stays -1 so the second switch does nothing.
        int jumpType = -1;
        switch (contenttype) {
            case "layout_content":
                jumpType = 0;
                break;
            case "member_page":
                jumpType = 1;
                break;
            case "special_list":
                jumpType = 2;
                break;
            case "tag_all":
                jumpType = 3;
                break;
            case "member_center":
                jumpType = 4;
                break;
            case "member_buy":
                jumpType = 5;
                break;
            case "latest_story":
                jumpType = 6;
                break;
            case "top_list":
                jumpType = 7;
                break;
            case "ablum":
                jumpType = 8;
                break;
            case "web":
                jumpType = 9;
                break;
            case "homelayout_group":
                jumpType = 10;
                break;
            case "bottom_tab":
                jumpType = 11;
                break;
            default:
                break;
        }
        //需要关闭当前页面、底部导航跳转等
        switch (jumpType) {
            case 0:
                // A layout for which isJumpCampList is true opens the parent-child "more" list;
                // any other layout opens the story list for that floor.
                if (FloorLayoutUtil.isJumpCampList(item.layout)) {
                    KsRouterHelper.layoutQinziMore(item.layoutid, item.title, item.layout, true);
                } else {
                    KsRouterHelper.layoutStoryList(item.layoutid, item.title, "", true);
                }
                break;
            case 1:
                KsRouterHelper.allVipProduct();
                break;
            case 2:
                KsRouterHelper.allSpecial(false);
                break;
            case 3:
                KsRouterHelper.allCategories(1);
                break;
            case 4:
                KsRouterHelper.memberCenter();
                break;
            case 5:
                KsRouterHelper.openMember("home");
                break;
            case 6:
                HomeNavItem homeNavitem = new HomeNavItem();
                homeNavitem.name = "最新故事";
                KsRouterHelper.latestAblum(homeNavitem);
                break;
            case 7:
                KsRouterHelper.rankList(0);
                break;
            case 8:
                // Places a placeholder album with only a name and id in
                // KaishuApplication.innerAblum before routing to the system album page.
                AblumBean ablum = new AblumBean();
                ablum.setAblumname("专辑");
                ablum.setAblumid(buttonPoint.contentid);
                KaishuApplication.innerAblum = ablum;
                KsRouterHelper.systemAblum();
                break;
            case 9:// 网页
                KsRouterHelper.commonWebView("", buttonPoint.link);
                break;
            case 10:// 楼层分组跳转
                // Finishes the hosting activity when the context is one, then posts the main-tab
                // event for tab 0 and the sub-channel event with the content id.
                Context ct = getContext();
                if (ct != null && ct instanceof Activity) {
                    ((Activity) ct).finish();
                }
                BusProvider.getInstance().post(new MaintabSelectTabEvent(0));
                BusProvider.getInstance().post(new MainSubChannelSelectEvent(buttonPoint.contentid));
                break;
            case 11://底部导航跳转
                Context ct2 = getContext();
                if (ct2 != null && ct2 instanceof Activity) {
                    ((Activity) ct2).finish();
                }
                int index;
                // Content id 1 selects main tab 1 and id 2 selects tab 3; any other id selects tab
                // 0.
                if (buttonPoint.contentid == 1) {
                    index = 1;
                } else if (buttonPoint.contentid == 2) {
                    index = 3;
                } else {
                    index = 0;
                }
                BusProvider.getInstance().post(new MaintabSelectTabEvent(index));
                break;
            default:
                break;
        }
    }

    /**
     * Source code passed to the package adapter and to every analytics call, so events from this
     * page carry where the user came from.
     */
    private final String mSourceCode;


    /**
     * Handles clicks on whole rows and on registered child views. Both paths read the tag the bind
     * methods stored: whole-row clicks dispatch on the tag's type, and child clicks dispatch on
     * the view id first.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onSimpleItemClick(adapter, view, position);
            // getTag() returns only the plain tag, never the keyed exposure tag, so recommend
            // cards arrive here as OpenMemberShowItem. The instanceof chain checks SpecialBean
            // before ContentBean, so keep that order when adding branches.
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                if ((int) tag == 2001) {
                    AnalysisBehaviorPointRecoder.vip_open_button_click("会员权益", "vip_rights_more", mSourceCode);
                    MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(MemberOpenAdapter.this.getContext(), 0);
                }
            } else if (tag instanceof MemberOpenPageBean.TabsBean) {
                MemberOpenPageBean.TabsBean tabsBean = (MemberOpenPageBean.TabsBean) tag;
                setOnAgreementClick(tabsBean);
            } else if (tag instanceof MemberOpenPageADBean) {
                MemberOpenPageADBean advertiseData = (MemberOpenPageADBean) tag;
                // Assumes a non-empty list; setLayoutAdvertise sets this tag only after confirming
                // the first entry exists.
                MemberOpenPageADBean.ADBean adBean = advertiseData.getList().get(0);
                KaishuJumpUtils.commonNormalSkip(MemberOpenAdapter.this.getContext(), adBean.parse2AdBanner(), "");
                AnalysisBehaviorPointRecoder.vip_open_ad_click(String.valueOf(adBean.getAdid()));
            } else if (tag instanceof OpenMemberShowItem) {
                OpenMemberShowItem contentBean = (OpenMemberShowItem) tag;
                if (contentBean.contentbean == null) return;
                StoryBean story = contentBean.contentbean.getStory();
                // Story content is checked before album and camp content. A story the user must
                // buy opens its product page, and any other story is played through clickStory; an
                // analytics event is recorded either way.
                if (story != null) {
                    if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                        CommonProductsBean product = story.getProduct();
                        KaishuJumpUtils.jumpVipProductDetail(mContext, product, story, "home");
                    } else {
                        clickStory(story);
                    }
                    AnalysisBehaviorPointRecoder.vip_open_content_click(story.getStoryid() + "", contentBean.contentbean.getContenttype(), contentBean.title);
                } else if (contentBean.contentbean.getAblum() != null) {
                    AblumBean ablum = contentBean.contentbean.getAblum();
                    String feetype = ablum.getFeetype();
                    CommonProductsBean product = ablum.getProduct();
                    // Albums with fee type "01" open the product page. Other albums are stored in
                    // KaishuApplication.innerAblum and then opened with the system album route.
                    if ("01".equals(feetype)) {
                        KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "MemberCenter");
                    } else {
                        KaishuApplication.innerAblum = ablum;
                        KsRouterHelper.systemAblum();
                    }
                    AnalysisBehaviorPointRecoder.vip_open_content_click(ablum.getAblumid() + "", contentBean.contentbean.getContenttype(), contentBean.title);
                } else if (contentBean.contentbean.camp != null) {
                    Camp camp = contentBean.contentbean.camp;
                    // Pauses every playing video before leaving for the camp detail page. The
                    // detail page opens only when the camp has a product, but the click is
                    // recorded in either case.
                    CustomManager.onPauseAll();
                    if (camp.product != null) {
                        KsRouterHelper.trainingCampDetail(camp.product.getProductid() + "", "vip_center");
                    }
                    AnalysisBehaviorPointRecoder.vip_open_content_click(camp.stage + "", contentBean.contentbean.getContenttype(), contentBean.title);
                }
            } else if (tag instanceof CommonProductsBean) {
                CommonProductsBean commonProductsBean = (CommonProductsBean) tag;
                KaishuJumpUtils.jumpVipProductDetail(mContext, commonProductsBean, null, "parenting-home");
            } else if (tag instanceof MemberCenterFloorListBean.ContentBean.SpecialBean) {
                MemberCenterFloorListBean.ContentBean.SpecialBean special = (MemberCenterFloorListBean.ContentBean.SpecialBean) tag;
                if (special.getId() > 0) {
                    KsRouterHelper.special(special.getId());
                }
            } else if (tag instanceof MemberCenterFloorListBean.ContentBean) {
                // A title-less product is recorded with "-" so the analytics field is never null.
                MemberCenterFloorListBean.ContentBean ecommerce = (MemberCenterFloorListBean.ContentBean) tag;
                if (ecommerce != null) {
                    AdBanner adBanner = new AdBanner();
                    adBanner.contenttype = ecommerce.getContenttype();
                    adBanner.contentid = ecommerce.getContentid();
                    KaishuJumpUtils.commonNormalSkip(MemberOpenAdapter.this.getContext(), adBanner, "vip_open");

                    AnalysisBehaviorPointRecoder.vip_open_content_click(ecommerce.getContentid() + "", ecommerce.getContenttype(), ecommerce.getTitle()==null?"-":ecommerce.getTitle() );
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
            Object tag = view.getTag();
            // All three agreement links and the tips container share the same TabsBean handling;
            // the type check guards against a view whose tag was never set.
            if (id == R.id.tv_agreement1 || id == R.id.tv_agreement2 || id == R.id.tv_agreement3) {
                if (tag instanceof MemberOpenPageBean.TabsBean) {
                    MemberOpenPageBean.TabsBean tabsBean = (MemberOpenPageBean.TabsBean) view.getTag();
                    setOnAgreementClick(tabsBean);
                }
            } else if (id == R.id.ll_tips_container) {
                if (tag instanceof MemberOpenPageBean.TabsBean) {
                    MemberOpenPageBean.TabsBean tabsBean = (MemberOpenPageBean.TabsBean) view.getTag();
                    setOnAgreementClick(tabsBean);
                }
            } else if (id == R.id.cl_service) {
                gotoKeFu();
            } else if (id == R.id.cl_view_more) {
                // The more-area tag is set by setFloorTitleLayout even when no ButtonPoint exists,
                // so the null check on buttonPoint stops the route.
                if (tag instanceof OpenMemberShowItem) {
                    OpenMemberShowItem item = (OpenMemberShowItem) tag;
                    if (item != null && item.buttonPoint != null) {
                        ButtonPoint buttonPoint = item.buttonPoint;
                        onClickViewMoreButton(item, buttonPoint);
                    }
                }
            }
        }
    };

    /**
     * Story lookup and playback are delegated to StoryUtils with the adapter's own mContext and
     * both flags false.
     */
    private void clickStory(StoryBean story) {
        StoryUtils.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
    }

    /**
     * 在线客服
     */
    private void gotoKeFu() {
        // The click is recorded before the login check, so logged-out taps that are sent to phone
        // login are counted too.
        AnalysisBehaviorPointRecoder.open_member_page_button_click("cus_service", mSourceCode);
        if (LoginController.isLogined()) {
            SobotChatManager.get().startSobotChat(getContext());
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    /**
     * Tab types 1, 2 and 303 open a simple web view and share one agreement event, while type 3
     * opens the common web view. Type 4 opens the purchase record, type -1 opens the gift-card
     * purchase only for logged-in users, and any other type is ignored.
     */
    private void setOnAgreementClick(MemberOpenPageBean.TabsBean tabsBean) {
        switch (tabsBean.getType()) {
            case 1:
                pointAgreementEvent();
                KsRouterHelper.simpleWebView(tabsBean.getTitle(), tabsBean.getUrl());
                break;
            case 2:
                pointAgreementEvent();
                KsRouterHelper.simpleWebView(tabsBean.getTitle(), tabsBean.getUrl());
                break;
            case 303:
                pointAgreementEvent();
                KsRouterHelper.simpleWebView(tabsBean.getTitle(), tabsBean.getUrl());
                break;
            case 3:
                AnalysisBehaviorPointRecoder.vip_open_button_click("常见问题", "question", mSourceCode);
                KsRouterHelper.commonWebView(tabsBean.getTitle(), tabsBean.getUrl());
                break;
            case 4:
                AnalysisBehaviorPointRecoder.vip_open_button_click("会员购买记录", "history_buy", mSourceCode);
                MemberPurchaseRecordActivity.startMemberPurchaseRecordActivity(mContext);
                break;
            case -1:
                AnalysisBehaviorPointRecoder.vip_open_button_click("赠送礼品卡", "vip_gift_card", mSourceCode);
                if (LoginController.isLogined()) {
                    MemberGiftCardBuyActivity.startMemberGiftCardActivity(getContext());
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击协议埋点
     */
    private void pointAgreementEvent() {
        AnalysisBehaviorPointRecoder.vip_open_button_click("-", "agreement_click", mSourceCode);
    }

    /**
     * Uses the context passed to the constructor when it is non-null, and otherwise the adapter's
     * own mContext.
     */
    private Context getContext() {
        return (mFragCxt == null) ? mContext : mFragCxt;
    }

    /**
     * Returns null until the package row has been bound once; after that it returns whatever the
     * package adapter reports as selected, which may also be null.
     */
    public MemberOpenPageBean.VipPackageBean getSelectItem() {
        if (mPackageAdapter != null) {
            return mPackageAdapter.getSelectItem();
        }
        return null;
    }

    /**
     * Implemented by the page hosting this adapter to receive the package selected when the
     * purchase button is tapped.
     */
    public interface SelectVipPackageItemListener {
        void onItemSelected(MemberOpenPageBean.VipPackageBean commodity);
    }

}
