/*
 * Shows a training camp small-class course description. initData reads a serialized detail bean
 * and a source code from the arguments. For each "text" layout entry, it inflates a titled WebView
 * floor into a header container inside a nested scroll view; a floor can be capped at 300dp with a
 * control to unfold it. Below the header, a two-column staggered RecyclerView is sized to the root
 * height after layout. Scroll and touch listeners switch the outer scroll view's setNeedScroll
 * flag depending on whether the list has passed a toolbar line. Presenter items are held until a
 * web page finishes loading, and clicks start full-price or member purchase flows from
 * mProductInfo.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.CampTabbarData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassProductDetailBean;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressVerifyActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSmallClassDetailActivity;
import com.ks.kaishustory.event.KsMotionEvent;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.JudgeNestedScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TrainingCampSmallClassCourseDescFragment extends AbstractFatherFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, TrainingCampContract.CampDescView, View.OnClickListener {
    /**
     * Comment list page number: it starts at 1, goes up in onLoadMoreRequested while bCanLoadMore
     * holds, steps back on failure, and is overwritten by refreshLoadListData.
     */
    private int mPageNo = 1;
    private boolean bCanLoadMore;
    private TrainingCampSmallClassProductDetailBean mCampDetailBean;
    private JudgeNestedScrollView mNestedScrollView;
    private LinearLayout mLayoutHeaderContainer;
    private RecyclerView mRecyclerView;
    private View mLayoutRoot;
    private boolean isWebviewLoadComplete;//是否web页面加载完成 true完成
    /**
     * Items from refreshData that wait here until a web floor reports onPageFinished; refreshData
     * clears this when it can pass the items on at once.
     */
    private List<MultiXLYDescTabItem> mMateriaItems;
    /**
     * Counts inflated text floors; nothing resets it, so it keeps adding up across
     * refreshDescDatas calls.
     */
    private int mWebCount;
    private String mSourceCode;

    private List<TrainingCampSmallClassProductDetailBean.LayoutListBean> mLayoutDatas;



    private LinearLayout.LayoutParams mShinkWebviewLayoutParams = null;//折叠后数据区展示框
    /**
     * Set in dealWithRecyclerView to status bar height plus 50dp; onScrollChange compares the
     * list's visible top against this line.
     */
    private int toolBarPositionY = 0; // toolbar相对于y轴的距离
    private int mScrollY = 0; // 滑动的距离
    private int mOffset = 0;
    private int mFixedHeadHeight = 0; // 悬浮头高度
    private List<CampTabbarData> mTabbarList = new ArrayList<>();
    /**
     * The touch-down handler resets the outer scroll only when this is nonzero.
     */
    private int mRecyclerViewYPosition = 0;
    private int mFirstTop;
    /**
     * Set once, on the first scroll change after it is 0, to the list's visible top minus 150 px;
     * unfolding a floor sets it back to 0 so the next scroll takes a new reading.
     */
    private int mRecycleTop;

    private CampProductInfoData.MemberTipBean mMemberTip;
    private TrainingCampSmallClassProductDetailBean.ProductInfoBean mProductInfo;

    /**
     * Cleared on every touch down on the outer scroll view.
     */
    private boolean isClickTabToScroll;

    /**
     * Disposed and set to null in onDestroy.
     */
    private Disposable mDisposable;
    private long            mCountDownTime          = 0L;
    private int             mHasFreeVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.training_camp_small_class_desc_fragment_layout;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    @Override
    protected void initView(View view) {
        mNestedScrollView = view.findViewById(R.id.scrollView);
        mLayoutHeaderContainer = view.findViewById(R.id.header_container);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLayoutRoot = view.findViewById(R.id.layout_root);
        // Two columns, laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mRecyclerView.setHasFixedSize(true);
        // For example, dp2px(100) at density 3 gives 300 px; with a 72 px status bar, the head
        // height is 372 px.
        mFixedHeadHeight = ScreenUtil.dp2px(100) + ScreenUtil.getStatusBarHeight(getActivity());

        initEvent();
        // Posted so it runs after layout, when mLayoutRoot.getHeight() is real; run directly here,
        // the height could still be 0.
        mLayoutRoot.post(this::dealWithRecyclerView);
    }

    private void initEvent() {
        // Any touch down on the outer view marks the scroll as user-driven rather than tab-driven.
        mNestedScrollView.setOnScrollViewTouchListener(new JudgeNestedScrollView.ScrollViewTouchListener() {
            @Override
            public void onActionDown() {
                isClickTabToScroll = false;
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            float lastX = 0.0f;
            float lastY = 0.0f;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // lastX and lastY keep the down point, so in ACTION_MOVE dx and dy are the
                // movement since the finger went down.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = motionEvent.getRawX();
                        lastY = motionEvent.getRawY();
                        LogUtil.d("camp_scroll", "监测到recyclerview" + " 按下事件");
                        // When mRecyclerViewYPosition is nonzero, a press on the list sends the
                        // outer view back to the top and turns its scrolling on again.
                        if(mRecyclerViewYPosition!=0) {
                            mNestedScrollView.scrollTo(0, 0);
                            mNestedScrollView.setNeedScroll(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getRawX();
                        float y = motionEvent.getRawY();
                        float dx = x - lastX;
                        float dy = y - lastY;
                        // Publishes the offset from the down point on the shared bus for any
                        // subscriber.
                        KsMotionEvent mEvent = new KsMotionEvent(dx, dy);
                        BusProvider.getInstance().post(mEvent);
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the RecyclerView's own touch handling and scrolling
                // intact.
                return false;
            }


        });

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            int h = ScreenUtil.dp2px(200);
            int height = ScreenUtil.dp2px(140);
            int lastOffset =0;
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i4) {
                Rect rect = new Rect();
                mRecyclerView.getGlobalVisibleRect(rect);
                int rectTop= rect.top;
                if(mRecycleTop==0){
                    mRecycleTop = rectTop-150;
                }
                LogUtil.e("NestedScroll", " yPosition " + rectTop+" toolBarPY "+(toolBarPositionY)+" rectTop: "+rectTop+" scrollY "+scrollY +" lastScrollY "+lastScrollY+" h "+h);

                // Once the list's visible top rises above the toolbar line, the outer view stops
                // scrolling so the list scrolls itself. For example, with a 72 px status bar and
                // 50dp = 150 px, the line is 222; rectTop 200 turns outer scrolling off, and 300
                // turns it on.
                if(rectTop<toolBarPositionY){
                    mNestedScrollView.setNeedScroll(false);
                }else{
                    mNestedScrollView.setNeedScroll(true);
                }

                lastScrollY = scrollY;
            }
        });
    }

    private void dealWithRecyclerView(){
        // The toolbar line is the status bar plus a 50dp bar below it.
        toolBarPositionY = (ScreenUtil.getStatusBarHeight(mContext) + ScreenUtil.dp2px(50));

        ViewGroup.LayoutParams recyclerLayoutParams = mRecyclerView.getLayoutParams();
        // Giving the list the full root height means that once the header has scrolled away, the
        // list fills the viewport and scrolls inside it.
        recyclerLayoutParams.height = mLayoutRoot.getHeight();
        mRecyclerView.setLayoutParams(recyclerLayoutParams);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments, both fields stay null and no floors are built; mSourceCode then falls
        // back in getSourceCode.
        if (null != bundle) {
            mCampDetailBean = (TrainingCampSmallClassProductDetailBean) bundle.getSerializable("camp_detail_bean");
            mSourceCode = bundle.getString("source_code");
        }
        if (null != mCampDetailBean) {
            refreshDescDatas(mCampDetailBean.getLayoutList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            Log.d("countDownEndTime", "mDisposable 销毁");
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public void refreshDescDatas(List<TrainingCampSmallClassProductDetailBean.LayoutListBean> bean) {
        // A null or empty list is ignored, so earlier data and views stay as they are.
        if (null != bean && !bean.isEmpty()) {
            mLayoutDatas = bean;
            initFloorView();
        }
    }

    private void initFloorView() {
        // Only entries whose type is "text" become web floors; null entries and other types are
        // skipped. Each call appends views without removing earlier ones.
        for (int i = 0; i < mLayoutDatas.size(); i++) {
            TrainingCampSmallClassProductDetailBean.LayoutListBean layoutListBean = mLayoutDatas.get(i);
            if (layoutListBean != null) {
                if ("text".equals(layoutListBean.getType())) {
                    mWebCount += 1;
                    inflateWebView(layoutListBean);
                }
            }
        }
    }

    private TextView inflateWebView(TrainingCampSmallClassProductDetailBean.LayoutListBean bean) {
        if (null == bean) {
            return null;
        }

        // Shrink 1 starts the floor collapsed with the unfold control shown; any other value shows
        // it at full height.
        boolean needShrink = (bean.getShrink() == 1);//0 正常显示  1 有收起选项
        View webLayout = LayoutInflater.from(mContext).inflate(R.layout.xly_left_web_floor, null);
        TextView floorTitle = webLayout.findViewById(R.id.xly_left_floor_titletv);
        WebView webView = webLayout.findViewById(R.id.xly_detail_desc_webview);
        View descFoldView = webLayout.findViewById(R.id.xly_detail_operal_desc_view);

        floorTitle.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(floorTitle, View.VISIBLE);
        floorTitle.setText(bean.getTitle());

        // The title is set before this check; if the WebView is missing, nothing is added to the
        // header container.
        if (null == webView) return null;

        if (needShrink) {
            descFoldView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(descFoldView, View.VISIBLE);
            // Collapsed floors get a fixed height of 300dp with 10dp side margins; each collapsed
            // floor overwrites this shared field.
            mShinkWebviewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(300));
            mShinkWebviewLayoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            webView.setLayoutParams(mShinkWebviewLayoutParams);
        } else {
            descFoldView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(descFoldView, View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            webView.setLayoutParams(params);
        }

        // Unfolding sets the bean's shrink to 0, lets the WebView wrap its content, hides the
        // control, and resets mRecycleTop. It records the unfold event only when the host is the
        // detail activity.
        descFoldView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            bean.setShrink(0);
            mShinkWebviewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mShinkWebviewLayoutParams.setMargins(ScreenUtil.dp2px(10), 0, ScreenUtil.dp2px(10), 0);
            webView.setLayoutParams(mShinkWebviewLayoutParams);
            descFoldView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(descFoldView, View.GONE);
            mRecycleTop = 0;
            if (mContext != null && mContext instanceof TrainingCampSmallClassDetailActivity) {
                AnalysisBehaviorPointRecoder.fmxly_detail_unfold_text(((TrainingCampSmallClassDetailActivity) mContext).getCommonPointJson());
            }
        });
        String webData = bean.getTextContent();
        try {
            // Content longer than 51 chars whose first 50 chars lack "<html>" is wrapped in a page
            // with a viewport and CSS that fits images, sections and videos to the width. For
            // example, a 200-char fragment starting with "<p>" is wrapped, and a 30-char string
            // loads as is. A null text throws here and goes to the catch.
            if (bean.getTextContent().length() > 51 && !bean.getTextContent().substring(0, 50).contains("<html>")) {
                String setWebCss = "<html>\n" +
                        "<head>\n" +
                        "<meta name=\"viewport\" content=\"width=width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">" +
                        "<style type=\"text/css\">\n" +
                        "img { height: auto; width: auto\\9; width:100%; }\n" +
                        "section, div {max-width: 100%;}\n" +
                        "video {max-width: 100%;height: auto;}" +
                        "</style>\n" +
                        "</head>\n" +
                        "\n" +
                        "<body>\n" +
                        webData +
                        "</body>\n" +
                        "</html>";
                webView.loadDataWithBaseURL(null, setWebCss, "text/html", "utf-8", null);
                // The same load arguments are also passed to VdsAgent.
                VdsAgent.loadDataWithBaseURL(webView, null, setWebCss, "text/html", "utf-8", null);
            } else {
                webView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
                VdsAgent.loadDataWithBaseURL(webView, null, webData, "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            // On any exception from the load above, the code shows a toast and loads a fixed URL;
            // a failure there is only printed.
            try {
                ToastUtil.showMessage("网页内核异常");
                webView.loadUrl("http://www.storyapp.example/");
                VdsAgent.loadUrl(webView, "http://www.storyapp.example/");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Any floor's page finishing sets the shared flag and passes pending items. The pending
        // list is not cleared here, so each later page finish passes it again.
        NBSWebViewClient client = new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                isWebviewLoadComplete = true;
                if (mMateriaItems != null) {
                    adapterLoadMore(mMateriaItems);
                }
            }
        };

        if (webView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        } else {
            webView.setWebViewClient(client);
        }
        // Floors are appended to the header container in layout-list order.
        mLayoutHeaderContainer.addView(webLayout);
        return floorTitle;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // Buy button: a logged-out user goes to phone login. Otherwise it proceeds only when
        // mProductInfo exists and is either already bought or has a nonzero buyStatus. Products
        // with aids (hasAids 1) go to address verification first; others go straight to the pay
        // manager.
        if (id == R.id.ll_detail_left_price) { //立即购买
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else if (mProductInfo != null
                    && (mProductInfo.isAlreadyBuyed() || mProductInfo.getBuyStatus() != 0)) {
                AnalysisBehaviorPointRecoder.fmxly_buy_full_price(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadyBuyed());
                CommonProductsBean commonProductsBean = new CommonProductsBean();
                commonProductsBean.setProductid(mProductInfo.getProductId());
                commonProductsBean.setProductname(mProductInfo.getTitle());
                commonProductsBean.setContenttype(mProductInfo.getContentType());
                commonProductsBean.setRealityprice(mProductInfo.getRealityPrice());
                commonProductsBean.setVipLabelType(mProductInfo.getVipLabelType());
                commonProductsBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
                if (mProductInfo.getHasAids() == 1) {//有附加信息，先弹窗。
                    commonProductsBean.aidsName = mProductInfo.getAidsName();
                    commonProductsBean.campId = mProductInfo.getCampId();
                    ShippingAddressVerifyActivity.show(getActivity(), commonProductsBean, getSourceCode());
                } else {
                    commonProductsBean.setSourceCode(getSourceCode());
                    KsPayManager.getKsPayManager().payForProductBuy(getActivity(), commonProductsBean, 1);
                }
            }
        } else if (id == R.id.layout_detail_buystate) {
            // The buy-state area runs the member purchase path.
            buyMember();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void buyMember() {
        // With no product info, a user who is not a real member is sent to the member page, and a
        // member gets nothing.
        if (mProductInfo == null) {
            //                购买牛会员单独处理
            if (!MemberUtils.isRealMember()) {
                KsRouterHelper.openMember(getSourceCode());
            }
            return;
        }
        // The analytics event is recorded before the login check, so logged-out taps are counted
        // too.
        AnalysisBehaviorPointRecoder.fmxly_buy_vip(String.valueOf(mProductInfo.getProductId()), MemberUtils.isAvailableYearMember(), mProductInfo.isAlreadyBuyed());
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        if (mProductInfo.getBuyStatus() == 0) {//可单独购买
            //            可单独购买时  没有点击事件
            return;
        }
        // A real member buys at the VIP price only for label types other than 0, 1 and 4; a user
        // who is not a real member is sent to the member page.
        if (MemberUtils.isRealMember()) {
            // vip label types 0, 1 and 4 do not trigger a purchase here
            if (mProductInfo.getVipLabelType() != 0 &&
                    mProductInfo.getVipLabelType() != 1 &&
                    mProductInfo.getVipLabelType() != 4) {
                CommonProductsBean vipCommonProductsBean = new CommonProductsBean();
                vipCommonProductsBean.setProductid(mProductInfo.getProductId());
                vipCommonProductsBean.setProductname(mProductInfo.getTitle());
                vipCommonProductsBean.setContenttype(mProductInfo.getContentType());
                vipCommonProductsBean.setRealityprice(mProductInfo.getRealityPrice());
                vipCommonProductsBean.setVipPrice(mProductInfo.getVipPrice());
                vipCommonProductsBean.setDifferencesPrice(mProductInfo.getDifferencesPrice());
                vipCommonProductsBean.setVipLabelType(mProductInfo.getVipLabelType());

                if (mProductInfo.getHasAids() == 1) {//有附加信息，先弹窗。
                    vipCommonProductsBean.aidsName = mProductInfo.getAidsName();
                    vipCommonProductsBean.campId = mProductInfo.getCampId();
                    ShippingAddressVerifyActivity.show(getActivity(), vipCommonProductsBean, getSourceCode());

                } else {
                    vipCommonProductsBean.setSourceCode(getSourceCode());
                    KsPayManager.getKsPayManager().payForProductBuy(getActivity(), vipCommonProductsBean, 1);
                }
            }
        } else {
            KsRouterHelper.openMember(getSourceCode());
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hiddeLoading() {

    }

    @Override
    public void refreshData(List<MultiXLYDescTabItem> list, int lastTabId) {
        // An empty list for tab 1 is dropped, and any items already waiting are kept.
        if (lastTabId == 1 && list.size() == 0) {
            return;
        }
        mMateriaItems = list;
        // If a page has already loaded, the items go straight to adapterLoadMore and the pending
        // slot is cleared; otherwise onPageFinished passes them later.
        if (isWebviewLoadComplete) {
            mMateriaItems = null;
            adapterLoadMore(list);
        }
    }

    @Override
    public void refreshLoadListData(ChoiceCommentBean data) {
        if (null != data) {
            // The server's page number and more flag replace the local values.
            mPageNo = data.getPage_no();
            bCanLoadMore = data.isMore();
        }
    }

    @Override
    public void loadNextPageFailed() {
        //加载下一页错误的话退回去
        mPageNo = (mPageNo > 1 ? (mPageNo - 1) : 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Only moves the page counter forward, and only while the last response said more pages
        // exist.
        if (!bCanLoadMore) return;
        mPageNo++;
    }

    protected void adapterLoadMore(List<MultiXLYDescTabItem> list) {
        mRecyclerView.setEnabled(false);
        mRecyclerView.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses all video and stops short voice playback whenever the fragment pauses.
        CustomManager.onPauseAll();
        ShortVoicePlayManager.stopPlayVoice();
    }

    public boolean onBackPressed() {
        // Pauses video only when the fragment has no context, and always reports the back press as
        // handled.
        if (getContext() == null) {
            CustomManager.onPauseAll();
        }
        return true;
    }

    private String getSourceCode() {
        // Falls back to "fmxly_detail" when the source code is null or empty.
        return TextUtils.isEmpty(mSourceCode) ? "fmxly_detail" : mSourceCode;
    }

}
