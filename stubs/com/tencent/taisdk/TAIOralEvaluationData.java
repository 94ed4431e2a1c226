// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. It judges no pronunciation: it records the phone's microphone (or takes the audio it is
// given) and scores the sound by its loudness alone, as TAIOralEvaluation's comment says.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
