/*
 * Base for startup tasks that always report running on the main thread.
 */
package com.ks.kaishustory.launchstarter.task;

public abstract class MainTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
