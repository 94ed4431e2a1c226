/*
 * Represents one playable item, such as a story, poem, audio class or one of several video kinds,
 * as a mutable bean. It can be built from JSON through parse, passed between Android components as
 * a Parcelable, and written as a ContentValues row for the download table. Its identity is the
 * pair storyid and voicetype: getIdTypeKey builds the "id@type" string that hashCode and the
 * download hash id use, and equals compares the same two fields. The voicetype code also drives
 * the is...VoiceType predicates and the member-badge decision, which adds feetype, auditiduration
 * and product to the test. Several getters normalize on read, turning empty URLs into "" and a
 * zero repeatcount into 1, while the parcel and database paths read the raw fields.
 */
package com.ks.kaishustory.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.bean.bandu.BanduBean;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerColumn;
import com.ks.kaishustory.bean.storyplayer.StoryPlayerGame;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.ks_base.R;

import java.util.ArrayList;
import java.util.List;

public class StoryBean extends PublicUseBean<StoryBean> implements Parcelable, Cloneable {
    public static final String ABLUMID = "ablumid";
    public static final String STORYID = "storyid";
    public static final String STORYICON = "storyicon";
    public static final String STORYCOVER = "storycover";
    public static final String NAME = "name";
    public static final String SUBHEAD = "subhead";
    public static final String DURATION = "duration";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String ABLUMNAME = "ablumname";
    public static final String DOWNLOADHASHID = "downloadhashid";
    public static final String DOWNLOADPROGRESS = "downloadprogress";
    public static final String LISTENEDTIMESTAMP = "listenedtimestamp";
    public static final String INPROGRESS = "inprogress";
    public static final String PLAYING = "playing";
    public static final String DOWNLOADTIMESTAMP = "downloadtimestamp";
    public static final String VOICETYPE = "voicetype";
    public static final String ISSECRECY = "isSecrecy";
    public static final String FEETYPE = "feetype";
    /**
     * Only FEETYPE_FREE is tested in this class; any other feetype, null included, counts as not
     * free in isShowMemberFlag.
     */
    public static final String FEETYPE_FREE = "00";//免费
    public static final String FEETYPE_CHARGE = "01";//收费
    public static final String ALREADYBUY = "alreadybuy";
    public static final String AUDITIDURATION = "auditiduration";
    public static final String PRODUCTID = "productid";
    public static final String PRODUCTCONTENTTYPE = "productcontenttype";
    public static final String PRODUCTVIPLABELTYPE = "viplabeltype";
    public static final String PLAYCOUNT = "playcount";
    public static final String BANDUID = "banduid";
    public static final String ARTICLEID = "articleid";

    public static final String STRING_DOWNLOADTYPE_COURSE = "course";
    public static final String STRING_DOWNLOADTYPE_STORY = "story";
    public static final String STRING_DOWNLOADTYPE_VIDEO_COURSE = "videoCourse";
    public static final String STRING_DOWNLOADTYPE_VIDEO_FRAGMENT = "videoFragment";

    /**
     * Codes stored in voicetype; getIdTypeKey treats 0 or below as unset and rewrites it to
     * VOICETYPE_STORY before building the key.
     */
    public static final int VOICETYPE_STORY = 1;
    public static final int VOICETYPE_BGVOICE = 2;
    public static final int VOICETYPE_SHIGE = 3;
    public static final int VOICETYPE_MMWEIKE = 4;
    public static final int VOICETYPE_VIDEO = 6;
    public static final int VOICETYPE_VIDEO_COURSE = 7;
    public static final int VOICETYPE_CHILDRENSONG = 8;
    public static final int VOICETYPE_VIDEO_SMALL_CLASS = 9;
    public static final int VOICETYPE_VIDEO_COURSE_ANSWER = 99;
    public static final int VOICETYPE_VIDEO_FRAGMENT = 100;

    /**
     * Both default to -1 and are neither parcelled nor written to the download row, so a bean
     * rebuilt from a Parcel starts again at -1.
     */
    public int uploadProductId = -1;
    public int uploadAlbumId = -1;

    /**
     * Separate from ablumId below: this field is not parcelled and not read by any method shown
     * here.
     */
    public int ablumid;
    public int isTreat;
    /**
     * Kept as a string, default "0"; it is parcelled but not written to the download row.
     */
    public String inprogress = "0";

    public StoryPlayerGame game;

