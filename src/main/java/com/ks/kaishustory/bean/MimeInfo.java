/*
 * User data with a uid, an int count, a URL string and a nested SkipVo that holds a link URL and
 * an int flag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MimeInfo implements Serializable {
    public String uid;
    public int uniso_kb_count;
    public MimeInfo.SkipVo skipVo;
    public String pintuanUrl;


    public static class SkipVo implements Serializable {
        public int outFlag;
        public String linkUrl;



    }
}
