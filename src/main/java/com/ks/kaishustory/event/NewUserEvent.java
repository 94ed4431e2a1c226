/*
 * Event with a position and a data flag, both set by assignment.
 */
package com.ks.kaishustory.event;

public class NewUserEvent {
    public boolean hasData;
    public int position;
}
