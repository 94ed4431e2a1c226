/*
 * Public fields for a special: id, name, subhead and content count.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ZTspecial implements Serializable {
    public String name;
    public String subhead;
    public int id;
    public int contentcount;
}
