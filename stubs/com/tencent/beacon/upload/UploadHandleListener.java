// Stand-in for the Tencent Beacon statistics SDK (com.tencent.beacon), which no registry serves. Analytics:
// nothing is recorded or uploaded; the calls keep working.
package com.tencent.beacon.upload;

public interface UploadHandleListener {
    void onUploadEnd(int requestKey, int responseKey, long sentBytes, long receivedBytes, boolean result,
            String detail);
}
