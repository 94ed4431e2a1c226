/*
 * Shows a dialog-styled activity built from three extras: an image address, a description and a
 * CommonProductsBean. startActivity packs the extras, and onCreate reads them, loads the image
 * through Fresco when one is given, and wires the close and go buttons. The go button opens the
 * member center when there is no product or the product is member-free. Otherwise it opens the
 * product's detail page, and it closes the popup either way.
 */
package com.ks.kaishustory.pages.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

/**
 * Popup shown when the story machine is asked to play paid content: the content's picture, what
 * buying unlocks, and a way to the membership or the product.
 */
public class RobotNeedBuyDialogActivity extends AppCompatActivity {
    private static final String KEY_IMG = "key_needbuy_imgurl";
    private static final String KEY_TEXT = "key_needbuy_text";
    private static final String KEY_PRODUCT = "key_needbuy_product";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_needbuy_dialog);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the popup closes at once, and the return
        // skips filling the views.
        if (bundle == null) {
            finish();
            return;
        }
        String imgUrl = bundle.getString(KEY_IMG);
        String text = bundle.getString(KEY_TEXT);
        final CommonProductsBean product = bundle.getParcelable(KEY_PRODUCT);

        SimpleDraweeView topIv = findViewById(R.id.robot_needbuy_top_iv);
        // An empty or missing address leaves the picture unset.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImagesUtils.bindFresco(topIv, imgUrl);
        }
        TextView descTv = findViewById(R.id.robot_needbuy_desc_tv);
        descTv.setText(text);
        View closeTv = findViewById(R.id.robot_needbuy_close_tv);
        closeTv.setOnClickListener(v -> finish());
        View goBtn = findViewById(R.id.robot_needbuy_gobtn);
        goBtn.setOnClickListener(v -> {
            if (product == null || product.isMemberFree()) {
                KsRouterHelper.memberCenter();
            } else {
                KsRouterHelper.vipProductDetail(product, false, false, 0, "robot-home");
            }
            finish();
        });
    }

    public static void startActivity(Context context, String imageUrl, String text, CommonProductsBean product) {
        Intent intent = new Intent(context, RobotNeedBuyDialogActivity.class);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_IMG, imageUrl);
        intent.putExtra(KEY_TEXT, text);
        intent.putExtra(KEY_PRODUCT, product);
        context.startActivity(intent);
    }
}
