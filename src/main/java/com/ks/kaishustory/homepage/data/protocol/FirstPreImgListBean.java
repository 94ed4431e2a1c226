package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Start-up images that are downloaded ahead of time.
 */
public class FirstPreImgListBean implements Serializable {
}
