package com.ks.kaishustory.event;

public class HomePageGroupUpCenterHaveResultEvent {
    public boolean hasData;
    public int position;
}
