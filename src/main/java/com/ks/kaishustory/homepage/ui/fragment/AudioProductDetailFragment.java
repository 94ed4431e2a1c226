/*
 * Runs the detail screen for a purchasable story album: it reads launch arguments, builds a header
 * and two child fragments, and keeps the bottom purchase bar in step with the product's purchase
 * and membership state. The presenter answers through updateHeaderInfo, initppRecycleView,
 * onGetHasPreMemeberInfo and onGetUserWindow, which fill shared fields such as
 * mNetCurrentPlayingData, mNeedShowPackPerStyle, haseCardPackage and mPreBuyInfoString.
 * refreshBottomLayout, the buy handlers and the membership dialog read those fields later.
 * Event-bus subscribers handle payments, free-story taps and purchase-window closes by marking
 * mProductData bought and refreshing the story list and bottom bar. The fragment registers as a
 * playback callback in initFragments and unregisters in onDestroy, passing status changes to both
 * child fragments.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.ShowEdenEntrance;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.event.ExpanCanCloseEvent;
import com.ks.kaishustory.event.LeftStoryLayoutEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.ShowAllPlayGuideViewEvent;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.adapter.SubAblumContainer;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.homepage.widgets.StoryHeaderContainer;
import com.ks.kaishustory.homepage.widgets.guideview.GuideViewFragment;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayWindowCallBack;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.share.CommonShareComponentUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.ProductIntroduceLayout;
import com.calvetix.app.libmedia.audio.Callback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌剧的详情
 */
public class AudioProductDetailFragment extends BaseProductDetailFragment implements Callback {
    /**
     * Set by both payment subscribers; onResume then skips its list refresh once, because those
     * handlers already refreshed the list, and clears the flag.
     */
    private boolean isAccountPaid;
    /**
     * Read from the arguments and passed unchanged to SubAblumContainer.
     */
    private boolean isFromBuyedOrder = false;//是否来自 已购记录
    /**
     * The story to mark as playing: the server's current story, or a locally remembered one for
     * this product; passed to the list fragment's onRefresh and checked by canPickHeader.
     */
    private StoryBean mNetCurrentPlayingData;

    /**
     * Description tab; initFragments adds it to mFragments before the story list, and it receives
     * playback changes and free-story scrolling requests.
     */
    private NewDetailLeftFragment mContentDescFragment;
    /**
     * Story list tab; the code selects pager page 1 whenever it wants this list shown, and most
     * refresh and play requests are routed through it.
     */
    private VipDetailMiddleStorysFragment mVipListFragment;
    private boolean mCanPickHeader;
    /**
     * Defaults to 0 when absent; forwarded to the list fragment's arguments so it can locate a
     * searched story.
     */
    private int searchToStoryid;
    private GuideViewFragment mGuideViewFragment;

