package com.ks.kaishustory.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.homepage.ui.activity.AllSpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.OneTouchNewActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.SmallKnowledgeDetailListActivity;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VoiceSearchActivity;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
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
import java.util.List;

/**
 * A signed-in user through the home part's lists: special topics and little knowledge from the app's links,
 * the want-to-listen list and the listen history from their entries, the one-touch page, an empty and a
 * voice search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeListsAppTest extends HomeAppSteps {

    @Test
    public void aUserGoesThroughTheHomeLists() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        try {
            app.run(AppLauncher.signedIn("13800001234", "tap", "故事",
                    "tap", "小兔子找月亮", "tap", "取消", "back"));
        } finally {
            System.clearProperty("apiserver.smsCode");
        }
        // want-to-listen's recommendations: the empty list opens nine on the first visit and again from
        // 发现好内容, all chosen; those left chosen are added to the list
        app.play(Arrays.asList("tap", "icon_mybuyed", "tap", "关闭", "tap", "发现好内容"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("森林晚安故事", "奇妙想象旅行", "星空下的一家人",
                "小海豚的歌", "勇气小卫士", "数字王国历险记", "大树爷爷的信", "好朋友手拉手", "小船去远航", "加入想听")));
        app.play(Arrays.asList("tap", "森林晚安故事", "tap", "加入想听"));
        assertTrue(shown().toString(), shown().contains("小船去远航") && !shown().contains("加入想听"));
        app.play(Arrays.asList("back"));
        // want-to-listen: an album marked on its page is listed with the story of it last heard, and opens
        app.play(Arrays.asList("native://router.example?page=freeAlbum&pageParams={\"albumId\":\"201\",\"albumName\":\"x\"}",
                "tap", "ll_pp_top_likelayout", "back", "tap", "icon_mybuyed"));
        assertTrue(app.topActivity() instanceof WantToListenActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("森林晚安故事", "继续听: 小兔子找月亮")));
        app.play(Arrays.asList("tap", "森林晚安故事"));
        assertTrue(app.topActivity() instanceof SystemAblumListActivity);

        // the listen history from the mine page: the albums heard, each with its last story
        app.play(Arrays.asList("back", "back", "tap", "我的", "tap", "听过"));
        assertTrue(app.topActivity() instanceof MyLatestPlayActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("森林晚安故事", "继续听：小兔子找月亮")));
        app.play(Arrays.asList("tap", "故事"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("播放全部", "一只小兔子夜里出门寻找月亮")));
        // a story taken out of the history in a batch: gone when the history shows again
        app.play(Arrays.asList("tap", "view_share", "tap", "小兔子找月亮", "tap", "删除", "tap", "确定"));
        assertTrue(app.toasts().toString(), app.toasts().contains("删除成功"));
        assertTrue(app.topActivity() instanceof MyLatestPlayActivity);
        assertFalse(shown().toString(), shown().contains("一只小兔子夜里出门寻找月亮"));

        // the one-touch page: a tap on the plane brings out the stand-in's albums and most played stories
        app.play(Arrays.asList("back", "tap", "故事", "tap", "icon_moyimo", "wait", "2500", "tap", "view_plane_iv", "wait", "7500"));
        assertTrue(app.topActivity() instanceof OneTouchNewActivity);
        // the balls are out with the album flag on the three albums; a ball's name shows only beside the
        // story that plays, so the names are read from the balls
        assertTrue(shown().toString(), shown().contains("专辑"));
        List<String> balls = new ArrayList<>();
        for (int id : new int[] {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3, R.id.tv_name4, R.id.tv_name5, R.id.tv_name6}) {
            balls.add(((TextView) app.topActivity().findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("森林晚安故事", "奇妙想象旅行", "星空下的一家人", "云朵上的城堡", "海底的邮递员", "小熊的第一次露营"), balls);
        // a story's ball plays its story
        app.play(Arrays.asList("tap", "icon4", "wait", "2000"));
        assertEquals(104, MusicServiceUtil.getVoiceId());
        assertTrue(MusicServiceUtil.isPlaying());

        // search: an empty word searches the hint (the stand-in's first key word); voice search shows 长按说话
        // and the hot words; a long press records the phone's microphone, which hears silence: 没有听清
        app.play(Arrays.asList("back", "tap", "icon_tosearch"));
        assertTrue(app.topActivity() instanceof SearchActivity);
        app.play(Arrays.asList("action", "et_content"));
        assertEquals("森林晚安故事", text("et_content"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("森林晚安故事", "专辑1")));
        app.play(Arrays.asList("tap", "img_search_clear", "tap", "iv_search_voice"));
        assertTrue(app.topActivity() instanceof VoiceSearchActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("你可以这样说", "小兔子找月亮", "长按说话")));
        app.play(Arrays.asList("hold", "mrv_ripple", "3000ms"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("没有听清 试试这样说", "小兔子找月亮", "长按说话")));
        app.play(Arrays.asList("back"));
        assertTrue(app.topActivity() instanceof SearchActivity);

        // special topics from the app's link: the list, a topic's groups, a row plays its story
        app.play(Arrays.asList("native://router.example?page=featureList&pageParams={}"));
        assertTrue(app.topActivity() instanceof AllSpecialActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("晚安故事专题", "奇妙旅行专题")));
        app.play(Arrays.asList("tap", "晚安故事专题"));
        assertTrue(app.topActivity() instanceof SpecialActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("共5个内容", "晚安故事", "小熊的第一次露营", "数星星的小女孩")));
        // 喜欢: kept for the account, the topic counts its liker when it opens again
        app.play(Arrays.asList("tap", "likebutton_view_favor", "back", "tap", "晚安故事专题"));
        assertTrue(app.toasts().toString(), app.toasts().contains("已添加到我喜欢的"));
        assertEquals("1", text("tv_like_count"));
        // its bar over the cover: the icons as the expanded app bar draws them; the share icon opens the share sheet
        assertTrue(((ImageView) app.topActivity().findViewById(R.id.iv_back)).getDrawable() != null
                && ((ImageView) app.topActivity().findViewById(R.id.view_share_pro_detail)).getDrawable() != null);
        app.play(Arrays.asList("tap", "view_share_pro_detail"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("微信好友", "朋友圈", "QQ", "微博")));
        app.play(Arrays.asList("tap", "取消", "tap", "数星星的小女孩"));
        assertEquals(107, MusicServiceUtil.getVoiceId());

        // little knowledge from the app's link: the column's stories by day; 订阅, kept for the account when the
        // column opens again; a row plays its story; a member (by a membership card's code) hears a paid row of a
        // product free to members at once
        String column = "native://router.example?page=littleKnowledge&pageParams={\"columnId\":\"1\",\"type\":\"0\"}";
        app.play(Arrays.asList(column));
        assertTrue(app.topActivity() instanceof BaseSmallKnowledgeMoreListActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("晓星小知识", "已更新3条", "12月14日", "会说话的雨伞", "海底的邮递员", "勇敢的小刺猬", "订阅")));
        app.play(Arrays.asList("tap", "订阅", "back", column));
        assertTrue(app.toasts().toString(), app.toasts().contains("订阅成功，内容更新时将提醒你"));
        assertTrue(shown().toString(), shown().contains("已订阅") && !shown().contains("订阅"));
        app.play(Arrays.asList("tap", "勇敢的小刺猬"));
        assertEquals(103, MusicServiceUtil.getVoiceId());
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "兑换码", "type", "exchange_input_edit", "8000100020005000",
                "tap", "exchange_duihuan_btn", column, "tap", "海底的邮递员"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);
        assertEquals(108, MusicServiceUtil.getVoiceId());

        // little knowledge's categories: a tile lists its stories; a day's 小知识卡, once a story of that day is heard
        app.play(Arrays.asList("native://router.example?page=littleKnowledge&pageParams={\"columnId\":\"2\",\"type\":\"0\"}"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("百科小问号", "自然百科", "去答题", "12月15日", "为什么天空是蓝色")));
        app.play(Arrays.asList("tap", "自然百科"));
        assertTrue(app.topActivity() instanceof SmallKnowledgeDetailListActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("为什么天空是蓝色", "月亮为什么会变")));
        app.play(Arrays.asList("back", "tap", "月亮为什么会变", "back", "tap", "iv_header"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("收集的第1张小知识卡", "微信", "朋友圈", "保存图片")));
        // the little-knowledge album in the listen history plays on from its story with that day's column
        app.play(Arrays.asList("tap", "simple_close"));
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "听过", "tap", "继续听：月亮为什么会变", "tap", "play_mid_to_list_iv"));
        assertEquals(110, MusicServiceUtil.getVoiceId());
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("为什么天空是蓝色", "月亮为什么会变")));

        // the home feed of this account: 想听在听 (its want-to-listen and heard albums); the new user's row, whose
        // gift is taken, then 已购's row and its 礼包 tab hold the gift's albums; the growing-up row opens 成长中心
        app.play(Arrays.asList("back", "back", "back", "tap", "故事", "scroll", "想听在听"));
        app.play(Arrays.asList("scroll", "陪孩子入睡的森林小故事"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("森林晚安故事", "陪孩子入睡的森林小故事")));
        app.play(Arrays.asList("scroll", "新人礼包 3个专辑免费听7天", "tap", "新人礼包 3个专辑免费听7天"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("新用户礼包", "7天畅听", "奇妙想象旅行", "领取")));
        // with no network the tap claims nothing and the gift stays open to be taken once it is back
        ConnectivityManager cm = (ConnectivityManager) app.topActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.play(Arrays.asList("tap", "tv_item_new_user_confirm_obtain"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("新用户礼包", "领取")));
        shadowOf(cm).setActiveNetworkInfo(network);
        app.play(Arrays.asList("tap", "tv_item_new_user_confirm_obtain"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity);
        app.play(Arrays.asList("back", "scroll", "已购", "scroll", "飞上天空、潜入海底的想象之旅"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("已购", "奇妙想象旅行", "星空下的一家人")) && !shown().contains("新人礼包 3个专辑免费听7天"));
        app.play(Arrays.asList("scroll", "故事小达人", "tap", "故事小达人"));
        assertTrue(app.topActivity() instanceof CommonWebviewActivity && app.shows("成长中心"));
        app.play(Arrays.asList("back", "tap", "我的", "tap", "已购"));
        assertTrue(app.topActivity() instanceof MyBuyedActivity && app.shows("礼包3"));
        app.play(Arrays.asList("tap", "礼包3"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("奇妙想象旅行", "森林晚安故事")));
    }
}
