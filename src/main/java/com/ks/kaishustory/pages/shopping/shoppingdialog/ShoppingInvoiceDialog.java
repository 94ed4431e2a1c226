/*
 * Collects electronic invoice details in a bottom dialog: a personal or company title,
 * product-detail or product-class content, and phone and email. It then either submits them for an
 * order or writes the title into a TextView owned by the caller. Each popCouponDialog overload
 * first calls innerDialog, which builds the dialog, caches its views in static fields and prefills
 * them from the passed info or from values saved per user in OldMMKVUtils. The overload then
 * installs a confirm listener that routes to doConfirm. doConfirm validates the form, copies the
 * values into the info object and storage, and then either updates the outer TextView or calls
 * mallInvoiceEdit. Any dismissal runs destory, which clears the static references, so only the
 * views of the latest dialog are held.
 */
package com.ks.kaishustory.pages.shopping.shoppingdialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingInvoiceInfo;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.pages.shopping.ShoppingMyInvoiceListActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingOrderDetailAdapter;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.OldMMKVUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ksutils.DpUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.sobot.chat.utils.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电子发票 / 商品详情
 */
public class ShoppingInvoiceDialog {

    /**
     * These are the views of the most recently built dialog, stored statically so the change*
     * helpers and doConfirm can reach them. They are null before innerDialog runs and again after
     * destory.
     */
    private static TextView tvElectronicInvoice;
    private static TextView tvPersonType;
    private static TextView tvCompanyType;
    private static EditText etCompanyName;
    private static EditText etPersonName;
    private static EditText etTaxpayerdentificationNumber;
    private static EditText etPhoneNum;
    /**
     * Same text as the prefix of the stored email key, which is built from this prefix plus the
     * master user id.
     */
    public final static String receiverEmailKey = "receiverEmail";
    private static EditText etEmail;
    private static TextView tvItemDetailType;
    private static TextView tvItemClassType;
    private static View invocieTitleCompany1;
    private static View invocieTitleCompany2;
    private static View invocieTitlePerson;
    private static TextView tvConfirm;
    private static TextView invoiceTipText;


    /**
     * A single shared reference. Building a new dialog overwrites it, and closing or confirming
     * sets it back to null.
     */
    private static DialogPlus dialog;

    /**
     * Title-type codes stored on ShoppingInvoiceInfo and in storage: 1 is personal and 2 is
     * company. A stored value of -1 means nothing has been saved yet.
     */
    private static int KEY_INVOICETITLETYPE_PERSION = 1;
    private static int KEY_INVOICETITLETYPE_COMPANY = 2;

    /**
     * Content-type codes: 1 is product detail and 2 is product class.
     */
    private static int KEY_INVOICECONTENT_DETAIL = 1;
    private static int KEY_INVOICECONTENT_CLASS = 2;


