package com.jieli.bluetooth.bean;

public class DataInfo {
}
