// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): not served by Maven Central (JCenter only).
package com.yanzhenjie.permission;

/** Handed to a Rationale: execute() goes on asking for the permissions, cancel() gives up. */
public interface RequestExecutor {
    void execute();

    void cancel();
}
