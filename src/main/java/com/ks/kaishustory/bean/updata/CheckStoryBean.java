/*
 * Mutable holder for the story currently playing: its name plus its story, product and
 * album-or-course ids, each read and written through a plain getter and setter.
 */
package com.ks.kaishustory.bean.updata;

/**
 * 当前播放详情
 */

public class CheckStoryBean {
    // 故事名
    private String storyname;
    // 故事ID
    private int storyid = -1;
    // 产品ID
    private int productid = -1;
    // 专辑ID / 课程ID
    private int ablumid = -1;

    public String getStoryname() {
        return storyname;
    }

    public void setStoryname(String storyname) {
        this.storyname = storyname;
    }

    /**
     * The three ids start at -1, so -1 comes back until a setter stores another value; the name
     * starts as null.
     */
    public int getStoryid() {
        return storyid;
    }

    public void setStoryid(int storyid) {
        this.storyid = storyid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getAblumid() {
        return ablumid;
    }

    public void setAblumid(int ablumid) {
        this.ablumid = ablumid;
    }
}
