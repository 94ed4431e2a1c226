package com.tencent.tms;

public class QubePackageManager {
}
