package com.ks.kaishustory.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSmallClassDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.CategoryActivity;
import com.ks.kaishustory.homepage.ui.activity.CategoryDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Home and playback through the whole app, as a new user goes: the home feed's layouts, groups and
 * nav entries, an album's list and play-all, the story player's controls, play list and sleep timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeAppTest extends HomeAppSteps {

    /** One app run: the feed, a row played, the player's controls, the sleep group, all categories and a child's contents, the nav entries to their tags' lists, one's album, play all. */
    @Test
    public void theHomeFeedPlaysItsRowsAndThePlayerIsControlled() throws Throwable {
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "关闭"));
        assertTrue(app.topActivity() instanceof MainTabActivity);
        // the feed's first screen: the nav entries, today's story, the hot stories
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("睡前故事", "想象旅行", "家人故事",
                "今日推荐", "小兔子找月亮", "热门故事")));

        // a story row plays its album from that story; the player's story plays its length
        app.play(Arrays.asList("tap", "小兔子找月亮", "tap", "取消"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);
        assertEquals("小兔子找月亮", text("playing_story_name"));
        assertEquals(101, MusicServiceUtil.getVoiceId());
        app.play(Arrays.asList("wait", "10000"));
        assertEquals(101, MusicServiceUtil.getVoiceId());
        assertTrue(MusicServiceUtil.isPlaying());
        assertTrue(text("tv_currenttime"), text("tv_currenttime").compareTo("00:10") >= 0);

        // pause and play, the posted notification's 播放/暂停 (its views applied as the shade applies them) pauses, next, a seek to the middle
        app.play(Arrays.asList("tap", "play_control"));
        assertFalse(MusicServiceUtil.isPlaying());
        app.play(Arrays.asList("tap", "play_control"));
        assertTrue(MusicServiceUtil.isPlaying());
        app.play(Arrays.asList("notification", "play_control"));
        assertFalse(MusicServiceUtil.isPlaying());
        // a web page opened over the paused story: the notification's 播放/暂停 plays on, and the page's script is told no pause
        app.play(Arrays.asList("native://router.example?page=webview&pageParams={\"url\":\"https://www.example.com/\"}"));
        WebView web = null;
        for (View v : all(app.topActivity().getWindow().getDecorView())) {
            web = v instanceof WebView ? (WebView) v : web;
        }
        app.play(Arrays.asList("notification", "play_control"));
        assertTrue(MusicServiceUtil.isPlaying());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertFalse(js, js.contains("onPauseEvent"));
        app.play(Arrays.asList("back"));
        app.play(Arrays.asList("tap", "play_next"));
        assertEquals(102, MusicServiceUtil.getVoiceId());
        assertEquals("森林里的音乐会", text("playing_story_name"));
        // a finger drags the thumb to 80% and holds it there while the story plays on: the time shows where the finger is
        SeekBar bar = (SeekBar) ((ViewGroup) find(app.topActivity().getWindow().getDecorView(), "playing_seek_bar")).getChildAt(0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight(), y = at[1] + bar.getHeight() / 2f;
        finger(bar, MotionEvent.ACTION_DOWN, at[0] + bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax(), y);
        finger(bar, MotionEvent.ACTION_MOVE, at[0] + bar.getPaddingLeft() + track * 0.8f, y);
        app.play(Arrays.asList("wait", "2000"));
        assertTrue(text("tv_currenttime"), text("tv_currenttime").compareTo("00:45") >= 0);
        finger(bar, MotionEvent.ACTION_UP, at[0] + bar.getPaddingLeft() + track * 0.8f, y);
        app.play(Arrays.asList("wait", "3000"));
        assertTrue(Arrays.toString(MusicServiceUtil.getPlayProgress()), MusicServiceUtil.getPlayProgress()[0] >= 45000);
        app.play(Arrays.asList("drag", "playing_seek_bar", "50%"));
        long[] progress = MusicServiceUtil.getPlayProgress();
        assertTrue(Arrays.toString(progress), progress[0] >= 25000 && progress[0] <= 40000);

        // the play list: the album's stories, each row's buttons with their words; one tapped plays
        app.play(Arrays.asList("tap", "play_mid_to_list_iv"));
        View list = find(app.topActivity().getWindow().getDecorView(), "play_list_recycler_view");
        assertEquals(Arrays.asList("小兔子找月亮", "下载", "加入专辑", "删除", "森林里的音乐会", "勇敢的小刺猬"), new ArrayList<>(texts(list)));
        tapIn(list, "勇敢的小刺猬");
        assertEquals(103, MusicServiceUtil.getVoiceId());

        // the sleep timer: the first tap explains the play-to-end mode, the next offers the times
        app.play(Arrays.asList("tap", "playlist_close_iv", "tap", "sdv_set_close_time", "tap", "tv_updata_remind", "tap", "sdv_set_close_time", "tap", "15分钟"));
        assertEquals(2, MusicServiceUtil.getCurrentCloseMode());
        assertTrue(text("tv_close_time"), text("tv_close_time").startsWith("14:"));

        // the tabs' mini player opens the player of the story playing
        app.play(Arrays.asList("back", "tap", "rlayout_main_player"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);

        // the group 睡前 shows its layouts
        app.play(Arrays.asList("back", "tap", "睡前"));
        assertTrue(app.topActivity() instanceof MainTabActivity);
        assertTrue(shown().containsAll(Arrays.asList("晚安故事", "小熊的第一次露营")));

        // all categories from the link: the parents with their children; a child lists its tag's albums and stories
        app.play(Arrays.asList("native://router.example?page=allSort"));
        assertTrue(app.topActivity() instanceof CategoryActivity);
        assertTrue(shown().containsAll(Arrays.asList("故事主题", "睡前", "动物", "奇妙世界", "冒险", "自然")));
        app.play(Arrays.asList("tap", "冒险"));
        assertTrue(app.topActivity() instanceof CategoryDetailActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("冒险", "奇妙想象旅行", "云朵上的城堡", "课程 1", "绘本小班课")));
        // its course opens its small class
        app.play(Arrays.asList("tap", "绘本小班课"));
        assertTrue(app.topActivity() instanceof TrainingCampSmallClassDetailActivity);
        app.play(Arrays.asList("back", "back", "back"));

        // the nav entries 想象旅行 and 家人故事: their tags' albums and stories, under the mini player bar whose
        // buttons carry their words
        app.play(Arrays.asList("tap", "想象旅行"));
        assertTrue(app.topActivity() instanceof TagStoryListActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("想象旅行", "奇妙想象旅行", "云朵上的城堡", "播放/暂停", "播放列表")));
        // the paid album not bought: its row shows its price on its buy button
        List<Set<String>> albumRows = new ArrayList<>();
        for (View row : all(app.topActivity().getWindow().getDecorView())) {
            if (row.getParent() instanceof RecyclerView && texts(row).contains("奇妙想象旅行") && !texts(row).contains("云朵上的城堡")) {
                albumRows.add(texts(row));
            }
        }
        assertTrue(albumRows.toString(), albumRows.size() == 1 && albumRows.get(0).contains("9.9元"));
        app.play(Arrays.asList("back", "tap", "家人故事"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("家人故事", "星空下的一家人", "小熊的第一次露营")));
        app.play(Arrays.asList("back"));

        // the nav entry 睡前故事: its tag's albums and stories; the album opens, play all plays its first
        app.play(Arrays.asList("tap", "睡前故事"));
        assertTrue(app.topActivity() instanceof TagStoryListActivity);
        assertTrue(shown().containsAll(Arrays.asList("森林晚安故事", "小兔子找月亮", "数星星的小女孩")));
        app.play(Arrays.asList("tap", "森林晚安故事"));
        assertTrue(app.topActivity() instanceof SystemAblumListActivity);
        assertTrue(shown().containsAll(Arrays.asList("共3个故事", "小兔子找月亮", "森林里的音乐会")));
        app.play(Arrays.asList("tap", "rl_play"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);
        assertEquals(101, MusicServiceUtil.getVoiceId());
        assertTrue(MusicServiceUtil.isPlaying());

        // each layout of the feed below the first screen, scrolled to as a finger does: stories and albums under their titles
        app.play(Arrays.asList("back", "back", "back", "tap", "推荐", "scroll", "会说话的雨伞"));
        Set<String> feed = new java.util.HashSet<>(shown());
        for (String title : Arrays.asList("精选专辑", "睡前听", "星空下的一家人")) {
            app.play(Arrays.asList("scroll", title));
            feed.addAll(shown());
        }
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList("森林里的音乐会", "会说话的雨伞", "精选专辑", "森林晚安故事",
                "奇妙想象旅行", "睡前听", "海底的邮递员", "家人专辑", "星空下的一家人")));

        // the rows below them, whose content comes after the layout: the ranking row's boards (a board opens the
        // rankings), the growing-up row, 猜你喜欢's first four albums and its 换一换
        app.play(Arrays.asList("scroll", "精品榜"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("排行榜", "热播榜", "云朵上的城堡", "精品榜", "唱歌学数数")));
        app.play(Arrays.asList("tap", "热播榜"));
        assertTrue(app.topActivity() instanceof RankListActivity);
        app.play(Arrays.asList("back", "scroll", "故事小达人"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("每天听故事，攒满60分钟点亮勋章", "故事小达人", "/60分钟")));
        app.play(Arrays.asList("scroll", "换一换"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("小海豚的歌", "勇气小卫士", "数字王国历险记", "大树爷爷的信", "换一换")));

        // 睡前's row of albums side by side (layout 6): a card opens its album
        app.play(Arrays.asList("tap", "睡前", "scroll", "home_vip_main_img", "tap", "home_vip_main_img"));
        assertTrue(app.topActivity() instanceof SystemAblumListActivity);
        assertTrue(shown().toString(), shown().contains("星空下的一家人"));
        // the phone turned: the album's screen, made again, still shows the album
        app.turned();
        assertTrue(String.valueOf(app.topActivity()), app.topActivity() instanceof SystemAblumListActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("星空下的一家人", "共2个故事", "小熊的第一次露营")));
    }

    /** A finger's touch at that point of the screen. */
    private static void finger(View on, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        on.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }
}
