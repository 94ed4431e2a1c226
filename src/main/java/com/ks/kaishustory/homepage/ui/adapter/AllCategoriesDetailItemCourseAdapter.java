/*
 * Binds one video course into a list row: it loads the cover, shows the title and a join count,
 * makes the video flag visible, and sets a row click that opens the small-class detail page. The
 * product id and the source code given at construction are passed along on that click.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AllCategoriesDetailItemCourseAdapter {

    /**
     * Only checked for null in the click handler; the routing call itself does not take it.
     */
    private Context mContext;
    private String mSourceCode;

    public AllCategoriesDetailItemCourseAdapter(Context context, String sourceCode) {
        this.mContext = context;
        this.mSourceCode = sourceCode;
    }

    /**
     * A null item returns before any view is touched, so the row keeps whatever was last bound to
     * it.
     */
    public void convert(BaseViewHolder holder, final AllCategoriesDetailBean.VideoCourseBean item, int position) {
        if (item == null)
            return;
        SimpleDraweeView alias = holder.itemView.findViewById(R.id.main_img);
        View defaultFlag = holder.itemView.findViewById(R.id.img_home_weike_layout_normal_video_flag);
        TextView title = holder.itemView.findViewById(R.id.st_title);
        TextView joinCount = holder.itemView.findViewById(R.id.tv_stage_personcount);

        // The flag is shown for every course; the VdsAgent call reports the same visibility change
        // to the analytics SDK.
        defaultFlag.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(defaultFlag, View.VISIBLE);

        FrescoUtils.bindFrescoWithFail(alias, item.getCoverUrl());

        title.setText(item.getProductName());
        // A join count of 120 renders as "120人已参加".
        joinCount.setText(String.format("%d人已参加", item.getJoinCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (mContext != null && item != null) {
                    // The numeric product id is turned into a string for the route, together with
                    // the source code fixed at construction.
                    KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(item.getProductId()), mSourceCode);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
