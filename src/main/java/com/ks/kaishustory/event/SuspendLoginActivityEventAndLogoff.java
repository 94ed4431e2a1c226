/*
 * Event carrying a message and a master user id; both are null from the empty constructor, and the
 * other constructor sets them in that order.
 */
package com.ks.kaishustory.event;

public class SuspendLoginActivityEventAndLogoff {

    public String message;
    public String masterUserId;

    public SuspendLoginActivityEventAndLogoff() {
    }

    public SuspendLoginActivityEventAndLogoff(String message, String masterUserId) {
        this.message = message;
        this.masterUserId = masterUserId;
    }
}
