package com.tencent.ai.tvs;

public class LoginProxy {
}
