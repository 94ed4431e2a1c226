/*
 * Represents one row of a camp comment list: the same class carries the comment's data (text,
 * voice, image or video content, author, stars, audit, praise and reply state) and list-row
 * metadata. getItemType hands itemType to the multi-type adapter so it can pick a layout among the
 * TYPE_ codes 101 to 105. Instances come from parse or from the copy constructor, which copies the
 * data fields but not the row type or the view-state flags.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

public class CampCommentItemData extends PublicUseBean<CampCommentItemData> implements MultiItemEntity,Serializable{
    //列表itemType类型
    public static final int TYPE_CURRENT_TITLE = 101;
    public static final int TYPE_CURRENT_ITEM = 102;
    public static final int TYPE_COMMON_TITLE = 103;
    public static final int TYPE_COMMON_ITEM = 104;
    public static final int TYPE_EMPTY_VIEW = 105;

    public int campId;
    public long contentId;
    public int commentId;//评论id
    public String contentName;
    public int  commentType;//评论类型 1，文字；2，语音
    public int contentType;
    public String comment;//评论内容
    public String commentUrl;//语音地址
    public String videoCover;
    public String headImgUrl;
    public String gifthatsurl;
    public String nickname;//用户昵称
    public int duration;//语音时长
    public long stageId;//期课id
    public String userId;//用户id
    public int auditStatus;//审核状态
    public long createTime;
    public String campTitle;//对应期课名称
    public int star;//评论者获得的星星数
    public int stageSn;//期号
    public int hasReply;//是否已回复
    public String starDesc;//评论者增加星星的描述
    public String starDailyProgress;//评论者当前每日评论进度
    public String productId;

    public int isTop;//是否被管理员设置为置顶评论,1:置顶;0:默认
    /**
     * Codes 5 to 7 each pair text with a second medium, so text appears in commentType 1, 5, 6 and
     * 7.
     */
    public static final int COMMENT_DEFAULT = 0;//未做审核评论类型
    public static final int COMMENT_TEXT = 1;//文字评论
    public static final int COMMENT_VOICE = 2;//语音评论
    public static final int COMMENT_IMAGE = 3;//图片评论
    public static final int COMMENT_VIDEO = 4;//视频评论
    public static final int COMMENT_TEXT_AND_VOICE = 5;//文字和语音评论
    public static final int COMMENT_TEXT_AND_IMAGE = 6;//图文评论
    public static final int COMMENT_TEXT_AND_VIDEO = 7;//文字和视频评论



    public static final int AUDITSTATUS_WAIT = 1;//待审核
    public static final int AUDITSTATUS_OK  = 2;//审核通过
    public static final int AUDITSTATUS_FAIL  = 3;//审核未通过

    public static int IS_BOUTIQUE = 1;//是否被设置为精选评论（是）
    public static final int ALREADY_COMMENTED = 2;//评论精选 已点评

    /**
     * Boxed so that null can be told apart from false; it starts as null, and the copy constructor
     * does not carry it over.
     */
    public Boolean hasEllipsis = null;//用来实现 一箭头屁股决定全部文字展开和收起

    //自定义的进度条状态 start
    public boolean bvoiceing = false;//是否正在播放录音

    public boolean isShowAll;//是否折叠  默认折叠状态
    public String taskContent;    //任务内容
    public int imgType;//晒示范作业 0：全部；1：有图；2：有段评
    public String nodataText;
    public int totalCount;
    /**
     * Returned by getItemType; a value outside 101 to 105 matches none of the TYPE_ constants.
     */
    public int itemType;
    public int isBoutique;//是否被设置为精选评论,1:是, 2:已点评
    public int praiseCount;//点赞数
    public int delStatus;//是否被删除,1:已删除;2:未删除
    public int praiseStatus;//是否点赞,1:已点赞;2:未点赞
    /**
     * Nested instance of this same class; the copy constructor shares this reference rather than
     * copying the object.
     */
    public CampCommentItemData campComment;//具体的评论内容体
    public List<CampCommentMsgItem> replyList;//回复列表,内容为评论信息;
    public boolean notifyItemChanged;//RecyclerView刷新方式
    public boolean isLastOne;//个人中心显示需求，一些细节样式

    /**
     * Only userVipType 1, 2, 3 or 6 counts as a member, so 0, 4, 5 or any other value gives false;
     * for example, 4 returns false.
     */
    public boolean isMember(){
        return this.userVipType == 1 || this.userVipType == 2 || this.userVipType == 3 || this.userVipType == 6;
    }

    public boolean isShowBottomLine;//共同使用item是否显示底部线条

    public int userVipType;//晒示范作业会员标识

    public String itemTitle;//晒示范作业模块可能会需要

    public int age;//年龄

    public CampCommentItemData() {
    }

    /**
     * Copies field by field from item, which must be non-null. campComment and replyList end up as
     * shared references, so an edit to the reply list shows in both objects. itemType, productId,
     * hasEllipsis, bvoiceing, isShowAll, notifyItemChanged, isLastOne and isShowBottomLine are not
     * copied and keep their defaults, so the caller has to set itemType afterwards for getItemType
     * to return a TYPE_ code.
     */
    public CampCommentItemData(CampCommentItemData item) {
        this.itemTitle = item.itemTitle;
        this.campId = item.campId;
        this.contentId = item.contentId;
        this.stageId = item.stageId;
        this.commentId = item.commentId;
        this.contentName = item.contentName;
        this.commentType = item.commentType;
        this.contentType = item.contentType;
        this.comment = item.comment;
        this.commentUrl = item.commentUrl;
        this.previewImgUrl = item.previewImgUrl;
        this.videoCover = item.videoCover;
        this.headImgUrl = item.headImgUrl;
        this.gifthatsurl = item.gifthatsurl;
        this.createTime = item.createTime;
        this.nickname = item.nickname;
        this.duration = item.duration;
        this.stageSn = item.stageSn;
        this.userId = item.userId;
        this.taskContent = item.taskContent;
        this.imgWidth = item.imgWidth;
        this.imgHeight = item.imgHeight;
        this.campTitle = item.campTitle;
        this.userVipType = item.userVipType;
        this.star = item.star;
        this.starDesc = item.starDesc;
        this.starDailyProgress = item.starDailyProgress;
        this.hasReply = item.hasReply;
        this.campComment = item.campComment;
        this.replyList = item.replyList;
        this.isTop = item.isTop;
        this.isBoutique = item.isBoutique;
        this.praiseCount = item.praiseCount;
        this.praiseStatus = item.praiseStatus;
        this.delStatus = item.delStatus;
        this.auditStatus = item.auditStatus;
        this.signTime = item.signTime;
        this.imgType = item.imgType;
        this.totalCount = item.totalCount;
        this.nodataText = item.nodataText;
        this.age = item.age;
    }

    /**
     * These fields sit below the constructor that copies them; that placement does not matter
     * because they have no initializers.
     */
    public int signTime;//连续打卡天数
    public int imgWidth;//图片宽
    public int imgHeight;//图片高
    public String previewImgUrl;//图片地址


    /**
     * Builds an instance from the string by delegating to BeanParseUtil with this class.
     */
    public static CampCommentItemData parse(String json) {
        return BeanParseUtil.parse(json, CampCommentItemData.class);
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
