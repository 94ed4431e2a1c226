/*
 * Thin layer over MessageApiService. Each method gets the Retrofit proxy from KsApiManager and
 * returns that call's Observable unchanged, so nothing is sent until a subscriber arrives.
 */
package com.ks.kaishustory.messagepage.data.repository;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.messagepage.data.api.MessageApiService;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

public class MessageNetRepository {

    /**
     * Fetched from the KsApiManager singleton on every call rather than held in a field.
     */
    private MessageApiService getApiService(){
        return KsApiManager.getInstance().getProxy(MessageApiService.class);
    }

    /**
     * The parameter order differs from the API: req_timestamp comes after msgType here but before
     * it in getMessageList1. For example, pageno 2 calls getMessageList1 with req_timestamp, while
     * pageno 1, 0 or a negative value calls getMessageList2, which drops req_timestamp.
     */
    public Observable<PublicUseBean<MessageBeanData>> getMessageList(String userid,String msgType, String req_timestamp,int pageno,int pageSize) {
        if(pageno>1){
            return getApiService().getMessageList1(userid, req_timestamp,msgType, pageno,pageSize);
        }else{
            return getApiService().getMessageList2(userid, msgType, pageno,pageSize);
        }
    }

    public Observable<PublicUseBean<MessageInfoBean>> getMessageData(String userId) {

        return getApiService().getMessageData(userId);
    }


    /**
     * 根据类型和id 检测是否可以跳转
     */
    public Observable<PublicUseBean<MessageCheckJumpData>> checkMsgJump(String id, int type){
        return getApiService().checkMsgJump(id,type);

    }

    /**
     * 根据评论id 获取跳转信息
     */
    public Observable<PublicUseBean<MessageSkipData>> getSkipInfo(String commentId){
        return getApiService().getSkipInfo(commentId);
    }


    public Observable<PublicUseBean<String>> clickActivityMessage(int msgid) {
        return getApiService().clickActivityMessage(msgid);
    }
}
