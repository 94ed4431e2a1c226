package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.data.bean.QinziCustomShowItem;
import com.ks.kaishustory.coursepage.ui.activity.LayoutQinziMoreActivity;
import com.ks.kaishustory.coursepage.ui.activity.TagQinziListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampCourseFragment;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampDescFragment;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.ProductGoodCommetListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipGiftActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneDialogStyleActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.launcher.AppLauncher;

import org.junit.After;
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

/**
 * The course part through the whole app: the course tab, a layout's more page, a course's page with
 * its lessons and a free lesson playing; a training camp's page opened by the app's link and its
 * buy button, which asks for login and then offers the pay ways (nothing gets paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseAppTest {

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
        System.clearProperty("launcher.settle");
    }

    /** One app run (a fresh install's state lives on in the process): the course tab's jobs, then a camp's link on top of it. */
    @Test
    public void courseTabCoursesLessonsAndTheUnboughtCamp() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        System.setProperty("launcher.settle", "1500");
        AppLauncher app = new AppLauncher();
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "关闭", "tap", "学堂"));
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

        // the nav entries open their tags' 微课, the quick entrances their web pages, a banner its course with its lessons
        app.play(Arrays.asList("tap", "自然"));
        assertTrue(app.topActivity() instanceof TagQinziListActivity && app.shows("小小自然观察家"));
        app.play(Arrays.asList("back", "tap", "儿歌"));
        assertTrue(app.topActivity() instanceof TagQinziListActivity && app.shows("唱歌学数数"));
        app.play(Arrays.asList("back", "tap", "我的课程"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity && app.shows("我的课程"));
        app.play(Arrays.asList("back", "tap", "学习报告"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity && app.shows("学习报告"));
        app.play(Arrays.asList("back", "tap", "icon"));
        assertTrue(app.topActivity() instanceof VipProductDetailActivity_N && (app.shows("第1课 认识蒲公英") || app.shows("第1课 一二三")));
        app.play(Arrays.asList("back"));

        // 热门课程's more page lists that layout's courses
        app.play(Arrays.asList("tap", "更多"));
        assertTrue(app.topActivity() instanceof LayoutQinziMoreActivity);
        List<String> more = texts(app.topActivity().getWindow().getDecorView());
        assertTrue("more page: " + more, more.contains("热门课程") && more.contains("小小自然观察家") && more.contains("唱歌学数数"));

        // a course's page lists its lessons; a free lesson plays
        app.play(Arrays.asList("tap", "小小自然观察家"));
        assertTrue(app.topActivity() instanceof VipProductDetailActivity_N);
        List<String> page = texts(app.topActivity().getWindow().getDecorView());
        assertTrue("course page: " + page, page.contains("小小自然观察家") && page.contains("第1课 认识蒲公英"));
        assertTrue("prices: " + page, page.contains("原价¥49.9") && page.contains("年卡会员价¥19.9"));
        // the course may be given: its introduction offers 送给好友
        assertTrue(app.topActivity().findViewById(R.id.tv_pp_top_giftlayout).isShown());
        app.play(Arrays.asList("tap", "第1课 认识蒲公英", "tap", "取消"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);
        // the first free lesson, or the next one once the stand-in player's minute of silence has ended
        int playing = MusicServiceUtil.getVoiceId();
        assertTrue("playing " + playing, playing == 3011 || playing == 3012);
        // the player recommends the course's other lessons
        assertTrue(app.shows("第3课 蝴蝶的一生"));
        // its 详情 tab's chosen comments, all of them on their own page
        app.play(Arrays.asList("back", "tap", "详情", "tap", "查看全部留言"));
        assertTrue(app.topActivity() instanceof ProductGoodCommetListActivity);
        assertTrue(app.shows("孩子听完去楼下找蒲公英了") && app.shows("每课都很短，睡前刚好听一课"));
        // the scrolled page's title bar gives the course to a friend (送给好友: its gift page); the lessons'
        // header (a drawn sticky header) turns their order
        app.play(Arrays.asList("back", "tap", "iv_pop_gift"));
        assertTrue(app.topActivity() instanceof VipGiftActivity && app.shows("小小自然观察家"));
        app.play(Arrays.asList("back", "tap", "微课", "tap", "排序"));
        List<String> lessons = texts(app.topActivity().getWindow().getDecorView());
        assertTrue("lessons: " + lessons, lessons.indexOf("第3课 蝴蝶的一生") < lessons.indexOf("第1课 认识蒲公英"));

        app.play(Arrays.asList("native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}"));
        TrainingCampDetailActivity camp = (TrainingCampDetailActivity) app.topActivity();
        assertEquals("21天亲子共读营", ((TextView) ReflectionHelpers.getField(camp, "mTvTitle")).getText().toString());
        List<String> campTexts = texts(camp.getWindow().getDecorView());
        assertTrue("camp page: " + campTexts, campTexts.contains("¥99参加") && campTexts.contains("课程介绍"));
        assertCampUnbought(camp);

        // buying asks a new user to log in, then offers the pay ways; nothing is paid
        app.play(Arrays.asList("tap", "¥99参加"));
        assertTrue(app.topActivity() instanceof LoginByPhoneDialogStyleActivity);
        app.play(Arrays.asList("type", "et_login_mobile", "13800001234", "tap", "tv_validate_code",
                "type", "et_validate_code", "2468", "tap", "¥99参加"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity);
        View pay = app.topActivity().getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container);
        assertTrue("pay ways offered", pay != null && pay.isShown());
        assertCampUnbought((FragmentActivity) app.topActivity());
    }

    private static void assertCampUnbought(FragmentActivity camp) {
        boolean desc = false;
        for (Fragment f : camp.getSupportFragmentManager().getFragments()) {
            desc |= f instanceof TrainingCampDescFragment;
            // the purchase check stays: nothing is paid, so the bought camp's course page never shows
            assertFalse(f instanceof TrainingCampCourseFragment);
        }
        assertTrue("product page shown", desc);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
