/*
 * Implements story comment listing, replies, text and voice comments, reply deletion and product
 * comment lists over a HomeCommentNetRepository created per instance. Each write builds a fastjson
 * object, serializes it as a UTF-8 JSON body and hands it to the repository. The text and voice
 * posts take their author from LoginController.getMasterUser(), while replies take the author from
 * the CommentMsgItem. Every call except deleteCommentReply composes
 * CustomResponseTransformer.handleResult().
 */
package com.ks.kaishustory.homepage.service.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.data.protocol.GoodsCommentData;
import com.ks.kaishustory.homepage.data.repository.HomeCommentNetRepository;
import com.ks.kaishustory.homepage.service.HomeCommentService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeCommentServiceImpl implements HomeCommentService {

    private final HomeCommentNetRepository mHomeCommentNetRepository;

    public HomeCommentServiceImpl() {
        this.mHomeCommentNetRepository = new HomeCommentNetRepository();
    }

    @Override
    public Observable<CommentData> storyCommentList(String userid,int storyid, String storytype, int index, int issetsource, String sort) {
        // All six arguments are forwarded unchanged; the user id comes from the caller rather than
        // from LoginController.
        return mHomeCommentNetRepository.storyCommentList(userid,storyid,storytype,index,issetsource,sort)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentAddnfo> replayComment(CommentMsgItem commentMsgItem) {
        JSONObject jsonObject = new JSONObject();
        // An originuserid above zero marks a reply to another reply, and the body then also names
        // the original user and nickname and sends the item's replyid as originreplyid. With
        // originuserid 0 or negative, only storycommentid, userid, replynickname, comment and type
        // are sent.
        if (commentMsgItem.originuserid > 0) {//二级回复
            jsonObject.put("storycommentid", commentMsgItem.storycommentid);
            // The sender is the item's replyuserid, not the logged-in user that the other methods
            // in this class read.
            jsonObject.put("userid", commentMsgItem.replyuserid);
            jsonObject.put("replynickname", commentMsgItem.replynickname);
            jsonObject.put("comment", commentMsgItem.comment);
            jsonObject.put("originuserid", commentMsgItem.originuserid);
            jsonObject.put("originnickname", commentMsgItem.originnickname);
            jsonObject.put("originreplyid", commentMsgItem.replyid);
            jsonObject.put("type", 1);
        } else {//一级回复
            jsonObject.put("storycommentid", commentMsgItem.storycommentid);
            jsonObject.put("userid", commentMsgItem.replyuserid);
            jsonObject.put("replynickname", commentMsgItem.replynickname);
            jsonObject.put("comment", commentMsgItem.comment);
            jsonObject.put("type", 1);
        }

        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
        return mHomeCommentNetRepository.replayComment(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentAddBean> deCommentText(int storyid, String storyname, String type, String comment) {
        // getMasterUser() is dereferenced without a null check, so a master user must be present
        // before this is called.
        MasterUser masterUser = LoginController.getMasterUser();
        String headimgurl = masterUser.getHeadimgurl();
        // TextUtils.isEmpty is true for both null and empty strings. Substituting an empty string
        // keeps headimgurl a string value, whereas fastjson's default output would omit a null
        // one.
        if (TextUtils.isEmpty(headimgurl)) headimgurl = "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storyid", storyid);
        jsonObject.put("userid", masterUser.getUserid());
        jsonObject.put("nickname", masterUser.getNickname());
        jsonObject.put("grouptype", type);
        jsonObject.put("storyname", storyname);
        jsonObject.put("headimgurl", headimgurl);
        jsonObject.put("type", 1);
        jsonObject.put("comment", comment);

        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
        // The text variant sets type 1 and no duration; this method is named deCommentText, while
        // the repository call is doCommentText.
        return mHomeCommentNetRepository.doCommentText(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<CommentAddBean> doCommentVoice(int storyid, String storyname, String comment, int duration, String type) {
        MasterUser masterUser = LoginController.getMasterUser();
        String headimgurl = masterUser.getHeadimgurl();
        if (TextUtils.isEmpty(headimgurl)) headimgurl = "";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storyid", storyid);
        jsonObject.put("userid", masterUser.getUserid());
        jsonObject.put("nickname", masterUser.getNickname());
        jsonObject.put("grouptype", type);
        jsonObject.put("storyname", storyname);
        jsonObject.put("headimgurl", headimgurl);
        jsonObject.put("type", 2);//评论内容：1. 文字评论 2. 语音评论
        jsonObject.put("comment", comment);
        // Only the voice variant sends duration; it reuses the same comment key as text comments
        // and differs by type 2.
        jsonObject.put("duration", duration);

        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
        return mHomeCommentNetRepository.doCommentVoice(requestBody)
                .compose(CustomResponseTransformer.handleResult());
    }

    @Override
    public Observable<PublicUseBean> deleteCommentReply(long replyid, long storycommentid) {
        // Unlike the other writes, the user id comes from getMasterUserId() and the stream is
        // returned without handleResult.
        String userid = LoginController.getMasterUserId();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userid);
        jsonObject.put("replyid", replyid);//二级回复id
        jsonObject.put("storycommentid", storycommentid);//评论id
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
        return mHomeCommentNetRepository.deleteCommentReply(requestBody);
    }

    @Override
    public Observable<GoodsCommentData> getStroyProduceCommentList(String storyname, int page, int size) {
        // Takes a story name rather than an id, plus page and size, and forwards them as they are.
        return mHomeCommentNetRepository.getStroyProduceCommentList(storyname,page,size)
                .compose(CustomResponseTransformer.handleResult());
    }
}
