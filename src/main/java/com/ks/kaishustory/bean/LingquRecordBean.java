/*
 * One receipt record: who received the item and when, stored as a long time value.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LingquRecordBean implements Serializable {
    public String receivenickname;
    public long receivetime;
}
