package com.ks.kaishustory.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.cityselector.db.CityDatabaseHelper;
import com.ks.cityselector.util.CityInfoLoader;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.AchievementListActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampDiscussActivity;
import com.ks.kaishustory.coursepage.ui.activity.CampReminderActivity;
import com.ks.kaishustory.coursepage.ui.activity.GasStationDocumentActivity;
import com.ks.kaishustory.coursepage.ui.activity.HomeWorkSummaryActivity;
import com.ks.kaishustory.coursepage.ui.activity.MaterialListActivity;
import com.ks.kaishustory.coursepage.ui.activity.NoticeListActivity;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressSelectActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressVerifyActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampCourseActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampSummaryActivity;
import com.ks.kaishustory.coursepage.ui.activity.UserCourseActivity;
import com.ks.kaishustory.coursepage.ui.fragment.TrainingCampCourseFragment;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.view.VideoHeaderView;
import com.ks.kaishustory.wxapi.AliPayEntryActivity;
import com.ks.kprogresshud.KProgressHUD;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.ShadowLoadingWebView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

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

import apiserver.ApiServer;

/**
 * A bought training camp through the whole app: the user places the camp's order through the pay
 * sheet (the pay app's stand-in answers unpaid), the test sets it paid (as only a test may), and the
 * user finds it in 已购's 课程 and in "my courses" and opens it: its dean's office, its lessons, a lesson's page and its gas station's document; its notices,
 * materials, achievements and, from the summary, the discussion, where the user deletes a post of theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class, ShadowLoadingWebView.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CampAppTest {
    private static final String MATERIALS_CAMP = "native://router.example?page=product&pageParams={\"productId\":\"313\",\"productType\":\"11\"}";
    private static final String CAMP = "native://router.example?page=product&pageParams={\"productId\":\"311\",\"productType\":\"11\"}";

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * One app run: the unpaid camp's floors (its sale, teacher, preview picture, free-look video, outline), the camp bought
     * (the test pays the user's order), its tabs, lessons, a lesson (its progress kept), its lists, its
     * reminders and, from them, the camp's page with its chosen homework; the summary's homework by lesson.
     */
    @Test
    public void aPaidCampFromMyCoursesShowsItsLessonsALessonItsListsAndTheDiscussion() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        app.run(AppLauncher.signedIn("13800001234",
                CAMP, "tap", "¥99参加", "tap", "支付宝支付", "tap", "view_confirm"));
        assertTrue(app.topActivity() instanceof AliPayEntryActivity && app.shows("支付失败"));
        List<String> orders = ApiServer.get().orders();
        assertEquals(1, orders.size());
        // unpaid, the camp is still for sale
        app.play(Arrays.asList("back"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("¥99参加"));

        // the camp's floors: its sale (the sale price, the original one struck through), the teacher, the preview
        // picture, whose 查看完整大纲 opens the full one, the free-look video, played past the mobile-data tip, and the
        // outline, each with its tab
        android.view.View page = app.topActivity().getWindow().getDecorView();
        TextView original = page.findViewById(R.id.tv_show_price);
        assertTrue(app.shows("99") && original.getText().toString().equals("原价¥199") && (original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(app.shows("林老师") && app.shows("绘本阅读推广人，陪你们读完二十一天") && ((SimpleDraweeView) page.findViewById(R.id.xly_left_teacher_headiv)).hasController());
        XTabLayout tabs = page.findViewById(R.id.tablayout_title);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("课程介绍", "老师介绍", "课程预览", "免费试看", "课程大纲", "精选作业"), titles);
        app.play(Arrays.asList("scroll", "查看完整大纲"));
        List<Object> pictures = floorPictures(page);
        assertTrue(pictures.toString(), pictures.size() == 2 && !pictures.contains(null));
        app.play(Arrays.asList("tap", "查看完整大纲"));
        assertTrue(app.topActivity() instanceof PhotoAndVideoPreviewActivity && app.shows("1/1"));
        app.play(Arrays.asList("back", "scroll", "xly_left_freelook_viedeoview", "tap", "start", "tap", "继续播放", "wait", "2000"));
        GSYVideoView freeLook = page.findViewById(R.id.xly_left_freelook_viedeoview);
        String freeLookUrl = ReflectionHelpers.getField(freeLook, "mOriginUrl");
        assertTrue(freeLookUrl, freeLookUrl.endsWith("/video/camp-31-freelook.mp4") && freeLook.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        // a camp sent with materials asks for the shipping address first; the user adds one
        // from the address list with the city picker, then, buying again, finds it as the default,
        // picks it from the list and goes on to pay
        app.play(Arrays.asList(MATERIALS_CAMP, "tap", "¥129参加"));
        assertTrue(app.topActivity() instanceof ShippingAddressVerifyActivity && app.shows("本课程包含自然观察工具包"));
        // (with the stored region list unreadable, a tap on the region row leaves no loading wheel on the form)
        app.play(Arrays.asList("tap", "rl_address", "tap", "新建地址"));
        CityInfoLoader.getInstance().saveDataToDb(app.topActivity(), "[", 1);
        app.play(Arrays.asList("tap", "rl_city"));
        KProgressHUD hud = ReflectionHelpers.getField(ReflectionHelpers.getField(app.topActivity(), "mEditAddressFragment"), "hud");
        assertTrue(hud == null || !hud.isShowing());
        CityDatabaseHelper.getInstance(app.topActivity()).deleteSearchData();
        app.play(Arrays.asList("type", "et_name", "王小明",
                "type", "et_phone_number", "13800001234", "type", "et_address", "文三路1号"));
        // (the region row tapped and a camp opened over the form before the region data arrives: back, the city picker shows)
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        app.play(Arrays.asList("tap", "rl_city"));
        RxJavaPlugins.setIoSchedulerHandler(null);
        app.play(Arrays.asList(CAMP));
        io.triggerActions();
        app.play(Arrays.asList("back", "tap", "浙江省", "tap", "杭州市", "tap", "西湖区", "tap", "保存"));
        assertTrue(app.toasts().toString(), app.toasts().contains("地址添加成功"));
        app.play(Arrays.asList("back", "back", "back", "tap", "¥129参加"));
        assertTrue(app.topActivity() instanceof ShippingAddressVerifyActivity && app.shows("王小明") && app.shows("13800001234"));
        app.play(Arrays.asList("tap", "rl_address"));
        assertTrue(app.topActivity() instanceof ShippingAddressSelectActivity && app.shows("王小明"));
        app.play(Arrays.asList("tap", "王小明", "tap", "确认收货地址"));
        assertTrue(app.topActivity() instanceof ShippingAddressVerifyActivity && app.shows("确认付款 129元"));
        app.play(Arrays.asList("back", "back"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("¥99参加"));

        // paid by the test; 我的 → 已购 lists it under 课程, below the list's sort; the user finds the camp in the
        // course tab's "my courses" and opens it: the bought camp's page and its dean's office
        assertTrue(ApiServer.get().setPaid(orders.get(0)));
        app.play(Arrays.asList("back", "tap", "我的", "tap", "已购", "tap", "课程 1"));
        assertTrue(app.topActivity() instanceof MyBuyedActivity && app.shows("最近购买") && app.shows("21天亲子共读营"));
        app.play(Arrays.asList("back", "tap", "学堂", "tap", "icon_recent_purchse"));
        assertTrue(app.topActivity() instanceof UserCourseActivity);
        assertTrue(app.shows("我的课程") && app.shows("21天亲子共读营") && app.shows("更新：第2天 大卫不可以") && app.shows("3讲"));
        app.play(Arrays.asList("tap", "21天亲子共读营"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity);
        assertTrue(hasCourseFragment((FragmentActivity) app.topActivity()));
        assertTrue(app.shows("教务处") && app.shows("课程") && app.shows("亲子加油站") && !app.shows("¥99参加"));
        assertTrue(app.shows("公告") && app.shows("开营须知") && app.shows("第一周共读安排"));

        // the lessons: the open ones and the one not yet open
        app.play(Arrays.asList("tap", "课程"));
        assertTrue(app.shows("第1天 好饿的小蛇") && app.shows("第2天 大卫不可以") && app.shows("第3天 猜猜我有多爱你") && app.shows("未更新"));

        // an open lesson's page: its title, its homework and questions, its video from the lesson's play link
        app.play(Arrays.asList("tap", "第1天 好饿的小蛇"));
        assertTrue(app.topActivity() instanceof TrainingCampCourseActivity);
        assertTrue(app.shows("第1天 好饿的小蛇") && app.shows("作业") && app.shows("提问"));
        VideoHeaderView video = ReflectionHelpers.getField(ReflectionHelpers.getField(app.topActivity(), "mVideoWrapper"), "mVideoHeaderView");
        String url = ReflectionHelpers.getField(video.getVideoPlayer(), "mOriginUrl");
        assertTrue(url, url.endsWith("/video/camp-course-3101.mp4"));
        // on mobile data the video asks first; watched for a while, the lesson's progress goes up when another
        // page covers it (read back below)
        app.play(Arrays.asList("tap", "继续播放", "wait", "3000", "tap", "提交作业", "back", "back"));

        // the parents' gas station: a document's page, its title, its audio's name and length
        app.play(Arrays.asList("tap", "亲子加油站", "tap", "怎样陪孩子读一本绘本"));
        assertTrue(app.topActivity() instanceof GasStationDocumentActivity);
        assertTrue(app.shows("文章详情页") && app.shows("怎样陪孩子读一本绘本") && app.shows("共读前的三分钟") && app.shows("05:00"));
        app.play(Arrays.asList("back"));

        // the dean's office's notices and materials, the achievements, the discussion from the summary
        app.play(Arrays.asList("tap", "教务处", "tap", "公告"));
        assertTrue(app.topActivity() instanceof NoticeListActivity);
        assertTrue(app.shows("开营须知") && app.shows("第一周共读安排"));
        app.play(Arrays.asList("back", "tap", "资料"));
        assertTrue(app.topActivity() instanceof MaterialListActivity);
        assertTrue(app.shows("书单") && app.shows("记录表"));
        app.play(Arrays.asList("back", "tap", "iv_right2"));
        assertTrue(app.topActivity() instanceof AchievementListActivity);
        assertTrue(app.shows("小月亮妈妈") && app.shows("豆豆爸爸") && app.shows("+3"));

        // 提醒管理: the WeChat notice turned off is kept; its 课程详情 is the camp's page with its chosen homework
        app.play(Arrays.asList("back", "tap", "iv_right1"));
        assertTrue(app.topActivity() instanceof CampReminderActivity && app.shows("微信提醒") && switchOn(app));
        app.play(Arrays.asList("tap", "switch_button"));
        assertTrue(app.toasts().toString(), app.toasts().contains("已关闭微信提醒"));
        app.play(Arrays.asList("back", "tap", "iv_right1"));
        assertTrue(app.topActivity() instanceof CampReminderActivity && !switchOn(app));
        app.play(Arrays.asList("tap", "课程详情", "scroll", "小熊妈妈"));
        assertTrue(app.topActivity() instanceof TrainingCampDetailActivity && app.shows("精选作业") && app.shows("第1天 好饿的小蛇"));
        // the camp again: the lesson watched shows how far
        app.play(Arrays.asList("back", "back", CAMP, "tap", "课程"));
        assertTrue(shown(app.topActivity().getWindow().getDecorView()).toString(), shown(app.topActivity().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("已学: ") && !t.equals("已学: 0%")));

        app.play(Arrays.asList("back", "tap", "iv_right3"));
        assertTrue(app.topActivity() instanceof TrainingCampSummaryActivity);
        assertTrue(app.shows("第1期") && app.shows("讨论") && app.shows("2"));
        // its homework by lesson: a lesson's homework list
        app.play(Arrays.asList("tap", "作业"));
        assertTrue(app.topActivity() instanceof HomeWorkSummaryActivity && app.shows("第1天 好饿的小蛇") && app.shows("1"));
        app.play(Arrays.asList("tap", "第1天 好饿的小蛇"));
        assertTrue(app.topActivity() instanceof TrainingCampCourseActivity && app.shows("第1天 好饿的小蛇"));
        app.play(Arrays.asList("back", "back", "tap", "讨论"));
        assertTrue(app.topActivity() instanceof CampDiscussActivity);
        assertTrue(app.shows("全部讨论 2") && app.shows("小月亮妈妈") && app.shows("今天读完了，孩子一直在学小蛇吃东西"));
        // the second comment is listed below the screen's edge
        List<String> comments = new ArrayList<>();
        for (CampCommentItemData c : ((BaseQuickAdapter<CampCommentItemData, ?>) ReflectionHelpers.getField(app.topActivity(), "mCommentRecyclerAdapter")).getData()) {
            comments.add(c.nickname + ":" + c.comment);
        }
        assertTrue(comments.toString(), comments.contains("豆豆爸爸:睡前读了两遍，还想听"));
        // the user's own post shows 删除, which asks first and takes the post off the list; a post's 回复
        // opens the reply bar
        app.play(Arrays.asList("tap", "发表讨论", "type", "et_content", "我们读了三遍", "tap", "发布", "wait", "2000"));
        assertTrue(app.topActivity() instanceof CampDiscussActivity && app.shows("我们读了三遍") && app.shows("删除"));
        app.play(Arrays.asList("tap", "删除"));
        assertTrue(app.shows("确定要删除这条评论吗？"));
        app.play(Arrays.asList("tap", "comment_delete_del_btn"));
        assertTrue(!app.shows("我们读了三遍") && app.shows("小月亮妈妈"));
        app.play(Arrays.asList("tap", "回复"));
        assertTrue(app.shows("发送") && !app.shows("发表讨论"));
        // a reply of 1000 characters, the most a reply holds, is sent
        app.play(Arrays.asList("type", "et_editview", new String(new char[1000]).replace('\0', '读'), "tap", "发送", "wait", "1000"));
        assertTrue(app.toasts().toString(), app.toasts().contains("回复成功"));

        // another lesson's question comes (at 30 s) while its video is full screen; leaving full screen shows it on the page
        app.play(Arrays.asList("intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;category=com.ks.kaishustory;"
                + "S.cn.jpush.android.EXTRA={\"contenttype\":\"camp_homework\",\"storyId\":3102};end",
                "tap", "继续播放", "tap", "fullscreen", "wait", "30000", "tap", "back"));
        assertTrue(app.topActivity() instanceof TrainingCampCourseActivity && app.shows("听题目"));
    }

    /** The reminder page's first switch (微信提醒) is on. */
    private static boolean switchOn(AppLauncher app) {
        return ((android.widget.Checkable) app.topActivity().findViewById(com.ks.kaishustory.coursepage.R.id.switch_button)).isChecked();
    }

    /** The pictures of the camp page's picture floors (its preview and its outline), null where none came. */
    private static List<Object> floorPictures(android.view.View v) {
        List<Object> out = new ArrayList<>();
        if (v.getId() == R.id.xly_left_previewelook_classiv) {
            out.add(((ImageView) v).getDrawable());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(floorPictures(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The texts shown in that view. */
    private static List<String> shown(android.view.View v) {
        List<String> out = new ArrayList<>();
        if (v.isShown() && v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(shown(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static boolean hasCourseFragment(FragmentActivity camp) {
        for (Fragment f : camp.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainingCampCourseFragment) {
                return true;
            }
        }
        return false;
    }
}
