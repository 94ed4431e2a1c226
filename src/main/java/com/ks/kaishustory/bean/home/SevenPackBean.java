package com.ks.kaishustory.bean.home;

import android.app.Activity;
import java.io.Serializable;

public class SevenPackBean extends com.ks.kaishustory.bean.PublicUseBean<SevenPackBean> implements Serializable {
    private int showSevenPack;
    private Activity sourceActivity;

    public SevenPackBean() {
    }

    public SevenPackBean(int showSevenPack) {
        this.showSevenPack = showSevenPack;
    }

    public int getShowSevenPack() {
        return showSevenPack;
    }

    public void setShowSevenPack(int showSevenPack) {
        this.showSevenPack = showSevenPack;
    }

    public Activity getSourceActivity() {
        return sourceActivity;
    }

    public void setSourceActivity(Activity sourceActivity) {
        this.sourceActivity = sourceActivity;
    }
}
