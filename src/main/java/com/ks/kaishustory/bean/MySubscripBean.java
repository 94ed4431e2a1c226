/*
 * Holds the subscribed albums as returned and turns them into rows for a multi-type list.
 * changeItemData wraps each AlbumlistBean in a MySubcripMultItem by reference. Because the rows
 * and albumlist share the same album objects, a change to isChecked made through a row also shows
 * in albumlist.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySubscripBean implements Serializable {
    private List<MySubscripBean.AlbumlistBean> albumlist;

    public List<MySubscripBean.AlbumlistBean> getAlbumlist() {
        return albumlist;
    }

    public void setAlbumlist(List<MySubscripBean.AlbumlistBean> albumlist) {
        this.albumlist = albumlist;
    }

    /**
     * One list row (item type 42) for each subscribed album, in the server's order.
     */
    public List<MySubcripMultItem> changeItemData() {
        List<MySubcripMultItem> items = new ArrayList<>();
        // A null list gives an empty, mutable list instead of null, so callers can iterate over
        // the result or add to it without a check.
        if (albumlist == null) {
            return items;
        }
        // Order follows albumlist; a null element is wrapped as it is and gives a row whose album
        // is null.
        for (AlbumlistBean album : albumlist) {
            MySubcripMultItem item = new MySubcripMultItem();
            // Every row gets the same fixed type, and groupTitle is left null.
            item.setItemType(42);
            item.subAlbumItem = album;
            items.add(item);
        }
        return items;
    }

    public static class AlbumlistBean implements Serializable {
        private String iconurl;
        private String albumname;
        private String subhead;
        private String subscribeid;
        /**
         * Public and without accessors, unlike the other fields, so it can be flipped in place; it
         * starts false.
         */
        public boolean isChecked;
        private int albumtype;
        private int albumid;


        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public String getAlbumname() {
            return albumname;
        }

        public void setAlbumname(String albumname) {
            this.albumname = albumname;
        }

        public String getSubhead() {
            return subhead;
        }

        public void setSubhead(String subhead) {
            this.subhead = subhead;
        }

        public String getSubscribeid() {
            return subscribeid;
        }

        public void setSubscribeid(String subscribeid) {
            this.subscribeid = subscribeid;
        }

        public int getAlbumtype() {
            return albumtype;
        }

        public void setAlbumtype(int albumtype) {
            this.albumtype = albumtype;
        }

        public int getAlbumid() {
            return albumid;
        }

        public void setAlbumid(int albumid) {
            this.albumid = albumid;
        }

    }
}
