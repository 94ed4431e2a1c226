/*
 * A screen with no title and an empty page name whose only content is RNDebugFragment, placed into
 * the fl_container view of its layout.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.fragment.RNDebugFragment;

/**
 * RN调试工具: hosts RNDebugFragment (the "ks-rn-dev" bundle), opened from the settings' debug dialog.
 */
@Route(path = "/ks_mine_center/RnDebugTool")
public class RnDebugToolActivity extends KSAbstractActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and replacing it would drop that fragment's state.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw if state was already saved, but the change
            // may then be lost.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new RNDebugFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rn_debug_tool;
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