    /**
     * Overload for an existing order. Confirm passes tradeNo and no outer TextView to doConfirm,
     * which therefore takes the server path. This listener replaces the shared one that
     * innerDialog attached to tvConfirm, so it must be set after innerDialog has run.
     */
    public static void popCouponDialog(Activity activity, String tradeNo, ShoppingInvoiceInfo shoppingInvoiceInfo, ShoppingOrderDetailAdapter adapter) {
        if (activity == null) {
            return;
        }
        innerDialog(activity, shoppingInvoiceInfo);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                doConfirm(activity, tradeNo, shoppingInvoiceInfo, adapter, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds and shows the form. The views are fetched right after create() and stored before any
     * change* helper runs, because those helpers read the static fields. Each text field is
     * prefilled from shoppingInvoiceInfo when its getter is non-null. Otherwise it uses the
     * per-user saved value, or an empty string when nothing was saved.
     */
    public static void innerDialog(Activity activity, ShoppingInvoiceInfo shoppingInvoiceInfo) {
        if (activity == null) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.shopping_dialog_fapiao_input);
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog1) {
                        destory();
                        ScreenUtil.hideKeyboard(activity);
                    }
                })
                .setOnCancelListener(null)
                .setMargin(0, DpUtils.dp2px(50), 0, 0)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        tvElectronicInvoice = (TextView) dialog.findViewById(R.id.tvElectronicInvoice);
        tvPersonType = (TextView) dialog.findViewById(R.id.tvPersonType);
        tvCompanyType = (TextView) dialog.findViewById(R.id.tvCompanyType);
        etCompanyName = (EditText) dialog.findViewById(R.id.etCompanyName);
        etPersonName = (EditText) dialog.findViewById(R.id.etPersonName);
        etTaxpayerdentificationNumber = (EditText) dialog.findViewById(R.id.etTaxpayerdentificationNumber);
        etPhoneNum = (EditText) dialog.findViewById(R.id.etPhoneNum);
        etEmail = (EditText) dialog.findViewById(R.id.etEmail);
        tvItemDetailType = (TextView) dialog.findViewById(R.id.tvItemDetailType);
        tvItemClassType = (TextView) dialog.findViewById(R.id.tvItemClassType);
        invocieTitleCompany1 = (View) dialog.findViewById(R.id.invocie_title_company1);
        invocieTitleCompany2 = (View) dialog.findViewById(R.id.invocie_title_company2);
        invocieTitlePerson = (View) dialog.findViewById(R.id.invocie_title_person);
        tvConfirm = (TextView) dialog.findViewById(R.id.tv_known);
        invoiceTipText = (TextView) dialog.findViewById(R.id.invoiceTipText);

        // Default state before prefill: the personal title row is shown and both company rows are
        // hidden. The prefill below may switch this.
        invocieTitlePerson.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(invocieTitlePerson, View.VISIBLE);
        invocieTitleCompany1.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(invocieTitleCompany1, View.GONE);
        invocieTitleCompany2.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(invocieTitleCompany2, View.GONE);

        // The selected flags are the form state. doConfirm reads tvPersonType and tvItemDetailType
        // to decide which fields to validate and which codes to send.
        tvElectronicInvoice.setSelected(true);
        tvPersonType.setSelected(true);
        tvCompanyType.setSelected(false);
        tvItemDetailType.setSelected(true);
        tvItemClassType.setSelected(false);

        // Shared listener for the four toggles and the close icon. tv_known also gets it, but no
        // branch here matches it, so confirming only works once a popCouponDialog overload
        // installs its own listener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (view.getId() == R.id.sdv_close) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Cleared right away. The dismiss listener's call to destory sets it to
                        // null as well.
                        dialog = null;
                    }
                } else if (view.getId() == R.id.tvPersonType) {
                    changeToPersonType();
                } else if (view.getId() == R.id.tvCompanyType) {
                    changeToCompanyType();
                } else if (view.getId() == R.id.tvItemDetailType) {
                    changeToItemDetailType();
                } else if (view.getId() == R.id.tvItemClassType) {
                    changeToItemClassType();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        tvPersonType.setOnClickListener(clickListener);
        tvCompanyType.setOnClickListener(clickListener);
        tvItemDetailType.setOnClickListener(clickListener);
        tvItemClassType.setOnClickListener(clickListener);
        tvConfirm.setOnClickListener(clickListener);
        dialog.findViewById(R.id.sdv_close).setOnClickListener(clickListener);

        // Each stored key is a prefix plus the master user id, so saved invoice data is kept per
        // user. For example, user id 42 reads "invoiceTitle42" and "invoiceTitleType42".
        String masterUserId = LoginController.getMasterUserId();
        // A null info is replaced with a new, empty object so the prefill below can read from it.
        if (shoppingInvoiceInfo == null) {
            shoppingInvoiceInfo = new ShoppingInvoiceInfo();
        }
        if (shoppingInvoiceInfo != null) {
            //初始化数据源，
            String tvInvoiceTitle = shoppingInvoiceInfo.getInvoiceTitle() == null ? (String) OldMMKVUtils.get("invoiceTitle" + masterUserId, "") : shoppingInvoiceInfo.getInvoiceTitle();
            etPersonName.setText(tvInvoiceTitle);
            String tvCompanyName = shoppingInvoiceInfo.getCompanyName() == null ? (String) OldMMKVUtils.get("companyName" + masterUserId, "") : shoppingInvoiceInfo.getCompanyName();
            etCompanyName.setText(tvCompanyName);
            String receiverEmail = shoppingInvoiceInfo.getReceiverEmail() == null ? (String) OldMMKVUtils.get("receiverEmail" + masterUserId, "") : shoppingInvoiceInfo.getReceiverEmail();
            etEmail.setText(receiverEmail);
            String receiverMobile = shoppingInvoiceInfo.getReceiverMobile() == null ? (String) OldMMKVUtils.get("receiverMobile" + masterUserId, "") : shoppingInvoiceInfo.getReceiverMobile();
            etPhoneNum.setText(receiverMobile);
            String TaxpayerIdentificationNumber = shoppingInvoiceInfo.getTaxpayerIdentificationNumber() == null ? (String) OldMMKVUtils.get("taxpayerIdentificationNumber" + masterUserId, "") : shoppingInvoiceInfo.getTaxpayerIdentificationNumber();
            etTaxpayerdentificationNumber.setText(TaxpayerIdentificationNumber);
            // Codes saved by an earlier confirm for this user. Each is -1 when nothing was saved.
            int invoiceContentType = (int) OldMMKVUtils.get("invoiceContentType" + masterUserId, -1);
            int invoiceTitleType = (int) OldMMKVUtils.get("invoiceTitleType" + masterUserId, -1);
            //是否是个人或者企业发票
            if (shoppingInvoiceInfo.isPersonType()) {
                changeToPersonType();
            } else if (shoppingInvoiceInfo.isCompanyType()) {
                changeToCompanyType();
            } else if (invoiceTitleType == KEY_INVOICETITLETYPE_PERSION) {
                changeToPersonType();
            } else if (invoiceTitleType == KEY_INVOICETITLETYPE_COMPANY) {
                changeToCompanyType();
            } else {
                changeToPersonType();
            }
            // Content type follows the same precedence: the info's own type, then the saved code,
            // then product detail.
            if (shoppingInvoiceInfo.isProductDetailType()) {
                changeToItemDetailType();
            } else if (shoppingInvoiceInfo.isProductClassType()) {
                changeToItemClassType();
            } else if (invoiceContentType == KEY_INVOICECONTENT_DETAIL) {
                changeToItemDetailType();
            } else if (invoiceContentType == KEY_INVOICECONTENT_CLASS) {
                changeToItemClassType();
            } else {
                changeToItemDetailType();
            }
        }
        dialog.show();
    }

    /**
     * Reads the form, validates it, then copies the values into shoppingInvoiceInfo and per-user
     * storage. A non-null tvOuterInvoiceCompanyName selects the local path, which shows the title
     * in that view and closes the dialog. A null one selects the server path, which sends the info
     * with tradeNo through mallInvoiceEdit.
     */
    private static void doConfirm(Activity activity,String tradeNo,ShoppingInvoiceInfo shoppingInvoiceInfo,ShoppingOrderDetailAdapter adapter,TextView tvOuterInvoiceCompanyName){
        String masterUserId = LoginController.getMasterUserId();
        // Returns early once destory has cleared the views, for example when a tap arrives after
        // dismissal.
        if (etCompanyName == null) return;
        int invoiceTitleType = KEY_INVOICETITLETYPE_PERSION;
        int invoiceContentType = KEY_INVOICECONTENT_DETAIL;
        if (tvPersonType.isSelected()) {
            invoiceTitleType = KEY_INVOICETITLETYPE_PERSION;
        } else {
            invoiceTitleType = KEY_INVOICETITLETYPE_COMPANY;
        }
        if (tvItemDetailType.isSelected()) {
            invoiceContentType = KEY_INVOICECONTENT_DETAIL;
        } else {
            invoiceContentType = KEY_INVOICECONTENT_CLASS;
        }
        //校验
        String taxpayerdenfiticornumber = null;
        String companyName = null;
        String invoiceTitle = null;
        // Only the selected title type is checked. Company needs a non-empty name without emoji,
        // plus a non-empty taxpayer number with no emoji and no Chinese characters. Personal needs
        // a non-empty title without emoji. The first failure shows a toast and stops the confirm.
        if (invoiceTitleType == KEY_INVOICETITLETYPE_COMPANY) {
            companyName = etCompanyName.getText().toString();
            if (TextUtils.isEmpty(companyName)) {
                ToastUtil.showCenterToast("单位名称为空");
                return;
            } else if (CommonUtils.isContainsEmoji(companyName)) {
                ToastUtil.showCenterToast("单位名称包含表情字符，请重新输入");
                return;
            }
            taxpayerdenfiticornumber = etTaxpayerdentificationNumber.getText().toString();
            if (TextUtils.isEmpty(taxpayerdenfiticornumber)) {
                ToastUtil.showCenterToast("纳税人识别码不符合规范，请准确填写");
                return;
            } else if (CommonUtils.isContainsEmoji(taxpayerdenfiticornumber)) {
                ToastUtil.showCenterToast("纳税人识别码包含表情字符，请重新输入");
                return;
            } else if (isContainChinese(taxpayerdenfiticornumber)) {
                ToastUtil.showCenterToast("纳税人识别码包含中文字符，请重新输入");
                return;
            }
        } else {
            invoiceTitle = etPersonName.getText().toString();
            if (TextUtils.isEmpty(invoiceTitle)) {
                ToastUtil.showCenterToast("发票抬头为空");
                return;
            } else if (CommonUtils.isContainsEmoji(invoiceTitle)) {
                ToastUtil.showCenterToast("发票抬头包含表情字符，请重新输入");
                return;
            }
        }

        // The phone is optional: an empty value passes, and a non-empty one must satisfy
        // StringUtils.isMobilestr. It is trimmed before the check and before saving, unlike the
        // email.
        String phone = etPhoneNum.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !StringUtils.isMobilestr(phone)) {
            ToastUtil.toast("请输入正确的手机号");
            return;
        }
        String email = etEmail.getText().toString();
        //邮箱格式必须填写正确
        if (!TextUtils.isEmpty(email) && !email.contains("@")) {
            ToastUtil.showCenterToast("请填写正确的邮箱地址");
            return;
        }
        if (!ScreenUtils.isEmail(email)) {
            ToastUtil.showCenterToast("请填写正确的邮箱地址");
            return;
        }

        // Creates an object to fill when the caller passed none.
        if (shoppingInvoiceInfo == null){
            shoppingInvoiceInfo = new ShoppingInvoiceInfo();
        }
        // The other title type's fields on the object are set to empty strings, so it carries only
        // the chosen type. Only the chosen type's values are saved, so the other type's saved
        // values still prefill the form next time.
        if (invoiceTitleType == KEY_INVOICETITLETYPE_COMPANY) {
            shoppingInvoiceInfo.setCompanyName(companyName);
            shoppingInvoiceInfo.setTaxpayerIdentificationNumber(taxpayerdenfiticornumber);
            shoppingInvoiceInfo.setInvoiceTitle("");
            OldMMKVUtils.put("companyName" + masterUserId, companyName);
            OldMMKVUtils.put("taxpayerIdentificationNumber" + masterUserId, taxpayerdenfiticornumber);
        } else {
            shoppingInvoiceInfo.setCompanyName("");
            shoppingInvoiceInfo.setTaxpayerIdentificationNumber("");
            shoppingInvoiceInfo.setInvoiceTitle(invoiceTitle);
            OldMMKVUtils.put("invoiceTitle" + masterUserId, invoiceTitle);
        }

        // Invoice type is set to 1 on every confirm and saved along with the other codes.
        shoppingInvoiceInfo.setInvoiceContentType(invoiceContentType);
        shoppingInvoiceInfo.setInvoiceTitleType(invoiceTitleType);
        shoppingInvoiceInfo.setInvoiceType(1);

        shoppingInvoiceInfo.setReceiverEmail(email);
        shoppingInvoiceInfo.setReceiverMobile(phone);
        // These saved values feed the fallback prefill in innerDialog the next time the same user
        // opens the form.
        OldMMKVUtils.put("invoiceContentType" + masterUserId, invoiceContentType);
        OldMMKVUtils.put("invoiceTitleType" + masterUserId, invoiceTitleType);
        OldMMKVUtils.put("invoiceType" + masterUserId, 1);
        OldMMKVUtils.put("receiverEmail" + masterUserId, email);
        OldMMKVUtils.put("receiverMobile" + masterUserId, phone);
        // Local path: tradeNo is cleared and the chosen title (the company name or the personal
        // title) is written into the caller's view. Nothing is sent to the server.
        if (tvOuterInvoiceCompanyName != null){
            shoppingInvoiceInfo.setTradeNo("");
            if (invoiceTitleType == KEY_INVOICETITLETYPE_COMPANY) {
                tvOuterInvoiceCompanyName.setText(companyName);
            }else {
                tvOuterInvoiceCompanyName.setText(invoiceTitle);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            ToastUtil.showCenterToast("发票信息填写成功");
        }else {
            // Server path: the adapter is notified before the request is sent, not after it
            // returns.
            shoppingInvoiceInfo.setTradeNo(tradeNo);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ShoppingHttpRequestHelper.mallInvoiceEdit(shoppingInvoiceInfo, new StringCallbackRequestCall<PublicUseBean>() {
                @Override
                public PublicUseBean onResponse(PublicUseBean publicUseBean) {
                    // The dialog closes on any response, whether or not it succeeded. After the
                    // toast, the host activity is refreshed when it is an order detail or invoice
                    // list page.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // A non-null adapter marks the edit case (toast says modified), and a null one
                    // the reissue case (toast says reissued).
                    if (publicUseBean != null && publicUseBean.isOK()) {
                        if (adapter != null) {
                            ToastUtil.showCenterToast("修改成功");
                        } else {
                            ToastUtil.showCenterToast("补开成功");
                        }
                    } else if (publicUseBean != null) {
                        // A failed response shows no toast when errCode is 0 or -1, or when the
                        // message is empty.
                        if (publicUseBean.errCode() != 0 && publicUseBean.errCode() != -1) {
                            if (!TextUtils.isEmpty(publicUseBean.message())) {
                                ToastUtil.showCenterToast(publicUseBean.message());
                            }
                        }
                    }
                    //刷新发票页面
                    if (activity != null && activity instanceof ShoppingOrderDetailActivity) {
                        ((ShoppingOrderDetailActivity) activity).fresh();
                    }
                    //刷新发票页面
                    if (activity != null && activity instanceof ShoppingMyInvoiceListActivity) {
                        ((ShoppingMyInvoiceListActivity) activity).fresh();
                    }
                    return super.onResponse(publicUseBean);
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                }
            });
        }
    }


    /**
     * Dismisses the dialog if it is still showing, then sets the dialog and every cached view to
     * null. It runs from the dismiss listener after each dismissal. After that, the change*
     * helpers cannot be used until innerDialog runs again, and doConfirm returns early.
     */
    public static void destory() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        tvElectronicInvoice = null;
        tvPersonType = null;
        tvCompanyType = null;
        etCompanyName = null;
        etPersonName = null;
        etTaxpayerdentificationNumber = null;
        etPhoneNum = null;

        etEmail = null;
        tvItemDetailType = null;
        tvItemClassType = null;
        invocieTitleCompany1 = null;
        invocieTitleCompany2 = null;
        invocieTitlePerson = null;
        tvConfirm = null;
        invoiceTipText = null;
    }


    /**
     * Shows the personal row and hides both company rows. This needs the views cached by
     * innerDialog.
     */
    private static void changeToPersonType() {
        tvPersonType.setSelected(true);
        tvCompanyType.setSelected(false);
        invocieTitlePerson.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(invocieTitlePerson, View.VISIBLE);
        invocieTitleCompany1.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(invocieTitleCompany1, View.GONE);
        invocieTitleCompany2.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(invocieTitleCompany2, View.GONE);
    }

    /**
     * Hides the personal row and shows both company rows, which hold the company name and taxpayer
     * number fields that doConfirm then validates.
     */
    private static void changeToCompanyType() {
        tvPersonType.setSelected(false);
        tvCompanyType.setSelected(true);
        invocieTitlePerson.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(invocieTitlePerson, View.GONE);
        invocieTitleCompany1.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(invocieTitleCompany1, View.VISIBLE);
        invocieTitleCompany2.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(invocieTitleCompany2, View.VISIBLE);
    }

    /**
     * Also sets the tip text to describe what the invoice will list. This tip says item names and
     * prices.
     */
    private static void changeToItemDetailType() {
        tvItemDetailType.setSelected(true);
        tvItemClassType.setSelected(false);
        invoiceTipText.setText("订单状态为“交易完成”系统自动开票，发票内容将显示本单商品名称及价格信息，发票金额为实际支付金额，不含虚拟资产，优惠等扣减金额。");
    }

    /**
     * Same as the detail variant, except the tip says the invoice will list item categories and
     * prices instead of names.
     */
    private static void changeToItemClassType() {
        tvItemDetailType.setSelected(false);
        tvItemClassType.setSelected(true);
        invoiceTipText.setText("订单状态为“交易完成”系统自动开票，发票内容将显示本单商品所属类别及价格信息，发票金额为实际支付金额，不含虚拟资产，优惠等扣减金额。");
    }

    /**
     * Looks for any character in the range U+4E00 to U+9FA5, the common CJK ideograph block, and
     * stops at the first one found. For example, "91110108MA" returns false and "税91" returns
     * true. A null str makes matcher throw.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Overload for entering invoice data without an order. Confirm passes an empty tradeNo and no
     * adapter. When the TextView is non-null, doConfirm takes the local path and only shows the
     * title there.
     */
    public static void popCouponDialog(Activity activity, ShoppingInvoiceInfo shoppingInvoiceInfo, TextView tvOuterInvoiceCompanyName) {
        if (activity == null) {
            return;
        }
        innerDialog(activity, shoppingInvoiceInfo);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                doConfirm(activity, "", shoppingInvoiceInfo, null, tvOuterInvoiceCompanyName);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
