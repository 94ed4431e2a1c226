/*
 * Public fields on PublicUseBean typed with itself: name, column id, icon, cover, subhead,
 * subscription flag and count, update time and content type.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class XZSBaseInfo extends PublicUseBean<XZSBaseInfo> {
    public String name;
    public boolean usersubstatus;
    public int columnid;
    public String iconurl;
    public String subhead;
    public long lasterupdatedate;
    public String contenttype;
    public int subscribecount;
    public String coverurl;
}
