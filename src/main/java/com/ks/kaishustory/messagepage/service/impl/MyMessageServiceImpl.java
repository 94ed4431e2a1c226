package com.ks.kaishustory.messagepage.service.impl;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaishustory.messagepage.data.repository.MessageNetRepository;
import com.ks.kaishustory.messagepage.service.MyMessageService;
import com.ks.kaishustory.network.response.CustomResponseTransformer;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

/**
 * Every call goes through the same repository and is unwrapped by
 * CustomResponseTransformer.handleResult, so callers get the payload, not the response envelope.
 */
public class MyMessageServiceImpl implements MyMessageService {

    private final MessageNetRepository mNetRepository;

    public MyMessageServiceImpl() {
        mNetRepository = new MessageNetRepository();
    }

    /**获取系统消息*/
    @Override
    public Observable<MessageBeanData> getSystemMessageList(String messageIds, String lastSendtime, int type) {
        // The user id is read again on each call, so a change of logged-in user applies to the
        // next request.
        String userId = LoginController.getMasterUserId();
        // The page size is fixed at 20; messageIds and lastSendtime mark where the next page
        // starts.
        return mNetRepository.getMessageList(userId, messageIds, lastSendtime, type, 20)
                .compose(CustomResponseTransformer.handleResult());
    }
    /**获取私信消息*/
    @Override
    public Observable<MessageBeanData> getLetterMessageList(String messageIds, String lastSendtime, int type) {
        String userId = LoginController.getMasterUserId();
        // Same request as the system list; only the type value tells the two lists apart.
        return mNetRepository.getMessageList(userId, messageIds, lastSendtime, type, 20)
                .compose(CustomResponseTransformer.handleResult());
    }
    /**获取我的消息首页数据*/
    @Override
    public Observable<MessageInfoBean> getMessageData() {
        String userId = LoginController.getMasterUserId();
        return mNetRepository.getMessageData(userId)
                .compose(CustomResponseTransformer.handleResult());
    }
    /**检查消息能否跳转*/
    @Override
    public Observable<MessageCheckJumpData> checkMsgJump(String skipKey, int sourceType) {
        return mNetRepository.checkMsgJump(skipKey, sourceType)
                .compose(CustomResponseTransformer.handleResult());
    }
    /**获取消息跳转页信息*/
    @Override
    public Observable<MessageSkipData> getSkipInfo(String skipKey) {
        return mNetRepository.getSkipInfo( skipKey)
                .compose(CustomResponseTransformer.handleResult());
    }
    /**点击活动消息后通知服务器*/
    @Override
    public Observable<String> clickActivityMessage(int messageid) {
        return mNetRepository.clickActivityMessage(messageid)
                .compose(CustomResponseTransformer.handleResult());
    }
}
