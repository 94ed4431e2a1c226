/*
 * Holds two public lists of RankListData.ListBean entries, hotlist and viplist.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class StoryLayoutRankListData implements Serializable {
    public List<RankListData.ListBean> hotlist;
    public List<RankListData.ListBean> viplist;
}
