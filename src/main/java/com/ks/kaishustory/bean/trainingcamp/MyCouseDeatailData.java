package com.ks.kaishustory.bean.trainingcamp;

public class MyCouseDeatailData {
}
