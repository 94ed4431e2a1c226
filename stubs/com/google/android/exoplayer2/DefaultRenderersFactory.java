// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which the registry does not serve. A small player
// over android.media.MediaPlayer: plain media files play through the platform player, with the same state
// callbacks; there are no ExoPlayer renderers or track selection.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private final int extensionRendererMode;

    public DefaultRenderersFactory(Context context) {
        this(context, EXTENSION_RENDERER_MODE_OFF);
    }

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
        this.context = context;
        this.extensionRendererMode = extensionRendererMode;
    }
}
