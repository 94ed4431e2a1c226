/*
 * Describes one bought item: its icon, name and update text at the top, and, in ParamBean, the
 * album or story it points to. Both the item and ParamBean are Serializable. Java serialization of
 * an item fails if a non-null album or story value is not itself Serializable.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * A bought item and its parameters.
 */
public class RobotBuyedItem implements Serializable {
    private String iconurl;
    private String productname;
    private String lastupdatedesc;
    /**
     * Null until set, so readers must check it before reaching the album or story inside.
     */
    private ParamBean param;

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getLastupdatedesc() {
        return lastupdatedesc;
    }

    public void setLastupdatedesc(String lastupdatedesc) {
        this.lastupdatedesc = lastupdatedesc;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * Holds an album value and a story value side by side; nothing stops both or neither from
     * being set, so readers should check each one for null.
     */
    public static class ParamBean implements Serializable {
        private AblumBean ablumvalue;
        private StoryBean storyvalue;

        public AblumBean getAblumvalue() {
            return ablumvalue;
        }

        public void setAblumvalue(AblumBean ablumvalue) {
            this.ablumvalue = ablumvalue;
        }

        public StoryBean getStoryvalue() {
            return storyvalue;
        }

        public void setStoryvalue(StoryBean storyvalue) {
            this.storyvalue = storyvalue;
        }
    }
}
