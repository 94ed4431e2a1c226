/*
 * Hosts an entry point to the shop: it listens on the event bus while its view exists, and
 * startActivity routes to the shop home page.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.view.View;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.YouzanHasBackEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用于展示有赞商城的Fragment
 */
public class ShoppingFragment extends AbstractFatherFragment {

    /**
     * Cleared by the back event; nothing shown here reads it.
     */
    private boolean initPage = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_shopping_layout;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onYouzanBackEvent(YouzanHasBackEvent event) {
        initPage = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Both the offline and online paths open the same shop home page; the URL is only logged.
     */
    public void startActivity(String url){
        if(!CommonBaseUtils.isNetworkAvailableNoTip()) {
            KsRouterHelper.shoppingHomePage();
            return;
        }
        LogUtil.d("youzanurl " + url);
        KsRouterHelper.shoppingHomePage();
    }

}
