package com.ks.kaishustory.homepage.ui.event;

//首页group加载完成
public class HomeGroupLoadFinishEvent {


}
