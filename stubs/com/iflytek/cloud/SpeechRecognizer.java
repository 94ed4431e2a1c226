// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which the registry does not serve; it needs the
// iFlytek cloud service and native libraries. Speech: a plain stand-in that recognises no words: it records
// the phone's microphone and answers silence with the no-speech error, a voice with a final result of no words.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import audio.Microphone;

/**
 * The recognizer. Set-up succeeds. startListening reads the phone's microphone (audio.Microphone) until
 * stopListening, telling the listener the begin of speech and the volume of each read (0 to 30: its
 * loudness against a clear voice's). stopListening tells the end of speech, then answers: when no frame
 * held a voice, the no-speech error; else a final result that holds no words. The listeners hear it all
 * on the main thread.
 */
public class SpeechRecognizer {
    private static final int MAX_VOLUME = 30;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private Microphone mic;
    private volatile boolean voiced;

    private SpeechRecognizer() {
    }

    /** Creates the recognizer; the listener then hears that it is set up. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Starts recording the microphone; answers 0, or the record error when the microphone can't be had. */
    public int startListening(RecognizerListener listener) {
        Microphone started = null;
        if (mic == null) {
            voiced = false;
            started = Microphone.start("SpeechRecognizer", (buffer, length) -> hear(listener, buffer, length));
        }
        if (started == null) {
            if (listener != null) {
                main.post(() -> listener.onError(new SpeechError(ErrorCode.AUDIO_RECORD_FAILED, "microphone not available")));
            }
            return ErrorCode.AUDIO_RECORD_FAILED;
        }
        this.listener = listener;
        mic = started;
        if (listener != null) {
            main.post(listener::onBeginOfSpeech);
        }
        return ErrorCode.SUCCESS;
    }

    /** Stops recording; the listener hears the end of speech and the answer (see the class comment). */
    public void stopListening() {
        RecognizerListener heard = listener;
        if (!stopRecording() || heard == null) {
            return;
        }
        boolean voice = voiced;
        main.post(() -> {
            heard.onEndOfSpeech();
            if (voice) {
                heard.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}"), true);
            } else {
                heard.onError(new SpeechError(ErrorCode.NO_SPEECH, "no speech heard"));
            }
        });
    }

    /** Stops recording with no answer. */
    public void cancel() {
        stopRecording();
        main.removeCallbacksAndMessages(null);
    }

    public boolean isListening() {
        return mic != null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private boolean stopRecording() {
        if (mic == null) {
            return false;
        }
        mic.stop();
        mic = null;
        listener = null;
        return true;
    }

    /** One read: marks a voice in it and tells its volume. */
    private void hear(RecognizerListener listener, byte[] buffer, int length) {
        Microphone.Loudness loudness = new Microphone.Loudness(buffer, length);
        if (loudness.voiced > 0) {
            voiced = true;
        }
        if (listener != null && loudness.frames > 0) {
            int volume = (int) Math.min(MAX_VOLUME, MAX_VOLUME * loudness.rms / Microphone.CLEAR_VOICE);
            byte[] data = Arrays.copyOf(buffer, length);
            main.post(() -> listener.onVolumeChanged(volume, data));
        }
    }
}
