/*
 * Holds one flag, isExist, which is false until set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MydesiredIsExist implements Serializable {

    public boolean isExist;
}
