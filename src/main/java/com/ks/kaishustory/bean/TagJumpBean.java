/*
 * Data for jumping from a tag: title, content type, link, category level and content ids, as
 * public fields.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class TagJumpBean implements Serializable {
    public int categorylevel;
    public String title;
    public String contenttype;
    public String link;
    public int contentid;
    public int contentId;

    /**
     * Leaves every int at 0 and every string null.
     */
    public TagJumpBean() {
    }

    public TagJumpBean(String title, String contenttype, int contentId, String link) {
        this.title = title;
        this.contenttype = contenttype;
        this.contentid = contentId;
        this.link = link;
    }
}
