package com.jieli.bluetooth.interfaces.bluetooth;

public interface CommandCallback {
}
