/*
 * Response bean for a newly added reply: a top-level replyid plus a nested Reply holding the ids
 * of the reply, its author, the original user and reply, both nicknames and user types, creation
 * time, deletion status and the comment id it belongs to.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommentAddnfo extends PublicUseBean<CommentAddnfo> {

    public long replyid;
    public Reply reply;

    public static CommentAddnfo parse(String jsonstr){
        return BeanParseUtil.parse(jsonstr,CommentAddnfo.class);
    }

    public static class Reply implements Serializable {

        public long replyId;
        public long replyUserId;
        public String comment;
        public int replyUserType;
        public int originUserType;
        public String originNickname;
        public String replyNickname;
        public long createTime;
        public long originUserId;
        public long originReplyId;
        public int delStatus;
        public long commentId;
    }
}
