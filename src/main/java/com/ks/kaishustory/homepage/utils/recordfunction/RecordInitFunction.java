/*
 * Records whether the CPU byte order is big-endian into RecordVariable.isBigEnding; Initialise
 * runs only that check.
 */
package com.ks.kaishustory.homepage.utils.recordfunction;

import android.app.Application;

import java.nio.ByteOrder;

public class RecordInitFunction {
    // 测试CPU架构
    public static void TestCPU() {
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            RecordVariable.isBigEnding = true;
        } else {
            RecordVariable.isBigEnding = false;
        }
    }

    public static synchronized void Initialise(Application Param) {
        TestCPU();
    }
}
