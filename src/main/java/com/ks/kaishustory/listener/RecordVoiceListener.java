/*
 * Callbacks for recording errors, automatic completion and score results.
 */
package com.ks.kaishustory.listener;

public interface RecordVoiceListener {
    void onError(int type, String info);

    void onAutoComplete();

    void onScoreOut(double current, String resultType);
}
