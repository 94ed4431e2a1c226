/*
 * Shows the user's orders as four tabs in a NoScrollViewPager. initContentView builds one
 * ShoppingOrderListFragment per tab, passing the tab index as both arguments, and takes each tab's
 * title from its fragment. It then opens the tab named by the "index" extra. Button clicks
 * reported through IShoppingButtonClick go to whichever fragment is shown, cast to
 * IShoppingOrderAndRefund.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingOrderListFragment;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingButtonClick;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderAndRefund;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 我的订单：全部、待付款、待发货、待收货四个 Tab，每个 Tab 一个 ShoppingOrderListFragment（type 即 Tab 下标）。
 */
@Route(path = "/ks_physical_ecommerce/ShoppingMyOrderList")
public class ShoppingMyOrderListActivity extends BaseCommonAudioColumnActivity implements IShoppingButtonClick {

    private static final String EXTRA_INDEX = "index";
    private static final int TAB_COUNT = 4;

    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager vp;

    /** Opens on the "all orders" tab. */
    public static void startActivity(Context context) {
        startActivity(context, 0);
    }

    /** Opens on tab index: 0 all, 1 unpaid, 2 to be shipped, 3 to be received. */
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, ShoppingMyOrderListActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "我的订单";
    }

    @Override
    protected String getTitleName() {
        return "我的订单";
    }

    @Override
    protected int getLayoutResId() {
        // The layout holds the viewpager and tablayout used below, and possibly a view_share view,
        // which is hidden when found.
        return R.layout.activity_mylatestplay;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        View viewShare = findViewById(R.id.view_share);
        if (viewShare != null) {
            viewShare.setVisibility(View.GONE);
        }
        vp = (NoScrollViewPager) findViewById(R.id.viewpager);
        XTabLayout tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        // Clearing both lists keeps exactly TAB_COUNT titles and fragments, matched by index, if
        // this method runs again.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < TAB_COUNT; i++) {
            ShoppingOrderListFragment fragment = ShoppingOrderListFragment.createInstance(i, i);
            fragments.add(fragment);
            titles.add(fragment.getTitleStr());
        }
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // With a limit of four and four pages, every tab stays alive, so switching tabs does not
        // rebuild or reload a list.
        vp.setOffscreenPageLimit(TAB_COUNT);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // Clamps the requested tab into 0..3: index 7 opens tab 3, and -2 opens tab 0.
        vp.setCurrentItem(Math.max(0, Math.min(index, TAB_COUNT - 1)));
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /** The order detail adapter's refund and after-sale buttons report here; the shown tab's list reports the click. */
    @Override
    public void button_click_PT(String clickBtnName, String id) {
        // The bound check keeps get in range. Every fragment in the list must implement
        // IShoppingOrderAndRefund or the cast throws. The call passes id first, then false, then
        // the button name, the reverse of this method's order.
        if (vp != null && vp.getCurrentItem() < fragments.size()) {
            ((IShoppingOrderAndRefund) fragments.get(vp.getCurrentItem())).button_click_PT(id, false, clickBtnName);
        }
    }
}
