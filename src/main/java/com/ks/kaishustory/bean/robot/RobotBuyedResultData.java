/*
 * Holds one page of bought items and a flag for whether more follow. more is false unless set, so
 * a page that lacks the flag reads as the last one.
 */
package com.ks.kaishustory.bean.robot;

import java.io.Serializable;
import java.util.List;

/**
 * A page of bought items and whether more follow.
 */
public class RobotBuyedResultData implements Serializable {
    /**
     * Null until set; getList returns this same list, not a copy.
     */
    private List<RobotBuyedItem> list;
    private boolean more;

    public List<RobotBuyedItem> getList() {
        return list;
    }

    public void setList(List<RobotBuyedItem> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
