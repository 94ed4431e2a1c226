package com.tencent.tms.qlauncher.sim;

public interface ISimInterface {
}
