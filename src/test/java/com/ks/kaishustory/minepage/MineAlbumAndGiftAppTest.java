package com.ks.kaishustory.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.homepage.ui.activity.GiftCardInfoActivity;
import com.ks.kaishustory.homepage.ui.activity.GiftHatActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinShopActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLinpinLingquRecordActivity;
import com.ks.kaishustory.minepage.ui.activity.PrivateAblumListActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/** The mine tab's listen history, wake-up gifts, albums and gift cards through the whole app, signed in by SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineAlbumAndGiftAppTest {
    private final AppLauncher app = new AppLauncher();

    @Before
    public void setUp() {
        System.setProperty("apiserver.smsCode", "2468");
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * One app run (the launcher plays a fresh install once a JVM). A story heard is
     * in the history by its album and in its story tab; a story liked is in 喜欢; the wake-up gifts, a reminder set and a gift worn are kept; an
     * album made, stories added from the tag picker, renamed, one story deleted in a batch, one by its
     * row's 删除 (kept while there is no network); a paid
     * gift card in the gift cards, its page, its claims and its share sheet; the gift card shop.
     */
    @Test
    public void historyWakeUpGiftsAlbumsAndGiftCards() throws Throwable {
        app.run(AppLauncher.signedIn("13800001234", "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"101\"}",
                "tap", "取消", "wait", "2000", "back", "tap", "听过"));
        assertTrue(app.topActivity() instanceof MyLatestPlayActivity);
        assertShows("森林晚安故事");
        assertShows("共3个故事");
        // two more albums heard; one deleted in a batch, then one more chosen counts one, not all
        String player = "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"";
        app.play(Arrays.asList("back", player + "105\"}", "wait", "2000", "back", player + "106\"}", "wait", "2000", "back",
                "tap", "听过", "wait", "1000", "tap", "view_share", "tap", "奇妙想象旅行", "tap", "view_delete", "tap", "确定",
                "tap", "星空下的一家人"));
        assertShows("已选定1个");
        app.play(Arrays.asList("tap", "view_delete", "tap", "确定", "tap", "tv_rightview"));
        assertTrue(app.topActivity() instanceof MyLatestPlayActivity);

        // the history's story tab lists the story heard; liked in its player, it is in 喜欢,
        // and its row there opens its player; a course liked on its page is in 喜欢's albums
        app.play(Arrays.asList("tap", "故事", "wait", "1000"));
        assertTrue(listed("小兔子找月亮"));
        app.play(Arrays.asList("tap", "seed_name", "wait", "1000", "tap", "likebutton_view_favor", "back", "back",
                "tap", "学堂", "tap", "更多", "tap", "小小自然观察家", "tap", "ll_pp_top_likelayout", "back", "back",
                "tap", "我的", "tap", "喜欢", "wait", "1000"));
        assertTrue(app.topActivity() instanceof MyCollectionActivity);
        assertShows("故事 1");
        assertShows("专辑 1");
        assertTrue(listed("小兔子找月亮"));
        app.play(Arrays.asList("tap", "seed_name"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);
        // back on 喜欢, whose page reloads 3 s after it shows again; the liked stories deleted in a batch;
        // then to the mine tab
        app.play(Arrays.asList("back", "wait", "3500", "tap", "iv_delete", "tap", "view_select", "tap", "view_delete", "tap", "确定"));
        assertShows("还没有喜欢的故事哦~");
        app.play(Arrays.asList("tap", "专辑 1"));
        assertTrue(listed("小小自然观察家"));
        app.play(Arrays.asList("back"));

        // a member gift card bought unpaid, paid by the test (as only a test may); the gift
        // cards list it, its page shows it and its claims (none yet)
        app.play(Arrays.asList("native://router.example?page=memberGiftCardBuy&pageParams={}", "tap", "月卡会员礼品卡",
                "tap", "btn_member_gift_buy_go_pay", "tap", "支付宝支付", "tap", "view_confirm"));
        assertShows("支付失败");
        List<String> orders = ApiServer.get().orders();
        assertTrue(ApiServer.get().setPaid(orders.get(orders.size() - 1)));
        app.play(Arrays.asList("back", "back", "tap", "礼品卡"));
        assertTrue(app.topActivity() instanceof MyLiPinKaActivity);
        assertShows("月卡会员礼品卡");
        assertShows("25元");
        assertShows("已领取0/1");
        app.play(Arrays.asList("tap", "已领取0/1"));
        assertTrue(app.topActivity() instanceof GiftCardInfoActivity);
        assertShows("月卡会员礼品卡");
        assertShows("25元");
        app.play(Arrays.asList("tap", "礼品订单"));
        assertTrue(app.topActivity() instanceof MyLinpinLingquRecordActivity);
        assertShows("0/1");
        assertShows("订单号：" + orders.get(orders.size() - 1));

        // sending the card opens the share sheet's ways; a way ends where the share SDK's
        // client is missing, in the app's message; the shop lists the data set's gift cards
        app.play(Arrays.asList("back", "tap", "送给好友"));
        assertShows("微信好友");
        assertShows("朋友圈");
        assertShows("QQ");
        assertShows("微博");
        app.play(Arrays.asList("tap", "微信好友"));
        assertTrue(app.toasts().contains("请安装微信客户端"));
        app.play(Arrays.asList("tap", "tv_cancel", "back", "tap", "礼品卡商城"));
        assertTrue(app.topActivity() instanceof MyLiPinShopActivity);
        assertShows("会员礼品卡");
        assertShows("年卡会员礼品卡");
        assertShows("218元");
        assertShows("月卡会员礼品卡");
        // a card's gift page: its name and price, its message
        app.play(Arrays.asList("tap", "年卡会员礼品卡"));
        assertShows("年卡会员礼品卡");
        assertShows("218元");
        assertShows("送你一年的好故事");
        app.play(Arrays.asList("back"));
        // 更多: all the gift cards
        app.play(Arrays.asList("tap", "更多"));
        assertShows("季卡会员礼品卡");
        assertShows("68元");
        app.play(Arrays.asList("back", "back", "back"));

        app.play(Arrays.asList("tap", "叫早礼物"));
        assertTrue(app.topActivity() instanceof GiftHatActivity);
        assertShows("每早（06:00-09:00）听5分钟故事，每周来3天，就会收到小礼物喔!");
        assertShows("提醒我");
        assertShows("小熊帽");
        assertShows("月亮皇冠");
        // 分享: the share card with the account's wake-up days
        app.play(Arrays.asList("tap", "分享"));
        assertShows("每天早起听故事");
        assertShows("微信");
        app.play(Arrays.asList("tap", "simple_close", "tap", "提醒我"));
        assertTrue(app.toasts().contains("已启用提醒功能"));
        app.play(Arrays.asList("tap", "小熊帽", "tap", "iv_back"));
        assertTrue(app.topActivity() instanceof MainTabActivity);
        app.play(Arrays.asList("tap", "叫早礼物"));
        assertTrue(app.topActivity() instanceof GiftHatActivity);
        assertShows("已提醒");
        assertEquals(View.VISIBLE, chosenMark("小熊帽"));
        assertEquals(View.GONE, chosenMark("星星发卡"));

        app.play(Arrays.asList("tap", "iv_back", "tap", "我的专辑", "tap", "新建专辑", "tap", "确定", "tap", "我的专辑1", "tap", "添加故事"));
        assertShows("睡前");
        assertShows("数星星的小女孩");
        app.play(Arrays.asList("tap", "数星星的小女孩", "tap", "小兔子找月亮"));
        assertShows("2个故事");
        app.play(Arrays.asList("tap", "btn_ok"));
        assertTrue(app.toasts().contains("添加成功"));
        assertTrue(app.topActivity() instanceof PrivateAblumListActivity);
        assertShows("共2个故事");

        app.play(Arrays.asList("tap", "bar_title", "type", "et_album_name", "晚安合集", "tap", "确定"));
        assertTrue(app.toasts().contains("修改成功"));
        // the albums list the new name (the album page's own title comes from whichever answer is
        // last, the rename's or its page's reload on return)
        app.play(Arrays.asList("back"));
        awaitShows("晚安合集");
        app.play(Arrays.asList("tap", "晚安合集"));
        assertTrue(app.topActivity() instanceof PrivateAblumListActivity);

        app.play(Arrays.asList("tap", "批量删除", "tap", "数星星的小女孩", "tap", "view_delete", "tap", "确定"));
        assertTrue(app.topActivity() instanceof MyBatchDeleteActivity);
        assertTrue(app.toasts().contains("删除成功"));
        app.play(Arrays.asList("tap", "关闭"));
        assertTrue(app.topActivity() instanceof PrivateAblumListActivity);
        assertShows("共1个故事");
        assertFalse(app.shows("数星星的小女孩"));

        // a story's 删除 with no network sends nothing and leaves it listed; with the network back
        // it is deleted and the album is empty (the list's tap listener plays the row too: back)
        ConnectivityManager cm = (ConnectivityManager) app.topActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.play(Arrays.asList("swipe", "小兔子找月亮", "tap", "删除", "back"));
        assertTrue(listed("小兔子找月亮"));
        shadowOf(cm).setActiveNetworkInfo(network);
        app.play(Arrays.asList("swipe", "小兔子找月亮", "tap", "删除", "back"));
        awaitShows("专辑还是空的哦~");
        assertFalse(listed("小兔子找月亮"));

        // an album named with a space after the name is made under the name checked: the same name
        // again already exists
        app.play(Arrays.asList("back", "tap", "新建专辑", "wait", "1000", "type", "et_album_name", "睡前合集 ", "tap", "确定",
                "tap", "新建专辑", "wait", "1000", "type", "et_album_name", "睡前合集", "tap", "确定"));
        assertTrue(app.toasts().contains("专辑名称已存在"));
        // an album's delete that the server never answers says so
        app.play(Arrays.asList("back"));
        awaitShows("睡前合集");
        ApiServer.get().stop();
        app.play(Arrays.asList("hold", "睡前合集", "tap", "删除", "wait", "1000"));
        assertTrue(app.toasts().contains("删除失败"));
    }

    /** Whether a row of a list on the top page shows the text (not the mini player's). */
    private boolean listed(String text) {
        return listed(app.topActivity().getWindow().getDecorView(), text);
    }

    private static boolean listed(View v, String text) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) v;
            return list.isShown() && AppLauncher.shows(list, text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (listed(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visibility of the chosen mark on the gift tile named so. */
    private int chosenMark(String gift) {
        View tile = tileOf(app.topActivity().getWindow().getDecorView(), gift);
        return tile.findViewById(com.ks.kaishustory.R.id.iv_choose).getVisibility();
    }

    private static View tileOf(View v, String gift) {
        if (v instanceof ViewGroup) {
            View name = v.findViewById(com.ks.kaishustory.R.id.tv_gift_name);
            if (name != null && name.getParent() == v && gift.contentEquals(((TextView) name).getText())) {
                return v;
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tileOf(((ViewGroup) v).getChildAt(i), gift);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (30 s of real time at most) until the stand-in's answer has come and shows. */
    private void awaitShows(String text) throws Throwable {
        long end = System.currentTimeMillis() + 30_000;
        while (!app.shows(text) && System.currentTimeMillis() < end) {
            app.play(Arrays.asList("wait", "200"));
        }
        assertShows(text);
    }

    private void assertShows(String text) {
        assertTrue("\"" + text + "\" not shown on " + app.topActivity(), app.shows(text));
    }
}
