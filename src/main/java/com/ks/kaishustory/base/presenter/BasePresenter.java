/*
 * Declares the paired subscribe and unSubscribe calls that each presenter implements.
 */
package com.ks.kaishustory.base.presenter;

public interface BasePresenter{
    void subscribe();
    void unSubscribe();
}
