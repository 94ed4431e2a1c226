package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Login tips shown to the user.
 */
public class QueryUserLoginTipsBean implements Serializable {
}
