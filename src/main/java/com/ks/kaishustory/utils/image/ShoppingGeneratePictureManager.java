package com.ks.kaishustory.utils.image;

import android.graphics.Bitmap;

/**
 * Draws share pictures of the shop from their models.
 */
public class ShoppingGeneratePictureManager {
    private static final ShoppingGeneratePictureManager INSTANCE = new ShoppingGeneratePictureManager();

    public interface OnGenerateListener {
        /**
         * Either e or bitmap is set.
         */
        void onGenerateFinished(Exception e, Bitmap bitmap);
    }

    private ShoppingGeneratePictureManager() {
    }

    public static ShoppingGeneratePictureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lets the model load its content; it answers through the listener when drawn.
     */
    public void generate(BaseShoppingGenerateModel model, OnGenerateListener listener) {
        try {
            model.startPrepare(listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onGenerateFinished(e, null);
            }
        }
    }
}
