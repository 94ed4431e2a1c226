package com.ks.kaishustory.messagepage.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.homepage.ui.activity.CommonWebviewActivity;
import com.ks.ksutils.dataupload.ActivityStackManager;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/**
 * Push messages as the push SDKs hand them to the app's receivers (JPush's broadcasts to
 * JPushOperaReceiver, the Getui stand-in's to GetuiIntentService): each opens the page that its
 * payload names; one that names none opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushAppTest {
    private static final String JPUSH_OPENED = "intent:#Intent;action=cn.jpush.android.intent.NOTIFICATION_OPENED;"
            + "category=com.ks.kaishustory;S.cn.jpush.android.EXTRA=";
    private static final String JPUSH_MESSAGE = "intent:#Intent;action=cn.jpush.android.intent.MESSAGE_RECEIVED;"
            + "category=com.ks.kaishustory;S.cn.jpush.android.MESSAGE=;S.cn.jpush.android.EXTRA=";
    private static final String GETUI_MESSAGE = "intent:#Intent;action=com.igexin.sdk.action.MESSAGE;S.payload=";
    private static final String LINK = "https://weixin.fablehouse.example/activity";

    @Test
    public void pushesOpenTheirPagesAndOneWithNoPageOpensTheApp() throws Throwable {
        AppLauncher app = new AppLauncher();
        // on the birthday page (the main tabs not yet open) a tapped notification that names no
        // page; then an album's (Getui), a custom message with a web page, a story's (JPush)
        app.run(Arrays.asList("tap", "同意",
                JPUSH_OPENED + "{};end",
                GETUI_MESSAGE + "{\"isNotification\":\"1\",\"contenttype\":\"ablum\",\"contentid\":\"203\",\"title\":\"星空下的一家人\"};end",
                JPUSH_MESSAGE + "{\"contenttype\":\"web\",\"link\":\"" + LINK + "\",\"title\":\"周末故事会\",\"text\":\"来听新故事\"};end",
                JPUSH_OPENED + "{\"contenttype\":\"story\",\"contentid\":\"101\"};end"));
        assertTrue("the app opened", KaishuApplication.mainTabExist);
        // the pages opened, newest first (the app's own page tracker)
        assertEquals(Arrays.asList("StoryPlayerActivity", "SystemAblumListActivity", "MainTabActivity"),
                ActivityStackManager.getInstance().getTopThreeActivity());

        // the custom message is shown as a notification; its tap opens the web page
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification message = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("周末故事会".equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                message = n;
            }
        }
        assertEquals("来听新故事", shadowOf(message).getContentText().toString());
        message.contentIntent.send();
        Backend.waitWithClock(() -> shadowOf(context).peekNextStartedActivity() != null, 10000);
        Intent web = shadowOf(context).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(LINK, web.getStringExtra("web_url"));
    }
}
