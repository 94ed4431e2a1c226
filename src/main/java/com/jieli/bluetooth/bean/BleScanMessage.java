package com.jieli.bluetooth.bean;

public class BleScanMessage {
}
