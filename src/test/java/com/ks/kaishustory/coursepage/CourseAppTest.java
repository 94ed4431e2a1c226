package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampCourseFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampDescFragment;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course part through the whole app: the course tab's first screen, a training camp's page opened by the app's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseAppTest {

    /** One app run (a fresh install's state lives on in the process): the course tab, then a camp's link on top of it. */
    @Test
    public void courseTabShowsTheCoursesAndACampLinkOpensTheUnboughtCamp() throws Throwable {
        AppLauncher app = new AppLauncher();
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "学堂",
                "native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}"));
        FragmentActivity main = null;
        for (Object launched : (Iterable<?>) ReflectionHelpers.getField(app, "mStack")) {
            Activity a = ReflectionHelpers.callInstanceMethod(launched, "activity");
            if (a instanceof MainTabActivity) {
                main = (FragmentActivity) a;
            }
        }
        HomeWeikeFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeWeikeFragment) {
                tab = (HomeWeikeFragment) f;
            }
        }
        assertNotNull("course tab fragment", tab);
        Object adapter = ReflectionHelpers.getField(tab, "adapter");
        List<QinziCustomShowItem> items = ReflectionHelpers.callInstanceMethod(adapter, "getData");
        List<String> names = new ArrayList<>();
        for (QinziCustomShowItem item : items) {
            if (item.listenItem != null && item.listenItem.product != null) {
                names.add(item.listenItem.product.getProductname());
            }
        }
        assertTrue("courses shown: " + names, names.contains("小小自然观察家") && names.contains("睡前呼吸小练习"));

        TrainingCampDetailActivity page = (TrainingCampDetailActivity) app.topActivity();
        assertEquals("21天亲子共读营", ((TextView) ReflectionHelpers.getField(page, "mTvTitle")).getText().toString());
        boolean desc = false;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            desc |= f instanceof TrainingCampDescFragment;
            // the purchase check stays: nothing is paid, so the bought camp's course page never shows
            assertFalse(f instanceof TrainingCampCourseFragment);
        }
        assertTrue("product page shown", desc);
    }
}
