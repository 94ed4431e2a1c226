// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. It judges no pronunciation: it records the phone's microphone (or takes the audio it is
// given) and scores the sound by its loudness alone, as TAIOralEvaluation's comment says.
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result, TAIError error);

    void onEndOfSpeech();

    void onVolumeChanged(int volume);
}
