/*
 * Callback for a request to download every item at once.
 */
package com.ks.kaishustory.adapter.groupadapter;

public interface IDowloadAllClick {
    void clickToDownLoad();
}
