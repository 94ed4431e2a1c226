package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The server's current time region (morning, evening ...) for the broadcast station.
 */
public class CurrentTimeRegionBean implements Serializable {
}
