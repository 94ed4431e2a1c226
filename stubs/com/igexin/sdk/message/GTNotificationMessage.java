// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned; a message arrives only as the stand-in's broadcast
// (PushReceiver.ACTION_MESSAGE), which it hands on to the app's GTIntentService.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
