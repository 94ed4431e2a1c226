/*
 * Argument-free hooks named after the Activity lifecycle stages, from create through destroy.
 */
package com.calvetix.app.libmedia.inter;

public interface IActivityLifeControll {
    void onActivityCreate();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
