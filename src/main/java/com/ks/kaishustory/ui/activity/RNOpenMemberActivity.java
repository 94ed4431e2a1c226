/*
 * A routed screen whose only content is RnOpenMemberFragment, placed into fl_container on first
 * creation. It returns a null title and an empty page name, and reports itself as a fragment
 * container.
 */
package com.ks.kaishustory.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.ui.fragment.RnOpenMemberFragment;

/**
 * Hosts the RN membership purchase page (RnOpenMemberFragment), which finishes it on RnPapeCloseEvent.
 */
@Route(path = "/ks_member_center/rn_open_member")
public class RNOpenMemberActivity extends KSAbstractActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Added only on first creation: after a recreation the fragment manager restores the
        // earlier fragment, and adding another would stack two copies.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the transaction go through even when the state has
            // already been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new RnOpenMemberFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rn_open_member;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }
}
