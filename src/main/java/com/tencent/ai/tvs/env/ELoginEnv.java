package com.tencent.ai.tvs.env;

/**
 * The TVS login environment. The ordinal is stored (EnvManager), so the order stays.
 */
public enum ELoginEnv {
    FORMAL,
    TEST,
    EX,
    INNER_DEV
}
