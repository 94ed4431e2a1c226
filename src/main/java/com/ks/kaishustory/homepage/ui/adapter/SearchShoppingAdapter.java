/*
 * Adapts search-result rows to a RecyclerView: each SearchResultShowItem's item type (1 to 9)
 * selects a layout registered in the constructor and a binder called from convert. Binders apply
 * the match style kept in matchType: precise matches ("2") get the calculateColor background,
 * white play controls and translucent tags, while "1" and "3" get a white background. Each binder
 * stores the bound bean on the row as its tag and under layout_group_search_exposure with its
 * layoutNumber, and puts beans on clickable children registered through addOnClickListener. Type 6
 * rows host a nested horizontal RecommendAlbumAdapter whose shared scroll listener asks the
 * fragment for an exposure pass. matchType must be set before rows bind, since the background
 * switch on a null String throws NullPointerException.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SearchResultSubjectBeanData;
import com.ks.kaishustory.bean.SearchTagBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SearchResultShowItem;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.fragment.SearchShoppingFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ksutils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe：搜索结果页adapter
 */
public class SearchShoppingAdapter extends RecyclerArrayAdaperDownload_V3<SearchResultShowItem, BaseViewHolder> {
    private boolean isSearchType = false;
    private String keyword;
    private boolean isStoryListEmpty;
    /**
     * Read by isPrecise, setBgColorByMatchType, getSearchResultType and the hit-story arrow logic;
     * "2" drives every precise-style branch.
     */
    public String matchType; //1 如题 2 精 3 泛
    private TagBean mTagBean;
    private String tagName;
    /**
     * Both are reassigned to the same review-count view on every setStoryUI call, so between binds
     * they refer only to the most recently bound story row.
     */
    private View rl_show_reviewcount, mRlCommentCount;
    private TextView mTvCount;
    /**
     * Background color for precise-match rows; set through setCalculateColor and applied only when
     * a row next binds.
     */
    private int calculateColor;
    /**
     * Reset to true whenever a type 6 row binds; the scroll listener clears it on its first
     * onScrolled so only one extra exposure pass runs per bind.
     */
    public boolean isFirstVisible = true;//是否首次可见
    /**
     * Receives getVisibleViews calls from the nested list's scroll listener; null checks guard
     * those calls.
     */
    private final SearchShoppingFragment searchAfterFragment;

    public SearchShoppingAdapter(SearchShoppingFragment searchAfterFragment) {
        // Starts with no data; rows arrive later through the base class's data list.
        super(null);
        this.searchAfterFragment = searchAfterFragment;
        // Each type number registered here must match SearchResultShowItem.getItemType values and
        // a case in convert, or the row has no layout or no binding.
        addItemType(1, R.layout.item_search_result_album); //相关专辑
        addItemType(2, R.layout.item_search_result_story);//相关故事
        addItemType(3, R.layout.item_search_result_floor_title);//相关故事、相关专辑标题
        addItemType(4, R.layout.item_search_result_empty_tips);//搜索无结果提示
        addItemType(5, R.layout.item_search_result_hit_story);
        addItemType(6, R.layout.item_member_center_rights_rv); //横向专辑推荐列表
        addItemType(7, R.layout.item_search_result_view_more); //点击查看更多
        addItemType(8, R.layout.item_search_result_subject); // 命中专题
        addItemType(9, R.layout.item_search_result_category_recycleview); // 分类属性
    }


