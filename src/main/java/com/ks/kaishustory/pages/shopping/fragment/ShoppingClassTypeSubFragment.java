/*
 * Shows one second-level shopping category as a three-column product grid with a banner header
 * above it, plus an empty-page view and pull-to-refresh. A parent fragment supplies the data: a
 * pull asks it to re-request the current category, and results come in through renderGrid,
 * setupBannerView and renderEmptyPage. The header is built and added to the adapter once in
 * initView, and it stays hidden until a non-empty banner list arrives. renderEmptyPage, and
 * setupBannerView when it has banners, stop the refresh indicator. Tapping a banner records an
 * analytics event with the top-level title and opens the banner's link in a web view.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingClassTypeSubAdapter;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 精品分类二级界面
 */
@NBSInstrumented
public class ShoppingClassTypeSubFragment extends AbstractFatherFragment implements View.OnClickListener, OnItemClickListener{

    private View mEmptyPage;
    TwinklingRefreshLayout refreshLayout;
    ConvenientBanner convenientBanner;
    private boolean bBannerInit;
    private RecyclerView recyclerView;
    private ShoppingClassTypeSubAdapter gridAdapter;
    private View headerView;
    /**
     * Guards addHeader so the header view is added to the adapter at most once, even if addHeader
     * is called again.
     */
    protected boolean bHeadered = false;
    /**
     * Last non-empty banner list shown; onItemClick looks up the tapped position in it.
     */
    List<ShoppingCategorySonData.ShoppingCategoryBanner> banners;
    /**
     * Receives pull-to-refresh requests; while it is null, a pull starts no request.
     */
    private ShoppingClassTypeFragment fatherFragment;
    /**
     * Starts as an empty string, so the analytics call gets a value even if setTopMostTitile is
     * never called.
     */
    private String mTopMostTitile = "";

    public static ShoppingClassTypeSubFragment createInstance() {
        ShoppingClassTypeSubFragment fragment = new ShoppingClassTypeSubFragment();
        return fragment;
    }

    public void setFatherFragment(ShoppingClassTypeFragment fatherFragment) {
        this.fatherFragment = fatherFragment;
    }

