/*
 * Displays a selection block on the product page, made of a name, a quoted introduction and an
 * icon, and opens ShoppingSelectorDetailActivity with the stored id when tapped. The host fills
 * the block through setInfo, clears its texts through reset and turns a find-more link on or off
 * with showFindMoreView; tapping that link opens a web view at the given URL. Both taps report
 * "check_xpg" to the host ShoppingProductDetailActivity, which is reached by casting the context.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSelectorDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 商品详情选品信息模块
 */
public class ShoppingSelectorView extends RelativeLayout {

    private TextView tv_selector_name;

    private TextView tv_introduce;

    private SimpleDraweeView selector_icon;

    private TextView tv_findmore;

    /**
     * Id passed to the detail page on a tap; it stays -1 until setInfo is called.
     */
    private int mselectId = -1;
    public ShoppingSelectorView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout, looks up the child views and sets the click
     * handler; with the other constructors the child fields stay null.
     */
    public ShoppingSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.shopping_selector_view, this, true);

        tv_selector_name = findViewById(R.id.tv_selector_name);
        tv_introduce = findViewById(R.id.tv_introduce);
        selector_icon = findViewById(R.id.selector_icon);
        tv_findmore = findViewById(R.id.select_findmore);

        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Opens the detail page before logging the click, using whatever id setInfo stored
                // last.
                ShoppingSelectorDetailActivity.startActivity(getContext(),mselectId);

                ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                if (activity != null ){
                    activity.button_click_PT("check_xpg");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public ShoppingSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears only the two texts; the icon and mselectId keep their last values. Returns at once
     * when the layout was never inflated.
     */
    public void reset(){
        if (tv_selector_name == null) return;
        tv_selector_name.setText("");
        tv_introduce.setText("");
    }
    public void setInfo(int curSelectId ,String selectorName,String introduce,String iconUrl) {
        if (tv_selector_name == null) return;
        tv_selector_name.setText(selectorName);
        // The introduction is shown wrapped in curly quotation marks.
        tv_introduce.setText("“"+introduce+"”");
        // An empty URL leaves the previously bound image in place.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImagesUtils.bindFresco(selector_icon, iconUrl);
        }
        // The id is stored last, so a call that returns early at the null guard leaves the
        // previous id unchanged.
        mselectId = curSelectId;
    }

    /**
     * Hides the link when the URL is empty or null. Otherwise it shows the link and binds a new
     * listener that captures this URL, replacing any earlier listener.
     */
    public void showFindMoreView(final String jumpURL){
        if (tv_findmore == null) return;
        if (TextUtils.isEmpty(jumpURL)){
            tv_findmore.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tv_findmore, GONE);
        }else {
            tv_findmore.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tv_findmore, VISIBLE);
            tv_findmore.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // Opens the URL in the router's web view, passing an empty first argument.
                    KsRouterHelper.commonWebView("", jumpURL);

                    ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity) getContext();
                    if (activity != null ){
                        activity.button_click_PT("check_xpg");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
