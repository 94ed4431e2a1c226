package com.jieli.bluetooth.interfaces;

import com.jieli.bluetooth.bean.base.BaseError;

/**
 * The result of an action: its value, or its error.
 */
public interface IActionCallback<T> {
    void onSuccess(T result);

    void onError(BaseError error);
}
