package com.ks.kaishustory.provide;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaistory.providercenter.CommonProvider;

/**
 * The main tab screen's state for the other modules: whether it is in front and which tab is
 * selected. The main tab screen sets both.
 */
@Route(path = "/ks_main_center/main_tab_index")
public class MainTabIndexProvide implements CommonProvider {
    private static volatile boolean sMainTabInFront;
    private static volatile int sCurrentIndex;

    public void setMainTabInFront(boolean inFront) {
        sMainTabInFront = inFront;
    }

    public void currentMainTabIndex(int index) {
        sCurrentIndex = index;
    }

    @Override
    public boolean isMainTabActivityInFront() {
        return sMainTabInFront;
    }

    @Override
    public int getMainTabIndex() {
        return sCurrentIndex;
    }

    @Override
    public void init(Context context) {
    }
}
