package com.jieli.bluetooth.constant;

public class Command {
}
