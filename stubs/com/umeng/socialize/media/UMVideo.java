// Stand-in for the Umeng share SDK media types (com.umeng.socialize.media), which the registry does not serve.
// They only carry the content that ShareAction hands to the target app.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        this.mText = url;
    }
}
