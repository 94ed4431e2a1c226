/*
 * One content module: name, icon, background image and color, id, two story counts, an int flag
 * and its stories as an ArrayList of StoryBean.
 */
package com.ks.kaishustory.bean;

import java.util.ArrayList;
import java.io.Serializable;

public class ModuleProductListBean implements Serializable {
    public String modulename;
    public String iconurl;
    public String bgurl;
    public String bgcolor;
    public int moduleid;
    public int loadstorycount;
    public int prestorycount;
    public int isexpect;
    public ArrayList<StoryBean> list;
}
