package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A gift that a member or new user can claim.
 */
public class GiftInfoBean implements Serializable {
}
