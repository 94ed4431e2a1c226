/*
 * Follows two of the app's native links through the URI router and checks which page each opens
 * and what the music service then plays. start() brings up the backend, makes every media source
 * playable and binds a created MusicService, so that MusicServiceUtil reaches a live service. The
 * album link leads to the story list, whose play button must start story 106. The player link then
 * has to open the player on story 101 and show its title. Each started activity is taken off the
 * shadow queue before the next link is followed.
 */
package com.ks.kaishustory.homepage.ui.activity;

import static com.ks.launcher.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ks.kaishustory.storyaudioservice.MusicService;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.launcher.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * The app's links for a story and an album: a story's opens the player page on that story and
 * plays it; an album's opens its story list, whose "play all" plays the album from its first story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.ClassScan.class},
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StoryPlayerLinkTest {

    // Robolectric starts no services by itself, so a MusicService is created by hand and its
    // binder is handed to any bindService call for that component.
    private Application start() throws Exception {
        Backend.start();
        com.facebook.soloader.SoLoader.setInTestMode();
        // MediaInfo(60000, 0) makes every data source a 60-second clip with no preparation delay,
        // so playback can start and isPlaying turns true.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
        return app;
    }

    @Test
    public void albumAndStoryLinksOpenTheirPagesAndPlay() throws Exception {
        Application app = start();
        KsUriRouter.startUri(app, "native://router.example?page=freeAlbum&pageParams={\"albumId\":\"203\",\"albumName\":\"星空下的一家人\"}");
        // Routing may finish later, so this polls until a start is queued; peek leaves the start
        // in the queue for the next line to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemAblumListActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs the activity up to resumed and visible, which is when the list is requested
        // from the backend.
        SystemAblumListActivity album = Robolectric.buildActivity(SystemAblumListActivity.class, intent).setup().get();
        // The album holds two stories and the first must be 106, because play-all starts from the
        // first entry.
        waitFor(() -> album.getAdapter().getData().size() == 2);
        assertEquals(106, ((com.ks.kaishustory.bean.StoryBean) album.getAdapter().getData().get(0)).getStoryid());

        album.findViewById(com.ks.kaishustory.homepage.R.id.rl_play).performClick();
        waitFor(() -> MusicServiceUtil.getVoiceId() == 106 && MusicServiceUtil.isPlaying());
        // Taking this start off the queue empties it, so the peek after the next link sees only
        // the player link's start.
        assertEquals(StoryPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // (one test: the router keeps the first Application it was given)
        KsUriRouter.startUri(app, "native://router.example?page=player&pageParams={\"contentType\":\"story\",\"contentId\":\"101\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent playerIntent = shadowOf(app).getNextStartedActivity();
        assertNotNull(playerIntent.getComponent());
        assertEquals(StoryPlayerActivity.class.getName(), playerIntent.getComponent().getClassName());

        StoryPlayerActivity player = Robolectric.buildActivity(StoryPlayerActivity.class, playerIntent).setup().get();
        // The player starts playback of the linked story on its own; no tap is needed.
        waitFor(() -> MusicServiceUtil.getVoiceId() == 101 && MusicServiceUtil.isPlaying());
        TextView name = player.findViewById(com.ks.kaishustory.homepage.R.id.playing_story_name);
        assertEquals("小兔子找月亮", name.getText().toString());
    }
}
