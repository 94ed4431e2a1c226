/*
 * Binds a shopping cart list with several row kinds (valid items, items in a full-reduction group,
 * invalid items, group titles, recommendations, fixed title and empty rows) and keeps the cart's
 * selection and totals in step with it. The caller fills shoppingProductList and
 * invalidProductList through the setters and then calls setListData, which copies the valid items
 * into allDatalist and hands that list to the adapter. During binding, convert sends each row to a
 * setter by item type, and the checkbox and quantity controls change the item beans directly or
 * through a quantity request. The forEach methods then walk the buyable items to total the prices,
 * apply or clear selection, or remove the selected items. The results come back as
 * ShoppingCartCaculatorData, and CheckItemAndModifyListener tells the owner when to recompute
 * them.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingCarBeanMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingCartCaculatorData;
import com.ks.kaishustory.bean.shopping.ShoppingCartItemBean;
import com.ks.kaishustory.bean.shopping.ShoppingCartPromotionBean;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.pages.shopping.ShoppingCarFragment;
import com.ks.kaishustory.pages.shopping.ShoppingFullReduceProductActivity;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingCarMiaoshaTitleView;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ShoppingCartUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.shopping.GroupBookingTextView;
import com.ks.kaishustory.view.shopping.ShoppingCarAddReduceView;
import com.ks.kaishustory.view.shopping.ShoppingCartBottomView;
import com.ks.kaishustory.view.shopping.ShoppingProductTagTextView;
import com.ks.ksutils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShoppingCartAdapterNew extends BaseMultiItemQuickAdapter<ShoppingCarBeanMultiItem, BaseViewHolder> implements ShoppingCartBottomView.AdapterObserver {

    /**
     * Optional owner callback; every use checks it for null, so the adapter works without one.
     */
    private CheckItemAndModifyListener mCheckAndmodifyListener;
    //缓存每个秒杀活动对应的标题view
    public HashMap<ShoppingCartPromotionBean, ShoppingCarMiaoshaTitleView> dataMiaoshaViewMap = new HashMap<>();
    //购物车正品，商品列表
    private List<ShoppingCarBeanMultiItem> shoppingProductList = new ArrayList<>();
    //失效列表
    private List<ShoppingCarBeanMultiItem> invalidProductList = new ArrayList<>();
    //所有商品数据
    private List<ShoppingCarBeanMultiItem> allDatalist = new ArrayList<>();
    /**
     * Used only to report click tracking events from the full-reduction title row.
     */
    private final ShoppingCarFragment shoppingCarFragment;

    /**
     * Stores the reference as given; passing null turns off the selection and quantity
     * notifications.
     */
    public void setCheckAndModifyListener(CheckItemAndModifyListener mCheckAndmodifyListener) {
        this.mCheckAndmodifyListener = mCheckAndmodifyListener;
    }

    /**
     * checkSingleItem runs after a checkbox toggle has already updated the view and the bean, and
     * modifyNumber runs only after the server has confirmed a quantity change.
     */
    public interface CheckItemAndModifyListener {
        void checkSingleItem(ShoppingCarBeanMultiItem shoppingCarBeanMultiItem, boolean selected);

        void modifyNumber();
    }

    @Override
    public ShoppingCartAdapterNew getAdapter() {
        return this;
    }

    /**
     * Starts with no data (super(null)); rows arrive later through setListData. Types 10000 and
     * 10007 share one layout, and type 10007 differs only in how setNormalGoodsUI styles its
     * background and padding.
     */
    public ShoppingCartAdapterNew(ShoppingCarFragment shoppingCarFragment) {
        super(null);
        this.shoppingCarFragment = shoppingCarFragment;
        addItemType(10000, R.layout.shopping_cart_list_item_layout);
        addItemType(10007, R.layout.shopping_cart_list_item_layout);
        addItemType(10001, R.layout.shopping_cart_list_item_layout_v2);
        addItemType(10002, R.layout.shopping_cart_layout_recommend_item);
        addItemType(10003, R.layout.shopping_cart_list_recommend_title);
        addItemType(10004, R.layout.shopping_cart_empty_item_layout);
        addItemType(10005, R.layout.shopping_clear_invalid_title);
        addItemType(10006, R.layout.item_shopping_cart_full_reduction_title);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingCarBeanMultiItem item, int position) {
        switch (item.getItemType()) {
            case 10000://有效商品
            case 10007://有效商品，属于满减分组
                setNormalGoodsUI(holder, item, position);
                break;
            case 10001://失效商品
                setInvalidGoodsUI(holder, item, position);
                break;
            case 10002://推荐商品
                setRecommendGoodsUI(holder, item, position);
                break;
            case 10003://推荐标题
                break;
            case 10004://购物车无数据
                break;
            case 10005: {
                //无效标题
                holder.addOnClickListener(R.id.tvClearInvalid);
                // Tags the row with the invalid list so the click handler for tvClearInvalid can
                // read which items to clear.
                holder.itemView.setTag(invalidProductList);
                break;
            }
            case 10006: {
                //满减列表
                setFullReductionTitleUI(holder, item, position);
            }
        }
    }

    /**
     * Binds a full-reduction group title row. The promotion tag text is set only when a non-empty
     * tag is present; otherwise the view keeps the text it already had.
     */
    private void setFullReductionTitleUI(BaseViewHolder holder, ShoppingCarBeanMultiItem item, int position) {
        TextView tvLabel = holder.getView(R.id.tv_promotion_info);
        TextView tvGoToAddon = holder.getView(R.id.tv_goto_addon_item);
        tvLabel.setText(item.groupName);
        TextView tvSkuPromotionType = holder.getView(R.id.tv_sku_promotion_type);
        if (item.promotionBean != null && !TextUtils.isEmpty(item.promotionBean.skuPromotionTag)) {
            tvSkuPromotionType.setText(item.promotionBean.skuPromotionTag);
        }
        //去凑单
        tvGoToAddon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Both branches open the same group product page with groupRelationId parsed as an
                // int. Only the tracking event name differs, chosen by whether the group already
                // earns a reduction. A parse failure is caught and printed, so the click then does
                // nothing.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                try {
                    if(item.reductionPrice > 0){
                        shoppingCarFragment.button_click_PT("stroll","","",item.groupRelationId);
                        //已经满减了，跳转到满减列表
                        ShoppingFullReduceProductActivity.startActivity(mContext, Integer.parseInt(item.groupRelationId), false);
                    }else {
                        shoppingCarFragment.button_click_PT("collect_order","","",item.groupRelationId);
                        ShoppingFullReduceProductActivity.startActivity(mContext, Integer.parseInt(item.groupRelationId), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The button text follows the same reductionPrice > 0 test as the click branch, so the
        // label and the tracked event stay in agreement.
        if (item.reductionPrice > 0) {
            tvGoToAddon.setText("再逛逛");
        } else {
            tvGoToAddon.setText("去凑单");
        }

    }

    //传出去购物车数据实体
    public ShoppingCartCaculatorData forEachListGetSelected() {
        List<ShoppingCarBeanMultiItem> tempshoppingProductList = getShoppingProductListExcludeCannotBuyYugao();
        if (tempshoppingProductList != null && tempshoppingProductList.size() > 0) {
            ShoppingCartCaculatorData data = new ShoppingCartCaculatorData();
            for (ShoppingCarBeanMultiItem item : tempshoppingProductList) {
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                if (item.shoppingCartItemBean.getSelected()) {
                    data.getSelectedList().add(item.shoppingCartItemBean);
                }
            }
            return data;
        }
        //购物车可能为空
        return null;
    }

    //推荐商品
    private void setRecommendGoodsUI(BaseViewHolder holder, ShoppingCarBeanMultiItem item, final int position) {

        if (item.shoppingCartRecommendData.isRightMargin()) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dp2px(6);
            layoutParams.rightMargin = ScreenUtil.dp2px(12);
            layoutParams.bottomMargin = ScreenUtil.dp2px(12);
            holder.getConvertView().setLayoutParams(layoutParams);
        } else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dp2px(12);
            layoutParams.rightMargin = ScreenUtil.dp2px(6);
            layoutParams.bottomMargin = ScreenUtil.dp2px(12);
            holder.getConvertView().setLayoutParams(layoutParams);
        }
        // Tags the row with the item so the item click handler can find the recommendation.
        holder.itemView.setTag(item);

        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvPrice = holder.getView(R.id.tvPrice);

        if (item.shoppingCartRecommendData != null) {
            if (item.shoppingCartRecommendData.getProductName() != null) {
                tvTitle.setText(item.shoppingCartRecommendData.getProductName());
            }
            if (item.shoppingCartRecommendData.getDefaultPrice() != null) {
                tvPrice.setText(item.shoppingCartRecommendData.getDefaultPrice());
            }
        }

        if (item.shoppingCartRecommendData != null) {
            if (item.shoppingCartRecommendData.getProductImageUrl() != null) {
                ImagesUtils.bindFresco((SimpleDraweeView) holder.getView(R.id.simpleDraweeView), item.shoppingCartRecommendData.getProductImageUrl());
            }
        }
    }

    //失效商品
    private void setInvalidGoodsUI(BaseViewHolder holder, ShoppingCarBeanMultiItem item, final int position) {
        holder.itemView.setTag(item);
        if (item.isFirstInList && item.isLastInList) {
            holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
        } else if (item.isFirstInList) {
            holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item);
        } else if (item.isLastInList) {
            holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item);
        }

        //长按购物车item事件
        holder.addOnLongClickListener(R.id.rootView);
        // The root view registers both long-click and click, and the delete view carries the item
        // bean (not the multi item) as its tag.
        holder.addOnClickListener(R.id.rootView);
        //删除item
        holder.addOnClickListener(R.id.tv_delete);
        holder.getView(R.id.tv_delete).setTag(item.shoppingCartItemBean);

        TextView tvInvalidReason = holder.getView(R.id.tvInvalidReason);
        //失效原因
        if (item.shoppingCartItemBean.getInvalidReason() != null) {
            tvInvalidReason.setText(item.shoppingCartItemBean.getInvalidReason());
        }

        ShoppingProductTagTextView shoppingProductTagTextView = holder.getView(R.id.flTitle);
        // Invalid titles are always grey. The tag shown is the promotion label if present, then
        // the preview promotion tag, and otherwise the bare SKU name.
        shoppingProductTagTextView.getTvProductDesc().setTextColor(Color.parseColor("#ff9b9b9b"));
        if (item.shoppingCartItemBean.getPromotionLabel() != null && !TextUtils.isEmpty(item.shoppingCartItemBean.getPromotionLabel())) {
            shoppingProductTagTextView.setTvProductIcon(0,item.shoppingCartItemBean.getPromotionLabel(),item.shoppingCartItemBean.getSkuName());
        } else {
            if (item.shoppingCartItemBean.isContainYugaoPromotion() && item.shoppingCartItemBean.getYugaoPromotion() != null) {
                shoppingProductTagTextView.setTvProductIcon(0, item.shoppingCartItemBean.getYugaoPromotion().skuPromotionTag,item.shoppingCartItemBean.getSkuName());
            } else {
                shoppingProductTagTextView.getTvProductDesc().setText(item.shoppingCartItemBean.getSkuName());
            }
        }
        //商品价格
        ((TextView) holder.getView(R.id.tvProductPrice)).setText(String.valueOf(item.shoppingCartItemBean.getSalePrice()));
        if (item.shoppingCartItemBean.getSkuSpec() != null) {
            ((TextView) holder.getView(R.id.tvProductInfo)).setText(item.shoppingCartItemBean.getSkuSpec());
        }

        if (item.shoppingCartItemBean.getSkuImageUrl() != null) {
            ImagesUtils.bindFresco((SimpleDraweeView) holder.getView(R.id.productImage), item.shoppingCartItemBean.getSkuImageUrl());
        }

    }

    //有效商品
    private void setNormalGoodsUI(BaseViewHolder holder, ShoppingCarBeanMultiItem item, final int position) {
        GroupBookingTextView groupBookingTextView = holder.getView(R.id.flTitle);
        holder.itemView.setTag(item);
        //是否带有预告活动
        boolean hasYugao = false;
        //预约中，暂不能购买
        boolean isCanYugao = false;
        //预告
        TextView tv_yugao = holder.getView(R.id.tv_yugao);
        // Reset to the default state first, so a recycled row from a preview item does not keep
        // its hidden delete or shown preview label.
        tv_yugao.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_yugao, View.GONE);
        View tvDelete = holder.getView(R.id.tv_delete);
        tvDelete.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvDelete, View.VISIBLE);
        String yugaoView = "";
        if (tv_yugao != null && item.shoppingCartItemBean != null) {
            ShoppingCartPromotionBean yugaoPromotionBean = item.shoppingCartItemBean.getYugaoPromotion();
            if (yugaoPromotionBean != null) {
                hasYugao = true;
                if (!yugaoPromotionBean.isYugaoSkuCanBuy()) {
                    isCanYugao = true;
                    //不能买，是sku预约
                    tv_yugao.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_yugao, View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvDelete, View.GONE);
                    // Builds the line that tells when the preview sale starts, using the pattern
                    // given here for month, day, hour and minute.
                    yugaoView = "预约中，抢购开始时间 " + DateTimeUtil.getDateStringByPattern(yugaoPromotionBean.skuPromotionStartTime, "MM月dd日 HH:mm");
                }
            }
        }

        boolean isMiaoShaIng = false;
        //秒杀,取出秒杀商品
        ShoppingCarMiaoshaTitleView miaosha_title = holder.getView(R.id.miaosha_title);
        if (miaosha_title != null) {
            miaosha_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(miaosha_title, View.GONE);
            if (item.shoppingCartItemBean != null) {
                ShoppingCartPromotionBean promotionBean = getMiaoshaPromotionBean(item.shoppingCartItemBean.getSkuPromotionList());
                // Whether the flash sale is running now decides the "秒杀" title tag further down.
                isMiaoShaIng = promotionBean != null ? promotionBean.isMiaoShaIng() : false;
                miaosha_title.setTag(promotionBean);
                if (promotionBean != null) {
                    //加入集合
                    dataMiaoshaViewMap.put(promotionBean, miaosha_title);
                    miaosha_title.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(miaosha_title, View.VISIBLE);
                    miaosha_title.setData(promotionBean);
                } else {
                    miaosha_title.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(miaosha_title, View.GONE);
                }

            }
        }

        // The preview start-time line reuses the flash-sale title view and is applied after
        // setData, so on a row with both, the title also carries this time text.
        if (isCanYugao && !TextUtils.isEmpty(yugaoView)) {
            miaosha_title.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(miaosha_title, View.VISIBLE);
            miaosha_title.setYugaoTime(yugaoView);
        }

        ShoppingCarAddReduceView shoppingCarAddReduceView = holder.getView(R.id.shoppingAddReduceView);
        ((TextView) holder.getView(R.id.tvProductNumber)).setText(item.shoppingCartItemBean.getNumberString());

        // A quantity of 1 shows the greyed-out decrease icon, the same floor that onDecrease
        // enforces.
        if (item.shoppingCartItemBean.getSkuNum() == 1) {
            shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_not_clickable);
        } else {
            shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_clickable);
        }

        final ImageView cbSelect = holder.getView(R.id.cbSelect);
        // INVISIBLE rather than GONE keeps the checkbox's space, so unbuyable preview rows stay
        // aligned with the others.
        if (isCanYugao) {
            //不能勾选
            cbSelect.setVisibility(View.INVISIBLE);
        } else {
            cbSelect.setVisibility(View.VISIBLE);
        }
        cbSelect.setSelected(item.shoppingCartItemBean.getSelected());
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                //网络断开直接返回
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Flips the view and the bean together before notifying, so the listener reads the
                // new state from the bean.
                boolean selected = !cbSelect.isSelected();
                cbSelect.setSelected(selected);
                item.shoppingCartItemBean.setSelected(selected);
                if (mCheckAndmodifyListener != null) {
                    mCheckAndmodifyListener.checkSingleItem(item, selected);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        shoppingCarAddReduceView.setCallBack(new ShoppingCarAddReduceView.CallBack() {
            @Override
            public int onDecrease() {
                int shoppingCartNumber = item.shoppingCartItemBean.getSkuNum();
                if (shoppingCartNumber == 1) {
                    ToastUtil.showCenterToast("最少购买一件哦~");
                    shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_not_clickable);
                    return shoppingCartNumber;
                }
                shoppingCarAddReduceView.getTvIncrease().setImageResource(R.drawable.shopping_pic_plus_clickable);
                shoppingCarNumberModify(--shoppingCartNumber, item.shoppingCartItemBean, shoppingCarAddReduceView);
                return 0;
            }

            @Override
            public int onIncrease() {
                //购物车数量
                int shoppingCartNumber = item.shoppingCartItemBean.getSkuNum();
                // Reaching or exceeding stock is the stop condition, so a quantity at or above
                // stock cannot be increased from here.
                if (shoppingCartNumber >= item.shoppingCartItemBean.getSkuStock()) {
                    ToastUtil.showCenterToast(mContext, "商品数量大于库存，请调整数量");
                    shoppingCarAddReduceView.getTvIncrease().setImageResource(R.drawable.shopping_pic_plus_not_clickable);
                    return shoppingCartNumber;
                }
                shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_clickable);
                shoppingCarNumberModify(++shoppingCartNumber, item.shoppingCartItemBean, shoppingCarAddReduceView);
                return 0;
            }
        });

        //子view点击事件，交由外部处理
        holder.addOnClickListener(R.id.shoppingAddReduceView);
        holder.addOnClickListener(R.id.tv_delete);
        holder.addOnClickListener(R.id.tvProductInfo);
        holder.addOnClickListener(R.id.flTitle);
        holder.addOnClickListener(R.id.rllayoutText);
        holder.addOnClickListener(R.id.productImage);
        holder.addOnClickListener(R.id.tvProductPrice);

        holder.getView(R.id.tv_delete).setTag(item.shoppingCartItemBean);
        holder.getView(R.id.tvProductInfo).setTag(item);
        holder.getView(R.id.flTitle).setTag(item);
        holder.getView(R.id.rllayoutText).setTag(item);
        holder.getView(R.id.productImage).setTag(item);
        holder.getView(R.id.tvProductPrice).setTag(item);

        //商品价格
        ((TextView) holder.getView(R.id.tvProductPrice)).setText(String.valueOf(item.shoppingCartItemBean.getSalePrice()));
        //商品规格
        if (item.shoppingCartItemBean.getSkuSpec() != null) {
            ((TextView) holder.getView(R.id.tvProductInfo)).setText(item.shoppingCartItemBean.getSkuSpec());
        }

        // Picks the title tag by priority: panic buying (type 4), then a flash sale that is
        // running, then a buyable preview with a non-empty tag, and otherwise the plain SKU name
        // with no tag.
        ShoppingCartPromotionBean panicBuyingPromotionBean = getPanicBuyingPromotionBean(item.shoppingCartItemBean.getSkuPromotionList());
        if (panicBuyingPromotionBean != null) {
            groupBookingTextView.setTagStart(Arrays.asList(panicBuyingPromotionBean.skuPromotionTag), Arrays.asList(R.drawable.shape_tags_bg1), item.shoppingCartItemBean.getSkuName());
        } else if (isMiaoShaIng) {
            groupBookingTextView.setTagStart(Arrays.asList("秒杀"), Arrays.asList(R.drawable.shape_tags_bg1), item.shoppingCartItemBean.getSkuName());
        } else if (hasYugao && !isCanYugao
                && item.shoppingCartItemBean.isContainYugaoPromotion() && item.shoppingCartItemBean.getYugaoPromotion() != null
                && !TextUtils.isEmpty(item.shoppingCartItemBean.getYugaoPromotion().skuPromotionTag)) {
            groupBookingTextView.setTagStart(Arrays.asList(item.shoppingCartItemBean.getYugaoPromotion().skuPromotionTag), Arrays.asList(R.drawable.shape_tags_bg1), item.shoppingCartItemBean.getSkuName());
            // Only this branch writes the preview tag into tv_yugao. That view is shown only for
            // preview items that cannot be bought yet, and those never reach this branch.
            tv_yugao.setText(item.shoppingCartItemBean.getYugaoPromotion().skuPromotionTag);
        } else {
            groupBookingTextView.setText(item.shoppingCartItemBean.getSkuName());
        }


        TextView tvProductLabel = holder.getView(R.id.tvProductLabel);
        TextView tv_vip_price_show_placeholder = holder.getView(R.id.tv_vip_price_show_placeholder);
        //查看vip特惠活动
        ShoppingCartPromotionBean vipDiscountBean = getVipDiscountBean(item.shoppingCartItemBean.getSkuPromotionList());
        if (null != vipDiscountBean && !StringUtils.isEmpty(vipDiscountBean.skuPromotionTag) && MemberUtils.isMember()) {
            tvProductLabel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvProductLabel, View.VISIBLE);
            tv_vip_price_show_placeholder.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_vip_price_show_placeholder, View.VISIBLE);
            tvProductLabel.setText(vipDiscountBean.skuPromotionTag);
        } else {
            ShoppingCartPromotionBean vipBean = getVipBean(item.shoppingCartItemBean.getSkuPromotionList());
            if (null != vipBean && !StringUtils.isEmpty(vipBean.skuPromotionTag) && MemberUtils.isMember()) {
                tvProductLabel.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvProductLabel, View.VISIBLE);
                tv_vip_price_show_placeholder.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_vip_price_show_placeholder, View.VISIBLE);
                tvProductLabel.setText(vipBean.skuPromotionTag);
            } else {
                tvProductLabel.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvProductLabel, View.GONE);
                tv_vip_price_show_placeholder.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_vip_price_show_placeholder, View.GONE);
            }
        }

        if (item.shoppingCartItemBean.getSkuImageUrl() != null) {
            ImagesUtils.bindFresco((SimpleDraweeView) holder.getView(R.id.productImage), item.shoppingCartItemBean.getSkuImageUrl());
        }

        // Grouped rows (10007) draw one shared card: only the last row, or a single row, gets the
        // v2 background and 19dp bottom padding. Ungrouped rows each get a 12dp top margin, their
        // own rounded background and the same 19dp padding.
        LinearLayout smContentView = holder.getView(R.id.smContentView);
        if (item.getItemType() == 10007) {
            if (item.isFirstInList && item.isLastInList) {
                holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                smContentView.setPadding(smContentView.getPaddingLeft(), smContentView.getPaddingTop(), smContentView.getPaddingRight(), ScreenUtil.dp2px(19));
            } else if (item.isFirstInList) {
                holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item);
                smContentView.setPadding(smContentView.getPaddingLeft(), smContentView.getPaddingTop(), smContentView.getPaddingRight(), 0);
            } else if (item.isLastInList) {
                holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item_v2);
                smContentView.setPadding(smContentView.getPaddingLeft(), smContentView.getPaddingTop(), smContentView.getPaddingRight(), ScreenUtil.dp2px(19));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.radius_shape_shopping_item);
                smContentView.setPadding(smContentView.getPaddingLeft(), smContentView.getPaddingTop(), smContentView.getPaddingRight(), 0);
            }
        } else {
            // The cast needs the row's layout params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // 设置上边距
            params.topMargin = ScreenUtil.dp2px(12);
            holder.itemView.setLayoutParams(params);
            holder.itemView.setBackgroundResource(R.drawable.radius_shape);
            smContentView.setPadding(smContentView.getPaddingLeft(), smContentView.getPaddingTop(), smContentView.getPaddingRight(), ScreenUtil.dp2px(19));
        }
    }

    //抢购活动获取
    private ShoppingCartPromotionBean getPanicBuyingPromotionBean(List<ShoppingCartPromotionBean> skuPromotionList) {
        if (ListUtils.isEmpty(skuPromotionList)) {
            return null;
        }
        for (ShoppingCartPromotionBean bean : skuPromotionList) {
            if (bean.skuPromotionType == 4) {
                return bean;
            }
        }
        return null;
    }

    //vip折扣活动
    private ShoppingCartPromotionBean getVipDiscountBean(List<ShoppingCartPromotionBean> skuPromotionList) {
        if (ListUtils.isEmpty(skuPromotionList)) {
            return null;
        }
        for (ShoppingCartPromotionBean bean : skuPromotionList) {
            if (bean.skuPromotionType == 5) {
                return bean;
            }
        }
        return null;
    }

    //获取vip优惠信息
    private ShoppingCartPromotionBean getVipBean(List<ShoppingCartPromotionBean> skuPromotionList) {
        if (ListUtils.isEmpty(skuPromotionList)) {
            return null;
        }
        for (ShoppingCartPromotionBean bean : skuPromotionList) {
            if (bean.skuPromotionType == 3) {
                return bean;
            }
        }
        return null;
    }

    //获取秒杀标签
    private ShoppingCartPromotionBean getMiaoshaPromotionBean(List<ShoppingCartPromotionBean> skuPromotionList) {
        if (ListUtils.isEmpty(skuPromotionList)) {
            return null;
        }
        for (ShoppingCartPromotionBean bean : skuPromotionList) {
            // Matches by the bean's own isMiaoshaPromotion test instead of a type number.
            if (bean.isMiaoshaPromotion()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 更新满减计算
     */
    private void changeFullReductionTitle(ShoppingCarBeanMultiItem titleItem) {
        if (titleItem == null) return;
        ShoppingCartUtils.calculateFullReduce(titleItem, new ShoppingCartUtils.NotifyFullReduceTitleCallback() {
            @Override
            public void noNotifyChangeTitle() {
                notifyItemChanged(titleItem.positionInAll + getHeaderLayoutCount());
            }
        });
    }

    /**
     * 修改商品数量
     */
    private void shoppingCarNumberModify(final int number, final ShoppingCartItemBean shoppingCartItemBean, final ShoppingCarAddReduceView shoppingCarAddReduceView) {
        ShoppingHttpRequestHelper.shoppingCartProductEditNumber(number, shoppingCartItemBean.getSkuId(), new StringCallbackRequestCall<ShoppingCommonResultBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                //修改成功，本地改
                shoppingCartItemBean.setSkuNum(number);
                shoppingCarAddReduceView.getmProductNumber().setText(shoppingCartItemBean.getNumberString());
                if (mCheckAndmodifyListener != null) {
                    mCheckAndmodifyListener.modifyNumber();
                }
                if (shoppingCartItemBean.getSkuNum() == 1) {
                    shoppingCarAddReduceView.getTvDecrease().setImageResource(R.drawable.shopping_pic_reduce_not_clickable);
                } else if (shoppingCartItemBean.getSkuNum() >= shoppingCartItemBean.getSkuStock()) {
                    shoppingCarAddReduceView.getTvIncrease().setImageResource(R.drawable.shopping_pic_plus_not_clickable);
                }
                return super.onResponse(response);
            }
        });
    }

    /**
     * 移除被选中的
     */
    public ShoppingCartCaculatorData forEachListDeleteWhileSelected() {
        ShoppingCartCaculatorData data = new ShoppingCartCaculatorData();
        int selectNumber = 0;
        List<ShoppingCarBeanMultiItem> tempshoppingProductList = getShoppingProductListExcludeCannotBuyYugao();
        if (tempshoppingProductList != null && tempshoppingProductList.size() > 0) {
            Iterator<ShoppingCarBeanMultiItem> shoppingCarBeanIterator = tempshoppingProductList.iterator();
            while (shoppingCarBeanIterator.hasNext()) {
                ShoppingCarBeanMultiItem item = shoppingCarBeanIterator.next();
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                if (item.shoppingCartItemBean.getSelected()) {
                    shoppingCarBeanIterator.remove();
                    shoppingProductList.remove(item);
                    selectNumber++;
                }
            }
        }
        //全部置空
        data.setTotalPrice("0.00");
        data.setTotalPromotionPrice("0.00");
        data.setTotalCount(0);
        data.setSelectNumber(selectNumber);
        data.setSelectAll(false);
        return data;
    }

    /**
     * 获取购物车商品列表
     */
    public List<ShoppingCarBeanMultiItem> getShoppingProductList() {
        return shoppingProductList;
    }

    /**
     * Stores the caller's list itself, so later removals by this adapter show up in the caller's
     * list too.
     */
    public void setShoppingProductList(List<ShoppingCarBeanMultiItem> products) {
        this.shoppingProductList = products;
    }

    /**
     * 排除不能购买的预告
     */
    public List<ShoppingCarBeanMultiItem> getShoppingProductListExcludeCannotBuyYugao() {
        List<ShoppingCarBeanMultiItem> tempshoppingProductList = new ArrayList<>();
        if (shoppingProductList != null) {
            for (int i = 0; i < shoppingProductList.size(); i++) {
                ShoppingCarBeanMultiItem shoppingCarBeanMultiItem = shoppingProductList.get(i);
                if (shoppingCarBeanMultiItem != null && shoppingCarBeanMultiItem.shoppingCartItemBean != null) {
                    boolean yugao = shoppingCarBeanMultiItem.shoppingCartItemBean.isContainYugaoPromotion() && shoppingCarBeanMultiItem.shoppingCartItemBean.getYugaoPromotion() != null;
                    boolean yugaoCanBuy = true;
                    if (yugao) {
                        yugaoCanBuy = shoppingCarBeanMultiItem.shoppingCartItemBean.getYugaoPromotion().isYugaoSkuCanBuy();
                    }
                    if (yugaoCanBuy) {
                        tempshoppingProductList.add(shoppingCarBeanMultiItem);
                    }
                }
            }
        }
        return tempshoppingProductList;
    }

    /**
     * 获取失效商品列表
     */
    public List<ShoppingCarBeanMultiItem> getInvalidProductList() {
        return invalidProductList;
    }


    /**
     * Stores the caller's list itself; setListData does not add these items to the displayed rows.
     */
    public void setInvalidProductList(List<ShoppingCarBeanMultiItem> invalidProducts) {
        this.invalidProductList = invalidProducts;
    }

    /**
     * Rebuilds the displayed rows from shoppingProductList alone, and it must run after the
     * product list has been set.
     */
    public void setListData() {
        allDatalist.clear();
        if (shoppingProductList.size() > 0) {
            allDatalist.addAll(shoppingProductList);
        }
        setNewData(allDatalist);
        LogUtil.e("设置数据 datalist size：" + allDatalist.size());
        notifyDataSetChanged();
    }

    /**
     * 遍历被选中的商品，计算总价格
     */
    public ShoppingCartCaculatorData forEachListWhileSelected() {
        // A set, so each group title is recalculated and its reduction added once, no matter how
        // many of its items are in the list.
        Set<ShoppingCarBeanMultiItem> selectedFullReduceTitleSkuList = new HashSet<>();
        ShoppingCartCaculatorData data = new ShoppingCartCaculatorData();
        List<ShoppingCarBeanMultiItem> tempshoppingProductList = getShoppingProductListExcludeCannotBuyYugao();
        double allProductTotalPrice = 0;
        double fullAllProductReducePrice = 0;
        int selectNumber = 0;
        int totalCount = 0;
        if (tempshoppingProductList != null && tempshoppingProductList.size() > 0) {
            Iterator<ShoppingCarBeanMultiItem> shoppingCarBeanIterator = tempshoppingProductList.iterator();
            while (shoppingCarBeanIterator.hasNext()) {
                ShoppingCarBeanMultiItem item = shoppingCarBeanIterator.next();
                // Runs for every grouped item, selected or not, so deselected items also leave
                // their title's selectedSkuList and that group is recalculated.
                updateFullReduceTitleItemSelectedList(selectedFullReduceTitleSkuList, item, item.shoppingCartItemBean.getSelected());
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                if (item.shoppingCartItemBean.getSelected()) {
                    selectNumber++;
                    double productTotalPrice = 0.0f;
                    try {
                        // salePrice is a string. If parsing fails, that item adds 0 to the price,
                        // but its quantity still counts toward the total count and selectNumber.
                        productTotalPrice = item.shoppingCartItemBean.getSkuNum() * Double.parseDouble(item.shoppingCartItemBean.getSalePrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int productTotalPromotionNumber = 0;
                    productTotalPromotionNumber += item.shoppingCartItemBean.getSkuNum();
                    allProductTotalPrice += productTotalPrice;
                    totalCount += productTotalPromotionNumber;
                }
            }
        }

        //满减更新
        for (ShoppingCarBeanMultiItem item : selectedFullReduceTitleSkuList) {
            // Each title's reductionPrice is read after its recalculation call for this pass.
            changeFullReductionTitle(item);
            fullAllProductReducePrice += item.reductionPrice;
        }

        data.setFullReducePrice(fullAllProductReducePrice);
        //计算满减
        data.setTotalPrice(String.format("%.2f", (allProductTotalPrice - fullAllProductReducePrice)));
        data.setTotalPromotionPrice(CommonUtils.getNewFormatDouble1204(0));
        data.setTotalCount(totalCount);
        if (selectNumber == 0) {
            data.setSelectAll(false);
        } else {
            // The filtered list is rebuilt for this comparison. Select-all holds only when every
            // buyable item is selected, since unbuyable preview items are never counted.
            data.setSelectAll(selectNumber == getShoppingProductListExcludeCannotBuyYugao().size());
        }
        return data;
    }

    /**
     * 遍历商品，设置是否全选
     */
    public ShoppingCartCaculatorData forEachSelectAll(final boolean selected) {
        Set<ShoppingCarBeanMultiItem> selectedFullReduceTitleSkuList = new HashSet<>();
        ShoppingCartCaculatorData data = new ShoppingCartCaculatorData();
        List<ShoppingCarBeanMultiItem> tempshoppingProductList = getShoppingProductListExcludeCannotBuyYugao();
        double price = 0;
        double fullAllProductReducePrice = 0;
        int count = 0;
        if (tempshoppingProductList.size() > 0) {
            Iterator<ShoppingCarBeanMultiItem> shoppingCarBeanIterator = tempshoppingProductList.iterator();
            while (shoppingCarBeanIterator.hasNext()) {
                ShoppingCarBeanMultiItem item = shoppingCarBeanIterator.next();
                // Group membership is updated before the item-bean null check, using the requested
                // state, so each grouped title is recalculated.
                updateFullReduceTitleItemSelectedList(selectedFullReduceTitleSkuList, item, selected);
                if (item.shoppingCartItemBean == null) {
                    continue;
                }
                item.shoppingCartItemBean.setSelected(selected);
                if (selected) {
                    double productTotalPrice = 0.0f;
                    try {
                        productTotalPrice = item.shoppingCartItemBean.getSkuNum() * Double.parseDouble(item.shoppingCartItemBean.getSalePrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int productTotalPromotionNumber = 0;
                    productTotalPromotionNumber += item.shoppingCartItemBean.getSkuNum();
                    price += productTotalPrice;
                    count += productTotalPromotionNumber;
                }
            }
        }

        for (ShoppingCarBeanMultiItem item : selectedFullReduceTitleSkuList) {
            changeFullReductionTitle(item);
            fullAllProductReducePrice += item.reductionPrice;
        }

        data.setFullReducePrice(fullAllProductReducePrice);
        data.setTotalPrice(String.format("%.2f", (price - fullAllProductReducePrice)));
        data.setTotalPromotionPrice(CommonUtils.getNewFormatDouble1204(0));
        data.setTotalCount(count);
        //全选按钮
        data.setSelectAll(selected);
        return data;
    }

    /**
     * 遇到满减标的需要更新
     */
    private void updateFullReduceTitleItemSelectedList(Set<ShoppingCarBeanMultiItem> selectedFullReduceTitleSkuList, ShoppingCarBeanMultiItem item, boolean selected) {
        if (item.getItemType() == 10007 && item.titleItem != null) {
            if (item.shoppingCartItemBean != null && selected) {
                item.titleItem.selectedSkuList.add(item);
            } else {
                item.titleItem.selectedSkuList.remove(item);
            }
            selectedFullReduceTitleSkuList.add(item.titleItem);
        }
    }
}
