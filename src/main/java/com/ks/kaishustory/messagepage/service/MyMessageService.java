package com.ks.kaishustory.messagepage.service;

import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.data.protocol.MessageInfoBean;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

import io.reactivex.Observable;

/**
 * Each call returns an Observable, so nothing is sent until a subscriber subscribes.
 */
public interface MyMessageService {
    /**
     * The int is passed through as the list type; the implementation always asks for pages of 20.
     */
    Observable<MessageBeanData> getSystemMessageList(String messageIds, String lastSendtime, int i);
    Observable<MessageBeanData> getLetterMessageList(String messageIds, String lastSendtime, int i);
    Observable<MessageInfoBean> getMessageData();
    Observable<MessageCheckJumpData> checkMsgJump(String skipKey, int sourceType);
    Observable<MessageSkipData> getSkipInfo(String skipKey);
    Observable<String> clickActivityMessage(int messageid);
}
