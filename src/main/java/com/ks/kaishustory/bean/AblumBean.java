/*
 * Models one album with its stories, product and display fields, and converts it in three ways.
 * parse reads JSON through BeanParseUtil, writeToParcel and the Parcel constructor move it between
 * Android components, and the two row builders make ContentValues keyed by the string constants.
 * toContentValues also splits the story list into JSON chunks of up to 50, hands them to
 * DownloaderManager and stores only the chunk count in the row. equals and hashCode depend on
 * ablumid alone, and several getters adjust raw values, so a getter and its field can disagree.
 */
package com.ks.kaishustory.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Parcel layout is defined by writeToParcel and the Parcel constructor together, and it covers
 * fewer fields than the class declares.
 */
public class AblumBean implements Parcelable, Serializable {

    /**
     * These codes are stored in ablumtype and written to the ABLUMTYPE column;
     * isLittleKnowledgeAblum and isXYLCourseAblum each test for exactly one of them.
     */
    public final static int ABLUM_ABLUM = 1;
    public final static int ABLUM_YEARBAG = 2;
    public final static int ABLUM_WEIKEABLUM = 3;
    public static final int ABLUM_LITTLEKNOWLEDGE = 4;
    public static final int ABLUM_STORY_VIDEO = 5;
    public static final int ABLUM_XLYCOURSE = 100;
    public static final int ABLUM_XLYWKVIDEOABLUM = 101;

    /**
     * Each of these strings is a ContentValues key used by toContentValues and
     * toContentValuesForCourse, so changing a value changes the column that gets written.
     */
    public static final String ABLUMTYPE = "ablumType"; //1:普通故事，2：年包，3：微课，4:小知识
    public static final String ABLUMID = "ablumid";
    public static final String ABLUMNAME = "ablumname";
    public static final String PLAYCOUNT = "playcount";
    public static final String SUBHEAD = "subhead";
    public static final String COVERURL = "coverurl";
    public static final String ICONURL = "iconurl";
    public static final String STORYCOUNT = "storycount";
    public static final String FEETYPE = "feetype";
    public static final String ALREADYBUY = "alreadybuy";
    public static final String LISTSTORY = "liststory";
    public static final String PRODUCTCONTENTTYPE = "productcontenttype";
    public static final String PRODUCTID = "productid";
    public static final String PRODUCTVIPLABELTYPE = "viplabeltype";

    /**
     * 下载时间戳
     */
    public static final String DOWNLOADTIMESTAMP = "downloadtimestamp";
    public static final String HAVEDOWNLOADCOUNT = "havedownloadcount";
    public static final String LISTALLSUBIDS = "listallsubids";

    /**
     * This entry is not taken from a field; both row builders fill it with
     * MediaPlayerConfig.isRequestSecrecyUrl() at the moment they run.
     */
    public static final String ISSECRECY = "isSecrecy";

    /**
     * Starts at -1, and equals and hashCode use only this id.
     */
    private int ablumid = -1;
    private String ablumname;
    private String playcount;
    private String iconurl;
    private String coverurl;
    private int storycount;
    private int prestorycount;
    private String duration;
    private String subhead;
    private String feetype;
    private String auditidesc; //关键词
    /**
     * The row builders and writeToParcel read this field directly, but getProduct returns it only
     * when its productid is positive, so a product with id 0 reaches the row yet not callers of
     * getProduct.
     */
    private CommonProductsBean product;
    private List<StoryBean> list;
    /**
     * story, hitStory, hitType, searchTile and tags are not in the Parcel layout, so a bean passed
     * through a Parcel loses them.
     */
    public StoryBean story;

    public StoryBean hitStory;
    public String hitType; // 搜索二级页-命中类型 (story:课程 , album:专辑)
    public String searchTile;

    private String time_text;
    private String timestamp;
    public String tags;

    private int alreadybuy;
    private String isfinish; //0:未完结  1:已完结

    private String updatetime; //家长心声更新时间
    private String lastupdatedesc;
    private int lastupdateaudition;

    private String summary;
    private String createtime;

