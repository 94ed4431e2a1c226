/*
 * Shows a small-class camp product's information block. It inflates its layout into itself and
 * resolves the name text, tag container, and like icon and label in the constructors. Chained
 * setters fill the name and tags. setLike switches the icon and label between a highlighted pair
 * and a normal pair.
 */
package com.ks.kaishustory.coursepage.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.widgets.TagContainerLayout;

import java.util.List;

/**
 * 训练营小班课商品信息布局
 */
public class TrainingCampSmallClassProductLayout extends ConstraintLayout {
    private TextView mTvProductName;
    private TagContainerLayout mTagContainer;
    private ImageView mLike;
    private TextView mLikeText;

    
    public TrainingCampSmallClassProductLayout(Context context) {
        super(context);
        initView(context);
    }

    public TrainingCampSmallClassProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainingCampSmallClassProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.item_training_camp_small_class_product_info, this);
        mTvProductName = view.findViewById(R.id.xly_detail_productname_tv);
        mTagContainer = view.findViewById(R.id.tag_flowLayout);
        mLikeText = view.findViewById(R.id.tv_like);
        mLike = view.findViewById(R.id.iv_like);
    }

    public TrainingCampSmallClassProductLayout setProductName(String name) {
        mTvProductName.setText(name);
        return this;
    }

    public TextView getProductNameText() {
        return mTvProductName;
    }

    public TrainingCampSmallClassProductLayout setProductLabs(List<String> labs) { // 设置标签
        // Tags are appended to the container's existing ones, so repeated calls add duplicates. A
        // null or empty list only hides the container.
        if (null == labs || labs.size() == 0) {// 不显示
            mTagContainer.setVisibility(GONE);
        } else {
            mTagContainer.setVisibility(VISIBLE);
            for (String lab : labs) {
                mTagContainer.addTag(lab);
            }
        }
        return this;
    }

    private TrainingCampSmallClassProductLayout setLike(boolean isHearTest) {
        Resources resources = getResources();
        // Each branch runs only when getResources() returns non-null, so in that case neither the
        // icon nor the label changes.
        if(isHearTest) {
            if(resources != null) {
                mLike.setImageResource(R.drawable.icon_camp_details_hear_highlight);
                mLikeText.setText("已想听");
            }
        } else {
            if(resources != null) {
                mLike.setImageResource(R.drawable.icon_camp_details_hear_normal);
                mLikeText.setText("想听");
            }
        }
        return this;
    }

    public TrainingCampSmallClassProductLayout setListenLikeClickListener(OnClickListener listener) {
        return this;
    }
}
