/*
 * Event carrying a message and a source string, both required.
 */
package com.ks.kaishustory.event;

public class ToastEvent {
    public String message;
    public String source;

    public ToastEvent(String message, String source) {
        this.message = message;
        this.source = source;
    }
}
