package com.tencent.tms.qlauncher.sim;

public class SimUtils {
}
