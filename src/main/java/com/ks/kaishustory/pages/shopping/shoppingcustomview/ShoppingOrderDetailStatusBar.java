/*
 * Shows the recipient's name, phone and address for an order. For some order kinds and status
 * codes it also shows a tappable shipping line, whose text is then replaced by the newest tracking
 * entry fetched from the server. setData fills the views, stores the order bean as the shipping
 * line's tag and raises a request counter. requestExpressLatestDetail captures that counter, so a
 * late reply for an earlier order is dropped. Only the two-argument constructor inflates the
 * layout and finds the views.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingOrderDetailShowItem;
import com.ks.kaishustory.pages.shopping.ShoppingExpressDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingOrderDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;

public class ShoppingOrderDetailStatusBar extends ConstraintLayout{

    private TextView tv_trade_finish;

    private TextView tvUserName;

    private TextView tvPhoneNumber;

    private TextView tvAddress;

    private View view_divider_line;

    private View addressview;

    /**
     * Generation counter raised on each setData call. For example, after two setData calls it is
     * 2, so a reply whose request captured 1 is ignored.
     */
    private int expressRequestToken;

    public ShoppingOrderDetailStatusBar(Context context) {
        super(context);
    }

    public ShoppingOrderDetailStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // lets findViewById below find them.
        LayoutInflater.from(context).inflate(R.layout.item_shopping_order_detail_top_trade_status, this, true);
        tvUserName = findViewById(R.id.tv_order_user_name);
        tvPhoneNumber = findViewById(R.id.tv_order_user_phone_number);
        tvAddress = findViewById(R.id.tv_order_user_address);
        addressview = findViewById(R.id.addressview);

        tv_trade_finish = findViewById(R.id.tv_trade_finish);
        view_divider_line = findViewById(R.id.view_divider_line);

        // Logs a tracking event when hosted directly in the order detail activity, then opens the
        // tracking page for the order held in the tag. Before setData runs, the tag is null and no
        // page opens.
        tv_trade_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                if(getContext()!=null&&getContext() instanceof ShoppingOrderDetailActivity){
                    ShoppingOrderDetailActivity shoppingOrderDetailActivity=(ShoppingOrderDetailActivity)getContext();
                    if(shoppingOrderDetailActivity!=null){
                        shoppingOrderDetailActivity.button_click_PT("to_logistics", "");
                    }
                }
                    ShoppingOrderDetailBean orderDetailBean = (ShoppingOrderDetailBean) v.getTag();
                    if (orderDetailBean != null) {
                        ShoppingExpressDetailActivity.startActivity(getContext(), orderDetailBean.getTradeNo(), "");
                    }
            }
        });
    }

    public ShoppingOrderDetailStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(ShoppingOrderDetailShowItem item, boolean fromOrderList) {
        // A null item or bean leaves every view as it was, including any earlier shipping line.
        if (item == null || item.shoppingOrderDetailBean == null) {
            return;
        }

        ShoppingOrderDetailBean detailBean = item.shoppingOrderDetailBean;

        tvUserName.setText(detailBean.getName());
        tvPhoneNumber.setText(detailBean.getMobile());
        tvAddress.setText(detailBean.getAddress());

        tv_trade_finish.setTag(detailBean);
        // Invalidates any tracking request still pending from an earlier call.
        expressRequestToken++;

        // Hides the shipping line by default; only the cases below with a nonempty express number
        // show it again.
        showExpress("", -1);

        // For these three order kinds, codes 70 and 100 show the line whatever fromOrderList is.
        // The return then skips the branch below.
        if (detailBean.isNormalOrder() || detailBean.isTuanOrder()||detailBean.isZutaoOrder()) {

            switch (detailBean.getStatus()) {
                case 10:
                case 45:
                case 50:
                    break;
                case 70:
                    if (!TextUtils.isEmpty(detailBean.getExpressNo())) {
                        showExpress("您的订单已发货，请关注物流信息", -1);
                        requestExpressLatestDetail(detailBean.getTradeNo(), "");
                    }
                    break;
                case 100:
                    if (!TextUtils.isEmpty(detailBean.getExpressNo())) {
                        showExpress("感谢您在凯叔优品购物，欢迎再次光临", -1);
                        requestExpressLatestDetail(detailBean.getTradeNo(), "");
                    }
                    break;
                default:
                    break;
            }
            return;
        }

        // Reached for cycle orders or when not opened from the list. The 70 and 100 cases also
        // require fromOrderList, so only cycle orders from the list can show the line here; with
        // fromOrderList false it stays hidden.
        if (detailBean.isCycleOrder() || !fromOrderList) {
            switch (detailBean.getStatus()) {
                case 10:
                case 50:
                    break;
                case 70:
                    if (fromOrderList && !TextUtils.isEmpty(detailBean.getExpressNo())) {
                        showExpress("您的订单已发货，请关注物流信息", -1);
                        requestExpressLatestDetail(detailBean.getTradeNo(), "");
                    }
                    break;
                case 100:
                    if(fromOrderList && !TextUtils.isEmpty(detailBean.getExpressNo())){
                        showExpress("感谢您在凯叔优品购物，欢迎再次光临", -1);
                        requestExpressLatestDetail(detailBean.getTradeNo(), "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty text hides both the line and its divider; otherwise both show. A negative color keeps
     * the current text color, and every call here passes -1.
     */
    private void showExpress(String expressContent, int color) {
        if(TextUtils.isEmpty(expressContent)){
            tv_trade_finish.setVisibility(View.GONE);
            view_divider_line.setVisibility(View.GONE);
        }else {
            tv_trade_finish.setVisibility(View.VISIBLE);
            view_divider_line.setVisibility(View.VISIBLE);
            tv_trade_finish.setText(expressContent);
            if (color >= 0) {
                tv_trade_finish.setTextColor(color);
            }
        }
    }

    public void requestExpressLatestDetail(String tradeNo, String expressNo) {
        // Captured so the callback can tell whether setData has run again since this request
        // started.
        final int token = expressRequestToken;

        ShoppingHttpRequestHelper.shoppingExpressDetail(tradeNo, expressNo, new StringCallbackRequestCall<ShoppingExpress>() {
            @Override
            public PublicUseBean onResponse(ShoppingExpress response) {
                // Only the first result entry replaces the text. A stale, null or empty reply
                // changes nothing, and the visibility set earlier is kept.
                if (token == expressRequestToken && tv_trade_finish != null && response != null && !TextUtils.isEmpty(response.getExpressNo())
                        && response.getResultList() != null && response.getResultList().size() > 0) {

                    tv_trade_finish.setText(response.getResultList().get(0).getContext());

                }
                return super.onResponse(response);
            }
        });

    }


    public void timerObservableDestroy() {
    }
}
