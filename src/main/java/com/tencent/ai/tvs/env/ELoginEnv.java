package com.tencent.ai.tvs.env;

public enum ELoginEnv {
    ;
}
