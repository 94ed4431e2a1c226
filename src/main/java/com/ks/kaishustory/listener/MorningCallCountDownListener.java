/*
 * Callbacks for each countdown tick in seconds and for its end.
 */
package com.ks.kaishustory.listener;

public interface MorningCallCountDownListener {
    void onCountDown(int seconds);
    void onCountDownComplete();
}
