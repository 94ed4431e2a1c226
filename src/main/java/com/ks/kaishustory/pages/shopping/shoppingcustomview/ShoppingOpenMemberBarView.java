/*
 * Bar offering a membership purchase: setInfo fills the middle text, and a tap, unless the
 * fast-click check rejects it, records a year_vip button click on the product detail page and
 * opens the member package payment dialog with the source shopping.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShoppingOpenMemberBarView extends RelativeLayout {


    private TextView tv_middle;
    private TextView tv_right;

    /**
     * Rejects taps on this view that come too close together.
     */
    private FastClickChecker mFastClickChecker =new FastClickChecker();

    public ShoppingOpenMemberBarView(Context context) {
        super(context);
    }


    /**
     * Only this constructor inflates the layout and sets the click handler; the others leave
     * tv_middle null, so setInfo does nothing.
     */
    public ShoppingOpenMemberBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_open_member_bar_view, this, true);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        tv_right = (TextView) findViewById(R.id.tv_right);
        mFastClickChecker.setView(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Every exit from the handler, the early return included, is paired with
                // onClickEventExit.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if(mFastClickChecker.isFastClick(ShoppingOpenMemberBarView.this)){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The host must be a ShoppingProductDetailActivity, or this cast throws before the
                // payment dialog opens.
                ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                if(activity !=null){
                    activity.button_click_PT("year_vip");
                }
                if (getContext() instanceof KSAbstractActivity) {
                    KsPayManager.getKsPayManager().payMemberPackageDialog((KSAbstractActivity) getContext(), "shopping");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public ShoppingOpenMemberBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setInfo(String block) {
        if(tv_middle !=null){
            tv_middle.setText(block);
        }

    }
}
