// Stand-in for the Tencent Cloud oral evaluation SDK (com.tencent.taisdk): a paid cloud service that no
// registry serves. Nothing is recorded or scored: every request answers with an error saying that the
// service is not available, so no score ever comes back.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
