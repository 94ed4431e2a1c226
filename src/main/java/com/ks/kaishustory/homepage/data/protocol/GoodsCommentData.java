/*
 * Wraps one page of product comments as a mutable list, which is null until set.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.Comment;

/**
 * A page of product comments.
 */
public class GoodsCommentData implements Serializable {
    public ArrayList<Comment> list;
}
