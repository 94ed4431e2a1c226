/*
 * Parses a response holding a timestamp and a list of QinziLayout sections. changeToShowItem
 * converts each section in order and joins their rows into one list. On the way it records the
 * last section's layoutid and layout in lastlayoutid and lastlayout.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台实体 需要和后台约定解析的实体
 */
public class QinziLayoutData extends PublicUseBean<QinziLayoutData> {

    public long timestamp;
    public List<QinziLayout> list;


    /**
     * Both stay -1 until changeToShowItem runs on a non-empty list, and both can also be set
     * directly.
     */
    private int lastlayoutid=-1;
    private int lastlayout=-1;

    public int getLastlayoutid() {
        return lastlayoutid;
    }

    public void setLastlayoutid(int lastlayoutid) {
        this.lastlayoutid = lastlayoutid;
    }

    public int getLastlayout() {
        return lastlayout;
    }

    public void setLastlayout(int lastlayout) {
        this.lastlayout = lastlayout;
    }



    public List<QinziCustomShowItem> changeToShowItem(){
        List<QinziCustomShowItem> listColumnsItems = new ArrayList<>();
        // A null or empty list returns an empty result and leaves the trackers unchanged.
        if(null != list && list.size() > 0){
            // Each section's rows keep their order, with its title row first when one is produced.
            for(int i = 0 ; i < list.size(); i ++){
                QinziLayout layout = list.get(i);
                listColumnsItems.addAll(layout.changeToShowItem());
                // Only the final section updates the trackers. For three sections, the values come
                // from list.get(2).
                if(i == list.size() - 1){
                    lastlayoutid = layout.layoutid;
                    lastlayout = layout.layout;
                }
            }

        }
        return listColumnsItems;
    }

    public static QinziLayoutData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, QinziLayoutData.class);
    }

}
