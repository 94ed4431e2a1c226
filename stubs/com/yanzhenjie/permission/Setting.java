// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission;

/** Opens the app's page in the system settings; onComeback is told when the user returns. */
public interface Setting {
    Setting onComeback(Action comeback);

    void start();

    interface Action {
        void onAction();
    }
}
