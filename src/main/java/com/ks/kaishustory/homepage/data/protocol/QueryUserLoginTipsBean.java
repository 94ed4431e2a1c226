package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Login tips shown to the user.
 */
public class QueryUserLoginTipsBean implements Serializable {
}
