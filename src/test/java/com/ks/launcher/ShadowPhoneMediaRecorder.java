package com.ks.launcher;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's MediaRecorder for a voice: Robolectric's writes no file, so a voice recorded into a
 * file ends empty. This one records at a phone's pace: its stop waits until the host's real clock has
 * run as long as the phone's did, then writes the silence that the microphone heard into the output
 * file (its container's header byte, then the recording's bit rate for that time).
 * A recording with a video source is left to Robolectric's. Registered in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowPhoneMediaRecorder extends ShadowMediaRecorder {
    private long started;
    private long startedReal;
    private boolean video;

    @Override
    @Implementation
    protected void setVideoSource(int source) {
        super.setVideoSource(source);
        video = true;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
        startedReal = System.currentTimeMillis();
    }

    /**
     * Silence's level. Robolectric's SystemClock.sleep moves its clock on at once, so a thread that reads the
     * level and sleeps between readings (ShortVoiceRecorder's, 80 ms) would run the clock minutes ahead in a
     * second: a reading here waits those 80 ms on the host's clock, as that sleep does on a phone.
     */
    @Implementation
    protected int getMaxAmplitude() throws InterruptedException {
        Thread.sleep(80);
        return 0;
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        if (getOutputPath() == null || video) {
            return;
        }
        long ran = SystemClock.uptimeMillis() - started;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            Thread.sleep(Math.max(0, ran - (System.currentTimeMillis() - startedReal)));
            out.write(new byte[(int) (ran * getAudioEncodingBitRate() / 8000) + 1]);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
