/*
 * Binds a multi-type RecyclerView list for a theme detail screen. Its rows are ranking rows of
 * stories or albums, ad banners, split titles, two-column story or album cards, comment rows, a
 * comment-count header, a story-count bar with a like button and a view-more footer. convert
 * switches on the view type registered in the constructor and hands each row to one builder
 * method. That method fills the views and attaches bean tags, which innerItemListener reads back
 * on clicks to play stories, open screens or log analytics JSON. specialDetailsData and
 * commentCount are set from outside and read at bind or click time, so a change shows only after
 * rows are rebound. Like, unlike and comment praise requests share one lazily created
 * KaishuService and, on success, change the model before asking for a redraw.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CommentMsgAdapter;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.SpecialCollectionData;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialDetailsLayout;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.LookPictureActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each item is a SpecialShowItem whose view type picks one of the layouts registered in the
 * constructor. mContext and the download helpers used by story ranking rows (mViewHolderArray,
 * ylcDownloadState, addDownloadTask, myFileDownloadListener) are inherited from
 * RecyclerArrayAdaperDownload_V3.
 */
public class SpecialRecyclerAdapter extends RecyclerArrayAdaperDownload_V3<SpecialShowItem, BaseViewHolder> {
    /**
     * These public view fields are reassigned on every buildUI call. After a bind they point at
     * the views of the most recently bound ranking row, not at any particular row.
     */
    public SimpleDraweeView seed_icon;
    public TextView storyName;
    public TextView seed_name_sub;
    private TextView tvStoryCount;
    private View rlShowTime;
    private TextView updateDescTv;
    public RelativeLayout rlCommentCount;
    public View view_show_time_icon;
    public TextView tv_show_time;
    public RelativeLayout relativeLayout_show_count;
    public View view_show_count_icon;
    public TextView tv_show_count;
    /**
     * Total shown in the comment-count header (view type 108). It is set through setCommentCount
     * and is separate from the per-item commentCount read by the story-count bar.
     */
    private int commentCount;
    public ImageView iv_state;
    /**
     * Supplies the theme id and name for analytics and comment screens, and the collection data
     * behind the like button. While it is null, the theme fields are left out of analytics and the
     * comment and like actions do nothing.
     */
    private SpecialDetailsData specialDetailsData;
    public TextView tv_ranking_num;
    public RelativeLayout rl_ranking_container;
    /**
     * Position of the story-count row (view type 109) as last passed to convert; it changes only
     * when that row binds.
     */
    private int mCommonCountPosition;

    /**
     * Row taps are routed by the bean tag the binders put on the row view (StoryBean or
     * AblumBean), and child taps by view id. A child only reaches onItemChildClick after a binder
     * has registered it with helper.addOnClickListener.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A tap whose tag is neither a StoryBean nor an AblumBean matches no branch and does
            // nothing.
            Object tag = view.getTag();
            if (tag != null && tag instanceof StoryBean) {
                // Both axes pulse from 1.0 to 1.05 and back over 300 ms as tap feedback, started
                // before any navigation.
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                StoryBean storyBean = (StoryBean) tag;
                if (storyBean == null) {
                    return;
                }
                // 需要购买时跳转商品详情，否则直接播放
                if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                    // "them_detail" is the source string this adapter passes to every detail and
                    // skip screen it opens.
                    KaishuJumpUtils.jumpVipProductDetail(SpecialRecyclerAdapter.this.getContext(), storyBean.getProduct(),
                            storyBean, "them_detail");
                } else {
                    toPlayStroy(storyBean);
                }
                // The item at this data position supplies the layout number. A row without a
                // listen item or content type is still opened, but no event is logged.
                SpecialShowItem specialShowItem = SpecialRecyclerAdapter.this.getData().get(position);
                if (specialShowItem != null && specialShowItem.listenItem != null
                        && specialShowItem.listenItem.getContenttype() != null) {
                    // The event payload holds the content id, a fixed content_type "story", the
                    // item's layout number, and empty title and subscript. It adds them_id and
                    // them_name only when the theme has a positive id and a non-null name.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("content_id", storyBean.getStoryid());
                    jsonObject.put("content_type", "story");
                    jsonObject.put("layoutNumber", specialShowItem.layout);
                    jsonObject.put("title", "");
                    jsonObject.put("subscript", "");
                    if (specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null) {
                        jsonObject.put("them_id", specialDetailsData.getId());
                        jsonObject.put("them_name", specialDetailsData.getName());
                    }
                    AnalysisBehaviorPointRecoder.theme_detail_content_click(jsonObject.toString());
                }
            } else if (tag instanceof AblumBean) {
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
                AblumBean ablumBean = (AblumBean) tag;
                // Fee type "01" goes to a product detail screen through the album's product. Any
                // other fee type, null included, opens the album's story list.
                if (!"01".equals(ablumBean.getFeetype())) {
                    SystemAblumListActivity.startActivity(SpecialRecyclerAdapter.this.getContext(), ablumBean);
                } else {
                    CommonProductsBean product = ablumBean.getProduct();
                    if (product != null) {
                        // Content type 13 opens the product with no story and a final argument of
                        // 1. Otherwise a positive search story id is passed with 0, else null and
                        // 0. Without a product nothing opens, but the click is still logged below.
                        if (product.getContenttype() == 13) {
                            VipProductDetailActivity_N.startActivity(SpecialRecyclerAdapter.this.getContext(), product,
                                    null, "them_detail", 1);
                        } else if (ablumBean.getSearchstoryid() > 0) {
                            VipProductDetailActivity_N.startActivity(SpecialRecyclerAdapter.this.getContext(), product,
                                    ablumBean.getSearchstoryid(), "them_detail", 0);
                        } else {
                            VipProductDetailActivity_N.startActivity(SpecialRecyclerAdapter.this.getContext(), product,
                                    null, "them_detail", 0);
                        }
                    }
                }
                SpecialShowItem specialShowItem = SpecialRecyclerAdapter.this.getData().get(position);
                if (specialShowItem != null && specialShowItem.listenItem != null
                        && specialShowItem.listenItem.getContenttype() != null) {
                    JSONObject jsonObject = new JSONObject();
                    // Same payload as the story branch, using the album id and content_type
                    // "ablum".
                    jsonObject.put("content_id", ablumBean.getAblumid());
                    jsonObject.put("content_type", "ablum");
                    jsonObject.put("layoutNumber", specialShowItem.layout);
                    jsonObject.put("title", "");
                    jsonObject.put("subscript", "");
                    if (specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null) {
                        jsonObject.put("them_id", specialDetailsData.getId());
                        jsonObject.put("them_name", specialDetailsData.getName());
                    }
                    AnalysisBehaviorPointRecoder.theme_detail_content_click(jsonObject.toString());
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Child views are matched by id, and most branches read their data back from the view
            // tags set while binding.
            int id = view.getId();
            if (id == R.id.tvadd) {
                // A logged-out user is sent to phone login (argument 0), and the add is dropped
                // rather than resumed after login.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean storyBean = (StoryBean) view.getTag();
                if (storyBean != null) {
                    KsRouterHelper.myAblumList(storyBean.getStoryid());
                }
            } else if (id == R.id.bt_buy) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // The buy button's tag must be a CommonProductsBean. The product is marked
                    // with source code "album" before payment, and the adapter's context must be
                    // an Activity because it is cast for the payment call.
                    CommonProductsBean product = (CommonProductsBean) view.getTag();
                    if (product == null) {
                        return;
                    }
                    product.setSourceCode("album");
                    KsPayManager.getKsPayManager()
                            .payForProductBuy((Activity) SpecialRecyclerAdapter.this.getContext(), product, 0);
                }
            } else if (id == R.id.tv_item_special_write_comment) {
                // Writing a comment needs a logged-in user and a network connection. The final
                // argument is true here and for iv_item_goto_comment, which skips that check; the
                // view-more branch below passes false.
                if (isCanRequestWithJump() && specialDetailsData != null) {
                    StoryOrSpecialCommentListActivity.openSpecialComments(SpecialRecyclerAdapter.this.getContext(),
                            specialDetailsData.getId(), specialDetailsData.getName(), true);
                }
            } else if (id == R.id.iv_item_goto_comment) {
                if (specialDetailsData != null) {
                    StoryOrSpecialCommentListActivity.openSpecialComments(SpecialRecyclerAdapter.this.getContext(),
                            specialDetailsData.getId(), specialDetailsData.getName(), true);
                }
            } else if (id == R.id.ll_item_special_comment_count || id == R.id.item_view_more) {
                // 查看更多留言
                if (specialDetailsData != null) {
                    // The more-comments event is logged with the theme id before the comment list
                    // opens.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("them_id", specialDetailsData.getId());
                    AnalysisBehaviorPointRecoder.theme_detail_more_comment(jsonObject.toString());
                    StoryOrSpecialCommentListActivity.openSpecialComments(SpecialRecyclerAdapter.this.getContext(),
                            specialDetailsData.getId(), specialDetailsData.getName(), false);
                }
            } else if (id == R.id.iv_item_comment_like) {
                // initCommentView stores the comment and the like icon itself under these two
                // keys. As a result, view and likeView are the same IconFontTextview.
                Comment comment = (Comment) view.getTag(R.id.ks_comment_data);
                TextView likeView = (TextView) view.getTag(R.id.ks_comment_view);
                praseControl(comment, view, likeView);
            } else if (id == R.id.relativeLayout_comment_count) {
                if (!isCanRequestWithJump()) {
                    return;
                }
                // buildUI tags this container with the row's story. The list opens only for a
                // logged-in user with network.
                StoryBean storyBean = (StoryBean) view.getTag();
                StoryOrSpecialCommentListActivity.showStoryComments(SpecialRecyclerAdapter.this.getContext(), storyBean);
            } else if (id == R.id.rl_item_comment_sound) {
                // Playback is started or stopped from the comment and animation icon stored on the
                // sound container in initCommentView.
                playSound(view);
            }
        }
    };

    public int getmCommonCountPosition() {
        return mCommonCountPosition;
    }

    /**
     * Starts with no data and an empty holder map, which story ranking rows fill in buildUI. Each
     * view type number maps to one layout, and convert switches on the same numbers, so a new type
     * needs an entry in both places.
     */
    public SpecialRecyclerAdapter() {
        super(null);
        mViewHolderArray = new HashMap<>();
        addItemType(102, R.layout.item_special_ranking);
        addItemType(104, R.layout.item_special_adver);
        addItemType(105, R.layout.item_special_split_line);
        addItemType(106, R.layout.item_special_horizontal);
        addItemType(108, R.layout.item_special_comment_count);
        addItemType(107, R.layout.item_special_comment);
        addItemType(109, R.layout.item_special_story_count);
        addItemType(110, R.layout.item_special_view_more_comment);
    }

