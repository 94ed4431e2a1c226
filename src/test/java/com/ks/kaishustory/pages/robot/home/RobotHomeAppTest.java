package com.ks.kaishustory.pages.robot.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ks.kaishustory.pages.robot.albummore.RobotMoreStoryAblumListActivity;
import com.ks.kaishustory.pages.robot.clock.RobotClockActivity;
import com.ks.kaishustory.pages.robot.netdeploy.RobotNetDeployActivity;
import com.ks.kaishustory.pages.robot.netdeploy.RobotNetDeployAppTest;
import com.ks.kaishustory.pages.robot.player.RobotPlayerActivity;
import com.ks.kaishustory.pages.robot.setting.RobotSettingsActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.ShadowJlAuthNatives;
import com.ks.launcher.ShadowStoryMachineGatt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import storymachine.StoryMachine;

/**
 * A machine bound to the account (the stand-in's data binds 880001 to 13800008800), through the
 * whole app from the mine tab's 智能听教机, in one run: its home, the account's want-to-listen albums
 * (added from the recommended ones), the machine's buy push, channels, albums and the on-demand search
 * (its more albums), each listing the stand-in's stories, pushed to the machine through the voice
 * cloud's stand-in; its player, controls and list; its clocks, skills, settings, voice and nickname;
 * unbinding it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class, ShadowJlAuthNatives.class, ShadowStoryMachineGatt.class},
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.jieli.bluetooth.impl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RobotHomeAppTest {
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    @Test
    public void theBoundMachinesPagesListPlayAndSetItThenItIsUnbound() throws Throwable {
        app.run(AppLauncher.signedIn("13800008800", "tap", "智能听教机"));
        assertTrue(app.topActivity() instanceof RobotHomeActivity);
        assertTrue(app.shows("自由听") && app.shows("哄睡") && app.shows("小知识") && app.shows("我的收藏") && app.shows("本地内容"));
        StoryMachine machine = app.storyMachine();

        // 想听, empty: 发现好内容's nine albums, all chosen, are added to the account's want-to-listen
        // (the paid one by its product) and listed, the newest first
        app.play(Arrays.asList("tap", "想听", "tap", "发现好内容", "tap", "btn_add_list"));
        assertTrue(app.toasts().contains("添加成功"));
        assertTrue(app.shows("奇妙想象旅行") && app.shows("小船去远航") && app.shows("好朋友手拉手"));

        // the machine's buy push for a story of an album not bought: its pop-up
        app.play(Arrays.asList("back", "intent:#Intent;action=cn.jpush.android.intent.MESSAGE_RECEIVED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"gushiji_tobuy\",\"title\":\"海底的邮递员\","
                + "\"text\":{\"contenttype\":1,\"productname\":\"奇妙想象旅行\",\"productid\":202,\"storyId\":108}};end"));
        assertTrue(app.shows("海底的邮递员") && app.shows("购买后才能点播这个内容哦~"));
        app.play(Arrays.asList("tap", "以后再说"));
        assertTrue(app.topActivity() instanceof RobotHomeActivity);
        // a buy push that names no story: no pop-up, and the home shows again on return from a page
        app.play(Arrays.asList("intent:#Intent;action=cn.jpush.android.intent.MESSAGE_RECEIVED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"gushiji_tobuy\",\"title\":\"海底的邮递员\","
                + "\"text\":{\"contenttype\":1,\"productname\":\"奇妙想象旅行\",\"productid\":202}};end", "tap", "技能", "back"));
        assertTrue(app.topActivity() instanceof RobotHomeActivity && app.shows("自由听"));

        // free listening: its stories; play starts the channel on the machine, again stops it
        app.play(Arrays.asList("tap", "自由听"));
        assertTrue(app.shows("小兔子找月亮") && app.shows("云朵上的城堡"));
        app.play(Arrays.asList("tap", "iv_play", "wait", "2000"));
        assertEquals("101", machine.playingMediaId());
        app.play(Arrays.asList("tap", "iv_play", "wait", "2000"));
        assertNull(machine.playingMediaId());
        // 下一个: the list moves on by one story, and none shows twice
        app.play(Arrays.asList("tap", "iv_next", "wait", "2000"));
        assertTrue(!app.shows("小兔子找月亮") && app.shows("森林里的音乐会") && app.shows("会说话的雨伞"));

        // the collection: a story tapped plays on the machine and opens the player; next, pause; the
        // player's list of the channel's stories, one tapped plays
        app.play(Arrays.asList("back", "tap", "我的收藏"));
        assertTrue(app.shows("森林里的音乐会") && app.shows("小熊的第一次露营"));
        app.play(Arrays.asList("tap", "小熊的第一次露营"));
        assertTrue(app.topActivity() instanceof RobotPlayerActivity);
        assertEquals("106", machine.playingMediaId());
        assertTrue(app.shows("小熊的第一次露营"));
        app.play(Arrays.asList("tap", "robot_player_next_btn"));
        assertEquals("102", machine.playingMediaId());
        assertTrue(app.shows("森林里的音乐会"));
        app.play(Arrays.asList("tap", "robot_player_play_ctrlbtn"));
        assertNull(machine.playingMediaId());
        app.play(Arrays.asList("tap", "robot_player_list_iv"));
        assertTrue(app.shows("小熊的第一次露营"));
        app.play(Arrays.asList("tap", "小熊的第一次露营", "wait", "2000"));
        assertEquals("106", machine.playingMediaId());

        // on demand: an album's stories, one played
        app.play(Arrays.asList("back", "back", "tap", "点播"));
        assertTrue(app.shows("奇妙想象旅行") && app.shows("星空下的一家人"));
        app.play(Arrays.asList("tap", "item_robot_db_nametv"));
        assertTrue(app.shows("森林晚安故事") && app.shows("勇敢的小刺猬"));
        app.play(Arrays.asList("tap", "勇敢的小刺猬"));
        assertEquals("103", machine.playingMediaId());
        // the player opened on it: its list (the machine's own queue of the album) marks the story playing
        app.play(Arrays.asList("tap", "robot_player_list_iv"));
        assertEquals(1, marked());
        app.play(Arrays.asList("tap", "robot_playerdialog_close_iv"));

        // the on-demand search: its box and hot words; a search lists its stories
        app.play(Arrays.asList("back", "back", "tap", "robot_dbsearch_area"));
        assertTrue(app.shows("搜索") && app.shows("热门搜索") && app.shows("奇妙想象旅行"));
        app.play(Arrays.asList("type", "et_content", "小刺猬", "tap", "搜索"));
        assertTrue(app.shows("共1个故事") && app.shows("勇敢的小刺猬"));
        // more albums found than the page shows: 查看更多 lists them all
        app.play(Arrays.asList("type", "et_content", "的", "tap", "搜索", "tap", "查看更多"));
        assertTrue(app.topActivity() instanceof RobotMoreStoryAblumListActivity);
        assertTrue(app.shows("的") && app.shows("森林晚安故事") && app.shows("小海豚的歌"));
        app.play(Arrays.asList("back"));

        // the stories on the machine, the sleep channel, small knowledge
        app.play(Arrays.asList("back", "back", "tap", "本地内容"));
        assertTrue(app.shows("勇敢的小刺猬") && app.shows("小熊的第一次露营"));
        app.play(Arrays.asList("back", "tap", "哄睡", "tap", "知道了"));
        assertTrue(app.shows("数星星的小女孩"));
        // the sleep settings (the sticky header's 哄睡设置): the count's wheel turned a row, its 完成 shows
        // the count, 确定 saves it
        app.play(Arrays.asList("tap", "哄睡设置", "tap", "sleepy_settings_count_set_v", "drag", "sleepy_settings_wheel", "20%"));
        assertTrue(app.topActivity().findViewById(R.id.sleepy_settings_tv_ok).isEnabled());
        app.play(Arrays.asList("tap", "完成"));
        assertEquals("3个", text(R.id.sleepy_settings_count_tv));
        app.play(Arrays.asList("tap", "确定", "tap", "哄睡设置"));
        assertEquals("3个", text(R.id.sleepy_settings_count_tv));
        // turned again, its dialog cancelled (a finger on the dim outside it): 确定 saves the 3个 kept
        app.play(Arrays.asList("tap", "sleepy_settings_count_set_v", "drag", "sleepy_settings_wheel", "20%",
                "hold", "dialogplus_outmost_container", "0ms", "tap", "确定", "tap", "哄睡设置"));
        assertEquals("3个", text(R.id.sleepy_settings_count_tv));
        app.play(Arrays.asList("back"));
        // 我的哄睡: a story added through the list's sticky header (drawn, not a view), a row swiped away
        // (its 删除; the list's tap listener plays the row too: back from the player)
        app.play(Arrays.asList("tap", "我的哄睡", "tap", "添加哄睡故事", "tap", "数星星的小女孩", "tap", "保存"));
        assertEquals("添加成功", app.toasts().get(app.toasts().size() - 1));
        assertEquals(Arrays.asList("小兔子找月亮", "勇敢的小刺猬", "数星星的小女孩"), mySleepy());
        app.play(Arrays.asList("swipe", "勇敢的小刺猬", "tap", "删除", "back"));
        assertEquals(Arrays.asList("小兔子找月亮", "数星星的小女孩"), mySleepy());
        app.play(Arrays.asList("back", "tap", "小知识"));
        assertTrue(app.shows("会说话的雨伞"));

        // an alarm added is kept by the machine and listed; opened, it is deleted
        app.play(Arrays.asList("back", "tap", "闹钟", "tap", "添加", "tap", "保存", "wait", "2000"));
        assertTrue(app.topActivity() instanceof RobotClockActivity);
        assertEquals(1, machine.alarms().size());
        assertTrue(app.shows("只响一次（明天）"));
        app.play(Arrays.asList("tap", "robot_item_clock_timetv", "tap", "删除闹钟", "tap", "确定", "wait", "2000"));
        assertEquals(0, machine.alarms().size());
        assertTrue(app.shows("还没有闹钟"));

        app.play(Arrays.asList("back", "tap", "技能"));
        assertTrue(app.shows("讲故事") && app.shows("查天气"));

        // the settings show what the machine tells of itself; the voice is set on it
        app.play(Arrays.asList("back", "tap", "设置"));
        assertEquals("home", text(R.id.setting_wifi_tv));
        assertEquals("80%", text(R.id.setting_batter_tv));
        assertEquals("V1.2.0", text(R.id.robot_update_rightiv));
        app.play(Arrays.asList("tap", "声音", "tap", "童声"));
        assertTrue(machine.system().getBooleanValue("childMode"));
        assertEquals("设置成功", RobotNetDeployAppTest.latestToast());

        // a nickname changed shows in the settings
        app.play(Arrays.asList("back", "tap", "听教机昵称", "type", "robot_nick_edit", "小熊", "tap", "保存"));
        assertTrue(app.topActivity() instanceof RobotSettingsActivity);
        assertEquals("小熊", text(R.id.robot_settins_nick_tv));

        // the child lock's switch turns it on on the machine (its tip the first time); the maximum volume dragged to half
        app.play(Arrays.asList("tap", "robot_settings_lockbutton", "tap", "我知道了",
                "tap", "最大音量", "drag", "robot_volume_seekbar", "50%", "tap", "确定"));
        assertEquals(1, machine.system().getIntValue("kidLockStatus"));
        assertEquals(50, machine.system().getIntValue("maxVolume"));
        assertEquals("50%", text(R.id.robot_settins_maxvolume_tv));

        // unbound, the mine tab's 智能听教机 leads to the set-up again
        app.play(Arrays.asList("tap", "解除绑定", "tap", "确定", "wait", "1000", "back", "back", "tap", "智能听教机"));
        assertTrue(app.topActivity() instanceof RobotNetDeployActivity);
    }

    /** The story names of the sleep channel's list on the screen (我的哄睡). */
    private java.util.List<String> mySleepy() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (android.view.View list : lists(app.topActivity().getWindow().getDecorView())) {
            if (list.getId() == R.id.robot_sleepy_recycler_view && list.getGlobalVisibleRect(new android.graphics.Rect())) {
                for (Object story : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) list).getAdapter()).getData()) {
                    names.add(((com.ks.kaishustory.bean.StoryBean) story).getStoryname());
                }
            }
        }
        return names;
    }

    /** How many rows of the player's list show the playing mark. */
    private int marked() {
        int n = 0;
        for (android.view.View list : lists(app.topActivity().getWindow().getDecorView())) {
            for (int i = 0; list.getId() == R.id.robot_playerdialog_list_recycler_view && i < ((android.view.ViewGroup) list).getChildCount(); i++) {
                n += ((android.view.ViewGroup) list).getChildAt(i).findViewById(R.id.robot_playerlist_cur_iv).isShown() ? 1 : 0;
            }
        }
        return n;
    }

    private static java.util.List<android.view.View> lists(android.view.View v) {
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        if (v instanceof android.support.v7.widget.RecyclerView) {
            out.add(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(lists(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private String text(int id) {
        return ((TextView) app.topActivity().findViewById(id)).getText().toString();
    }

    /** Whether a shown view of the top page has that text. */
}
