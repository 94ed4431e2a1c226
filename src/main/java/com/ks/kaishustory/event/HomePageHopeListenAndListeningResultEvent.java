package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningResultEvent {
    public boolean hasData;
    public int position;
}
