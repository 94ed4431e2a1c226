/*
 * Notified with a video's URL once that video is prepared.
 */
package com.ks.kaishustory.listener;

public interface OnItemVideoPreparedListener {
    void onVideoPrepared(String videoUrl);
}
