/*
 * Lists short-knowledge categories, where the last item is a special entry in a highlight color
 * with an arrow. Tapping an ordinary item records the tab and opens that category's detail list.
 * Tapping the last item is throttled; for a logged-in user it records the tap, shows a loading
 * dialog, pauses music and routes to the cocos entry, and otherwise it sends the user to phone
 * login.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SKCategoryData;
import com.ks.kaishustory.homepage.ui.activity.SmallKnowledgeDetailListActivity;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sobot.chat.utils.FastClickChecker;

/**
 * 小知识分类列表
 */
public class SmallknowledgeCategoryAdatpter extends BaseQuickAdapter<SKCategoryData, BaseViewHolder> {

    /**
     * One checker is shared by all rows; with the one-second span set in the constructor, repeated
     * taps on the last item within that span are dropped.
     */
    private final FastClickChecker fastClickChecker = new FastClickChecker();

    public SmallknowledgeCategoryAdatpter() {
        super(R.layout.layout_smallknowledge_category_item, null);

        fastClickChecker.setTimeSpan(1000);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SKCategoryData item, int position) {

        final TextView name = helper.getView(R.id.tv_name);
        final ImageView iv_more = helper.getView(R.id.iv_more);

        name.setText(item.categoryName);

        // The last position is the special entry: highlight color and arrow; all other rows use
        // the normal color with the arrow hidden.
        if (position == mData.size() - 1) {
            name.setTextColor(Color.parseColor("#FFAC26"));
            iv_more.setVisibility(View.VISIBLE);
        } else {
            name.setTextColor(Color.parseColor("#4a4a4a"));
            iv_more.setVisibility(View.GONE);
        }

        fastClickChecker.setView(helper.itemView);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Position is captured at bind time and compared with the data size at click time,
                // so only the row bound as last takes the special path.
                if (position == mData.size() - 1) {
                    if (fastClickChecker.isFastClick(helper.itemView)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    if (mContext != null && LoginController.isLogined()) {
                        AnalysisBehaviorPointRecoder.v350_zhishi_button_click();
                        LoadingDialogUtil.get().showLoadingDialog(mContext);

                        // 停止播放音乐
                        try {
                            // A failure to pause is printed and swallowed, so routing still
                            // happens.
                            MusicServiceUtil.pausePlay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        KsRouterHelper.cocos(3);
                    }else{
                        KsRouterHelper.loginByPhone(0);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                } else {
                    AnalysisBehaviorPointRecoder.v350_zhishi_tab(item.id, item.categoryName);
                    SmallKnowledgeDetailListActivity.startActivity(helper.itemView.getContext(), item.id, item.categoryName);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
