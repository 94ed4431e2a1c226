/*
 * An activity reached by the router path that hosts one EdenFragment in fl_container and shows the
 * title passed in the intent. The base activity drives it through the overridden hooks.
 */
package com.ks.kaishustory.edenpage.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.edenpage.R;
import com.ks.kaishustory.edenpage.ui.fragment.EdenFragment;
import com.ks.kaistory.providercenter.common.ProvideCourseConstant;

/**
 * 小游戏中心: the game list (EdenFragment) under the title that the router hands on (key_title).
 */
@Route(path = "/ks_game_center/center")
public class GameCenterActivity extends KSAbstractActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs only on first creation: after a recreation the fragment manager restores the
        // fragment, and replacing again would build a second EdenFragment. commitAllowingStateLoss
        // does not throw if the state is already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new EdenFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra(ProvideCourseConstant.EXTRA_KEY_TITLE);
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
