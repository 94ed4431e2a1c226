/*
 * Builds a full-width popup, 350dp tall, that lists coupons in a RecyclerView and reports the
 * coupon the user taps. A tap on an item passes the coupon to the ItemBackListener, if one is set,
 * and then dismisses the popup. The close button, the back key and a touch released above the top
 * layout also dismiss it. The listener is read only when an item is tapped, so it can be set after
 * construction.
 */
package com.ks.kaishustory.kspay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.PayCouponItemAdapter;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import java.util.List;

public class CouponPopupWindow extends PopupWindow {
    private View mMenuView;
    /**
     * Null until setItemBackListener is called; while it stays null, a tap on a coupon only
     * dismisses the popup.
     */
    private ItemBackListener mListener;

    public interface ItemBackListener {
        void backValue(MyCouponItem myCouponItem);
    }

    @SuppressLint("InflateParams")
    public CouponPopupWindow(Activity context, List<MyCouponItem> couponList, int type) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pay_coupon_list, null);
        TextView close = mMenuView.findViewById(R.id.item_pay_coppon_close_iv);
        close.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        RecyclerView recyclerView = mMenuView.findViewById(R.id.item_pay_coppon_list_recycler_view);

        // The layout manager gets the application context, not the activity passed to this
        // constructor.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(KaishuApplication.getContext()));
        recyclerView.setHasFixedSize(true);

        // type goes to the adapter unchanged; this class does not read it otherwise.
        PayCouponItemAdapter couponItemAdapter = new PayCouponItemAdapter(context, type, new PayCouponItemAdapter.IClickCouponListenter() {
            @Override
            public void itemClick(MyCouponItem item) {
                // The listener is called before dismiss, so it receives the coupon while the popup
                // is still showing.
                if (mListener != null) {
                    mListener.backValue(item);
                }
                dismiss();
            }});
        recyclerView.setAdapter(couponItemAdapter);
        couponItemAdapter.addData(couponList);
        recyclerView.addOnItemTouchListener(couponItemAdapter.innerItemListener);

        // A non-null background drawable, together with setFocusable(true), is the usual
        // PopupWindow setup that lets it take focus and handle dismissal keys.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ScreenUtil.dp2px(350));
        // Focus is what routes key events, including back, to mMenuView's key listener.
        this.setFocusable(true);

        mMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false leaves the key event unconsumed, so other handlers still see it
                // after the dismiss.
                return false;
            }
        });

        // Touching above the list area closes the popup
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop() is relative to pop's parent and event.getY() to mMenuView, so the test
                // holds only while the top layout sits directly in mMenuView; e.g. with top 80px,
                // a release at y=40 dismisses and one at y=120 does not.
                View pop = mMenuView.findViewById(R.id.item_pay_coppon_top_layout);
                int height = pop.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch that reaches mMenuView itself is consumed, whether or not it
                // dismisses.
                return true;
            }
        });
    }

    public void setItemBackListener(ItemBackListener listener) {
        mListener = listener;
    }
}
