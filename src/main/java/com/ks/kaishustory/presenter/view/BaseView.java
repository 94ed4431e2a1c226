package com.ks.kaishustory.presenter.view;

/**
 * Base of the presenters' view interfaces (BasePresenter's T).
 */
public interface BaseView {
}
