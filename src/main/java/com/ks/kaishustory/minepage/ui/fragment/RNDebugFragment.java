/*
 * Hosts an RNFrameLayout inside this fragment and tells its content whether the page is in the
 * foreground. initView builds the layout and adds its view to the root_view container, and
 * onResume and onPause then push an inPage prop of true or false.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.listener.TabRefreshOrTopListener;
import com.ks.kaishustory.minepage.R;
import com.ks.rn.RNFrameLayout;

public class RNDebugFragment extends AbstractFatherFragment implements TabRefreshOrTopListener {
    private FrameLayout mRootView;
    private RNFrameLayout mRNFrameLayout;

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_rn_debug_page;
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView.findViewById(R.id.root_view);
        Bundle bundle = new Bundle();
        // Built with the name shown, an empty string and an empty Bundle of initial props.
        mRNFrameLayout = new RNFrameLayout(this,"ks-rn-dev","",bundle);
        mRootView.addView(mRNFrameLayout.getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        setLeavePageParams(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLeavePageParams(true);
    }

    public void setLeavePageParams(boolean inPage){
        // Does nothing until initView has created the layout.
        if (mRNFrameLayout != null){
            Bundle bundle = new Bundle();
            bundle.putBoolean("inPage", inPage);
            mRNFrameLayout.setProps(bundle);
        }
    }


    /**
     * The tab callbacks have no effect on this page.
     */
    @Override
    public void loadUFO() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void scrollToTop() {

    }
}
