/*
 * Holds the agreement texts as a list of entries, each with a content string and a link, behind
 * plain getters and setters. Unlike most beans here its fields are private, so code must use the
 * accessors. The list is stored and returned by reference, so a caller's changes to it show up in
 * the bean.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The texts of the user agreement and privacy dialogs.
 */
public class NewUserProtocolContentBean implements Serializable {
    private List<AppProtocolBean> appProtocol;

    public List<AppProtocolBean> getAppProtocol() {
        return appProtocol;
    }

    public void setAppProtocol(List<AppProtocolBean> appProtocol) {
        this.appProtocol = appProtocol;
    }

    public static class AppProtocolBean implements Serializable {
        private String content;
        private String link;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
