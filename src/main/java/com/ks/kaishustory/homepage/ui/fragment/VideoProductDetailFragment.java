/*
 * Shows the detail page of a video course product: a 16:9 video player header, a like and gift
 * strip, and two tabs holding a description fragment and a video list fragment. Setup runs in this
 * order: setContentViewBefore sets the tab titles and hides the activity's bottom bar, initView
 * sizes the header, initHeaderContentView builds the player and introduce strip once, and
 * updateHeaderInfo later feeds them product data. refreshBottomLayout picks the purchase layout
 * from the sell way and VIP label type, and onClick routes taps to cast, like, gift, buy, trial
 * and play actions. A PayOkEvent marks the product as bought and refreshes both tabs. The player
 * callback MyGsySampleCallBack keeps the shared flags isPlayVideo and isStickVideo in step with
 * playback.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductPreBuyInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.bean.WrapProduct;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.HeaderVideoWrapper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.ProductIntroduceLayout;
import com.ks.kaishustory.view.VideoHeaderView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频购课详情
 */
@NBSInstrumented
public class VideoProductDetailFragment extends BaseProductDetailFragment {
    /**
     * Handed to the video builder through setTAG, together with VIDEO_TAG_POSITION.
     */
    private final String TAG = "VideoProductDetailFragment";
    /**
     * Written by canBackPressed with the player's position just before the videos are released.
     */
    private int mCurrentPositionWhenPlaying;
    /**
     * Kept as a field because updateHeaderInfo reuses it to set the cover and video URL after data
     * arrives, and because its null check makes initHeaderContentView create and add the player
     * view only once.
     */
    private HeaderVideoWrapper.SimpleBuilder mVideoBuilder;
    private HeaderVideoWrapper mVideoWrapper;
    /**
     * initFragments adds the description first and the video list second, so page index 1 is the
     * video list that setCurrentItem(1) opens.
     */
    private ProductDetailVideoListFragment mVideoListFragment;
    private NewDetailLeftFragment mContentDescFragment;
    /**
     * True after prepare or resume and false after stop or auto-complete. sendAnalysis reads it to
     * report "play" or "pause".
     */
    private boolean isPlayVideo;
    private final int VIDEO_TAG_POSITION = 111;

