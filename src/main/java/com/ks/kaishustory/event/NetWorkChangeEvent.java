/*
 * Immutable event carrying whether the network is available: the field is private with only a
 * getter.
 */
package com.ks.kaishustory.event;

public class NetWorkChangeEvent {
    private boolean netWorkAvalible;

    public NetWorkChangeEvent(boolean netWorkAvalible) {
        this.netWorkAvalible = netWorkAvalible;
    }

    public boolean isNetWorkAvalible() {
        return netWorkAvalible;
    }
}
