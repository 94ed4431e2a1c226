/*
 * Plain holder for one commerce product's title, link and two prices.
 */
package com.ks.kaishustory.bean;

public class EcProduct {
    public String title;
    public String ecUrl;
    public double ecOldPrice;
    public double ecMemberPrice;

}
