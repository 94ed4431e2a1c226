/*
 * Shows a tabbed pager of product lists, one ShoppingProductListFragment per category handed over
 * by startActivity, opening on the requested tab. startActivity packs a title, the category list
 * and a start index into the Intent. initContentView unpacks them, closes the page at once if
 * there are no categories, and then builds the fragments, the pager adapter and the tab strip in
 * that order. Null categories are dropped, so pager positions count only non-null items, and
 * getShownCategoryItem uses the same rule when the search icon maps the current tab back to its
 * category. The first shown category and later tab changes are sent as analytics events, and the
 * lifecycle methods report to a performance-tracing agent.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData.ShoppingCategorySonItem;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingProductListFragmentAdapter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingProductListFragment;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * Through this route the page can be opened without startActivity, and without the category extra
 * initContentView closes it at once.
 */
@Route(path = "/ks_physical_ecommerce/ShoppingProductList")
@NBSInstrumented
public class ShoppingProductListActivity extends BaseCommonAudioColumnActivity {

    public NBSTraceUnit _nbs_trace;

    private XTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    /**
     * Holds one fragment per non-null category, in list order, and the adapter reads this same
     * list, so its order defines the pager positions.
     */
    private ArrayList<ShoppingProductListFragment> fragmentArrayList = new ArrayList<>();

    /**
     * Start tab as a pager position, 0 when the extra is missing.
     */
    private int index = 0;
    private String mTitleStr = "";

    private ImageView historyView;
    private ArrayList<ShoppingCategorySonItem> mCategoryItems;

    public static void startActivity(Context context, String title, ArrayList<ShoppingCategorySonItem> categoryItems, int index) {
        if (context == null){
            return;
        }

        Intent intent = new Intent(context, ShoppingProductListActivity.class);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the Application, or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // These three keys must match the ones read in initContentView.
        intent.putExtra("index", index);
        intent.putExtra("title", title);

        intent.putExtra("SHOPPINGPRODUCTLISTACTIVITY_ARRAY", categoryItems);
        context.startActivity(intent);

    }

    @Override
    protected void initContentView(Bundle bundle) {

        mTitleStr = getIntent().getStringExtra("title");
        index = getIntent().getIntExtra("index", 0);
        mCategoryItems = (ArrayList<ShoppingCategorySonItem>)getIntent().getSerializableExtra("SHOPPINGPRODUCTLISTACTIVITY_ARRAY");

        // With no categories there is nothing to page through, so the page closes before any view
        // is set up and the fields below stay unset.
        if (mCategoryItems == null || mCategoryItems.size() == 0){
            finish();
            return;
        }

        View lineView = findViewById(R.id.view_line);
        if (lineView != null){
            lineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lineView, View.GONE);
        }

        historyView = findViewById(R.id.view_share);
        ImageView ivBack = findViewById(R.id.iv_back);
        // The title bar's view_share slot is reused as a search button that searches within the
        // category of the tab in view.
        if (historyView != null) {
            ivBack.setImageResource(R.drawable.title_back);
            historyView.setImageResource(R.drawable.shopping_icon_search_green_3x);
            historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    //搜索
                    ShoppingCategorySonItem shownItem = getShownCategoryItem();
                    // If no category maps to the current tab, the click does nothing.
                    if (shownItem != null) {
                        KsRouterHelper.shoppingSearchWithCategoryId(shownItem.getCategoryId());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);

        // The order matters: the adapter is built from the fragments, and it must be on the pager
        // before setupWithViewPager so the tab strip has pages to mirror.
        initFragments();
        initFragmentAdapter();
        initTablayout();

        // The guard skips the event when the start index is past the end of the list, and the
        // event is sent once per creation.
        if (mCategoryItems.size() > index) {
            AnalysisBehaviorPointRecoder.e_category_product_show(mTitleStr, mCategoryItems.get(index).getCategoryName(), String.valueOf(mCategoryItems.get(index).getCategoryId()),
                    sourceName());
        }
    }

    /**
     * Each fragment gets its category, the page title, its own position i and the start index; for
     * example [A, null, B] with index 1 gives two fragments, A at 0 and B at 1.
     */
    private void initFragments() {
        ArrayList<ShoppingCategorySonItem> itemArrayList = new ArrayList<>();

        for (int i = 0; i < mCategoryItems.size(); i++) {

            ShoppingCategorySonItem item = mCategoryItems.get(i);
            if (item != null) {
                itemArrayList.add(item);
            }
        }

        for (int i = 0; i < itemArrayList.size(); i++) {
            ShoppingProductListFragment shoppingProductListFragment = ShoppingProductListFragment.createInstance(
                    itemArrayList.get(i),
                    mTitleStr,
                    i,
                    index
            );
            fragmentArrayList.add(shoppingProductListFragment);
        }
    }

    /**
     * Counts only non-null items, as initFragments does; for [A, null, B] at position 1, A fails
     * and drops position to 0, the null is skipped without a decrement, and B matches. Returns
     * null past the last non-null item, and falls back to index while there is no pager.
     */
    private ShoppingCategorySonItem getShownCategoryItem() {
        int position = mViewPager != null ? mViewPager.getCurrentItem() : index;
        for (ShoppingCategorySonItem item : mCategoryItems) {
            if (item != null && position-- == 0) {
                return item;
            }
        }
        return null;
    }

    private void initFragmentAdapter() {
        if (mViewPager == null) {
            return;
        }

        ShoppingProductListFragmentAdapter adapter = new ShoppingProductListFragmentAdapter(getSupportFragmentManager(), fragmentArrayList);
        mViewPager.setAdapter(adapter);
        // Posting puts setCurrentItem on the pager's message queue, so it runs after the current
        // setup pass instead of inside initContentView.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });

    }

    private void initTablayout() {

        if (mTabLayout == null) {
            return;
        }

        // Builds the tabs from the pager's adapter and keeps tab and page selection in step.
        mTabLayout.setupWithViewPager(mViewPager);
        //记录 tab 切换埋点
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    // Records the tab's title text, not a category id, together with the page
                    // title and source.
                    AnalysisBehaviorPointRecoder.e_category_product_tab(mTitleStr, tab.getText().toString(), sourceName());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_product_list_activity_layout;
    }

    @Override
    protected String getTitleName() {
        return mTitleStr;
    }

    @Override
    public String getKsStatisticPageName() {
        return "e_category_product";
    }

    @Override
    protected String getUmPageName() {
        return "e_category_product";
    }

    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }


    @Override
    protected int marginBottom(String type) {
        return -1;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    /**
     * Tracing starts before and ends after super.onCreate so the creation work falls inside the
     * traced span; the overrides below report to the same agent around their super calls.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
