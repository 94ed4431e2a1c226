/*
 * The shopping category page: a left list of top-level categories, a search bar with a hint, and a
 * child ShoppingClassTypeSubFragment in fragment_container that shows the banner, the grid or the
 * empty state of the chosen category. initView builds the views, adds the child, creates the
 * presenter and tries lazyLoad. Loading starts only when the view is created and the visibility
 * hint is true, so whichever of initView and setUserVisibleHint(true) comes second triggers it.
 * The presenter's results come back through the render methods, which return early while
 * recycler_view is null and forward the category content to the child. onDestroyView resets the
 * flags so a recreated view loads again.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryBean;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingClassOneAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingClassTypeFGPresenterImpl;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class ShoppingClassTypeFragment extends AbstractFatherFragment implements View.OnClickListener {

    /**
     * Preference key used with SPUtils to keep the last search hint text.
     */
    private static final String SHOPPINGCLASSTYPEFRAGMENT_KEYWORD = "SHOPPINGCLASSTYPEFRAGMENT_KEYWORD";
    /**
     * Set to false once a load starts, and back to true in onDestroyView.
     */
    private boolean mIsFirstLoad = true;//是否为第一次加载
    /**
     * Mirrors the latest setUserVisibleHint; it is one half of the lazyLoad condition.
     */
    private boolean isFragmentVisableToUser = false;
    private TextView tv_search_tip;
    private RecyclerView recycler_view;
    private ShoppingClassOneAdapter shoppingClassOneAdapter;
    private ShoppingClassTypeFGPresenterImpl presenter;
    private ShoppingClassTypeSubFragment subFragment;

    public static ShoppingClassTypeFragment createInstance() {
        return new ShoppingClassTypeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_homepage_fragment_classtype;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Visibility is forgotten too, so a recreated view waits for the next
        // setUserVisibleHint(true) unless initView's own lazyLoad already meets the condition.
        mIsFirstLoad = true;
        isFragmentVisableToUser = false;
    }

    @Override
    protected void initView(View view) {
        // The child is added before the views are bound; the render methods depend on it existing.
        addSubFragment();
        View statusBar = view.findViewById(R.id.fack_status_bar);
        int height = ScreenUtil.getStatusBarHeight(getActivity());
        // The fake status bar takes the real status bar height; when the measured height is 0 or
        // less, the layout's own height stays.
        if (height > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = height;
        }
        tv_search_tip = view.findViewById(R.id.tv_search_tip);
        recycler_view = view.findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setHasFixedSize(true);
        shoppingClassOneAdapter = new ShoppingClassOneAdapter(this);
        recycler_view.setAdapter(shoppingClassOneAdapter);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                backViewClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.findViewById(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                searchViewClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The presenter is created only once, so it outlives any recreation of the view.
        if (presenter == null) {
            presenter = new ShoppingClassTypeFGPresenterImpl(this);
        }
        // This covers the case where the visibility hint arrived before the view was created.
        lazyLoad();

        //增加行为分析
        if (getContext() != null) {
            // The cast requires the hosting context to be a KSAbstractActivity; the same
            // assumption holds in the click handlers.
            AnalysisBehaviorPointRecoder.e_category_show(((KSAbstractActivity) getContext()).sourceName());
        }

    }

    //点击返回
    private void backViewClick() {
        // The back event is logged only when a category is selected; the activity is finished
        // either way whenever a context exists.
        if (getContext() != null) {
            KSAbstractActivity mActivity = (KSAbstractActivity) getContext();
            //增加行为分析
            if (shoppingClassOneAdapter != null && shoppingClassOneAdapter.getCurrentSelectItem() != null) {
                AnalysisBehaviorPointRecoder.e_category_button_click("back",
                        shoppingClassOneAdapter.getCurrentSelectItem().getCategoryName(),
                        "",
                        mActivity.sourceName());
            }

            mActivity.finish();
        }
    }

    //点击搜索
    private void searchViewClick() {
        // The search page opens even when there is no context; only the logging depends on it.
        KsRouterHelper.shoppingSearch();

        //增加行为分析
        if (getContext() != null) {
            KSAbstractActivity mActivity = (KSAbstractActivity) getContext();
            if (shoppingClassOneAdapter != null && shoppingClassOneAdapter.getCurrentSelectItem() != null) {
                AnalysisBehaviorPointRecoder.e_category_button_click("search",
                        shoppingClassOneAdapter.getCurrentSelectItem().getCategoryName(),
                        "",
                        mActivity.sourceName());
            }
        }
    }

    /**
     * subFragment is never cleared in this class, so this transaction runs at most once per
     * instance. It goes through the host activity's fragment manager and replaces whatever fills
     * fragment_container. commitAllowingStateLoss keeps the commit from throwing after the
     * activity state is saved.
     */
    public void addSubFragment() {
        if (subFragment == null) {
            subFragment = ShoppingClassTypeSubFragment.createInstance();
            subFragment.setFatherFragment(this);
            FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager()
                    .beginTransaction();
            FragmentTransaction replaced = transaction.replace(R.id.fragment_container, subFragment);
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_container, subFragment, replaced);
            replaced.commitAllowingStateLoss();
        }
    }

    private void lazyLoad() {
        // isCreated comes from the base class. With no network, an error view with a retry click
        // is shown; otherwise any earlier error view is hidden and the data is requested.
        if (isCreated() && isFragmentVisableToUser) {
            if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
                adapterNetworkError(hview, v -> {
                    VdsAgent.lambdaOnClick(v);
                    onRefresh();
                    mIsFirstLoad = false;
                });
            } else {
                if (viewNetworkError != null) {
                    viewNetworkError.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(viewNetworkError, View.GONE);
                }
                onRefresh();
                mIsFirstLoad = false;
            }
        }
    }

    /**
     * Only the tracing hooks run; the back and search views use their own listeners above.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        NBSActionInstrumentation.onClickEventExit();
    }

    // 刷新加载
    public void onRefresh() {
        // Does nothing until initView has created the presenter; it asks for the category list and
        // the search hint.
        if (presenter != null) {
            presenter.requestLeft();
            presenter.requestSearchTipText();
        }
    }

    /**
     * TabLayout+Viewpager+Fragment 切换rb时fragment的加载和不加载时机
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For example, if the hint comes first, the flag is set, lazyLoad does nothing yet, and
        // initView later loads. Each time the page becomes visible, the show event is logged
        // again, in addition to initView's log.
        if (isVisibleToUser) {
            isFragmentVisableToUser = true;
            lazyLoad();

            //增加行为分析
            if (getContext() != null) {
                AnalysisBehaviorPointRecoder.e_category_show(((KSAbstractActivity) getContext()).sourceName());
            }
        } else {
            isFragmentVisableToUser = false;
        }
    }

    /**
     * The child's title changes at once, before the presenter returns the content of categoryId.
     */
    public void requestCategorySubContent(String title, long categoryId) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) return;
        subFragment.setTopMostTitile(title);

        presenter.requestCategoryContent(categoryId);
    }

    /**
     * Reloads the selected category's content; nothing happens when no item is selected.
     */
    public void requestCurrentCategorySubContent() {
        if (recycler_view == null) {
            return;
        }

        if (shoppingClassOneAdapter != null && shoppingClassOneAdapter.getCurrentSelectItem() != null) {
            presenter.requestCategoryContent(shoppingClassOneAdapter.getCurrentSelectItem().getCategoryId());
        }
    }


    public void renderSeachKeyword(String data) {
        if (tv_search_tip == null) {
            return;
        }
        // The stored hint is written only when it differs from the new one; the cast assumes the
        // preference holds a String.
        String last = (String) SPUtils.get(SHOPPINGCLASSTYPEFRAGMENT_KEYWORD, "");
        if (!last.equals(data)) {
            SPUtils.put(SHOPPINGCLASSTYPEFRAGMENT_KEYWORD, data);
        }
        tv_search_tip.setText(data);
    }

    public void renderLeft(List<ShoppingCategoryBean> data) {
        if (recycler_view == null) {
            return;
        }
        if (shoppingClassOneAdapter == null) {
            return;
        }
        // On each list load the first category's name becomes the child's title, matching the
        // first row.
        if (subFragment != null && data != null && data.size() > 0) {
            subFragment.setTopMostTitile(data.get(0).getCategoryName());
        }
        shoppingClassOneAdapter.setListData(data);
    }

    public void renderGrid(List<ShoppingCategorySonData.ShoppingCategorySonItem> data) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) return;
        // The methods below only forward to the child once both the view and the child exist.
        subFragment.renderGrid(data);
    }

    public void renderBanner(List<ShoppingCategorySonData.ShoppingCategoryBanner> data) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) return;
        subFragment.setupBannerView(data);
    }

    public void renderEmptyPage(boolean visible) {
        if (recycler_view == null) {
            return;
        }
        if (subFragment == null) return;
        subFragment.renderEmptyPage(visible);
    }

}
