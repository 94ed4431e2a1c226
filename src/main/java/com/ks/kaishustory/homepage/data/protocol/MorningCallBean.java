/*
 * Carries the morning call summary: the completed count, the current month, per-day history
 * entries and the wake-up window bounds as longs.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Morning call history and task data.
 */
public class MorningCallBean implements Serializable {
    public int completeCount;
    public int currentMonth;
    public List<MoringCallHistoryListData> historyList;
    public long wakeUpBeginTime;
    public long wakeUpEndTime;
}