    public void setGiftResidueTime(String giftResidueTime) {
        this.giftResidueTime = giftResidueTime;
    }

    /**
     * Not parcelled, so it is null on a bean rebuilt from a Parcel.
     */
    public String giftResidueTime;

    public int getDownloadProgress() {
        return downloadprogress;
    }

    public void setDownloadProgress(int downloadprogress) {
        this.downloadprogress = downloadprogress;
    }

    private int downloadprogress;
    private int selectionid;
    private int progress;//进度条
    /**
     * Returning 0 tells the platform the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getRobotIndex() {
        return robotIndex;
    }

    public void setRobotIndex(int robotIndex) {
        this.robotIndex = robotIndex;
    }

    /**
     * Defaults to 1 and is the first value written to and read from the parcel.
     */
    private int robotIndex = 1;

    public StoryBean() {

    }

    /**
     * Sets only id and name; voicetype stays -1 until getIdTypeKey or setVoicetype changes it.
     */
    public StoryBean(int storyid, String storyname) {
        this.storyid = storyid;
        this.storyname = storyname;
    }

    private int storyid;
    private String storyname;
    private String iconurl;
    private String coverurl;
    private String buyurl;
    private String voiceurl;
    private int playcount = 0;
    private String subhead;//故事的描述

    public String getSubhead() {
        return subhead;
    }

    /**
     * True only when groupType is exactly "2"; a null groupType gives false.
     */
    public boolean isSpecial(){
        return "2".equals(groupType);
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public int getHasselection() {
        return hasselection;
    }

    public void setHasselection(int hasselection) {
        this.hasselection = hasselection;
    }

    private int hasselection;//非0表示有精选
    private int audiosize;
    private String timetext;
    private String createtime;
    private long duration = 0;
    private String summary;//故事描述
    private int ablumId = -1;
    private String ablumname = "";
    /**
     * Default 1; getRepeatcount also turns a stored 0 back into 1.
     */
    private int repeatcount = 1;
    public int iscolumn;//是否是栏目组
    public String groupType = "1";//1单品 2专辑 3栏目
    public int playing;
    public List<String> labelNames;

    public List<String> getTagnames() {
        return tagnames;
    }

    /**
     * Takes an ArrayList to match the field type; tagnames is not parcelled, so a bean rebuilt
     * from a Parcel starts with a new empty list.
     */
    public void setTagnames(ArrayList<String> tagnames) {
        this.tagnames = tagnames;
    }

    private ArrayList<String> tagnames = new ArrayList<>();

    public PlayingArticle getArticle() {
        return article;
    }

    public void setArticle(PlayingArticle article) {
        this.article = article;
    }

    private PlayingArticle article;

    //是否预售
    private int ispreparation;


    //计划在线上开售的时间
    private long saletime;
    //是否是第一个
    private boolean isGroupFisrt;
    private boolean isGroupLast;
    //是否下载
    private boolean isdownload;

    //是否已经购买
    private int alreadybuy;
    //试听时长
    private int auditiduration;
    //收费类型 00免费 01收费
    private String feetype;
    //商品封装bean
    private CommonProductsBean product;

    /**
     * 阅读数统计
     */
    private int readcount;

    private BanduBean bandu;
    public BanduBean banchang;

    //评论数量
    private int commentcount = 0;
    private String author;//文章作者
    private String authordescribe;//文章作者描述
    private String coverablumurl;//封面图片
    private String iconrectangleurl;//缩略图

    private AdBanner adver;
    private int isSecrecy;

    private int banduid = -1;
    private int articleid = -1;
    private String path;
    private long listenedtimestamp;//收听时间戳，用于收听历史
    private String downloadtimestamp;//下载时间戳，用于下载排序
    private long downloadtimestampLong;

    /**
     * Not parcelled, so it reads 0 after a trip through a Parcel.
     */
    public int searchPosition;//搜索命中第几个 0标题,1第n集,2第n章

    private boolean isExistLocalFile = false;

    public AblumBean album;

    /**
     * -1 means not yet set; the identity key and every voice-type predicate read this field.
     */
    private int voicetype = -1;

    private boolean bSelect = false;

    public boolean isLockSelect; //上次登录解锁的


    /**
     * Builds the identity key from storyid and voicetype, writing VOICETYPE_STORY into voicetype
     * first when it is 0 or below, so calling it can change the bean. Example: storyid 42 with
     * voicetype -1 becomes voicetype 1 and returns "42@1"; storyid 42 with voicetype 6 returns
     * "42@6".
     */
    public String getIdTypeKey(){
        if(getVoicetype() <= 0){
            setVoicetype(VOICETYPE_STORY);
        }
        return storyid + "@" + voicetype;
    }

    public int getVoicetype() {
        return voicetype;
    }

    public void setVoicetype(int voicetype){
        this.voicetype = voicetype;
    }

    public boolean isChildrenSongVoiceType(){
        return voicetype == VOICETYPE_CHILDRENSONG;
    }

    /**
     * True only for codes 1, 2 and 3; the unset value -1 gives false.
     */
    public boolean isHaveVipStoryRight() {
        return voicetype == VOICETYPE_STORY || voicetype == VOICETYPE_BGVOICE || voicetype == VOICETYPE_SHIGE;
    }

    /**
     * Built as an exclusion list, so any code outside the six excluded ones is true. That includes
     * children's songs (8), the unset -1 and codes not defined here. Example: 8 gives true, 7
     * gives false.
     */
    public boolean isStoryVoiceType() {
        return voicetype != VOICETYPE_MMWEIKE
                && voicetype != VOICETYPE_VIDEO
                && voicetype != VOICETYPE_VIDEO_FRAGMENT
                && voicetype != VOICETYPE_VIDEO_COURSE
                && voicetype != VOICETYPE_VIDEO_COURSE_ANSWER
                && voicetype != VOICETYPE_VIDEO_SMALL_CLASS;
    }

    public boolean isMMWKVoiceType(){
        return voicetype == VOICETYPE_MMWEIKE;
    }

    public boolean isVideoVoiceType(){
        return voicetype == VOICETYPE_VIDEO;
    }

    public boolean isVideoAnswerVoiceType() {return voicetype == VOICETYPE_VIDEO_COURSE_ANSWER;}

    public boolean isVideoSmallClassVoiceType() {return voicetype == VOICETYPE_VIDEO_SMALL_CLASS;}

    /**
     * True for the five video codes 6, 7, 9, 99 and 100, so it is the exact complement of
     * isStoryVoiceType.
     */
    public boolean isVideoSumsType(){
        return voicetype == VOICETYPE_VIDEO || voicetype == VOICETYPE_VIDEO_COURSE || voicetype == VOICETYPE_VIDEO_FRAGMENT || voicetype == VOICETYPE_VIDEO_COURSE_ANSWER || voicetype == VOICETYPE_VIDEO_SMALL_CLASS;
    }

    public boolean isVideoFragmentVoiceType(){
        return voicetype == VOICETYPE_VIDEO_FRAGMENT;
    }

    public boolean isVideoCourseVoiceType(){
        return voicetype == VOICETYPE_VIDEO_COURSE;
    }


    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }

