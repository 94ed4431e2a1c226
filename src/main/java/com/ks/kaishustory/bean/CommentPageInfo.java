/*
 * One page of comments with total count, page number and size, a flag for more pages, and a list
 * of VideoName entries.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.bean.accompany.VideoName;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentPageInfo implements Serializable {

    public int total_count;
    public int page_no;
    public int page_size;
    public boolean more;
    public ArrayList<Comment> list;
    public ArrayList<VideoName> videoList;
}