    /**
     * layoutNumber through listeningStoryId, and allow through column below them, are not
     * parcelled either and come back as 0, false or null after a Parcel round trip.
     */
    public int layoutNumber;
    public int updateCount;
    public List<StoryBean> hotStoryList;
    public List<StoryBean> albumStoryList;
    public List<AblumBean> recommendAlbumList;
    public boolean isSelected;
    public String sourcename;
    public int storyTotal;
    public long listeningStoryId;

    public String allow;  // 搜索赚取数(列表) 冗余字段
    public String albumBackColor; // 背景色
    public String algorithmId;
    public Column column; // 专栏专辑

    //书架自定义属性
    public int storyUpdateNumber;
    public boolean isShowUpdateNumber;
    private String lastupdatetime;

    /**
     * Not parcelled, but its initializer runs in every constructor, so a bean rebuilt from a
     * Parcel has choosed true whatever the sender held.
     */
    public boolean choosed = true;
    //搜索结果自定义属性
    private int searchstoryid = -1;

    /**
     * isNewUserAlbum, useAddAlbumId, useAddAlbumName, albumSelList and totalCount are all part of
     * the Parcel layout.
     */
    public boolean isNewUserAlbum;
    public int useAddAlbumId;
    public String useAddAlbumName;

    public List<StoryBean> albumSelList;
    public int totalCount;

    private int ablumtype = 1; //1:普通故事，2：年包，3：微课，4:小知识, 100:喜马拉雅听课
    /**
     * Initialized here and again in the no-argument constructor; the Parcel constructor replaces
     * it with whatever list it reads.
     */
    private ArrayList<String> tagnames = new ArrayList<>();//关联故事标签集

    public int havedownloadcount;
    /**
     * toContentValuesForCourse writes this field unchanged; toContentValues ignores it and writes
     * the result of listStoryString instead.
     */
    public String liststory;
    /**
     * Either row builder replaces this on every call, and its getter is private, so outside code
     * can only set it.
     */
    private String downloadtimestamp;

    /**
     * labelNames and albumLabelList are not part of the Parcel layout.
     */
    private List<String> labelNames;
    private List<SearchTagBean> albumLabelList;

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getAuditidesc() {
        return auditidesc;
    }

    public void setAuditidesc(String auditidesc) {
        this.auditidesc = auditidesc;
    }

    public List<SearchTagBean> getAlbumLabelList() {
        return albumLabelList;
    }

