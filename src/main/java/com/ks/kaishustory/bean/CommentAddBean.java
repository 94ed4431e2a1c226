/*
 * Response bean wrapping the comment that was just added; parse returns null on empty or malformed
 * JSON.
 */
package com.ks.kaishustory.bean;

public class CommentAddBean extends PublicUseBean<CommentAddBean> {

    private Comment storycomment;

    public Comment getStorycomment() {
        return storycomment;
    }

    public void setStorycomment(Comment storycomment) {
        this.storycomment = storycomment;
    }

    public static CommentAddBean parse(String jsonstr) {
        return BeanParseUtil.parse(jsonstr, CommentAddBean.class);
    }

}
