/*
 * Shows a centred dialog asking for the email address to send an order's invoice to, prefilled
 * with a known address when one is given. Confirming trims the text and checks it against
 * Android's email pattern. It then sends the address and trade number through
 * ShoppingHttpRequestHelper.mallInvoiceSendEmail. Only a reply with error code 0 closes the
 * dialog. Any other non-null reply shows its message while the dialog stays open.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 发送电子发票到邮箱：填好（或改好）邮箱后提交，成功后关闭。
 */
public class ShoppingInvoiceEmailDialog {

    /**
     * Only the static popInvoiceDialog is used; the private constructor stops instances.
     */
    private ShoppingInvoiceEmailDialog() {
    }

    public static void popInvoiceDialog(final String tradeNo, String email, Activity activity) {
        // A null activity shows no dialog.
        if (activity == null) {
            return;
        }
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.shopping_dialog_invoice_email))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        final EditText etEmail = (EditText) dialog.findViewById(R.id.etEmail);
        if (!TextUtils.isEmpty(email)) {
            etEmail.setText(email);
            // Puts the cursor after the prefilled address so it can be edited from its end.
            etEmail.setSelection(email.length());
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = etEmail.getText().toString().trim();
                // Empty or malformed input, such as "name@", only shows a toast, and nothing is
                // sent.
                if (TextUtils.isEmpty(address) || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    ToastUtil.showCenterToast("请输入正确的邮箱地址");
                    return;
                }
                ShoppingHttpRequestHelper.mallInvoiceSendEmail(tradeNo, address, new StringCallbackRequestCall<PublicUseBean>() {
                    @Override
                    public PublicUseBean onResponse(PublicUseBean response) {
                        if (response != null && response.errCode() == 0) {
                            ToastUtil.showCenterToast("发票已发送至邮箱");
                            dialog.dismiss();
                        } else if (response != null) {
                            ToastUtil.showCenterToast(response.message());
                        }
                        return super.onResponse(response);
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        // Errors go only to the base callback; the dialog stays open for another
                        // try.
                        super.onError(apiException);
                    }
                });
            }
        });
        dialog.show();
    }
}
