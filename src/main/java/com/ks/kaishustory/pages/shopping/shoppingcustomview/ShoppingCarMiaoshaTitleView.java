/*
 * Renders a cart item's flash-sale banner in one of three states: hidden, a preview with start
 * time and price, or running with an hours, minutes and seconds remaining time. setData picks the
 * state from ShoppingCartPromotionBean and calls setStaticInfo for a running sale. That fills the
 * three time fields once from skuPromotionLimitTime, and nothing here updates them afterwards.
 * setYugaoTime is a separate entry that hides the banner and shows a given preview time string.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingCartPromotionBean;
import com.ks.kaishustory.utils.DateTimeUtil;

/**
 * 购物车秒杀信息显示
 */
public class ShoppingCarMiaoshaTitleView extends RelativeLayout {

    private TextView tv_sku_promotion_type2;
    private TextView tv_promotion_info2;
    private View view_miaosha;
    private TextView tv_yugao_time;
    //秒杀进行中的时间
    private View ll_time_countdown;
    private TextView tv_hour;
    private TextView tv_minite;
    private TextView tv_second;

    public ShoppingCarMiaoshaTitleView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout; the others leave the fields null, so the setters
     * return early.
     */
    public ShoppingCarMiaoshaTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_car_miaosha_title_view, this, true);
        tv_sku_promotion_type2 = findViewById(R.id.tv_sku_promotion_type2);
        tv_promotion_info2 = findViewById(R.id.tv_promotion_info2);
        view_miaosha = findViewById(R.id.view_miaosha);
        tv_yugao_time = findViewById(R.id.tv_yugao_time);
        ll_time_countdown = findViewById(R.id.ll_time_countdown);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minite = findViewById(R.id.tv_minite);
        tv_second = findViewById(R.id.tv_second);
    }

    /**
     * 显示秒杀预告时间
     */
    public void setYugaoTime(String promotionTime) {
        // A null string returns before anything changes; otherwise the banner block is hidden and
        // only the preview text is shown.
        if (promotionTime == null || view_miaosha == null) {
            return;
        }
        view_miaosha.setVisibility(GONE);
        tv_yugao_time.setVisibility(VISIBLE);
        tv_yugao_time.setText(promotionTime);
    }

    public void setData(ShoppingCartPromotionBean info) {
        if (info == null || view_miaosha == null) {
            return;
        }

        // Both parts start hidden, so an item that is neither a preview nor running shows nothing.
        view_miaosha.setVisibility(GONE);
        tv_yugao_time.setVisibility(GONE);

        if (info.isMiaoshaYuGao()) {
            //显示秒杀预告
            view_miaosha.setVisibility(VISIBLE);
            long preMiaoshaBeginTime = info.skuPromotionStartTime;
            // Formats skuPromotionStartTime with a month, day, hour and minute pattern for the
            // preview line.
            String miaoshaStartTime = DateTimeUtil.getDateStringByPattern(preMiaoshaBeginTime, "MM月dd日 HH:mm");
            tv_sku_promotion_type2.setVisibility(GONE);
            tv_promotion_info2.setText("秒杀 " + miaoshaStartTime + " 开抢  秒杀价 ￥" + (info.skuPromotionPrice));
            ll_time_countdown.setVisibility(GONE);//秒杀预告不用显示倒计时
        } else if (info.isMiaoShaIng()) {
            view_miaosha.setVisibility(VISIBLE);
            tv_sku_promotion_type2.setVisibility(VISIBLE);
            tv_promotion_info2.setText("距离活动结束还剩");
            // A running sale also shows the remaining-time fields, which setStaticInfo makes
            // visible before filling them.
            setStaticInfo(info);
        }
    }

    public void setStaticInfo(ShoppingCartPromotionBean info) {
        if (info == null || tv_hour == null) {
            return;
        }
        ll_time_countdown.setVisibility(VISIBLE);
        long realRollTime = info.skuPromotionLimitTime;
        this.startCountDown(realRollTime);
    }

    /**
     * Splits the remaining milliseconds once into zero-padded fields. For example, 3,725,000 ms is
     * 3725 s and 62 min, so it shows "01" "02" "05". Hours are not capped, so 125 hours shows
     * "125". Integer division truncates toward zero, so only -1000 ms or less takes the negative
     * branch; values from -999 to 999 also show all zeros.
     */
    private void startCountDown(long millisecond) {
        long second = millisecond / 1000;
        if (second < 0) {
            tv_hour.setText("00");
            tv_minite.setText("00");
            tv_second.setText("00");
        } else {
            long min = second / 60;   //转换分钟
            long hour = min / 60;   //转换小时
            min = min % 60;
            second = second % 60;

            if (hour >= 10) {
                tv_hour.setText(String.format("%d", hour));
            } else {
                tv_hour.setText(String.format("0%d", hour));
            }

            if (min >= 10) {
                tv_minite.setText(String.format("%d", min));
            } else {
                tv_minite.setText(String.format("0%d", min));
            }

            if (second >= 10) {
                tv_second.setText(String.format("%d", second));
            } else {
                tv_second.setText(String.format("0%d", second));
            }
        }
    }
}
