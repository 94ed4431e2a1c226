/*
 * Holds the hot search words as a public list of entries, each a single name field.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The hot search words.
 */
public class RobotHotSearchListBean extends PublicUseBean<RobotHotSearchListBean> {
    public List<HotItem> list;

    public static class HotItem {
        public String name;
    }
}
