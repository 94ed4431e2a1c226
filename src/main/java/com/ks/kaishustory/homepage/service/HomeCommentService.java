/*
 * Comment requests: posting text or voice comments, replying, listing story and product comments,
 * and deleting a reply. Each returns an RxJava Observable of the response bean.
 */
package com.ks.kaishustory.homepage.service;

import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;

import io.reactivex.Observable;

/**
 * 评论
 */
public interface HomeCommentService {

    /**
     * target_type is an int while target_id and comment_type are Strings; doCommentVoice takes the
     * same three plus a URL and a duration.
     */
    Observable<CommentAddBean> deCommentText(int target_type, String target_id, String comment, String comment_type);

    Observable<CommentAddBean> doCommentVoice(int target_type, String target_id, String comment_url, int duration, String comment_type);

    Observable<CommentAddnfo> replayComment(CommentMsgItem item);

    /**
     * Six positional parameters, with pageSize placed after source rather than next to pageIndex.
     */
    Observable<CommentData> storyCommentList(String type, int pageIndex, String sub_type, int source, int pageSize, String storyId);

    Observable<GoodsCommentData> getStroyProduceCommentList(String productId,int pageIndex,int pageSize);

    /**
     * Both ids are longs, unlike the String target_id used when posting.
     */
    Observable<PublicUseBean> deleteCommentReply(long comment_id, long reply_id);

}
