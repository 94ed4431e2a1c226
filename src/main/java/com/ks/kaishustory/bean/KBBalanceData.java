/*
 * Holds one balance value as a double.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class KBBalanceData implements Serializable {
    public double balance;
}
