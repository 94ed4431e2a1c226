package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Member renewal reminder data.
 */
public class MemberRenewInfoBean implements Serializable {
}
