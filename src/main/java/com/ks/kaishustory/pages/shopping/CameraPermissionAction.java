/*
 * Adapts a permission-request callback so that, once the listed permissions are granted, it asks
 * the given refund activity to open the camera.
 */
package com.ks.kaishustory.pages.shopping;

import com.yanzhenjie.permission.Action;

import java.util.List;

class CameraPermissionAction implements Action<List<String>> {
    
    final ShoppingAskForSaleAfterAndRefundActivity activity;
    
    CameraPermissionAction(ShoppingAskForSaleAfterAndRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> data) {
        this.activity.openCamera();
    }
}
