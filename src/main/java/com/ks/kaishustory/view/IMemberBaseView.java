package com.ks.kaishustory.view;

/**
 * 会员中心 view
 */
public interface IMemberBaseView {
}
