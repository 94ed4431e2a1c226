package com.ks.kaishustory.bean.trainingcamp;

public class LatestPlayItem {
}
