/*
 * Shows short-knowledge special topics as image items, and only the last item shows a "more"
 * overlay. Tapping the overlay opens the list of all specials, and tapping an item records its id
 * and position and opens that special.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SKSpeicalData;
import com.ks.kaishustory.homepage.ui.activity.AllSpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 小知识专题
 */
public class SmallknowledgeSpecialAdatpter extends BaseQuickAdapter<SKSpeicalData, BaseViewHolder> {

    public SmallknowledgeSpecialAdatpter() {
        super(R.layout.layout_smallknowledge_special_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SKSpeicalData skSpeicalData, final int position) {

        final SimpleDraweeView icon = helper.getView(R.id.icon);
        final View rl_more = helper.getView(R.id.rl_more);

        ImagesUtils.bindFresco(icon, skSpeicalData.columnSpecialPic);

        // Only the last row shows the overlay; a GONE view gets no clicks, so the listener
        // attached below only fires on the last row.
        if (position == mData.size() - 1) {
            rl_more.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_more, View.VISIBLE);
        } else {
            rl_more.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_more, View.GONE);
        }

        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                AllSpecialActivity.startActivity(helper.itemView.getContext(), true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                //埋点
                AnalysisBehaviorPointRecoder.v350_zhishi_them_click(skSpeicalData.id, position);
                SpecialActivity.startActivity(helper.itemView.getContext(), skSpeicalData.id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
