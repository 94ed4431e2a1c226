package com.ks.kaishustory.login;

import static com.ks.launcher.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;
import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TokenBean;
import com.ks.kaishustory.login.getui.GetuiEloginService;
import com.ks.kaishustory.login.service.MainLoginServiceImpl;
import com.ks.kaishustory.login.ui.activity.LoginByPhoneDialogStyleActivity;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.messagepage.service.impl.MyMessageServiceImpl;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;

import apiserver.ApiServer;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login by SMS code, then the logged-in jobs of the mine page, through the app's own services; one-click login's fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class SmsLoginTest {
    private static final String MOBILE = "13800001234";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // what KaishuApplication sets at start (logout removes the saved user file through it)
        com.ks.kaishustory.BaseBridgeApp.setContext(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LoginController.setLogined(null, false);
    }

    /** Asks a code as the login page does (the number encoded) and logs in with it. */
    @SuppressWarnings("unchecked")
    private static MasterUser login(MainLoginServiceImpl service) {
        CommonResultBean sent = (CommonResultBean) await(service.getValidateCode(EncodeUtils.getEncodeMobile(MOBILE)));
        assertNotNull(sent);
        String code = ApiServer.get().smsCode(MOBILE);
        assertNotNull("the stand-in issued a code", code);
        PublicUseBean<MasterUser> ok = (PublicUseBean<MasterUser>) await(service.loginByMobile(MOBILE, code, "", "2"));
        assertTrue(ok.isOK());
        return ok.result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void smsLoginRejectsAWrongCodeAndAcceptsTheIssuedOne() {
        MainLoginServiceImpl service = new MainLoginServiceImpl();
        await(service.getValidateCode(EncodeUtils.getEncodeMobile(MOBILE)));
        String code = ApiServer.get().smsCode(MOBILE);
        String wrong = code.equals("000000") ? "111111" : "000000";
        PublicUseBean<MasterUser> bad = (PublicUseBean<MasterUser>) await(service.loginByMobile(MOBILE, wrong, "", "2"));
        assertFalse(bad.isOK());
        assertNull(bad.result);

        MasterUser user = login(service);
        assertEquals("138****1234", user.mobile);
        assertTrue(user.getToken().startsWith("tk-"));
        // a code serves once
        assertNull(ApiServer.get().smsCode(MOBILE));
    }

    @Test
    public void loggedInUserReadsMessagesAndEditsTheProfile() {
        MasterUser user = login(new MainLoginServiceImpl());
        TokenUtil.putToken(user.getToken());
        LoginController.setLogined(user, true);

        MyMessageServiceImpl messages = new MyMessageServiceImpl();
        MessageInfoBean box = (MessageInfoBean) await(messages.getMessageData());
        assertEquals(2, box.notifyMessage.unread);
        assertEquals("新故事上线", box.notifyMessage.msginfo.list.get(0).msgtitle);
        assertEquals(1, box.activityMessage.list.size());

        // the notices list (as MsgNoticeFragment asks it: type "1", page 1), newest first; reading marks them read
        MessageBeanData notices = (MessageBeanData) await(messages.getSystemMessageList("1", null, 1));
        assertEquals(2, notices.msginfo.list.size());
        assertEquals("101", notices.msginfo.list.get(0).content);
        assertFalse(notices.msginfo.more);
        assertEquals(0, ((MessageInfoBean) await(messages.getMessageData())).notifyMessage.unread);
        // a story message opens only when the story is there
        assertTrue(((MessageCheckJumpData) await(messages.checkMsgJump("101", 4))).jump);
        assertFalse(((MessageCheckJumpData) await(messages.checkMsgJump("99999", 4))).jump);

        // UserInfoEditActivity's save: name, sex, birthday in that order
        MasterUser saved = (MasterUser) await(new KaishuServiceImpl().updateUserInfo("小月亮", "0", "2019-05-01"));
        assertEquals("小月亮", saved.getNickname());
        assertEquals(0, saved.getSex());
        assertEquals("2019-05-01", saved.getBirthday());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void logoutEndsTheSessionAndHandsAGuestToken() {
        MasterUser user = login(new MainLoginServiceImpl());
        TokenUtil.putToken(user.getToken());
        LoginController.setLogined(user, true);
        HomeMineServiceImpl mine = new HomeMineServiceImpl();
        assertEquals(user.getUserid(), ((MasterUser) await(mine.userInfoUpdata())).getUserid());

        // the settings page's 退出登录
        AtomicReference<PublicUseBean<TokenBean>> guest = new AtomicReference<>();
        LoginController.logOffAndGenerateToken(guest::set);
        long end = System.currentTimeMillis() + 10000;
        while (guest.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertFalse(LoginController.isLogined());
        assertTrue(guest.get().isOK());
        assertFalse(user.getToken().equals(guest.get().result.token));
        // the old token no longer names the account, once the stand-in has answered the logout (the app sends it
        // without waiting, beside the guest token's request, so it may come second)
        Backend.waitFor(() -> await(mine.userInfoUpdata()) instanceof Throwable);
    }

    /**
     * One-click login, when the app's config turns it on (a flag that no code here sets): the
     * carrier stand-ins have no number, so the mine tab's login goes on to the SMS login page.
     */
    @Test
    @Config(shadows = AppLauncher.ClassScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
    public void oneClickLoginFallsBackToTheSmsLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        SPUtils.put("GETUI_ELOGIN_APP_CONFIG_FLAG", true);
        // what the mine tab does for a user who is not logged in
        KsRouterHelper.login(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        // the carrier pre-login was asked, and its failure kept no number
        assertEquals("", SPUtils.get("GETUI_ELOGIN_PRE_REPONSE", "not asked"));
        assertFalse(GetuiEloginService.isPreLoginSuccess());
        assertEquals(LoginByPhoneDialogStyleActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
