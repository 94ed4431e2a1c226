/*
 * Builds and runs a bottom-sheet dialog for paying for one membership package from an H5 entry
 * point. The Builder first collects an activity, a package, a pay-type string, a pay-method
 * factory and an order channel. withActivity creates the dialog and caches its views, build shows
 * only the pay rows whose key occurs in the pay-type string and wires their clicks, and show opens
 * the dialog, so the calls must come in that order. The chosen method is kept only as which
 * check-mark view is visible: row clicks and the async K-coin balance query set the marks, and
 * confirm goes through checkMemberBuy to payH5Member, which reads the marks to pick a method from
 * the factory.
 */
package com.ks.kaishustory.kspay.kspayimpl.memberbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CmbPayRemarkBean;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.inter.impl.MemberPayMethodFactory;
import com.ks.kaishustory.kspay.kspayimpl.BasePayUIBuilder;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BindStatusManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public final class PayMemberH5UIBuilder extends BasePayUIBuilder {
    /**
     * Private and empty, so the outer class cannot be created from outside; all state and
     * behaviour live in the nested Builder.
     */
    private PayMemberH5UIBuilder() {

    }

    /**
     * 构造类
     */
    public static class Builder {
        private Activity mActivity;
        private MemberOpenPageBean.VipPackageBean mVipPackageBean;
        /**
         * Matched by substring with contains, so a value such as "wx,alipay,kb" enables the
         * WeChat, Alipay and K-coin rows; any other separator works the same way.
         */
        private String mPayType;
        /**
         * Defaults to an empty string; it is passed to the K-coin, Huawei, WeChat, Alipay and Oppo
         * methods, while CMB and Xiaomi always receive "" instead.
         */
        private String mOrderChannel = "";
        /**
         * When null, confirming skips payment entirely and payH5Member only dismisses the dialog.
         */
        private MemberPayMethodFactory mMemberPayMethodFactory;

        /**
         * Replaced by a new instance on every balance query through checkPayMentService.
         */
        private PaymentService mPayMentService;

        /*-----UI相关--View---*/
        private TextView textview_kb;
        private TextView couponDescTv;
        private Button confirmBtn;
        private TextView tvCmbDesc;
        /**
         * Stays null until withActivity gets a non-null activity; while it is null, build and show
         * return without doing anything.
         */
        private DialogPlus dialogdd;

        /**
         * 传递Activity
         */
        public Builder withActivity(Activity activity) {
            // A null activity leaves the dialog and cached views unset, which makes the later
            // build and show calls no-ops.
            if (activity == null) {
                return this;
            }
            this.mActivity = activity;

            //创建dialog
            ViewHolder holder = new ViewHolder(R.layout.dialog_pay_channel);

            dialogdd = DialogPlus.newDialog(mActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // Cached for build and for the balance callback; textview_kb shows the balance and
            // tvCmbDesc shows the CMB remark.
            textview_kb = (TextView) dialogdd.findViewById(R.id.textview_kb);
            couponDescTv = (TextView) dialogdd.findViewById(R.id.pay_coupon_desc_tv);
            confirmBtn = (Button) dialogdd.findViewById(R.id.view_confirm);
            tvCmbDesc = (TextView) dialogdd.findViewById(R.id.cmbTvDesc);
            return this;
        }

        /**
         * 会员套餐Bean 进行支付
         */
        public Builder withVipPackageBean(MemberOpenPageBean.VipPackageBean vipPackageBean) {
            this.mVipPackageBean = vipPackageBean;
            return this;
        }

        /**
         * 支付渠道
         */
        public Builder withPayType(String payType) {
            this.mPayType = payType;
            return this;
        }

        public Builder withPayFactory(MemberPayMethodFactory mPayMethodFactory) {
            this.mMemberPayMethodFactory = mPayMethodFactory;
            return this;
        }

        /**
         * 订单渠道
         */
        public Builder withOrderChannel(String orderChannel) {
            this.mOrderChannel = orderChannel;
            return this;
        }

        public Builder build() {
            // Requires a dialog, a pay type and a package with a positive product id; otherwise
            // nothing is wired, and show can still open the unconfigured dialog as long as the
            // package is non-null.
            if (dialogdd == null || mPayType == null || mVipPackageBean == null
                    || mVipPackageBean.getProductId() <= 0) {
                return this;
            }

            // 这里需要控制,只显示传入的支付类型,即根据 mPayType 进行显示
            int camera_num = 0;

            //点击事件
            View.OnClickListener onClickListener = v -> {
                // Taps that come too quickly are dropped for every view, so a double tap on
                // confirm does not run checkMemberBuy twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                int id = v.getId();
                // Each payment row makes its own mark visible and hides the others it lists; the
                // mark stays the only record of the choice.
                if (id == R.id.kbpay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.huaweipay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.weixinpay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.alipay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.oppopay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.cmbpay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                } else if (id == R.id.xiaomipay) {
                    dialogdd.findViewById(R.id.checkview1).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);
                    dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                } else if (id == R.id.view_confirm) {
                    // Confirm does not close the dialog itself; it stays open when the network is
                    // down, the user is not logged in or a Huawei account has no bound phone.
                    checkMemberBuy(dialogdd, mVipPackageBean, mActivity);
                } else if (id == R.id.view_close_sheet) {
                    // The close button dismisses only a showing dialog, so repeated taps do
                    // nothing.
                    if (dialogdd != null && dialogdd.isShowing()) {
                        dialogdd.dismiss();
                    }
                }
            };

            //显示对应的支付方式
            if (mPayType.contains("wx")) {
                dialogdd.findViewById(R.id.checkview2).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(onClickListener);
                camera_num++;
            } else {
                dialogdd.findViewById(R.id.weixinpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.weixinpay).setOnClickListener(null);
            }

            //alipay
            if (mPayType.contains("alipay")) {
                // Alipay gets the default mark only when WeChat is absent.
                if (camera_num == 0) dialogdd.findViewById(R.id.checkview3).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(onClickListener);
                camera_num++;
            } else {
                dialogdd.findViewById(R.id.alipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.alipay).setOnClickListener(null);
            }

            //华为
            if (mPayType.contains("hw")) {
                // Huawei is marked by default only when neither WeChat nor Alipay was enabled.
                if (camera_num == 0) dialogdd.findViewById(R.id.huawei_checkview).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(onClickListener);
                camera_num++;
            } else {
                dialogdd.findViewById(R.id.huaweipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.huaweipay).setOnClickListener(null);
            }

            //oppo
            if (mPayType.contains("oppo")) {
                // Oppo is marked by default only when no earlier row was enabled.
                if (camera_num == 0) dialogdd.findViewById(R.id.oppo_checkview).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(onClickListener);
                camera_num++;
            } else {
                dialogdd.findViewById(R.id.oppopay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.oppopay).setOnClickListener(null);
            }

            //招行一网通，华为设备不显示
            boolean huaweiBrand = DeviceUtils.isHuaweiBrand();

            // CMB is hidden on Huawei-brand devices even when the pay type contains "cmb".
            if (mPayType.contains("cmb") && !huaweiBrand) {
                if (camera_num == 0)
                    dialogdd.findViewById(R.id.cmb_checkview).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(onClickListener);
                camera_num++;

                //招行一网通信息， 加载
                requestCmbRemark(new CallBackCmbRemark() {
                    @Override
                    public void cmbRemark(CmbPayRemarkBean cmbPayRemarkBean) {
                        if (tvCmbDesc !=null){
                            tvCmbDesc.setText(cmbPayRemarkBean.cmbRemark);
                        }
                    }
                });

            } else {
                dialogdd.findViewById(R.id.cmbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.cmbpay).setOnClickListener(null);
            }

            //kb
            if (mPayType.contains("kb")) {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(onClickListener);
                //初始化金额
                try {
                    // parseDouble throws on a null or non-numeric card price; the catch then skips
                    // the balance query, leaving the balance label as laid out.
                    queryCurrentKBbalanceForH5(dialogdd, textview_kb, Double.parseDouble(mVipPackageBean.getCardPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialogdd.findViewById(R.id.kbpay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.kbpay).setOnClickListener(null);
            }

            //xiaomi
            if (mPayType.contains("xiaomi")) {
                // Xiaomi is marked only when no earlier row was enabled, and it does not increment
                // camera_num.
                if (camera_num == 0)
                    dialogdd.findViewById(R.id.xiaomi_checkview).setVisibility(View.VISIBLE);

                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.VISIBLE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(onClickListener);
            } else {
                dialogdd.findViewById(R.id.xiaomipay).setVisibility(View.GONE);
                dialogdd.findViewById(R.id.xiaomipay).setOnClickListener(null);
            }


            // Re-attaches the listener to every row except Xiaomi, replacing the null listeners
            // set above; disabled rows stay GONE, so they still cannot be tapped.
            dialogdd.findViewById(R.id.weixinpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.kbpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.alipay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.huaweipay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.oppopay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.cmbpay).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.view_confirm).setOnClickListener(onClickListener);
            dialogdd.findViewById(R.id.view_close_sheet).setOnClickListener(onClickListener);

            // The coupon row is always hidden for this H5 purchase.
            View couponLayout = dialogdd.findViewById(R.id.pay_coupoon_item);
            couponLayout.setVisibility(View.GONE);//h5购买隐藏优惠券

            TextView payname = (TextView) dialogdd.findViewById(R.id.payname);
            TextView payprice = (TextView) dialogdd.findViewById(R.id.payprice);

            try {
                // The title is set before the price is parsed, so a bad price still shows the
                // title but leaves the price text and the confirm label as laid out.
                payname.setText(mVipPackageBean.getCardTitle());
                // The same formatter is called with the raw price string here and with the parsed
                // double for the button; both labels end with the yuan suffix.
                payprice.setText(CommonUtils.getNewFormatDouble1204(mVipPackageBean.getCardPrice()) + "元");
                confirmBtn.setText("确认付款 " + CommonUtils.getNewFormatDouble1204(Double.parseDouble(mVipPackageBean.getCardPrice())) + "元");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }

        /**
         * 展示dialog，手动调用
         */
        public void show() {
            // Refuses to open a second time while the dialog is already showing, or when no
            // package was given.
            if (dialogdd == null || dialogdd.isShowing() || mVipPackageBean == null) {
                return;
            }
            dialogdd.show();
        }


        /**
         * 检测网络和登录状态，华为账号需绑定手机号后才能购买
         */
        private void checkMemberBuy(DialogPlus dialogH5, MemberOpenPageBean.VipPackageBean bean, Activity activity) {
            // Without a network it returns silently, and the dialog stays open.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }

            //检查是否登录
            if (LoginController.isLogined()) {
                //判断华为账号
                if (LoginController.getMasterUser().isHuaweiAccount()) {
                    // The bind-status check is asynchronous, so payment starts inside the callback
                    // and only when a phone number is bound; otherwise a toast asks the user to
                    // bind one.
                    BindStatusManager.getInstance().queryBindStatus((isBind, otherStatus, showNextTime) -> {
                        if (isBind) {
                            payH5Member(dialogH5, bean, activity);
                        } else {//提示绑定手机号
                            ToastUtil.showMessage("请绑定手机号后再购买会员");
                        }
                    });
                } else {
                    //正常人员，购买
                    payH5Member(dialogH5, bean, activity);
                }
            } else {
                //进行登录
                KsRouterHelper.loginByPhone(0);
            }
        }

        /**
         * 支付H5购买会员
         */
        private void payH5Member(DialogPlus dialogH5, MemberOpenPageBean.VipPackageBean vipPackageBean, Activity activity) {

            // Each branch calls one method from the factory with its own callback implementation;
            // WeChat is the only one that takes no activity.
            if (mMemberPayMethodFactory != null) {
                // The selected method is read back from which check mark is visible, so the order
                // of these tests decides ties: if two marks are visible at once (the kb, wechat,
                // alipay and cmb handlers leave xiaomi_checkview untouched), the earlier branch
                // here wins.
                if (dialogH5.findViewById(R.id.checkview1).getVisibility() == View.VISIBLE) {
                    mMemberPayMethodFactory.getKBPayMethod().pay(mActivity, vipPackageBean, mOrderChannel, new MemberKbPayCallBackImpl());
                } else if (dialogH5.findViewById(R.id.huawei_checkview).getVisibility() == View.VISIBLE) {
                    mMemberPayMethodFactory.getHuaweiPayMethod().pay(mActivity, vipPackageBean, mOrderChannel, new MemberHuaweiPayCallBackImpl());
                } else if (dialogH5.findViewById(R.id.checkview2).getVisibility() == View.VISIBLE) {
                    mMemberPayMethodFactory.getWechatPayMethod().pay(vipPackageBean, mOrderChannel, new MemberWechatPayCallBackImpl());
                } else if (dialogH5.findViewById(R.id.checkview3).getVisibility() == View.VISIBLE) {
                    mMemberPayMethodFactory.getAliPayMethod().pay(mActivity, vipPackageBean, mOrderChannel, new MemberAliPayCallBackImpl());
                } else if (dialogH5.findViewById(R.id.oppo_checkview).getVisibility() == View.VISIBLE) {
                    mMemberPayMethodFactory.getOppoPayMethod().pay(mActivity, vipPackageBean, mOrderChannel, new MemberOppoPayCallBackImpl());
                } else if (dialogH5.findViewById(R.id.cmb_checkview).getVisibility() == View.VISIBLE) { //招行支付
                    // CMB and Xiaomi are called with an empty channel rather than mOrderChannel.
                    mMemberPayMethodFactory.getCmbPayMethod().pay(mActivity, vipPackageBean, "", new MemberCmbPayCallBackImpl());
                } else if (dialogH5.findViewById(R.id.xiaomi_checkview).getVisibility() == View.VISIBLE) { //小米支付
                    mMemberPayMethodFactory.getXiaoMiPayMethod().pay(mActivity, vipPackageBean, "", new MemberXiaoMiPayCallBackImpl());
                }
            }

            // The dialog is dismissed after the pay call starts, and also when the factory is null
            // or no mark is visible, in which case nothing is paid.
            if (dialogH5 != null && dialogH5.isShowing()) {
                dialogH5.dismiss();
            }
        }

        /**
         * 创建PayMentService 服务
         */
        private void checkPayMentService() {
            // Creates a fresh service each time; the field keeps only the latest instance.
            mPayMentService = new PaymentServiceImpl();
        }

        /**
         * KB 余额 查询
         */
        @SuppressLint("CheckResult")
        private void queryCurrentKBbalanceForH5(DialogPlus dialogH5, TextView textview_kb, double price) {
            // With no network the query is skipped, and the K-coin label keeps its layout text.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            //检查是否登陆
            if (!LoginController.isLogined()) {
                // A logged-out user triggers a SuspendLoginActivityEvent on the bus instead of the
                // query, and the K-coin row is left unchanged.
                BusProvider.getInstance().post(new SuspendLoginActivityEvent());
                return;
            }

            checkPayMentService();

            // The result is handled in the subscribe lambdas below, after the schedulers from
            // applyDefaultSchedulers are applied.
            mPayMentService.currencyKBbalance()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(data -> {
                        if (data != null) {
                            // Updates happen only while the dialog is showing, so a response that
                            // arrives before show is called or after dismissal changes nothing.
                            if (dialogH5 != null && dialogH5.isShowing()) {
                                textview_kb.setText(String.format("（剩余%s K币）", CommonUtils.getNewFormatDouble1204(data.balance)));

                                // The balance text itself is made non-focusable and non-clickable,
                                // so taps reach the surrounding kbpay row.
                                textview_kb.setFocusable(false);
                                textview_kb.setClickable(false);

                                // With a balance of 20 and a price of 25, the K-coin row is
                                // disabled and greyed; with 30 against 25, it is enabled and its
                                // mark replaces the default chosen in build.
                                if (data.balance < price) {
                                    dialogH5.findViewById(R.id.kbpay).setEnabled(false);
                                    textview_kb.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    //可用
                                    dialogH5.findViewById(R.id.kbpay).setEnabled(true);
                                    textview_kb.setTextColor(Color.parseColor("#333333"));
                                    // Xiaomi's mark is not cleared here, but payH5Member tests
                                    // checkview1 first, so K-coin still wins.
                                    dialogH5.findViewById(R.id.checkview1).setVisibility(View.VISIBLE);
                                    dialogH5.findViewById(R.id.checkview2).setVisibility(View.INVISIBLE);
                                    dialogH5.findViewById(R.id.checkview3).setVisibility(View.INVISIBLE);
                                    dialogH5.findViewById(R.id.huawei_checkview).setVisibility(View.INVISIBLE);
                                    dialogH5.findViewById(R.id.oppo_checkview).setVisibility(View.INVISIBLE);
                                    dialogH5.findViewById(R.id.cmb_checkview).setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // A null result disables the K-coin row without checking whether the
                            // dialog is showing.
                            dialogH5.findViewById(R.id.kbpay).setEnabled(false);
                            textview_kb.setTextColor(Color.parseColor("#999999"));
                        }
                    }, e -> {
                        // Errors are only printed, and the row keeps whatever state it had.
                        e.printStackTrace();
                    });

        }

    }


}
