package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A special topic page.
 */
public class ZTspecialData implements Serializable {
}
