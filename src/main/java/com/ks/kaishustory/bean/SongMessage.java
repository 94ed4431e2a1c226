/*
 * Bundles a SongInfo, an int progress and a message kind in type, which callers set to one of the
 * three constants below.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SongMessage implements Serializable {
    /**
     * A new message leaves type at 0, which matches LRCTYPELRC until setType is called.
     */
    public static final int LRCTYPELRC = 0;
    public static final int PLAYMUSIC = 1;
    public static final int SEEKTOMUSIC = 2;

    private int type;
    private SongInfo songInfo;
    private int progress;

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
