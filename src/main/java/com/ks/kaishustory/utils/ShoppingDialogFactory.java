/*
 * Builds and shows DialogPlus sheets for shopping screens: a date wheel, a plain message card, a
 * courier-company wheel, a group-booking rules sheet and a group-booking share sheet. Each static
 * method inflates a layout through a ViewHolder, creates the dialog, wires click listeners on
 * views found by id, and shows it, with no state kept between calls. The two wheel dialogs share
 * one pattern: a one-element array holds the latest wheel selection, the confirm button is
 * disabled while the wheel scrolls, and on confirm the selection is put into the clicked view's
 * tag before the caller's listener runs. The share sheet hands off to share helpers and, for
 * posters, to a service request followed by a picture generator.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.ShoppingWheelDatePicker;
import com.aigestudio.wheelpicker.widget.curved.ShoppingWheelExpressPicker;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingExpressCompanyListData;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingSharePictureBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.image.ShoppingGeneratePictureManager;
import com.ks.kaishustory.utils.image.ShoppingSharePicModel;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.ksutils.DpUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.DateUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc   : 购物相关弹窗
 */
public class ShoppingDialogFactory {

    /**
     * desc   : 日期选择弹窗
     */
    public static void shoppingDatePickerDialog(Context context, String title, long startWheel, long endWheel, View.OnClickListener onClickListener) {
        // The layout must contain tvTitle, main_wheel_curved, ivCancel and tvConfirm, because each
        // is looked up by id below and used without a null check.
        ViewHolder customViewHolder = new ViewHolder(R.layout.shopping_dialog_date_picker_layout);

        // setCancelable(false) keeps back presses and outside touches from closing the sheet, so
        // ivCancel and tvConfirm are its only exits; it is not shown until the end, after the
        // wheel has its range.
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(customViewHolder)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // The parsing below expects the formatted text to split on '-' into year, month and day in
        // that order; any other shape throws inside the try block and leaves the wheel without a
        // range.
        SimpleDateFormat dateFormat = DateUtil.DATE_FORMAT2;
        TextView tvTitle = (TextView) dialogPlus.findViewById(R.id.tvTitle);
        // A null or empty title keeps whatever text the layout already has.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        // One Date object is reused: it is formatted at startWheel first, then moved to endWheel;
        // both bounds are epoch milliseconds.
        Date date = new Date(startWheel);
        String minDate = dateFormat.format(date);
        String[] minDateArray = minDate.split("-");

        date.setTime(endWheel);
        String maxDate = dateFormat.format(date);
        String[] maxDateArray = maxDate.split("-");

        ShoppingWheelDatePicker main_wheel_curved = (ShoppingWheelDatePicker) dialogPlus.findViewById(R.id.main_wheel_curved);

        // A one-element array lets the anonymous listeners write the selection; it holds its
        // initial value until the wheel calls onWheelSelected.
        final String[] select = {""};
        dialogPlus.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Dismisses first, then, only when a listener was given, stores the latest selection as
        // the clicked view's tag and calls the listener with that view, so callers read the chosen
        // date from view.getTag().
        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                if (onClickListener != null){
                    view.setTag(select[0]);
                    onClickListener.onClick(view);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Registered before the range and current date are set below, so any selection callbacks
        // those setters fire also update select[0].
        main_wheel_curved.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                select[0] = data;
            }

            /**
             * @param state 0：静止不动的
             */
            @Override
            public void onWheelScrollStateChanged(int state) {
                // Confirm is enabled only in the idle state 0, so a tap during a fling cannot
                // commit a value the wheel has not settled on.
                if (state != 0){
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(false);
                }else{
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(true);
                }
            }
        });

        // Pixel sizes from dimension resources: one becomes the gap between wheel items, the other
        // the horizontal padding.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        main_wheel_curved.setPadding(paddingSize, 0, paddingSize, 0);
        main_wheel_curved.setBackgroundColor(0xF7B983);
        main_wheel_curved.setTextColor(0xFFCDCDCD);
        main_wheel_curved.setCurrentTextColor(0xFF000000);
        main_wheel_curved.setLabelColor(0xFF000000);
        main_wheel_curved.setLabelTextSize(DpUtils.sp2px((float) 15));
        main_wheel_curved.setTextSize(DpUtils.sp2px((float) 28));
        main_wheel_curved.setItemSpace(textSize);

        // For example, if the lower bound splits into year Y, month 1, day 5 and the upper into
        // year Y, month 3, day 10, the wheel offers only year Y, months 1 to 3 and days bounded by
        // 5 and 10 at the ends. A parse failure or a short array is caught and printed, and the
        // dialog still shows.
        try{
            int minYear = Integer.parseInt(minDateArray[0]);
            int maxYear = Integer.parseInt(maxDateArray[0]);
            int minMonth = Integer.parseInt(minDateArray[1]);
            int maxMonth = Integer.parseInt(maxDateArray[1]);
            int minDay = Integer.parseInt(minDateArray[2]);
            int maxDay = Integer.parseInt(maxDateArray[2]);
            main_wheel_curved.setYearRange(minYear, maxYear);
            main_wheel_curved.setMonthRange(minYear, maxYear, minMonth, maxMonth);
            //设置日期范围及当前日期
            main_wheel_curved.setDayRange(minYear, maxYear, minMonth, maxMonth, minDay, maxDay);
            // The lower bound is the initial selection.
            main_wheel_curved.setCurrentDate(minYear, minMonth, minDay);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Shown last so the wheel already has its range and starting date.
        dialogPlus.show();
    }

    /**
     * desc   : 消息提示弹窗
     */
    public static void showShoppingMessageDialog(final Context context, String message) {
        // A centered card with 20dp side margins and rounded background; it is not cancelable, so
        // only tvConfirm closes it.
        ViewHolder customViewHolder = new ViewHolder(R.layout.shopping_message_dialog);
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(customViewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(DpUtils.dp2px((float) 20), 0, DpUtils.dp2px((float) 20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        TextView tvTitle = (TextView) dialogPlus.findViewById(R.id.tvTitle);
        // The message is set as given, so a null or empty message leaves the title blank rather
        // than keeping the layout text.
        tvTitle.setText(message);

        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Guards against calling show on a dialog that is already visible.
        if (!dialogPlus.isShowing()){
            dialogPlus.show();
        }
    }

    /**
     * desc   : 快递公司选择弹窗
     */
    public static void showShoppingExpressSelectDialog(Context context, View.OnClickListener onClickListener) {
        // Same structure and view ids as the date dialog, but main_wheel_curved is cast to the
        // courier picker here.
        ViewHolder customViewHolder = new ViewHolder(R.layout.shopping_express_select_layout);

        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(customViewHolder)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // The wheel gets its items only when the request below answers; until then it shows
        // whatever it had from the layout.
        ShoppingWheelExpressPicker wheelDatePicker = (ShoppingWheelExpressPicker) dialogPlus.findViewById(R.id.main_wheel_curved);

        final String[] select = {""};
        dialogPlus.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Dismisses, then passes the selected company name string to the caller through the
        // clicked view's tag, in the same way as the date dialog.
        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                if (onClickListener != null){
                    view.setTag(select[0]);
                    onClickListener.onClick(view);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Same selection and scroll-state handling as the date wheel: the data string is kept, and
        // confirm is disabled until the wheel is idle.
        wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                select[0] = data;
            }

            /**
             * @param state 0：静止不动的
             */
            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != 0){
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(false);
                }else{
                    dialogPlus.findViewById(R.id.tvConfirm).setEnabled(true);
                }
            }
        });

        // Colors and sizes mirror the date wheel, except the item text is 20sp instead of 28sp.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        wheelDatePicker.setBackgroundColor(0xF7B983);
        wheelDatePicker.setTextColor(0xFFCDCDCD);
        wheelDatePicker.setCurrentTextColor(0xFF000000);
        wheelDatePicker.setLabelColor(0xFF000000);
        wheelDatePicker.setLabelTextSize(DpUtils.sp2px((float) 15));
        wheelDatePicker.setTextSize(DpUtils.sp2px((float) 20));
        wheelDatePicker.setItemSpace(textSize);

        // The request starts before show() and answers asynchronously; its callback touches only
        // the wheel, not the dialog.
        ShoppingHttpRequestHelper.queryExpressCompanyList(new StringCallbackRequestCall<ShoppingExpressCompanyListData>() {

            @Override
            public PublicUseBean onResponse(ShoppingExpressCompanyListData response) {
                // Names are copied in server order; a null or empty result list leaves the wheel's
                // items unchanged. Example: a result of three companies yields a three-item string
                // list in the same order.
                if(response.getResultList() != null && response.getResultList().size() > 0){
                    List<String> list = new ArrayList<>();
                    for(int i = 0; i < response.getResultList().size(); i++){
                        ShoppingExpressCompanyBeanData data = response.getResultList().get(i);
                        String expressName = data.getExpressCompanyName();
                        list.add(expressName);
                    }
                    wheelDatePicker.setData(list);
                }
                // The return value comes from the base callback, so its default handling still
                // applies.
                return super.onResponse(response);
            }
        });
        dialogPlus.show();
    }

    /**
     * desc   : 拼团规则汇总弹窗
     */
    public static void showShoppingGroupBookingRulesDialog(final Context context) {
        // A full-width bottom sheet that is cancelable, so back or an outside touch also closes
        // it; the close icon and the confirm text both only dismiss.
        ViewHolder customViewHolder = new ViewHolder(R.layout.shopping_group_booking_rules_dialog);
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(customViewHolder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.white)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        dialogPlus.findViewById(R.id.img_shopping_group_booking_rules_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialogPlus.findViewById(R.id.txt_shopping_group_booking_rules_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (!dialogPlus.isShowing()){
            dialogPlus.show();
        }
    }

    /**
     * desc   : 拼团分享弹窗：微信分享、生成海报分享
     */
    public static void showShoppingGroupBookingShareDialog(final Activity activity, int bookingCode, final String mSource, final String url, final String title, final String desc, final String content, final UMImage img, String path, CommonShareCleanUtils.ShortType platformShort, final SHARE_MEDIA pictureType) {
        // All the share parameters are captured by the listeners below and read only when a button
        // is tapped, not when the sheet opens.
        ViewHolder customViewHolder = new ViewHolder(R.layout.shopping_group_booking_share_dialog);
        final DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(customViewHolder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.white)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        dialogPlus.findViewById(R.id.txt_shopping_group_booking_share_dialog_cancel).setOnClickListener(new View.OnClickListener() {   //关闭弹窗
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The WeChat share uses TYPE_COMMON and SHARE_MEDIA.WEIXIN whatever pictureType holds; the
        // sheet is dismissed before the share helper runs.
        dialogPlus.findViewById(R.id.img_shopping_group_booking_share_dialog_wechat).setOnClickListener(new View.OnClickListener() {  //微信分享
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                dialogPlus.dismiss();
                CommonShareCleanUtils.shareFeeFriendDirectWithoutDialog(activity, mSource, url, title, desc, content, img, getPonitJson(), CommonShareCleanUtils.ShortType.TYPE_COMMON, SHARE_MEDIA.WEIXIN);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The poster flow requests poster data for bookingCode, builds a model on the activity's
        // decor view, renders it to a bitmap, then shares the image to pictureType. The sheet
        // stays open until a bitmap exists, so a failure at any step leaves the user able to tap
        // again or cancel.
        dialogPlus.findViewById(R.id.img_shopping_group_booking_share_dialog_pic).setOnClickListener(new View.OnClickListener() {  //生成海报分享
            @SuppressLint("CheckResult")
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                KaishuServiceImpl kaishuService = new KaishuServiceImpl();
                // The request ends in one of the two consumers below: the first builds the poster,
                // the second only shows a toast.
                kaishuService.requestGeneratePosters("", bookingCode).compose(CustomSchedulers.getInstance()
                        .applyDefaultSchedulers()).subscribe(new Consumer<ShoppingGroupBookingSharePictureBean>() {
                    @Override
                    public void accept(ShoppingGroupBookingSharePictureBean shoppingGroupBookingSharePictureBean) throws Exception {
                        try {
                            // The model takes the window's decor view as its root plus the fetched
                            // poster data before generation starts.
                            ViewGroup mRootView = (ViewGroup)(activity.getWindow().getDecorView());
                            ShoppingSharePicModel shoppingSharePicModel = new ShoppingSharePicModel(mRootView);
                            shoppingSharePicModel.setShoppingGroupBookingSharePictureBean(shoppingGroupBookingSharePictureBean);
                            // The generator reports either an error or a bitmap; a non-null error
                            // and a null bitmap are both treated as failure with the same toast.
                            ShoppingGeneratePictureManager.getInstance().generate(shoppingSharePicModel,(e, bitMap)->{
                                if (e != null){
                                    //  图片生成失败
                                    ToastUtil.shareCreateException();
                                }else {
                                    if (bitMap != null){
                                        dialogPlus.dismiss();
                                        // The bitmap is zoomed toward a 720 by 1280 target,
                                        // wrapped with SCALE compression, and set as its own
                                        // thumbnail before the direct image share.
                                        UMImage img = new UMImage(activity, BitmapUtil.zoomImage(bitMap, 720.0, 1280.0));
                                        img.compressStyle = UMImage.CompressStyle.SCALE;
                                        img.setThumb(img); //分享图片缩略图
                                        CommonShareCleanUtils.shareDirectImageWithoutDialog(activity, mSource, img, null, null, pictureType);
                                    }else {
                                        //  图片生成失败
                                        ToastUtil.shareCreateException();
                                    }
                                }
                            });
                        }catch (Throwable e){
                            // Exceptions thrown while building the model or starting generation
                            // are only printed, so unlike the other failure paths no toast
                            // appears.
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //  图片生成失败
                        ToastUtil.shareCreateException();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (!dialogPlus.isShowing()){
            dialogPlus.show();
        }
    }

    /**
     * Supplies the point-json argument for the WeChat share call above and takes no input.
     */
    private static String getPonitJson() {
        return "";
    }
}
