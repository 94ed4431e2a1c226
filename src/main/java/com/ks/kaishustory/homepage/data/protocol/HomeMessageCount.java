package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unread message count for the home page.
 */
public class HomeMessageCount implements Serializable {
    public int allCounts;
}
