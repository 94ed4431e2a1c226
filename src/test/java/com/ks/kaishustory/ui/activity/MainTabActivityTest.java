package com.ks.kaishustory.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.coursepage.ui.fragment.HomeWeikeFragment;
import com.ks.kaishustory.homepage.ui.activity.ScreenShotActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.launcher.AppLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start as a phone makes it: from the manifest's launcher to the main tabs, a guest's gift and the shop, their home feed (a row below the
 * first screen), then the second tab and a screenshot's prompt over it; a start with a permission refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTabActivityTest {

    /**
     * The first start ends on the home tab with the new user's gift over it; the gift closed, a guest's
     * 商城 opens the shop, and back on the tabs a row of the stand-in's home feed is on the screen; the
     * app opened again goes to the second tab, which shows its page; a screenshot taken there opens its prompt.
     */
    @Test
    public void firstStartShowsTheHomeFeedAndTheSecondTabShowsItsPage() throws Throwable {
        AppLauncher app = new AppLauncher();
        app.run(Arrays.asList("tap", "同意", "tap", "跳过"));
        assertTrue(app.shows("新用户礼包") && app.shows("领取"));
        // the tabs go back to the home tab half a second after the shop opened over them
        app.play(Arrays.asList("tap", "关闭", "tap", "商城", "wait", "1000"));
        assertTrue(app.topActivity() instanceof ShoppingHomePageActivity);
        app.play(Arrays.asList("back"));
        assertNotNull("小兔子找月亮 on the screen", onScreen(app.topActivity().getWindow().getDecorView(), "小兔子找月亮"));
        // a row below the first screen: the feed scrolled as a finger does, its album opens
        app.play(Arrays.asList("scroll", "星空下的一家人", "tap", "星空下的一家人"));
        assertTrue(app.topActivity() instanceof SystemAblumListActivity);

        app = new AppLauncher();
        app.run(Arrays.asList("tap", "关闭", "tap", "学堂"));
        MainTabActivity main = (MainTabActivity) app.topActivity();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(shown instanceof HomeWeikeFragment);
        assertTrue(shown.isResumed() && shown.getView().getGlobalVisibleRect(new Rect()));

        // a screenshot taken: the screenshot service opens its prompt with the picture's path; 客服, 去分享 and
        // 调试 each shown with room, and 去分享 hides them for the share sheet
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots/Screenshot_1.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.getApplicationContext().startActivity(new Intent(main.getApplicationContext(), ScreenShotActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key_screenshot_img_url", shot.getPath()));
        app.play(Arrays.asList("wait", "1000"));
        assertTrue(app.topActivity() instanceof ScreenShotActivity);
        for (int id : new int[] {R.id.tv_activity_screenshot_customer_service, R.id.tv_activity_screenshot_go_share, R.id.tv_cut_screen}) {
            Rect room = new Rect();
            assertTrue(app.topActivity().findViewById(id).getGlobalVisibleRect(room) && room.height() > 0);
        }
        assertTrue(app.shows("客服") && app.shows("去分享") && app.shows("调试"));
        app.play(Arrays.asList("tap", "去分享"));
        assertFalse(app.topActivity().findViewById(R.id.content_layout).isShown());
    }

    /**
     * A user who refuses the phone permission at the start, each time the app asks (three times): the app's dialog asks
     * for it in the settings (去设置 / 取消); 取消 closes it and the app.
     */
    @Test
    public void aPermissionRefusedAtTheStartIsAskedForInTheSettingsAndCancelClosesTheApp() throws Throwable {
        System.setProperty("launcher.refused", Manifest.permission.READ_PHONE_STATE);
        try {
            AppLauncher app = new AppLauncher();
            app.run(Arrays.asList("tap", "同意"));
            assertTrue(app.topActivity() instanceof FirstActivity);
            assertTrue(app.shows("权限申请") && app.shows("去设置") && app.shows("取消"));
            app.play(Arrays.asList("tap", "取消"));
            assertNull(app.topActivity());
        } finally {
            System.clearProperty("launcher.refused");
        }
    }

    /** A row title (st_title) with that text, shown and not scrolled or clipped off the screen. */
    private static View onScreen(View v, String text) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() == R.id.st_title && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
