package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The whole little-knowledge (xzs) banner data.
 */
public class XZSStroyWhole implements Serializable {
}
