// Stand-in for the Lebo (hpplay) screen-casting SDK, which no registry serves. Screen casting needs a TV on the
// local network: a search here finds none (the browse listener gets an empty list), so nothing is ever
// connected or cast.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}
