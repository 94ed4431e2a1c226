/*
 * Models one special's detail data and flattens it into the ordered row list that a multi-type
 * list adapter displays. changeToShowItem first emits a total-story header row. Then, for each
 * nested SpecialDetailsLayout in order, it adds an optional split-line row followed by that
 * layout's content rows. It ends with an ad row when the banner has an image URL. The static
 * constants are the item-type codes these rows carry, shared with SpecialDetailsLayout and
 * SpecialShowItem.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialDetailsData extends PublicUseBean<SpecialDetailsData> {

    /**
     * Row type codes stored in SpecialShowItem.itemType; SpecialDetailsLayout uses RANKING,
     * HORIZONTAL and SPLIT_LINE, while changeToShowItem uses TOTAL_STORY and the literal 104,
     * which equals SPECIAL_ADVER.
     */
    static public final int SPECIAL_COMMON = 101;
    static public final int SPECIAL_RANKING = 102;
    static public final int SPECIAL_ADVER = 104;
    static public final int SPECIAL_SPLIT_LINE = 105;
    static public final int SPECIAL_HORIZONTAL = 106;
    static public final int SPECIAL_COMMENT = 107;
    static public final int SPECIAL_COMMENT_COUNT = 108;
    static public final int SPECIAL_TOTAL_STORY = 109;
    static public final int SPECIAL_VIEW_MORE_COMMENT = 110;


    private int id;
    private String name;
    private String subhead;
    private String describe;
    private AdBanner adver;
    private ShareBean share;
    private String coverurl;

    /**
     * Copied into the header row's storyCount by changeToShowItem.
     */
    public String storycount;
    public SpecialCollectionData specialCollectionData;


    private List<SpecialDetailsLayout> list;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public AdBanner getAdver() {
        return adver;
    }

    public void setAdver(AdBanner adver) {
        this.adver = adver;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public ShareBean getShare() {
        return share;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public List<SpecialDetailsLayout> getList() {
        return list;
    }

    public void setList(List<SpecialDetailsLayout> list) {
        this.list = list;
    }


    /**
     * Share titles, texts and image URL; as an inner non-static class, each instance is tied to an
     * enclosing SpecialDetailsData.
     */
    public class ShareBean implements Serializable{

        public String friendtitle;
        public String momentstitle;
        public String friendsubtitle;
        public String weibodescribe;
        public String shareimgurl;
    }

    public List<SpecialShowItem> changeToShowItem(int specialId) {
        List<SpecialShowItem> list = new ArrayList<>();
        SpecialShowItem item;

        // The header row is built with the ad constructor and type 104, then retyped as
        // SPECIAL_TOTAL_STORY, so it is always first, spans the full 6 and holds the banner
        // reference even when adver is null.
        item = new SpecialShowItem(adver, 104,false);
        item.itemType = SPECIAL_TOTAL_STORY;
        item.storyCount = storycount;
        list.add(item);

        if (this.list != null && this.list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                SpecialDetailsLayout layout = this.list.get(i);
                // The split line goes before its layout's rows, and null means the layout has
                // neither a split image nor a group name; for example, two layouts with three and
                // two entries, only the first titled, give header, split, three rows, then two
                // rows.
                SpecialShowItem splitItem = layout.createSplitLineItem();
                if (splitItem != null) {
                    list.add(splitItem);
                }
                list.addAll(layout.changeToShowItem());
            }
        }
        // The trailing ad row needs a non-null banner with a non-empty imgurl; otherwise the list
        // ends with the last content row.
        if (adver != null && adver.imgurl != null && adver.imgurl.length() > 0) {
            item = new SpecialShowItem(adver, 104,false);
            list.add(item);
        }
        return list;
    }

    private Object calculateCount(List<SpecialDetailsLayout> list) {
        return null;
    }

    public static SpecialDetailsData parse(String json){
        return BeanParseUtil.parse(json, SpecialDetailsData.class);
    }
}