    /**
     * Translates matchType into the code used elsewhere: "1" gives "0", "2" gives "1", "3" gives
     * "-1". A null or unknown matchType also yields "1", the same as a precise match.
     */
    public String getSearchResultType() {
        // 1 如题 0， 2 精 1 ，3 泛 -1
        if ("1".equals(matchType)) {
            return "0";
        } else if ("2".equals(matchType)) {
            return "1";
        } else if ("3".equals(matchType)) {
            return "-1";
        } else {
            return "1";
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // The base class's convert runs before the type switch, so its per-row setup is in place
        // before any binder here.
        super.convert(helper, item, layoutNumber);
        switch (item.getItemType()) {
            case 1:
                setAlbumUI(helper, item, layoutNumber);
                break;
            case 2:
                setStoryUI(helper, item, layoutNumber);
                break;
//         标题行：属性boolean textBold , 来判断标题是否加粗，true：加粗；false：不加粗
            case 3:
                setTitleUI(helper, item);
                break;
            //搜索无结果ui
            case 4:
                setEmptyTipsUI(helper, item);
                break;
            case 5:
                setHitStoryUI(helper, item, layoutNumber);
                break;
//         横向专辑推荐列表
            case 6:
                setContainAlbumUI(helper, item, layoutNumber);
                break;
//         点击查看更多
            case 7:
                setMoreView(helper, item);
                break;
//        命中专题
            case 8:
                setSubjectUI(helper, item, layoutNumber);
                break;
//        分类属性
            case 9:
                // The category binder has no body, so type 9 rows show their layout as inflated.
                setCategory(helper, item, layoutNumber);
                break;
        }
    }

    /**
     * 命中专题
     */
    private void setSubjectUI(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // Sets the icon frame's margins straight from the item as pixel values, with no dp
        // conversion, unlike setTitleUI.
        View flSubjectIcon = helper.getView(R.id.fl_subject_icon);
        ViewGroup.MarginLayoutParams flSubjectIconLayoutParams = (ViewGroup.MarginLayoutParams) flSubjectIcon.getLayoutParams();
        flSubjectIconLayoutParams.bottomMargin = item.marginBottom;
        flSubjectIconLayoutParams.topMargin = item.marginTop;
        flSubjectIcon.setLayoutParams(flSubjectIconLayoutParams);

        setBgColorByMatchType(helper);
        /*
         * 专题图
         * */
        SimpleDraweeView iconUrl = helper.getView(R.id.sdv_search_result_subject_icon);
        /*
         * 专题名称
         * */
        TextView ablumName = helper.getView(R.id.tv_search_result_subject_name);
        /*
         * 内容个数
         * */
        TextView storyCount = helper.getView(R.id.subject_count);

        // May be null; in that case only margins, colors and play styling are applied, and texts,
        // image and click target keep whatever the recycled view last showed.
        SearchResultSubjectBeanData.SubjectItem subjectItem = item.subjectItem;
        /*
         * 一键播放布局
         * */
        View llPlayLayout = helper.getView(R.id.ll_search_subject_play);
        /*
         * 一键播放文字
         * */
        TextView tvPlay = helper.getView(R.id.tv_search_result_subject_play);
        //文字颜色
        tvPlay.setTextColor(isPrecise() ? 0xffffffff : mContext.getResources().getColor(R.color.icon_tag_color));

        /*
         * 一键播放icon
         * */
        ImageView ivPlay = helper.getView(R.id.iv_search_result_subject_play);
        //播放图标
        int drawable = isPrecise() ? R.drawable.icon_play_white_button_32_32 : R.drawable.iv_story_play_icon;
        ivPlay.setImageResource(drawable);
        //播放背景
        llPlayLayout.setBackgroundResource(
                "2".equals(matchType)
                        ? R.drawable.baby_tip_pic_bubble
                        : R.drawable.shape_product_story_play_all_bg);

        /*
         * 专题内3个标签
         * */
        TextView tv_story_tag_no1 = helper.getView(R.id.tv_search_result_subject_tag_NO1);
        TextView tv_story_tag_no2 = helper.getView(R.id.tv_search_result_subject_tag_NO2);
        TextView tv_story_tag_no3 = helper.getView(R.id.tv_search_result_subject_tag_NO3);

        if (subjectItem != null) {
            // The layoutNumber is written onto the bean itself, so the bean carries its row
            // position into exposure reporting.
            subjectItem.layoutNumber = layoutNumber;
            // The bean goes on the row twice: as the plain tag and under the exposure key, which
            // exposure collection reads.
            helper.getConvertView().setTag(subjectItem);
            helper.getConvertView().setTag(R.id.layout_group_search_exposure, subjectItem);
            ImagesUtils.bindFresco(iconUrl, subjectItem.getCoverUrl());
            ablumName.setText(item.spannableContent);
            // Content count is shown first; a zero content count with a positive story count falls
            // back to the story count, e.g. contentCount 0 and storycount 12 show "12个".
            storyCount.setText(subjectItem.getContentCount() + "个");
            if (subjectItem.getContentCount() == 0 && subjectItem.getStorycount() > 0) {
                storyCount.setText(subjectItem.getStorycount() + "个");
            }

            // The subject bean rides on the play layout as its tag for whoever handles the child
            // click registered next.
            llPlayLayout.setTag(subjectItem);
            helper.addOnClickListener(R.id.ll_search_subject_play);
        }
    }

    //分类属性
    private void setCategory(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {

    }

    /*
     * 更多按钮
     * */
    private void setMoreView(BaseViewHolder helper, SearchResultShowItem item) {
        // Styles the row by match type before wiring the click target.
        setBgColorByMatchType(helper);

        View rlLookmore = helper.getView(R.id.rl_lookmore);
        if (item != null) {
            // The album to expand travels as the tag of the look-more view.
            rlLookmore.setTag(item.storyInAlbum);
            helper.addOnClickListener(R.id.rl_lookmore);
        }
    }

    /*
     * 推荐列表
     * */
    private void setContainAlbumUI(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // Rearms the one-shot exposure pass in mScrollListener for this freshly bound list.
        isFirstVisible = true;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // A 10dp top margin, converted to pixels, separates the horizontal list from the row
        // above.
        params.topMargin = ScreenUtil.dp2px(10);
        helper.itemView.setLayoutParams(params);
        RecyclerView mRecyclerView = helper.getView(R.id.rv_member_center_vip_rights);
        // A new layout manager and adapter are created on every bind, so the nested list always
        // reflects this item's containsAlbumList.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new RecommendAlbumAdapter(item.containsAlbumList, layoutNumber));
        // The listener is shared by every type 6 row; removing it first keeps a recycled
        // RecyclerView from holding it twice and firing duplicate exposure passes.
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }


    /*
     * 命中故事
     * */
    private void setHitStoryUI(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // item.hitStory must be non-null: the null check below only guards the title, and the
        // story is dereferenced unguarded afterwards.
        setBgColorByMatchType(helper);
        AblumBean recommendAlbumBean = item.storyInAlbum;
        StoryBean story = item.hitStory;
        SearchResultSubjectBeanData.SubjectItem subjectItem = item.subjectItem;
        // The story and its album are bundled into one tag so a click on the hit-story layout gets
        // both.
        StoryAblumRecommend storyAblumRecommend = new StoryAblumRecommend(story, recommendAlbumBean);
        helper.getView(R.id.ll_key_hit_story_layout).setTag(storyAblumRecommend);
        helper.addOnClickListener(R.id.ll_key_hit_story_layout);
        TextView textView = helper.getView(R.id.tv_key_hit_story);
        if (item.hitStory != null) {
            textView.setText(item.spannableContent);
        }
        View tv_free_listen = helper.getView(R.id.tv_free_listen);
        story.layoutNumber = layoutNumber;
        helper.getConvertView().setTag(R.id.layout_group_search_exposure, story);
        View ll_search_result_hit_story = helper.getView(R.id.ll_search_result_hit_story);
        // goneTopMargin applies only while the view this constraint attaches to is gone, so
        // precise rows get the item's top margin in that case.
        if (isPrecise()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ll_search_result_hit_story.getLayoutParams();
            params.goneTopMargin = item.marginTop;
            ll_search_result_hit_story.setLayoutParams(params);
        }

        ll_search_result_hit_story.setBackgroundResource(isPrecise() ? R.drawable.rectangle_buytip_white_corner_bg : R.drawable.rectangle_f7f8_smalllcorner_bg);
        // mutate gives this view its own drawable state, so the alpha does not leak to other views
        // sharing the background; 153 of 255 is 60% opacity.
        ll_search_result_hit_story.getBackground().mutate().setAlpha(isPrecise() ? 153 : 255);
        View iv_hit_story_top_arrow = helper.getView(R.id.iv_search_result_hit_story_top_arrow);
        // An exact match ("1") shows the arrow and hides both play icon and free-listen label;
        // other match types show the play icon and decide the label below.
        if ("1".equals(matchType)) {
            iv_hit_story_top_arrow.setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
            tv_free_listen.setVisibility(View.GONE);
        } else {
            iv_hit_story_top_arrow.setVisibility(View.GONE);
            helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            // Free stories ("00") never show the free-listen label.
            if ("00".equals(story.getFeetype())) {
                tv_free_listen.setVisibility(View.GONE);
            } else {
                CommonProductsBean product = story.getProduct();
                // With no product, the label is hidden.
                if (product != null) {
                    // Vip label types 1 and 4 hide the label while membership is available.
                    if ((product.getVipLabelType() == 1 || product.getVipLabelType() == 4) && MemberUtils.isMemberAvailable()) {
                        //限免会员
                        tv_free_listen.setVisibility(View.GONE);
                    } else {
                        // recommendAlbumBean must be non-null on this path. The label shows only
                        // for an unbought album whose story has an audition duration above zero or
                        // packPer of 1; e.g. an unbought album, no vip label and an audition of 30
                        // shows it.
                        if (!recommendAlbumBean.isNotbuyed()) {//专辑已购买
                            tv_free_listen.setVisibility(View.GONE);
                        } else {
                            if (story.getAuditiduration() > 0 || story.packPer == 1) {
                                tv_free_listen.setVisibility(View.VISIBLE);
                            } else {
                                tv_free_listen.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    tv_free_listen.setVisibility(View.GONE);
                }
            }
        }
    }

    /*
     * 未搜索到内容
     * */
    private void setEmptyTipsUI(BaseViewHolder helper, SearchResultShowItem item) {
        TextView textView = helper.getView(R.id.tv_search_empty_tips);
        // The tip text arrives prebuilt as a spannable on the item.
        textView.setText(item.spannableContent);
    }


    /*
     * 标题行
     * */
    private void setTitleUI(BaseViewHolder helper, SearchResultShowItem item) {
        // Title margins are given in dp and converted here, e.g. marginTop 10 becomes dp2px(10)
        // pixels.
        View view = helper.getView(R.id.card_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = ScreenUtil.dp2px(item.marginBottom);
        params.topMargin = ScreenUtil.dp2px(item.marginTop);
        view.setLayoutParams(params);
        // Padding is cleared so only the margins above space the title.
        view.setPadding(0, 0, 0, 0);
        TextView textView = helper.getView(R.id.tv_member_center_floor_title);
        textView.setTextSize(15);
        // textBold on the item chooses bold or normal weight; both branches set a typeface so
        // recycled rows do not keep the old one.
        if (item.textBold) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        textView.setText(item.floorTitleName);
    }


    /*
     * 相关故事
     * */
    private void setStoryUI(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // item.recommend must be non-null. When its storyvalue is null, only the margins below are
        // applied.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        params.leftMargin = ScreenUtil.dp2px(5);
        // Top and bottom margins are used as pixels, while the left margin is a converted 5dp.
        params.topMargin = item.marginTop;
        params.bottomMargin = item.marginBottom;
        helper.itemView.setLayoutParams(params);
        ImageView iv_flag_vip = helper.getView(R.id.iv_story_vip_flag);

        SimpleDraweeView seedIcon = helper.getView(R.id.seed_icon);
        TextView seedName = helper.getView(R.id.seed_name);
        TextView showTime = helper.getView(R.id.tv_show_time);
        TextView showCount = helper.getView(R.id.tv_show_count);
        TextView showReviewCount = helper.getView(R.id.tv_show_reviewcount);
        View relativeLayoutShowCount = helper.getView(R.id.relativeLayout_show_count);

        rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);

        TextView shoulu = helper.getView(R.id.tv_shoulu);
        Button buy = helper.getView(R.id.bt_buy);

        mRlCommentCount = helper.getView(R.id.rl_show_reviewcount);
        mTvCount = helper.getView(R.id.tv_show_reviewcount);

        StoryAblumRecommend data = item.recommend;
        if (data.storyvalue != null) {
            rl_show_reviewcount.setVisibility(View.VISIBLE);
            shoulu.setVisibility(View.GONE);

            // The subtitle view is hidden when the story has no subhead, so a recycled row does
            // not show a stale one.
            if (TextUtils.isEmpty(data.storyvalue.getSubhead())) {
                helper.getView(R.id.seed_name_sub).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.seed_name_sub)).setText(data.storyvalue.getSubhead());
            }

            StoryBean storyvalue = data.storyvalue;
            mRlCommentCount.setVisibility(View.VISIBLE);
            // The comment count is formatted through playcountExchange for this label, while
            // showReviewCount below gets the raw number.
            mTvCount.setText(CommonUtils.playcountExchange(storyvalue.getCommentcount()));

            helper.getConvertView().setTag(storyvalue);
            // Keyed by the story's id-type key, so the inherited holder map points at the row
            // currently showing that story.
            mViewHolderArray.put(storyvalue.getIdTypeKey(), helper);
            if (!TextUtils.isEmpty(storyvalue.getCoverurl())) {
                ImagesUtils.bindFresco(seedIcon, storyvalue.getCoverurl());
            }
            seedName.setText(item.spannableContent);
            showTime.setText(DateTimeUtil.getDuration(storyvalue.getDuration()));
            showReviewCount.setText(String.valueOf(storyvalue.getCommentcount()));
            rl_show_reviewcount.setTag(storyvalue);
            helper.addOnClickListener(R.id.rl_show_reviewcount);
            relativeLayoutShowCount.setVisibility(View.VISIBLE);
            showCount.setText(CommonUtils.playcountExchange(storyvalue.getPlaycount()));
            helper.itemView.setTag(storyvalue);
            storyvalue.layoutNumber = layoutNumber;
            helper.getConvertView().setTag(R.id.layout_group_search_exposure, storyvalue);
            // iv_state and progressBar are not looked up in this method; they come from inherited
            // state, and the story on them is what the state click and download display act on.
            iv_state.setTag(storyvalue);
            helper.addOnClickListener(R.id.iv_state);
            progressBar.setTag(storyvalue);
            iv_state.setVisibility(View.VISIBLE);
            // Applies the download state for this story's key to the row.
            ylcDownloadState(helper, storyvalue.getIdTypeKey());
            // The icon's wrapper holds its word, which shows where the icon does.
            ((View) iv_state.getParent()).setVisibility(View.VISIBLE);
            String feetype = storyvalue.getFeetype();
            // May show the top-left member flag; the free-story branch below hides it again.
            storyvalue.setMemberFlagImageView(iv_flag_vip, storyvalue.getLeftTopTagImgResId());


            // Paid story ("01"): if isNeedToBuy is false the play state stays clickable and the
            // buy button is hidden.
            if ("01".equals(feetype)) {//收费故事
                boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(storyvalue);
                if (!needToBuy) {//无需购买
                    iv_state.setClickable(true);
                    buy.setVisibility(View.GONE);
                } else {//需要购买
                    // INVISIBLE rather than GONE keeps the state icon's space in the layout while
                    // the buy button takes over.
                    iv_state.setVisibility(View.INVISIBLE);
                    ((View) iv_state.getParent()).setVisibility(View.INVISIBLE);
                    iv_state.setClickable(false);
                    buy.setVisibility(View.VISIBLE);
                    CommonProductsBean product = storyvalue.getProduct();
                    // Price text and product tag are set only when a product exists; otherwise the
                    // button shows its previous text.
                    if (product != null) {
                        buy.setText(product.getStringRealityprice());
                        buy.setTag(product);
                    }
                }
            } else {
                iv_flag_vip.setVisibility(View.GONE);
                iv_state.setClickable(true);
                buy.setVisibility(View.GONE);
            }

            View viewPlayCountIcon = helper.getView(R.id.view_show_time_icon);
            // The icon background is set on every bind, so recycled rows always show the duration
            // icon.
            viewPlayCountIcon.setBackgroundResource(R.drawable.icon_show_time);
        }
    }

   /*
    * 相关专辑
    * */

    private void setAlbumUI(BaseViewHolder helper, SearchResultShowItem item, int layoutNumber) {
        // Album icon margins come straight from the item as pixels; item.recommend must be
        // non-null.
        View flAlbumIcon = helper.getView(R.id.fl_album_icon);
        ViewGroup.MarginLayoutParams flAlbumIconLayoutParams = (ViewGroup.MarginLayoutParams) flAlbumIcon.getLayoutParams();
        flAlbumIconLayoutParams.bottomMargin = item.marginBottom;
        flAlbumIconLayoutParams.topMargin = item.marginTop;
        flAlbumIcon.setLayoutParams(flAlbumIconLayoutParams);

        setBgColorByMatchType(helper);
        ImageView iv_flag_vip = helper.getView(R.id.iv_album_vip_flag);
        LinearLayout taggroupAlbumTag = helper.getView(R.id.taggroup_search_result_album_tag);
        /*
         * 专辑图
         * */
        SimpleDraweeView iconUrl = helper.getView(R.id.sdv_search_result_album_icon);
        /*
         * 专辑名称
         * */
        TextView ablumName = helper.getView(R.id.tv_search_result_album_name);
        /*
         * 故事个数
         * */
        TextView storyCount = helper.getView(R.id.ablum_count);
        StoryAblumRecommend recommend = item.recommend;
        /*
         * 一键播放布局
         * */
        View llPlayLayout = helper.getView(R.id.ll_search_result_play);
        /*
         * 一键播放文字
         * */
        TextView tvPlay = helper.getView(R.id.tv_search_result_album_play);
        //文字颜色
        tvPlay.setTextColor(isPrecise() ? 0xffffffff : mContext.getResources().getColor(R.color.icon_tag_color));

        /*
         * 一键播放icon
         * */
        ImageView ivPlay = helper.getView(R.id.iv_search_result_album_play);
        //相关专辑播放图标
        int drawable = isPrecise() ? R.drawable.icon_play_white_button_32_32 : R.drawable.iv_story_play_icon;
        ivPlay.setImageResource(drawable);
        //播放背景
        llPlayLayout.setBackgroundResource(
                "2".equals(matchType)
                        ? R.drawable.baby_tip_pic_bubble
                        : R.drawable.shape_product_story_play_all_bg);

        /*
         * 专辑内3个标签
         * */
        TextView tv_story_tag_no1 = helper.getView(R.id.tv_search_result_album_tag_NO1);
        TextView tv_story_tag_no2 = helper.getView(R.id.tv_search_result_album_tag_NO2);
        TextView tv_story_tag_no3 = helper.getView(R.id.tv_search_result_album_tag_NO3);

        if (recommend.ablumvalue != null) {

            // All three tag views are hidden first, because recycled rows may still show tags from
            // another album.
            tv_story_tag_no1.setVisibility(View.GONE);
            tv_story_tag_no2.setVisibility(View.GONE);
            tv_story_tag_no3.setVisibility(View.GONE);
            List<TagBean> list = createTags(recommend.ablumvalue.getAlbumLabelList());
            // At most two labels are kept, e.g. four album labels show only the first two.
            if (list.size() > 2) {
                list = list.subList(0, 2);
            }

            if (!ListUtils.isEmpty(list)) {
                tv_story_tag_no1.setVisibility(View.VISIBLE);
                tv_story_tag_no1.setText(list.get(0).tagname);

                if (list.size() > 1) {
                    tv_story_tag_no2.setVisibility(View.VISIBLE);
                    tv_story_tag_no2.setText(list.get(1).tagname);
                }

                if (list.size() > 2) {
                    tv_story_tag_no3.setVisibility(View.VISIBLE);
                    tv_story_tag_no3.setText(list.get(2).tagname);
                }
            }
            // Runs even when no labels were shown, so hidden tags also get the right alpha for
            // later use.
            setTagAlphaByMatchType(tv_story_tag_no1, tv_story_tag_no2, tv_story_tag_no3);
            AblumBean bean = recommend.ablumvalue;
            bean.layoutNumber = layoutNumber;
            helper.getConvertView().setTag(bean);
            helper.getConvertView().setTag(R.id.layout_group_search_exposure, bean);
            String feetype = bean.getFeetype();

            CommonProductsBean product = bean.getProduct();
            if (product != null) {
                // The product decides the top-left member flag from the feetype; without a product
                // the flag is hidden.
                product.setMemberFlagImageView(feetype, iv_flag_vip, product.getLeftTopTagIcon());
            } else {
                iv_flag_vip.setVisibility(View.GONE);
            }
            ImagesUtils.bindFresco(iconUrl, bean.getIconurl());
            ablumName.setText(item.spannableContent);
            // Finished albums ("1") show the plain count; others show progress, e.g. 8 of 20
            // stories gives "8/20个".
            if ("1".equals(bean.getIsfinish())) {
                storyCount.setText(bean.getStorycount() + "个");
            } else {
                storyCount.setText(String.format("%d/%d个", bean.getStorycount(), bean.storyTotal));
            }

            // The album bean is the play layout's tag for the registered child click.
            llPlayLayout.setTag(bean);
            helper.addOnClickListener(R.id.ll_search_result_play);
        }
    }

    /**
     * 设置相关专辑标签透明度
     */
    private void setTagAlphaByMatchType(TextView tv_story_tag_no1, TextView tv_story_tag_no2, TextView tv_story_tag_no3) {

        // Precise matches get 60% opaque tag backgrounds (153 of 255); every other type gets full
        // opacity. mutate keeps the change on these views only.
        if ("2".equals(matchType)) {
            tv_story_tag_no1.getBackground().mutate().setAlpha(153);
            tv_story_tag_no2.getBackground().mutate().setAlpha(153);
            tv_story_tag_no3.getBackground().mutate().setAlpha(153);
        } else {
            tv_story_tag_no1.getBackground().mutate().setAlpha(255);
            tv_story_tag_no2.getBackground().mutate().setAlpha(255);
            tv_story_tag_no3.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * A precise match is matchType "2".
     */
    private boolean isPrecise() {
        return "2".equals(matchType);
    }


    private void setBgColorByMatchType(BaseViewHolder helper) {
        // The row background must be a ColorDrawable, or the cast throws; mutate keeps the color
        // change from reaching other rows that share the same drawable.
        ColorDrawable mGroupDrawable = (ColorDrawable) helper.itemView.getBackground().mutate();
        // A matchType outside "1", "2", "3" leaves the color unchanged; a null one throws.
        switch (matchType) {
            case "1":
                mGroupDrawable.setColor(Color.WHITE);
                break;
            case "2":
                mGroupDrawable.setColor(calculateColor);

                break;
            case "3":
                mGroupDrawable.setColor(Color.WHITE);
                break;
        }
    }

    /**
     * Opens the subject page only for a positive id; null or non-positive ids do nothing.
     */
    private void subjectItemJumpTo(SearchResultSubjectBeanData.SubjectItem mSubjectItem) {
        if (mSubjectItem == null) {
            return;
        }

        if (mSubjectItem != null && mSubjectItem.getId() > 0) {
            SpecialActivity.startActivity(mContext, mSubjectItem.getId());
        }
    }

    /**
     * Records the click with the album name, then routes by fee type: paid albums ("01") open
     * product detail and others open the album list. A paid album with no product opens nothing.
     */
    private void albumJumpTo(AblumBean mAblumEntityBack, boolean isContainsRecommend) {
        if (mAblumEntityBack == null) {
            return;
        }
        //埋点
        AnalysisBehaviorPointRecoder.tag_click_story(mAblumEntityBack.getAblumname());

        String feetype = mAblumEntityBack.getFeetype();
        if ("01".equals(feetype)) {
            CommonProductsBean product = mAblumEntityBack.getProduct();
            if (product != null) {
                // Content type 13 opens detail with source "tag" and flag 1; otherwise a positive
                // searchstoryid is passed along with source "search", and without one the source
                // is "tag".
                if (product.getContenttype() == 13) {
                    VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 1);
                } else {
                    if (mAblumEntityBack.getSearchstoryid() > 0) {
                        VipProductDetailActivity_N.startActivity(getContext(), product, mAblumEntityBack.getSearchstoryid(), "search", 0);
                    } else {
                        VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 0);
                    }
                }
            }
        } else {
            SystemAblumListActivity.startActivity(getContext(), mAblumEntityBack);
        }
    }

    /**
     * Stores the search mode and keyword for the adapter.
     */
    public void setSearchType(boolean isSearch, String keyword) {
        isSearchType = isSearch;
        this.keyword = keyword;
    }

    /**
     * Stores whether the story list is empty.
     */
    public void setStoryListStatus(boolean isEmpty) {
        this.isStoryListEmpty = isEmpty;
    }

    @Override
    public Context getContext() {
        // The base class's mContext, used by binders and activity launches.
        return mContext;
    }

    /**
     * Wraps each label name in a TagBean, keeping order. Null or empty input returns an immutable
     * empty list, so callers must not add to it; setAlbumUI only narrows the result with subList.
     */
    private List<TagBean> createTags(List<SearchTagBean> mSearchTagBeans) {
        if (mSearchTagBeans == null || mSearchTagBeans.size() == 0) {
            return Collections.emptyList();
        }
        List<TagBean> mAblumTagBeans = new ArrayList<>();
        for (SearchTagBean sb : mSearchTagBeans
                ) {
            mAblumTagBeans.add(new TagBean(sb.getLabelName()));
        }
        return mAblumTagBeans;
    }

    /**
     * Binds the horizontal recommendation cards for one type 6 row. The list passed in is kept by
     * reference, not copied, and must be non-null, since getItemCount reads its size.
     */
    class RecommendAlbumAdapter extends RecyclerView.Adapter<RecommendAlbumAdapter.MyHolder> {
        private List<AblumBean> albumList = new ArrayList<>();
        private final int layoutNumber;

        public RecommendAlbumAdapter(List<AblumBean> containsAlbumList, int layoutNumber) {
            this.albumList = containsAlbumList;
            this.layoutNumber = layoutNumber;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_result_recommend, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Guards against a position past the end of the list.
            if (position >= albumList.size()) {
                return;
            }
            holder.itemView.setTag(albumList.get(position));
            holder.bindView(albumList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView sdvIcon;
            private final TextView tvTitle;
            private final TextView tvSubTitle;
            private final ImageView ivVipFlag;
            private final View layoutAlbum;
            private final View ivOuterFrame;

            public MyHolder(View itemView) {
                super(itemView);
                sdvIcon = itemView.findViewById(R.id.main_img);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
                ivVipFlag = itemView.findViewById(R.id.iv_flag);
                layoutAlbum = itemView.findViewById(R.id.recommendview);
                ivOuterFrame = itemView.findViewById(R.id.iv_search_recommend_icon_outer_frame);
            }

            /**
             * Card width splits the screen minus 60dp by 3, or by 3.2 when there are more than
             * three albums so part of a fourth card shows. E.g. 1080px at density 3: (1080 - 180)
             * / 3.2 = 281px; the icon gets 281 - 15 = 266px and the frame 281 - 45 = 236px.
             */
            public void bindView(final AblumBean albumBean, int position) {
                double number = 3;
                if (albumList.size() > 3) {
                    number = 3.2;
                }
                int itemWidth = (int) ((ScreenUtil.getScreenWith() - ScreenUtil.dp2px(60)) / number);
                if (layoutAlbum.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutAlbum.getLayoutParams();
                    layoutParams.width = itemWidth;
                    // Only the first card gets a 15dp left margin, so the row starts inset and
                    // cards are spaced by their 15dp right margins.
                    if (position == 0) {
                        layoutParams.setMargins(ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(15), 0);
                    } else {
                        layoutParams.setMargins(0, 0, ScreenUtil.dp2px(15), 0);
                    }
                    layoutAlbum.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams1 = sdvIcon.getLayoutParams();
                    layoutParams1.width = itemWidth - ScreenUtil.dp2px(5);
                    // Icon and frame are kept square by copying width into height.
                    layoutParams1.height = layoutParams1.width;
                    sdvIcon.setLayoutParams(layoutParams1);

                    ViewGroup.LayoutParams ivOuterFrameLayoutParams = ivOuterFrame.getLayoutParams();
                    ivOuterFrameLayoutParams.width = itemWidth - ScreenUtil.dp2px(15);
                    ivOuterFrameLayoutParams.height = ivOuterFrameLayoutParams.width;
                    ivOuterFrame.setLayoutParams(ivOuterFrameLayoutParams);
                }

                ImagesUtils.bindFresco(sdvIcon, albumBean.getIconurl());
                tvTitle.setText(albumBean.getAblumname());
                if (TextUtils.isEmpty(albumBean.getSubhead())) {
                    tvSubTitle.setVisibility(View.GONE);
                } else {
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(albumBean.getSubhead());
                }
                // A new listener is set on each bind so a recycled card opens the album it now
                // shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        albumJumpTo(albumBean, true);
                    }
                });
                itemView.setTag(albumBean);
                // The bean is labeled with the recommendation section title and this row's
                // layoutNumber before being stored under the exposure key.
                albumBean.searchTile = "相关推荐";
                albumBean.layoutNumber = layoutNumber;
                itemView.setTag(R.id.layout_group_search_exposure, albumBean);
                String feetype = albumBean.getFeetype();
                CommonProductsBean product = albumBean.getProduct();
                if (product != null) {
                    product.setMemberFlagImageView(feetype, ivVipFlag, product.getLeftTopTagIcon());
                } else {
                    ivVipFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    public void notifyItemChangeBuyed(List<Integer> productids) {
        // Null input is ignored; a single id and many ids both end up in the int overload, one
        // call per id.
        if (productids != null && productids.size() == 1) {
            notifyItemChangeBuyed(productids.get(0));
        } else if (productids != null) {
            for (int i = 0; i < productids.size(); i++) {
                notifyItemChangeBuyed(productids.get(i));
            }
        }
    }

    /**
     * Marks every album or story whose product id matches, and whose feetype is "01", as bought,
     * then redraws it.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            SearchResultShowItem item = getData().get(i);
            if (item != null && item.recommend != null) {
                StoryAblumRecommend recommend = item.recommend;
                if (recommend.ablumvalue != null) {
                    String feetype = recommend.ablumvalue.getFeetype();
                    CommonProductsBean product = recommend.ablumvalue.getProduct();
                    if ("01".equals(feetype) && product != null && product.getProductid() == productid) {
                        recommend.ablumvalue.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        // Data indexes are shifted by the header count because adapter positions
                        // include header rows.
                        notifyItemChanged(i + getHeaderLayoutCount());
                    }
                } else if (recommend.storyvalue != null) {
                    String feetype = recommend.storyvalue.getFeetype();
                    CommonProductsBean product = recommend.storyvalue.getProduct();
                    if ("01".equals(feetype) && product != null && product.getProductid() == productid) {
                        recommend.storyvalue.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged(i + getHeaderLayoutCount());
                    }
                }
            }
        }
    }

    public void setCalculateColor(int calculateColor) {
        // Does not redraw; rows pick up the new color only when they next bind.
        this.calculateColor = calculateColor;
    }

    /**
     * 进入播放页
     */
    private void toPlayStories(StoryBean bean, boolean isToPlay) {
        // With isToPlay true the queue holds just the tapped story; otherwise it holds every
        // playable story from the results, in row order.
        ArrayList<StoryBean> datas;
        if (isToPlay) {
            datas = new ArrayList<>();
        } else {
            List<SearchResultShowItem> items = getData();
            // No results means nothing to play and no player is opened.
            if (items.isEmpty()) {
                return;
            }
            datas = getCanPlayData_Sec(items);
        }

        // The tapped story is prepended if filtering left it out, so it is always in the queue.
        if (!datas.contains(bean)) {
            datas.add(0, bean);
        }
        if (datas.size() == 0) {
            return;
        }
        int selectId = -1;
        // The queue start is the first entry whose story id equals the tapped one, e.g. in a queue
        // [A, B, C] tapping B gives index 1.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getStoryid() == (bean.getStoryid())) {
                selectId = i;
                break;
            }
        }
        // The title, queue and start index are set before play starts, so playback begins at the
        // selected story.
        PlayingControlHelper.setTitle(tagName);
        PlayingControlHelper.setPlayingList(datas, selectId, null, null);
        PlayingControlHelper.play(getContext());

        // An empty product id is passed when the story has no product.
        String productId = "";
        if (bean.getProduct() != null) {
            productId = String.valueOf(bean.getProduct().getProductid());
        }
        StoryPlayerActivity.show(getContext(), String.valueOf(bean.ablumid), productId, null);
    }

    /**
     * 获取可播放的故事内容
     */
    private ArrayList<StoryBean> getCanPlayData_Sec(List<SearchResultShowItem> data) {
        // Returns null for null input, otherwise a new list that may be empty.
        if (data == null) {
            return null;
        }
        ArrayList<StoryBean> datas = new ArrayList<>();
        for (SearchResultShowItem item : data
        ) {
            if (item == null) {
                continue;
            }
            StoryBean storyBean;
            StoryAblumRecommend storyAblumRecommend = item.recommend;
            if (storyAblumRecommend == null || storyAblumRecommend.storyvalue == null) {
                continue;
            }
            storyBean = storyAblumRecommend.storyvalue;
            boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(storyBean);
            // Stories still needing purchase, video-sum types and those with ispreparation 1 are
            // left out of the queue.
            if (needToBuy || storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {//去购买
                continue;
            }
            datas.add(storyBean);
        }
        return datas;
    }

    /*
     * 设置推荐列表的滚动监听，只是为了曝光
     * */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When a scroll settles, the fragment recomputes which cards are visible for exposure.
            if (searchAfterFragment != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                searchAfterFragment.getVisibleViews(recyclerView);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The first onScrolled after a bind triggers one exposure pass; later scrolls wait for
            // the idle state above.
            if (isFirstVisible) {
                isFirstVisible = false;
                if (searchAfterFragment != null) {
                    searchAfterFragment.getVisibleViews(recyclerView);
                }
            }
        }
    };
}
