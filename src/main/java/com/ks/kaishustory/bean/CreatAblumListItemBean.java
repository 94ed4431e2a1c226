/*
 * Request bean that pairs a story id with a repeat count. Equality and hashing depend only on
 * storyid, so repeatcount is ignored when matching.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * 创建专辑页面的用于网络请求的bean,只需要有StoryId
 */

public class CreatAblumListItemBean implements Serializable{

    public String storyid;
    public String repeatcount;

    /**
     * Parsing is handed to BeanParseUtil with this class as the target type.
     */
    public static CreatAblumListItemBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, CreatAblumListItemBean.class);
    }

    public CreatAblumListItemBean(){

    }

    /**
     * Both values are kept as strings, exactly as passed.
     */
    public CreatAblumListItemBean(String storyid, String repeatcount){
        this.storyid = storyid;
        this.repeatcount = repeatcount;
    }

    public String getStoryid() {
        return storyid;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public String getRepeatcount() {
        return repeatcount;
    }

    public void setRepeatcount(String repeatcount) {
        this.repeatcount = repeatcount;
    }

    /**
     * Two beans with the same storyid but different repeatcount values are equal, so a set keeps
     * only one entry per story.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreatAblumListItemBean)) {
            return false;
        }
        CreatAblumListItemBean cioBean = (CreatAblumListItemBean) obj;
        return cioBean.storyid.equals(storyid);
    }

    /**
     * Kept in step with equals: the hash comes from storyid alone, so equal beans hash alike.
     */
    @Override
    public int hashCode() {
        return storyid.hashCode();
    }
}
