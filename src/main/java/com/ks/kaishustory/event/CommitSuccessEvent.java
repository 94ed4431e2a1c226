/*
 * An event of four public fields with no constructor, so they are set after creation.
 */
package com.ks.kaishustory.event;

public class CommitSuccessEvent {
    public boolean jumpToRecord;
    public int contentType;
    public String method;
    public String responseStr;
}
