/*
 * Home-page popup data: a type code and the text to show, parsed from JSON through BeanParseUtil.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class GlobalContentInfo extends PublicUseBean<GlobalContentInfo> {

    private static final long serialVersionUID = -4715983667193644237L;

    /**
     * The codes run 1, 2 and 4, with no 3 listed.
     */
    public int type;      //1=会员  2=专辑    4=我的收藏
    public String openText;//首页弹框的内容 （ 益智游戏，服务协议 ）

    public static GlobalContentInfo parse(String json){
        return BeanParseUtil.parse(json,GlobalContentInfo.class);
    }
}