    /**
     * Null-safe because the render methods may be called before initView has found the layout.
     */
    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_classtype_sub;
    }

    @Override
    protected void initView(View view) {
        mEmptyPage = view.findViewById(R.id.empty_page);
        // Kept hidden until renderEmptyPage(true).
        mEmptyPage.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        if (refreshLayout != null) {
            TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
            refreshLayout.setHeaderView(headerView);
            // Only pull-down refresh is enabled here; overscroll and load-more stay off, because
            // the whole category arrives in one call.
            refreshLayout.setOverScrollRefreshShow(false);
            refreshLayout.setEnableOverScroll(false);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

                /**
                 * 下拉刷新
                 *
                 * @param refreshView
                 */
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshView) {
                    // A zero delay still posts the request to the current thread's message queue,
                    // so it runs after this refresh callback returns instead of inside it.
                    new Handler().postDelayed(() -> {
                        if (fatherFragment != null) {
                            fatherFragment.requestCurrentCategorySubContent();
                        }
                    }, 0);
                }
            });
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        // Three items per row.
        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gm);
        gm.setOrientation(RecyclerView.VERTICAL);
        gridAdapter = new ShoppingClassTypeSubAdapter(getContext());
        recyclerView.setAdapter(gridAdapter);

        // The header must exist before addHeader, which skips a null header; it is then hidden
        // until setupBannerView receives banners.
        createHeaderView();

        addHeader();

        headerView.setVisibility(View.GONE);
    }

    private void createHeaderView(){
        if(headerView == null){
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.shopping_homepage_fragment_classtype_sub_header,null,false);
            // Full width and content height, so the header row spans the grid.
            headerView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            convenientBanner = headerView.findViewById(R.id.vip_list_convenientBanner);

        }
    }

    protected void addHeader() {
        if (gridAdapter != null&&headerView!=null && !bHeadered) {
            gridAdapter.addHeaderView(headerView);
            bHeadered = true;
        }
    }

    /**
     * Stores the title for analytics and forwards it to the adapter; before initView only the
     * field is updated.
     */
    public void setTopMostTitile(String _topTitle) {
        mTopMostTitile = _topTitle;
        if(gridAdapter != null){
            gridAdapter.setTopMostTitile(_topTitle);
        }
    }

    /**
     * Stops the refresh indicator in both cases, so a refresh that ends in an empty or non-empty
     * result no longer spins.
     */
    public void renderEmptyPage(boolean show) {
        if (mEmptyPage == null) {
            return;
        }
        endFreshingView();
        if (show) {
            mEmptyPage.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyPage.setVisibility(View.GONE);
    }

    /**
     * Ignored until initView has created the list and adapter.
     */
    public void renderGrid(List<ShoppingCategorySonData.ShoppingCategorySonItem> items) {
        if (recyclerView == null) {
            return;
        }
        if (gridAdapter == null) {
            return;
        }
        gridAdapter.setListData(items);
    }

    /**
     * Expects initView to have run, because the empty-list branch uses headerView directly; a null
     * or empty list hides the whole header.
     */
    public void setupBannerView(List<ShoppingCategorySonData.ShoppingCategoryBanner> banners) {
        if (banners == null || banners.isEmpty()) {
            headerView.setVisibility(View.GONE);
            return;
        }
        if(convenientBanner == null){
            return;
        }
        endFreshingView();
        this.banners = banners;
        headerView.setVisibility(View.VISIBLE);
        int indicatorCount = banners.size();
        bBannerInit = true;
        // The banner count picks the mode: one banner is shown static, with no indicator and no
        // looping; three banners loop, show a centered indicator and turn automatically.
        if (indicatorCount < 2) {
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new VipBannerHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_vip_banner;
                }
            }, banners).setOnItemClickListener(this);
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.
                            setPages(new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return new VipBannerHolderView(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_vip_banner;
                        }
                    }, banners)
                            .setPageIndicator(new int[]{R.drawable.rolling_2, R.drawable.rolling_1}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);
            convenientBanner.setCanLoop(true);
            //设置自动切换（同时设置了切换时间间隔）
            convenientBanner.startTurning(4000);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * i is the tapped banner position; taps do nothing while the network is unavailable.
     */
    @Override
    public void onItemClick(int i) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // Bounds check: with 2 banners, i = 2 is ignored.
        if (banners != null && banners.size() > i) {
            ShoppingCategorySonData.ShoppingCategoryBanner banner = banners.get(i);
            if (banner != null && banner.getLinkUrl() != null) {
                if(getContext() != null){
                    // The cast requires the host activity to be a KSAbstractActivity, because its
                    // sourceName goes into the analytics event.
                    KSAbstractActivity fragmentActivity = (KSAbstractActivity) getContext();
                    AnalysisBehaviorPointRecoder.e_category_banner(mTopMostTitile,fragmentActivity.sourceName());
                }
                // The web view gets an empty title and the banner's link.
                KsRouterHelper.commonWebView("", banner.getLinkUrl());
            }
        }
    }


    /**
     * Banner page view that shows a single banner image loaded through Fresco.
     */
    public static class VipBannerHolderView extends Holder<ShoppingCategorySonData.ShoppingCategoryBanner> {
        private SimpleDraweeView imageView;

        public VipBannerHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_vip_banner_icon);
        }

        @Override
        public void updateUI(ShoppingCategorySonData.ShoppingCategoryBanner shopBanner) {
            // An empty image URL clears the recycled view so it does not keep the image it last held.
            if (!TextUtils.isEmpty(shopBanner.getImgUrl())) {
                ImagesUtils.bindFresco(imageView, shopBanner.getImgUrl());
            } else {
                imageView.setImageURI((Uri) null);
            }
        }
    }

}
