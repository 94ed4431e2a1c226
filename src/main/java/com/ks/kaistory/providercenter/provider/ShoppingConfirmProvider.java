/*
 * ARouter service contract that opens the shopping confirmation page for a given kbCount.
 */
package com.ks.kaistory.providercenter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

//跳转购物确认页
public interface ShoppingConfirmProvider extends IProvider {
    void startShoppingConfirm(long kbCount);
}
