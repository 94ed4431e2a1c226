/*
 * Chooses the good-job layout type, 1 if the practice activity counted any errors and 2 otherwise,
 * resets the error count, then inflates that layout.
 */
package com.ks.kaishustory.coursepage.ui.activity;

class GoodJobRunnable implements Runnable {

    final CampPracticeVideoActivity activity;

    GoodJobRunnable(CampPracticeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int type = 1;
        if(activity.errorCnt> 0){
            type = 1;
        }else{
            type = 2;
        }
        // The count is reset before inflating, so the next round starts from zero.
        activity.errorCnt = 0;
        activity.inflateGoodJobLayout(type);
    }

}
