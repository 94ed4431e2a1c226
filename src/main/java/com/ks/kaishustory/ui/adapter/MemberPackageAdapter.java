/*
 * Shows membership packages as selectable cards and keeps the chosen one in mSelectItem for
 * getSelectItem. onBindViewHolder fills each card from a VipPackageBean. For packages with
 * isMonthly 0, it appends a clickable statement icon to the subtitle that opens the auto-renewal
 * notice through showTip. Selection lives in each bean's isCheck flag: tapping a card clears the
 * flag on all beans, sets it on the tapped one and redraws the list, and binding then records the
 * checked bean.
 */
package com.ks.kaishustory.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ScreenUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberPackageAdapter extends RecyclerView.Adapter<MemberPackageAdapter.MemberViewHolder> {

    private final Context mContext;

    /**
     * Starts as an empty list so getItemCount works when the constructor receives null. Otherwise
     * it refers to the caller's own list, so changes to that list appear after a notify call.
     */
    private List<MemberOpenPageBean.VipPackageBean> mPackageList = new ArrayList<>();

    /**
     * Set both when a checked bean is bound and when a card is tapped; it stays null until one of
     * these happens.
     */
    private MemberOpenPageBean.VipPackageBean mSelectItem;
    private final String mSourceCode;


    public MemberPackageAdapter(Context context, List<MemberOpenPageBean.VipPackageBean> vipPackage, String sourceCode) {
        mContext = context;
        this.mSourceCode = sourceCode;
        if (vipPackage == null)
            return;
        mPackageList = vipPackage;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(View.inflate(parent.getContext(), R.layout.item_member_package, null));
    }


    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        if (mPackageList == null || mPackageList.size() == 0)
            return;

        //绑定数据
        MemberOpenPageBean.VipPackageBean bean = mPackageList.get(position);

        if (bean == null)
            return;

        String title = bean.getCardTitle();

        holder.tv_title.setText(title);

        if (!TextUtils.isEmpty(bean.getTagDesc())) {
            holder.tv_recommend_title.setVisibility(View.VISIBLE);
            holder.tv_recommend_title.setText(bean.getTagDesc());
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the card layout.
            holder.tv_recommend_title.setVisibility(View.INVISIBLE);
        }

        holder.tv_price.setText(bean.getCardPrice());

        String subTitle = bean.getSubTitle();

        // For isMonthly 0, the subtitle gets an explain word and a tappable icon. "替换" is only a
        // two-character placeholder that the icon is drawn over.
        if (bean.getIsMonthly() == 0) {
            String newSubTitle = subTitle + " 替换";
            SpannableStringBuilder builder;
            // Text longer than 16 characters is cut to 14 by shortening the subtitle to 11
            // characters, so the placeholder stays at the end and the icon covers only it.
            if (newSubTitle.length() > 16) {
                newSubTitle = subTitle.substring(0, 11) + " 替换";
            }

            builder = new SpannableStringBuilder(newSubTitle);
            // The icon's word goes just before it, outside the icon's click.
            builder.insert(newSubTitle.length() - 2, mContext.getString(R.string.mine_ctl_explain));
            int length = builder.length();

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_member_open_statement);
            drawable.setBounds(0, 0, ScreenUtil.dp2px(16), ScreenUtil.dp2px(16));

            ImageSpan imageSpan = new ImageSpan(drawable);
            // The icon span covers the last two characters, the placeholder. For example, a
            // 14-character text plus an inserted 2-character word gives length 16, so the icon
            // sits over indices 14 to 16.
            builder.setSpan(imageSpan, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mContext != null)
                        showTip(mContext);
                }
            }, length - 2, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_desc.setText(builder);
            // LinkMovementMethod lets taps reach the ClickableSpan; without it, the icon would not
            // open the tip.
            holder.tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.tv_desc.setText(subTitle);
        }

        // Each checked bean that gets bound overwrites mSelectItem, so after binding it holds the
        // last checked bean bound.
        if (bean.isCheck) {
            holder.cl_package_container.setSelected(true);
            mSelectItem = bean;
        } else {
            holder.cl_package_container.setSelected(false);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cl_package_container.getLayoutParams();

        // The margin is set in both branches because holders are recycled, and a previous bean's
        // 15dp margin would otherwise remain.
        if (bean.setLastMargin) {
            layoutParams.rightMargin = ScreenUtil.dp2px(15);
        } else {
            layoutParams.rightMargin = 0;
        }


        // A tap clears isCheck on every bean, logs the card type, checks this bean and redraws all
        // cards, which moves the selected state to this card on the next bind.
        holder.cl_package_container.setOnClickListener(v -> {
            for (MemberOpenPageBean.VipPackageBean packageBean : mPackageList) {
                packageBean.isCheck = false;
            }
            AnalysisBehaviorPointRecoder.vip_open_card_open("vipcard_change", String.valueOf(bean.getCardType()));
            bean.isCheck = true;
            mSelectItem = bean;
            notifyDataSetChanged();
        });
    }

    /**
     * Caches each card's views once per holder, so binding does not search the layout again.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cl_package_container;
        TextView tv_recommend_title;//推荐Title
        TextView tv_title; //套餐title
        TextView tv_price; //套餐价格
        TextView tv_desc; //标签文本

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_recommend_title = itemView.findViewById(R.id.tv_recommend_title);
            cl_package_container = itemView.findViewById(R.id.cl_package_container);
        }
    }

    @Override
    public int getItemCount() {
        return mPackageList.size();
    }

    public MemberOpenPageBean.VipPackageBean getSelectItem() {
        return mSelectItem;
    }

    /**
     * Builds and shows the same auto-renewal notice dialog as MemberOpenMealAdapter.showTip. Its
     * show event and close-icon click are logged with the source code given to the constructor.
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
        // Returns true for null or for a string made only of '0' and '.' characters, so "0.0"
        // gives true and "1.0" gives false.
        if (cardOriginPrice == null) return true;
        for (int i = 0; i < cardOriginPrice.getBytes().length; i++) {
            if (!"0".equals(String.valueOf(cardOriginPrice.charAt(i))) && !".".equals(String.valueOf(cardOriginPrice.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
}
