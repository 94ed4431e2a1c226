/*
 * Holds one selectable tag: id, display name, value, checked state, owner count and two display
 * hints, showTotalCount and isSingleLine. Fields are public as well as exposed through getters and
 * setters, so either path changes the same state. Equality and hashing depend on tagid alone.
 */
package com.ks.ksui.tag;

import java.io.Serializable;

public class TagBean implements Serializable {
    public String tagid, tagname, tagvalue;
    public boolean ischecked; //标签是否选中
    /**
     * Starts true, but the constructors that take only a name turn it off, so name-only tags hide
     * their count.
     */
    public boolean showTotalCount = true;
    public int totalcount; //标签拥有者个数
    public boolean isSingleLine = false;

    public TagBean() {
    }

    public TagBean(String tagname, boolean isSingleLine) {
        this.tagname = tagname;
        this.showTotalCount = false;
        this.isSingleLine = isSingleLine;
    }

    public TagBean(String tagname) {
        this.tagname = tagname;
        this.showTotalCount = false;
    }

    public TagBean(String tagid, String tagname) {
        this.tagid = tagid;
        this.tagname = tagname;
    }

    public TagBean(String tagid, String tagname, String tagvalue, boolean ischecked) {
        this.tagid = tagid;
        this.tagname = tagname;
        this.tagvalue = tagvalue;
        this.ischecked = ischecked;
    }

    /**
     * Accessors cover only some fields; showTotalCount and totalcount are reached through the
     * public fields.
     */
    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTagvalue() {
        return tagvalue;
    }

    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    public boolean getIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public boolean isSingleLine() {
        return isSingleLine;
    }

    public void setSingleLine(boolean singleLine) {
        isSingleLine = singleLine;
    }

    /**
     * Only tagid is compared, so beans with the same id but different names, values or checked
     * states count as equal and collapse into one entry in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TagBean)) {
            return false;
        }
        TagBean other = (TagBean) obj;
        // Two null tagids count as equal.
        return this.tagid == null ? other.tagid == null : this.tagid.equals(other.tagid);
    }

    @Override
    public int hashCode() {
        // This matches equals by using only tagid; a null tagid hashes to 0.
        return tagid == null ? 0 : tagid.hashCode();
    }
}
