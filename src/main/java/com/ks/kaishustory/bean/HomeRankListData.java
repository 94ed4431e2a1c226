/*
 * Serializable model for one home ranking card: a content type, title and font colour, two int
 * drawable values and the rank entries.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With a fixed serialVersionUID, instances stay readable across builds that keep this value.
 */
public class HomeRankListData implements Serializable {
    private static final long serialVersionUID = 7189888327760619174L;
    public String contentType;
    public String title;
    public String fontColor;
    public int drawableId;
    public int bgDrawable;
    public List<RankListData.ListBean> list;

    /**
     * The parameter order differs from the field order: color comes last and is stored as
     * fontColor.
     */
    public HomeRankListData(String contentType, String title, List<RankListData.ListBean> list, int drawableId, int bgDrawable, String color) {
        this.title = title;
        this.list = list;
        this.drawableId = drawableId;
        this.bgDrawable = bgDrawable;
        this.fontColor = color;
        this.contentType = contentType;
    }

}
