package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A page of the user's own recorded works.
 */
public class MyWorksBeanData implements Serializable {
}
