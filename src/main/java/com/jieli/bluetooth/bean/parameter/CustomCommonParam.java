package com.jieli.bluetooth.bean.parameter;

public class CustomCommonParam {
}
