package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.CommentListMutiTypeActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziAblumListActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TagQinziListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.launcher.AppLauncher;

import org.junit.After;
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
 * A tag's page from the course tab's tag button: its first camp and album with 查看更多; the
 * camps' 查看更多 lists the tag's camps (MoreQinziCampListActivity) and a row opens its camp; the
 * albums' 查看更多 lists the tag's albums (MoreQinziAblumListActivity) and a row opens its album. A comment
 * message (type 17) in 我的's message box opens the comments of the story that holds the comment
 * (CommentListMutiTypeActivity); its 写留言 posts one, which then shows in the list; its 查看课程 opens the story as a course
 * (AccomCourseDetailActivity). A camp's message (type 12) opens its discussion, whose post takes a 赞 and a reply, which is then taken back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseTagAndCommentsAppTest {

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * One app run: the tag page, its camps' and its albums' more lists, a row of each opened; then signed in,
     * a comment message's story comments, one posted, the story's course page.
     */
    @Test
    public void aTagPageOpensItsMoreCampsAndMoreAlbumsAndTheirRows() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        app.run(Arrays.asList("tap", "同意", "tap", "跳过", "tap", "关闭", "tap", "学堂", "tap", "亲子成长"));
        assertTrue(app.topActivity() instanceof TagQinziListActivity);
        assertTrue(app.shows("共3个课程") && app.shows("21天亲子共读营") && app.shows("共3个专栏") && app.shows("森林晚安故事"));
        assertTrue(!app.shows("小小演说家训练营") && !app.shows("星空下的一家人"));

        // the camps' 查看更多 (the first): all three camps of the tag; a row opens its camp
        app.play(Arrays.asList("tap", "查看更多"));
        assertTrue(app.topActivity() instanceof MoreQinziCampListActivity);
        assertTrue(app.shows("21天亲子共读营") && app.shows("小小演说家训练营") && app.shows("自然笔记训练营"));
        app.play(Arrays.asList("tap", "自然笔记训练营"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("自然笔记训练营"));
        // a camp whose enrolment has ended: when it began
        app.play(Arrays.asList("back", "tap", "小小演说家训练营"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("1月1日开课") && app.shows("已结束招生"));

        // the albums' 查看更多 (the second on the tag page): a finger on it, as the launcher taps a list's child
        app.play(Arrays.asList("back", "back"));
        assertTrue(app.topActivity() instanceof TagQinziListActivity);
        List<View> more = new ArrayList<>();
        collect(app.topActivity().getWindow().getDecorView(), R.id.bt_lookmore, more);
        assertEquals(2, more.size());
        fingerOn(more.get(1));
        app.play(Arrays.asList("wait", "500"));
        assertTrue(app.topActivity() instanceof MoreQinziAblumListActivity);
        assertTrue(app.shows("森林晚安故事") && app.shows("奇妙想象旅行") && app.shows("星空下的一家人"));
        app.play(Arrays.asList("tap", "星空下的一家人"));
        assertTrue(app.topActivity() instanceof SystemAblumListActivity && app.shows("星空下的一家人"));

        // a story's comments from a comment message: signed in, 我的's message
        // box, 评论和赞, the reply to the user's comment opens the comments of its story; one posted shows
        app.play(Arrays.asList("back", "back", "back", "tap", "我的", "type", "et_login_mobile", "13800001234",
                "tap", "tv_validate_code", "type", "et_validate_code", "2468",
                "tap", "iv_message_mine", "tap", "评论和赞", "tap", "回复我: 星星真的数得完吗？"));
        assertTrue(app.topActivity() instanceof CommentListMutiTypeActivity);
        assertTrue(app.shows("数星星的小女孩") && app.shows("评论 1") && app.shows("女儿每晚都要数三颗星星再睡"));
        app.play(Arrays.asList("tap", "写留言", "type", "et_content", "我们也数到了第七颗", "tap", "发布"));
        long until = System.currentTimeMillis() + 30_000;
        while (!(app.topActivity() instanceof CommentListMutiTypeActivity && app.shows("我们也数到了第七颗"))
                && System.currentTimeMillis() < until) {
            app.play(Arrays.asList("wait", "200"));
        }
        assertTrue(app.topActivity() instanceof CommentListMutiTypeActivity);
        assertTrue(app.shows("我们也数到了第七颗") && app.shows("评论 2"));
        // a comment's 赞; the user's own shows 删除, which asks first (the stand-in keeps no deletion: 取消)
        app.play(Arrays.asList("tap", "赞"));
        assertTrue(app.toasts().toString(), app.toasts().contains("点赞成功") && app.shows("已赞"));
        app.play(Arrays.asList("tap", "删除"));
        assertTrue(app.shows("确定要删除这条评论吗？"));
        app.play(Arrays.asList("tap", "取消"));
        assertTrue(!app.shows("确定要删除这条评论吗？") && app.shows("我们也数到了第七颗"));

        // its 查看课程 (the list stands at the new comment: opened again from the message): the story as a
        // course, its title, its introduction's floor and its comments
        app.play(Arrays.asList("back", "tap", "回复我: 星星真的数得完吗？", "tap", "查看课程"));
        assertTrue(app.topActivity() instanceof AccomCourseDetailActivity);
        assertTrue(app.shows("数星星的小女孩") && app.shows("课程介绍") && app.shows("评论 2") && app.shows("我们也数到了第七颗"));

        // a camp's message: a reply to a discussion post opens the camp's discussion
        app.play(Arrays.asList("back", "back", "tap", "回复我: 今天读完了，孩子一直在学小蛇吃东西"));
        assertTrue(app.topActivity() instanceof CampDiscussActivity);
        assertTrue(app.shows("21天亲子共读营") && app.shows("全部讨论 2") && app.shows("今天读完了，孩子一直在学小蛇吃东西"));
        // its post's 赞 and 回复, kept for the account: opened again, the post shows both; the reply taken back
        app.play(Arrays.asList("tap", "赞", "tap", "回复", "type", "et_editview", "我们家也在学", "tap", "comment_send_tv"));
        assertTrue(app.toasts().toString(), app.toasts().contains("点赞成功") && app.toasts().contains("回复成功"));
        app.play(Arrays.asList("back", "tap", "回复我: 今天读完了，孩子一直在学小蛇吃东西"));
        assertTrue(app.shows("已赞") && app.shows("4") && app.shows("小听众1234: 我们家也在学"));
        app.play(Arrays.asList("tap", "小听众1234: 我们家也在学", "tap", "删除"));
        assertTrue(app.toasts().toString(), app.toasts().contains("删除成功") && !app.shows("小听众1234: 我们家也在学"));
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static void fingerOn(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
