package com.ks.launcher;

import com.ks.kaishustory.edenpage.util.Mp3VoiceRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Mp3VoiceRecorder loads the native MP3 encoder ksmp3lame when its class loads; the host has no
 * such library, and the MP3Recorder stand-in (stubs/com/czt) needs none: the load is left out.
 * Registered for every run in robolectric.properties (with its package instrumented).
 */
@Implements(value = Mp3VoiceRecorder.class, isInAndroidSdk = false)
public class ShadowMp3VoiceRecorder {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
