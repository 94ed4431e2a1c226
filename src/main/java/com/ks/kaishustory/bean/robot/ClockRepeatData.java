package com.ks.kaishustory.bean.robot;

import java.io.Serializable;

/**
 * An alarm clock's repeat choice and whether it is selected.
 */
public class ClockRepeatData implements Serializable {
    public String repeatName;
    public boolean isSelect;
}
