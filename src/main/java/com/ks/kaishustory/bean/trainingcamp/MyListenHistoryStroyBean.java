/*
 * Holds a list of StoryBean items and a more flag; extending PublicUseBean with itself as the type
 * argument makes FastJsonConverterFactory parse it with FastJsonResponseBodyConverter.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import java.util.List;

/**
 * A page of stories and lessons the user listened to.
 */
public class MyListenHistoryStroyBean extends PublicUseBean<MyListenHistoryStroyBean> {
    /**
     * Stays null, not empty, when the JSON has no list key.
     */
    private List<StoryBean> list;
    private boolean more;

    public List<StoryBean> getList() {
        return list;
    }

    public void setList(List<StoryBean> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
