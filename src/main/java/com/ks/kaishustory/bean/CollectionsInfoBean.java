/*
 * Holds four lists of ids as strings, one per kind of item, parsed from JSON; parse returns null
 * on failure.
 */
package com.ks.kaishustory.bean;

import java.util.List;

public class CollectionsInfoBean extends PublicUseBean<CollectionsInfoBean> {

    public List<String> specialids;
    public List<String> ablumids;
    public List<String> productids;
    public List<String> storyids;

    public static CollectionsInfoBean parse(String jsonstr){
        return BeanParseUtil.parse(jsonstr,CollectionsInfoBean.class);
    }
}
