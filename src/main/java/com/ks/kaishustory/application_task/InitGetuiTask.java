/*
 * Startup task that InitGetuiAliasTask depends on; run delegates to initGetui.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.Task;

public class InitGetuiTask extends Task {

    @Override
    public void run() {
        initGetui();
    }

    private void initGetui(){
    }
}
