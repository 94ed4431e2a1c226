package com.ks.kaishustory.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.launcher.AppLauncher;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The start as a phone makes it: from the manifest's launcher to the main tabs, then the second tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTabActivityTest {

    @Test
    public void firstStartEndsOnTheTabsAndTheSecondTabShowsItsPage() throws Throwable {
        AppLauncher app = new AppLauncher();
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "学堂"));

        MainTabActivity main = (MainTabActivity) app.topActivity();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(shown instanceof HomeWeikeFragment);
        assertTrue(shown.isResumed() && shown.getView().getGlobalVisibleRect(new Rect()));
    }
}
