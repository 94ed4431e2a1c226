package com.ks.kaishustory.homepage.presenter;


/**
 * Presenter of the home tab page.
 */
public class HomeTabPresenter {
}
