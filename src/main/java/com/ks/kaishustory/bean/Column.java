/*
 * Serializable holder for a single column id.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class Column implements Serializable {

    public int columnId;
}
