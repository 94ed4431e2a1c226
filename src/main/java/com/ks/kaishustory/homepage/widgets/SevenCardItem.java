/*
 * Defines a card view that inflates a fixed layout and reads XML attributes to choose small or
 * large icon mode, an initial description and whether the received overlay shows. setCardItemData
 * then fills the card from a gift item. It puts the icon into the view that matches the mode, sets
 * the title, toggles the overlay by draw state and, in large mode, tints the top-icon background.
 * The large-mode flag is set only from attributes in init, so a card inflated without attributes
 * stays in small mode for every later data call.
 */
package com.ks.kaishustory.homepage.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ScreenUtil;

public class SevenCardItem extends ConstraintLayout {
    private SimpleDraweeView mIvTopIcon;
    private SimpleDraweeView mIvTopIconLarge;
    private View mFloatingLayer;
    private View mAlreadyReceiveIcon;
    private TextView mTvGiftDesc;
    private View mClContainer;
    /**
     * Decides which icon view receives images and whether background tinting applies; it is
     * written only in init.
     */
    private boolean isSevenLargeItem;
    private ConstraintLayout mClTopIconLayout;
    private final String TAG = "SevenCardItem";

    public SevenCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View inflate = inflate(context, R.layout.item_seven_card_item, this);
        mIvTopIcon = inflate.findViewById(R.id.iv_top_icon);
        mFloatingLayer = inflate.findViewById(R.id.view_floating_layer);
        mAlreadyReceiveIcon = inflate.findViewById(R.id.iv_already_receive);
        mTvGiftDesc = inflate.findViewById(R.id.tv_gift_desc);
        mClContainer = inflate.findViewById(R.id.cl_container);
        mIvTopIconLarge = inflate.findViewById(R.id.iv_top_icon_large);
        mClTopIconLayout = inflate.findViewById(R.id.cl_top_icon);

        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SevenCardItem);
            String sevenDesc = typedArray.getString(R.styleable.SevenCardItem_sevenDesc);
            boolean showFloatingLayer = typedArray.getBoolean(R.styleable.SevenCardItem_showFloatingLayer, false);
            isSevenLargeItem = typedArray
                    .getBoolean(R.styleable.SevenCardItem_sevenLargeItem, false);

            if (isSevenLargeItem) {
                mIvTopIconLarge.setVisibility(View.VISIBLE);
                mIvTopIcon.setVisibility(View.GONE);

                // The cast assumes the top-icon layout sits inside a ConstraintLayout; its
                // parameters are resized here before any data arrives.
                LayoutParams layoutParams = (LayoutParams) mClTopIconLayout.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // 真正计算尺寸
                // 容器宽度 - 容器指定的左右边距 - cl_top_container指定的左右边距  - cl_top_icon的右边margin = 可分配宽度 / 4 == 真正的宽度
                int totalDiffs = ScreenUtil.getScreenWith() - ScreenUtil.dp2px(40)
                        - context.getResources().getDimensionPixelSize(R.dimen.ks_dp_15)
                        - context.getResources().getDimensionPixelSize(R.dimen.ks_dp_5);
                // Float division keeps the fraction. For example, if the four subtractions leave
                // 900 px, each quarter is 225.0.
                float real = totalDiffs / 4f;
                // Scales the quarter width by 55/68 to get the height. Continuing the example, 55
                // * 225 / 68 ≈ 181.99.
                real = 55 * real / 68;
                // Adding 0.5 before the cast rounds to the nearest pixel, so 181.99 becomes 182.
                layoutParams.height = (int) (real + 0.5);
                mClTopIconLayout.setLayoutParams(layoutParams);
                // Gives the large layout a drawable that setCardItemData can later tint.
                mClTopIconLayout.setBackgroundResource(R.drawable.rectanle_ff9100_top_corner_7radius_bg);
            }

            if(showFloatingLayer){
                mFloatingLayer.setVisibility(View.VISIBLE);
                // Each visibility change is passed to VdsAgent with the same value it was set to.
                VdsAgent.onSetViewVisibility(mFloatingLayer,View.VISIBLE);
                mAlreadyReceiveIcon.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mAlreadyReceiveIcon,View.VISIBLE);
            }else {
                mFloatingLayer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mFloatingLayer,View.GONE);
                mAlreadyReceiveIcon.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mAlreadyReceiveIcon,View.GONE);
            }

            // A null or empty attribute leaves the text from the layout in place.
            if(!TextUtils.isEmpty(sevenDesc)){
                mTvGiftDesc.setText(sevenDesc);
            }
            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    public void setCardItemData(KaishuFirstGiftBean.SevenGiftItem itemData){
        // A null item leaves whatever the card showed before.
        if(itemData == null){
            return;
        }
        String icon = itemData.getPackIcon();
        if(isSevenLargeItem){
            mIvTopIconLarge.setImageURI(icon);
        }else {
            mIvTopIcon.setImageURI(icon);
        }
        mTvGiftDesc.setText(itemData.getPackTitle());
        // Only a draw state of 1 shows the overlay, and any other value hides it. This overrides
        // the showFloatingLayer attribute from init.
        if(itemData.getDrawState() == 1){
            mFloatingLayer.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mFloatingLayer,View.VISIBLE);
            mAlreadyReceiveIcon.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mAlreadyReceiveIcon,View.VISIBLE);
        }else {
            mFloatingLayer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mFloatingLayer,View.GONE);
            mAlreadyReceiveIcon.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mAlreadyReceiveIcon,View.GONE);
        }
        // Tinting applies only in large mode, where init set a background drawable.
        if(!TextUtils.isEmpty(itemData.getBackgroundColor()) && isSevenLargeItem){
            // Color.parseColor throws on an unrecognised string; the exception is printed and the
            // background keeps its previous tint. SRC_ATOP recolours the drawable but keeps its
            // rounded shape.
            try {
                Drawable background = mClTopIconLayout.getBackground();
                if(background != null){
                    background.setColorFilter(Color.parseColor(itemData.getBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
