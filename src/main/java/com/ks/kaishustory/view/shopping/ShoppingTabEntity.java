/*
 * Tab model handed to the FlycoTabLayout library through CustomTabEntity. Each state has either
 * drawable resource icons or image strings, and title colours default to white. The first
 * constructor sets resource icons; the second sets image strings, parses optional colour strings
 * and leaves the icon fields at zero.
 */
package com.ks.kaishustory.view.shopping;

import android.graphics.Color;
import android.text.TextUtils;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * tab实体类
 */

public class ShoppingTabEntity implements CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unSelectedIcon;
    public int selectedDoubleClickIcon = 0;
    public String mSelectedImg;
    public String mUnSelectedImg;
    public int mSelectedTitleColor = Color.WHITE;
    public int mUnSelectedTitleColor = Color.WHITE;
    public ShoppingTabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    public ShoppingTabEntity(String title, String selectedImg, String unSelectedImg,String selectedTextColor,String unSelectedTextColor) {
        this.title = title;
        this.mSelectedImg = selectedImg;
        this.mUnSelectedImg = unSelectedImg;
        // Null or empty colour strings keep the white default. Any other value goes through
        // Color.parseColor, which throws IllegalArgumentException on a format it cannot read.
        if(!TextUtils.isEmpty(selectedTextColor)){
            mSelectedTitleColor = Color.parseColor(selectedTextColor);
        }
        if (!TextUtils.isEmpty(unSelectedTextColor)){
            mUnSelectedTitleColor = Color.parseColor(unSelectedTextColor);
        }
    }

    //点击之后显示的icon
    public void setSelectedDoubleClickIcon(int selectedDoubleClickIcon) {
        // Zero, the default, means no separate icon is set for this state.
        this.selectedDoubleClickIcon = selectedDoubleClickIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabSelectedDoubleClickIcon() {
        return selectedDoubleClickIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public String getTabSelectedImg() {
        return mSelectedImg;
    }

    @Override
    public String getTabUnselectedImg() {
        return mUnSelectedImg;
    }

    @Override
    public int getTabTitleSelectedColor() {
        return mSelectedTitleColor;
    }

    @Override
    public int getTabTitleUnSelectedColor() {
        return mUnSelectedTitleColor;
    }
}
