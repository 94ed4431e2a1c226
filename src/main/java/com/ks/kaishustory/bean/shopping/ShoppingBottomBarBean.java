/*
 * Holds a bottom navigation configuration as a list of NavigationConfig entries. Each entry pairs
 * a title with an icon and a colour for the normal state, plus another icon and colour for the
 * selected state. All values are plain strings with no parsing or checks.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingBottomBarBean extends PublicUseBean<ShoppingBottomBarBean> {
    private List<NavigationConfig> navigationConfig;

    public List<NavigationConfig> getNavigationConfig() {
        return navigationConfig;
    }

    public void setNavigationConfig(List<NavigationConfig> navigationConfig) {
        this.navigationConfig = navigationConfig;
    }

    public static class NavigationConfig implements Serializable {
        private String title;
        private String icon;
        /**
         * The selected variants stand apart from the normal ones, and nothing here falls back from
         * one to the other when a value is null.
         */
        private String iconSelected;
        /**
         * Colours are kept as strings, so parsing them, and handling a missing or malformed value,
         * is left to the caller.
         */
        private String color;
        private String colorSelected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public void setIconSelected(String iconSelected) {
            this.iconSelected = iconSelected;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColorSelected() {
            return colorSelected;
        }

        public void setColorSelected(String colorSelected) {
            this.colorSelected = colorSelected;
        }

    }
}
