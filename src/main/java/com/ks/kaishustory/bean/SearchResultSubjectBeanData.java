/*
 * A page of search hits of the special kind, with a total count, a more flag and a page number.
 * Each SubjectItem has a public layoutNumber, and a private id, name, cover address, contentCount
 * and storycount reached through accessors.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class SearchResultSubjectBeanData implements Serializable {
    public List<SearchResultSubjectBeanData.SubjectItem> list;
    public int total_count;
    public boolean more;
    public int page_no;


    public static class SubjectItem implements Serializable {
        /**
         * The only public field in SubjectItem; it is set and read directly, with no accessor.
         */
        public int layoutNumber;
        private int id;
        private String specialname;
        private String coverUrl;
        /**
         * contentCount and storycount are separate fields, each set on its own; neither is
         * computed from the other.
         */
        private int contentCount;
        private int storycount;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpecialname() {
            return specialname;
        }

        public void setSpecialname(String specialname) {
            this.specialname = specialname;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getContentCount() {
            return contentCount;
        }

        public void setContentCount(int contentCount) {
            this.contentCount = contentCount;
        }

        public int getStorycount() {
            return storycount;
        }

        public void setStorycount(int storycount) {
            this.storycount = storycount;
        }

    }
}