    /**
     * Only stores the reference; rows already on screen keep what they showed until they are
     * rebound.
     */
    public void setSpecialDetailsData(SpecialDetailsData specialDetailsData) {
        this.specialDetailsData = specialDetailsData;
    }

    /**
     * Null or empty lists are ignored. Each id goes to the single-id overload, so one id can
     * redraw several rows.
     */
    public void notifyItemChangeBuyed(List<Integer> productList) {
        if (productList != null && productList.size() > 0) {
            int productId = 0;
            for (int i = 0; i < productList.size(); i++) {
                productId = productList.get(i);
                notifyItemChangeBuyed(productId);
            }
        }
    }

    /**
     * Marks every paid album or story row whose product id matches as bought and redraws it;
     * rows without fee type "01" or without a product are skipped.
     */
    public void notifyItemChangeBuyed(int productId) {
        // Data index i becomes an adapter position by adding the header count; with one header,
        // data index 3 is redrawn at position 4. A row that holds an album is checked only through
        // the album, even if it also holds a story.
        for (int i = 0; i < getData().size(); i++) {
            SpecialShowItem specialShowItem = getData().get(i);
            if (specialShowItem != null && specialShowItem.listenItem != null) {
                SpecialDetailsLayout.ContentlistBean listenItem = specialShowItem.listenItem;
                if (listenItem.getAblum() != null) {
                    String feetype = listenItem.getAblum().getFeetype();
                    CommonProductsBean ablumProduct = listenItem.getAblum().getProduct();
                    if ("01".equals(feetype) && ablumProduct != null) {
                        if (ablumProduct.getProductid() == productId) {
                            // Both the album and its product get alreadybuy 1 before the row is
                            // redrawn, so either object reads as bought.
                            listenItem.getAblum().setAlreadybuy(1);
                            ablumProduct.setAlreadybuy(1);
                            notifyItemChanged(i + getHeaderLayoutCount());
                        }
                    }
                } else if (listenItem.getStory() != null) {
                    String feetype = listenItem.getStory().getFeetype();
                    CommonProductsBean ablumProduct = listenItem.getStory().getProduct();
                    if ("01".equals(feetype) && ablumProduct != null) {
                        if (ablumProduct.getProductid() == productId) {
                            listenItem.getStory().setAlreadybuy(1);
                            ablumProduct.setAlreadybuy(1);
                            notifyItemChanged(i + getHeaderLayoutCount());
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the clicked story as part of a list. OuterMemberStoryPlayUtils.getCanPlayData_Spe
     * builds that list from every playable story among the adapter's SpecialShowItem rows.
     */
    private void toPlayStroy(StoryBean storyBean) {
        // 空列表不能播放
        List<SpecialShowItem> storyList = getData();
        if (storyList.isEmpty()) return;
        // 过滤出可播放的故事
        ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData_Spe(storyList);
        // 过滤后列表为空不播放
        if (canPlayData.size() == 0) return;
        // 被点击的故事在过滤后的列表中的位置，不存在为-1
        int clickPosition = -1;
        // Matches by story id and keeps the first hit. If the clicked story was filtered out,
        // clickPosition stays -1 and is passed on unchanged.
        for (int i = 0; i < canPlayData.size(); i++) {
            if (canPlayData.get(i).getStoryid() == storyBean.getStoryid()) {
                clickPosition = i;
                break;
            }
        }
        // The title is cleared and the list set before play is called, so playback uses this list.
        // The player screen opens only after playback is requested.
        PlayingControlHelper.setTitle(null);
        // 使用过滤后的列表和位置
        PlayingControlHelper.setPlayingList(canPlayData, clickPosition, storyBean.getProduct(), null);
        PlayingControlHelper.play(getContext());
        StoryPlayerActivity.show(getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialShowItem item, int position) {
        // View types without a case bind nothing. Per the layouts registered in the constructor:
        // 102 is a ranking row, 104 an ad, 105 a split title, 106 a grid card, 107 a comment, 108
        // the comment-count header, 109 the story-count and like bar, and 110 the view-more
        // footer.
        switch (helper.getItemViewType()) {
            case 102:
                buildUI(helper, item);
                break;
                
            case 104:
                View view_line = helper.getView(R.id.line);
                // Global ads hide the separator line. The line is set before the null check below,
                // so it is updated even for an ad that binds nothing else.
                int visibility = item.isGlobalAdver ? View.GONE : View.VISIBLE;
                view_line.setVisibility(visibility);
                // VdsAgent reports each visibility change to the GrowingIO SDK, which is why it is
                // paired with setVisibility throughout this adapter.
                VdsAgent.onSetViewVisibility(view_line, visibility);
                SimpleDraweeView ad = helper.getView(R.id.sdv_adver);
                // Without an ad or its content type, binding stops here, and neither the image nor
                // the click listener is set for this bind.
                if (null == item || null == item.adver || null == item.adver.contenttype) {
                    return;
                }

                //全局banner广告曝光调用
                if (item.isGlobalAdver) {
                    // The exposure is logged on every bind, so a global ad scrolled back into view
                    // is logged again.
                    AnalysisBehaviorPointRecoder.theme_detail_ad_show(item.adver.adid);
                }
                // Width over height as a float; a 750 by 300 image gives an aspect ratio of 2.5.
                ad.setAspectRatio(item.adver.imgwidth / (float) item.adver.imgheight);
                if (item.adver.imgurl != null) {
                    ad.setVisibility(View.VISIBLE);
                    ImagesUtils.bindFresco(ad, item.adver.imgurl);
                } else {
                    // A row without an image is hidden here; the branch above shows it again
                    // when the holder is recycled.
                    ad.setVisibility(View.GONE);
                }

                // The listener captures this bind's item and replaces any earlier one. Every tap
                // ends in commonNormalSkip.
                ad.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    // Theme ads log a banner click with their content id and type plus the theme
                    // fields. Global ads log only their ad id.
                    if (!item.isGlobalAdver) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("content_id", item.adver.contentid);
                        jsonObject.put("content_type", item.adver.contenttype);
                        if (specialDetailsData != null && specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null) {
                                jsonObject.put("them_id", specialDetailsData.getId());
                                jsonObject.put("them_name", specialDetailsData.getName());
                        }
                        AnalysisBehaviorPointRecoder.theme_detail_banner_click(jsonObject.toString());
                    }else{
                        //全局banner 点击调用
                        AnalysisBehaviorPointRecoder.theme_detail_ad_click(item.adver.adid);
                    }
                    KaishuJumpUtils.commonNormalSkip(mContext, item.adver, "them_detail");
                });
                break;

            case 105:
                setSplitTitleView(helper, item);
                break;

            case 106:
                // Two-column grid spacing: the right card gets 7.5 dp inside and 15 dp outside,
                // and the left card the reverse. Both outer edges are therefore 15 dp, and the gap
                // between the cards is 7.5 + 7.5 = 15 dp. The casts need the list to use a
                // GridLayoutManager.
                if (item.isRightItem) {
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                    lp.leftMargin = ScreenUtil.dp2px(7.5f);
                    lp.rightMargin = ScreenUtil.dp2px(15f);
                    helper.getConvertView().setLayoutParams(lp);
                } else {
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                    lp.leftMargin = ScreenUtil.dp2px(15f);
                    lp.rightMargin = ScreenUtil.dp2px(7.5f);
                    helper.getConvertView().setLayoutParams(lp);
                }
                initHorizontalItemUI(helper, item);
                break;

            case 107:
                // 设置留言和操作事件
                initCommentView(helper, item);
                break;

            case 108:
                initCommentCountView(helper, item);
                break;

            case 109:
                initStoryCountView(helper, item, position);
                break;

            case 110:
                // Only registers the footer's click; the tap is handled by the item_view_more
                // branch of innerItemListener.
                if (null != item) {
                    helper.addOnClickListener(R.id.item_view_more);
                }
                break;
        }

    }

    /**
     * Binds the bar that shows the story total, the item's comment count and the theme like
     * button, and records its position for getmCommonCountPosition.
     */
    private void initStoryCountView(BaseViewHolder helper, final SpecialShowItem item, final int position) {
        mCommonCountPosition = position;
        TextView tv_item_special_story_count = helper.getView(R.id.tv_item_special_story_count);

        View ll_item_special_comment_count = helper.getView(R.id.ll_item_special_comment_count);

        View ll_like_count = helper.getView(R.id.ll_like_count);
        LikeButton mIvLikeCount = helper.getView(R.id.likebutton_view_favor);
        TextView mTvLikeCount = helper.getView(R.id.tv_like_count);


        if (item != null) {
            // Uses the item's own commentCount, not the field set by setCommentCount. At zero the
            // comment block is hidden and no click is registered for it.
            if (item.commentCount == 0) {
                ll_item_special_comment_count.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_item_special_comment_count, View.GONE);
            }else{
                ll_item_special_comment_count.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(ll_item_special_comment_count, View.VISIBLE);
                helper.addOnClickListener(R.id.ll_item_special_comment_count);
                TextView comment = helper.getView(R.id.tv_item_special_write_comment);
                // In this row tv_item_special_write_comment shows the plain number, so a count of
                // 12 renders as "12".
                comment.setText(String.valueOf(item.commentCount));
            }
            // The total_story resource is a format string filled with storyCount.
            tv_item_special_story_count.setText(String.format(getContext().getResources().getString(R.string.total_story), item.storyCount));
        }


        if (specialDetailsData!=null && specialDetailsData.specialCollectionData!=null) {
            // With a positive count the like button is shown; otherwise the count text is hidden.
            // The count text is made visible again once the count is positive.
            if (specialDetailsData.specialCollectionData.count>0) {
                mIvLikeCount.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mIvLikeCount, View.VISIBLE);
                mTvLikeCount.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvLikeCount, View.VISIBLE);
                mTvLikeCount.setText(CommonUtils.playcountExchange(specialDetailsData.specialCollectionData.count));
            }else{
                mTvLikeCount.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvLikeCount, View.GONE);
            }
            // Any state other than 0 shows the button as liked.
            mIvLikeCount.setLiked(specialDetailsData.specialCollectionData.state == 0 ? false : true);
        }
        // A new listener replaces the old one on every bind. In both callbacks a logged-out user
        // is sent to phone login (argument 3) and the button is reset to not liked. A request goes
        // out only when the model state is the opposite of the target, so a toggle that already
        // matches the model sends nothing.
        mIvLikeCount.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(3);
                    mIvLikeCount.setLiked(false);
                    return;
                }

