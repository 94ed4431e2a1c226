// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. It judges no pronunciation: it records the phone's microphone (or takes the audio it is
// given) and scores the sound by its loudness alone: the share of its 20 ms frames louder than a quiet voice
// times its loudness against a clear voice's, 0 to 100 (details below); the microphone's silence scores 0.
package com.tencent.taisdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;

/**
 * One evaluation session. startRecordAndEvaluation reads the phone's microphone (16-bit PCM, 16 kHz,
 * mono: not the MP3 that the service sends back) until stopRecordAndEvaluation, which calls its
 * callback, then hands the listener the whole recording as the last packet with its result (the
 * service's answer comes after the stop's: callers wait on the one and show the score on the other);
 * oralEvaluation scores the audio it is given (taken as 16-bit PCM) the same way.
 * <p>
 * The score judges no pronunciation and ignores the reference text: the audio is cut into frames of
 * 320 samples (20 ms at 16 kHz); completion and fluency are the share of frames louder than a quiet
 * voice (RMS 500), accuracy the whole audio's RMS against a clear voice's (RMS 2000) as 0 to 100, and
 * the suggested score is accuracy times completion. The microphone's silence scores 0.
 */
public class TAIOralEvaluation {
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = 320;
    private static final double QUIET_VOICE = 500;
    private static final double CLEAR_VOICE = 2000;

    private TAIOralEvaluationListener listener;
    private TAIRecorderParam recorderParam;
    private TAIOralEvaluationParam param;
    private AudioRecord record;
    private Thread reader;
    private volatile boolean recording;
    private final ByteArrayOutputStream recorded = new ByteArrayOutputStream();

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam recorderParam) {
        this.recorderParam = recorderParam;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mic = recording ? null : new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (mic == null || mic.getState() != AudioRecord.STATE_INITIALIZED) {
            if (mic != null) {
                mic.release();
            }
            if (callback != null) {
                callback.onResult(new TAIError(TAIError.ERROR_NOT_AVAILABLE, "microphone not available"));
            }
            return;
        }
        this.param = param;
        recorded.reset();
        mic.startRecording();
        record = mic;
        recording = true;
        reader = new Thread(() -> {
            byte[] buffer = new byte[size];
            while (recording) {
                int read = mic.read(buffer, 0, buffer.length);
                if (read > 0) {
                    recorded.write(buffer, 0, read);
                }
            }
        }, "TAIOralEvaluation");
        reader.start();
        if (callback != null) {
            callback.onResult(new TAIError(TAIError.SUCCESS, ""));
        }
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        TAIOralEvaluationData data = null;
        if (recording) {
            recording = false;
            try {
                reader.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            record.stop();
            record.release();
            record = null;
            data = new TAIOralEvaluationData();
            data.seqId = 1;
            data.bEnd = true;
            data.audio = recorded.toByteArray();
        }
        if (callback != null) {
            callback.onResult(new TAIError(TAIError.SUCCESS, ""));
        }
        if (data != null && listener != null) {
            listener.onEvaluationData(data, evaluate(param, data.audio), new TAIError(TAIError.SUCCESS, ""));
        }
    }

    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data,
            TAIOralEvaluationCallback callback) {
        if (listener != null) {
            listener.onEvaluationData(data, evaluate(param, data.audio), new TAIError(TAIError.SUCCESS, ""));
        }
        if (callback != null) {
            callback.onResult(new TAIError(TAIError.SUCCESS, ""));
        }
    }

    /** The result of 16-bit little-endian PCM audio, by its loudness (see the class comment). */
    private static TAIOralEvaluationRet evaluate(TAIOralEvaluationParam param, byte[] audio) {
        int samples = audio == null ? 0 : audio.length / 2;
        int frames = 0;
        int voiced = 0;
        double sum = 0;
        for (int start = 0; start < samples; start += FRAME) {
            int end = Math.min(samples, start + FRAME);
            double frameSum = 0;
            for (int i = start; i < end; i++) {
                int sample = (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8));
                frameSum += (double) sample * sample;
            }
            sum += frameSum;
            frames++;
            if (Math.sqrt(frameSum / (end - start)) > QUIET_VOICE) {
                voiced++;
            }
        }
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param == null ? null : param.sessionId;
        ret.pronCompletion = frames == 0 ? 0 : (double) voiced / frames;
        ret.pronFluency = ret.pronCompletion;
        ret.pronAccuracy = samples == 0 ? 0 : Math.min(100, 100 * Math.sqrt(sum / samples) / CLEAR_VOICE);
        ret.suggestedScore = Math.round(ret.pronAccuracy * ret.pronCompletion * 10) / 10.0;
        return ret;
    }
}
