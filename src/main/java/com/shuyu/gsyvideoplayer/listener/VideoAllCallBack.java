package com.shuyu.gsyvideoplayer.listener;

/**
 * Every event of a video view; objects are the title and the view. The return values tell the
 * view about the course being played, for casting it to a screen.
 */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onCastScreen(String url, Object... objects);

    void onCastScreenEnd(String url, Object... objects);

    void onReplay(String url, String title, Object view);

    /**
     * The course id of the video, 0 when it has none.
     */
    long onReturnCourseId(String url, Object... objects);

    long onReturnProductId();

    /**
     * The source type of the video for casting, 0 when unknown.
     */
    int onGetType();

    String onGetContentType();

    int isAudition();
}