                //喜欢
                if(specialDetailsData ==null){
                    return;
                }
                if(specialDetailsData != null && specialDetailsData.specialCollectionData!=null){
                    SpecialCollectionData specialCollectionData = specialDetailsData.specialCollectionData;
                    if (specialCollectionData.state==0) {
                        toLike(specialCollectionData, mIvLikeCount, position);
                    }
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(3);
                    mIvLikeCount.setLiked(false);
                    return;
                }

                //取消喜欢
                if (specialDetailsData ==null) {
                    return;
                }
                if(specialDetailsData != null && specialDetailsData !=null && specialDetailsData.specialCollectionData!=null){
                    SpecialCollectionData specialCollectionData = specialDetailsData.specialCollectionData;
                    if (specialCollectionData.state==1) {
                        toUnLike(specialCollectionData, mIvLikeCount, position);
                    }
                }
            }
        });
    }

    /**
     * Sends nothing when theme data is missing, the count is already 0 or below, or there is no
     * network; these early returns leave the button as the user toggled it. On success, state
     * becomes 0, the count drops by one (5 becomes 4) and the row is rebound. On error, the button
     * goes back to liked.
     */
    @SuppressLint("CheckResult")
    private void toUnLike(SpecialCollectionData specialCollectionData, LikeButton likeButton, int position) {
        if (specialDetailsData ==null) {
            return;
        }
        if (specialCollectionData.count<=0) {
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        int themekId = specialDetailsData.getId();
        checkService();
        mKaiShuService.toUnLikeSpecial(themekId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(specailDetailsActivityResponse -> {
                    if (specailDetailsActivityResponse != null) {
                        specialCollectionData.state = 0;
                        specialCollectionData.count = specialCollectionData.count - 1;
                        likeButton.setLiked(false);
                        notifyItemChanged(position);
                        ToastUtil.showMessage("已取消喜欢");
                    }
                }, e -> {
                    likeButton.setLiked(true);
                    ToastUtil.showMessage("取消喜欢失败");
                });
    }

    /**
     * Works like toUnLike, without the count check. On success it logs the like event with the
     * theme id, sets state 1, raises the count by one (4 becomes 5), marks the button liked and
     * rebinds the row at the position given by the story-count bar. On error the button is reset
     * to not liked.
     */
    @SuppressLint("CheckResult")
    private void toLike(SpecialCollectionData specialCollectionData, LikeButton likeButton, int position) {
        if (specialDetailsData ==null) {
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        int themekId = specialDetailsData.getId();
        checkService();
        mKaiShuService.toLikeSpecial(themekId)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(specailDetailsActivityResponse -> {
                    if (specailDetailsActivityResponse != null) {
                        //喜欢主题曝光
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("them_id", themekId);
                        AnalysisBehaviorPointRecoder.theme_detail_like_click(jsonObject.toString());

                        if (specialCollectionData!=null) {
                            specialCollectionData.state = 1;
                            specialCollectionData.count = specialCollectionData.count + 1;
                        }
                        likeButton.setLiked(true);
                        notifyItemChanged(position);
                        ToastUtil.showMessage("已添加到我喜欢的");
                    }
                }, e -> {
                    likeButton.setLiked(false);
                    ToastUtil.showMessage("添加喜欢失败");
                });
    }


    /**
     * A non-empty image url wins: the image is shown and the text title hidden. Otherwise the
     * group name is shown as text.
     */
    private void setSplitTitleView(BaseViewHolder helper, final SpecialShowItem item) {
        SimpleDraweeView splitIcon = helper.getView(R.id.iv_split_line_pic);
        TextView splitTitle = helper.getView(R.id.tv_split_line_title);

        if (!TextUtils.isEmpty(item.splitimgurl)) {
            splitIcon.setVisibility(View.VISIBLE);
            splitTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(splitTitle, View.GONE);
            ImagesUtils.bindFresco(splitIcon, item.splitimgurl);
        } else {
            splitIcon.setVisibility(View.GONE);
            splitTitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(splitTitle,View.VISIBLE);
            splitTitle.setText(item.groupname);
        }
    }


    /**
     * Uses the adapter-wide commentCount from setCommentCount, so 12 renders as "留言 12". At 0 the
     * empty-state block with its blank-page image is shown. The write-comment click is registered
     * in both cases.
     */
    private void initCommentCountView(BaseViewHolder helper, final SpecialShowItem item) {
        TextView comment_count = helper.getView(R.id.tv_item_special_comment_count);
        SimpleDraweeView no_comment_img = helper.getView(R.id.iv_item_special_comment_empty);
        LinearLayout special_comment_empty = helper.getView(R.id.ll_special_comment_empty);

        comment_count.setText(String.format("留言 %d", commentCount));
        TextView comment = helper.getView(R.id.tv_item_special_write_comment);

        helper.addOnClickListener(R.id.tv_item_special_write_comment);
        if (commentCount == 0) {
            special_comment_empty.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(special_comment_empty, View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(no_comment_img, R.drawable.icon_special_comment_blankpage);
        } else {
            special_comment_empty.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(special_comment_empty, View.GONE);
        }
    }

    /**
     * Only CommentItem rows bind; for any other item the recycled views keep what they showed.
     */
    private void initCommentView(BaseViewHolder helper, SpecialShowItem item) {
        if (item instanceof SpecialShowItem.CommentItem) {
            final KsAvatarView ivUserAvatar = helper.getView(R.id.iv_item_comment_avatar);
            TextView tvUsername = helper.getView(R.id.tv_item_comment_username);
            TextView tvUpdateTime = helper.getView(R.id.tv_item_comment_date);
            TextView tvContent = helper.getView(R.id.tv_item_comment_content);
            TextView tvLikedCount = helper.getView(R.id.tv_item_comment_liked_count);
            IconFontTextview ivLike = helper.getView(R.id.iv_item_comment_like);
            View rlCommentSound = helper.getView(R.id.rl_item_comment_sound);
            ImageView ivSoundCommentVoiceAnim = helper.getView(R.id.iv_item_comment_voice_anim);
            TextView tvVoiceDuration = helper.getView(R.id.tv_item_comment_voice_duration);
            RecyclerView rvCommentItem = helper.getView(R.id.rv_item_comment_content_reply);

            // Comment types other than 1 and 2 change neither the text view nor the sound view.
            Comment comment = ((SpecialShowItem.CommentItem) item).comment;

            // 根据留言类型，设置内容
            switch (comment.type) {
                // 文字留言
                case 1:
                    tvContent.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvContent, View.VISIBLE);
                    rlCommentSound.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rlCommentSound, View.GONE);
                    tvContent.setText(comment.comment);
                    break;
                // 语音留言
                case 2:
                    tvContent.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvContent, View.GONE);
                    rlCommentSound.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rlCommentSound, View.VISIBLE);

                    // The comment and its animation icon are stored on the sound container, and
                    // playSound reads them back under the same keys.
                    helper.addOnClickListener(R.id.rl_item_comment_sound);
                    rlCommentSound.setTag(R.id.ks_voice_data, comment);
                    rlCommentSound.setTag(R.id.ks_voice_view, ivSoundCommentVoiceAnim);
                    setVoiceLayoutWidth(comment, rlCommentSound);
                    // The duration in seconds is followed by a double quote, so 15 renders as 15".
                    tvVoiceDuration.setText(String.format("%d\"", comment.duration));
                    break;
            }

            // 显示回复
            if (comment.hasComment()) {
                rvCommentItem.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rvCommentItem, View.VISIBLE);
                // The reply list's layout manager and adapter are created once per RecyclerView
                // and reused after recycling. Reply data is replaced only when replylist is
                // non-empty.
                if (rvCommentItem.getLayoutManager() == null) {
                    rvCommentItem.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                }
                if (rvCommentItem.getAdapter() == null) {
                    rvCommentItem.setAdapter(new CommentMsgAdapter(getContext()));
                }
                if (comment.replylist != null && !comment.replylist.isEmpty()) {
                    ((CommentMsgAdapter) rvCommentItem.getAdapter()).setListData(0, comment.replylist);
                }
            } else {
                rvCommentItem.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rvCommentItem, View.GONE);
            }


            // 0没有赞 1 已赞
            if (comment.praisestatus == 0) {
                // praisestatus 0 shows the dislike glyph in grey #999999; any other value shows
                // the like glyph in orange #ff5000.
                ivLike.setText(R.string.iconfont_dislike);
                ivLike.setTextColor(Color.parseColor("#999999"));
            } else {
                ivLike.setText(R.string.iconfont_like);
                ivLike.setTextColor(Color.parseColor("#ff5000"));
            }

            ivUserAvatar.setNormal(comment.headimgurl, comment.gifthatsurl, comment.isMember());
            tvUsername.setText(comment.username);
            // createtime must be a numeric string that parses as a long; parseLong throws
            // NumberFormatException on anything else, null included.
            tvUpdateTime.setText(DateTimeUtil.getCommonItemTime(Long.parseLong(comment.createtime)));
            // praisecount is held as a string and shown unchanged; praseControl increments it
            // after a successful like.
            tvLikedCount.setText(comment.praisecount);

            // 绑定数据到点赞视图上
            ivLike.setTag(R.id.ks_comment_data, comment);
            // innerItemListener and the avatar click read the comment back from these tags.
            ivLike.setTag(R.id.ks_comment_view, ivLike);
            ivUserAvatar.setTag(R.id.ks_comment_data, comment);

            // 评论点赞
            helper.addOnClickListener(R.id.iv_item_comment_like);
            // 点击评论内容
            helper.addOnClickListener(R.id.tv_item_comment_content);
            helper.addOnClickListener(R.id.iv_item_goto_comment);


            // The avatar click reads the comment from the tag rather than the captured variable,
            // so a recycled avatar opens the picture of the comment bound last.
            ivUserAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                @Override
                public void onAvatarClick() {
                    Comment comment = (Comment) ivUserAvatar.getTag(R.id.ks_comment_data);
                    if (comment == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(comment.headimgurl)) {
                        LookPictureActivity.startActivity(getContext(), comment.headimgurl);
                    }
                }
            });
            // 置顶或精选标记
            ImageView iv_item_comment_flag = helper.getView(R.id.iv_item_comment_flag);
            // A top-pinned comment shows only the top tag, even when it is also marked boutique.
            if (comment.istop == 1) {
                iv_item_comment_flag.setVisibility(View.VISIBLE);
                iv_item_comment_flag.setImageResource(R.drawable.ic_comment_top_tag);
            } else {
                if (comment.isboutique == 1) {
                    iv_item_comment_flag.setVisibility(View.VISIBLE);
                    iv_item_comment_flag.setImageResource(R.drawable.ic_comment_good_tag);
                } else {
                    iv_item_comment_flag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 根据语音时长，设置语音布局的宽度
     *
     * @param commentSound 语音留言数据
     * @param itemView     语音布局视图
     */
    private void setVoiceLayoutWidth(Comment commentSound, View itemView) {
        ViewGroup.LayoutParams origin = itemView.getLayoutParams();
        // 单个单位的基础长度
        final int baseWidth = 66;
        // 单个单位的递增长度
        final int appendWidth = 2;
        // 最大单位数量
        final int maxPhase = 60;

        // Width grows 2dp per second up to 60 seconds; longer clips are capped at the maximum.
        // Example: 10 seconds gives 66 + 20 = 86dp, 60 seconds and longer give 186dp.
        if (commentSound.duration <= maxPhase) {
            origin.width = ScreenUtil.dp2px(baseWidth + commentSound.duration * appendWidth);
        } else {
            origin.width = ScreenUtil.dp2px(baseWidth + maxPhase * appendWidth);
        }
        // Setting the layout params again is what makes the new width take effect.
        itemView.setLayoutParams(origin);
    }

    /**
     * 判断是否可以请求
     */
    private boolean isCanRequestWithJump() {
        //判断登录
        if (!LoginController.isLogined()) {
            // Logged-out callers get phone login (argument 1) and false; otherwise the result is
            // simply whether the network is available.
            KsRouterHelper.loginByPhone(1);
            return false;
        }
        // 判断网络
        return !(!CommonBaseUtils.isNetworkAvailable());
    }

    /**
     * 处理留言的点赞
     *
     * @param tag 留言对象
     */
    private void praseControl(Comment tag, View praiseLayoutView, TextView view) {
        // Likes a comment once. Clicks on the icon are turned off while the request runs, and an
        // already liked comment only gets a toast. Otherwise the icon turns orange, the scale
        // animation plays, and the request is sent when the animation ends.
        if (!isCanRequestWithJump()) {
            return;
        }
        if (tag == null) {
            return;
        }
        // 设置赞的布局不可点击，防止重复点击
        praiseLayoutView.setClickable(false);

        // 如果已经点赞了
        if (tag.praisestatus == 1) {
            ToastUtil.showMessage("你已赞过");
            praiseLayoutView.setClickable(true);
            return;
        }

        // 设置赞的字体为红色
        view.setTextColor(Color.parseColor("#ff5000"));
        //播放动画，网络请求
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.priase_scale_trans);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            @SuppressLint("CheckResult")
            public void onAnimationEnd(Animation animation) {
                // The network is checked again, without a tip, after the animation. Without a
                // connection the icon goes back to grey and clicks are turned on again.
                if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                    praiseLayoutView.setClickable(true);
                    view.setTextColor(Color.parseColor("#999999"));
                    return;
                }
                checkService();
                // The request identifies the comment by storycommentid together with its ksay
                // value.
                Observable<PublicUseBean> mObservable = mKaiShuService.commentPraise(tag.storycommentid, tag.ksay);
                mObservable.compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe((Consumer<PublicUseBean>) publicUseBean -> {
                            // Clicks are turned on again whatever the result.
                            praiseLayoutView.setClickable(true);
                            if (publicUseBean != null) {
                                ToastUtil.showMessage("点赞成功");
                                tag.praisestatus = 1;
                                if (!TextUtils.isEmpty(tag.praisecount)) {
                                    // An empty count is left as it is; otherwise "9" becomes "10".
                                    // A non-numeric count makes parseInt throw.
                                    tag.praisecount = "" + (Integer.parseInt(tag.praisecount) + 1);
                                }
                                // The whole list is rebound, which redraws this row with the like
                                // glyph and the new count.
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showMessage("点赞失败");
                            }
                        }, throwable -> {
                            praiseLayoutView.setClickable(true);
                            ToastUtil.showMessage("点赞失败");
                            view.setTextColor(Color.parseColor("#999999"));
                        });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Created on first use by checkService and then shared by the like, unlike and comment praise
     * requests.
     */
    private KaishuService mKaiShuService;

    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }


    /**
     * Sends a thumbs-up message to the comment's author, skipping a null comment, a logged-out
     * user and the user's own comment. The message carries the comment id, text and type with
     * content type 2. Both result and error are ignored, and a separate service instance is used.
     */
    @SuppressLint("CheckResult")
    private void sendAppMsg(Comment tag) {
        if (tag == null) {
            return;
        }
        if (!LoginController.isLogined()) {
            return;
        }
        if (LoginController.getMasterUserId().equals(tag.userid)) {
            return;
        }
        SendMsgData sms = new SendMsgData();
        sms.receiverid = tag.userid;
        sms.contentid = tag.storycommentid;
        sms.msgbody = tag.comment;
        sms.commentType = tag.type;
        sms.contenttype = 2;
        KaishuService mHomeService = new KaishuServiceImpl();
        mHomeService.sendThumbsupMsg(sms)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(gsonModelPublicUse -> {

                }, throwable -> {

                });
    }

    /**
     * Covers are forced to a square aspect ratio of 1 before the shared card binder fills the
     * views.
     */
    private void initHorizontalItemUI(BaseViewHolder helper, SpecialShowItem item) {
        if (item == null) {
            return;
        }

        SimpleDraweeView view = helper.getView(R.id.iv_item_special_horizontal_icon);
        view.setAspectRatio(1);
        TextView count = helper.getView(R.id.tv_item_special_horizontal_play_count);
        ImageView tag = helper.getView(R.id.iv_item_special_horizontal_vip_tag);
        TextView title = helper.getView(R.id.tv_item_special_horizontal_title);
        TextView content = helper.getView(R.id.tv_item_special_horizontal_desc);
        TextView album_count = helper.getView(R.id.tv_item_special_horizontal_album_count);
        setHorizontalItemUI(view, title, content, item.listenItem, album_count, helper, count, tag);
    }


    /**
     * Fills a grid card from either an album or a story, chosen by the content type. The bean goes
     * onto the row view tag for innerItemListener. The corner badge comes from the album's product
     * or from the story itself.
     */
    private void setHorizontalItemUI(SimpleDraweeView view,
                                     final TextView title,
                                     final TextView content,
                                     final SpecialDetailsLayout.ContentlistBean data,
                                     final TextView album_count,
                                     BaseViewHolder helper,
                                     TextView count,
                                     ImageView tag) {
        // 如果不存在数据，直接返回
        if (data == null) {
            return;
        }

        int playCount = 0;
        String feetype = "";
        CommonProductsBean product = null;

        // 判断数据类型，判断是Story还是Album
        boolean isAlbum = "ablum".equals(data.getContenttype());
        // Any content type other than "ablum", null included, is bound as a story.
        if (isAlbum) {
            // 显示item集数
            album_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(album_count, View.VISIBLE);
            // 获取专辑数据
            AblumBean ablum = data.getAblum();
            if (ablum != null) {
                try {
                    // A play count that is not a number is logged, and the card shows 0.
                    playCount = Integer.parseInt(ablum.getPlaycount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                feetype = ablum.getFeetype();
                // The album's fee type and product are kept for the badge drawn after both
                // branches. The episode text below renders 12 stories as "12个".
                product = ablum.getProduct();
                // 设置Album数据
                helper.itemView.setTag(ablum);
                // 设置集数
                album_count.setText(String.format("%s个", String.valueOf(ablum.getStorycount())));
                // 设置封面
                ImagesUtils.bindFresco(view, ablum.getIconurl());
                // 设置标题
                title.setText(ablum.getAblumname());
                // 设置副标题
                if (TextUtils.isEmpty(ablum.getSubhead())) {
                    content.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(content, View.GONE);

                } else {
                    content.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(content, View.VISIBLE);
                    content.setText(ablum.getSubhead());
                }

            }
        } else {
            album_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(album_count, View.GONE);
            // 获取故事数据
            StoryBean story = data.getStory();
            if (story != null) {
                helper.itemView.setTag(story);
                playCount = story.getPlaycount();
                ImagesUtils.bindFresco(view, story.getCoverurl());
                title.setText(story.getStoryname());

                if (TextUtils.isEmpty(story.getSubhead())) {
                    content.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(content, View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(content, View.VISIBLE);
                    content.setText(story.getSubhead());
                }
                story.setMemberFlagImageView(tag, story.getRightTopTagImgResId());
            }
        }

        // Shown for both kinds, and 0 when no bean was bound.
        count.setText(CommonUtils.playcountExchange(playCount));

        // 专辑的会员/付费标签
        if (product != null) {
            // Only albums set product; stories get their badge from setMemberFlagImageView in the
            // story branch.
            product.setMemberFlagImageView(feetype, tag, product.getRightTopTagIcon());
        }
    }

    /**
     * Binds a ranking row for an album or a story. issort 0 shows a right arrow for albums or a
     * download control for stories; any other value shows a medal or rank number. The views found
     * here are also stored in the adapter's public fields.
     */
    private void buildUI(BaseViewHolder helper, SpecialShowItem item) {
        // 缩略图
        seed_icon = helper.getView(R.id.seed_icon);
        // 名称
        storyName = helper.getView(R.id.seed_name);
        // 副标题
        seed_name_sub = helper.getView(R.id.seed_name_sub);
        // 显示时间图标
        view_show_time_icon = helper.getView(R.id.view_show_time_icon);
        // 显示时长
        tv_show_time = helper.getView(R.id.tv_show_time);
        // 显示热度容器
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        // 热度图标
        view_show_count_icon = helper.getView(R.id.view_show_count_icon);
        // 热度值
        tv_show_count = helper.getView(R.id.tv_show_count);
        // 排行名次显示（1,2,3）
        tv_ranking_num = helper.getView(R.id.tv_ranking_num);
        // 排行名次容器（全局）
        rl_ranking_container = helper.getView(R.id.rl_ranking_container);
        // 索引图标显示状态
        iv_state = helper.getView(R.id.iv_state);
        updateDescTv = helper.getView(R.id.tv_shoulu);
        // iv_state is registered as a child click on every ranking row; story rows in download
        // mode then replace its listener with their own.
        helper.addOnClickListener(R.id.iv_state);

         rlShowTime = helper.getView(R.id.relativeLayout_show_time);
         rlCommentCount = helper.getView(R.id.relativeLayout_comment_count);
         tvStoryCount = helper.getView(R.id.tv_story_count);
        TextView commentCount = helper.getView(R.id.tv_item_special_ranking_comment_count);
        //专辑特殊标签
        ImageView tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);

        // 获取排行类型数据，如果数据不存在，不绑定数据
        if (item == null || item.listenItem == null || item.listenItem.getContenttype() == null) {
            // Returning here leaves the views with what the recycled holder showed before.
            return;
        }

        // 排行类型数据从SpecialDetailsLayout中获取，根据ContentType判断属于哪条数据（Story or Album）
        if ("ablum".equals(item.listenItem.getContenttype())) {
            // 设置当前数据是Album的，获取Album数据
            AblumBean ablum = item.listenItem.getAblum();
            if (ablum != null) {
                String lastupdatedesc = ablum.getLastupdatedesc();
                if (TextUtils.isEmpty(lastupdatedesc)) {
                    updateDescTv.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(updateDescTv, View.GONE);
                } else {
                    updateDescTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(updateDescTv, View.VISIBLE);
                    updateDescTv.setText(lastupdatedesc);
                    updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                }

                // 设置helper数据
                helper.itemView.setTag(ablum);
                // The album goes onto the row tag so that a row tap opens it through
                // innerItemListener.
                helper.getConvertView().setTag(ablum);

                // 显示状态按钮
                iv_state.setVisibility(View.VISIBLE);
                // The album's state icon is display only; clicks are turned off after the child
                // click registration above.
                iv_state.setClickable(false);
                // an album's icon is an arrow, not the download: its word 下载 is hidden
                helper.getView(R.id.tv_state_word).setVisibility(View.GONE);
                // 下载进度
                View progless = helper.getView(R.id.progress);
                progless.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progless, View.GONE);
                // 隐藏排行名次
                tv_ranking_num.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_ranking_num, View.GONE);
                // 隐藏排行容器
                rl_ranking_container.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rl_ranking_container,View.GONE);
                // issort 0 shows the arrow; any other value swaps the icon for the rank badge.
                if (item.issort == 0) {
                    iv_state.setImageResource(R.drawable.special_right_arrow );
                } else {
                    iv_state.setVisibility(View.GONE);
                    // 排行容器显示
                    rl_ranking_container.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_ranking_container,View.VISIBLE);
                    tv_ranking_num.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_ranking_num,View.VISIBLE);
                    // rankingNum is zero-based. 0, 1 and 2 use the first, second and third medal
                    // images with no text. From 3 on, the badge is transparent and shows
                    // rankingNum + 1, so 3 shows "4".
                    switch (item.rankingNum) {
                        case 0:
                            //1
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                            tv_ranking_num.setText("");
                            break;
                        case 1:
                            //2
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                            tv_ranking_num.setText("");
                            break;
                        case 2:
                            //3
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                            tv_ranking_num.setText("");
                            break;
                        default:
                            tv_ranking_num.setBackgroundResource(R.color.transparent);
                            tv_ranking_num.setText(String.valueOf(item.rankingNum + 1));
                            break;
                    }
                }

                // 显示缩略图
                if (ablum.getIconurl() != null) {
                    ImagesUtils.bindFresco(seed_icon, ablum.getIconurl());
                }
                // 显示名称
                if (ablum.getAblumname() != null) {
                    storyName.setText(ablum.getAblumname());
                }
                // 副标题
                if (ablum.getSubhead() != null) {
                    seed_name_sub.setText(ablum.getSubhead());
                } else {
                    // An empty string is set so a recycled row does not keep the previous
                    // subtitle. The cover and name, by contrast, are set only when non-null.
                    seed_name_sub.setText("");
                }
                // 图标为专辑类型显示图标
                view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time2);

                // A count of 8 gives "共8个故事"; a count of 0 or less hides the text.
                if(ablum.getStorycount() > 0){
                    tvStoryCount.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvStoryCount,View.VISIBLE);
                    tvStoryCount.setText(String.format("共%d个故事", ablum.getStorycount()));
                }else{
                    tvStoryCount.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvStoryCount,View.GONE);
                }

                // 专辑不显示热度、时长和评论数容器
                relativeLayout_show_count.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count,View.GONE);

                rlShowTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rlShowTime,View.GONE);
                rlCommentCount.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rlCommentCount,View.GONE);

                CommonProductsBean commonProductsBean = ablum.getProduct();
                String albumFeetype = ablum.getFeetype();
                if (commonProductsBean != null) {
                    // The left-top badge is drawn from the product with the album's fee type;
                    // without a product the badge is hidden.
                    commonProductsBean.setMemberFlagImageView(albumFeetype, tv_ablum_flag, commonProductsBean.getLeftTopTagIcon());
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                }
            }
        } else if ("story".equals(item.listenItem.getContenttype())) {
            // The story count and update text are hidden and the duration container shown before
            // the null check, so these apply even when the story is missing.
            tvStoryCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvStoryCount,View.GONE);
            updateDescTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(updateDescTv,View.GONE);
            rlShowTime.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlShowTime,View.VISIBLE);


            StoryBean story = item.listenItem.getStory();
            if (story != null) {
                //图标为故事类型显示图标
                view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time);
                story.setMemberFlagImageView(tv_ablum_flag, story.getLeftTopTagImgResId());

                helper.getConvertView().setTag(story);
                // The holder is registered under the story's id-type key, replacing any earlier
                // holder for that key. ylcDownloadState below draws the download state for the
                // same key.
                mViewHolderArray.put(story.getIdTypeKey(), helper);

                // 设置helper数据
                helper.itemView.setTag(story);

                // 判断索引按钮显示和进度条显示
                if (item.issort == 0) {
                    // Download mode: the state icon and its word are shown, and the ranking badge
                    // is hidden.
                    iv_state.setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_state_word).setVisibility(View.VISIBLE);

                    // 排行容器不显示
                    rl_ranking_container.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_ranking_container,View.GONE);

                    // 下载按钮
                    iv_state.setTag(story);
                    View progress = helper.getView(R.id.progress);
                    progress.setTag(story);
                    ylcDownloadState(helper, story.getIdTypeKey());

                    // 下载按钮点击事件
                    iv_state.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        // The tap reads the story from the tag, not from the captured variable. A
                        // logged-out user goes to phone login (argument 2); otherwise the download
                        // is logged and queued with the inherited listener.
                        StoryBean mTag = (StoryBean) v.getTag();
                        if (LoginController.isLogined()) {
                            if (mTag != null) {
                                //下载故事曝光
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("content_id", mTag.getStoryid());
                                jsonObject.put("content_type", "story");
                                if (specialDetailsData != null && specialDetailsData != null && specialDetailsData.getId() > 0 && specialDetailsData.getName() != null) {
                                    jsonObject.put("them_id", specialDetailsData.getId());
                                    jsonObject.put("them_name", specialDetailsData.getName());
                                }
                                AnalysisBehaviorPointRecoder.theme_detail_download_click(jsonObject.toString());
                            }
                            addDownloadTask(mTag, myFileDownloadListener);
                        } else {
                            KsRouterHelper.loginByPhone(2);
                        }
                    });
                    
                    // For fee type "01" stories that still need buying, the download controls
                    // become INVISIBLE, which keeps their space, and iv_state stops taking clicks.
                    // This has to follow setOnClickListener, because that call makes the view
                    // clickable again.
                    if ("01".equals(story.getFeetype())) {
                    if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                        // 需要购买时隐藏下载按钮和进度条
                        iv_state.setVisibility(View.INVISIBLE);
                        helper.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
                        View state_view = helper.getView(R.id.progress);
                        state_view.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(state_view,View.INVISIBLE);
                        iv_state.setClickable(false);
                    }
                    }

                } else {
                    // 排行类型，显示排序标签，不显示下载按钮或进度条
                    iv_state.setClickable(false);
                    iv_state.setVisibility(View.GONE);
                    helper.getView(R.id.tv_state_word).setVisibility(View.GONE);
                    View state_view = helper.getView(R.id.progress);
                    state_view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(state_view,View.GONE);
                    // 显示排行标签容器
                    rl_ranking_container.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_ranking_container,View.VISIBLE);
                    tv_ranking_num.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_ranking_num,View.VISIBLE);
                    // 设置排行标签
                    switch (item.rankingNum) {
                        case 0:
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                            tv_ranking_num.setText("");
                            break;
                        case 1:
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                            tv_ranking_num.setText("");
                            break;
                        case 2:
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                            tv_ranking_num.setText("");
                            break;
                        default:
                            tv_ranking_num.setBackgroundResource(R.color.transparent);
                            tv_ranking_num.setText(String.valueOf(item.rankingNum + 1));
                            break;
                    }

                }

                // 显示缩略图
                if (story.getCoverurl() != null) {
                    ImagesUtils.bindFresco(seed_icon, story.getCoverurl());
                }
                // 显示故事名称
                if (story.getStoryname() != null) {
                    storyName.setText(story.getStoryname());
                }
                // 显示副标题
                if (story.getSubhead() != null) {
                    seed_name_sub.setText(story.getSubhead());
                } else {
                    seed_name_sub.setText("");
                }

                // 显示故事时长
                if (story.getDuration() > 0) {
                    // A duration of 0 or less leaves the previous text in place.
                    tv_show_time.setText(DateTimeUtil.getDuration(story.getDuration()));
                }

                //显示评论数
                rlCommentCount.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rlCommentCount,View.VISIBLE);
                // The container is always shown for stories and tagged with the story for the
                // relativeLayout_comment_count branch of innerItemListener.
                helper.addOnClickListener(R.id.relativeLayout_comment_count);
                rlCommentCount.setTag(story);

                // 播放量大于0时显示热度值
                if (story.getPlaycount() > 0) {
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(relativeLayout_show_count,View.VISIBLE);
                    tv_show_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(relativeLayout_show_count,View.GONE);
                }
                // The comment count uses the same formatter as play counts.
                commentCount.setText(CommonUtils.playcountExchange(story.getCommentcount()));
            }
        }
    }

    /**
     * Read by the comment-count header when it binds; setting it does not cause a redraw.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    /**
     * Toggles voice-comment playback for the tapped row. Nothing happens without network or
     * without a stored comment. It also does nothing for a comment that is not type 2 or whose
     * comment field, the value handed to the player, is empty.
     */
    private void playSound(View sountLayout) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        Comment commentSound = (Comment) sountLayout.getTag(R.id.ks_voice_data);
        ImageView voiceAnimaIv = (ImageView) sountLayout.getTag(R.id.ks_voice_view);
        if (commentSound != null) {
            if (commentSound.type != 2 || TextUtils.isEmpty(commentSound.comment)) {
                return;
            }

            // 语音正在播放中
            if (ShortVoicePlayManager.isPlaying) {
                // While a clip plays, the tap stops it and resets this row's icon to the still
                // frame. The tapped clip then starts only if its comment differs from
                // playingComment.
                commentSound.bvoiceing = false;
                ShortVoicePlayManager.stopPlayVoice();
                if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                    if (frameAnimation != null) {
                        frameAnimation.stop();
                        voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                    }
                }
                // 判断点击的语音是否当前播放的语音，如果是暂停，不是则播放点击的语音
                if (!TextUtils.equals(commentSound.comment, playingComment)) {
                    playVoiceComment(commentSound, voiceAnimaIv);
                }
            } else {
                // When nothing is playing, the comment is marked as playing, the icon's frame
                // animation starts, and the clip plays.
                commentSound.bvoiceing = true;
                voiceAnimaIv.setImageResource(R.drawable.comment_voice_play_icons);
                // The cast requires comment_voice_play_icons to be an AnimationDrawable.
                AnimationDrawable frameAnimation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                frameAnimation.start();
                playVoiceComment(commentSound, voiceAnimaIv);
            }
        }
    }

    /**
     * Comment field of the clip that last finished. It is assigned only in the completion
     * callback, not when playback starts.
     */
    public String playingComment;
    /**
     * Does nothing if either argument is null. Otherwise it plays the clip, and on completion it
     * stops the icon animation and shows the still frame. It then records playingComment, clears
     * the manager's playing path, marks the comment as not playing and rebinds the whole list.
     */
    private void playVoiceComment(final Comment storyBean, final ImageView voiceAnimaIv) {
        if (storyBean != null && voiceAnimaIv != null) {
            ShortVoicePlayManager.playVoice(storyBean.comment, new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (voiceAnimaIv.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) voiceAnimaIv.getDrawable();
                        if (frameAnimation != null) {
                            frameAnimation.stop();
                            voiceAnimaIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                    playingComment = storyBean.comment;
                    ShortVoicePlayManager.mPlayingVoicePath = "";
                    storyBean.bvoiceing = false;
                    notifyDataSetChanged();
                }
            });
        }
    }



    /**
     * Returns the inherited mContext.
     */
    @Override
    public Context getContext() {
        return mContext;
    }
}
