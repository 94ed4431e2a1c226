package com.ks.kaishustory.pages.robot;

import android.os.Bundle;

import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * Base of the story machine's screens: the subclass names its layout, title and page name and
 * builds its views in initContentView.
 */
public abstract class BaseRobotCommonAudioActivity extends KSAbstractActivity {

    protected abstract int getLayoutResourceId();

    protected abstract String getMidTitleName();

    protected abstract String getUmPageRealName();

    protected abstract boolean isFragmentPage();

    protected abstract void initContentView(Bundle savedInstanceState);

    @Override
    protected void initView(Bundle savedInstanceState) {
        initContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutResourceId();
    }

    @Override
    protected String getTitleName() {
        return getMidTitleName();
    }

    @Override
    protected String getUmPageName() {
        return getUmPageRealName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return isFragmentPage();
    }
}
