package com.jieli.bluetooth.interfaces;

public interface IActionCallback<T> {
}
