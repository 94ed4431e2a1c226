/*
 * Holds one row of a multi-type comment list: comment content, author and media details, plus UI
 * state flags such as the playing, send-failed, expanded and selected markers. The list adapter
 * reads the row kind through getItemType, which turns an unset itemType into DEFAULT, while the
 * TYPE_* constants select the other layouts. Callers set each field through its setter, and
 * nothing here checks or derives one field from another. The generic data slot carries any extra
 * payload a row kind needs.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommentsCompatible<T> implements MultiItemEntity {
    /**
     * 适配显示多类型
     */
    public static final int TYPE_TITLE = 101;
    public static final int TYPE_HEADER = 102;
    public static final int TYPE_CURRENT_ITEM = 103;
    public static final int TYPE_CURRENT_TITLE = 104;
    public static final int TYPE_COMMENT_ITEM = 105;
    public static final int TYPE_COMMENT_TITLE = 106;
    public static final int TYPE_ITEM_EMPTY_VIEW = 107;
    public static final int TYPE_COMMENT_FOLD_TITLE = 108;
    public static final int TYPE_COMMENT_FOLD_BOTTOM = 109;

    /**
     * getItemType returns this value when itemType was never set, so DEFAULT and the TYPE_* codes
     * 101 to 109 must all stay distinct or two row kinds would share one layout.
     */
    public static final int DEFAULT = 100;

    /**
     * Opaque payload of type T; no method here reads it apart from its getter.
     */
    private T data;

    private long commentId;
    private String title, comment, userId, userName, headImgUrl, storyname, commentUrl;
    /**
     * userVipType : int 2 级别: 1=splus会员用户2=普通vip用户如月卡，季卡，年卡3=合作商用户（腾讯视频用户）4=兑换码用户（赠送）5=iossplus会员用户6=(徐州赠送普通会员180天)'
     */
    public int userVipType;
    private int imgType, imgWidth, imgHeight;
    private String videoCover;
    /**
     * Stays null until setReplylist is called, and the getter hands back the stored reference
     * itself, so changes a caller makes to the list show up in this row.
     */
    private List<CommentMsgItem> replylist;

    /**
     * 1	文字
     * 2	声音
     * 3	图片，url有多图时以|分割，否则就是单图（单图不需增加显示模式，由于老版本存在：若遇多图时则以数据第一张图所为多图的显示模式。）
     * 4	视频
     */
    private int type;

    private int  praiseCount;//点赞
    /**
     * Kept apart from praiseCount; neither counter is computed from the other, so each must be set
     * on its own.
     */
    private int  praiseCounttxt;//点评的点赞数
    private int  auditStatus;
    private int  delStatus;
    private int  istop;
    private int  isboutique;
    /**
     * Zero, the Java default, stands for not set and is mapped to DEFAULT by getItemType.
     */
    private int  itemType;
    private int  praiseStatus;
    private int  duration;
    private int  msgCount;
    private int  ksay;
    private long createTime;
    private boolean isCurrentMsg;//是不是当前选中的点评
    private boolean bvoiceing;

    private boolean isSendFaild;//是不是发送失败

    private boolean isShowAll;// 推荐位  如果文字超过3行时是否展示完整  作用于CommentsNewAdapter

    /**
     * Boxed so that null can mean not yet known; the field starts as null, and unboxing it in a
     * boolean context would throw a NullPointerException.
     */
    private Boolean hasEllipsis;

    public String gifthatsurl;

    /**
     * Only vip types 1, 2, 3 and 6 count as members; an unset 0, or types 4 and 5, return false,
     * so a type-5 user is not treated as a member here.
     */
    public boolean isMember() {
        return userVipType == 1 || userVipType == 2 || userVipType == 3 || userVipType == 6;
    }

    @Override
    public int getItemType() {
        // A freshly built row reports 100 and a row set to 105 reports 105; because 0 is the
        // sentinel, setItemType(0) also yields DEFAULT rather than 0.
        if (itemType == 0) {
            return 100;
        }
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getKsay() {
        return ksay;
    }

    public void setKsay(int ksay) {
        this.ksay = ksay;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCounttxt() {
        return praiseCounttxt;
    }

    public void setPraiseCounttxt(int praiseCounttxt) {
        this.praiseCounttxt = praiseCounttxt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStoryname() {
        return storyname;
    }

    public void setStoryname(String storyname) {
        this.storyname = storyname;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIsboutique() {
        return isboutique;
    }

    public void setIsboutique(int isboutique) {
        this.isboutique = isboutique;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public List<CommentMsgItem> getReplylist() {
        return replylist;
    }

    /**
     * Stores the caller's list reference as given, with no copy and no null check.
     */
    public void setReplylist(List<CommentMsgItem> replylist) {
        this.replylist = replylist;
    }

    public boolean isBvoiceing() {
        return bvoiceing;
    }

    public void setBvoiceing(boolean bvoiceing) {
        this.bvoiceing = bvoiceing;
    }

    public boolean isSendFaild() {
        return isSendFaild;
    }

    /**
     * Flag set by callers after a failed send; no other method here reads or changes it.
     */
    public void setSendFaild(boolean sendFaild) {
        isSendFaild = sendFaild;
    }

    public Boolean getHasEllipsis() {
        return hasEllipsis;
    }

    /**
     * Passing null puts the value back to unknown, which callers reading the Boolean must still
     * handle.
     */
    public void setHasEllipsis(Boolean hasEllipsis) {
        this.hasEllipsis = hasEllipsis;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    /**
     * Only stores the flag; any truncation to three lines has to be applied by whoever renders the
     * row.
     */
    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public boolean isCurrentMsg() {
        return isCurrentMsg;
    }

    /**
     * Marks this row as the selected comment; nothing here clears this flag on other rows, so
     * callers have to keep it on at most one row.
     */
    public void setCurrentMsg(boolean currentMsg) {
        isCurrentMsg = currentMsg;
    }

    public T getData() {
        return data;
    }

    /**
     * Replaces the payload without any type check beyond the generic T.
     */
    public void setData(T data) {
        this.data = data;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Title text for the title-style row kinds; nothing here ties it to itemType.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
