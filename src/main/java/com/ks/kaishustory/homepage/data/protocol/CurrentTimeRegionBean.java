package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's current time region (morning, evening ...) for the broadcast station.
 */
public class CurrentTimeRegionBean implements Serializable {
    public String wakeUpBeginTime;
    public String wakeUpEndTime;
    /** The region now: wake-up, sleep, or else white noise. */
    public String fmRegion;
}
