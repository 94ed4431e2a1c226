package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A page of other users' recorded works.
 */
public class MoreWorksBean implements Serializable {
}
