package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One month of the morning call history.
 */
public class MoringCallHistoryListData implements Serializable {
    public boolean complete;
    public boolean currentDay;
    public String dateStr;
    public int week;
}
