/*
 * Holds a list of AblumBean items and a more flag; extending PublicUseBean with itself as the type
 * argument makes FastJsonConverterFactory parse it with FastJsonResponseBodyConverter.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.AblumBean;
import java.util.List;

/**
 * A page of albums the user listened to.
 */
public class MyListenHistoryAblumBean extends PublicUseBean<MyListenHistoryAblumBean> {
    /**
     * Stays null, not empty, when the JSON has no list key.
     */
    private List<AblumBean> list;
    private boolean more;

    public List<AblumBean> getList() {
        return list;
    }

    public void setList(List<AblumBean> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
