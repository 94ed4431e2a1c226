package com.ks.kaishustory.minepage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.minepage.ui.activity.BabyAchievementActivity;
import com.ks.launcher.AppLauncher;
import com.sobot.chat.activity.SobotChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/** The mine tab's entries, signed in by SMS: the web entries, the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineEntriesAppTest {
    private final AppLauncher app = new AppLauncher();

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * The baby achievement page of an account that heard a story twice yesterday (the data
     * set's): yesterday's report, then the story heard again today (not in yesterday's figures; in the
     * last 7 days': its favourite story, the times heard, its tags); the growth centre's and the experience entry's web pages open; a chat message shows.
     */
    @Test
    public void albumsWebEntriesAndChat() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        app.run(AppLauncher.signedIn("13800003300", "tap", "ll_show_baby_achievement", "wait", "1000"));
        assertShows("昨日听故事报告");
        assertShows("小兔子找月亮");
        assertShows("这个故事累计收听 2 次");
        app.play(Arrays.asList("back",
                "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"101\"}",
                "tap", "取消", "wait", "2000", "back", "tap", "ll_show_baby_achievement", "wait", "1000"));
        assertTrue(app.topActivity() instanceof BabyAchievementActivity);
        // heard today: yesterday's figures stay, the last 7 days count the three times
        assertShows("这个故事累计收听 2 次");
        app.play(Arrays.asList("tap", "最近7天"));
        assertShows("最近7日听故事报告");
        assertShows("一只小兔子夜里出门寻找月亮");
        assertShows("这个故事累计收听 3 次");
        assertShows("睡前");
        app.play(Arrays.asList("back", "tap", "去看看"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity);
        assertShows("成长中心");
        app.play(Arrays.asList("back", "tap", "超级体验官"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity);

        app.play(Arrays.asList("back", "native://router.example?page=sobotChat",
                "type", "sobot_input", "我的故事听不了", "tap", "发送"));
        assertTrue(app.topActivity() instanceof SobotChatActivity);
        assertShows("我的故事听不了");
    }

    private void assertShows(String text) {
        Activity top = app.topActivity();
        StringBuilder all = new StringBuilder();
        texts(top.getWindow().getDecorView(), all);
        assertTrue("\"" + text + "\" not shown on " + top + ":" + all, all.toString().contains("[" + text + "]"));
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
