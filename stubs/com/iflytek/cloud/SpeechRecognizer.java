// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which the registry does not serve; it needs the
// iFlytek cloud service and native libraries. Speech: a plain stand-in that recognises no words: it records
// the phone's microphone and answers silence with the no-speech error, a voice with a final result of no words.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The recognizer. Set-up succeeds. startListening reads the phone's microphone (16-bit PCM, 16 kHz, mono)
 * until stopListening, telling the listener the begin of speech and the volume of each read (0 to 30: its
 * loudness against a clear voice's, RMS 2000). stopListening tells the end of speech, then answers: when
 * no 20 ms frame was louder than a quiet voice (RMS 500), the no-speech error; else a final result that
 * holds no words. The listeners hear it all on the main thread.
 */
public class SpeechRecognizer {
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = 320;
    private static final double QUIET_VOICE = 500;
    private static final double CLEAR_VOICE = 2000;
    private static final int MAX_VOLUME = 30;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private AudioRecord record;
    private Thread reader;
    private volatile boolean listening;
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
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mic = listening ? null : new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (mic == null || mic.getState() != AudioRecord.STATE_INITIALIZED) {
            if (mic != null) {
                mic.release();
            }
            if (listener != null) {
                main.post(() -> listener.onError(new SpeechError(ErrorCode.AUDIO_RECORD_FAILED, "microphone not available")));
            }
            return ErrorCode.AUDIO_RECORD_FAILED;
        }
        this.listener = listener;
        voiced = false;
        mic.startRecording();
        record = mic;
        listening = true;
        if (listener != null) {
            main.post(listener::onBeginOfSpeech);
        }
        reader = new Thread(() -> {
            byte[] buffer = new byte[size];
            while (listening) {
                int read = mic.read(buffer, 0, buffer.length);
                if (read > 0) {
                    hear(listener, buffer, read);
                }
            }
        }, "SpeechRecognizer");
        reader.start();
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
        return listening;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private boolean stopRecording() {
        if (!listening) {
            return false;
        }
        listening = false;
        try {
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
        record = null;
        listener = null;
        return true;
    }

    /** One read of 16-bit little-endian PCM: marks a voice in it and tells its volume. */
    private void hear(RecognizerListener listener, byte[] buffer, int length) {
        int samples = length / 2;
        double sum = 0;
        for (int start = 0; start < samples; start += FRAME) {
            int end = Math.min(samples, start + FRAME);
            double frameSum = 0;
            for (int i = start; i < end; i++) {
                int sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
                frameSum += (double) sample * sample;
            }
            sum += frameSum;
            if (Math.sqrt(frameSum / (end - start)) > QUIET_VOICE) {
                voiced = true;
            }
        }
        if (listener != null && samples > 0) {
            int volume = (int) Math.min(MAX_VOLUME, MAX_VOLUME * Math.sqrt(sum / samples) / CLEAR_VOICE);
            byte[] data = Arrays.copyOf(buffer, length);
            main.post(() -> listener.onVolumeChanged(volume, data));
        }
    }
}