    public void setAlbumLabelList(List<SearchTagBean> albumLabelList) {
        this.albumLabelList = albumLabelList;
    }
    public boolean isLittleKnowledgeAblum() {
        return ablumtype == ABLUM_LITTLEKNOWLEDGE;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    public boolean isXYLCourseAblum() {
        return ablumtype == ABLUM_XLYCOURSE;
    }

    /**
     * Repeats the field initializers for ablumtype and tagnames; the Parcel constructor does not
     * chain to this one and takes both values from the Parcel.
     */
    public AblumBean(){
        ablumtype = ABLUM_ABLUM;
        tagnames = new ArrayList<>();
    }

    public ArrayList<String> getTagnames() {
        return tagnames;
    }

    public void setTagnames(ArrayList<String> tagnames) {
        this.tagnames = tagnames;
    }

    public int getAblumtype() {
        return ablumtype;
    }

    public void setAblumtype(int ablumtype) {
        this.ablumtype = ablumtype;
    }

    /**
     * Only 0 means not bought; 1, or any other nonzero value, makes this return false.
     */
    public boolean isNotbuyed() {
        return alreadybuy == 0;
    }

    public int getAlreadybuy() {
        return alreadybuy;
    }

    public int getPrestorycount() {
        return prestorycount;
    }

    public void setPrestorycount(int prestorycount) {
        this.prestorycount = prestorycount;
    }

    public int getSearchstoryid() {
        return searchstoryid;
    }

    public void setSearchstoryid(int searchstoryid) {
        this.searchstoryid = searchstoryid;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(String isfinish) {
        this.isfinish = isfinish;
    }

    public List<StoryBean> getList() {
        return list;
    }

    public void setList(List<StoryBean> list) {
        this.list = list;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    /**
     * Returns null both when no product is set and when its productid is 0 or negative, so one
     * null check covers both cases.
     */
    public CommonProductsBean getProduct() {
        if (product != null && product.getProductid() > 0)
            return product;
        else
            return null;
    }

    public void setProduct(CommonProductsBean product) {
        this.product = product;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getLastupdatedesc() {
        return lastupdatedesc;
    }

    public void setLastupdatedesc(String lastupdatedesc) {
        this.lastupdatedesc = lastupdatedesc;
    }

    public int getLastupdateaudition() {
        return lastupdateaudition;
    }

    public void setLastupdateaudition(int lastupdateaudition) {
        this.lastupdateaudition = lastupdateaudition;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public int getAblumid() {
        return ablumid;
    }

    public void setAblumid(int ablumid) {
        this.ablumid = ablumid;
    }

    public String getAblumname() {
        return ablumname;
    }

    public void setAblumname(String ablumname) {
        this.ablumname = ablumname;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public int getStorycount() {
        return storycount;
    }

    public void setStorycount(int storycount) {
        this.storycount = storycount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Maps null and empty to an empty string so callers never get null; the row builders and
     * writeToParcel read iconurl directly and may carry null.
     */
    public String getIconurl() {
        if (!TextUtils.isEmpty(iconurl)) {
            return iconurl;
        } else {
            return "";
        }
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    /**
     * Applies the same empty-string rule as getIconurl, here to coverurl.
     */
    public String getCoverurl() {
        if (!TextUtils.isEmpty(coverurl)) {
            return coverurl;
        } else {
            return "";
        }
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    /**
     * Ignores every field except ablumid, so beans with the same id are equal even when their
     * names, types or products differ, and so are any two beans still holding the default -1.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AblumBean)) {
            return false;
        }
        return ((AblumBean) obj).ablumid == this.ablumid;
    }

    /**
     * Hashes ablumid alone, which keeps it consistent with equals; if ablumid changes while the
     * bean sits in a HashSet or serves as a HashMap key, the bean stays filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(ablumid).hashCode();
    }

    private String getDownloadtimestamp() {
        return downloadtimestamp;
    }

    public void setDownloadtimestamp(String downloadtimestamp) {
        this.downloadtimestamp = downloadtimestamp;
    }

    /**
     * Builds the same row as toContentValues, with three differences: LISTSTORY takes the
     * liststory field as it stands, no stories go to DownloaderManager, and the stamp is the
     * current milliseconds with no offset. It also overwrites this bean's downloadtimestamp.
     */
    public ContentValues toContentValuesForCourse() {
        downloadtimestamp = System.currentTimeMillis() + "";
        ContentValues values = new ContentValues();
        values.put(ABLUMID, Integer.valueOf(ablumid));
        values.put(ABLUMNAME, ablumname);
        values.put(SUBHEAD, subhead);
        values.put(PLAYCOUNT, playcount);
        values.put(COVERURL, coverurl);
        values.put(ICONURL, iconurl);
        // Stores the larger of the two counts: storycount 12 with prestorycount 20 writes 20, and
        // 30 with 20 writes 30.
        values.put(STORYCOUNT, storycount > prestorycount ? storycount : prestorycount);
        values.put(FEETYPE, feetype);
        values.put(LISTSTORY, liststory);
        values.put(ALREADYBUY, Integer.valueOf(alreadybuy));
        // This tests the field, not getProduct, so a product with id 0 is written with its own
        // values; with no product, all three product columns get -1.
        if (product != null) {
            values.put(PRODUCTID, Integer.valueOf(product.getProductid()));
            values.put(PRODUCTCONTENTTYPE, Integer.valueOf(product.getContenttype()));
            values.put(PRODUCTVIPLABELTYPE, product.getVipLabelType());
        } else {
            values.put(PRODUCTID, -1);
            values.put(PRODUCTCONTENTTYPE, -1);
            values.put(PRODUCTVIPLABELTYPE, -1);
        }
        values.put(DOWNLOADTIMESTAMP, downloadtimestamp);
        values.put(ABLUMTYPE, ablumtype);
        values.put(HAVEDOWNLOADCOUNT, havedownloadcount);
        values.put(ISSECRECY, MediaPlayerConfig.isRequestSecrecyUrl());
        return values;
    }

    /**
     * The stamp is the current time in milliseconds plus count, so 1000 plus 3 gives 1003, and
     * rows built in the same millisecond with different count values get different stamps. data
     * passes through listStoryString before the row exists, so the stories reach DownloaderManager
     * even if the row is never inserted.
     */
    public ContentValues toContentValues(List<StoryBean> data, int count) {
        downloadtimestamp = (System.currentTimeMillis() + count) + "";
        ContentValues values = new ContentValues();
        values.put(ABLUMID, Integer.valueOf(ablumid));
        values.put(ABLUMNAME, ablumname);
        values.put(SUBHEAD, subhead);
        values.put(PLAYCOUNT, playcount);
        values.put(COVERURL, coverurl);
        values.put(ICONURL, iconurl);
        values.put(STORYCOUNT, storycount > prestorycount ? storycount : prestorycount);
        values.put(FEETYPE, feetype);
        // Passes the field ablumid, so the chunks are saved under this bean's id; the column
        // receives the chunk count as text, or "-1" when data is null or empty.
        values.put(LISTSTORY, listStoryString(data, ablumid));
        values.put(ALREADYBUY, Integer.valueOf(alreadybuy));
        if (product != null) {
            values.put(PRODUCTID, Integer.valueOf(product.getProductid()));
            values.put(PRODUCTCONTENTTYPE, Integer.valueOf(product.getContenttype()));
            values.put(PRODUCTVIPLABELTYPE, product.getVipLabelType());
        } else {
            values.put(PRODUCTID, -1);
            values.put(PRODUCTCONTENTTYPE, -1);
            values.put(PRODUCTVIPLABELTYPE, -1);
        }
        values.put(DOWNLOADTIMESTAMP, downloadtimestamp);
        values.put(ABLUMTYPE, ablumtype);
        values.put(HAVEDOWNLOADCOUNT, havedownloadcount);
        values.put(ISSECRECY, MediaPlayerConfig.isRequestSecrecyUrl());
        return values;
    }

    /**
     * Turns listStory into JSON arrays of at most 50 story objects each, passes the list of arrays
     * and ablumid to DownloaderManager.saveAlbumStorys, and returns size / 50 + 1 as text. For 120
     * stories the arrays hold 50, 50 and 20 objects and the result is "3". A null or empty list
     * saves nothing and returns "-1".
     */
    public String listStoryString(List<StoryBean> listStory, int ablumid) {
        if (listStory != null && listStory.size() > 0) {
            int count = listStory.size() / 50 + 1;
            List<JSONArray> saveData = new ArrayList<>();
            JSONArray mJSONArray = null;
            // k counts the arrays opened so far; a new one opens when i equals k * 50, at indexes
            // 0, 50, 100 and so on, so every array but the last holds 50 objects.
            int k = 0;

            // stories are saved in chunks of 50
            for (int i = 0; i < listStory.size(); i ++) {
                StoryBean story = listStory.get(i);
                int m = k * 50;
                LogUtil.d("qyc", "listStoryString: " + m + " ---- " + i);
                // This branch is taken at i 0 on the first pass, so mJSONArray is always set
                // before the first add below.
                if (count >=0 && m == i) {
                    mJSONArray = new JSONArray();
                    saveData.add(mJSONArray);
                    k += 1;
                }
                // Each saved story keeps only the keys written here; any StoryBean field not
                // listed is absent from the chunk.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("commentcount", story.getCommentcount());
                jsonObject.put("subhead", story.getSubhead());
                jsonObject.put("storyid", story.getStoryid());
                jsonObject.put("ablumname", story.getAblumname());
                jsonObject.put("feetype", story.getFeetype());
                jsonObject.put("voicetype", story.getVoicetype());
                jsonObject.put("voicetype", story.getVoicetype());
                jsonObject.put("coverurl", story.getCoverurl());
                jsonObject.put("iconurl", story.getIconurl());
                jsonObject.put("storyname", story.getStoryname());
                jsonObject.put("duration", story.getDuration());
                jsonObject.put("playcount", story.getPlaycount());
                jsonObject.put("auditiduration", story.getAuditiduration());
                jsonObject.put("banduid", story.getBanduid());
                jsonObject.put("alreadybuy", story.getAlreadybuy());
                // The nested product object, holding id, vipLabelType and name, is added only when
                // the story has a product; otherwise the key is missing.
                if (story.getProduct() != null) {
                    JSONObject productObject = new JSONObject();
                    productObject.put("productid", story.getProduct().getProductid());
                    productObject.put("vipLabelType", story.getProduct().getVipLabelType());
                    productObject.put("productname", story.getProduct().getProductname());
                    jsonObject.put("product", productObject);
                }
                mJSONArray.add(jsonObject);
            }
            // All arrays go over in one call, in story order, after the loop ends.
            DownloaderManager.getInstance().saveAlbumStorys(saveData, ablumid);
            return String.valueOf(count);
        }
        return "-1";
    }

    public static AblumBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr,AblumBean.class);
    }

    /**
     * Required by Parcelable; createFromParcel goes through the Parcel constructor, which must
     * stay in step with writeToParcel.
     */
    public static final Creator<AblumBean> CREATOR = new Creator<AblumBean>() {
        @Override
        public AblumBean createFromParcel(Parcel in) {
            return new AblumBean(in);
        }

        @Override
        public AblumBean[] newArray(int size) {
            return new AblumBean[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them, so inserting, removing or
     * reordering a field in one method but not the other shifts every later read. Fields not read
     * here keep their initializer values, such as choosed true, and 0, false or null for the rest.
     */
    protected AblumBean(Parcel in) {
        ablumid = in.readInt();
        ablumname = in.readString();
        playcount = in.readString();
        iconurl = in.readString();
        coverurl = in.readString();
        storycount = in.readInt();
        prestorycount = in.readInt();
        duration = in.readString();
        list = in.createTypedArrayList(StoryBean.CREATOR);
        time_text = in.readString();
        timestamp = in.readString();
        updatetime = in.readString();
        lastupdatedesc = in.readString();
        lastupdateaudition = in.readInt();
        summary = in.readString();
        subhead = in.readString();
        createtime = in.readString();
        alreadybuy = in.readInt();
        feetype = in.readString();
        // Uses CommonProductsBean's class loader so the nested Parcelable written by
        // writeParcelable can be recreated.
        product = in.readParcelable(CommonProductsBean.class.getClassLoader());
        isfinish = in.readString();
        storyUpdateNumber = in.readInt();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isShowUpdateNumber = in.readByte() != 0;
        lastupdatetime = in.readString();
        searchstoryid = in.readInt();
        isNewUserAlbum = in.readByte() != 0;
        useAddAlbumId = in.readInt();
        useAddAlbumName = in.readString();
        albumSelList = in.createTypedArrayList(StoryBean.CREATOR);
        totalCount = in.readInt();
        auditidesc = in.readString();
        ablumtype = in.readInt();
        // A null list sent through writeStringList reads back as null, replacing the initialized
        // list.
        tagnames = in.createStringArrayList();
        havedownloadcount = in.readInt();
        liststory = in.readString();
        downloadtimestamp = in.readString();
    }

    /**
     * Lists are written with writeTypedList, which records no class name per element, so the
     * reader must supply StoryBean.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ablumid);
        dest.writeString(ablumname);
        dest.writeString(playcount);
        dest.writeString(iconurl);
        dest.writeString(coverurl);
        dest.writeInt(storycount);
        dest.writeInt(prestorycount);
        dest.writeString(duration);
        dest.writeTypedList(list);
        dest.writeString(time_text);
        dest.writeString(timestamp);
        dest.writeString(updatetime);
        dest.writeString(lastupdatedesc);
        dest.writeInt(lastupdateaudition);
        dest.writeString(summary);
        dest.writeString(subhead);
        dest.writeString(createtime);
        dest.writeInt(alreadybuy);
        dest.writeString(feetype);
        dest.writeParcelable(product, flags);
        dest.writeString(isfinish);
        dest.writeInt(storyUpdateNumber);
        dest.writeByte((byte) (isShowUpdateNumber ? 1 : 0));
        dest.writeString(lastupdatetime);
        dest.writeInt(searchstoryid);
        dest.writeByte((byte) (isNewUserAlbum ? 1 : 0));
        dest.writeInt(useAddAlbumId);
        dest.writeString(useAddAlbumName);
        dest.writeTypedList(albumSelList);
        dest.writeInt(totalCount);
        dest.writeString(auditidesc);
        dest.writeInt(ablumtype);
        dest.writeStringList(tagnames);
        dest.writeInt(havedownloadcount);
        dest.writeString(liststory);
        dest.writeString(downloadtimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
