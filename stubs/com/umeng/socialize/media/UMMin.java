// Stand-in for the Umeng share SDK media types (com.umeng.socialize.media), which the registry does not serve.
// They only carry the content that ShareAction hands to the target app.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public UMMin(String url) {
        this.mText = url;
    }

    private String path;
    private String userName;

    /** The mini program's page path. */
    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The mini program's original id. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
