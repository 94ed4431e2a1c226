package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One month of the morning call history.
 */
public class MoringCallHistoryListData implements Serializable {
}
