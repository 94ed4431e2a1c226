package com.ks.kaishustory.bean.robot;

import java.io.Serializable;

/**
 * Head data shared by a channel or album detail page and its list: the channel or album, the last
 * played item and the counts.
 */
public class CommonHeadData implements Serializable {
    public int channelId;
    public int lastIndex;
    public String lastName;
    public int totalCount;
    public int otherTotalCount;
    public boolean isAlbum;
    public int albumId;
    public int laststoryid;
    public String laststoryname;
}
