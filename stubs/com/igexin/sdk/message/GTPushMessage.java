// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve. Push: there is no push
// server here, so no client id is ever assigned; a message arrives only as the stand-in's broadcast
// (PushReceiver.ACTION_MESSAGE), which it hands on to the app's GTIntentService.
package com.igexin.sdk.message;

public class GTPushMessage {
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
