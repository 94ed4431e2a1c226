package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Unread message count for the home page.
 */
public class HomeMessageCount implements Serializable {
}
