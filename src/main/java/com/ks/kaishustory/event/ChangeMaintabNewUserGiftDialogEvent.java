/*
 * An event with one public boolean show, set by its constructor.
 */
package com.ks.kaishustory.event;

public class ChangeMaintabNewUserGiftDialogEvent {
    public boolean show;

    public ChangeMaintabNewUserGiftDialogEvent(boolean show) {
        this.show = show;
    }
}
