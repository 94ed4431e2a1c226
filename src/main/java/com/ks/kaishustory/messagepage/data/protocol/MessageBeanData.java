/*
 * Response body for one message list page. msginfo carries the items and paging values,
 * req_timestamp is a string kept beside it, and parse builds the object from JSON via
 * BeanParseUtil.
 */
package com.ks.kaishustory.messagepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的互动
 */
public class MessageBeanData extends PublicUseBean<MessageBeanData> {

    public Msginfo msginfo;
    public String req_timestamp;

    public static MessageBeanData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, MessageBeanData.class);
    }

    public static class Msginfo implements Serializable{
        public boolean more;
        public List<MessageBean> list;
        public int total_count;
        public int page_no;
        public int page_size;
        /**
         * Both read flags start as true here, whereas the same-named flags in CommonDetailMessage
         * start as false.
         */
        public boolean noticeReadFlag = true;
        public boolean dynamicReadFlag = true;

    }
}
