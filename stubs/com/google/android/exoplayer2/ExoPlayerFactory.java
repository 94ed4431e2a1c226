// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which the registry does not serve. A small player
// over android.media.MediaPlayer: plain media files play through the platform player, with the same state
// callbacks; there are no ExoPlayer renderers or track selection.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, DrmSessionManager drmSessionManager) {
        return new SimpleExoPlayer(context);
    }
}
