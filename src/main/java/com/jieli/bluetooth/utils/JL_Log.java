package com.jieli.bluetooth.utils;

public class JL_Log {
}
