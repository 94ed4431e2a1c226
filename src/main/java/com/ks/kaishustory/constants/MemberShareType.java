/*
 * Two share-type tag strings, plus an empty annotation whose SOURCE retention drops it at compile
 * time, leaving nothing to read at run time.
 */
package com.ks.kaishustory.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MemberShareType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MemBerShareType {

    }

    //会员权益页面分享
    public static final String MEMBER_BENEFIT = "vipRights";
    //详情页分享
    public static final String MEMBER_BENEFIT_DETAIL = "vipRightsDetail";
}
