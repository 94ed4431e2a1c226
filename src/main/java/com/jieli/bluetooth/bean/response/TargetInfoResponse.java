package com.jieli.bluetooth.bean.response;

public class TargetInfoResponse {
}
