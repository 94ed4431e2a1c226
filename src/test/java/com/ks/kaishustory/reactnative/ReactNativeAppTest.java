package com.ks.kaishustory.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.RnDebugToolActivity;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.ui.activity.RNOpenMemberActivity;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaistory.providercenter.router.KsRouter;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;
import com.ks.rn.RNCenter;

import apiserver.EndpointsRn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The app's React Native pages on the engine stand-in (it runs no JavaScript: a page shows its
 * module's name), and the behaviour events of a tab tap and a play uploaded to the log server (one
 * run: the app's static state lasts for the JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReactNativeAppTest {

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /**
     * The shop tab's home is the RN module ks-rn-mall; its native module KSNative, called as the
     * JavaScript side calls it, answers the login state, jumps pages through the router and plays;
     * the events of the tab tap and the play reach the log server.
     */
    @Test
    public void rnPagesReachTheAppAndTheirEventsAreUploaded() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        app.run(AppLauncher.signedIn("13800002468", "tap", "商城"));
        Activity shop = app.topActivity();
        assertEquals(ShoppingHomePageActivity.class, shop.getClass());
        assertTrue(texts(shop.getWindow().getDecorView()).contains("ks-rn-mall"));

        StoryModule ks = (StoryModule) RNCenter.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getCatalystInstance().getNativeModule("KSNative");
        // the login state
        Answer infos = new Answer();
        ks.getAppInfos(infos);
        assertEquals(LoginController.getMasterUserId(), ((ReadableMap) infos.value).getString("userId"));
        // the router's page jump (hybridCall "linkTo")
        Application context = RuntimeEnvironment.getApplication();
        WritableNativeMap pageParams = new WritableNativeMap();
        pageParams.putString("albumId", "203");
        pageParams.putString("albumName", "星空下的一家人");
        WritableNativeMap linkTo = new WritableNativeMap();
        linkTo.putString("page", "freeAlbum");
        linkTo.putMap("pageParams", pageParams);
        WritableNativeMap call = new WritableNativeMap();
        call.putString("method", "linkTo");
        call.putMap("params", linkTo);
        ks.hybridCall(call, new Answer());
        Backend.waitWithClock(() -> shadowOf(context).peekNextStartedActivity() != null, 10000);
        assertEquals(SystemAblumListActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        // the player
        WritableNativeMap story = new WritableNativeMap();
        story.putString("storyId", "101");
        ks.play(story);
        Backend.waitWithClock(() -> MusicServiceUtil.getVoiceId() == 101 && MusicServiceUtil.isPlaying(), 10000);
        assertEquals("小兔子找月亮", PlayingControlHelper.getPlayingStory().getStoryname());
        Answer status = new Answer();
        ks.getPlayerStatus(status);
        assertEquals(1, ((ReadableMap) status.value).getInt("isPlaying"));

        // the RN debug tool (the settings' debug dialog calls this) and the RN member page, by their routes
        KsRouterHelper.reactActivity();
        assertEquals("ks-rn-dev", moduleShown(RnDebugToolActivity.class));
        KsRouter.getInstance().build("/ks_member_center/rn_open_member").withString("source", "home").navigation();
        assertEquals("ks-rn-vip-buy", moduleShown(RNOpenMemberActivity.class));

        // behaviour analytics: the tab tap (商城) and the play above, recorded and uploaded as the
        // recorder does (the play at once, the tab tap by its upload timer), kept by the stand-in
        Backend.waitWithClock(() -> logged("global", "youxuan") != null && logged("player", "play") != null, 60000);
        String param = new String(Base64.getDecoder().decode(logged("player", "play").getString("param")), StandardCharsets.UTF_8);
        assertEquals(101, JSONObject.parseObject(param).getIntValue("story-id"));
    }

    private static JSONObject logged(String page, String event) {
        for (JSONObject e : EndpointsRn.accessLogs()) {
            if (page.equals(e.getString("page")) && event.equals(e.getString("event"))) {
                return e;
            }
        }
        return null;
    }

    /** The page that the app started, created, and the RN module name that it shows. */
    private String moduleShown(Class<? extends Activity> page) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Backend.waitWithClock(() -> shadowOf(context).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertEquals(texts.toString(), 1, texts.size());
        return texts.get(0);
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A promise as the JavaScript side holds it. */
    private static class Answer implements Promise {
        Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            throw new AssertionError(code + " " + message);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            throw new AssertionError(code, throwable);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            throw new AssertionError(code + " " + message, throwable);
        }

        @Override
        public void reject(Throwable throwable) {
            throw new AssertionError(throwable);
        }
    }
}
