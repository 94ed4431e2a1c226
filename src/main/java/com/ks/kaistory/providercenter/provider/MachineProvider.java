/*
 * ARouter service contract with a single call that initializes the robot.
 */
package com.ks.kaistory.providercenter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

//机器人 初始化
public interface MachineProvider extends IProvider {
    void initRobot();
}
