/*
 * Holds a default search keyword and an array of hot keywords, as a PublicUseBean typed on itself.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingSearchBeforeBean extends PublicUseBean<ShoppingSearchBeforeBean> {

    private String[] hotKeywordList;
    private String defaultKeyword;

    public String getDefaultKeyword() {
        return defaultKeyword;
    }

    public void setDefaultKeyword(String defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in the bean.
     */
    public String[] getHotKeywordList() {
        return hotKeywordList;
    }

    public void setHotKeywordList(String[] hotKeywordList) {
        this.hotKeywordList = hotKeywordList;
    }
}