    @Override
    protected void setContentViewBefore() {
        // The titles match the order of mFragments built in initFragments: index 0 is the
        // description and index 1 is the course list.
        mTitleNames = new String[]{"详情","课程"};
        isFromVideo = true;
        // Both flags are set before super.setContentViewBefore() runs. hideBottomBar does nothing
        // when the fragment is not attached to a VipProductDetailActivity_N.
        hideBottomBar();
        super.setContentViewBefore();
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Runs after super.getIntentData(), so the show event uses the product, bought state,
        // source code and member eligibility that the base class has just loaded.
        if (mProductData!=null) {
            AnalysisBehaviorPointRecoder.mama_detail_show(mProductData.getProductid(),mProductData.isAlreadybuyed(),mSourceCode,isAvailbaleMemberForProduct());
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderBgContainer.getLayoutParams();
        FrameLayout.LayoutParams paramsContent = (FrameLayout.LayoutParams) mHeaderLinearLayout.getLayoutParams();
        // Float math gives a 16:9 header height, and the +0.5 rounds it. For example, a width of
        // 1080 gives 1080*1080/1920 = 607.5, which becomes 608.0 and then 608.
        int realHeight =(int) (ScreenUtil.getScreenWith() * 1f * 1080/1920+0.5);
        if (params!=null){
            params.height = realHeight;
        }
        if (paramsContent!=null){
            // The content column starts exactly one header height down, so the video never covers
            // the introduce strip.
            paramsContent.topMargin = realHeight;
        }
    }

    @Override
    protected void initHeaderContentView() {
        mIvShare.setVisibility(View.GONE);
        // Its wrapper holds its word, which shows and hides with it.
        ((View) mIvShare.getParent()).setVisibility(mIvShare.getVisibility());
        mIvCastScreen.setVisibility(View.VISIBLE);
        ((View) mIvCastScreen.getParent()).setVisibility(mIvCastScreen.getVisibility());
        mIvPlayVideo.setImageResource(R.drawable.ic_vipdetail_listen);
        mIvPlayVideo.setVisibility(View.VISIBLE);
        mTvTitle.setText("立即播放");

        // All of these clicks go to this fragment's onClick, which dispatches on the view id.
        mIvTopGift.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mIvCastScreen.setOnClickListener(this);
        mLayoutBuyState.setOnClickListener(this);
        mLlPriceLayout.setOnClickListener(this);
        mListendLayout.setOnClickListener(this);

        if (mVideoBuilder==null){
            // Replay is off and landscape casting is on. The callback updates the play flags and
            // sends fullscreen and cast analytics.
            mVideoBuilder = new HeaderVideoWrapper.SimpleBuilder()
                    .setContext(mContext)
                    .setReplyEnable(false)
                    .enableLandscapeCastScreen(true)
                    .setTAG(TAG)
                    .setGsySampleCallBack(new MyGsySampleCallBack())
                    .setTagPosition(VIDEO_TAG_POSITION);
            mVideoWrapper = mVideoBuilder.createView();
            mHeaderBgContainer.addView(mVideoWrapper.getVideoView());
        }

        if (mIntroduceLayout==null){
            // Built only once, with type argument 1 and a 1dp bottom margin. Its like and gift
            // taps go to onClick.
            mIntroduceLayout = new ProductIntroduceLayout(mContext,1);
            LinearLayout.LayoutParams groupUpParamss = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            groupUpParamss.setMargins(0, 0, 0, ScreenUtil.dp2px(1));
            mIntroduceLayout.
                    setLikeClickListener(this).
                    setGiftClickListener(this);
            mIntroduceLayout.setLayoutParams(groupUpParamss);
            mHeaderLinearLayout.addView(mIntroduceLayout);
        }
    }

    @Override
    protected void updateHeaderInfo(NewProductDetailBean data, CommonProductsBean bean) {
        //视频
        if (mVideoBuilder!=null){
            mVideoBuilder.setCoverImageUrl(bean.getCoverurlnew())
                    .setVideoUrl(bean.getCovervideourl())
                    .setPlayerText(TextUtils.isEmpty(bean.getPlaycounttxt())?"":bean.getPlaycounttxt()+"次播放")
                    .showVideoView();
        }
        // This needs initFragments to have created the list fragment already.
        mVideoListFragment.onRefresh(true);
    }
    @Override
    protected void initFragments() {
        super.initFragments();
        // The description fragment gets the product id under "good_p_id" and product type 0.
        if (mContentDescFragment == null){
            Bundle bundle = new Bundle();
            bundle.putString("good_p_id", mProductId);
            mContentDescFragment = new NewDetailLeftFragment();
            bundle.putInt("product_type", 0);
            mContentDescFragment.setArguments(bundle);
            mFragments.add(mContentDescFragment);
        }

        if (mVideoListFragment == null){
            mVideoListFragment = new ProductDetailVideoListFragment();
            Bundle bundle = new Bundle();
            // The list fragment gets the whole product parcel and the source code, and onRefresh
            // loads it later.
            bundle.putParcelable("vipdetaildata",mProductData);
            bundle.putString("source_code", mSourceCode);
            mVideoListFragment.setArguments(bundle);
            mFragments.add(mVideoListFragment);
        }
    }

    @Override
    public void setExcatllyProduct(CommonProductsBean bean) {
        // Before initFragments has run there is no list fragment, so the chosen product is
        // dropped.
        if (mVideoListFragment!=null){
            mVideoListFragment.setExcatllyProduct(bean);
        }
    }

    @Override
    public void refreshLikeData() {
        if (mProductData == null) return;
        // The liked state comes from the local favourite cache, not the server, and the heart
        // drawable is picked from it.
        isCollections  = FavorProductCacheUtil.containInFavorProductList(mProductData.getProductid());
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(isCollections?R.drawable.select_liked:R.drawable.select_unlike))
                .setListenLikeText("喜欢").build();
    }

