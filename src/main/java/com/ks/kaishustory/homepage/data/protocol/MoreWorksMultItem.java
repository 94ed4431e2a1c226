package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One row of the more-works list.
 */
public class MoreWorksMultItem implements Serializable {
}
