/*
 * Shows tag words as clickable text items. Tapping one opens the search results page for that
 * tag's name within the category id given at construction. Data arrives through setListData, which
 * replaces the list and redraws it.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.pages.shopping.ShoppingSearchActivity;
import com.ks.ksui.tag.TagBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 标签适配器
 */

public class ShoppingDynamicWordsAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {
    private Context mContext;
    private int categoryID;

    /**
     * The list starts empty, and the id is stored once and passed on every click.
     */
    public ShoppingDynamicWordsAdapter(Context context, int id) {
        super(R.layout.shopping_adapter_dynamic_words_item, null);
        this.mContext = context;
        this.categoryID = id;
    }

    public void setListData(List<TagBean> list) {
        setNewData(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final TagBean tagBean, int position) {
        TextView textView = helper.getView(R.id.tv_dynamic);
        textView.setText(tagBean.tagname);
        // A new listener replaces the old one on each bind, so a recycled view always opens the
        // tag it currently shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Exit is called before returning early, so every enter call is matched by an
                // exit.
                if(tagBean == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ShoppingSearchActivity.jumpToSearchAfterPage(mContext,categoryID,tagBean.getTagname());
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }


}
