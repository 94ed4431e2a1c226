package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * Start-up images that are downloaded ahead of time.
 */
public class FirstPreImgListBean implements Serializable {
}
