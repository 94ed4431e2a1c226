/*
 * Response bean combining a page of comments, the story they belong to and one comment info entry;
 * parse returns null on failure.
 */
package com.ks.kaishustory.bean;

public class CommentData extends PublicUseBean<CommentData> {

    public CommentPageInfo pageinfo;
    public StoryBean storyinfo;
    public Comment msgStoryCommentInfo;

    public static CommentData parse(String jsonstr){
        return BeanParseUtil.parse(jsonstr,CommentData.class);
    }
}
