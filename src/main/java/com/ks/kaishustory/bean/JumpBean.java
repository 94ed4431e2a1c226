/*
 * Jump target read from JSON through BeanParseUtil: a content type, id and link, plus a nested
 * pair of string ids that are converted to long only when read.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class JumpBean implements Serializable {
    public String contenttype;
    public String contentid;
    public String link;

    public static JumpBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, JumpBean.class);
    }
    public static class GameContentId implements Serializable {
        public String campId;
        public String storyId;


        public long getCampId() {
            // Long.parseLong throws NumberFormatException when campId is null or not a decimal
            // number, and nothing here guards against it; getStoryId behaves the same way.
            return Long.parseLong(campId);
        }

        public long getStoryId() {
            return Long.parseLong(storyId);
        }

    }
}
