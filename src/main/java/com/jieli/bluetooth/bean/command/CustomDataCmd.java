package com.jieli.bluetooth.bean.command;

public class CustomDataCmd {
}
