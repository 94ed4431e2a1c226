/*
 * Shows the after-sale page as two tabs in a NoScrollViewPager, one ShoppingSaleAfterListFragment
 * per entry of TYPES. Each fragment is created with its type code and its tab position, and
 * supplies its tab title. The page always opens on the first tab. Button clicks reported through
 * IShoppingButtonClick go to the shown fragment as IShoppingOrderAndRefund calls.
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
import com.ks.kaishustory.pages.shopping.fragment.ShoppingSaleAfterListFragment;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingButtonClick;
import com.ks.kaishustory.pages.shopping.presenter.IShoppingOrderAndRefund;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 售后：“售后申请”（type 68）与“申请记录”（type 69）两个 Tab。
 */
@Route(path = "/ks_physical_ecommerce/ShoppingMySaleAfterListActivity")
public class ShoppingMySaleAfterListActivity extends BaseCommonAudioColumnActivity implements IShoppingButtonClick {

    /**
     * The array length sets the number of tabs, and its order sets their order, so adding a code
     * adds a tab.
     */
    private static final int[] TYPES = {68, 69};

    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager vp;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShoppingMySaleAfterListActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start this page.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "售后";
    }

    @Override
    protected String getTitleName() {
        return "退款/售后";
    }

    @Override
    protected int getLayoutResId() {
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
        // Clearing first keeps one title and one fragment per type, matched by index, if the
        // content is initialised again.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < TYPES.length; i++) {
            ShoppingSaleAfterListFragment fragment = ShoppingSaleAfterListFragment.createInstance(TYPES[i], i);
            fragments.add(fragment);
            titles.add(fragment.getTitleStr());
        }
        // No offscreen limit is set; with two pages and ViewPager's default limit of one, both
        // pages stay alive anyway.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /** The order detail adapter's refund and after-sale buttons report here; the shown tab's list reports the click. */
    @Override
    public void button_click_PT(String clickBtnName, String id) {
        // The index check keeps get in range. The shown fragment must implement
        // IShoppingOrderAndRefund, and it gets the id before the button name, with false in
        // between.
        if (vp != null && vp.getCurrentItem() < fragments.size()) {
            ((IShoppingOrderAndRefund) fragments.get(vp.getCurrentItem())).button_click_PT(id, false, clickBtnName);
        }
    }
}
