/*
 * Lists the agreement and help links on the member purchase page, one titled row each. Tapping a
 * row acts on the item's type. Types 1 to 3 record an analytics click tagged with the code from
 * setSourceCode and open the item's URL in a web view. Type 4 opens the purchase record screen.
 * The last row hides its divider, and getItemCount reports zero when no list has been set.
 */
package com.ks.kaishustory.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.activity.MemberPurchaseRecordActivity;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.util.List;

public class MemberOpenAgreementAdapter extends BaseQuickAdapter<MemberOpenPageBean.TabsBean, BaseViewHolder> {

    /**
     * These fields hold the views of the most recently bound row only; each convert call
     * overwrites them.
     */
    private RelativeLayout mContent;
    private View divider;
    private TextView title;
    /**
     * Stays empty until setSourceCode is called; it tags the analytics clicks of types 1 to 3.
     */
    private String mSourceCode = "";

    public MemberOpenAgreementAdapter() {
        super(R.layout.member_open_agreement_item);
    }

    /**
     * The previous list, when present and not the same object, is cleared before being replaced by
     * the caller's list, which is kept by reference.
     */
    public void setData(List<MemberOpenPageBean.TabsBean> mData) {
        if (this.mData != null && this.mData != mData) {
            this.mData.clear();
        }
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenPageBean.TabsBean item, int position) {
        title = helper.getView(R.id.tv_title);
        title.setText(item.getTitle());
        mContent = helper.getView(R.id.rl_main);
        // A new listener is set on every binding, so a recycled row always acts on the item it now
        // shows.
        mContent.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (item == null) {
                return;
            }

            switch (item.getType()) {
                case 1:
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("vip_agreement", mSourceCode);
                    // Types 1 and 2 open the simple web view and differ only in their analytics
                    // tag; type 3 uses the common web view.
                    KsRouterHelper.simpleWebView(item.getTitle(), item.getUrl());
                    break;
                case 2:
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("fee_agreement", mSourceCode);
                    KsRouterHelper.simpleWebView(item.getTitle(), item.getUrl());
                    break;
                case 3:
                    AnalysisBehaviorPointRecoder.open_member_page_button_click("question", mSourceCode);
                    KsRouterHelper.commonWebView(item.getTitle(), item.getUrl());
                    break;
                case 4:
                    // Type 4 sends no analytics event, and any other type does nothing.
                    MemberPurchaseRecordActivity.startMemberPurchaseRecordActivity(mContext);
                    break;
                default:
                    break;
            }

        });
        divider = helper.getView(R.id.divider);
        // With three items, positions 0 and 1 show a divider and position 2 hides it; each change
        // is also reported to VdsAgent.
        if (position == getItemCount() - 1) {
            divider.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(divider, View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(divider, View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which setData accepts from its caller.
        if (mData == null) {
            return 0;
        } else {
            return super.getItemCount();
        }
    }

    public void setSourceCode(String mSourceCode){
        this.mSourceCode = mSourceCode;
    }

}
