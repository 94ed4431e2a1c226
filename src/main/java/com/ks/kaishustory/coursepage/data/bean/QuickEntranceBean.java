/*
 * Holds four values for one entrance as received; nothing here ties jumpType to content or checks
 * either value.
 */
package com.ks.kaishustory.coursepage.data.bean;

/**
 * A quick entrance of the course tab: name, icon, and what it opens (jumpType, content).
 */
public class QuickEntranceBean implements java.io.Serializable {
    private String name;
    private String iconUrl;
    /**
     * Defaults to 0 when the JSON omits it, so 0 cannot be told apart from a missing value.
     */
    private int jumpType;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
