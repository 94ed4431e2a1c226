/*
 * Message bean holding camp, stage, content and comment identifiers, built from a JSON string
 * through the shared bean parsing helper.
 */
package com.ks.kaistory.providercenter.bean;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class MessageSkipData extends PublicUseBean<MessageSkipData> {

    public long campId;

    public long stageId;

    public int contentType;

    public long contentId;

    public String commentId;

    public static MessageSkipData parse(String json) {
        return BeanParseUtil.parse(json, MessageSkipData.class);
    }
}
