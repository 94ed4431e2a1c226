// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which the registry does not serve. A small player
// over android.media.MediaPlayer: plain media files play through the platform player, with the same state
// callbacks; there are no ExoPlayer renderers or track selection.
package com.google.android.exoplayer2.upstream;

/** The platform player fetches http media itself; the sources made here carry no state. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }

    @Override
    public HttpDataSource createDataSource() {
        return new HttpDataSource() {
        };
    }
}
