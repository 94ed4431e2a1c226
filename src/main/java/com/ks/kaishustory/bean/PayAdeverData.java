/*
 * Wraps a list of AdBanner items, which is null until set.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class PayAdeverData implements Serializable {
    public List<AdBanner> list;
}