    public StoryPlayerColumn column;

    public String getInprogress() {
        return inprogress;
    }

    public void setInprogress(String inprogress) {
        this.inprogress = inprogress;
    }

    public int getPlaying() {
        return playing;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public int getArticleid() {
        return articleid;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public int getBanduid() {
        return banduid;
    }

    public void setBanduid(int banduid) {
        this.banduid = banduid;
    }

    public BanduBean getBandu() {
        return bandu;
    }

    public void setBandu(BanduBean bandu) {
        this.bandu = bandu;
    }

    public String getCoverablumurl() {
        return coverablumurl;
    }

    public void setCoverablumurl(String coverablumurl) {
        this.coverablumurl = coverablumurl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthordescribe() {
        return authordescribe;
    }

    public void setAuthordescribe(String authordescribe) {
        this.authordescribe = authordescribe;
    }

    public String getIconrectangleurl() {
        return iconrectangleurl;
    }

    public void setIconrectangleurl(String iconrectangleurl) {
        this.iconrectangleurl = iconrectangleurl;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public String getStorydescribe() {
        return storydescribe;
    }

    public void setStorydescribe(String storydescribe) {
        this.storydescribe = storydescribe;
    }

    private String storydescribe;


    /**
     * Falls back to a fixed text when summary is null or empty; the parcel still carries the raw
     * field.
     */
    public String getSummary() {
        if (TextUtils.isEmpty(summary)) {
            return "来自示例应用";
        }
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getAblumId() {
        return ablumId;
    }

    public void setAblumId(int ablumId) {
        this.ablumId = ablumId;
    }

    public String getAblumname() {
        return ablumname;
    }

    public void setAblumname(String ablumname) {
        this.ablumname = ablumname;
    }

    public int getStoryid() {
        return storyid;
    }

    public void setStoryid(int storyid) {
        this.storyid = storyid;
    }

    public String getStoryname() {
        return storyname;
    }

    public void setStoryname(String storyname) {
        this.storyname = storyname;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTimetext() {
        return timetext;
    }

    public void setTimetext(String timetext) {
        this.timetext = timetext;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Writes 1 back into the field when it is 0, so later reads stay 1; negative values pass
     * through unchanged.
     */
    public int getRepeatcount() {
        if (repeatcount == 0) {
            repeatcount = 1;
        }
        return repeatcount;
    }

    public void setRepeatcount(int repeatcount) {
        this.repeatcount = repeatcount;
    }

    public boolean isIsdownload() {
        return isdownload;
    }

    public void setIsdownload(boolean isdownload) {
        this.isdownload = isdownload;
    }


    public int getIspreparation() {
        return ispreparation;
    }

    public boolean isNotPreparation(){
        return ispreparation == 0;
    }

    public void setIspreparation(int ispreparation) {
        this.ispreparation = ispreparation;
    }

    public long getSaletime() {
        return saletime;
    }

    public void setSaletime(long saletime) {
        this.saletime = saletime;
    }

    public boolean isGroupFisrt() {
        return isGroupFisrt;
    }

    public void setGroupFisrt(boolean isGroupFisrt) {
        this.isGroupFisrt = isGroupFisrt;
    }

    public boolean isGroupLast() {
        return isGroupLast;
    }

    public void setGroupLast(boolean isGroupLast) {
        this.isGroupLast = isGroupLast;
    }

    public boolean isExistLocalFile() {
        return isExistLocalFile;
    }

    public void setExistLocalFile(boolean isExistLocalFile) {
        this.isExistLocalFile = isExistLocalFile;
    }

    /**
     * Both test exact values, so an alreadybuy of 2 or -1 makes isNotbuyed and isAlreadybuyed both
     * false.
     */
    public boolean isNotbuyed() {
        return alreadybuy == 0;
    }

    public boolean isAlreadybuyed() {
        return alreadybuy == 1;
    }

    public int getAlreadybuy() {
        return alreadybuy;
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public int getAuditiduration() {
        return auditiduration;
    }

    public void setAuditiduration(int auditiduration) {
        this.auditiduration = auditiduration;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public CommonProductsBean getProduct() {
        if((product != null) && (product.getProductid() > 0)){
            return product;
        }else{
            return null;
        }
    }

    public void setProduct(CommonProductsBean product) {
        this.product = product;
    }

    public int getReadcount() {
        return readcount;
    }

    public void setReadcount(int readcount) {
        this.readcount = readcount;
    }

    /**
     * Returns "" for null or empty, so callers need no null check; the same holds for getCoverurl
     * and getVoiceurlBBB.
     */
    public String getIconurl() {
        if (!TextUtils.isEmpty(iconurl)) {
            return iconurl;
        }
        return "";
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCoverurl() {
        if (!TextUtils.isEmpty(coverurl)) {
            return coverurl;
        }
        return "";
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    /**
     * The download row and the parcel use the raw voiceurl field, so they can carry null where
     * this getter returns "".
     */
    public String getVoiceurlBBB() {
        if (!TextUtils.isEmpty(voiceurl)) {
            return voiceurl;
        }
        return "";
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public int getAudiosize() {
        return audiosize;
    }

    public void setAudiosize(int audiosize) {
        this.audiosize = audiosize;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public int getSelectionId() {
        return selectionid;
    }

    public void setSelectionId(int selectionId) {
        this.selectionid = selectionId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * playtime, downloadState and playPercent are not parcelled and reset to their defaults on a
     * bean rebuilt from a Parcel.
     */
    private long playtime;

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    private int downloadState;


    public String getPlayPercent() {
        return playPercent;
    }

    public void setPlayPercent(String playPercent) {
        this.playPercent = playPercent;
    }

    private String playPercent;

    /**
     * 使用故事id和类型来当成hashcode
     */
    public int hashCode() {
        // Hashes the "id@type" key, so it shares the side effect of getIdTypeKey: a bean with
        // voicetype 0 or below gets voicetype 1 the first time it is hashed.
        return getIdTypeKey().hashCode();
    }

    /**
     * Compares storyid and voicetype as stored, without the normalization in getIdTypeKey. For a
     * bean whose voicetype is 0 or below, calling hashCode first can change the result: a -1 bean
     * does not equal a 1 bean until it is hashed.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StoryBean)) {
            return false;
        }
        StoryBean story = (StoryBean) obj;
        if (story.storyid == this.storyid && story.voicetype == this.voicetype) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates the JSON decoding to BeanParseUtil with this class as the target type.
     */
    public static StoryBean parse(String json) {
        return BeanParseUtil.parse(json, StoryBean.class);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getListenedtimestamp() {
        return listenedtimestamp;
    }

    public void setListenedtimestamp(long listenedtimestamp) {
        this.listenedtimestamp = listenedtimestamp;
    }

    private String getDownloadtimestamp() {
        return downloadtimestamp;
    }

    public long getDownloadtimestampLong() {
        return downloadtimestampLong;
    }

    /**
     * Keeps the string and a numeric copy in step; a null or non-numeric value makes parseLong
     * throw, and the catch stores 0 in the numeric copy.
     */
    public void setDownloadtimestamp(String downloadtimestamp) {
        this.downloadtimestamp = downloadtimestamp;
        try {
            downloadtimestampLong = Long.parseLong(downloadtimestamp);
        } catch (Exception e) {
            downloadtimestampLong = 0;
        }
    }

    /**
     * Stamps a fresh download timestamp on this bean and then copies its fields into a row for the
     * download table. Optional product data becomes -1 placeholders when no product is set.
     */
    public ContentValues toDownloadContentValues(int type) {
        // long plus int is summed before the string concatenation, so a time of 1700 with type 7
        // gives "1707", not "17007". Long.valueOf on the next line reads back the same number.
        downloadtimestamp = System.currentTimeMillis() + type + "";
        downloadtimestampLong = Long.valueOf(downloadtimestamp);
        ContentValues values = new ContentValues();
        // The row key is the String hash of the "id@type" key and matches hashCode(). As a side
        // effect, voicetype is set to 1 here if it was 0 or below.
        values.put(DOWNLOADHASHID, getIdTypeKey().hashCode());
        values.put(STORYID, storyid);
        values.put(STORYICON, iconurl);
        values.put(STORYCOVER, coverurl);
        values.put(NAME, storyname);
        values.put(URL, voiceurl);
        values.put(PATH, path);
        values.put(ABLUMID, ablumId);
        values.put(ABLUMNAME, ablumname);
        values.put(SUBHEAD, subhead);
        values.put(DOWNLOADTIMESTAMP, downloadtimestamp);
        values.put(VOICETYPE, voicetype);
        values.put(FEETYPE, feetype);
        values.put(BANDUID, banduid);
        values.put(ARTICLEID, articleid);
        values.put(DURATION, duration);
        values.put(ALREADYBUY, alreadybuy);
        // This column comes from the current MediaPlayerConfig setting, not from this bean's
        // isSecrecy field.
        values.put(ISSECRECY, MediaPlayerConfig.isRequestSecrecyUrl());
        values.put(AUDITIDURATION, auditiduration);
        // Checks the raw field, not getProduct, so a product whose id is 0 or below still has its
        // own values written.
        if (product != null) {
            values.put(PRODUCTID, product.getProductid());
            values.put(PRODUCTCONTENTTYPE, product.getContenttype());
            values.put(PRODUCTVIPLABELTYPE, product.getVipLabelType());
        } else {
            values.put(PRODUCTID, -1);
            values.put(PRODUCTCONTENTTYPE, -1);
            values.put(PRODUCTVIPLABELTYPE, -1);
        }
        values.put(PLAYCOUNT, playcount);
        // Always writes 1 here, whatever downloadprogress holds.
        values.put(DOWNLOADPROGRESS, 1);

        return values;
    }

    /**
     * Delegates to the superclass clone and casts the result back to StoryBean.
     */
    @Override
    public StoryBean clone() throws CloneNotSupportedException {
        return (StoryBean) super.clone();
    }

    public static final int YUGAO_NO = 1;
    public static final int YUGAO_HAVE = 1;
    public static final int ENABLE_SHARE_FRIENDS = 1;

    public void setIsSecrecy(int isSecrecy) {
        this.isSecrecy = isSecrecy;
    }

    public int getIsSecrecy() {
        return isSecrecy;
    }

    /**
     * Decides whether the member badge shows. Only codes 1, 2, 3, 4, 7 and 8 qualify, and for
     * those a free feetype or a positive preview duration hides the badge. Example: voicetype 1,
     * feetype "01", auditiduration 0 gives true; the same bean with auditiduration 30 gives false;
     * voicetype 6 always gives false.
     */
    private boolean isShowMemberFlag() {
        if ((voicetype == StoryBean.VOICETYPE_STORY)
                || (voicetype == StoryBean.VOICETYPE_BGVOICE)
                || (voicetype == StoryBean.VOICETYPE_SHIGE)
                || (voicetype == StoryBean.VOICETYPE_MMWEIKE)
                || (voicetype == StoryBean.VOICETYPE_VIDEO_COURSE)
                || (voicetype == StoryBean.VOICETYPE_CHILDRENSONG)) {
            // Uses the constant as the receiver of equals, so a null feetype does not throw and
            // counts as charged.
            if (StoryBean.FEETYPE_FREE.equals(feetype)) {
                return false;
            }
            // 有试听时长时不显示会员标识
            if (getAuditiduration() > 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a null view; otherwise visibility follows isShowMemberFlag. layoutNumber is
     * used as a drawable resource id.
     */
    public void setMemberFlagImageView(ImageView iv, int layoutNumber) {
        if (iv == null) {
            return;
        }
        if (isShowMemberFlag()) {
            iv.setVisibility(View.VISIBLE);
            // The drawable is swapped only when getProduct returns a product with a positive id;
            // otherwise the view keeps whatever image it already shows.
            if (getProduct() != null) {
                iv.setImageDrawable(iv.getContext().getResources().getDrawable(layoutNumber));
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Both tag getters return a fixed drawable whatever the bean's state.
     */
    public int getLeftTopTagImgResId() {
        return R.drawable.icon_vip_tag_left_round;
    }

    public int getRightTopTagImgResId() {
        return R.drawable.icon_vip_tag_round;
    }

    //是否是精选  本地数据
    public boolean isCheck;

    /**
     * The write order here must match the read order in the Parcel constructor field for field.
     * Inserting, removing or retyping one value on only one side shifts every later read. Fields
     * not listed, such as tagnames, column, giftResidueTime, searchPosition, packPer, layoutNumber
     * and isLocal, do not survive the trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.robotIndex);
        dest.writeInt(this.storyid);
        dest.writeString(this.storyname);
        dest.writeInt(this.playcount);
        dest.writeString(this.iconurl);
        dest.writeString(this.coverurl);
        dest.writeString(this.buyurl);
        dest.writeString(this.voiceurl);
        dest.writeInt(this.audiosize);
        dest.writeString(this.timetext);
        dest.writeString(this.createtime);
        dest.writeLong(this.duration);
        dest.writeString(this.summary);
        dest.writeInt(this.ablumId);
        dest.writeString(this.ablumname);
        dest.writeInt(this.repeatcount);
        dest.writeInt(this.downloadprogress);
        dest.writeString(this.groupType);
        dest.writeInt(this.iscolumn);
        dest.writeInt(this.selectionid);
        dest.writeInt(this.progress);
        dest.writeStringList(this.labelNames);
        dest.writeString(this.subhead);
        dest.writeString(this.storydescribe);
        dest.writeString(this.author);
        dest.writeString(this.authordescribe);
        dest.writeString(this.coverablumurl);
        dest.writeString(this.iconrectangleurl);
        dest.writeInt(this.ispreparation);
        dest.writeLong(this.saletime);
        // Booleans travel as one byte, 1 or 0, and the constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.isGroupFisrt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroupLast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isdownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.alreadybuy);
        dest.writeInt(this.auditiduration);
        dest.writeString(this.feetype);
        // Nullable nested objects go through writeParcelable or writeSerializable, which also
        // carry a null, so the matching reads can return null.
        dest.writeParcelable(this.product, flags);
        dest.writeInt(this.articleid);
        dest.writeInt(this.readcount);
        dest.writeInt(this.banduid);
        dest.writeByte(this.isExistLocalFile ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentcount);
        dest.writeSerializable(this.bandu);
        dest.writeSerializable(this.banchang);
        dest.writeSerializable(this.game);
        dest.writeSerializable(this.adver);
        dest.writeParcelable(this.album, flags);
        dest.writeSerializable(this.article);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasselection);
        dest.writeInt(this.voicetype);
        dest.writeByte(this.bSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLockSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playing);
        dest.writeString(this.inprogress);
        dest.writeString(this.path);
        dest.writeLong(this.listenedtimestamp);
        dest.writeString(this.downloadtimestamp);
        // Both the string and the numeric form of the download timestamp are written, so the
        // reader restores them as a pair without parsing again.
        dest.writeLong(this.downloadtimestampLong);
        dest.writeInt(this.isSecrecy);
    }

    /**
     * Rebuilds a bean in exactly the order writeToParcel used. Field initializers run first, so
     * fields not in the parcel keep their defaults, such as -1 for uploadProductId and an empty
     * tagnames list.
     */
    protected StoryBean(Parcel in) {
        this.robotIndex = in.readInt();
        this.storyid = in.readInt();
        this.storyname = in.readString();
        this.playcount = in.readInt();
        this.iconurl = in.readString();
        this.coverurl = in.readString();
        this.buyurl = in.readString();
        this.voiceurl = in.readString();
        this.audiosize = in.readInt();
        this.timetext = in.readString();
        this.createtime = in.readString();
        this.duration = in.readLong();
        this.summary = in.readString();
        this.ablumId = in.readInt();
        this.ablumname = in.readString();
        this.repeatcount = in.readInt();
        this.downloadprogress = in.readInt();
        this.groupType = in.readString();
        this.iscolumn = in.readInt();
        this.selectionid = in.readInt();
        this.progress = in.readInt();
        this.labelNames = in.createStringArrayList();
        this.subhead = in.readString();
        this.storydescribe = in.readString();
        this.author = in.readString();
        this.authordescribe = in.readString();
        this.coverablumurl = in.readString();
        this.iconrectangleurl = in.readString();
        this.ispreparation = in.readInt();
        this.saletime = in.readLong();
        this.isGroupFisrt = in.readByte() != 0;
        this.isGroupLast = in.readByte() != 0;
        this.isdownload = in.readByte() != 0;
        this.alreadybuy = in.readInt();
        this.auditiduration = in.readInt();
        this.feetype = in.readString();
        // Each Parcelable read passes its own class loader so the nested bean type can be found
        // when the parcel is unpacked.
        this.product = in.readParcelable(CommonProductsBean.class.getClassLoader());
        this.articleid = in.readInt();
        this.readcount = in.readInt();
        this.banduid = in.readInt();
        this.isExistLocalFile = in.readByte() != 0;
        this.commentcount = in.readInt();
        this.bandu = (BanduBean) in.readSerializable();
        this.banchang = (BanduBean) in.readSerializable();
        this.game = (StoryPlayerGame) in.readSerializable();
        this.adver = (AdBanner) in.readSerializable();
        this.album = in.readParcelable(AblumBean.class.getClassLoader());
        this.article = (PlayingArticle) in.readSerializable();
        this.isCheck = in.readByte() != 0;
        this.hasselection = in.readInt();
        this.voicetype = in.readInt();
        this.bSelect = in.readByte() != 0;
        this.isLockSelect = in.readByte() != 0;
        this.playing = in.readInt();
        this.inprogress = in.readString();
        this.path = in.readString();
        this.listenedtimestamp = in.readLong();
        this.downloadtimestamp = in.readString();
        this.downloadtimestampLong = in.readLong();
        this.isSecrecy = in.readInt();
    }
    /**
     * None of these three is parcelled or written to the download row, so they reset to 0 or false
     * on a rebuilt bean.
     */
    public int packPer;
    public int layoutNumber;
    public boolean isLocal;

        /**
         * The static Parcelable factory the platform looks up; createFromParcel hands the parcel
         * to the protected constructor, and newArray only allocates an empty array.
         */
        public static final Creator<StoryBean> CREATOR = new Creator<StoryBean>() {
        @Override
        public StoryBean createFromParcel(Parcel source) {
            return new StoryBean(source);
        }

        @Override
        public StoryBean[] newArray(int size) {
            return new StoryBean[size];
        }
    };
}
