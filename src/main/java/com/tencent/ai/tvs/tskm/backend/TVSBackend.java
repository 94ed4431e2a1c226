package com.tencent.ai.tvs.tskm.backend;

public class TVSBackend {
}
