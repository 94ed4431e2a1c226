/*
 * Product id with member and sale prices stored as doubles.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MallProduct implements Serializable {
    public double memberPrice;
    public double salePrice;
    public int id;
}
