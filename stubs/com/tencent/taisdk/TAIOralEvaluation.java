// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. Nothing is recorded or scored: every request answers with an error saying that the
// service is not available, so no score ever comes back.
package com.tencent.taisdk;

public class TAIOralEvaluation {
    private TAIOralEvaluationListener listener;
    private TAIRecorderParam recorderParam;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam recorderParam) {
        this.recorderParam = recorderParam;
    }

    public boolean isRecording() {
        return false;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        if (callback != null) {
            callback.onResult(notAvailable());
        }
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        if (callback != null) {
            callback.onResult(new TAIError(TAIError.SUCCESS, ""));
        }
    }

    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data,
            TAIOralEvaluationCallback callback) {
        if (callback != null) {
            callback.onResult(notAvailable());
        }
    }

    private static TAIError notAvailable() {
        return new TAIError(TAIError.ERROR_NOT_AVAILABLE, "oral evaluation service not available");
    }
}
