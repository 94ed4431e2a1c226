/*
 * Shows a product's detail description as a RecyclerView list of sections built from a
 * NewProductDetailBean. setDetailInfoData empties the shared item list mList and walks
 * desclayerlist. It turns each layout code (1 intro, 2 story auditions, 3 comments, 4 purchase
 * notice) into a tab item, then gives mList to the adapter and toggles the empty view. The comment
 * section is filled later by a network call that changes its placeholder item and sets the list
 * again. onDestroy destroys the adapter's two WebViews, and the lifecycle overrides wrap their
 * super calls in NBS tracing hooks.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.fragment.impl.AbstractMidProductRecycleViewFregment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MultiProductDescTabItem;
import com.ks.kaishustory.bean.NewProductDetailBean;
import com.ks.kaishustory.bean.ProductsDetailBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeCommentServiceImpl;
import com.ks.kaishustory.homepage.ui.adapter.ProductDescMutiListAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

//新版的产品详情
@SuppressWarnings("deprecation")
@NBSInstrumented
public class NewDetailLeftFragment extends AbstractMidProductRecycleViewFregment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Sections in display order; rebuilt by setDetailInfoData and passed whole to
     * adapter.setNewData, both there and again when comments arrive.
     */
    private List<MultiProductDescTabItem> mList = new ArrayList<>();
    private ProductDescMutiListAdapter adapter;
    private String mProductId;
    private int mProductType;
    private CommonProductsBean mProduct;
    /**
     * Can still be null when setDetailInfoData runs before initView, so every use checks it.
     */
    private RelativeLayout mRlEmpty;
    /**
     * Never changes in this class, so the comment request always asks for the first page.
     */
    private int page = 1;

    //故事音频layout
    private int mStoryLayout;
    /**
     * Not reset between calls, so a later detail without auditions leaves the previous first story
     * here.
     */
    private StoryBean mStoryLayoutFirstStory;

    public StoryBean getmStoryLayoutFirstStory() {
        return mStoryLayoutFirstStory;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.NewDetailLeftFragment", container);
        // The instance is not retained across configuration changes, so the adapter is built again
        // for the new view and activity.
        setRetainInstance(false);
        // Assumes the fragment was created with arguments; a missing product_type falls back to 0.
        mProductId = getArguments().getString("good_p_id");
        mProductType = getArguments().getInt("product_type", 0);

        // Both argument fields are set before the base class builds the view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.NewDetailLeftFragment");
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_vip_detail_left;
    }

    @Override
    protected void initView(View views) {
        super.initView(views);
        // Pull-to-refresh is turned off, which matches the empty onRefresh below.
        refreshLayout.setEnabled(false);
        mRlEmpty = (RelativeLayout) views.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initNormalAdapter() {
        // The adapter is built only once. The listen flag is read from mProduct at that moment, so
        // it is false until setDetailInfoData sets mProduct and updates it.
        if (adapter == null) {
            adapter = new ProductDescMutiListAdapter(getActivity(), mProductId);
            adapter.setIsAvailableListenStory(isAvailableListenStory());
            adapter.setProductType(mProductType);
            getRecyclerView().setAdapter(adapter);
            adapter.bindToRecyclerView(getRecyclerView());
        }
    }

    /**
     * Free listening is allowed when the product was bought, or when membership is active and the
     * VIP label type is 1 or 4. For example, label 4 with an active member gives true, and label 2
     * gives false. Because && binds tighter than ||, the test reads "not a member, or label is
     * neither 1 nor 4".
     */
    private boolean isAvailableListenStory() {

        if (mProduct == null) {
            return false;
        }

        if(mProduct.isAlreadybuyed()){
            return true;
        }

        //判断这个是否是vip抢听
        if (!MemberUtils.isMemberAvailable() || mProduct.getVipLabelType() != 1 && mProduct.getVipLabelType() != 4) {
            return false;
        }

        return true;
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    /*
     * 声音详情页全局信息展示
     * */
    @SuppressLint("CheckResult")
    public void setDetailInfoData(NewProductDetailBean detailBean, String productType) {
        if (detailBean == null) {
            return;
        }

        // Clearing first makes a repeated call replace the sections instead of appending to the
        // old ones.
        if (mList.size() > 0 && adapter != null) {
            //建议操作首先清空列表（此处调用removeAll（）/clean（）等方法）
            mList.clear();
            //执行清空数据列表刷新
            adapter.notifyDataSetChanged();
        }

        // mProduct must be set before isAvailableListenStory runs, or the flag would describe the
        // previous product.
        mProduct = detailBean.product;
        if (adapter != null) {
            adapter.setIsAvailableListenStory(isAvailableListenStory());
        }
        if (adapter != null && detailBean != null && detailBean.product != null) {
            adapter.setProduct(detailBean.product,productType);
        }

        CommonProductsBean product = detailBean.product;

        List<ProductsDetailBean> values = detailBean.desclayerlist;

        // With no sections the empty view is shown and setNewData is skipped, so the adapter is
        // not handed a new list.
        if (values == null || values.size() == 0) {
            if (null != mRlEmpty) {
                mRlEmpty.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRlEmpty,View.VISIBLE);
            }
            return;
        }

        // Sections keep the server's order. Unknown layout codes are skipped, and a code may still
        // add nothing (a story section with no auditions).
        for (ProductsDetailBean bean : values) {
            switch (bean.layout) {
                case 1:     //介绍layout
                    addInfoLayout(bean, product);
                    break;
                case 2:     //故事音频layout
                    addStoryList(bean);
                    break;
                case 3:     //评论layout
                    addCommentList(bean, product);
                    break;
                case 4:     //购买须知layout
                    addNotice(bean);
                    break;
            }
        }

        // The empty view also shows when sections existed but none produced an item, e.g. only
        // layout 2 with an empty auditions list.
        if(adapter != null) {
            adapter.setNewData(mList);
        }
        if (null != mRlEmpty) {
            mRlEmpty.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRlEmpty,mList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 购买须知layout
     *
     * @param bean
     */
    private void addNotice(ProductsDetailBean bean) {
        if(bean == null) {
            return;
        }

        // A fresh bean carries only the notice text; the title goes into the tab item itself.
        ProductsDetailBean temp = new ProductsDetailBean();
        temp.content = bean.content;
        MultiProductDescTabItem mItemNotice = new MultiProductDescTabItem(4, temp,bean.title);
        mList.add(mItemNotice);
    }

    /**
     * 评论layout
     */
    @SuppressLint("CheckResult")
    private void addCommentList(ProductsDetailBean bean, CommonProductsBean product) {
        if(bean == null || product == null) {
            return;
        }

        // The placeholder goes into mList right away so the comment section keeps its place among
        // the sections; it is added even when offline or when the product id is empty, and then
        // simply has no comments.
        ProductsDetailBean temp = new ProductsDetailBean();
        MultiProductDescTabItem mItemComment = new MultiProductDescTabItem(3, temp,bean.title);
        mList.add(mItemComment);
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (TextUtils.isEmpty(mProductId)) {
            Log.e("NewDetailLeftFragment", "getStroyProduceCommentList productId is empty.");
            return;
        }

        HomeCommentServiceImpl serviceImpl = new HomeCommentServiceImpl();
        // Requests page 1 with 30 comments per page. bindToLifecycle ties the subscription to this
        // fragment's lifecycle, and errors are swallowed so the section stays empty.
        serviceImpl.getStroyProduceCommentList(mProductId, page, 30).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe((data) -> {
                    if (data != null && data.list != null) {
                        // Fills the placeholder that is already in mList, then sets the whole list
                        // again so the adapter redraws with the comments.
                        temp.comments = data.list;
                        if(adapter != null) {
                            adapter.setNewData(mList);
                        }
                    }
                }, (e) -> {
                });
    }


    /**
     * 故事音频layout
     *
     * @param bean
     */
    private void addStoryList(ProductsDetailBean bean) {
        if(bean == null) {
            return;
        }

        // Recorded even when auditions is empty, so scrolling can target a section that added no
        // item.
        mStoryLayout = bean.sort;
        List<StoryBean> list1 = bean.auditions;

        if (null != list1 && list1.size() > 0) {

            ProductsDetailBean temp = new ProductsDetailBean();
            List<StoryBean> newList = new ArrayList<>();

            // Keeps at most three auditions: five become three, two stay two.
            int size = list1.size();
            if(size > 2) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                newList.add(list1.get(i));
            }
            temp.auditions = newList;

            MultiProductDescTabItem mItemStories = new MultiProductDescTabItem(2, temp,bean.title);
            mList.add(mItemStories);
            if (newList.size() > 0) {
                mStoryLayoutFirstStory = newList.get(0);
            }
        }
    }

    /**
     * 添加介绍layout
     */
    private void addInfoLayout(ProductsDetailBean bean, CommonProductsBean product) {
        if(bean == null) {
            return;
        }

        ProductsDetailBean temp = new ProductsDetailBean();
        String content = bean.content;

        if (product != null) {
            String adimgurl = product.getAdimgurl();
            String adlink = product.getAdlink();
            if (!TextUtils.isEmpty(adimgurl) && !TextUtils.isEmpty(adlink)) {
                // When an ad image and an ad link are both present, a full-width linked image is
                // appended to the introduction HTML. A null content is treated as empty.
                content = (content == null ? "" : content) + "<a href=\"" + adlink
                        + "\" style=\"display: inline-block;width: 100%;height: auto;\"><img src=\""
                        + adimgurl
                        + "\" style=\"display: inline-block;width: 100%;height: auto;\"></a>";
            }
        }

        // The merged HTML, or the original content when no ad applies, becomes the intro item's
        // content.
        temp.content = content;
        MultiProductDescTabItem mItemInfo = new MultiProductDescTabItem(1, temp,bean.title);
        mList.add(mItemInfo);
    }

    @Override
    protected void initGroupAdapter() {

    }

    public ProductDescMutiListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Has effect only once the adapter exists; a call made before that is dropped.
     */
    public void isFromWeiKe(boolean isfromweike) {
        if (adapter != null) {
            adapter.setIsFromWeiKe(isfromweike);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both WebViews come from the adapter; child views are removed before destroy so each
        // WebView is released after the fragment is gone.
        if (adapter != null) {
            WebView mWebView = adapter.getmWebView();
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            WebView mProductNotice = adapter.getmProductNotice();
            if (mProductNotice != null) {
                mProductNotice.removeAllViews();
                mProductNotice.destroy();
            }
        }
    }

    /**
     * Forwards playback changes so the adapter can update its story rows; ignored before the
     * adapter is built.
     */
    public void onPlaybackStatusChanged() {
        if (adapter != null) {
            adapter.onPlaybackStatusChanged();
        }
    }

    //滑动到listen_stories试听列表项
    public void scrollToFreeStoryPosition() {
        // The local copy leaves the field unchanged while converting the 1-based sort to a 0-based
        // position: sort 3 scrolls to position 2, and 0 stays 0.
        int mStoryLayout = this.mStoryLayout;
        if (mStoryLayout > 0) {
            mStoryLayout--;
        }

        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(mStoryLayout);
        }
    }

    /**
     * Scrolls back to the first section.
     */
    public void smoothScrollToPosition() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and it ends
        // right after.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.NewDetailLeftFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.NewDetailLeftFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.NewDetailLeftFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.NewDetailLeftFragment");
    }
}
