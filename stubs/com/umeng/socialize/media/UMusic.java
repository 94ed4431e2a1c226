// Stand-in for the Umeng share SDK media types (com.umeng.socialize.media), which the registry does not serve.
// They only carry the content that ShareAction hands to the target app.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        this.mText = url;
    }

    private String targetUrl;

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getmTargetUrl() {
        return targetUrl;
    }

    @Override
    public String toUrl() {
        return targetUrl != null ? targetUrl : mText;
    }
}
