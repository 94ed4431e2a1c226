package com.jieli.bluetooth.bean.command;

public class CustomCmd {
}
