package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kprogresshud.KProgressHUD;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.launcher.AppLauncher;
import com.ks.launcher.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The Cocos game pages on the engine stand-in (no game script runs): the game centre and the answer
 * game open from the router's link with the stand-in's games, and the calls that the game's script
 * makes through the bridge reach the app (a voice round among them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.Binding.class, AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CocosGameAppTest {
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @After
    public void tearDown() {
        System.clearProperty("apiserver.smsCode");
    }

    @Test
    public void gameCentreAndAnswerGameOpenAndTheBridgeReachesTheApp() throws Throwable {
        System.setProperty("apiserver.smsCode", "2468");
        AppLauncher app = new AppLauncher();
        // the game centre (an answer link that names no game), its second game
        app.run(AppLauncher.signedIn("13800001357",
                "native://router.example?page=answer&pageParams={}", "tap", "eden_game_2"));
        Application context = RuntimeEnvironment.getApplication();
        // the game page, as the game's script reads it through the bridge: the game that the
        // centre's tile (the stand-in's 拼音乐园) names, the player
        CocosActivity game = (CocosActivity) app.topActivity();
        assertEquals(2, CocosActivity.appChooseGameType());
        assertEquals(LoginController.getMasterUser().getNickname(), CocosActivity.getUserName());
        // the game reports it has loaded: the app's loading dialog goes
        assertTrue(loadingShown());
        CocosActivity.gameLaunchComplete(1);
        Backend.waitWithClock(() -> !loadingShown(), 10000);

        // a voice round, as the game's script asks for one: two seconds of the microphone recorded,
        // scored, uploaded, and the round's answer (errcode, score, the uploaded voice's address)
        CocosActivity.recordAudioUploadOssServer("{\"limitSecsTime\":\"2\",\"voiceText\":\"hello\"}");
        app.play(Arrays.asList("wait", "1000"));
        Backend.waitWithClock(() -> CocosActivity.getRecordServerAudioUrl().contains("comments-audio"), 20000);
        JSONObject round = JSON.parseObject(CocosActivity.getRecordServerAudioUrl());
        assertEquals(0, round.getIntValue("errcode"));
        assertTrue(round.toString(), round.containsKey("score")
                && round.getString("audiourl").startsWith(AliOssUploadHelper.cdnHost() + "kstory/comments-audio/"));
        // a voice round with the microphone allowed and storage refused: the refusal ends it, no new request
        shadowOf(context).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CocosActivity.recordAudioUploadOssServer("{\"limitSecsTime\":\"2\",\"voiceText\":\"hello\"}");
        Intent ask = shadowOf(context).getNextStartedActivity();
        shadowOf(game).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES,
                ask.getStringArrayExtra(PERMISSION_NAMES)).putExtra(PERMISSION_RESULTS, new int[]{0, -1}));
        assertEquals(null, shadowOf(context).peekNextStartedActivity());
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the answer game: a link whose entry point names the picture-book game (3) opens it, and
        // the game gets its question entry from the app
        KsUriRouter.startUri(game, "native://router.example?page=answer&pageParams={\"entryPoint\":\"3:WGG-150\"}");
        Backend.waitWithClock(() -> shadowOf(context).peekNextStartedActivity() != null, 10000);
        Intent answer = shadowOf(context).getNextStartedActivity();
        assertEquals(CocosActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(3, answer.getIntExtra("gameType", 0));
        Backend.waitWithClock(() -> "3:WGG-150".equals(CocosActivity.getAppToGameAnswerQuestionInfo()), 10000);

        // a link to a game that the stand-in lists as not open yet gets the app's tip
        KsUriRouter.startUri(game, "native://router.example?page=answer&pageParams={\"gameType\":\"6\"}");
        Backend.waitWithClock(() -> AppLauncher.shows(game.getWindow().getDecorView(), "冒险马上开启，请稍等片刻~"), 10000);

        // the game plays a story: the app opens its player and plays it, the game closes
        CocosActivity.playStoryById("101");
        Backend.waitWithClock(() -> shadowOf(context).peekNextStartedActivity() != null, 10000);
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        Backend.waitWithClock(() -> MusicServiceUtil.getVoiceId() == 101 && MusicServiceUtil.isPlaying(), 10000);
        assertTrue(game.isFinishing());
    }

    /** The app's loading wheel (LoadingDialogUtil's) is on the screen. */
    private static boolean loadingShown() {
        KProgressHUD hud = ReflectionHelpers.getField(LoadingDialogUtil.get(), "hud");
        return hud != null && hud.isShowing();
    }
}
