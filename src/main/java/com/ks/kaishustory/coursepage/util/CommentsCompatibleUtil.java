/*
 * Turns comment API data into flat lists of CommentsCompatible rows, each tagged with an integer
 * item type. Type 102 carries the story, 104 and 106 or 108 carry titles, 100 carries one comment
 * and 107 is an empty-list row. changeToViewModule builds the first page in the order story,
 * current comment, count title and comments; changeToAddViewModule converts a later page into
 * comment rows only; addViewModuleTitle builds a single title row. Every comment row goes through
 * transformViewModule, which copies the fields and returns null for a null comment.
 */
package com.ks.kaishustory.coursepage.util;

import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentPageInfo;
import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsCompatibleUtil {

    /**
     * 评论数据转换
     *
     * @param data
     * @return
     */
    public static List<CommentsCompatible> changeToViewModule(CommentData data, boolean isHavcoust) {
        StoryBean storyInfo = data.storyinfo;
        CommentPageInfo pageInfo = data.pageinfo;

        Comment currMsgComment = data.msgStoryCommentInfo;

        List<CommentsCompatible> list = new ArrayList<>();
        // The story row appears only when isHavcoust is true and story info exists.
        if (storyInfo != null && isHavcoust) {
            CommentsCompatible info = new CommentsCompatible();
            info.setItemType(102);
            info.setData(storyInfo);
            list.add(info);
        }
        // A current comment with a positive id yields two rows, its title (104) and the comment
        // itself (100), ahead of the page list.
        if (currMsgComment != null && currMsgComment.storycommentid > 0) {
            CommentsCompatible info = new CommentsCompatible();
            info.setTitle(KaishuApplication.getContext().getString(R.string.str_current_comment));
            info.setItemType(104);
            list.add(info);

            CommentsCompatible newCurrMsgComment = transformViewModule(currMsgComment);
            newCurrMsgComment.setItemType(100);
            list.add(newCurrMsgComment);
        }
        if (pageInfo != null) {
            CommentsCompatible comment = new CommentsCompatible();
            // The count fills the string's argument only when positive: a total of 25 gives "25",
            // while 0 or less gives an empty string.
            comment.setTitle(KaishuApplication.getContext().getString(R.string.str_comment, pageInfo.total_count > 0 ? String.valueOf(pageInfo.total_count) : ""));
            // isHavcoust picks 106 or 108 for the same title row.
            comment.setItemType(isHavcoust ? 106
                    : 108);
            list.add(comment);

            // Example: three comments, no story and no current comment give [106 or 108, 100, 100,
            // 100]; a null or empty list gives [106 or 108, 107].
            if (pageInfo.list != null && pageInfo.list.size() > 0) {
                //评论列表
                for (Comment item : pageInfo.list) {
                    CommentsCompatible info = transformViewModule(item);
                    // Null entries in the list are skipped rather than added as rows.
                    if (info == null) continue;
                    info.setItemType(100);
                    list.add(info);
                }
            } else {
                // 评论列表为空
                CommentsCompatible emptyComment = new CommentsCompatible();
                emptyComment.setItemType(107);
                list.add(emptyComment);
            }
        }
        return list;
    }

    /**
     * 评论分页后的数据转化
     *
     * @param commentDatas
     * @return
     */
    public static List<CommentsCompatible> changeToAddViewModule(List<Comment> commentDatas) {
        List<CommentsCompatible> list = new ArrayList<>();

        // A null list gives an empty result with no title or placeholder rows.
        if (commentDatas != null) {
            for (Comment item : commentDatas) {
                CommentsCompatible info = transformViewModule(item);
                if (info == null) continue;
                info.setItemType(100);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 评论 标题数据转化
     *
     * @param itemType
     * @param title
     * @param comment
     * @return
     */
    public static CommentsCompatible addViewModuleTitle(int itemType, String title, Object comment) {
        CommentsCompatible info = new CommentsCompatible();
        info.setTitle(title);
        info.setItemType(itemType);
        return info;
    }

    /**
     * 评论数据转换
     *
     * @param data
     * @return
     */
    public static CommentsCompatible transformViewModule(Comment data) {
        // A null comment returns null, so callers must check before setting an item type.
        CommentsCompatible info = new CommentsCompatible();
        if (data != null) {
            info.setCommentId(data.storycommentid);
            info.setUserId(data.userid);
            info.setKsay(data.ksay);
            info.setHeadImgUrl(data.headimgurl);
            // A null or non-numeric count falls back to 0.
            info.setPraiseCount(parseCount(data.praisecount));
            info.setPraiseCounttxt(parseCount(data.praisecounttxt));
            info.setType(data.type);
            info.setComment(data.comment);
            info.setDuration(data.duration);
            info.setPraiseStatus(data.praisestatus);
            info.setDelStatus(data.delstatus);
            info.setAuditStatus(data.auditstatus);
            info.userVipType = data.userVipType;
            // An empty or null createtime leaves the create time at its default.
            if (!TextUtils.isEmpty(data.createtime)) {
                info.setCreateTime(NumberUtils.toLong(data.createtime));
            }
            info.setReplylist(data.replylist);
            info.setUserName(data.username);
            info.setStoryname(data.storyname);
            info.setIstop(data.istop);
            info.setIsboutique(data.isboutique);
            info.setCommentUrl(data.commentUrl);
            info.setImgType(data.imgType);
            info.setImgWidth(data.imgWidth);
            info.setImgHeight(data.imgHeight);
            info.setVideoCover(data.videoCover);
        } else {
            return null;
        }
        return info;
    }

    /**
     * Integer.parseInt accepts an optional sign, so "-3" gives -3. "abc", "1.5" or a value beyond
     * int range such as "3000000000" throws and maps to 0.
     */
    private static int parseCount(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
