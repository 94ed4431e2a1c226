/*
 * Shows top-level shopping categories as a single-choice list. setListData selects the first
 * category and records it in currentSelectItem. convert draws a selected row with a visible
 * indicator line, a white background and bold 15sp text, and other rows with an invisible line, a
 * transparent background and normal 14sp text. Tapping a different row logs an analytics event,
 * moves the select flag from the old item to the tapped one, redraws the list and asks the owning
 * fragment to load that category's sub-content. Tapping the row already held in currentSelectItem
 * does nothing.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryBean;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingClassTypeFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 注释：商城的分类填充适配器
 */

public class ShoppingClassOneAdapter extends BaseQuickAdapter<ShoppingCategoryBean, BaseViewHolder> {

    /**
     * Owning fragment. Its context supplies the analytics source name, and the fragment itself
     * receives requestCategorySubContent after a selection changes.
     */
    private ShoppingClassTypeFragment mFragment;
    /**
     * Item whose select flag was last set to true by setListData or a click. The click handler
     * compares against it by reference to ignore repeat taps.
     */
    private ShoppingCategoryBean currentSelectItem;

    public ShoppingClassOneAdapter(ShoppingClassTypeFragment shoppingCategoryFragment) {
        super(R.layout.shopping_adapter_class_one_item, null);
        mFragment = shoppingCategoryFragment;
    }
    public ShoppingCategoryBean getCurrentSelectItem(){
        return currentSelectItem;
    }

    /**
     * Selecting index 0 here seeds currentSelectItem, which the click handler later clears before
     * moving the selection. A null or empty list leaves the previous currentSelectItem unchanged.
     */
    public void setListData(List<ShoppingCategoryBean> allTradeCategory) {

        if (allTradeCategory != null && allTradeCategory.size() > 0) {
            ShoppingCategoryBean allTradeCategoryItem = allTradeCategory.get(0);
            allTradeCategoryItem.setSelect(true);
            currentSelectItem = allTradeCategoryItem;
        }
        setNewData(allTradeCategory);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShoppingCategoryBean item, final int position) {

        // Null items return before any view is touched.
        if(item == null){
            return;
        }
        helper.setText(R.id.tv_classone, item.getCategoryName());
        if (item.isSelect()) {
            View view_line =  helper.getView(R.id.view_line);
            view_line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_line, View.VISIBLE);
            TextView textView = helper.getView(R.id.tv_classone);
            // The background is set in both branches because a recycled row may come from the
            // other state.
            helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            View view_line =  helper.getView(R.id.view_line);
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected rows
            // keep the same layout width.
            view_line.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(view_line, View.INVISIBLE);
            TextView textView = helper.getView(R.id.tv_classone);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            helper.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
        }

            // A new listener is attached on every bind so it captures this row's item rather than
            // the item the recycled view showed before.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    if (item == currentSelectItem) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    //埋点
                    if (mFragment != null && mFragment.getContext() != null) {
                        // The fragment's context is cast to KSAbstractActivity to read sourceName
                        // for the event.
                        KSAbstractActivity activity = (KSAbstractActivity) mFragment.getContext();
                        AnalysisBehaviorPointRecoder.e_category_button_click("category",item != null ? item.getCategoryName() : "","", activity.sourceName());
                    }

                    // Order matters here. The old item is cleared before currentSelectItem is
                    // reassigned; otherwise the flag would stay on the old item and two rows would
                    // draw as selected after notifyDataSetChanged.
                    currentSelectItem.setSelect(false);
                    currentSelectItem = item;
                    currentSelectItem.setSelect(true);
                    notifyDataSetChanged();
                    if(null != mFragment){
                        // The sub-content request passes both the name and the id of the newly
                        // selected category.
                        mFragment.requestCategorySubContent(item.getCategoryName(), item.getCategoryId());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
    }
}
