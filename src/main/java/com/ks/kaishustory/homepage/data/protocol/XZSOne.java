package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One entry of the little-knowledge (xzs) banner.
 */
public class XZSOne implements Serializable {
}
