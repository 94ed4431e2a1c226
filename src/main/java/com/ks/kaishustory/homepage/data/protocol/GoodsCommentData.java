package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * A page of product comments.
 */
public class GoodsCommentData implements Serializable {
}
