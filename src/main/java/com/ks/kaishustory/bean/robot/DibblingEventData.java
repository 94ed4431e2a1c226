package com.ks.kaishustory.bean.robot;

import java.io.Serializable;

/**
 * What to play on the story machine: a channel from an index, or an album from a story.
 */
public class DibblingEventData implements Serializable {
    public boolean isNeedToPlayer;
    public boolean isFreeListen;
    public boolean isAlbum;
    public int id;
    public int index;
    public int fromAlbumId;
    public int albumid;
    public int storyid;
    public String tabIndex;
}
