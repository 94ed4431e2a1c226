/*
 * Callbacks for network connect, which carries the current type, and for disconnect.
 */
package com.ks.kaishustory.utils.netchange;

public interface KSNetChangeListener {

    public void onConnect(KSNetType type);

    public void onDisConnect();
}
