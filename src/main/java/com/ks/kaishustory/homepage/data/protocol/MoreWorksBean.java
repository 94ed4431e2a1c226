/*
 * Holds one page of other users' recorded works and the read-along piece they belong to, and
 * flattens both into rows for a multi-type list. changeItemData adds the piece row first when it
 * is present. It then adds a title row and one row per record, but only when the hot list is
 * non-empty. RecordWroksItem mixes server fields with three mutable fields (bplaying, isJustPause,
 * tempProgress) that can change per row.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.bandu.BanduBean;

/**
 * A page of other users' recorded works.
 */
public class MoreWorksBean implements Serializable {
    public HotRecordList hotrecordlist;
    public BanduBean bandu;

    /**
     * The rows of the more-works list: the read-along piece (type 22), then the title of the hot
     * records (type 12) and one row per record (type 32).
     */
    public List<MoreWorksMultItem> changeItemData() {
        // A new list is built on each call, so repeated calls create new row objects over the same
        // beans.
        List<MoreWorksMultItem> items = new ArrayList<>();
        if (bandu != null) {
            MoreWorksMultItem info = new MoreWorksMultItem();
            info.itemType = 22;
            info.banduInfo = bandu;
            items.add(info);
        }
        // Because of the null and empty checks, a missing or empty hot list adds no rows, not even
        // the title. For example, a set bandu and an empty list give one row.
        if (hotrecordlist != null && hotrecordlist.list != null && !hotrecordlist.list.isEmpty()) {
            MoreWorksMultItem title = new MoreWorksMultItem();
            title.itemType = 12;
            title.groupTitle = hotrecordlist.title;
            items.add(title);
            // Records keep their given order. Three records give the rows 12, 32, 32, 32 after the
            // optional 22.
            for (RecordWroksItem record : hotrecordlist.list) {
                MoreWorksMultItem item = new MoreWorksMultItem();
                item.itemType = 32;
                item.recordWorksItem = record;
                items.add(item);
            }
        }
        return items;
    }

    public static class HotRecordList implements Serializable {
        public String title;
        /**
         * The more flag is only carried here, and changeItemData does not read it.
         */
        public boolean more;
        public List<RecordWroksItem> list;
    }

    public static class RecordWroksItem implements Serializable {
        public int recordid;
        public String userid;
        public String voiceurl;
        public String headimgurl;
        public String nickname;
        public String voicetypename;
        public long createtime;
        public int duration;
        public int likestotal;
        public int likes;
        public boolean bplaying;
        public boolean isJustPause;
        public int tempProgress;
    }
}
