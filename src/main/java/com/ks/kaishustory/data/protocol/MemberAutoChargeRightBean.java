/*
 * Holds a list of rights, each a name and an icon URL, with no logic beyond getters and setters.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MemberAutoChargeRightBean implements Serializable {

    /**
     * Null until set; the list is kept as given, not copied.
     */
    private List<RightsBean> rights;

    public List<RightsBean> getRights() {
        return rights;
    }

    public void setRights(List<RightsBean> rights) {
        this.rights = rights;
    }

    /**
     * Serializable so that the list held by the Serializable outer bean can be written with it.
     */
    public static class RightsBean implements Serializable {

        private String iconLightUrl;
        private String rightsName;

        public String getIconLightUrl() {
            return iconLightUrl;
        }

        public void setIconLightUrl(String iconLightUrl) {
            this.iconLightUrl = iconLightUrl;
        }

        public String getRightsName() {
            return rightsName;
        }

        public void setRightsName(String rightsName) {
            this.rightsName = rightsName;
        }

    }
}
