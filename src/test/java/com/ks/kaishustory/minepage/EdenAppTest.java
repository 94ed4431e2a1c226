package com.ks.kaishustory.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.edenpage.ui.fragment.EdenFragment;
import com.ks.kaishustory.ui.activity.MainTabActivity;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.launcher.AppLauncher;

import org.cocos2dx.javascript.CocosActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

/**
 * The Eden tab of the xiaomi-fenbao channel build. CI builds with no channel, so the test gives the
 * package the meta-data that a channel build's manifest holds (UMENG_CHANNEL) before the app's own
 * start reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils", application = EdenAppTest.ChannelBuild.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EdenAppTest {

    /** The manifest's Application, installed as a xiaomi-fenbao channel build installs it. */
    public static class ChannelBuild extends KaishuApplication {
        @Override
        public void onCreate() {
            ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            info.metaData.putString("UMENG_CHANNEL", "xiaomi-fenbao");
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    /** Signed in, the second tab is the game page (答题) with the stand-in's games; a game opens. */
    @Test
    public void theChannelBuildsSecondTabIsEden() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        app.run(AppLauncher.signedIn("13800001234",
                "tap", "答题"));
        assertEquals("xiaomi-fenbao", ChannelUtils.getUmengChannel());
        assertTrue(app.topActivity() instanceof MainTabActivity);
        EdenFragment eden = null;
        for (android.support.v4.app.Fragment f : ((MainTabActivity) app.topActivity()).getSupportFragmentManager().getFragments()) {
            eden = f instanceof EdenFragment ? (EdenFragment) f : eden;
        }
        assertTrue(eden != null && eden.getView() != null && eden.getView().isShown());

        app.play(Arrays.asList("tap", "eden_game_1"));
        assertTrue(app.topActivity() instanceof CocosActivity);
    }
}