    @Override
    public void toLikeSuccess() {
        // Setting the flag here makes the next tap on the like area call toUnLike rather than
        // toLike.
        isCollections = true;
        ToastUtil.showMessage("已添加到我喜欢的");
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(R.drawable.select_liked)).
                setListenLikeText("喜欢").build();
    }

    @Override
    public void toUnLikeSuccess() {
        isCollections = false;
        ToastUtil.showMessage("已取消喜欢");
        mIntroduceLayout.setLikeDrawable(getResources().getDrawable(R.drawable.select_unlike)).
                setListenLikeText("喜欢").build();
    }

    @Override
    public void initppRecycleView(WrapProduct wrapProduct) {

    }

    @Override
    public void onGetHasPreMemeberInfo(ProductPreBuyInfo data) {

    }

    @Override
    protected void refreshBottomLayout() {
        if (mProductData == null ) {
            return;
        }

        int vipType = mProductData.getVipLabelType();

        // Only sell way 1 chooses a purchase layout. Other values get just the visibility and
        // label updates below. A product viewable in full opens the course tab. For eligible
        // members, label types 2/3 give the discount layout, 5/6 give the special layout, and any
        // other type leaves the layout unchanged. For non-members, an unlisted type such as 7
        // falls to default and also gets the discount layout.
        if (mProductData.getSellway() == 1) {
            //是否可以试看整个课程
            if (mProductData.isAvailableViewProduct()) {
                mViewPager.setCurrentItem(1);
                showMemberToast();
            } else if (isAvailbaleMemberForProduct()){
                //会员
                if ( vipType == 2 || vipType == 3) {
                    setMemberDiscountLayout();
                } else if ( vipType == 5 || vipType == 6) {
                    setMemberSpecialLayout();
                }
            } else {
                //非会员
                switch (vipType){
                    case 1:
                        setMemberFreeLayout();
                        break;
                    case 4:
                        mBuyStateTv.setText(R.string.str_free_for_year_member);
                        mTvMemberhuaPrice.setVisibility(View.VISIBLE);
                        // Type 4 shows the year-member text with the original price, and hides the
                        // price button so only the member path remains.
                        mTvMemberhuaPrice.setText(KaishuApplication.getContext().getString(R.string.str_original_price,mProductData.getStringShowpriceWithoutYuan()));
                        mLlPriceLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        setMemberDiscountLayout();
                        break;
                    case 5:
                    case 6:
                        setMemberSpecialLayout();
                        break;
                    default:
                        setMemberDiscountLayout();
                        break;
                }
            }
        }

        // Whenever the whole product is viewable there is nothing to buy, so the bar is hidden
        // even when sell way is not 1.
        if (mProductData.isAvailableViewProduct()) {
            mBottomeLayout.setVisibility(View.GONE);
        } else {
            mBottomeLayout.setVisibility(View.VISIBLE);
        }

        mBuyStateTv.setTag(mProductData);

        // The trial label depends only on the trial count: any positive count reads "试看", and zero
        // or less reads "查看".
        if (mProductData.getAuditicount() > 0) {
            mListendTv.setText("试看");
        } else {
            mListendTv.setText("查看");
        }

        // This runs last so that, while timerObservable is set, it overrides the visibility chosen
        // above for the trial, price and special-price views.
        if (timerObservable != null) {
            mListendLayout.setVisibility(View.GONE);
            mLlPriceLayout.setVisibility(View.GONE);
            mRlSpecialDetailLeftPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateProductData(CommonProductsBean data) {

    }

    @Override
    public void showActivityPrice(int bkkPrice) {

    }

    @Override
    public void onGetUserWindow(SevenPackBean result, VipProductPurchaseDialogShow vipProductPurchaseDialogShow) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivNavCastScreen) {
            // Without a full player chain nothing happens. The analytics sit in a try block, so
            // any failure there only prints and the device list dialog still opens.
            if (!checkNullVideoView()) return;
            try {
                if (mProductData!=null){
                    JSONObject params = new JSONObject();
                    params.put("product_id",mProductData.getProductid());
                    if (mProductData.getStory_info()!=null) {
                        params.put("story_id",mProductData.getStory_info().getStoryid());
                    }
                    AnalysisBehaviorPointRecoder.mama_detail_projection(params.toString(),mSourceCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoWrapper.getVideoView().getVideoPlayer().showTVDeviceListDialog();
        } else if (v.getId() == R.id.ll_pp_top_likelayout){
            // Liking needs a login, with source 3 for the login route. The current isCollections
            // value decides between like and unlike, and the presenter reports back through
            // toLikeSuccess or toUnLikeSuccess.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(3);
                return;
            }
            String membId = LoginController.getMasterUserId();
            if (TextUtils.isEmpty(membId)||mProductData==null)return;
            if (!isCollections){
                mPresenter.toLike(membId,String.valueOf(mProductData.getProductid()));
            }else {
                mPresenter.toUnLike(membId,String.valueOf(mProductData.getProductid()));
            }
        }else if ((v.getId() == R.id.iv_pop_gift)||(v.getId() == R.id.tv_pp_top_giftlayout)) {
            giftFriend();
        } else if (v.getId() == R.id.layout_detail_buystate) {
            buyCourseForMember();
        } else if (v.getId() == R.id.ll_detail_left_price) {
            buyCourseWithShowPrice();
        } else if (v.getId() == R.id.rl_detail_listened) {
            //试听课程
            tryToViewFreeVideo();
        } else if (v.getId() == R.id.layout_title){
            // After 300 ms this stops any fling, scrolls the page and both tab lists back to the
            // top, and then starts the video, which waits a further 500 ms.
            mTvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNestedScrollView.fling(0);
                    mNestedScrollView.smoothScrollTo(0, 0);
                    if (mContentDescFragment!=null)
                        mContentDescFragment.smoothScrollToPosition();
                    if (mVideoListFragment!=null)
                        mVideoListFragment.smoothScrollToPosition();
                    preformClickStartVideo();
                }
            }, 300);
        }
    }


    /**
     * 尝试点击播放
     */
    private void preformClickStartVideo(){
        mTvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkNullVideoView()) return;
                // Returns without clicking when the player is in a playing state whose state code
                // is not 5. In every other case it presses the start button as if the user had
                // tapped it.
                if (mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()
                        &&mVideoWrapper.getVideoView().getVideoPlayer().getCurrentState()!=5
                        ) {
                    return;
                }
                mVideoWrapper.getVideoView().getVideoPlayer().getStartButton().performClick();
            }
        }, 500);
    }
    /**
     * 试听课程
     */
    private void tryToViewFreeVideo(){

        if (mProductData==null) return;

        // The current page is read first. The pager only switches to the course tab when it is not
        // already there and the list fragment exists.
        int currentViewPagerIndext = mViewPager.getCurrentItem();
        try {
            JSONObject params = new JSONObject();
            params.put("product_id",mProductData.getProductid());
            // The bought state is sent as "Y" or "N".
            params.put("is_buyed",mProductData.isAlreadybuyed() ? "Y" : "N");
            AnalysisBehaviorPointRecoder.mama_detail_audition_all(params.toString(),mSourceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (currentViewPagerIndext != 1 ){
            if (mVideoListFragment == null) return;
            mViewPager.setCurrentItem(1);
        }

    }

    /**
     * 直接展示价格购买
     */
    private void buyCourseWithShowPrice(){
        if (mProductData == null) return;

        // The buy event is recorded before the login check, so taps by logged-out users are
        // counted too. Those users go to the login route with source 0.
        AnalysisBehaviorPointRecoder.mama_detail_buy(mProductData.getProductid(),mSourceCode, mProductData.isAlreadybuyed(), MemberUtils.isAvailableYearMember());
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
        } else {
            String sourceCode =mSourceCode;
            // An empty source code falls back to "parenting-classes", which is stored on the
            // product before the payment starts.
            if (TextUtils.isEmpty(sourceCode)) {
                sourceCode = "parenting-classes";
            }
            mProductData.setSourceCode(sourceCode);
            KsPayManager.getKsPayManager().payForProductBuy(getActivity(), mProductData,0);
        }
    }


    /**
     * 会员购买
     */
    private void buyCourseForMember(){
        if (mProductData == null) return;

        // Unlike buyCourseWithShowPrice, login is checked before the analytics, so only logged-in
        // taps are recorded.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        String sourceCode =mSourceCode;
        if (TextUtils.isEmpty(sourceCode)) {
            sourceCode = "parenting-classes";
        }
        AnalysisBehaviorPointRecoder.mama_detail_buy_vip(mProductData.getProductid(),sourceCode, mProductData.isAlreadybuyed(), MemberUtils.isAvailableYearMember());
        // Eligible members go to payment only for label types other than 0, 1 and 4, and only
        // while attached to an activity. For those three types the tap does nothing. Non-members
        // are sent to the membership page instead.
        if (isAvailbaleMemberForProduct()){
            if (mProductData.getVipLabelType()!= 0
                    &&mProductData.getVipLabelType()!= 1
                    &&mProductData.getVipLabelType()!= 4) {
                if (getActivity() != null) {
                    mProductData.setSourceCode(sourceCode);
                    KsPayManager.getKsPayManager().payForProductBuy(getActivity(), mProductData,0);
                }
            } else{
                return;
            }
        } else {
            KsRouterHelper.openMember("parenting-classes");
        }
    }

    private boolean checkNullVideoView(){
        // True only when the wrapper, its view and its player are all non-null. Every direct
        // player call here is guarded by it.
        return mVideoWrapper !=null
                &&mVideoWrapper.getVideoView() !=null
                &&mVideoWrapper.getVideoView().getVideoPlayer()!=null;
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent) {
        if (mProductData == null) {
            return;
        }
        // Events with order number "222", empty product lists, or no loaded product are ignored.
        // Only the first id in the list is compared with this product.
        if ("222".equals(payOkEvent.orderNo)) {
            return;
        }
        List<Integer> productIds = payOkEvent.productids;
        if (productIds == null || productIds.size() == 0) {
            return;
        }
        // The pager height is refreshed before the id comparison, so this happens for any accepted
        // event.
        refreshViewPagerHeight();
        if (mProductData.getProductid() == productIds.get(0)) {
            mProductData.setAlreadybuy(1);
            int type = mProductData.getContenttype();
            // For content types 2 and 4 the embedded story is marked as bought as well.
            if (type == 2 || type ==4) {
                StoryBean storyBean = mProductData.getStory_info();
                if (storyBean!=null) {
                    storyBean.setAlreadybuy(1);
                }
            }
        }

        // The steps from here on run even when the paid id differs from this product.
        setExcatllyProduct(mProductData);

        mViewPager.setCurrentItem(1);
        refreshProductIntroduce();

        int type = mProductData.getContenttype();
        // Types 2 and 4 skip the list refresh. The description fragment is told about the change
        // in every case.
        if (type != 2&& type!=4) {
            if (mVideoListFragment !=null) {
                mVideoListFragment.onRefresh(true);
            }
        }
        if (mContentDescFragment!=null){
            mContentDescFragment.onPlaybackStatusChanged();
        }
    }

    private void showMemberToast(){
        if (mViewPager==null) return;

        // Shown only to eligible members viewing label type 1 or 4 who have not bought the
        // product, after a 300 ms delay.
        if (!isAvailbaleMemberForProduct()){
            return;
        }

        if (mProductData!=null
                &&( mProductData.getVipLabelType() ==1
                ||mProductData.getVipLabelType() ==4)
                &&!mProductData.isAlreadybuyed()) {
            mViewPager.postDelayed(() ->
                            ToastUtil.showMemberToast("凯叔会员，尽享畅听")
                    , 300);
        }
    }


    @NBSInstrumented
    private class MyGsySampleCallBack extends GSYSampleCallBack {

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            isPlayVideo = true;
            isStickVideo = true;
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            sendAnalysis(false);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
            sendAnalysis(true);
        }

        /**
         * Reports entering or leaving fullscreen together with the current play flag. Any
         * exception inside, including from a null product, is caught and only printed.
         */
        private void sendAnalysis(boolean isFullScreen){
            try {
                JSONObject params = new JSONObject();
                params.put("product_id",mProductData.getProductid());
                params.put("type",isPlayVideo ? "play" : "pause");
                params.put("is_full_screen",isFullScreen ? "Y" : "N");
                if (mProductData.getStory_info()!=null) {
                    params.put("story_id",mProductData.getStory_info().getStoryid());
                }
                AnalysisBehaviorPointRecoder.mama_detail_full_screen(params.toString(),mSourceCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onCastScreen(String url, Object... objects) {
            // The cast icon switches to its active image while casting, and onCastScreenEnd
            // restores the normal one.
            if (null != mIvCastScreen) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv);
            }
            if (mProductData!=null&&mProductData.getStory_info()!=null) {
                AnalysisBehaviorPointRecoder.parentingClassesProjection(mProductData.getProductid(),mProductData.getStory_info().getStoryid());
            }
        }

        @Override
        public void onCastScreenEnd(String url, Object... objects) {
            if (null != mIvCastScreen) {
                mIvCastScreen.setImageResource(R.drawable.icon_cast_screen_nav_tv_normal);
            }
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
            isPlayVideo = false;
            isStickVideo = false;
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            isPlayVideo = true;
            isStickVideo = true;
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            isPlayVideo = false;
        }
    }

    public boolean canBackPressed(){
        // With no video key there is nothing to clean up, so back is allowed.
        if (this.mVideoWrapper == null
                ||this.mVideoWrapper.getVideoView() == null
                || TextUtils.isEmpty(mVideoWrapper.getVideoView().getKey())) return true;
        try {
            VideoHeaderView videoHeaderView = mVideoWrapper.getVideoView();
            // When the player was in window fullscreen, leaving it uses up this back press, so
            // false keeps the page open.
            if (getContext()!=null && CustomManager.backFromWindowFull(getContext(),videoHeaderView.getKey())) {
                return false;
            }
            if (videoHeaderView.getVideoPlayer() != null) {
                // Otherwise the position is saved and every video under this key is released
                // before back is allowed. Any exception also allows back.
                mCurrentPositionWhenPlaying = videoHeaderView.getVideoPlayer().getCurrentPositionWhenPlaying();
            }
            CustomManager.releaseAllVideos(videoHeaderView.getKey());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 隐藏 底部 bar
     */
    private void hideBottomBar(){
        FragmentActivity activity= getActivity();
        // The instanceof check covers a detached fragment and a different host activity, and in
        // both cases nothing changes.
        if (activity!=null&&activity instanceof VipProductDetailActivity_N){
            ((VipProductDetailActivity_N) activity).switchBottomBar(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is currently playing is paused, through the manager's listener for
        // this player's key. A missing listener is skipped.
        if (checkNullVideoView()
                &&mVideoWrapper.getVideoView().getVideoPlayer().isInPlayingState()) {
                GSYMediaPlayerListener listener = CustomManager.getCustomManager(mVideoWrapper.getVideoView().getKey()).listener();
                if (listener != null) {
                    listener.onVideoPause();
                }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
