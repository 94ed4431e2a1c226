/*
 * A single comment row used both as server data and as a multi-type list item. getItemType maps an
 * unset type of 0 to DEFAULT, while TITLE, ITEM_EMPTY_VIEW, ITEM_FOOTER, ITEM_HEADER and
 * ITEM_COMMENT_TAG mark non-comment rows built through the int constructors. Several fields hold
 * local UI state, such as voice playback, send failure and full expansion.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable, MultiItemEntity {

    public int storycommentid;//评论的id
    public String userid;//
    public String headimgurl;//用户头像
    public String username;//用户名
    public int delstatus;//删除状态：1是删除，0是正常
    public int auditstatus;//审核状态：0已审核，1审核中
    public String comment;//评论
    public int isboutique;//是否为精华标识
    public int istop;//是否置顶
    public String createtime;//评论提交时间
    public String gifthatsurl;//头衔地址
    public int praisestatus;//点赞状态：0未赞，1已赞
    public String praisecount;//点赞数量
    public String praisecounttxt;
    /**
     * Boxed, so it can be null before it is set; unboxing it then would throw.
     */
    public Boolean hasEllipsis;//评论文字是否超过两行
    public int imgType;// 1 本地图片，0 网络图片
    public int imgWidth;// 图片宽
    public int imgHeight;// 图片高
    public int duration;// 音频时长
    public int type;// 评论类型
    public int advertId;
    public int ksay;

    public String storyname;
    public List<CommentMsgItem> replylist;
    public boolean bvoiceing = false;//是否处于正在播放语音状态

    public int userVipType;//vip图标信息，1、2、3、6 为会员

    //是否自己发的评论
    public boolean isCurrentMsg;
    //是否发送失败
    public boolean isSendFaild;

    public String commentUrl = "";

    //视频封面图
    public String videoCover = "";

    private int itemType;
    public int totalCommentCount;
    public int commentTotalSize;

    //标识是否全部展开
    public boolean isShowAll;


    public Comment() {
    }



    public static final int TYPE_COMMON = 1;
    public static final int TYPE_AUDIO = 2;

    public Comment(int itemType) {
        this.itemType = itemType;
    }

    public Comment(int itemType, int totalCommentCount) {
        this.itemType = itemType;
        this.totalCommentCount = totalCommentCount;
    }

    public static final int TITLE = 101;
    public static final int ITEM_EMPTY_VIEW = 102;
    public static final int ITEM_FOOTER = 103;
    public static final int ITEM_HEADER = 104;
    public static final int ITEM_COMMENT_TAG = 2000;
    public static final int DEFAULT = 1000;

    /**
     * Only vip types 1, 2, 3 and 6 count as members; 0, 4, 5 and any other value do not.
     */
    public boolean isMember() {
        if (userVipType == 1 || userVipType == 2 || userVipType == 3 || userVipType == 6) {
            return true;
        }
        return false;
    }

    public boolean hasComment()
    {
        // False for a null or empty reply list.
        return replylist!=null && replylist.size()>0;
    }

    @Override
    public int getItemType() {
        // A bean built without an item type, by the no-argument constructor or by parsing, reports
        // DEFAULT (1000) instead of 0.
        return itemType == 0 ? DEFAULT : itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