    /**
     * Created once, on the first initHeaderContentView call, and added to the header background;
     * later shows the play count and cover picture.
     */
    private StoryHeaderContainer mHeaderContainer;
    /**
     * Created lazily when album data first arrives, so a product without sub-albums never adds it
     * to the header.
     */
    private SubAblumContainer mSubContainer;
    /**
     * Static, so it is shared by every instance of this fragment: updateHeaderInfo sets it and
     * onEventCloseTop clears it.
     */
    private static boolean isListenClickAndUnRefreshType;
    /**
     * Makes the "open_vip_label" popup analytics fire at most once per created view; initView
     * resets it.
     */
    private boolean hasRecorder;
    /**
     * Computed by showShareIcon: true only for a product with packPer 1 that is not bought while
     * the user has no membership. It changes the bottom bar and is passed to every list refresh.
     */
    private boolean mNeedShowPackPerStyle;
    /**
     * When true at the moment the delayed member toast fires, the toast is not shown.
     */
    private boolean hasshowGuideGialog;
    private boolean isNeedToMiddle;
    /**
     * Filled from the pre-buy info reply; when true, buy actions open the member package dialog
     * instead of the membership page.
     */
    private boolean haseCardPackage;
    /**
     * Server-supplied button text; when non-empty it replaces the computed label of the membership
     * dialog button. Empty text keeps the earlier value.
     */
    private String mPreBuyInfoString = "";
    /**
     * Created with the no-argument constructor, so it posts onto the looper of the thread that
     * builds the fragment; it is used for the delayed toast and the delayed package dialogs.
     */
    private final Handler handler = new Handler();

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    /**
     * getInt and getBoolean return 0 and false when a key is missing. isFromWeiKe is decided here,
     * before the views exist, so initHeaderContentView can build the matching introduce layout.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        if (getArguments() != null) {
            searchToStoryid = getArguments().getInt("searchToStoryid");
            isFromBuyedOrder = getArguments().getBoolean("key_is_from_buyed_order");
            isNeedToMiddle = getArguments().getBoolean("isNeedToMid");
        }
        if (mProductData == null) {
            return;
        }
        //如果是微课类型的
        if (mProductData.getContenttype() == 4 || mProductData.getContenttype() == 7) {
            isFromWeiKe = true;
            AnalysisBehaviorPointRecoder.mama_detail_show(mProductData.getProductid(), mProductData.isAlreadybuyed(), mSourceCode, isAvailbaleMemberForProduct());
        } else {
            isFromWeiKe = false;
            AnalysisBehaviorPointRecoder.vip_story_show(mProductData.getProductid(), mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        }
    }

    /**
     * Resetting hasRecorder here lets the bottom-bar analytics fire again for a newly created
     * view.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        setContentHeight();
        hasRecorder = false;
    }


    /**
     * The header background and the info layout's top margin use the same 210dp value, so the info
     * content starts exactly where the header background ends.
     */
    private void setContentHeight() {
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) mHeaderBgContainer
                .getLayoutParams();
        int phoneScreenHeight = ScreenUtil.dp2px(210);
        if (bgParams != null) {
            bgParams.height = phoneScreenHeight;
        }

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mHeaderLinearLayout
                .getLayoutParams();
        // The margin is applied only when the params exist and the height is positive; both params
        // objects are changed in place.
        if (params1 != null && phoneScreenHeight > 0) {
            params1.topMargin = phoneScreenHeight;
        }
    }

    /**
     * Registers this fragment for playback callbacks; onDestroy removes it. The null checks stop a
     * second call from adding duplicate fragments to mFragments.
     */
    @Override
    protected void initFragments() {
        super.initFragments();
        MusicServiceUtil.addPlayingCallback(this);
        if (mContentDescFragment == null) {
            Bundle mBundle = new Bundle();
            // The description fragment receives the product id as a string and a fixed
            // product_type of 0.
            mBundle.putString("good_p_id", String.valueOf(mProductId));
            mContentDescFragment = new NewDetailLeftFragment();
            mBundle.putInt("product_type", 0);
            mContentDescFragment.setArguments(mBundle);
            mFragments.add(mContentDescFragment);
        }
        if (mVipListFragment == null) {
            mVipListFragment = new VipDetailMiddleStorysFragment();
            Bundle bundle = new Bundle();
            // The list fragment receives the whole product parcel, the source code and the
            // searched story id, so these must be set before this call.
            bundle.putParcelable("detail_data", mProductData);
            bundle.putString("source_code", this.mSourceCode);
            bundle.putInt("searchToStoryid", searchToStoryid);
            mVipListFragment.setArguments(bundle);
            mFragments.add(mVipListFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        freshPlayingIcon();
        refreshBottomLayout();
        // The list is soft-refreshed (first argument false) only when it is the visible page and
        // no payment handler ran since the last resume.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            if (mVipListFragment != null) {
                if (!isAccountPaid) {
                    mVipListFragment.onRefresh(false, null, mNeedShowPackPerStyle);
                }
            }
        }
        // Clearing here limits the skip to the first resume after a payment.
        isAccountPaid = false;
        queryVipCenterShowPrice();
    }

    /**
     * 获取类似于vip页面一样的优惠价格
     */
    private void queryVipCenterShowPrice() {
        // The presenter replies through showActivityPrice.
        mPresenter.queryVipCenterShowPrice(this);
    }

    @Override
    public void showActivityPrice(int mActivityPrice) {//月卡活动价
        // Stored for later: the buy-button text and the membership dialog format this value into
        // their price label.
        this.mActivityPrice = mActivityPrice;
    }


    @Override
    protected void initHeaderContentView() {
        // The cast and gift icons start hidden; each parent wrapper is given the icon's visibility
        // so both appear and disappear together.
        mIvCastScreen.setVisibility(View.GONE);
        // Its wrapper holds its word, which shows and hides with it.
        ((View) mIvCastScreen.getParent()).setVisibility(mIvCastScreen.getVisibility());
        // The gift icon stays hidden until a payment handler decides whether gifting is allowed.
        mIvTopGift.setVisibility(View.GONE);
        ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
        mTvTitle.setText(getTitleName());
        mIvLikeListen.setOnClickListener(this);
        mIvTopGift.setOnClickListener(this);
        mLayoutBuyState.setOnClickListener(this);
        mLlPriceLayout.setOnClickListener(this);
        mListendLayout.setOnClickListener(this);

        // The null checks make this method safe to call again without stacking a second header or
        // introduce layout.
        if (mHeaderContainer == null) {
            mHeaderContainer = new StoryHeaderContainer(mContext);
            mHeaderBgContainer.addView(mHeaderContainer);
        }

        if (mIntroduceLayout == null) {
            // The introduce layout is built in mode 2 for weike products and mode 0 otherwise;
            // only the weike mode gets like and gift listeners.
            mIntroduceLayout = new ProductIntroduceLayout(mContext, isFromWeiKe ? 2 : 0);
            LinearLayout.LayoutParams kinBiaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            kinBiaParams.setMargins(0, 0, 0, ScreenUtil.dp2px(1));
            mIntroduceLayout.setLayoutParams(kinBiaParams);
            mIntroduceLayout.setListenLikeClickListener(this);
            if (isFromWeiKe) {
                mIntroduceLayout.setLikeClickListener(this).setGiftClickListener(this);
            }
            mHeaderLinearLayout.addView(mIntroduceLayout);
        }

        // Tab selection only moves the pager; unselect and reselect are ignored.
        mTableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                //在tab重新选中时回调
            }
        });
    }


    @Override
    protected void updateHeaderInfo(NewProductDetailBean newProductDetailBean, CommonProductsBean detailInfo) {

        int contenttype = detailInfo.getContenttype();
        // Recomputed from the server's contenttype; the description fragment relies on
        // initFragments having created it before this runs.
        isFromWeiKe = contenttype == 4 || contenttype == 7;
        //微课类型的是可点赞的
        mContentDescFragment.isFromWeiKe(isFromWeiKe);
        if (isFromWeiKe) {
            mIvLikeListen.setVisibility(View.GONE);
            ((View) mIvLikeListen.getParent()).setVisibility(mIvLikeListen.getVisibility());
        }

        mTvTitle.setText(getTitleName());

        // For a product that is not for sale and not bought, the price views are hidden and the
        // buy-state area fills the row, labelled by whether the product has a parent (parentId 0
        // or not).
        if (detailInfo.getSellway() != 1 && !detailInfo.isAlreadybuyed()) {//非售卖状态
            mBottomeLayout.setVisibility(View.VISIBLE);
            mIvBtnLeftIcon.setVisibility(View.GONE);
            mTvMemberhuaPrice.setVisibility(View.GONE);
            setMatchParent();
            mBuyStateTv.setText(detailInfo.getParentId() == 0 ? "非售卖" : "非单独售卖");
            mPriceTv.setVisibility(View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
        }

        FragmentActivity activity = this.getActivity();
        VipProductDetailActivity_N vipProductDetailActivity_n = null;
        // instanceof is false for null, so the host's bottom bar is switched only when the host is
        // that detail activity.
        if (activity != null && activity instanceof VipProductDetailActivity_N) {
            vipProductDetailActivity_n = (VipProductDetailActivity_N) activity;
        }
        // A viewable product gives the pager a 50dp bottom margin and turns the host's bottom bar
        // on; otherwise the host bar is turned off.
        if (mProductData != null && mProductData.isAvailableViewProduct()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            if (params != null) {
                params.setMargins(0, 0, 0, ScreenUtil.dp2px(50));
            }
            if (vipProductDetailActivity_n != null) {
                vipProductDetailActivity_n.switchBottomBar(true);
            }
        } else {
            if (vipProductDetailActivity_n != null) {
                vipProductDetailActivity_n.switchBottomBar(false);
            }
        }

        //设置播放数
        if (!TextUtils.isEmpty(detailInfo.getPlaycounttxt()) && mHeaderContainer != null) {
            // The server text is used as-is with a suffix; for example "12" becomes "12次播放".
            mHeaderContainer.setPlayCnt(String.format("%s次播放", detailInfo.getPlaycounttxt()));
        }
        //显示分享
        showShareIcon();
        // showShareIcon, just above, has already computed mNeedShowPackPerStyle for the list
        // refresh below. When the server reports no playing story, a remembered story is used, but
        // only if both its name is non-empty and its id is positive; otherwise the value stays
        // null.
        mNetCurrentPlayingData = newProductDetailBean.playing;
        if (mNetCurrentPlayingData == null) {
            String productPlayStoryName = "";
            int productPlayStoryId = 0;
            if (mProductData != null) {
                int productid = mProductData.getProductid();
                productPlayStoryName = VipPlayPostionUtils.getProductPlayStoryName(productid);
                productPlayStoryId = VipPlayPostionUtils.getProductPlayStoryId(productid);
            }
            if (!TextUtils.isEmpty(productPlayStoryName) && productPlayStoryId > 0) {
                mNetCurrentPlayingData = new StoryBean(productPlayStoryId, productPlayStoryName);
            }
        }

        // Scrolls the header away and selects page 1, the story list.
        scrollContainerToMiddle();
        mViewPager.setCurrentItem(1);

        showMemberToast();
        isListenClickAndUnRefreshType = true;

        //显示广告
        showAdvertising(newProductDetailBean.adlist);

        // Only the value 1 shows the answer entrance. The host activity's UFO view is shown
        // exactly when the entrance is hidden, and the cast assumes the host is a
        // KSAbstractActivityBottomBar.
        boolean icon_show = newProductDetailBean.answerEntrance == 1;
        mIvEdenEntrace.setVisibility(icon_show ? View.VISIBLE : View.GONE);
        ((View) mIvEdenEntrace.getParent()).setVisibility(mIvEdenEntrace.getVisibility());
        ((KSAbstractActivityBottomBar) getActivity()).showUFO(!icon_show);

        if (icon_show) {
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "to_answer", mSourceCode);
        }
        //显示头部
        if (mHeaderContainer != null) {
            // The header picture and then the list are drawn from the current product; the list
            // gets a full refresh (true) with the playing story so it can mark it.
            mHeaderContainer.showHeaderPic(mProductData);
        }
        //显示专辑列表
        mVipListFragment.onRefresh(true, mNetCurrentPlayingData, mNeedShowPackPerStyle);
    }


    /**
     * Width 0 with weight 1 lets a LinearLayout child take all leftover space in the row; the text
     * is centered for the single-label layout.
     */
    private void setMatchParent() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutBuyState.getLayoutParams();
        if (params != null) {
            params.width = 0;
            params.weight = 1;
        }
        mBuyStateTv.setGravity(Gravity.CENTER);
        mBuyStateTv.setLayoutParams(params);
    }

    /**
     * 是否可以显示头部的封面图
     */
    private boolean canPickHeader() {

        // Decides, in order: bought weike or video products show it; packPer 1 shows it; for
        // sellway 1, a bought product shows it, and an unbought one shows it only for a member
        // with label 1 or 4 while a story is playing; any other product needs to be bought and
        // have a playing story.
        if (mProductData == null) {
            return false;
        }
        if (mProductData.isAlreadybuyed() && (isFromWeiKe || isFromVideo)) {
            return true;
        }
        //卡券可以显示
        if (mProductData.packPer == 1) {
            return true;
        }
        if (mProductData.getSellway() == 1) {
            if (mProductData.isAlreadybuyed()) {
                return true;
            } else {
                if (MemberUtils.isMemberAvailable()
                        && (mProductData.getVipLabelType() == 1
                        || mProductData.getVipLabelType() == 4)
                        && mNetCurrentPlayingData != null) {//正在播放可以显示
                    return true;
                }
                return false;
            }
        } else {//非售卖
            if (mProductData.isAlreadybuyed() && mNetCurrentPlayingData != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Starts from the product's isShare flag, then hides sharing for the card-pack case. This is
     * also where mNeedShowPackPerStyle is set, so every caller refreshes both.
     */
    private void showShareIcon() {
        if (mProductData == null) {
            return;
        }
        boolean isShow = mProductData.isShare == 1;
        //如果有可用的卡券且没开通会员，则不显示分享
        this.mNeedShowPackPerStyle = false;
        // Example: packPer 1, not bought, no membership gives mNeedShowPackPerStyle true and hides
        // sharing even if isShare is 1.
        if (mProductData.packPer == 1 && !mProductData.isAlreadybuyed() && !MemberUtils.isMemberAvailable()) {
            this.mNeedShowPackPerStyle = true;
            isShow = false; // 隐藏分享
        }
        // When hidden, weike and video products use GONE, which frees the space; other products
        // use INVISIBLE, which keeps the toolbar layout in place.
        if (isShow) {
            mIvShare.setVisibility(View.VISIBLE);
            ((View) mIvShare.getParent()).setVisibility(mIvShare.getVisibility());
        } else {
            //微课 或者视频，则限制分享图标
            mIvShare.setVisibility(isFromWeiKe || isFromVideo ? View.GONE : View.INVISIBLE);
            ((View) mIvShare.getParent()).setVisibility(mIvShare.getVisibility());
        }
    }

    private void showMemberToast() {
        // The toast is only for members eligible for this product, on an unbought product with
        // label 1 or 4.
        if (!isAvailbaleMemberForProduct()
                || mProductData == null
                || !(mProductData.getVipLabelType() == 1
                || mProductData.getVipLabelType() == 4)
                || mProductData.isAlreadybuyed()) {
            return;
        }

        // Delayed 1500 ms; hasshowGuideGialog is checked when the delay ends, not when it is
        // posted.
        handler.postDelayed(() -> {
            if (!hasshowGuideGialog) {
                ToastUtil.showMemberToast("凯叔会员，尽享畅听");
            }
        }, 1500);
    }

    @Override
    public void initppRecycleView(WrapProduct mAblumData) {
        // Data without a list is ignored, so no sub-album container is created.
        if (mAblumData == null || mAblumData.list == null) {
            return;
        }

        if (mSubContainer == null) {
            mSubContainer = new SubAblumContainer(mContext);
            mHeaderLinearLayout.addView(mSubContainer);
        }

        // The builder chain must end with buildLayoutData, which lays out the rows using every
        // setting above; the header then scrolls to the container.
        mSubContainer.setAblumData(mAblumData).setProductData(mProductData)
                .setIsAvailableListenerStory(isAvailbaleMemberForProduct())
                .setIsFromBuyedOrder(isFromBuyedOrder)
                .setIsFromWeike(isFromWeiKe)
                .buildLayoutData();
        scrollContainerToSubAblumContainer(mSubContainer);
    }

    @Override
    public void setExcatllyProduct(CommonProductsBean parentProduct) {
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(parentProduct);
        }
    }

    @Override
    public void refreshLikeData() {
        if (mProductData == null) {
            return;
        }
        if (isFromWeiKe) {//检索收藏的列表里是否有当前这个故事专辑，如果有，返回true
            isCollections = FavorProductCacheUtil.containInFavorProductList(mProductData.getProductid());
            mIntroduceLayout.setLikeDrawable(getResources().getDrawable(
                    isCollections ? R.drawable.select_liked : R.drawable.select_unlike))
                    .setListenLikeText("喜欢").build();
        } else {
            // The want-to-listen status arrives asynchronously; showLike or showUnLike then
            // updates both the introduce layout and the title icon.
            WantToListenManager.getInstance().queryDesiredStatus(true, mProductData.getProductid(), new WantToListenManager.DesiredStatusListener() {
                @Override
                public void onDesiredStatus(boolean isDesired) {
                    isCollections = isDesired;
                    if (isCollections) {
                        showLike();
                    } else {
                        showUnLike();
                    }
                }
            });
        }
    }

    @Override
    public void toLikeSuccess() {
        isCollections = true;
        ToastUtil.showMessage("已添加到我喜欢的");
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(R.drawable.select_liked))
                .setListenLikeText("喜欢").build();
    }

    @Override
    public void toUnLikeSuccess() {
        isCollections = false;
        ToastUtil.showMessage("已取消喜欢");
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(R.drawable.select_unlike))
                .setListenLikeText("喜欢").build();
    }


    /**
     * Sets the flag and both the introduce layout's want-to-listen entry and the title icon to the
     * highlighted state; showUnLike below sets the normal state.
     */
    private void showLike() {
        isCollections = true;
        Resources resources = getResources();
        if (resources != null) {
            mIntroduceLayout.setListenLikeDrawable(resources.getDrawable(R.drawable.icon_details_hear_highlight))
                    .setListenLikeText("已想听").build();
            mIvLikeListen.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title_highlight));
        }
    }

    private void showUnLike() {
        isCollections = false;
        Resources resources = getResources();
        if (resources != null) {
            mIntroduceLayout.setListenLikeDrawable(resources.getDrawable(R.drawable.icon_details_hear_normal))
                    .setListenLikeText("想听").build();
            mIvLikeListen.setImageDrawable(resources.getDrawable(R.drawable.icon_systemablum_mydesired_title));
        }
    }

    @Override
    protected void refreshBottomLayout() {
        if (mProductData == null) {
            return;
        }

        //可查看的就不显示操作栏了
        boolean canBuyed = mProductData.isAvailableViewProduct();
        // Products that can already be viewed hide the bar; otherwise it is shown and the popup
        // analytics fires once per view.
        if (canBuyed) {
            mBottomeLayout.setVisibility(View.GONE);
        } else {
            if (!hasRecorder) {
                AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "open_vip_label", mSourceCode);
                hasRecorder = true;
            }
            mBottomeLayout.setVisibility(View.VISIBLE);
        }

        // Only sellway 1 products get a label-specific layout; the others keep the layout set in
        // updateHeaderInfo.
        if (mProductData.getSellway() == 1) {//售卖状态,非售卖，不显示试听、购买等
            //会员
            if (isAvailbaleMemberForProduct()) {
                // For members, label types 2/3 and 5/6 change the layout; any other label type
                // leaves the bar as it was.
                switch (mProductData.getVipLabelType()) {
                    case 2://会员用
                    case 3://会员用
                        setMemberDiscountLayout();
                        break;
                    case 5:
                    case 6:
                        setMemberSpecialLayout();
                        break;
                }
            } else {
                // Non-member layouts. For example, label type 1 gets the member-free layout and
                // the member buy text, while label 15 in the default branch gets the discount
                // layout.
                switch (mProductData.getVipLabelType()) {
                    case 1: // 续费会员免费
                        setMemberFreeLayout();
                        showBottomTvBuyState();
                        break;
                    case 2: //普通会员折扣
                    case 3: //年度会员折扣
                        setMemberDiscountLayout();
                        break;
                    case 4:// 双11会员续费特价
                        showBottomTvBuyState();
                        // While a countdown timer exists the original-price text is hidden;
                        // without one it is shown with the product's display price.
                        if (timerObservable != null) {
                            mTvMemberhuaPrice.setVisibility(View.GONE);
                        } else {
                            mTvMemberhuaPrice.setVisibility(View.VISIBLE);
                        }
                        mTvMemberhuaPrice.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
                        mLlPriceLayout.setVisibility(View.GONE);
                        mIvTopGift.setVisibility(View.GONE);
                        ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
                        break;
                    case 5://会员用
                    case 6://会员用
                        setMemberSpecialLayout();
                        break;
                    default:
                        //如果是微课，应该是显示微课专有的
                        if (isFromWeiKe || mProductData.getVipLabel() == 15) {
                            // Weike products and label 15 fall back to the discount layout; all
                            // other unknown labels get the member-free layout.
                            setMemberDiscountLayout();
                        } else {
                            setMemberFreeLayout();
                            showBottomTvBuyState();
                        }
                        break;
                }
            }
        }

        //判断是否有播放控件
        displayBottomPlayBar(canBuyed);

        mLlPriceLayout.setTag(mProductData);
        mLastDayTv.setVisibility(View.GONE);

        // Weike products say "收听" instead of "试听" when their audition count is 0 or less.
        if (isFromWeiKe) {//微课显示--根据有无试听章节来显示是 试听还是 收听
            if (mProductData.getAuditicount() > 0) {
                mListendTv.setText("试听");
            } else {
                mListendTv.setText("收听");//微课如果没有试听章节的，显示“收听”
            }
        } else {
            mListendTv.setText("试听");
        }

        //底部显示卡券相关
        if (mNeedShowPackPerStyle) {
            // Card-pack style replaces the listen and price views with a single left price. For
            // label type 1 it shows the real price, and adds the original price only when it
            // differs from the real price.
            mRlSpecialDetailLeftPrice.setVisibility(View.VISIBLE);
            mListendLayout.setVisibility(View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
            if (mProductData.getVipLabelType() == 1) {
                mTvSpecialDetailLeftPrice.setText(mProductData.getStringRealpriceWithoutYuan());
                mTvSpecialDetailLeftRealPrice.setVisibility(View.VISIBLE);
                mTvSpecialDetailLeftRealPrice.setText(getString(R.string.str_original_price, mProductData.getStringShowpriceWithoutYuan()));
                //原价与实际价格相同时不显示原价
                if (mProductData.getRealityprice() == mProductData.getShowprice()) {
                    mTvSpecialDetailLeftRealPrice.setVisibility(View.GONE);
                } else {
                    mTvSpecialDetailLeftRealPrice.setVisibility(View.VISIBLE);
                }
            } else {

                // For any other label the left price is hidden and the buy-state area is stretched
                // over the row instead.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutBuyState.getLayoutParams();
                if (params != null) {
                    params.width = 0;
                    params.weight = 1;
                }
                mLayoutBuyState.setLayoutParams(params);
                mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
            }
        } else {
            mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
        }

        // Runs last so that, while a countdown is active, it overrides anything the card-pack
        // branch made visible.
        if (timerObservable != null) {
            mListendLayout.setVisibility(View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
            mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
        }
    }

    private void showGuideDialog() {
        if (getActivity() == null) {
            return;
        }
        // Shown at most once: the stored flag is set before the dialog opens, so later calls
        // return early even if the dialog is dismissed without a tap.
        boolean hasShow = (Boolean) SPUtils.get("product_guide_show", false);
        if (hasShow) {
            return;
        }
        SPUtils.put("product_guide_show", true);

        ViewHolder viewHolder = new ViewHolder(R.layout.layer_frends2);
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.fragment_audioproduct_guide_bg)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // Tapping the guide logs the click, closes the dialog and starts a trial listen with
        // clickBotton false.
        View indexGuide = dialog.findViewById(R.id.guide_bg);
        indexGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "guidance", "guidance", mSourceCode);
                dialog.dismiss();
                tryToListenStory(false);
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "guidance", mSourceCode);
        }
    }


    /**
     * 刷新底部购买按钮的会员文案
     */
    protected void showBottomTvBuyState() {
        // Sets the buy-button text from login and membership state, then asks the presenter for
        // pre-buy info; a non-empty btnText in that reply replaces this text.
        if (mBuyStateTv == null) return;
        if (mProductData == null) return;


        if (!isFromWeiKe && mProductData.getVipLabel() != 15) {
            // For the three states, only an already opened monthly membership gets the plain
            // member-free text. The others show the activity price, unless the channel check is
            // true, in which case the price is left out.
            MemberUtils.vipAudioMemberClickCheck(new MemberUtils.VipAudioMemeberListener() {
                @Override
                public void onUnLogined() {
                    if (ChannelUtils.isLianYunFenBao()) {
                        mBuyStateTv.setText(getString(R.string.str_free_for_member));
                    } else {
                        mBuyStateTv.setText(String.format(getString(R.string.str_free_for_member_8yuan), String.valueOf(mActivityPrice)));
                    }
                }

                @Override
                public void onHasOpendMonthly() {
                    mBuyStateTv.setText(R.string.str_free_for_member);
                }

                @Override
                public void onHasNotOpendMonthly() {
                    if (ChannelUtils.isLianYunFenBao()) {
                        mBuyStateTv.setText(getString(R.string.str_free_for_member));
                    } else {
                        mBuyStateTv.setText(String.format(getString(R.string.str_free_for_member_8yuan), String.valueOf(mActivityPrice)));
                    }
                }
            });
        } else {
            // Weike products and label 15 always get the year-member text.
            mBuyStateTv.setText(R.string.str_free_for_year_member);
        }
        requestIsHasPreBuyMemberDialog();
    }

    private void requestIsHasPreBuyMemberDialog() {
        if (mProductData == null) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestHasPreMemberInfo(mProductData.getProductid());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both want-to-listen buttons share one flow: logged-out users go to phone login with code
        // 10, then isCollections chooses removal or addition.
        if (v.getId() == R.id.ll_pp_top_likelistener) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(10);
                return;
            }
            if (mProductData != null) {
                AnalysisBehaviorPointRecoder.vip_story_want_listen(mProductData.getParentId(), mProductData.getAlreadybuy());
            }
            if (isCollections) {
                toUnLike();
            } else {
                toLike();
            }
        } else if (v.getId() == R.id.iv_top_title_like) {//点赞即想听
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(10);
                return;
            }
            if (mProductData != null) {
                AnalysisBehaviorPointRecoder.vip_story_want_listen(mProductData.getParentId(), mProductData.getAlreadybuy());
            }
            if (isCollections) {
                toUnLike();
            } else {
                toLike();
            }
        } else if (v.getId() == R.id.iv_pop_gift || v.getId() == R.id.tv_pp_top_giftlayout) {
            // The two gift views share one action.
            giftFriend();
        } else if (v.getId() == R.id.view_share_pro_detail) {//其他三种类型的分享
            popShareSheet();
        } else if (v.getId() == R.id.ll_pp_top_likelayout) {//微课类型的点赞
            // Weike likes go through the presenter, which answers through toLikeSuccess or
            // toUnLikeSuccess; the login code here is 3.
            if (!LoginController.isLogined()) {// 需要登录
                KsRouterHelper.loginByPhone(3);
                return;
            }
            String userId = LoginController.getMasterUserId();
            if (TextUtils.isEmpty(userId) || mProductData == null) {
                return;
            }
            if (!isCollections) {
                mPresenter.toLike(userId, String.valueOf(mProductData.getProductid()));
            } else {
                mPresenter.toUnLike(userId, String.valueOf(mProductData.getProductid()));
            }
        } else if (v.getId() == R.id.layout_detail_buystate) { // 售卖状态，购买栏上显示原价
            buyStoryForMember();
        } else if (v.getId() == R.id.ll_detail_left_price) { //非售卖状态，底部显示栏显示的价格，点击购买
            buyStoryWithShowPrice();
        } else if (v.getId() == R.id.rl_detail_listened) { //底部 试听
            tryToListenStory(true);
        } else if (v.getId() == R.id.rl_special_detail_left_price) { //卡券购买
            buyStoryWithShowPrice();
        }
    }


    public void tryToListenStory(boolean clickBotton) {
        // Logs a trial-listen event, then plays. On the list page it plays directly. On another
        // page it plays only when the list has audition stories and the description has a first
        // story; otherwise the user is told to buy first.
        if (mProductData == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("product_id", mProductData.getProductid());
            //非微课并且是免费会员，走会员免费的试听逻辑
            if (isFreeForMember() && !isFromWeiKe) {//会员免费的时候
                // is_buyed is "Y" when the product is bought or free for this member; the weike
                // audition event leaves this key out.
                jsonObj.put("is_buyed", isAvailableListenStory() ? "Y" : "N");
                AnalysisBehaviorPointRecoder.vip_story_lestion_free(jsonObj.toString(), mSourceCode);
            } else {
                if (isFromWeiKe) {
                    AnalysisBehaviorPointRecoder.mama_detail_audition_all(jsonObj.toString(), mSourceCode);
                } else {
                    jsonObj.put("is_buyed", isAvailableListenStory() ? "Y" : "N");
                    AnalysisBehaviorPointRecoder.vip_story_audition_all(jsonObj.toString(), mSourceCode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Page 1 is the story list, so playback starts there at once.
        if (mViewPager.getCurrentItem() == 1) {
            scrollContainerToMiddle();
            /**进行播放赋值**/
            if (mVipListFragment != null) {
                mVipListFragment.playOneStoryAndToStoryListen(true, clickBotton);
            }
        } else {
            //如果专辑试听章节数大于0，取它的第一条数据
            if (mVipListFragment != null && mVipListFragment.getRealList()) {//有试听的故事章节
                // After playing, the header scrolls back and, 700 ms later, the description
                // scrolls to its free story, once the scroll has had time to settle.
                if (mContentDescFragment != null) {
                    if (mContentDescFragment.getmStoryLayoutFirstStory() != null) {
                        mVipListFragment.playOneStoryAndToStoryListen(false, clickBotton);
                        scrollContainerToMiddle();
                        mIvBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mContentDescFragment.scrollToFreeStoryPosition();
                            }
                        }, 700);
                    } else {//没有试听章节
                        ToastUtil.tipNeedBuyToListen();
                    }
                }
            } else {
                ToastUtil.tipNeedBuyToListen();
            }
        }
    }

    private void buyStoryWithShowPrice() {
        // Logs the buy tap before the login check, so taps from logged-out users are counted too.
        if (mProductData == null) {
            return;
        }
        if (isFromWeiKe) {
            AnalysisBehaviorPointRecoder.mama_detail_buy(mProductData.getProductid(), mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        } else {
            AnalysisBehaviorPointRecoder.vip_story_buy(mProductData.getProductid(), "购买", mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        }
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(3);
            return;
        }
        if (getActivity() != null) {
            // An empty source code is replaced by the fixed default "vip-stroy", both here and in
            // the delayed package dialog.
            mProductData.setSourceCode(TextUtils.isEmpty(mSourceCode) ? "vip-stroy" : mSourceCode);
            // closeWindow calls the purchase-window handler directly instead of through the bus;
            // hasPerPackInfo opens the member package dialog after 500 ms.
            KsPayManager.getKsPayManager().payForProductBuyWithCallBack(getActivity(), mProductData, 0, haseCardPackage,
                    new PayWindowCallBack() {
                        @Override
                        public void closeWindow(boolean isNeedDelay) {
                            onEnentVipProductPurchaseDialogShow(new VipProductPurchaseDialogShow(isNeedDelay));
                        }
                    }, new PayHasPerPackInfoWindowCallBack() {
                        @Override
                        public void hasPerPackInfo() {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KsPayManager.getKsPayManager().payMemberPackageDialog((KSAbstractActivity) getActivity(), TextUtils.isEmpty(mSourceCode) ? "vip-stroy" : mSourceCode,
                                                mProductData.getProductid());
                                    }
                                }, 500);
                            }
                        }
                    });
        }
    }

    private void buyStoryForMember() {
        // Handles the buy-state button. Products that are not for sale get an explanatory dialog,
        // members pay for the product directly, and non-members are sent to membership or the
        // package dialog.
        if (mProductData == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.vip_story_buy_vip(mProductData.getProductid(), mSourceCode, isAvailbaleMemberForProduct(), mProductData.isAlreadybuyed());
        //这里要判断是否是单独售卖的
        if (mProductData.getSellway() != 1) {//如果不是单独售卖的，跳弹窗到仅查看父专辑
            // A product with a parent offers to open the parent's detail, unless the source code
            // is exactly "vip-story"; the current activity is finished in both cases.
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "no_sale", mSourceCode);
            if (mProductData.getParentId() != 0) {
                DialogFactory.showCommonDialog("非单独售卖", "该故事专辑为非售卖商品，可进入所属合辑购买后收听", "立即查看",
                        getActivity(), view -> {
                            if (mProductData.getParentId() != 0) {
                                if (!"vip-story".equals(mSourceCode)) {
                                    VipProductDetailActivity_N.startActivity(mContext, mProductData.getParentId(), true, 0);
                                }
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale", "i_know", mSourceCode);
                            }
                        }, view -> AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale", "i_know", mSourceCode));

            } else {
                // Products without a parent only get a notice; both buttons just log which one was
                // pressed.
                DialogFactory.showCommonDialog("非售卖商品", "该商品为非售卖商品", "", getActivity(), view -> {
                    AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale", "i_know", mSourceCode);
                }, view -> {
                    AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "no_sale", "close", mSourceCode);
                });
            }
            return;
        }

        if (isAvailbaleMemberForProduct()) {//用户有会员
            // Members do nothing for label types 0, 1 and 4; any other label type goes straight to
            // product payment.
            if (mProductData.getVipLabelType() == 0 || mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4) {
                return;
            }
            mProductData.setSourceCode(TextUtils.isEmpty(mSourceCode) ? "vip-stroy" : mSourceCode);
            KsPayManager.getKsPayManager().payForProductBuy(getActivity(), mProductData, 0);
        } else {
            // Without a card package the membership page opens; with one, the package dialog opens
            // at once, without the 500 ms delay used elsewhere.
            if (!haseCardPackage) {
                KsRouterHelper.openMember("vip-stroy");
            } else {
                KsPayManager.getKsPayManager().payMemberPackageDialog((KSAbstractActivity) getActivity(), !TextUtils.isEmpty(mSourceCode) ? mSourceCode : "vip-stroy", mProductData.getProductid());
            }
        }
    }

    /**
     * The UI changes only in the success callback, so a failed request leaves the want-to-listen
     * state unchanged.
     */
    private void toUnLike() {
        if (mProductData == null) return;
        WantToListenManager.getInstance().removDesirFromList(true, mProductData.getProductid(), new WantToListenManager.WantToListenSucc() {
            @Override
            public void onSucc() {
                showUnLike();
            }
        });
    }

    private void toLike() {
        if (mProductData == null) return;
        WantToListenManager.getInstance().addDesirToList(true, mProductData.getProductid(), new WantToListenManager.WantToListenSucc() {
            @Override
            public void onSucc() {
                showLike();
            }
        });
    }


    private void popShareSheet() {
        // Builds two share links from the URL-encoded name; if encoding throws, the raw name is
        // used.
        if (mProductData == null) return;

        //分享内容
        String productName = mProductData.getProductname();
        try {
            productName = URLEncoder.encode(mProductData.getProductname(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int contenttype = mProductData.getContenttype();

        String productUrl;
        //微课,故事专辑
        if (contenttype == 1 || contenttype == 3 || contenttype == 7) {//专辑
            // Content types 1, 3 and 7 use the album form, and the rest use the story form.
            // Example: type 3, contentid 12, name "A B" gives "?type=album&id=12&albumName=A+B".
            productUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=" + "album" + "&id=" + mProductData.getContentid() + "&albumName=" + productName;
        } else {
            productUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=" + "story" + "&id=" + mProductData.getContentid() + "&storyName=" + productName;
        }

        //vip 专辑分享链接
        String vipProductUrl = HttpRequestHelper.getH5VipDeatailShareRequestUrl() + "?type=" + contenttype + "&id=" + mProductData.getProductid() + "&title=" + productName;

        // The VIP link uses the product id and the numeric content type. Sharing stops with a
        // toast when the product has no icon URL.
        if (TextUtils.isEmpty(mProductData.getIconurl())) {
            ToastUtil.showMessage("分享图片链接为空");
            return;
        }

        // Weike products share under "parenting-classes", others under "vip-story"; the last
        // argument is true only for content type 7.
        CommonShareComponentUtils.shareProductNetDialog(getActivity(), getTitleName(),
                isFromWeiKe ? "parenting-classes" : "vip-story",
                productUrl,
                vipProductUrl,
                mProductData.getProductname(),
                mProductData.getSubhead(),
                mProductData.getIconurl(),
                isFromWeiKe, contenttype == 7);
    }

    /**
     * 返回标题
     */
    protected String getTitleName() {
        // Falls back to a fixed title when there is no product or its name is empty.
        if (mProductData != null && !TextUtils.isEmpty(mProductData.getProductname())) {
            return mProductData.getProductname();
        }
        return "凯叔讲故事";
    }


    private boolean isAvailableListenStory() {
        if (mProductData == null) {
            // isFreeForMember also returns false when mProductData is null, so this branch always
            // yields false.
            return isFreeForMember() ? true : false;
        }
        return mProductData.isAlreadybuyed() || isFreeForMember();
    }

    private boolean isFreeForMember() {
        if (mProductData == null) {
            return false;
        }

        // True only for an active member on a product with label type 1 or 4.
        return MemberUtils.isMemberAvailable() &&
                (mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4);
    }

    @Override
    public void onPlaybackStatusChanged(String musicPath, int percent, int status) {
        // The path, percent and status arguments are ignored; each child fragment re-reads the
        // playback state itself.
        if (mContentDescFragment != null) {
            mContentDescFragment.onPlaybackStatusChanged();
        }
        if (mVipListFragment != null) {
            mVipListFragment.onPlaybackStatusChanged();
        }
    }

    /**
     * The remaining Callback methods are required by the interface and do nothing here.
     */
    @Override
    public void onPlayBegin(String url, int position) {

    }


    @Override
    public void onSeekStart(long position) {

    }

    @Override
    public void onSeekComplete(long position) {

    }

    @Override
    public void onProgress(String url, int percent, long position, long duration, long bufferPosition) {

    }

    @Override
    public void onCompletion(String url, int loopIndex, String msg) {

    }

    @Override
    public void onError(String url, int position, String msg) {

    }

    @Override
    public void onPlayOver() {

    }

    @Override
    public void updateProductData(CommonProductsBean simpleProductInfo) {
        // A null product info is ignored, so the previous product data stays in place.
        if (simpleProductInfo != null) {
            this.mProductData = simpleProductInfo;
        }
    }


    @Override
    public void onGetHasPreMemeberInfo(ProductPreBuyInfo memberDialogInfo) {
        // Non-empty button text replaces the buy-button label and is kept for the membership
        // dialog; empty text leaves both as they were.
        if (!TextUtils.isEmpty(memberDialogInfo.btnText)) {
            if (mBuyStateTv != null) {
                mBuyStateTv.setText(memberDialogInfo.btnText);
            }
            mPreBuyInfoString = memberDialogInfo.btnText;
        }
        // The card-package flag is replaced on every reply.
        this.haseCardPackage = memberDialogInfo.hasCardPackage;
    }

    /**
     * 支付商品成功
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent) {
        // Marks a payment before any early return, so the next onResume skips its list refresh
        // even for ignored events.
        isAccountPaid = true;
        if (mProductData == null) {
            return;
        }
        // The order number "222" marks the event that onEventAllSubBuyed posts, which this handler
        // must not process a second time.
        if ("222".equals(payOkEvent.orderNo)) {//本页面自己发出的事件
            return;
        }
        // A payment also marks the product as wanted, in the UI only.
        showLike();
        List<Integer> productids = payOkEvent.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }

        //主商品购买成功，则全部可听
        if (mProductData.getProductid() == productids.get(0)) {
            // When the first purchased id is this product, it becomes bought. For content types 2
            // and 4 the single story is marked bought too. Example: ids [301, 302] on product 301
            // take this path, while [302] only refreshes the sub-albums.
            mProductData.setAlreadybuy(1);
            //视频和微课类型，一课一购
            if ((mProductData.getContenttype() == 2 || mProductData.getContenttype() == 4)) {
                StoryBean storyBean = mProductData.getStory_info();
                if (storyBean != null) {
                    storyBean.setAlreadybuy(1);
                }
            }
            // The gift icon shows only when the product can be gifted and its label type is not 4,
            // 5 or 6.
            isCanGift = mProductData.getIsgive() == 1;
            if (isCanGift) {
                if (mProductData.getVipLabelType() == 4 || mProductData.getVipLabelType() == 5 ||
                        mProductData.getVipLabelType() == 6) {
                    mIvTopGift.setVisibility(View.GONE);
                    ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
                } else {
                    mIvTopGift.setVisibility(View.VISIBLE);
                    ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
                }
            } else {
                mIvTopGift.setVisibility(View.GONE);
                ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
            }

            // Both paths mark every sub-album row as bought, but only when the product has a
            // non-empty child list and the container exists.
            if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                if (mSubContainer != null) {
                    mSubContainer.notifyAllBuyed();
                }
            }
        } else {
            if (mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null && !mProductData.getChildproductinfo().list.isEmpty()) {
                if (mSubContainer != null) {
                    mSubContainer.notifyAllBuyed();
                }
            }
        }

        // Share state and card-pack style are recomputed for the now-bought product before the
        // list and bottom bar read them.
        showShareIcon();
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }
        mViewPager.setCurrentItem(1);
        //播放项
        int contenttype = mProductData.getContenttype();
        // Content types 2 and 4 skip the full list reload; other types reload without a playing
        // story.
        if (contenttype == 2 || contenttype == 4) {//如果是一课，就不用重复调用接口了
        } else {
            if (mVipListFragment != null) {
                mVipListFragment.onRefresh(true, null, mNeedShowPackPerStyle);
            }
        }
        refreshBottomLayout();

        if (mVipListFragment != null) {
            mVipListFragment.onPlaybackStatusChanged();
        }
    }

    /**
     * 全部的子数据支付完成
     */
    @Subscribe
    public void onEventAllSubBuyed(VipDetailSubBuyedEvent allBuyedEvent) {
        // Runs when every child product is bought: the parent is marked bought and the screen is
        // refreshed the same way as after a direct payment.
        isAccountPaid = true;
        if (mProductData == null) {
            return;
        }
        mProductData.setAlreadybuy(1);
        //视频和微课类型，一课一购
        if (mProductData.getContenttype() == 2 || mProductData.getContenttype() == 4) {
            StoryBean storyBean = mProductData.getStory_info();
            if (storyBean != null) {
                storyBean.setAlreadybuy(1);
            }
        }
        // Uses isCanGift as set by an earlier payment event, without re-reading isgive.
        if (isCanGift) {
            mIvTopGift.setVisibility(View.VISIBLE);
            ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
        } else {
            mIvTopGift.setVisibility(View.GONE);
            ((View) mIvTopGift.getParent()).setVisibility(mIvTopGift.getVisibility());
        }
        showShareIcon();
        if (mVipListFragment != null) {
            mVipListFragment.setExcatllyProduct(mProductData);
        }
        mViewPager.setCurrentItem(1);
        int contenttype = mProductData.getContenttype();
        if (contenttype == 2 || contenttype == 4) {
        } else {
            if (mVipListFragment != null) {
                mVipListFragment.onRefresh(true, null, mNeedShowPackPerStyle);
            }
        }
        refreshBottomLayout();
        // Reloads the detail from the server, then posts a PayOkEvent tagged "222" so other
        // subscribers learn of the purchase while this fragment ignores it.
        mPresenter.refreshProductDetail(mProductId);
        ArrayList<Integer> dataids = new ArrayList<>();
        dataids.add(mProductData.getProductid());
        BusProvider.getInstance().post(new PayOkEvent(dataids, "222"));
    }

    /**
     * 左侧详情里点击免费故事后，交给列表播放
     */
    @Subscribe
    public void onEventMainThread(LeftStoryLayoutEvent layoutEvent) {
        // Assumes the list fragment exists; events without a story are ignored.
        if (layoutEvent != null && layoutEvent.storyBean != null) {
            mVipListFragment.leftDetailFreeStoryToLisen(layoutEvent.storyBean);
        }
    }

    @Subscribe
    public void onEventCloseTop(ExpanCanCloseEvent expanCanCloseEvent) {
        // Clears the static flag the first time this event arrives; later events do nothing until
        // updateHeaderInfo sets it again.
        boolean isClickAndRefresh = isListenClickAndUnRefreshType;
        if (!isClickAndRefresh) {
            return;
        }
        isListenClickAndUnRefreshType = false;
    }

    /**
     * 问答 入口
     *
     * @param showEdenEntrance
     */
    @Subscribe
    public void onEventEdenEntranceShow(ShowEdenEntrance showEdenEntrance) {
        // true slides the answer entrance back in, false slides it out; a null event is ignored.
        if (showEdenEntrance != null) {
            if (showEdenEntrance.show) {
                showIn();
            } else {
                showOut();
            }
        }
    }

    /**
     * 全部可试听中播放一首歌，然后显示引导弹窗
     * @param guideViewEvent
     */
    @Subscribe
    public void onEventShowAllPlayGuideView(ShowAllPlayGuideViewEvent guideViewEvent) {
        // Weike products never get the guide. The 800 ms delay lets the playback start before the
        // guide opens, and the new Handler posts to the thread that delivers the event.
        if (!isFromWeiKe) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideDialog();
                }
            }, 800);
        }

    }

    private void showIn() {
        // Animates from the current offset back to 0 over 300 ms, so it also works from a partly
        // hidden position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvEdenEntrace, "translationX", mIvEdenEntrace.getTranslationX(), 0);
        animator.setDuration(300);
        animator.start();
    }

    private void showOut() {
        // Slides right by the entrance's width plus 8dp, which moves it fully past its resting
        // place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvEdenEntrace, "translationX", 0, mIvEdenEntrace.getWidth() + ScreenUtil.dp2px(8));
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 购买窗口关闭后，判断是否显示开通会员的弹窗
     */
    @Subscribe
    public void onEnentVipProductPurchaseDialogShow(VipProductPurchaseDialogShow purchaseDialogShow) {
        // Logged-out users first get the presenter's user-window check (answered in
        // onGetUserWindow); logged-in users go straight to the membership check.
        if (purchaseDialogShow != null) {
            if (!LoginController.isLogined()) {
                mPresenter.getUserWindow(purchaseDialogShow);
            } else {
                checkVipStatus(purchaseDialogShow);
            }
        }
    }

    @Override
    public void onGetUserWindow(SevenPackBean sevenPackBean, VipProductPurchaseDialogShow purchaseDialogShow) {
        // A showSevenPack value of 1 hands the bean, with this activity attached, to the bus;
        // anything else falls back to the membership dialog.
        if (sevenPackBean != null && sevenPackBean.getShowSevenPack() == 1) {
            sevenPackBean.setSourceActivity((KSAbstractActivity) getActivity());
            BusProvider.getInstance().post(sevenPackBean);
        } else {
            checkVipStatus(purchaseDialogShow);
        }
    }

    private void checkVipStatus(VipProductPurchaseDialogShow purchaseDialogShow) {
        // Only users with an opened monthly membership get true; logged-out users and users
        // without one get the priced variant.
        MemberUtils.vipAudioMemberClickCheck(new MemberUtils.VipAudioMemeberListener() {
            @Override
            public void onUnLogined() {
                showDialog(false, purchaseDialogShow.mNeedDelay);
            }

            @Override
            public void onHasOpendMonthly() {
                showDialog(true, purchaseDialogShow.mNeedDelay);
            }

            @Override
            public void onHasNotOpendMonthly() {
                showDialog(false, purchaseDialogShow.mNeedDelay);
            }
        });
    }

    private void showDialog(boolean hasOpendMonthly, boolean isNeedDelay) {
        // When the purchase window closed with a delay request, the popup is logged and shown
        // after 500 ms; otherwise it is posted with no delay. Nothing is shown if the pager is
        // gone.
        int delay = isNeedDelay ? 500 : 0;
        if (isNeedDelay) {
            AnalysisBehaviorPointRecoder.vip_story_popup_show(mProductData, "close_buy", mSourceCode);
        }
        if (mViewPager != null) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVipAudioCommonDialog(hasOpendMonthly, isNeedDelay);
                }
            }, delay);
        }
    }

    private void showVipAudioCommonDialog(final boolean hasOpendMonthly, final boolean isNeedDelay) {
        if (getActivity() == null) {
            return;
        }

        // Builds a centered dialog with 40dp side margins. The button label is chosen in order:
        // opened membership gets the plain text, otherwise the activity price is added unless the
        // channel check is true, and any stored server text overrides both.
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_vipaudio_common);
        DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_open_member = (TextView) dialog.findViewById(R.id.tv_open_member);

        tv_title.setText("想免费听本专辑吗？");
        tv_content.setText("开通会员，即可畅听\n另有10000个精品内容全部免费听");

        if (!hasOpendMonthly) {
            if (ChannelUtils.isLianYunFenBao()) {
                tv_open_member.setText("开通会员立即畅听");
            } else {
                tv_open_member.setText(String.format("%s元开通会员立即畅听", String.valueOf(mActivityPrice)));
            }
        } else {
            tv_open_member.setText("开通会员立即畅听");
        }

        if (!TextUtils.isEmpty(mPreBuyInfoString)) {
            tv_open_member.setText(mPreBuyInfoString);
        }

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_open_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged only for the delayed case, as "open_vip" for users with an
                // opened monthly membership and "yuan8" otherwise.
                if (dialog != null && dialog.isShowing()) {
                    //isNeedDelay 为true的时候，才需要记录
                    if (isNeedDelay) {
                        AnalysisBehaviorPointRecoder.vip_story_popup_click(mProductData, "close_buy", hasOpendMonthly ? "open_vip" : "yuan8", mSourceCode);
                    }
                    dialog.dismiss();
                }

                // Same choice as in the buy handlers: the membership page without a card package,
                // or the package dialog after 500 ms with one.
                if (!haseCardPackage) {
                    KsRouterHelper.openMember("vip-stroy");
                } else {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KsPayManager.getKsPayManager().payMemberPackageDialog((KSAbstractActivity) getActivity(), TextUtils.isEmpty(mSourceCode) ? "vip-stroy" : mSourceCode,
                                        mProductData.getProductid());
                            }
                        }, 500);
                    }
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared last-story id to -1, logs the back event for the product type, clears
        // the source code and removes the playback callback registered in initFragments.
        PlayingControlHelper.lasterstoryid = -1;
        if (isFromWeiKe) {
            AnalysisBehaviorPointRecoder.mama_detail_back(mSourceCode);
        } else {
            AnalysisBehaviorPointRecoder.vip_story_back(mSourceCode);
        }
        mSourceCode = null;
        MusicServiceUtil.removePlayingCallBack(AudioProductDetailFragment.this);
    }
}
