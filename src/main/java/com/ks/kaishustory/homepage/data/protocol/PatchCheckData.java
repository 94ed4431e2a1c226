package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Result of the web view patch check.
 */
public class PatchCheckData implements Serializable {
}
