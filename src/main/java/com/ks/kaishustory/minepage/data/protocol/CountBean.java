/*
 * Collection counts for stories, albums, micro-courses and specials, each kept as text as in the
 * sample payload.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class CountBean extends PublicUseBean<CountBean> {
    /**
     {
     "story_count":"1",//单个宝贝故事个数
     "ablum_count":"4",//宝贝专辑个数
     "mmwk_count":"4",//名家微课个数
     "special_count":"2",//专题个数
     }
     */

    public String story_count;
    /**
     * The field name must stay spelled as the JSON key so the parser can map it.
     */
    public String ablum_count;
    public String mmwk_count;
    public String special_count;

    /**
     * Delegates the mapping of the JSON object to BeanParseUtil.
     */
    public static CountBean parse(String json){
        return BeanParseUtil.parse(json,CountBean.class);
    }
}
