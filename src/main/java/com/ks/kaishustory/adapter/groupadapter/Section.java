package com.ks.kaishustory.adapter.groupadapter;

/**
 * One expandable group of a grouped list: its title, whether it is open, and the module's look
 * (icon, background) and story counts.
 */
public class Section {
    private final String name;
    public boolean isExpanded;
    public boolean isQidai;
    public String iconurl;
    public String bgurl;
    public String bgcolor;
    public int moduleid;
    public int loadstorycount;
    public int prestorycount;
    public int stageId;
    public String description;

    public Section(String name, boolean isExpanded) {
        this.name = name;
        this.isExpanded = isExpanded;
    }

    public String getName() {
        return name;
    }
}
