/*
 * Builds the group-booking share poster by inflating a layout, filling its text views from the
 * bean, then loading three images in a fixed chain: the product image through Picasso, the first
 * user's head icon through Fresco (cropped to a circle), then the QR code through Fresco. Only
 * when the QR code arrives is prepared(listener) called, so the view is never reported ready with
 * an image missing. Any failure along the chain shows a toast and ends it, and the listener is not
 * notified. The bean must be set before startPrepare runs, since every step reads from it.
 */
package com.ks.kaishustory.utils.image;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingSharePictureBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.shopping.GroupBookingTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团二维码加载生成模块
 */

public class ShoppingSharePicModel extends BaseShoppingGenerateModel {

    /**
     * Data source for the poster; null until the setter is called, and startPrepare dereferences
     * it without a null check.
     */
    private ShoppingGroupBookingSharePictureBean shoppingGroupBookingSharePictureBean;

    /**
     * Null until startPrepare inflates it, so getView returns null before that.
     */
    private View mSharePicView;

    public ShoppingSharePicModel(ViewGroup root) {
        super(root);
    }

    @Override
    protected void startPrepare(final ShoppingGeneratePictureManager.OnGenerateListener listener) throws Exception {
        // Inflated with attachToRoot false, so the poster is laid out against the root's
        // parameters but is not added to it.
        mSharePicView = LayoutInflater.from(mContext).inflate(R.layout.shopping_group_booking_share_layout, mRootView, false);

        final GroupBookingTextView txtTitle = mSharePicView.findViewById(R.id.txt_shopping_group_booking_share_pic_title);

        final TextView txtAfter = mSharePicView.findViewById(R.id.txt_shopping_group_booking_share_pic_after_price);
        final TextView txtDefault = mSharePicView.findViewById(R.id.txt_shopping_group_booking_share_pic_default_price);
        final TextView txtTotalBooking = mSharePicView.findViewById(R.id.txt_shopping_group_booking_share_pic_already_number);
        final TextView txtPersonNumber = mSharePicView.findViewById(R.id.txt_shopping_group_booking_person_number);
        final TextView txtCoundown = mSharePicView.findViewById(R.id.txt_shopping_group_booking_remain_time);

        //标题
        List<String> tipString = new ArrayList<>();
        tipString.add("拼团");
        List<Integer> tipBg = new ArrayList<>();
        tipBg.add(R.drawable.shape_tags_bg_group_booking);
        txtTitle.setTagStart(tipString, tipBg, shoppingGroupBookingSharePictureBean.getProductName());
        //价格
        txtAfter.setText(String.format("%s", shoppingGroupBookingSharePictureBean.getGroupPrice()));
        txtDefault.setText(String.format("￥ %s", shoppingGroupBookingSharePictureBean.getProductPrice()));
        // The strike-through flag is added to the existing paint flags rather than replacing
        // them.
        txtDefault.getPaint().setFlags(txtDefault.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //已拼
        txtTotalBooking.setText(String.valueOf(shoppingGroupBookingSharePictureBean.getGroupedProductNumber()));
        //几人
        txtPersonNumber.setText(String.valueOf(shoppingGroupBookingSharePictureBean.getRemainCount()));
        //倒计时

        try {
            // Remaining time is divided by 1000, so it is read as milliseconds; for 3725000 this
            // gives 3725 s, hour 1, min 2, second 5, shown as "01:02:05后结束".
            long lefttime = shoppingGroupBookingSharePictureBean.getRemainTime() / 1000L;
            // Hours are not wrapped at 24, so 90000 s shows as "25:00:00".
            long hour = lefttime / 60 / 60;
            long min = lefttime / 60 % 60;
            long second = lefttime % 60;

            txtCoundown.setText(String.format("%02d:%02d:%02d后结束", hour, min, second));
        } catch (Exception e) {
            // Any exception here leaves the countdown with whatever text the layout already holds.
            e.printStackTrace();
        }

        final SimpleDraweeView imgAfter = mSharePicView.findViewById(R.id.img_shopping_group_booking_share_pic_after_logo);
        final SimpleDraweeView imgFirst = mSharePicView.findViewById(R.id.img_shopping_item_activity_first);
        final SimpleDraweeView imgSecond = mSharePicView.findViewById(R.id.img_shopping_item_activity_second);
        final SimpleDraweeView imgQrCode = mSharePicView.findViewById(R.id.img_shopping_group_booking_share_qrcode);

        // The second avatar slot always shows this default icon; only the first slot is loaded
        // from the bean.
        imgSecond.setImageResource(R.drawable.icon_group_book_default);

        // Runs the chain: each success callback starts the next load, so the steps happen strictly
        // in order.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imgAfter.setImageBitmap(bitmap);

                // Takes the first element of the head-icon array, so the bean must hold at least
                // one icon URL.
                FrescoUtils.getBitmap(mContext, shoppingGroupBookingSharePictureBean.getUserHeadIcons()[0], new FrescoUtils.ImageListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Covers the circle crop and the QR request; an exception in either shows
                        // the same share-failure toast.
                        try {
                            bitmap = ShoppingBitmapUtil.getCirleBitmap(bitmap);
                            imgFirst.setImageBitmap(bitmap);

                            FrescoUtils.getBitmap(mContext, shoppingGroupBookingSharePictureBean.getQrCodeUrl(), new FrescoUtils.ImageListener<Bitmap>() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    imgQrCode.setImageBitmap(bitmap);

                                    // The only place the listener is notified, reached after the
                                    // product image, avatar and QR code are all set.
                                    prepared(listener);
                                }

                                @Override
                                public void onFail(Throwable ex) {
                                    ToastUtil.shareCreateException();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shareCreateException();
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        ToastUtil.shareCreateException();
                    }
                });
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                ToastUtil.shareCreateException();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                LogUtil.d("ImageLoader", "#onPrepareLoad");
            }
        };

        // Picasso holds the target only weakly and nothing else keeps this model, so the root view
        // keeps the target until the next poster replaces it.
        mRootView.setTag(R.id.img_shopping_group_booking_share_pic_after_logo, target);
        // With no product image URL the chain never starts, so only the toast appears and prepared
        // is never called.
        if (!TextUtils.isEmpty(shoppingGroupBookingSharePictureBean.getProductImageUrl())) {
            Picasso.with(mContext).load(Uri.parse(shoppingGroupBookingSharePictureBean.getProductImageUrl())).into(target);
        } else {
            ToastUtil.shareCreateException();
        }
    }

    @Override
    public View getView() {
        return mSharePicView;
    }

    /**
     * Must be called before startPrepare; the stored bean is read both during setup and later
     * inside the image callbacks.
     */
    public void setShoppingGroupBookingSharePictureBean(ShoppingGroupBookingSharePictureBean bean) {
        this.shoppingGroupBookingSharePictureBean = bean;
    }
}
