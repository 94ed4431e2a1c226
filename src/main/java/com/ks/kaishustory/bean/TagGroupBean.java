/*
 * A named group of TagBean entries, kept private behind getters and setters.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class TagGroupBean implements Serializable {
    private String name;
    private List<TagBean> taglist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this group.
     */
    public List<TagBean> getTaglist() {
        return taglist;
    }

    public void setTaglist(List<TagBean> taglist) {
        this.taglist = taglist;
    }
}
