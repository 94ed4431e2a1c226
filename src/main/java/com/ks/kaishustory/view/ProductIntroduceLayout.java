/*
 * Shows a product's name, up to four tags and a set of like, gift or listen-like buttons in a
 * ConstraintLayout filled from one layout resource. The constructor uses the button type to choose
 * which buttons are shown. The setters only store values and return this so calls can be chained.
 * Nothing reaches the views until build() copies the stored state onto them, so build() must run
 * after the setters and again after any later change.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.ks_base.R;
import com.ks.ksutils.ListUtils;

import java.util.List;

public class ProductIntroduceLayout extends ConstraintLayout {
    private View mLayoutTag;
    private TextView mTvProductName;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvTag3;
    private TextView mTvTag4;

    private View mLayoutLike;
    private ImageView mIvLikeImage;
    private View mLayoutGift;
    private String mProductName;
    private List<String> mProductStringArray;
    private TextView mTvListenLike;
    private View.OnClickListener mLikeClickListener;
    private View.OnClickListener mLikeListenerClick;
    private View.OnClickListener mGiftClickListener;
    private int mMarginBottom;
    private boolean mCanGiftAction;
    private ImageView mIvListenLike;
    private TextView mTvWantListen;
    /**
     * Both setLikeDrawable and setListenLikeDrawable write this field, so the last call wins; null
     * makes build() use the default icons.
     */
    private Drawable mLikeDrawable;
    private String mListenText;
    private View mLayoutLikeListener;
    private String mLinePrice;
    private String mShowPrice;
    private int mLinePriceVisibility;
    private int mDetailPriceVisibility;
    /**
     * A value of 0 selects the single listen-like layout; any other value selects the like and
     * gift layouts.
     */
    private int mButtonType;

    public ProductIntroduceLayout(Context context, int buttonType) {
        super(context);
        this.mButtonType = buttonType;
        // initView reads mButtonType, so the field has to be assigned before this call.
        initView(context);
    }

    public ProductIntroduceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mButtonType keeps its default of 0 here, so views inflated from XML always start with
        // the listen-like layout.
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the resource to this view and returns it, so the lookups below search
        // this view's own children.
        View view = inflate(context, R.layout.view_video_introduce, this);
        mTvProductName = view.findViewById(R.id.vip_detail_productname_tv);
        mLayoutLike = view.findViewById(R.id.ll_pp_top_likelayout);
        mLayoutGift = view.findViewById(R.id.tv_pp_top_giftlayout);
        mLayoutLikeListener = view.findViewById(R.id.ll_pp_top_likelistener);
        // Every visibility change is made on the view and also passed to VdsAgent, and the pair is
        // kept together throughout the class.
        if (mButtonType == 0) {
            mLayoutLikeListener.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutLikeListener, VISIBLE);
            mLayoutLike.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLayoutLike, GONE);
            mLayoutGift.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLayoutGift, GONE);
        } else {
            mLayoutLikeListener.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLayoutLikeListener, GONE);
            mLayoutLike.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutLike, VISIBLE);
            mLayoutGift.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutGift, VISIBLE);
        }
        mIvLikeImage = view.findViewById(R.id.likebutton_view_favor);
        mTvWantListen = view.findViewById(R.id.tv_want_listen);
        mIvListenLike = view.findViewById(R.id.iv_like);
        mTvListenLike = view.findViewById(R.id.tv_like);

        mLayoutTag = view.findViewById(R.id.rl_product_tag);
        mTvTag1 = view.findViewById(R.id.tv_tag1);
        mTvTag2 = view.findViewById(R.id.tv_tag2);
        mTvTag3 = view.findViewById(R.id.tv_tag3);
        mTvTag4 = view.findViewById(R.id.tv_tag4);

    }

    public ProductIntroduceLayout setProductName(String productName) {
        this.mProductName = productName;

        return this;
    }


    /**
     * A list that ListUtils.isEmpty reports as empty is ignored, so tags stored earlier stay in
     * place instead of being cleared.
     */
    public ProductIntroduceLayout setProductTag(List<String> tagArray) {
        if (ListUtils.isEmpty(tagArray)) {
            return this;
        }
        this.mProductStringArray = tagArray;
        return this;
    }


    public ProductIntroduceLayout setLikeClickListener(View.OnClickListener listener) {
        this.mLikeClickListener = listener;
        return this;
    }

    public ProductIntroduceLayout setGiftClickListener(View.OnClickListener listener) {
        this.mGiftClickListener = listener;
        return this;
    }

    public ProductIntroduceLayout setListenLikeClickListener(View.OnClickListener listener) {
        this.mLikeListenerClick = listener;
        return this;
    }

    public ProductIntroduceLayout setLinePriceVisibility(int visibility) {
        this.mLinePriceVisibility = visibility;
        return this;
    }


    public ProductIntroduceLayout setCanGiftAction(boolean canGiftAction) {
        this.mCanGiftAction = canGiftAction;
        return this;
    }

    public ProductIntroduceLayout setLikeDrawable(Drawable mLikeDrawable) {
        this.mLikeDrawable = mLikeDrawable;
        return this;
    }

    public ProductIntroduceLayout setMarginBottom(int marginBottom) {
        this.mMarginBottom = marginBottom;
        return this;
    }

    /**
     * Gives callers direct access to the listen-like layout, for example to change it after
     * build().
     */
    public View getLikeListenerLayout() {
        return mLayoutLikeListener;
    }

    public ProductIntroduceLayout setListenLikeDrawable(Drawable drawbale) {
        this.mLikeDrawable = drawbale;
        return this;
    }

    public ProductIntroduceLayout setListenLikeText(String text) {
        this.mListenText = text;
        return this;
    }

    public void build() {
        // A null or empty name is shown as an empty string.
        mTvProductName.setText(TextUtils.isEmpty(mProductName) ? "" : mProductName);
        // For non-zero button types the gift layout is shown only when gifting is allowed, though
        // initView made it visible.
        if (mButtonType != 0) {
            int giftVisibility = mCanGiftAction ? VISIBLE : GONE;
            mLayoutGift.setVisibility(giftVisibility);
            VdsAgent.onSetViewVisibility(mLayoutGift, giftVisibility);
        }
        // With no drawable, fixed default images and label are used; otherwise mListenText is
        // shown as stored and may be null.
        if (mLikeDrawable == null) {
            mIvLikeImage.setImageResource(R.drawable.select_unlike);
            mIvListenLike.setImageResource(R.drawable.icon_details_hear_normal);
            mTvListenLike.setText("想听");
        } else {
            mIvListenLike.setImageDrawable(mLikeDrawable);
            mTvListenLike.setText(mListenText);
            mIvLikeImage.setImageDrawable(mLikeDrawable);
        }
        // Each tag slot is shown only when the list reaches that index. With 2 tags, tag1 and tag2
        // are shown and tag3 and tag4 are hidden. With 1 tag, the else branch hides tag2 and tag3,
        // the next check hides tag3 again and the last one hides tag4.
        if (mProductStringArray != null && mProductStringArray.size() > 0) {
            mLayoutTag.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutTag, VISIBLE);
            mTvTag1.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mTvTag1, VISIBLE);
            mTvTag1.setText(mProductStringArray.get(0));
            if (mProductStringArray.size() > 1) {
                mTvTag2.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(mTvTag2, VISIBLE);
                mTvTag2.setText(mProductStringArray.get(1));
            } else {
                mTvTag2.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(mTvTag2, GONE);
                mTvTag3.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(mTvTag3, GONE);
            }
            if (mProductStringArray.size() > 2) {
                mTvTag3.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(mTvTag3, VISIBLE);
                mTvTag3.setText(mProductStringArray.get(2));
            } else {
                mTvTag3.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(mTvTag3, GONE);
            }

            if (mProductStringArray.size() > 3) {
                mTvTag4.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(mTvTag4, VISIBLE);
                mTvTag4.setText(mProductStringArray.get(3));
            } else {
                mTvTag4.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(mTvTag4, GONE);
            }
        } else {
            mLayoutTag.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLayoutTag, GONE);
        }
        // A null listener leaves any listener already on the view in place; it does not remove it.
        if (mLikeClickListener != null) {
            mLayoutLike.setOnClickListener(mLikeClickListener);
        }


        if (mGiftClickListener != null) {
            mLayoutGift.setOnClickListener(mGiftClickListener);
        }


        if (mLikeListenerClick != null) {
            mLayoutLikeListener.setOnClickListener(mLikeListenerClick);
        }
        // A value of 0 skips this step and keeps the layout's own padding; any other value also
        // sets the left, top and right padding to 0.
        if (mMarginBottom != 0) {
            mLayoutTag.setPadding(0, 0, 0, mMarginBottom);
        }
    }

    /**
     * Returns at most the first four characters, so "abcdefg" becomes "abcd" and "abc" is
     * unchanged. Null or empty input gives "".
     */
    private String getSubString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return str.length() > 4 ? str.substring(0, 4) : str;
    }

    /**
     * Hides the gift layout right away. A later build() with a non-zero button type sets it again
     * from mCanGiftAction.
     */
    public void invisableGiftIcon() {
        if (mLayoutGift != null) {
            mLayoutGift.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(mLayoutGift, GONE);
        }
    }
}
