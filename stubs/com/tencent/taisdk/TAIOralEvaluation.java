// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. It judges no pronunciation: it records the phone's microphone (or takes the audio it is
// given) and scores the sound by its loudness alone: the share of its 20 ms frames louder than a quiet voice
// times its loudness against a clear voice's, 0 to 100 (details below); the microphone's silence scores 0.
package com.tencent.taisdk;

import java.io.ByteArrayOutputStream;

import audio.Microphone;

/**
 * One evaluation session. startRecordAndEvaluation reads the phone's microphone (audio.Microphone:
 * not the MP3 that the service sends back) until stopRecordAndEvaluation, which calls its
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
    private TAIOralEvaluationListener listener;
    private TAIRecorderParam recorderParam;
    private TAIOralEvaluationParam param;
    private Microphone mic;
    private final ByteArrayOutputStream recorded = new ByteArrayOutputStream();

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam recorderParam) {
        this.recorderParam = recorderParam;
    }

    public boolean isRecording() {
        return mic != null;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        Microphone started = null;
        if (mic == null) {
            recorded.reset();
            started = Microphone.start("TAIOralEvaluation", (buffer, length) -> recorded.write(buffer, 0, length));
        }
        if (started == null) {
            if (callback != null) {
                callback.onResult(new TAIError(TAIError.ERROR_NOT_AVAILABLE, "microphone not available"));
            }
            return;
        }
        this.param = param;
        mic = started;
        if (callback != null) {
            callback.onResult(new TAIError(TAIError.SUCCESS, ""));
        }
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        TAIOralEvaluationData data = null;
        if (mic != null) {
            mic.stop();
            mic = null;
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
        Microphone.Loudness loudness = new Microphone.Loudness(audio, audio == null ? 0 : audio.length);
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param == null ? null : param.sessionId;
        ret.pronCompletion = loudness.frames == 0 ? 0 : (double) loudness.voiced / loudness.frames;
        ret.pronFluency = ret.pronCompletion;
        ret.pronAccuracy = Math.min(100, 100 * loudness.rms / Microphone.CLEAR_VOICE);
        ret.suggestedScore = Math.round(ret.pronAccuracy * ret.pronCompletion * 10) / 10.0;
        return ret;
    }
}
