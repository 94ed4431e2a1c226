/*
 * Holds the add and subtract buttons and the count field of a quantity stepper, and exposes them
 * so the caller can attach listeners and limits; the view sets neither itself. Only the
 * two-argument constructor inflates the layout, so with the one-argument constructor every getter
 * returns null.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.physical_ecommerce.R;

//商品购买数量选择
public class ShoppingSKuBuyCountView extends FrameLayout {

    private ImageView addView;
    private ImageView subView;
    private EditText editText;

    public ShoppingSKuBuyCountView(Context context) {
        super(context);
    }

    public ShoppingSKuBuyCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.shopping_skubuycount_view, this, true);
        addView = findViewById(R.id.add_view);
        subView = findViewById(R.id.sub_view);
        editText = findViewById(R.id.et_count);
    }

    public View getAddView() {
        return addView;
    }

    public View getSubView() {
        return subView;
    }

    /**
     * Returns the editable count field; reading and validating its text is left to the caller.
     */
    public EditText getEdit() {
        return editText;
    }

}
