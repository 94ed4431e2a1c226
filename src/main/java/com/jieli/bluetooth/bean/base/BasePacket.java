package com.jieli.bluetooth.bean.base;

public class BasePacket {
}
