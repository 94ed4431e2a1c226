package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A small-knowledge special.
 */
public class SKSpeicalData implements Serializable {
}
