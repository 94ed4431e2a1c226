/*
 * Callback payload carrying the favourite state and a play-change flag.
 */
package com.ks.kaishustory.bean;

/**
 * 所有跟收藏相关监听的回调bean
 */
public class FavourBean {
    public boolean isfavour;//是否收藏
    public boolean playChange;//是否切换了播放条目

    public FavourBean(boolean isfavour, boolean playChange) {
        this.isfavour = isfavour;
        this.playChange = playChange;
    }
}
