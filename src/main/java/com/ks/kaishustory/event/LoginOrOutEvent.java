package com.ks.kaishustory.event;

public class LoginOrOutEvent {
    private boolean logOutEvent;
    public String userid;

    public LoginOrOutEvent() {
    }

    public LoginOrOutEvent(String userid, boolean logOutEvent) {
        this.userid = userid;
        this.logOutEvent = logOutEvent;
    }

    public boolean isLogOutEvent() {
        return logOutEvent;
    }
}
