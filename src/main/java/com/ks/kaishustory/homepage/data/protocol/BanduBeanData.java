package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Details of a read-along piece (ban du) that the user records over.
 */
public class BanduBeanData implements Serializable {
}
