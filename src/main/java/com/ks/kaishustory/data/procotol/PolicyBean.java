package com.ks.kaishustory.data.procotol;

/**
 * One policy link of the privacy prompt: the text shown and the page it opens.
 */
public class PolicyBean {
    private String content;
    private String link;

    public PolicyBean(String content, String link) {
        this.content = content;
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
