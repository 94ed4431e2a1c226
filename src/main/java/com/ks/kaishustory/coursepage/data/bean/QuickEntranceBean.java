package com.ks.kaishustory.coursepage.data.bean;

public class QuickEntranceBean {
}
