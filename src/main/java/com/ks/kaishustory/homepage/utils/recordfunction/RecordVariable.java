/*
 * Shared byte-order flag set by RecordInitFunction.TestCPU.
 */
package com.ks.kaishustory.homepage.utils.recordfunction;

public class RecordVariable {
    public static boolean isBigEnding = false; // CPU是否为大端模式
    
}
