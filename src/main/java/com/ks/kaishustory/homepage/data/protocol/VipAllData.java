package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Member home data.
 */
public class VipAllData implements Serializable {
}
