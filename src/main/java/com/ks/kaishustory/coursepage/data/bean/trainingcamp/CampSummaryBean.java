/*
 * Wraps a list of per-stage summary items, each with ids, a stage number, a class start time and
 * four activity counts, and builds itself from JSON through BeanParseUtil. The items are static
 * nested classes that are Serializable and can be used directly as rows in a multi-type list.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

public class CampSummaryBean extends PublicUseBean<CampSummaryBean> {

    public List<CampSummaryItem> result;

    public static CampSummaryBean parse(String json) {
        return BeanParseUtil.parse(json, CampSummaryBean.class);
    }

    public static class CampSummaryItem implements MultiItemEntity, Serializable {

        public long id; // "id": 1,
        public long campId; // "campId": 1,  //冬令营ID
        public int stage; // "stage": 2, //阶段
        public long classStartTime; // "classStartTime": 0, // 当前阶段开课时间
        public int taskCount; // "taskCount": 12,
        public int discussCount; // "discussCount": 13,
        public int signCount; // "signCount": 7, // 打卡
        public int questionCount; // "questionCount": 0 // 问答


        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Defaults to 10000 and is the value getItemType returns. Because the field is public, it
         * can be reassigned so the adapter picks a different view type.
         */
        public int itemType = 10000;
    }
}
