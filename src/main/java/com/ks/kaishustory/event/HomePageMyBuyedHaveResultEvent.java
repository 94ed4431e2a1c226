package com.ks.kaishustory.event;

public class HomePageMyBuyedHaveResultEvent {
    public boolean hasData;
    public int position;
}
