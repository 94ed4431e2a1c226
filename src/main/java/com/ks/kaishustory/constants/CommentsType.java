package com.ks.kaishustory.constants;

/**
 * 评论类型
 */
public class CommentsType {
    /**
     * 默认
     */
    public static final int COMMENT_DEFAULT = 0;
    /**
     * 仅文字
     */
    public static final int COMMENT_TEXT = 1;
    /**
     * 仅语音
     */
    public static final int COMMENT_VOICE = 2;
    /**
     * 仅图片
     */
    public static final int COMMENT_IMAGE = 3;
    /**
     * 仅视频
     */
    public static final int COMMENT_VIDEO = 4;
    /**
     * 语音文字
     */
    public static final int COMMENT_TEXT_AND_VOICE = 5;
    /**
     * 图片文字
     */
    public static final int COMMENT_TEXT_AND_IMAGE = 6;
    /**
     * 视频文字
     */
    public static final int COMMENT_TEXT_AND_VIDEO = 7;
}
