/*
 * Holds one short address string, which is null until set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ShareShortBean implements Serializable {
    public String shorturl;
}
