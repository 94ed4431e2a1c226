package com.ks.kaishustory.bean;

/**
 * The app's tag bean: the same tag as the tag view's own bean (com.ks.ksui.tag.TagBean), so tags
 * parsed here go straight into the tag views.
 */
public class TagBean extends com.ks.ksui.tag.TagBean {

    public TagBean() {
    }

    public TagBean(String tagname) {
        super(tagname);
    }

    public TagBean(String tagid, String tagname) {
        super(tagid, tagname);
    }
}
