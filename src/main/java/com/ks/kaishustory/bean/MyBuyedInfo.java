/*
 * Three purchase counts, each kept as a string.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyBuyedInfo implements Serializable {

    public String story_count;
    public String mama_count;
    public String pack_count;
}
