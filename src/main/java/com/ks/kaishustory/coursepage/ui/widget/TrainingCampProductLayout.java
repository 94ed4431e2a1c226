/*
 * A product-info card for a training camp whose setters each fill one part of an inflated layout
 * and return this for chaining. The subtitle and the already-bought count start hidden, and labels
 * become tags. The quota text gets its digits colored. A membership tip block with an optional
 * button is shown or hidden from a tip bean, and the button records an analytics event before
 * opening the membership page for the product.
 */
package com.ks.kaishustory.coursepage.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 训练营商品信息布局
 */
public class TrainingCampProductLayout extends ConstraintLayout {
    private TextView mTvProductName;
    private TagContainerLayout mTagContainer;
    private TextView mTvQuotaCnt;
    private TextView mTvProductSubTitle;
    private TextView mTvStartDate;
    private TextView mTvAlreadyByInfo;
    private TextView mTvJoinCntInfo;
    private View mLayoutVipTip;
    private TextView mTvTipMessage;
    private TextView mBtnTip;
    
    public TrainingCampProductLayout(Context context) {
        super(context);
        initView(context);
    }

    public TrainingCampProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainingCampProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.item_trainingcamp_product_info, this);
        mTvProductName = view.findViewById(R.id.xly_detail_productname_tv);
        mTagContainer = view.findViewById(R.id.tag_flowLayout);
        mTvQuotaCnt = view.findViewById(R.id.tv_quota_cnt);
        mTvProductSubTitle = view.findViewById(R.id.xly_detail_suhead_tv);
        // Hidden at inflation; no setter here changes its visibility, and the same holds for the
        // already-bought count below.
        mTvProductSubTitle.setVisibility(GONE);
        mTvStartDate = view.findViewById(R.id.xly_detail_startdate_tv);
        mTvAlreadyByInfo = view.findViewById(R.id.xly_detail_alreadycount_tv);
        mTvAlreadyByInfo.setVisibility(GONE);
        mTvJoinCntInfo = view.findViewById(R.id.xly_detail_joincount_tv);
        mLayoutVipTip = view.findViewById(R.id.constraint_vip_tip);
        mTvTipMessage = view.findViewById(R.id.tv_vip_tip);
        // 隐藏关闭图标
        View ivClose = view.findViewById(R.id.iv_vip_close);
        // INVISIBLE rather than GONE, so the icon still takes up its space in the constraint
        // layout.
        ivClose.setVisibility(INVISIBLE);
        mBtnTip = view.findViewById(R.id.tv_show_vip);
    }

    public TrainingCampProductLayout setProductName(String name) {
        mTvProductName.setText(name);
        return this;
    }

    public TextView getProductNameText() {
        return mTvProductName;
    }

    public TrainingCampProductLayout setProductLabs(List<String> labs) { // 设置标签
        if (null == labs || labs.size() == 0) {// 不显示
            mTagContainer.setVisibility(GONE);
        } else {
            mTagContainer.setVisibility(VISIBLE);
            // Tags are appended to whatever the container already holds; nothing here removes
            // earlier ones.
            for (String lab : labs) {
                mTagContainer.addTag(lab);
            }
        }
        return this;
    }

    public TrainingCampProductLayout setQyitaCnt(String cnt) {
        if (!TextUtils.isEmpty(cnt)) {
            mTvQuotaCnt.setVisibility(VISIBLE);
            //识别字符串中的数字
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(cnt);
            //替换掉其他字符串后的数字
            String numb = matcher.replaceAll("");
            // The digits collected by stripping every non-digit are searched for as one run in the
            // original text. Example: "only 12 left" gives "12" at index 5, which is colored over
            // [5, 7). If the digits are split, as in "3 of 12", the run "312" isn't found, index
            // is -1 and nothing is colored. With no digits at all, the empty string is found at 0,
            // giving a zero-length range.
            int index = cnt.indexOf(numb);
            SpannableStringBuilder builder = new SpannableStringBuilder(cnt);
            //在字符串中将数字标红
            if (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4a26)), index, index + numb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvQuotaCnt.setText(builder);
        }else{
            mTvQuotaCnt.setVisibility(GONE);
        }
        return this;
    }

    public TrainingCampProductLayout setClassStartTime(String startTime) {
        mTvStartDate.setText(String.format("%s开课", startTime));
        return this;
    }

    public TrainingCampProductLayout setAlreadyByInfo(int alreadyByCount) {
        mTvAlreadyByInfo.setText(String.format("已开%d期训练营", alreadyByCount));
        return this;
    }

    public TrainingCampProductLayout setJoinInfo(int joinCnt) {
        mTvJoinCntInfo.setText(String.format("%d人已参加", joinCnt));
        return this;
    }

    public TrainingCampProductLayout refreshTipLayout(CampProductInfoData.MemberTipBean tipBean, String appbarClickSourcePage, boolean isBought, String productId) {
        // The whole tip block is shown only for a non-empty message; the button also needs
        // non-empty button text.
        if(tipBean != null && !TextUtils.isEmpty(tipBean.getTipMessage())) {
            mLayoutVipTip.setVisibility(VISIBLE);
            mTvTipMessage.setText(tipBean.getTipMessage());
            if(!TextUtils.isEmpty(tipBean.getTipBtnText())) {
                mBtnTip.setVisibility(VISIBLE);
                mBtnTip.setText(tipBean.getTipBtnText());
                // The listener captures this call's arguments, so a later refresh replaces it with
                // new values. When the button is hidden, the old listener stays attached but can't
                // be reached while the button is GONE.
                mBtnTip.setOnClickListener(v -> {
                    // The analytics event is recorded before navigation, and the year-member
                    // status is read at click time, not when the tip is built.
                    AnalysisBehaviorPointRecoder.fmxly_card_open(appbarClickSourcePage, MemberUtils.isAvailableYearMember(), isBought, productId);
                    KsRouterHelper.openMember(productId);
                });
            }else {
                mBtnTip.setVisibility(GONE);
            }
        }else {
            mLayoutVipTip.setVisibility(GONE);
        }
        return this;
    }
}
