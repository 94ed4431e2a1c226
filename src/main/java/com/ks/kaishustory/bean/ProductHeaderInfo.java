/*
 * Carries one count, loadallstorycount.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ProductHeaderInfo implements Serializable {
    public int loadallstorycount;
}
