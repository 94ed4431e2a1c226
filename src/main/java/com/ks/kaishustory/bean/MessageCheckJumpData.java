/*
 * Jump flag with an accompanying message string.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MessageCheckJumpData implements Serializable {
    public boolean jump;
    public String msg;
}
