/*
 * Shows a list of the user's orders, one row per OrderBean, and handles taps on each row. Each
 * row's display uses only the order's first product. convert binds the row and stores the order as
 * a tag on the pay, cancel and logistics views; innerItemListener reads that tag back when one of
 * those child views is tapped. Cancelling goes through a confirm dialog and then a service request
 * that removes the row on success. notifyItemChangeBuyed lets callers mark orders as paid after a
 * purchase, so they rebind with the paid status.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyCouponItem;
import com.ks.kaishustory.bean.MyOrderBeanData;
import com.ks.kaishustory.kspay.utils.PayUiUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.EncodeUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MyOrderRecylcerAdapter extends BaseQuickAdapter<MyOrderBeanData.OrderBean, BaseViewHolder> {
    public MyOrderRecylcerAdapter(Context mContext) {
        super(R.layout.rrr_item_my_orderlist, null);
    }

    /**
     * Used only by cancelOrder to send the cancel request.
     */
    private HomeMineService mService = new HomeMineServiceImpl();

    /**
     * Returns the context held by the base adapter. Every dialog, clipboard and navigation call in
     * this class goes through it.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Called for each row bind, including when a recycled row is rebound, so every view whose
     * state depends on the order is reset or set here. The whole row is tagged with the order. The
     * logistics button is shown only when the order has a payment order number.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyOrderBeanData.OrderBean item, int pos) {
        TextView my_order_item_orderno_tv = helper.getView(R.id.my_order_item_orderno_tv);
        TextView my_order_item_wuliu_tv = helper.getView(R.id.my_order_item_wuliu_tv);
        TextView my_order_item_orderstu_tv = helper.getView(R.id.my_order_item_orderstu_tv);
        SimpleDraweeView my_order_item_cover_iv = helper.getView(R.id.my_order_item_cover_iv);
        TextView my_order_item_name_tv = helper.getView(R.id.my_order_item_name_tv);
        TextView my_order_item_time_tv = helper.getView(R.id.my_order_item_time_tv);
        TextView my_order_item_pay_tv = helper.getView(R.id.my_order_item_pay_tv);
        TextView my_order_item_price_tv = helper.getView(R.id.my_order_item_price_tv);
        TextView my_order_item_coupon_tv = helper.getView(R.id.my_order_item_coupon_tv);
        TextView tv_flag = helper.getView(R.id.tv_flag);
        View rl_order = helper.getView(R.id.rl_order);
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        my_order_item_orderno_tv.setText(String.format("订单号：%s", item.getOrderno()));

        if(TextUtils.isEmpty(item.getPayorderno())){
            my_order_item_wuliu_tv.setVisibility(View.GONE);
        }else {
            my_order_item_wuliu_tv.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.my_order_item_wuliu_tv);
        // The logistics tag is set before the product check below, so innerItemListener checks the
        // products again itself.
        my_order_item_wuliu_tv.setTag(item);

        List<CommonProductsBean> products = item.getProducts();
        // These resets come before the empty-products return. Without them, a recycled row could
        // keep an old order's pay button, tags or row click listener. The row click listener is
        // attached only further down, after the product checks pass. So it exists only when the
        // first product was present at bind time, which is why its get(0) does not meet an empty
        // list.
        my_order_item_pay_tv.setVisibility(View.GONE);
        my_order_item_pay_tv.setTag(null);
        my_order_item_orderstu_tv.setTag(null);
        helper.itemView.setOnClickListener(null);
        if (products == null || products.isEmpty())
            return;
        CommonProductsBean commonProductsBean = products.get(0);
        if (commonProductsBean == null) return;
        // Setting a null URI clears any image left over from the order that last used this
        // recycled view.
        if (!TextUtils.isEmpty( commonProductsBean.getIconurl())){
            ImagesUtils.bindFresco(my_order_item_cover_iv, commonProductsBean.getIconurl());
        } else {
            my_order_item_cover_iv.setImageURI((String) null);
        }
        //名称
        my_order_item_name_tv.setText(commonProductsBean.getProductname());
        //下单时间
        my_order_item_time_tv.setText(DateTimeUtil.getDateStringByPattern(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));

        // The price is formatted with %s on a double, so 19.9 shows as "¥19.9" and 20.0 as
        // "¥20.0". A price of zero or less hides the field.
        double actualprice = item.getActualprice();
        MyCouponItem coupon = item.getCoupon();
        String couponprice = coupon != null ? coupon.getCouponprice() : null;
        if (actualprice > 0) {
            my_order_item_price_tv.setVisibility(View.VISIBLE);
            my_order_item_price_tv.setText(String.format("¥%s", actualprice));
        } else {
            my_order_item_price_tv.setVisibility(View.GONE);
        }

        // The coupon amount is cut at its first dot, not rounded. For example, "5.00" becomes "5"
        // and shows "已优惠5元", and "4.99" shows as 4.
        if (coupon != null && !TextUtils.isEmpty(couponprice)) {
            my_order_item_coupon_tv.setVisibility(View.VISIBLE);
            if(couponprice != null && couponprice.contains(".")){
                couponprice = couponprice.substring(0,couponprice.indexOf("."));
            }
            my_order_item_coupon_tv.setText(String.format("已优惠%s元", couponprice));
        } else {
            my_order_item_coupon_tv.setVisibility(View.GONE);
        }
        int contenttype = commonProductsBean.getContenttype();
        if (contenttype == 1 ||  contenttype == 3 ){
            tv_flag.setVisibility(View.GONE);
        }else{
            tv_flag.setVisibility(View.GONE);
        }
        //点击支付
        helper.addOnClickListener(R.id.my_order_item_pay_tv);
        //点击取消
        helper.addOnClickListener(R.id.my_order_item_orderstu_tv);

        //点击复制
        helper.addOnClickListener(R.id.my_order_item_orderno_tv);
        // Copies the order number shown in the row. For example, "订单号：A100" is stripped to "A100"
        // before it goes to the clipboard. The text is read from the TextView, not from the order.
        rl_order.setOnClickListener(view -> {
            ClipboardManager cbm =(ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if(my_order_item_orderno_tv != null){
                String orderString = my_order_item_orderno_tv.getText().toString();
                String data = TextUtils.isEmpty(orderString) ? orderString : orderString.replace("订单号：", "");
                cbm.setText(data);
                ToastUtil.showMessage("复制成功");
            }
        });

        // Routes by the first product's content type. Types 11 and 19 open the training camp
        // detail, 13 opens the bought-content page with flag 1, and 16 or 18 ask whether to open
        // the mini program. 22 opens the small-class detail. Any other type is first marked as
        // already bought and then opened with flag 0.
        helper.itemView.setOnClickListener(view -> {
            if (item == null || item.getProducts() == null) {
                return;
            }
            CommonProductsBean commonProductsBean1 = item.getProducts().get(0);
            if (commonProductsBean1 == null) {
                return;
            }

            int type = commonProductsBean1.getContenttype();
            if (type == 11) {
                KsRouterHelper.trainingCampDetail(String.valueOf(commonProductsBean1.getProductid()), "my-bought");
            } else if (type == 13) {
                StarterUtils.startActivityOrderBuyed(getContext(), commonProductsBean1, commonProductsBean1.getIconurl() ,"my_order", 1);
            } else if (type == 16 || type == 18) {
                // The confirm dialog needs an Activity, so types 16 and 18 show nothing when the
                // context is not one. The analytics after the branches are still recorded in that
                // case.
                if (mContext instanceof Activity) {
                    DialogFactory.showCommonConfirmDialog((Activity) mContext, "体验课需要在微信小程序中学习", "去小程序", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KaishuJumpUtils.jumpWechatProgram(getContext(), "YOUR_MINI_PROGRAM_ID", "pages/init/index");
                        }
                    }, null);

                }
            }else if(type == 22){
                // This branch records its own analytics and returns, so the two shared analytics
                // calls at the end are not made a second time.
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(commonProductsBean1.getProductid()), "my-bought");
                AnalysisBehaviorPointRecoder.my_buyed_click_goods("course", String.valueOf(commonProductsBean1.getProductid()));
                AnalysisBehaviorPointRecoder.my_order_click_goods(getCommonPointJson(String.valueOf(commonProductsBean1.getContentid()), String.valueOf(commonProductsBean1.getProductid())));
                return;
            } else if (type == 19) {
                KsRouterHelper.trainingCampDetail(String.valueOf(commonProductsBean1.getProductid()), "my-bought");
            } else {
                commonProductsBean1.setAlreadybuy(1);
                StarterUtils.startActivityOrderBuyed(getContext(), commonProductsBean1, commonProductsBean1.getIconurl(), "my_order", 0);
            }
            // Recorded for every type except 22, which has already returned.
            AnalysisBehaviorPointRecoder.my_buyed_click_goods("course", String.valueOf(commonProductsBean1.getProductid()));
            AnalysisBehaviorPointRecoder.my_order_click_goods(getCommonPointJson(String.valueOf(commonProductsBean1.getContentid()), String.valueOf(commonProductsBean1.getProductid())));
        });

        // 交易状态
        int tradstatustemp = item.getPaystatus();
        // Pay status 1 or 5 is the only case that shows the pay button and turns the status text
        // into a cancel button. It is also the only case that tags both views with the order.
        // Status 2 is paid and 3 is in progress. In these cases, and in the default, the tags are
        // null, so innerItemListener ignores taps on those views.
        switch (tradstatustemp) {
            case 1:
            case 5:
                my_order_item_pay_tv.setVisibility(View.VISIBLE);
                my_order_item_orderstu_tv.setText("取消");
                my_order_item_orderstu_tv.setBackgroundResource(R.drawable.rectangle_ccc_corner_bg);
                my_order_item_orderstu_tv.setTextColor(Color.parseColor("#ffffff"));
                my_order_item_pay_tv.setTag(item);
                my_order_item_orderstu_tv.setTag(item);
                break;
            case 2:
                my_order_item_pay_tv.setVisibility(View.GONE);
                my_order_item_orderstu_tv.setText("已付款");
                my_order_item_orderstu_tv.setBackgroundDrawable(null);
                my_order_item_orderstu_tv.setTextColor(Color.parseColor("#82ce6a"));
                my_order_item_pay_tv.setTag(null);
                my_order_item_orderstu_tv.setTag(null);
                break;
            case 3:
                my_order_item_pay_tv.setVisibility(View.GONE);
                my_order_item_orderstu_tv.setText("交易中");
                my_order_item_orderstu_tv.setBackgroundDrawable(null);
                my_order_item_orderstu_tv.setTextColor(Color.parseColor("#999999"));
                my_order_item_pay_tv.setTag(null);
                my_order_item_orderstu_tv.setTag(null);
                break;
            // Other statuses hide the pay button and clear the status text, the tags and the background.
            default:
                my_order_item_pay_tv.setVisibility(View.GONE);
                my_order_item_orderstu_tv.setText("");
                my_order_item_pay_tv.setTag(null);
                my_order_item_orderstu_tv.setBackgroundDrawable(null);
                my_order_item_orderstu_tv.setTag(null);
                break;
        }
    }

    /**
     * Builds the Gson string used by the my_order analytics calls. For content id "7" and product
     * id "42" it gives {"content_id":"7","product_id":"42","content_type":"fmxly"}.
     */
    private String getCommonPointJson(String contentId, String productId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content_id", contentId);
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("content_type", "fmxly");
        return jsonObject.toString();
    }

    /**
     * Handles child clicks by view id. Each branch gets its order from the tag set in convert, and
     * a null tag ends the branch without action.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener(){
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);

            int id = view.getId();
            if (id == R.id.my_order_item_pay_tv) {//点击立即支付
                MyOrderBeanData.OrderBean bean =
                        (MyOrderBeanData.OrderBean) view.getTag();
                if (bean == null) return;
                // The payment sheet opens before the product check, so an order with no products
                // still reaches payment but records no analytics. The context is cast to Activity
                // without a check.
                PayUiUtils.paySelectSheet((Activity)getContext(),bean);
                List<CommonProductsBean> products = bean.getProducts();
                if (products == null || products.isEmpty())
                    return;
                CommonProductsBean commonProductsBean = products.get(0);
                if (commonProductsBean == null)
                    return;

                // Uses fastjson here, which gives {"product_id":"42"} for product 42, alongside
                // the Gson string from getCommonPointJson.
                JSONObject params = new JSONObject();
                params.put("product_id", String.valueOf(commonProductsBean.getProductid()));
                AnalysisBehaviorPointRecoder.my_buyed_buy(params.toString());
                AnalysisBehaviorPointRecoder.my_order_buy(getCommonPointJson(String.valueOf(commonProductsBean.getContentid()), String.valueOf(commonProductsBean.getProductid())));
            } else if (id == R.id.my_order_item_orderstu_tv) {//点击取消订单
                MyOrderBeanData.OrderBean bean1 = (MyOrderBeanData.OrderBean) view.getTag();
                if (bean1 == null) return;
                popCancelTip(bean1);
            } else if (id == R.id.my_order_item_wuliu_tv) {//物流信息
                MyOrderBeanData.OrderBean bean2 = (MyOrderBeanData.OrderBean) view.getTag();
                if (bean2 == null) return;
                List<CommonProductsBean> products2 = bean2.getProducts();
                if (products2 == null || products2.isEmpty())
                    return;
                CommonProductsBean commonProductsBean2 = products2.get(0);
                if (commonProductsBean2 == null) return;

                // Passes the express number, product id, camp id and order id to the logistics
                // page.
                KsRouterHelper.shippingLogisticsInfo(bean2.getExpressno(),commonProductsBean2.getProductid(),commonProductsBean2.campId,bean2.getOrderid());

                JSONObject params2 = new JSONObject();
                params2.put("product_id", String.valueOf(commonProductsBean2.getProductid()));
                AnalysisBehaviorPointRecoder.my_buyed_logistics(params2.toString());
                AnalysisBehaviorPointRecoder.my_order_logistics(getCommonPointJson(String.valueOf(commonProductsBean2.getContentid()), String.valueOf(commonProductsBean2.getProductid())));
            }
        }
    };

    /**
     * Marks each listed product id in turn. The single-element branch does the same as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds){
        if (productIds !=null){
            if (productIds.size() == 1){
                notifyItemChangeBuyed(productIds.get(0));
            }else{
                for (int i = 0; i < productIds.size(); i++) {
                    notifyItemChangeBuyed(productIds.get(i));
                }
            }
        }
    }

    /**
     * Scans the orders by their first product and stops at the first match, so at most one order
     * changes per id. Setting pay status 2 makes convert show "已付款" and hide the pay button on
     * rebind. The position given to notifyItemChanged is the data index i, with no header count
     * added.
     */
    public void notifyItemChangeBuyed(int productId){
        List<MyOrderBeanData.OrderBean> data = getData();
        if (data == null || data.isEmpty()){
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            MyOrderBeanData.OrderBean orderBean = data.get(i);
            List<CommonProductsBean> products = orderBean.getProducts();
            if (products == null || products.isEmpty())
                continue;
            CommonProductsBean bean = products.get(0);
            if (bean == null) continue;
            if (productId == bean.getProductid()){
                orderBean.setPaystatus(2);
                notifyItemChanged(i);
                break;
            }
        }
    }

    //判断是否取消
    private void popCancelTip(MyOrderBeanData.OrderBean orderBean) {
        final MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setTitle("提示");
        materialDialog.setMessage("你真的要取消吗?");
        materialDialog.setPositiveButton("确定", view -> {
            materialDialog.dismiss();
            cancelOrder(orderBean);
            List<CommonProductsBean> products = orderBean.getProducts();
            if (products == null || products.isEmpty())
                return;
            CommonProductsBean commonProductsBean = products.get(0);
            if (commonProductsBean == null) return;

            JSONObject params = new JSONObject();
            params.put("product_id", String.valueOf(commonProductsBean.getProductid()));
            AnalysisBehaviorPointRecoder.my_buyed_cancel(params.toString());
            AnalysisBehaviorPointRecoder.my_order_cancel(getCommonPointJson(String.valueOf(commonProductsBean.getContentid()), String.valueOf(commonProductsBean.getProductid())));
        });
        materialDialog.setNegativeButton("取消", view -> materialDialog.dismiss());
        materialDialog.show();
    }

    //取消
    private void cancelOrder(MyOrderBeanData.OrderBean order) {
        if (!LoginController.isLogined()) return;
        String userId = LoginController.getMasterUser().getUserid();
        String orderNo = order.getOrderno();
        String sense = userId + "_" + orderNo;
        String usere_sense_check = EncodeUtils.md5(sense);
        String couponId = "";
        MyCouponItem coupon = order.getCoupon();
        if (coupon != null){
            couponId = coupon.getUsercouponid()+"";
        }
        // Reads the field into a local and checks it for null before use.
        HomeMineService mService = this.mService;
        if (mService == null) return ;
        // A response that is not OK changes nothing and shows nothing. An error shows the
        // cancel-failed toast and prints the stack trace.
        mService.cancelOrder(orderNo, couponId, usere_sense_check)
                .subscribe(respondThing -> {
                    if (respondThing != null && respondThing.isOK()) {
                        ToastUtil.showMessage("取消成功");
                        // The adapter position is the data index plus the header count. It is
                        // computed before the order is removed, because removing it first would
                        // make indexOf return -1.
                        notifyItemRemoved(getData().indexOf(order)+getHeaderLayoutCount());
                        getData().remove(order);
                    }
                },(throwable)->{
                    ToastUtil.tipCancelFail();
                    throwable.printStackTrace();
                });
    }
}
