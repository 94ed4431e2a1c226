package com.ks.kaishustory.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.login.ui.activity.AccountBindActivity;
import com.ks.kaishustory.messagepage.ui.activity.MyMessageListActivity;
import com.ks.kaishustory.minepage.ui.activity.CompSafetyPermissionActivity;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCardCouponActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCouponActivity;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.ui.activity.MemberOpenResultActivity;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.launcher.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The mine part through the whole app, signed in by SMS: profile, codes and coupons; messages, settings and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineAppTest {
    private final AppLauncher app = new AppLauncher();

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * One app run. The profile refuses an empty name and saves a new one to the mine
     * tab; an unknown exchange code gets the stand-in's message, a known one gives its album (in the
     * bought list) and its coupon (in the cards and coupons, with its validity; the friend cards are
     * none). The avatar from the phone's gallery. Then the messages and the settings, a new phone number, and a sign-in with it.
     */
    @Test
    public void profileCodesCouponsMessagesSettingsAndLogout() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        app.run(AppLauncher.signedIn("13800001234"));
        assertShows("小听众1234");
        assertShows("用户ID 100001");

        app.play(Arrays.asList("tap", "小听众1234", "type", "tv_name", "", "tap", "保存"));
        assertTrue(app.toasts().contains("名字不能为空"));
        // a birth date after today (the wheels at their last year, month and day) is refused; the name's
        // edit is still unsaved, so back asks first
        app.play(Arrays.asList("type", "tv_name", "小明", "tap", "birthdayview", "drag", "main_wheel_curved", "1000%"));
        dragWheel(1);
        dragWheel(2);
        app.play(Arrays.asList("wait", "500", "tap", "tv_ok"));
        assertTrue(app.toasts().contains("出生日期不可以晚于今天哦"));
        app.play(Arrays.asList("tap", "tv_cancel", "wait", "500", "back"));
        assertTrue(AppLauncher.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作未保存，确定要离开?"));
        app.play(Arrays.asList("tap", "取消", "tap", "genderview", "tap", "tv_ok", "tap", "保存"));
        assertTrue(app.toasts().contains("更新成功"));
        assertTrue(app.topActivity() instanceof MainTabActivity);
        assertShows("小明");
        assertEquals("小明", LoginController.getMasterUser().getNickname());
        // a girl saved, then her gender confirmed on the wheel as it opens at 女: she stays a girl
        app.play(Arrays.asList("tap", "小明", "tap", "genderview", "drag", "main_wheel_curved", "1000%", "wait", "500", "tap", "tv_ok",
                "tap", "保存", "tap", "小明", "tap", "genderview", "tap", "tv_ok", "tap", "保存"));
        assertEquals(0, LoginController.getMasterUser().getSex());

        // the avatar: the sheet's 从相册选择 asks for the storage first, then the phone's gallery gives its
        // photo, cropped; the upload goes to the stand-in, which keeps its address on the account
        app.play(Arrays.asList("tap", "myicon", "tap", "从相册选择", "tap", "myicon", "tap", "从相册选择", "tap", "menu_crop"));
        assertTrue(app.toasts().contains("头像更新成功"));

        app.play(Arrays.asList("tap", "兑换码", "type", "exchange_input_edit", "1234123412341234", "tap", "exchange_duihuan_btn"));
        assertTrue(app.topActivity() instanceof ExchangeActivity);
        assertShows("兑换码不存在，请核对后重新输入");
        app.play(Arrays.asList("type", "exchange_input_edit", "8000100020003000", "tap", "exchange_duihuan_btn"));
        assertShows("奇妙想象旅行");
        assertShows("已放入\"我的→已购买的\"");
        app.play(Arrays.asList("tap", "立即查看"));
        assertTrue(app.topActivity() instanceof MyBuyedActivity);
        assertShows("故事 1");
        assertShows("奇妙想象旅行");
        // the menu's 更新提醒: the bought album, its reminder turned on and kept for the account
        app.play(Arrays.asList("tap", "title_more_iv", "tap", "更新提醒", "tap", "item_subscrip_togglebutton"));
        assertTrue(app.toasts().contains("已开启更新提醒"));
        app.play(Arrays.asList("back", "tap", "title_more_iv", "tap", "更新提醒"));
        assertShows("奇妙想象旅行");
        assertTrue(((android.widget.Checkable) app.topActivity().findViewById(R.id.item_subscrip_togglebutton)).isChecked());
        app.play(Arrays.asList("back"));

        app.play(Arrays.asList("back", "tap", "兑换码", "type", "exchange_input_edit", "8000100020004000", "tap", "exchange_duihuan_btn"));
        assertShows("商城满减券");
        // the new avatar is the account's, as the mine tab reads it again (the tab's own refresh when the
        // crop page closes can be answered before the update, and then writes the old address back)
        String avatar = LoginController.getMasterUser().getHeadimgurl();
        assertTrue(avatar, avatar.startsWith(AliOssUploadHelper.cdnHost() + "kstory/headimgs/100001_"));
        app.play(Arrays.asList("back", "tap", "我的卡券"));
        assertTrue(app.topActivity() instanceof MyCardCouponActivity);
        assertShows("故事/课程优惠券");
        assertShows("1张");
        app.play(Arrays.asList("tap", "故事/课程优惠券"));
        assertTrue(app.topActivity() instanceof MyCouponActivity);
        assertShows("新人故事优惠券");
        // its validity: from today for its 30 days, as dates
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.ROOT);
        long now = System.currentTimeMillis();
        assertShows(day.format(new java.util.Date(now)) + "-" + day.format(new java.util.Date(now + 30 * 24L * 60 * 60 * 1000)));
        // a friend card to give: 赠送 asks for its share, which goes to WeChat (none here)
        app.play(Arrays.asList("back", "tap", "好友体验卡"));
        assertTrue(app.topActivity() instanceof MemberFriendCardActivity);
        assertShows("7天会员体验卡");
        app.play(Arrays.asList("tap", "赠送"));
        assertTrue(app.toasts().toString(), app.toasts().contains("分享失败"));

        // the message box lists the stand-in's messages, a list marks them read, an
        // activity opens its album; the settings' privacy, permission and version pages; logout
        app.play(Arrays.asList("back", "back", "tap", "iv_message_mine"));
        assertShows("《小兔子找月亮》上线啦，快来听听吧");
        assertShows("小听众0001给你点了个赞");
        assertShows("2");
        app.play(Arrays.asList("tap", "系统通知"));
        assertTrue(app.topActivity() instanceof MyMessageListActivity);
        assertShows("每天睡前听一个故事，陪孩子一起长大");
        app.play(Arrays.asList("back"));
        // the notices' count is gone (评论和赞 still counts its own three)
        assertFalse(AppLauncher.shows(app.topActivity().findViewById(R.id.tv_message_count1), "2"));
        app.play(Arrays.asList("tap", "森林晚安故事专辑"));
        assertTrue(app.topActivity() instanceof SystemAblumListActivity);

        app.play(Arrays.asList("back", "back", "tap", "iv_setting_mine", "tap", "隐私设置", "tap", "权限设置"));
        assertTrue(app.topActivity() instanceof CompSafetyPermissionActivity);
        assertShows("相机");
        app.play(Arrays.asList("back", "back", "tap", "当前版本", "tap", "检查更新", "tap", "view_speed_reset"));
        assertTrue(app.toasts().contains("当前为最新版本") && app.toasts().contains("倍速恢复"));

        // the lock-screen switch: off; on again asks for the overlay permission first, 取消 leaves it off
        app.play(Arrays.asList("back", "tap", "switch_button"));
        assertFalse(((android.widget.Checkable) app.topActivity().findViewById(R.id.switch_button)).isChecked());
        app.play(Arrays.asList("tap", "switch_button"));
        assertShows("去开启");
        app.play(Arrays.asList("tap", "取消"));
        assertFalse(((android.widget.Checkable) app.topActivity().findViewById(R.id.switch_button)).isChecked());

        // a new phone number: the old one verified by its code, the new one bound with its own
        app.play(Arrays.asList("tap", "账号绑定", "tap", "更换", "tap", "发送验证码", "type", "et_code", "2468", "tap", "提交验证",
                "type", "et_phone_num", "13900005678", "tap", "tv_send_code", "type", "et_code", "2468", "tap", "btn_confirm"));
        assertTrue(app.toasts().contains("已成功更换手机号"));
        assertTrue(app.topActivity() instanceof AccountBindActivity);
        assertShows("139****5678");

        app.play(Arrays.asList("back", "tap", "退出登录", "tap", "确定"));
        assertFalse(LoginController.isLogined());
        assertTrue(app.topActivity() instanceof MainTabActivity);
        assertShows("请登录");
        assertFalse(app.shows("用户ID 100001"));
        // the new number signs in to the same account, with its avatar
        app.play(Arrays.asList("tap", "请登录", "type", "et_login_mobile", "13900005678", "tap", "tv_validate_code",
                "type", "et_validate_code", "2468"));
        assertShows("用户ID 100001");
        assertEquals(avatar, LoginController.getMasterUser().getHeadimgurl());
        // a membership card's code opens a month's membership: the result page
        app.play(Arrays.asList("tap", "兑换码", "type", "exchange_input_edit", "8000100020005000", "tap", "exchange_duihuan_btn"));
        assertTrue(app.topActivity() instanceof MemberOpenResultActivity);
        assertShows("开通成功");
    }

    /** A finger drags a wheel of the shown date picker (its column) up by ten of its heights, rests and lifts. */
    private void dragWheel(int column) throws Throwable {
        app.drag(((ViewGroup) app.topActivity().findViewById(R.id.main_wheel_curved)).getChildAt(column), 10f);
        app.play(Arrays.asList("wait", "500"));
    }

    private void assertShows(String text) {
        if (!app.shows(text)) {
            StringBuilder all = new StringBuilder();
            texts(app.topActivity().getWindow().getDecorView(), all);
            throw new AssertionError("\"" + text + "\" not shown on " + app.topActivity() + ":" + all);
        }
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
