package com.ks.kaishustory.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.homepage.ui.activity.LatestAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.LayoutStoryListActivity;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaishustory.homepage.ui.activity.SearchActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.ui.activity.OpenMemberActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;
import com.ks.kaishustory.presenter.repository.impl.PaymentRepositoryImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.wxapi.KBPayEntryActivity;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import apiserver.ApiServer;

/** A signed-in user through the whole app: search from the home tab's entry, a story's comments from its player, lists from the app's links, a paid album bought and its story played from 学堂's tag; a member's batch download of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeSearchAndCommentAppTest extends HomeAppSteps {

    /** One app run of a signed-in user: search from the home tab's entry, then a story's comments from its player. */
    @Test
    public void aUserSearchesAndCommentsOnAStory() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        try {
            app.run(AppLauncher.signedIn("13800001234", "tap", "故事", "tap", "icon_tosearch"));
        } finally {
            System.clearProperty("apiserver.smsCode");
        }
        assertTrue(app.topActivity() instanceof SearchActivity);
        // the hot words
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("小兔子找月亮", "森林里的音乐会")));
        // a hot word tapped: its story
        app.play(Arrays.asList("tap", "森林里的音乐会"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("故事1", "小动物们一起准备一场音乐会")));
        // a word, sent with the keyboard's search key: the matching albums and stories; a shop product's (优品); a word with no match
        app.play(Arrays.asList("type", "et_content", "森林", "action", "et_content"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("森林晚安故事", "森林里的音乐会")));
        // a word searched as the network drops after its stories come: they are shown with no shop count
        ConnectivityManager cm = (ConnectivityManager) app.topActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        app.play(Arrays.asList("type", "et_content", "星星"));
        EditorInfo info = new EditorInfo();
        ((TextView) find(app.topActivity().getWindow().getDecorView(), "et_content")).onCreateInputConnection(info)
                .performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.play(Arrays.asList("wait", "2000"));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(shown().toString(), shown().contains("数星星的小女孩"));
        app.play(Arrays.asList("type", "et_content", "恐龙", "action", "et_content"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("故事0", "优品1", "恐龙拼图")));
        app.play(Arrays.asList("type", "et_content", "火箭", "action", "et_content"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("没有找到“火箭”的相关故事", "推荐你听")));

        // the story's comments from its player: an empty one is not sent, a new one is posted and listed
        app.play(Arrays.asList("back", "back", "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"101\"}",
                "tap", "取消", "tap", "playing_comment_view", "tap", "发送"));
        assertTrue(app.topActivity() instanceof StoryOrSpecialCommentListActivity);
        assertTrue(shown().contains("期待宝贝儿的留言哦~"));
        app.play(Arrays.asList("type", "editview", "真好听", "tap", "发送", "back", "tap", "playing_comment_view"));
        assertTrue(app.topActivity() instanceof StoryOrSpecialCommentListActivity);
        assertTrue(shown().toString(), shown().contains("真好听") && !shown().contains("期待宝贝儿的留言哦~"));
        // one's own comment deleted: its 删除, the dialog's button
        app.play(Arrays.asList("tap", "删除", "tap", "comment_delete_del_btn"));
        assertTrue(app.toasts().toString(), app.toasts().contains("删除评论成功"));
        assertFalse(shown().toString(), shown().contains("真好听"));
        // a voice comment: the voice key, then (a second on, as a press sooner after the microphone's grant is
        // ignored) its button held; the voice goes up to the storage, and the comment is listed under one's name
        app.play(Arrays.asList("tap", "tvexchage", "wait", "5000", "hold", "comment_voice_iv", "3000ms"));
        assertTrue(shown().toString(), shown().contains(LoginController.getMasterUser().getNickname()));
        // another story's comments under its player's controls: one praised, then replied to on the comments page; both kept
        app.play(Arrays.asList("back", "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"107\"}"));
        assertTrue(shown().toString(), shown().contains("女儿每晚都要数三颗星星再睡"));
        app.play(Arrays.asList("tap", "赞", "wait", "1000", "tap", "playing_comment_view", "tap", "女儿每晚都要数三颗星星再睡",
                "type", "editview", "我们也数", "tap", "发送", "back", "tap", "playing_comment_view"));
        assertTrue(app.toasts().toString(), app.toasts().containsAll(Arrays.asList("点赞成功", "回复成功")));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("已赞", "4",
                LoginController.getMasterUser().getNickname() + ": 我们也数")));
        // the praised comment's 已赞 tapped twice: 你已赞过 each time, the like stays tappable
        app.play(Arrays.asList("tap", "已赞", "tap", "已赞"));
        assertEquals(app.toasts().toString(), 2, app.toasts().stream().filter("你已赞过"::equals).count());
        // one's own reply deleted: the reply tapped, its sheet's 删除
        app.play(Arrays.asList("tap", "我们也数", "tap", "删除"));
        assertTrue(app.toasts().toString(), app.toasts().contains("删除成功"));
        assertFalse(shown().toString(), shown().toString().contains("我们也数"));
        // the story heard to its end (its last tenth): the star award
        app.play(Arrays.asList("back", "drag", "playing_seek_bar", "90%", "wait", "1000"));
        assertTrue(shown().toString(), shown().contains("听完故事得星星"));

        // lists from the app's links: the rankings (the members' products most sold first, the stories most played
        // first), the newest stories, a layout's more page
        app.play(Arrays.asList("native://router.example?page=leaderBoard&pageParams={}"));
        assertTrue(app.topActivity() instanceof RankListActivity);
        List<String> ranks = new ArrayList<>(shown());
        assertTrue(ranks.toString(), ranks.indexOf("唱歌学数数") >= 0 && ranks.indexOf("唱歌学数数") < ranks.indexOf("小小自然观察家"));
        app.play(Arrays.asList("tap", "热播榜"));
        ranks = new ArrayList<>(shown());
        assertTrue(ranks.toString(), ranks.indexOf("云朵上的城堡") >= 0 && ranks.indexOf("云朵上的城堡") < ranks.indexOf("海底的邮递员"));
        // the page's subscribe UFO (app_weixin): its picture, then the subscription check answers not followed
        app.play(Arrays.asList("tap", "ufo_iv", "tap", "iv_adver_img", "wait", "1000"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("去微信", "关闭")));
        app.play(Arrays.asList("tap", "ll_close"));
        app.play(Arrays.asList("back", "native://router.example?page=newestStoryList&pageParams={}"));
        assertTrue(app.topActivity() instanceof LatestAblumListActivity);
        assertTrue(shown().containsAll(Arrays.asList("海底的邮递员", "数星星的小女孩")));
        app.play(Arrays.asList("back", "native://router.example?page=layoutMore&pageParams={\"contentId\":\"12\",\"title\":\"热门故事\"}"));
        assertTrue(app.topActivity() instanceof LayoutStoryListActivity);
        assertTrue(shown().containsAll(Arrays.asList("热门故事", "森林里的音乐会", "勇敢的小刺猬", "云朵上的城堡")));
        app.play(Arrays.asList("tap", "勇敢的小刺猬"));
        assertEquals(103, MusicServiceUtil.getVoiceId());

        // a paid album's product: its page with its stories in groups (the first open), its member offer's cards;
        // its free story tried, whose player's 开通会员 bar opens the membership page; another group opened
        app.play(Arrays.asList("native://router.example?page=product&pageParams={\"productId\":\"202\",\"productType\":\"1\"}"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("奇妙想象旅行", "¥9.9", "原价¥19.9", "开通会员 免费听全部故事",
                "天空篇", "云朵上的城堡", "海洋篇")) && !shown().contains("海底的邮递员"));
        app.play(Arrays.asList("tap", "去试听"));
        assertEquals(105, MusicServiceUtil.getVoiceId());
        assertTrue(shown().toString(), shown().contains("开通会员，整张专辑免费听"));
        app.play(Arrays.asList("tap", "开通会员，整张专辑免费听"));
        assertTrue(app.topActivity() instanceof OpenMemberActivity);
        app.play(Arrays.asList("back", "back", "tap", "海洋篇"));
        assertTrue(shown().toString(), shown().contains("海底的邮递员") && !shown().contains("云朵上的城堡"));
        // its 批量下载, to one who has neither bought it nor is a member
        app.play(Arrays.asList("tap", "批量下载"));
        assertTrue(app.toasts().toString(), app.toasts().contains("购买后才能下载哦~"));
        app.play(Arrays.asList("tap", "开通会员 免费听全部故事", "wait", "1000"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppLauncher.shows(sheet, "年卡会员") && AppLauncher.shows(sheet, "月卡会员") && AppLauncher.shows(sheet, "支付宝支付")
                && !AppLauncher.shows(sheet, "连续包月"));
        // a story to treat friends to: 请客 asks for an invitation, the share sheet offers it
        app.play(Arrays.asList("back", "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"108\"}", "tap", "view_friends"));
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("请小伙伴一起听", "微信好友", "朋友圈")));

        // the album's product bought with K-coins, its order paid by the test as it is placed: the pay result
        // offers 关注专辑 (the album's updates), kept for the account
        app.play(Arrays.asList("native://router.example?page=product&pageParams={\"productId\":\"202\",\"productType\":\"1\"}",
                "tap", "¥9.9", "tap", "K币支付"));
        int placed = ApiServer.get().orders().size();
        Thread payer = new Thread(() -> {
            while (ApiServer.get().orders().size() == placed) {
                Thread.onSpinWait();
            }
            ApiServer.get().setPaid(ApiServer.get().orders().get(placed));
        });
        payer.start();
        app.play(Arrays.asList("tap", "view_confirm"));
        payer.join(10000);
        assertTrue(app.topActivity() instanceof KBPayEntryActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("支付成功", "关注专辑")));
        app.play(Arrays.asList("tap", "关注专辑"));
        // the account follows the album now: its order's status (asked as the app asks it) offers the box no more
        String order = ApiServer.get().orders().get(placed);
        Backend.waitFor(() -> ((PublicStatusBean) Backend.await(new PaymentRepositoryImpl().queryPayStatus(false, order, 0))).issubscribe == 0);

        // the bought album's story on 学堂's tag 亲子成长 (its row named by the album's product): it plays at once,
        // queued in the album's groups' order (StarterUtils.storyDeal), the player open on it
        app.toMainTabs();
        app.play(Arrays.asList("tap", "学堂", "tap", "亲子成长", "tap", "奇妙想象旅行"));
        assertTrue(app.topActivity() instanceof StoryPlayerActivity);
        assertEquals(104, MusicServiceUtil.getVoiceId());
        assertEquals(Arrays.asList(104, 105, 108), PlayingControlHelper.getPlayingList().stream().map(StoryBean::getStoryid).collect(Collectors.toList()));

        // another account, a member by the membership card's code (8000100020005000): the product's 批量下载 lists
        // the album's stories, the two chosen download (after the mobile data's question) and show under 我的 → 下载
        app.toMainTabs();
        app.play(Arrays.asList("tap", "我的", "tap", "iv_setting_mine", "tap", "退出登录", "tap", "确定", "tap", "请登录",
                "type", "et_login_mobile", "13800005678", "tap", "tv_validate_code"));
        app.play(Arrays.asList("type", "et_validate_code", ApiServer.get().smsCode("13800005678"), "tap", "兑换码",
                "type", "exchange_input_edit", "8000100020005000", "tap", "exchange_duihuan_btn", "back",
                "native://router.example?page=product&pageParams={\"productId\":\"202\",\"productType\":\"1\"}", "tap", "批量下载"));
        assertTrue(app.topActivity() instanceof MyBatchDownloadActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("云朵上的城堡", "会说话的雨伞", "海底的邮递员")));
        app.play(Arrays.asList("tap", "云朵上的城堡", "tap", "海底的邮递员", "tap", "batch_download_down_v", "tap", "btn_ok", "wait", "2000",
                "tap", "关闭", "back", "tap", "view_mydownloaded"));
        assertTrue(app.topActivity() instanceof MyDownloadActivity);
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList("故事 2", "云朵上的城堡", "海底的邮递员")));

        // a comment sent with no network is kept as a failed row; a reload that fails (the stand-in gone) lists no row twice
        app.play(Arrays.asList("native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"107\"}", "tap", "playing_comment_view"));
        shadowOf(cm).setActiveNetworkInfo(null);
        app.play(Arrays.asList("type", "editview", "没有网时写的留言", "tap", "发送"));
        shadowOf(cm).setActiveNetworkInfo(network);
        RecyclerView comments = (RecyclerView) all(app.topActivity().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof RecyclerView && v.isShown()).findFirst().get();
        int rows = comments.getAdapter().getItemCount();
        ApiServer.get().stop();
        ((StoryOrSpecialCommentListActivity) app.topActivity()).onRefresh();
        app.play(Arrays.asList("wait", "2000"));
        assertTrue(app.toasts().toString(), app.toasts().contains("服务异常") && shown().contains("没有网时写的留言"));
        assertEquals(rows, comments.getAdapter().getItemCount());
        // a voice held while the storage can't be reached: 发送失败, the page back to its text input
        app.play(Arrays.asList("tap", "tvexchage", "wait", "1000", "hold", "comment_voice_iv", "3000ms", "wait", "10000"));
        assertEquals("发送失败", app.toasts().get(app.toasts().size() - 1));
        assertTrue(find(app.topActivity().getWindow().getDecorView(), "editview").isShown());
    }
}
