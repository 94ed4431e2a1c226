/*
 * Shows a bottom sheet for picking an order coupon, with a usable tab and an unusable tab. Each
 * tab is backed by a fragment in a ViewPager that cannot be swiped. Both fragments receive the
 * same static copy of the cart items, which each call clears and refills. Confirm on the usable
 * tab reports the pick to the caller's listener through the clicked view's tag, and confirm always
 * closes the dialog.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.pages.shopping.ShoppingConfirmOrderActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingCouponViewPagerAdpter;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponSelectFragment;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

/**
 * description :  选择优惠券
 */
public class ShoppingCouponSelectDialog {

    /**
     * Static and shared by both fragments, so a later call replaces its contents for any fragment
     * still holding it.
     */
    private static ArrayList<ShoppingCartItemBean> mShoppingCartItemBeanArrayList = new ArrayList<>();

    /**
     * 优惠券列表
     *
     * @param currentPosition
     * @param activity
     */
    public static void popCouponDialog(int currentPosition, ShoppingConfirmOrderActivity activity, ArrayList<ShoppingCartItemBean> shoppingCartItemBeans, View.OnClickListener onClickListener) {
        if (activity == null) {
            return;
        }
        mShoppingCartItemBeanArrayList.clear();
        // shoppingCartItemBeans must be non-null, because addAll reads it directly.
        mShoppingCartItemBeanArrayList.addAll(shoppingCartItemBeans);
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_order_select_coupon);
        //设置dialog相关属性
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(dialog1 -> {
                })
                .setOnCancelListener(null)
                .setExpanded(false)//密度填充，充满屏
                .setCancelable(true)//可以返回键取消弹框
                .create();

        //优惠券的关闭
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        NoScrollViewPager viewPager = (NoScrollViewPager) dialog.findViewById(R.id.viewpager);
        XTabLayout xTabLayout = (XTabLayout) dialog.findViewById(R.id.tablayout);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);
        ArrayList<ShoppingCouponSelectFragment> fragmentList = new ArrayList<>();
        ShoppingCouponSelectFragment sableFragment = new ShoppingCouponSelectFragment();//可用的优惠券
        ShoppingCouponSelectFragment unSableFragment = new ShoppingCouponSelectFragment();//不可用优惠券
        unSableFragment.setRequestSku(mShoppingCartItemBeanArrayList);
        unSableFragment.setMode(ShoppingCouponSelectFragment.Mode.UNSABLE);
        sableFragment.setRequestSku(mShoppingCartItemBeanArrayList);
        sableFragment.setMode(ShoppingCouponSelectFragment.Mode.USABLE);
        // currentPosition goes only to the usable fragment, through setSelectCoupontId.
        sableFragment.setSelectCoupontId(currentPosition);
        fragmentList.add(sableFragment);
        fragmentList.add(unSableFragment);
        ShoppingCouponViewPagerAdpter pagerAdpter = new ShoppingCouponViewPagerAdpter(activity.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdpter);
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        xTabLayout.setupWithViewPager(viewPager);
        viewPager.setNoScroll(true);
        // Tabs exist only after setupWithViewPager. Index 0 is the usable fragment and index 1 the
        // unusable one, matching the order of fragmentList.
        unSableFragment.setTab(xTabLayout.getTabAt(1));
        sableFragment.setTab(xTabLayout.getTabAt(0));
        viewPager.setCurrentItem(0);//默认是可用优惠

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // On the unusable tab the listener is not called, and confirm only closes the
                    // dialog.
                    if (viewPager.getCurrentItem() == 0) {
                        if (sableFragment.getCurrentSelectCoupon() != null) {
                            view.setTag(sableFragment.getCurrentSelectCoupon());
                        } else {
                            // The tag holds either the selected coupon or, when none is selected,
                            // the value of getUsableSize(). The listener has to check which type
                            // it received.
                            view.setTag(sableFragment.getUsableSize());//有多少个可用选项
                        }

                        onClickListener.onClick(view);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
