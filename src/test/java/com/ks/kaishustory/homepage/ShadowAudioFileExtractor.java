package com.ks.kaishustory.homepage;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The host decodes no audio: Robolectric's MediaExtractor finds a track only in a source that a
 * test has registered, where a phone finds the audio track of an MP3 file that the app has
 * stored (the read-along's voices, which the record page measures). Here an MP3 file's track is
 * a minute of MPEG audio, as the launcher's MediaPlayer plays each source as a minute of silence.
 * Registered for every run in robolectric.properties.
 */
@Implements(MediaExtractor.class)
public class ShadowAudioFileExtractor extends ShadowMediaExtractor {
    private static final long MINUTE_US = 60_000_000L;
    private static final Set<String> sRegistered = new HashSet<>();

    @Implementation
    @Override
    protected void setDataSource(String path) {
        File file = new File(path);
        synchronized (sRegistered) {
            if (path.endsWith(".mp3") && file.isFile() && sRegistered.add(path)) {
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 1);
                format.setLong(MediaFormat.KEY_DURATION, MINUTE_US);
                try {
                    addTrack(DataSource.toDataSource(path), format, Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    sRegistered.remove(path);
                }
            }
        }
        super.setDataSource(path);
    }

    @Resetter
    public static void reset() {
        synchronized (sRegistered) {
            sRegistered.clear();
        }
        ShadowMediaExtractor.reset();
    }
}
