/*
 * A button text and a card-package flag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ProductPreBuyInfo implements Serializable {
    public String btnText;
    public boolean hasCardPackage;
}
