package com.ks.kaishustory.event;

public class RobotPushNotifyMsgEvent {
    public String extraResponse;
    public String extars;

    public RobotPushNotifyMsgEvent() {
    }

    public RobotPushNotifyMsgEvent(String extars) {
        this.extars = extars;
    }
}
