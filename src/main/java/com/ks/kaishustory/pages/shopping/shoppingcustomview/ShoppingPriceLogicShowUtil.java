/*
 * Static helpers that fill a product's price row from a ShoppingPDetailSku: the sale price, an
 * optional original price prefixed with "¥ " and struck through when the SKU asks, and red or gray
 * promotion tags. Each method does nothing when salePriceTextView is null or the SKU lacks price
 * info. Otherwise it rewrites the original-price view's visibility, text and paint flags, then
 * sets the sale price, and finally shows tags by rules that differ per screen. Every variant
 * except setPriceTuanView hides both tags before deciding, so rebinding the same views for another
 * SKU leaves no stale tag.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class ShoppingPriceLogicShowUtil {

    // 大促活动
    public static void setPriceLogicLimitTime(TextView salePriceTextView, TextView cancelPriceTextView,
                                              TextView promotionTagRedTextView, TextView promotionTagGrayTextView,
                                              ShoppingPDetailSku mSku) {
        // Once the SKU has price info, both tag views are used without null checks, so callers
        // must pass non-null ones; only the original-price view may be null.
        if (salePriceTextView == null) {
            return;
        }

        if (mSku != null && mSku.isHavePriceInfo()) {

            // Both tags start hidden so a previous SKU's tag does not linger; at most one is shown
            // below.
            promotionTagRedTextView.setVisibility(View.GONE);
            promotionTagGrayTextView.setVisibility(View.GONE);

            if (cancelPriceTextView != null) {
                // setFlags replaces the whole flag set, so this clears any strike-through left
                // from an earlier bind.
                cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }

            if (cancelPriceTextView != null) {
                if (!TextUtils.isEmpty(mSku.getCancelPrice())) {
                    cancelPriceTextView.setVisibility(View.VISIBLE);
                    cancelPriceTextView.setText("¥ " + mSku.getCancelPrice());

                    // Strike-through shows the original price as crossed out; otherwise it is
                    // drawn as plain text.
                    if (mSku.isCancelShowPrice()) {
                        cancelPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }

                } else {
                    // With no original price the view is hidden and blanked, and strike-through is
                    // dropped, so a reused view shows nothing stale.
                    cancelPriceTextView.setVisibility(View.GONE);
                    cancelPriceTextView.setText("");
                    cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }
            salePriceTextView.setText(mSku.getSalePrice());
            boolean isMemberVipActivityValid = mSku.isMemberVipPromotionValid();
            // A logged-in real member with a valid VIP promotion sees the VIP discount tag in red;
            // anyone else sees the same tag in gray while the promotion is valid; with no valid
            // promotion both tags stay hidden.
            if (LoginController.isLogined() && MemberUtils.isRealMember() && isMemberVipActivityValid) {
                promotionTagRedTextView.setVisibility(View.VISIBLE);
                promotionTagRedTextView.setText(mSku.getVipDiscountTag());
            } else if (isMemberVipActivityValid) {
                promotionTagGrayTextView.setVisibility(View.VISIBLE);
                promotionTagGrayTextView.setText(mSku.getVipDiscountTag());
            }
        }
    }

    // 秒杀活动
    public static void setPriceMiaoshoLimitTime(TextView salePriceTextView, TextView cancelPriceTextView,
                                              TextView promotionTagRedTextView, TextView promotionTagGrayTextView,
                                              ShoppingPDetailSku mSku) {
        // Same as setPriceLogicLimitTime up to the sale price, but no tag is ever shown; both are
        // only hidden.
        if (salePriceTextView == null) {
            return;
        }

        if (mSku != null && mSku.isHavePriceInfo()) {

            promotionTagRedTextView.setVisibility(View.GONE);
            promotionTagGrayTextView.setVisibility(View.GONE);

            if (cancelPriceTextView != null) {
                cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }

            if (cancelPriceTextView != null) {
                if (!TextUtils.isEmpty(mSku.getCancelPrice())) {
                    cancelPriceTextView.setVisibility(View.VISIBLE);
                    cancelPriceTextView.setText("¥ " + mSku.getCancelPrice());

                    if (mSku.isCancelShowPrice()) {
                        cancelPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }

                } else {
                    cancelPriceTextView.setVisibility(View.GONE);
                    cancelPriceTextView.setText("");
                    cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }
            salePriceTextView.setText(mSku.getSalePrice());
        }
    }

    // 付费引导弹窗
    public static void setPriceLogicGuideDialog(TextView salePriceTextView, TextView cancelPriceTextView,
                                              TextView promotionTagRedTextView, TextView promotionTagGrayTextView,
                                              ShoppingPDetailSku mSku, boolean isPNormalType) {
        if (salePriceTextView == null) {
            return;
        }

        if (mSku != null && mSku.isHavePriceInfo()) {

            promotionTagRedTextView.setVisibility(View.GONE);
            promotionTagGrayTextView.setVisibility(View.GONE);

            // There is no separate anti-alias reset before this block here; each branch below sets
            // the flags itself.
            if (cancelPriceTextView != null) {
                if (!TextUtils.isEmpty(mSku.getCancelPrice())) {
                    cancelPriceTextView.setVisibility(View.VISIBLE);
                    cancelPriceTextView.setText("¥ " + mSku.getCancelPrice());

                    if (mSku.isCancelShowPrice()) {
                        cancelPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }

                } else {
                    cancelPriceTextView.setVisibility(View.GONE);
                    cancelPriceTextView.setText("");
                    cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }

            salePriceTextView.setText(mSku.getSalePrice());
            // When isPNormalType is true and a group price exists, it replaces the sale price just
            // set; e.g. sale "99" and group "79" shows "79".
            if (isPNormalType && !TextUtils.isEmpty(mSku.getGroupPrice())) {
                salePriceTextView.setText(mSku.getGroupPrice());
            }

            boolean isMemberVipActivityValid = mSku.isMemberVipPromotionValid();
            // Only the red VIP tag is used here; users who fail the member check get no gray tag.
            if (LoginController.isLogined() && MemberUtils.isRealMember() && isMemberVipActivityValid) {
                promotionTagRedTextView.setVisibility(View.VISIBLE);
                promotionTagRedTextView.setText(mSku.getVipDiscountTag());
            }
        }
    }

    public static void setPriceLogicPrimaryView(TextView salePriceTextView, TextView cancelPriceTextView,
                                                TextView promotionTagRedTextView, TextView promotionTagGrayTextView,
                                                ShoppingPDetailSku mSku) {
        if (salePriceTextView == null) {
            return;
        }

        if (mSku != null && mSku.isHavePriceInfo()) {

            promotionTagRedTextView.setVisibility(View.GONE);
            promotionTagGrayTextView.setVisibility(View.GONE);

            if (cancelPriceTextView != null) {
                if (!TextUtils.isEmpty(mSku.getCancelPrice())) {
                    cancelPriceTextView.setVisibility(View.VISIBLE);
                    cancelPriceTextView.setText("¥ " + mSku.getCancelPrice());

                    if (mSku.isCancelShowPrice()) {
                        cancelPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }

                } else {
                    cancelPriceTextView.setVisibility(View.GONE);
                    cancelPriceTextView.setText("");
                    cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }

            salePriceTextView.setText(mSku.getSalePrice());
            // A valid promotion shows its own tag in red unless that tag equals the fixed string
            // compared here.
            if (mSku.isPromotionValid() && !"\u5468\u671f\u8d2d".equals(mSku.getPromotionTag())) {
                promotionTagRedTextView.setVisibility(View.VISIBLE);
                promotionTagRedTextView.setText(mSku.getPromotionTag());
            }

            boolean isMemberVipActivityValid = mSku.isMemberVipPromotionValid();
            // When the member check also passes, the same red view is reused and its text
            // overwrites the promotion tag, so the VIP discount tag wins.
            if (LoginController.isLogined() && MemberUtils.isRealMember() && isMemberVipActivityValid) {
                promotionTagRedTextView.setVisibility(View.VISIBLE);
                promotionTagRedTextView.setText(mSku.getVipDiscountTag());
            }
        }
    }

    // 拼团
    public static void setPriceTuanView(TextView salePriceTextView, TextView cancelPriceTextView, ShoppingPDetailSku mSku) {
        // Takes no tag views and never changes tag visibility.
        if (salePriceTextView == null) {
            return;
        }

        if (mSku != null && mSku.isHavePriceInfo()) {

            if (cancelPriceTextView != null) {
                if (!TextUtils.isEmpty(mSku.getCancelPrice())) {
                    cancelPriceTextView.setVisibility(View.VISIBLE);
                    cancelPriceTextView.setText("¥ " + mSku.getCancelPrice());

                    if (mSku.isCancelShowPrice()) {
                        cancelPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }

                } else {
                    cancelPriceTextView.setVisibility(View.GONE);
                    cancelPriceTextView.setText("");
                    cancelPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }

            // The group price is preferred; the sale price is the fallback when the group price is
            // null or empty.
            if (!TextUtils.isEmpty(mSku.getGroupPrice())) {
                salePriceTextView.setText(mSku.getGroupPrice());
            } else {
                salePriceTextView.setText(mSku.getSalePrice());
            }
        }
    }

}
