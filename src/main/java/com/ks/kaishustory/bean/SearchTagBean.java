/*
 * Holds one label name behind a getter and setter; it is null until set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SearchTagBean implements Serializable {
    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
