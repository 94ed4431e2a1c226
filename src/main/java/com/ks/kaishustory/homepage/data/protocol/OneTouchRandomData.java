package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A random album offered by the one-touch listen page.
 */
public class OneTouchRandomData implements Serializable {
}
