/*
 * Shows a grid of membership rights taken from the "memberRight" fragment argument. Tapping a cell
 * records an analytics event with that right's title and opens the benefit detail screen for that
 * right's id. The list is read in onAttach, so it is already set when initView builds the adapter.
 * The host can ask for the number of items or refresh the grid.
 */
package com.ks.kaishustory.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.activity.MemberBenefitsDetailActivity;
import com.ks.kaishustory.ui.adapter.MemberOpenRightAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MemberOpenRightFragment extends AbstractFatherFragment {
    private GridView mGridView;
    private List<MemberOpenPageBean.VipRightsBean.CardRightsBean> mData;
    private MemberOpenRightAdapter mAdapter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The argument is cast to ArrayList. With no arguments the list stays null, and
        // getItemCount then returns 0.
        mData = getArguments() != null ? (ArrayList<MemberOpenPageBean.VipRightsBean.CardRightsBean>) getArguments().getSerializable("memberRight") : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_member_right_layout;
    }

    @Override
    protected void initView(View layout) {
        mGridView = layout.findViewById(R.id.gv_right);
        mAdapter = new MemberOpenRightAdapter(getContext(), mData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit calls bracket the click for instrumentation, so exit must
                // stay the last step of the handler.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes mData directly, which relies on the adapter showing that
                // same list in the same order.
                AnalysisBehaviorPointRecoder.open_member_page_right_click(mData.get(position).getTitle());
                MemberBenefitsDetailActivity.startMemberBenefitsDetailActivity(getActivity(),mData.get(position).getId());
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * This needs initView to have run first, because mAdapter is only assigned there.
     */
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }
}
