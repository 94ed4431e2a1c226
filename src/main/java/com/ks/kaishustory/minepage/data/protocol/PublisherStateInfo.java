/*
 * Holds the user's publisher status code as a single int, parsed from JSON through BeanParseUtil.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * {
 * 	'usertype':0   0：不是发布者，没有申请记录    1：发布者     2：非发布者,申请失败    3：申请成功,待认证
 * }
 */

public class PublisherStateInfo extends PublicUseBean<PublisherStateInfo> {
    /**
     * Codes 0 to 3, as listed above; 3 means approved but not yet verified.
     */
    public int usertype;

    public static PublisherStateInfo parse(String json){
        return BeanParseUtil.parse(json,PublisherStateInfo.class);
    }
}
