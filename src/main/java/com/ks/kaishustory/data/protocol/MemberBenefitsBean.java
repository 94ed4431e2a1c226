/*
 * Holds a picture URL and a list of VIP rights, each with an id, a name, a title, an icon URL, a
 * user text and a note with its own URL. Values pass through plain getters and setters, with no
 * checks or defaults beyond Java's null and 0.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MemberBenefitsBean implements Serializable {

    private String vipRightsPicUrl;
    /**
     * Null until set; the list is neither copied nor checked for duplicate ids.
     */
    private List<VipRightsBean> vipRights;

    public String getVipRightsPicUrl() {
        return vipRightsPicUrl;
    }

    public void setVipRightsPicUrl(String vipRightsPicUrl) {
        this.vipRightsPicUrl = vipRightsPicUrl;
    }

    public List<VipRightsBean> getVipRights() {
        return vipRights;
    }

    public void setVipRights(List<VipRightsBean> vipRights) {
        this.vipRights = vipRights;
    }

    /**
     * Serializable so that the outer bean, which holds a list of these, can go through Java
     * serialization.
     */
    public static class VipRightsBean implements Serializable {

        /**
         * An int id, 0 when never set.
         */
        private int id;
        private String rightsName;
        private String rightsTitle;
        private String iconLightUrl;
        /**
         * Held as a String, not a number.
         */
        private String serviceUsers;
        private String note;
        /**
         * Separate from note; nothing requires one when the other is set.
         */
        private String noteUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRightsName() {
            return rightsName;
        }

        public void setRightsName(String rightsName) {
            this.rightsName = rightsName;
        }

        public String getRightsTitle() {
            return rightsTitle;
        }

        public void setRightsTitle(String rightsTitle) {
            this.rightsTitle = rightsTitle;
        }

        public String getIconLightUrl() {
            return iconLightUrl;
        }

        public void setIconLightUrl(String iconLightUrl) {
            this.iconLightUrl = iconLightUrl;
        }

        public String getServiceUsers() {
            return serviceUsers;
        }

        public void setServiceUsers(String serviceUsers) {
            this.serviceUsers = serviceUsers;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getNoteUrl() {
            return noteUrl;
        }

        public void setNoteUrl(String noteUrl) {
            this.noteUrl = noteUrl;
        }

    }
}
