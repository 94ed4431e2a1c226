package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One day of the little-knowledge (xzs) banner.
 */
public class XZSDay implements Serializable {
}
