/*
 * Wraps a public list of TagGroupBean groups, null until filled.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class TagGroupBeanData implements Serializable {
    public List<TagGroupBean> list;
}
