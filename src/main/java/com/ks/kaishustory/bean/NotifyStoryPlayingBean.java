package com.ks.kaishustory.bean;

import java.io.Serializable;

public class NotifyStoryPlayingBean implements Serializable {
    public boolean playing;

    public NotifyStoryPlayingBean(boolean playing) {
        this.playing = playing;
    }
}
