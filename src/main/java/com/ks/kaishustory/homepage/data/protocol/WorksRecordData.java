/*
 * Holds one recorded work's data as public fields with no logic; every field is a String or an
 * int, so the whole object can go through Java serialization.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recording of a recorded work.
 */
public class WorksRecordData implements Serializable {
    public String headimgurl;
    public String headimgurl2;
    public int likestotal;
    public String nickname;
    public String nickname2;
    public String ranking;
    public int recordid;
    public String score;
    public int type;
    public String userid;
    public int voicetype;
    public String voiceurl;
}
