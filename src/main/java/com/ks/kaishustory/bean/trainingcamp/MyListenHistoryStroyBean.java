package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import java.util.List;

/**
 * A page of stories and lessons the user listened to.
 */
public class MyListenHistoryStroyBean extends PublicUseBean<MyListenHistoryStroyBean> {
    private List<LatestPlayItem> list;
    private boolean more;

    public List<LatestPlayItem> getList() {
        return list;
    }

    public void setList(List<LatestPlayItem> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
