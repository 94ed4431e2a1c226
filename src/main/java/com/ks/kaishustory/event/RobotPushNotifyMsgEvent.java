/*
 * Event carrying one extra response string, which is null from the empty constructor.
 */
package com.ks.kaishustory.event;

public class RobotPushNotifyMsgEvent {
    public String extraResponse;

    public RobotPushNotifyMsgEvent() {
    }

    public RobotPushNotifyMsgEvent(String extars) {
        this.extraResponse = extars;
    }
}
