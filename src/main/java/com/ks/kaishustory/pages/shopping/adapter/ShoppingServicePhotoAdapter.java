package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;

import com.ks.kaishustory.adapter.NineGridPhotoAdapter;

/**
 * The photo grid of an after-sale request: the app's nine-grid photo adapter (photos with a
 * delete button and an "add" cell), whose AddClickListener, PhotoClickListener and
 * DataRemoveListener it shares.
 */
public class ShoppingServicePhotoAdapter extends NineGridPhotoAdapter {

    public ShoppingServicePhotoAdapter(Context context) {
        super(context);
    }
}
