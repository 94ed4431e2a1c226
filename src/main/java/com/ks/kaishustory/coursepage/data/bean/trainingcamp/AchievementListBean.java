/*
 * Pairs a list of AchievementInfoBean with a more flag and is parsed through
 * FastJsonResponseBodyConverter as a PublicUseBean subclass.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A page of achievements of a camp stage.
 */
public class AchievementListBean extends PublicUseBean<AchievementListBean> {
    private List<AchievementInfoBean> list;
    private boolean more;

    public List<AchievementInfoBean> getList() {
        return list;
    }

    public void setList(List<AchievementInfoBean> list) {
        this.list = list;
    }

    /**
     * Named getMore rather than isMore as in the sibling list beans, so callers must use this
     * name.
     */
    public boolean getMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
