package com.ks.kaishustory.event;

public class LoginOrOutEvent {
    private boolean logOutEvent;
    public String userid;

    /** A login: userid "-1", the value on which the login pages close (onEventLoginOrOut). */
    public LoginOrOutEvent() {
        this.userid = "-1";
    }

    public LoginOrOutEvent(String userid, boolean logOutEvent) {
        this.userid = userid;
        this.logOutEvent = logOutEvent;
    }

    public boolean isLogOutEvent() {
        return logOutEvent;
    }
}
