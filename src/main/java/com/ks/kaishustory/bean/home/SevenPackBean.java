/*
 * Pairs an int showSevenPack with a KSAbstractActivity reference, on PublicUseBean typed with
 * itself, behind getters and setters.
 */
package com.ks.kaishustory.bean.home;

import com.ks.kaishustory.bean.PublicUseBean;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import java.io.Serializable;

public class SevenPackBean extends com.ks.kaishustory.bean.PublicUseBean<SevenPackBean> implements Serializable {
    private int showSevenPack;
    private KSAbstractActivity sourceActivity;

    /**
     * Leaves showSevenPack at 0 and sourceActivity null.
     */
    public SevenPackBean() {
    }

    /**
     * Sets only the flag; sourceActivity stays null until setSourceActivity is called.
     */
    public SevenPackBean(int showSevenPack) {
        this.showSevenPack = showSevenPack;
    }

    public int getShowSevenPack() {
        return showSevenPack;
    }

    public void setShowSevenPack(int showSevenPack) {
        this.showSevenPack = showSevenPack;
    }

    public KSAbstractActivity getSourceActivity() {
        return sourceActivity;
    }

    public void setSourceActivity(KSAbstractActivity sourceActivity) {
        this.sourceActivity = sourceActivity;
    }
}
