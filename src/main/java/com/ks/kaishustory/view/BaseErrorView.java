/*
 * Contract for views that can show and hide a network layout.
 */
package com.ks.kaishustory.view;

public interface BaseErrorView{

    void showNetLayout();

    void hideNetLayout();
}
