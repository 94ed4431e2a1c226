package com.ks.kaishustory.storyaudioservice;

import static com.ks.launcher.Backend.call;
import static com.ks.launcher.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.minepage.data.repository.MyLastPlayRepository;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.MusicServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * A logged-in user plays an album's stories through the app's player service against the API
 * stand-in; what was heard is kept as the user's listen history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class StoryPlaybackTest {
    private static final int PLAYING = 3;
    /** every story's audio lasts 2 s on the host's MediaPlayer */
    private static final int DURATION_MS = 2000;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // the notification loads the cover through Fresco, which the app initialises at start
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        // a user who has logged in by SMS code
        call("GET", "loginservice/getsmscode?mobile=13800000022", null);
        String code = ApiServer.get().smsCode("13800000022");
        JSONObject user = call("POST", "userapi/user/mobile/login", "{\"mobile\":\"13800000022\",\"smsCode\":\"" + code + "\"}");
        TokenUtil.putToken(user.getString("token"));
        LoginController.setLogined(JSON.toJavaObject(user, MasterUser.class), true);
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(new Intent()));
    }

    @Test
    public void albumPlaysOnAndIsKeptInTheListenHistory() throws Exception {
        AtomicReference<AblumBean> album = new AtomicReference<>();
        new KaishuServiceImpl().getSystemAblumBeanByAblumId(201).subscribe(album::set, Throwable::printStackTrace);
        waitFor(() -> album.get() != null);
        List<StoryBean> stories = album.get().getList();
        assertEquals(3, stories.size());

        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        PlayingControlHelper.setPlayingList(stories, 1, null, album.get());
        PlayingControlHelper.play(RuntimeEnvironment.getApplication());
        waitFor(() -> MusicServiceUtil.getVoiceId() == 102 && MusicServiceUtil.getCurrentPlayState() == PLAYING);
        assertEquals(DURATION_MS, MusicServiceUtil.getPlayProgress()[1]);

        // at the story's end the list plays on: 103, then (list mode) it stops after the last
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(DURATION_MS + 100));
        waitFor(() -> MusicServiceUtil.getVoiceId() == 103 && MusicServiceUtil.getCurrentPlayState() == PLAYING);
        assertEquals(103, PlayingControlHelper.getPlayingStory().getStoryid());
        assertNull(PlayingControlHelper.extractNextByMode());
        assertEquals(103, PlayingControlHelper.getPlayingStory().getStoryid());

        // next and previous as the player's buttons take them wrap round the list
        assertEquals(101, PlayingControlHelper.extractNext().getStoryid());
        assertEquals(103, PlayingControlHelper.extractPre().getStoryid());
        assertEquals(102, PlayingControlHelper.extractPre().getStoryid());

        // the stories heard, read back as the "mine" page reads them
        AtomicReference<List<StoryBean>> history = new AtomicReference<>();
        new MyLastPlayRepository().queryStoryListenHistory(1, 20).subscribe(h -> history.set(h.getList()), Throwable::printStackTrace);
        waitFor(() -> history.get() != null);
        List<Integer> ids = new ArrayList<>();
        for (StoryBean story : history.get()) {
            ids.add(story.getStoryid());
        }
        assertTrue("history " + ids, ids.contains(102));

        // the album played again after a single story: the kept play list is the whole album
        PlayingProgressCacheHelper cache = PlayingProgressCacheHelper.getInstance();
        cache.savePlayListStorys(stories);
        cache.savePlayListStorys(stories.subList(0, 1));
        cache.savePlayListStorys(stories);
        assertEquals(3, cache.getAllStorysPlayingList().size());
    }
}
