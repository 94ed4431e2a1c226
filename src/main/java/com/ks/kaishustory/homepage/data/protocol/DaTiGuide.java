package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.Date;

/**
 * How often the quiz (da ti) guide of the story player has been shown and closed, kept in the
 * preferences: the day it was last shown, the times shown that day, whether it may show today
 * and how often the user closed it.
 */
public class DaTiGuide implements Serializable {
    public Date date;
    public int times;
    public boolean todayIsShow = true;
    public int closeTimes;
}
