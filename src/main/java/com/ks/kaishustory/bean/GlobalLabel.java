package com.ks.kaishustory.bean;

/**
 * Label with its id and the layout used to show it.
 */
public class GlobalLabel {
    /**
     * labelname : 原创
     * labelid : 1
     * layoutid : 1
     */

    public String labelname;
    public int labelid;
    public int layoutid;
}
