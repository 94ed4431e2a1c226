/*
 * One callback receiving a clicked button's name and the related id.
 */
package com.ks.kaishustory.pages.shopping.presenter;

/**
 * description: 订单、售后列表-按钮点击-抽象
 **/

public interface IShoppingButtonClick {
    void button_click_PT(String clickBtnName, String id);
}
