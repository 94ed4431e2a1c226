package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * An interest tag the user can choose.
 */
public class InterestTag implements Serializable {
}
