package com.tencent.ai.tvs.core.common;

public enum TVSDeviceBindType {
    ;
}
