/*
 * A screen that shows a gift card's share picture from intent extras. startActivity puts the order
 * details into the intent. initView reads the cover, message, days and price back and fills the
 * cover image and two text views. The layout and the page name come from the overrides below.
 */
package com.ks.kaishustory.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StringUtils;

/**
 * The picture a gift card is shared as: its cover, the message to the friend, the card's length and
 * its price.
 */
public class MemberGiftCardGenerateSharePicActivity extends KSAbstractActivity {

    /**
     * Serves as both the title and the page name that getUmPageName returns.
     */
    private static final String PAGE_NAME = "生成分享图片";

    /**
     * The extra keys written here must match the ones initView reads, or the screen shows
     * defaults.
     */
    public static void startActivity(Context context, String orderId, String coverUrl, String message,
                                     String msgId, int duration, double realityPrice) {
        Intent intent = new Intent(context, MemberGiftCardGenerateSharePicActivity.class);
        intent.putExtra("KEY_ORDER_ID", orderId);
        intent.putExtra("KEY_COVER_URL", coverUrl);
        intent.putExtra("KEY_MESSAGE", message);
        intent.putExtra("KEY_MSG_ID", msgId);
        // Stored as an int number of days and shown with the 天 suffix.
        intent.putExtra("KEY_DURATION", duration);
        intent.putExtra("KEY_REALITY_PRICE", realityPrice);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        SimpleDraweeView cover = (SimpleDraweeView) findViewById(R.id.img_member_gift_card_share_pic_cover);
        TextView message = (TextView) findViewById(R.id.txt_member_gift_card_share_pic_message);
        TextView info = (TextView) findViewById(R.id.txt_member_gift_card_share_pic_info);
        // The cover URL is loaded into the drawee view through the Fresco helper.
        ImagesUtils.bindFresco(cover, intent.getStringExtra("KEY_COVER_URL"));
        message.setText(intent.getStringExtra("KEY_MESSAGE"));
        // For example, a duration of 365 gives "365天 ¥" followed by the price text from
        // getDoubleString. Missing extras fall back to 0 days and a price of 0.
        info.setText(String.format("%d天 ¥%s", intent.getIntExtra("KEY_DURATION", 0),
                StringUtils.getDoubleString(intent.getDoubleExtra("KEY_REALITY_PRICE", 0))));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_generate_share_pic;
    }

    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }

    /**
     * Unlike RNOpenMemberActivity, this screen reports that it is not a fragment container.
     */
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
