/*
 * Implements every VideoAllCallBack method with an empty body, so a subclass overrides only the
 * events it handles. The methods that must return a value return neutral ones.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * VideoAllCallBack that does nothing; callers override what they need.
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onCastScreen(String url, Object... objects) {
    }

    @Override
    public void onCastScreenEnd(String url, Object... objects) {
    }

    /**
     * Unlike the other events, title and view come as fixed parameters rather than varargs.
     */
    @Override
    public void onReplay(String url, String title, Object view) {
    }

    @Override
    public long onReturnCourseId(String url, Object... objects) {
        // 0 is the interface's "no course id", so the view treats the video as having none.
        return 0;
    }

    @Override
    public long onReturnProductId() {
        return 0;
    }

    @Override
    public int onGetType() {
        // 0 is the "unknown" source type for casting.
        return 0;
    }

    @Override
    public String onGetContentType() {
        // Null content type; code that reads it must allow null when this default is not
        // overridden.
        return null;
    }

    @Override
    public int isAudition() {
        return 0;
    }
}
