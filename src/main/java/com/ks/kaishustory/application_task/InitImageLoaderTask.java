/*
 * A startup task whose run method does no work.
 */
package com.ks.kaishustory.application_task;

import com.ks.kaishustory.launchstarter.task.Task;

public class InitImageLoaderTask extends Task {
    @Override
    public void run() {
    }
}
