/*
 * Renders each membership package as a row in a BaseQuickAdapter list, with a shortened title, a
 * highlighted price, an optional struck-through original price, a corner badge image and a
 * subtitle line. convert fills one row from a VipPackageBean. It formats the price text through
 * convertString and uses checkZeroPrice to hide a zero original price. Every row's open button
 * shares the listener given to the constructor and carries its package as the view tag. Tapping
 * the statement icon opens an auto-renewal notice through showTip, whose analytics events carry
 * the source code from setSourceCode.
 */
package com.ks.kaishustory.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class MemberOpenMealAdapter extends BaseQuickAdapter<MemberOpenPageBean.VipPackageBean, BaseViewHolder> {

     /**
      * These fields hold the row views found by the latest convert call and are overwritten on
      * each bind, so they only point at the row being bound at that moment.
      */
     private View ll_activity_des;
    private TextView currentPrice, costPrice, des, open;
    private SimpleDraweeView recommend;

    private View statement;

    private View.OnClickListener openListener;
    private String mSourceCode;
    /**
     * Swaps in a new list and redraws all rows. When the new list is a different object, the old
     * one is emptied first, so any other holder of the previous list sees it cleared.
     */
    public void setData(List<MemberOpenPageBean.VipPackageBean> data) {
        if (mData != data) {
            mData.clear();
        }
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenPageBean.VipPackageBean item, int i) {
        ll_activity_des = helper.getView(R.id.ll_activity_des);
        currentPrice = (TextView) helper.getView(R.id.tv_current_price);
        costPrice = (TextView) helper.getView(R.id.tv_cost_price);
        recommend = (SimpleDraweeView) helper.getView(R.id.iv_recommend);
        des = (TextView) helper.getView(R.id.tv_activity_des);
        open = (TextView) helper.getView(R.id.tv_open);
        statement = helper.getView(R.id.iv_statement);

        //当前价格样式调整
        String cardTitle = item.getCardTitle();
        // The title stays empty when cardTitle is null or empty; otherwise it is cut to at most 5
        // characters, so a 7-character title keeps its first 5.
        String title = "";
        if (cardTitle != null && cardTitle.length() > 0) {
            if (cardTitle.length() > 5) {
                title = cardTitle.substring(0, 5);
            }else {
                title = cardTitle;
            }
        }
        String currentPrice = String.format(mContext.getString(R.string.default_s_yuan), title, item.getCardPrice());
        // The spans assume the formatted text starts with the title and puts the price right after
        // it. With a 5-character title and price "198", the price span covers indices 5 to 8; a
        // null price gives an empty span at the title's end.
        this.currentPrice.setText(convertString(currentPrice, title.length(), title.length() + ((item.getCardPrice() != null) ? item.getCardPrice().length() : 0)));
        //判断原价显示样式
        if (TextUtils.isEmpty(item.getCardOriginPrice())) {
            costPrice.setVisibility(View.GONE);
        } else {
            String cardOriginPrice = item.getCardOriginPrice();
            // An original price made only of zeros and dots, such as "0.00", counts as no original
            // price and is hidden.
            if (checkZeroPrice(cardOriginPrice)) {
                costPrice.setVisibility(View.GONE);
            }else {
                //默认原价显示不超过5个字符
                if (cardOriginPrice.length() > 5) {
                    cardOriginPrice = cardOriginPrice.substring(0, 5);
                }
                costPrice.setVisibility(View.VISIBLE);
                costPrice.setText(String.format(mContext.getString(R.string.default_cost_price_yuan), cardOriginPrice));
                // Adds strike-through to the existing paint flags.
                costPrice.getPaint().setFlags(costPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        //角标
        if (!TextUtils.isEmpty(item.getTagUrl())) {
            recommend.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(recommend, item.getTagUrl());
        } else {
            recommend.setVisibility(View.GONE);
        }
        //标签文案
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            ll_activity_des.setVisibility(View.VISIBLE);
            des.setText(item.getSubTitle());
            // The statement icon and its word appear only when there is a subtitle and isMonthly is 0.
            statement.setVisibility(item.getIsMonthly() == 0 ? View.VISIBLE : View.GONE);
            // The statement word copies the icon's visibility, so the two always show or hide
            // together.
            helper.getView(R.id.tv_statement_word).setVisibility(statement.getVisibility());
        } else {
            ll_activity_des.setVisibility(View.GONE);
        }
        // The item is stored as the tag so the single shared openListener can tell which package's
        // button was tapped.
        open.setTag(item);
        open.setOnClickListener(openListener);
        helper.getView(R.id.iv_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helper.itemView.getContext() != null)
                    showTip(helper.itemView.getContext());
            }
        });
    }
    /**
     * Builds a centered auto-renewal notice dialog with 40dp side margins and a fixed title and
     * text, then logs a show event with mSourceCode and shows it. The confirm button only
     * dismisses the dialog, while the close icon also logs a close click before dismissing.
     */
    public void showTip(Context mContext) {
        if (mContext == null)
            return;
        ViewHolder holder = new ViewHolder(R.layout.dialog_mydesired_tip);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_mydesired_recommoned_list_bg)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        TextView shareTitle = (TextView) dialog.findViewById(R.id.tv);
        shareTitle.setText("自动续费声明");
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvContent.setText("1.到期前一天自动扣费，会员延长1个月\n2.可在“管理自动续费”中取消自动续费服务，取消后不再自动续费");
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setGravity(Gravity.LEFT);
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_popu_click("statement", "close", mSourceCode);
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isShowing()) {
            AnalysisBehaviorPointRecoder.open_member_page_popup_auto_fee_show("statement", mSourceCode);
            dialog.show();
        }
    }
    /**
     * 验证原价是否为0元
     */
    private boolean checkZeroPrice(String cardOriginPrice) {
        // Returns true for null or when every character is '0' or '.', so "0.00" gives true and
        // "0.50" gives false.
        if (cardOriginPrice == null) return true;
        for (int i = 0; i < cardOriginPrice.getBytes().length; i++) {
            if (!"0".equals(String.valueOf(cardOriginPrice.charAt(i))) && !".".equals(String.valueOf(cardOriginPrice.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 套餐文案调整颜色和大小
     */
    private SpannableStringBuilder convertString(String text, int start, int end) {
        // Gives the range start to end color #ffac2d and a 19dp size, while text before and after
        // it is 17dp. For example, for text of length 12 with start 5 and end 8, indices 0–5 and
        // 8–12 are 17dp.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ffac2d"));
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(17, true);
        builder.setSpan(sizeSpan1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(19, true);
        builder.setSpan(sizeSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(17, true);
        builder.setSpan(sizeSpan3, end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Each row uses the member_open_set_meal_item layout, and openListener is attached to every
     * row's open button in convert.
     */
    public MemberOpenMealAdapter(List<MemberOpenPageBean.VipPackageBean> data, View.OnClickListener openListener) {
        super(R.layout.member_open_set_meal_item, data);
        this.openListener = openListener;
    }

    /**
     * Call this before any tip dialog opens, because both analytics calls in showTip pass
     * mSourceCode, which stays null until set.
     */
    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }
}
