/*
 * Shows a centred after-payment guide dialog in one static call. The close control only dismisses
 * it. The other control sends a WeChat request to open an official-account profile, then hands a
 * fixed scene value to the subscribe-message helper. The listener holds the only reference to the
 * dialog, so nothing outlives the call except the dialog itself.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.wxapi.SubscribeMessageUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付成功后弹窗
 */

public class ShoppingAfterPayGuideDialog {

    public static void popReasonDialog(Context context, final View.OnClickListener listener) {
        if(context == null) return;
        // Side margin is half of what is left after a 295dp content width, which keeps the content
        // 295dp wide and centred; e.g. a 1080px screen at density 3 gives (1080 - 885) / 2 = 97.5,
        // truncated to 97px.
        int marginHor = (int) ((ScreenUtil.getScreenWith() - ScreenUtil.dp2px(295)) / 2f);
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_afterpay_guide);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {

                    }
                })
                .setMargin(marginHor, 0, marginHor, 0)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // One listener serves both controls and branches on the tapped view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.sdv_close){
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }else if(id == R.id.tv_known){
                    // A new WeChat API instance is created on every tap, from the application
                    // context rather than the dialog's context.
                    IWXAPI api= WXAPIFactory.createWXAPI(KaishuApplication.getContext(),"YOUR_WX_APP_ID",false);
                    JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                    req.toUserName = "YOUR_WX_ORIGINAL_ID";
                    req.extMsg = "sdfsfsf";
                    req.profileType = 0;
                    api.sendReq(req);
                    // The dialog is left open after both requests, so the user still has to close
                    // it.
                    SubscribeMessageUtil.jumpWechatTempleteMessage("100001");
                }
            }
        };
        // Listeners are attached after create() so that findViewById resolves into the inflated
        // layout, and before show().
        dialog.findViewById(R.id.sdv_close).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.tv_known).setOnClickListener(onClickListener);
        dialog.show();
    }
}
