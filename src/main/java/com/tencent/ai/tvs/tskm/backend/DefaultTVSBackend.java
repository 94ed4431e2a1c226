package com.tencent.ai.tvs.tskm.backend;

public class DefaultTVSBackend {
}
