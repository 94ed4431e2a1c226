/*
 * One work entry: record and bandu ids, names, voice type, icon, creation time and a likes total
 * kept as a string.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;

public class WorksItemData implements Serializable {
    public int recordid;
    public String banduname;
    public String voicetypename;
    public long createtime;
    public String iconurl;
    public String likestotal;
    public int banduid;
    public int voicetype;
}
