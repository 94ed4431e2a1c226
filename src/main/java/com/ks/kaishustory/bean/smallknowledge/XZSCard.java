/*
 * Data bean holding a user, an image URL, a publish time and two ids; the static parse builds an
 * instance from a string through BeanParseUtil.
 */
package com.ks.kaishustory.bean.smallknowledge;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;

public class XZSCard extends PublicUseBean<XZSCard>{

    public MasterUser userinfo;
    public String imgurl;
    public long publishtime;
    public int id;
    public int columnid;

    public static XZSCard parse(String msg){
        return BeanParseUtil.parse(msg, XZSCard.class);
    }

}
