/*
 * Binds rows of a promotion product list in a RecyclerView and handles taps on them. convert fills
 * each row from the item's listBean with the image, tagged title, VIP tag and prices, plus divider
 * and off-sale states. It also stores that bean as the tag of the cart icon and the row container.
 * innerItemListener reads the bean back from the tapped view to open the SKU dialog or the detail
 * page and log the click. The listener therefore depends on convert having run for the row first.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.shopping.ShoppingFullReduceMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingProductPromotionPrice;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialogAlone;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.view.shopping.TagTextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 满减商品列表页面
 */

public class ShoppingFullReduceProductAdapter extends BaseMultiItemQuickAdapter<ShoppingFullReduceMultiItem,BaseViewHolder> {
    /**
     * Of these status codes, convert compares getStatus() only against STATUS_OFF_SELF, which
     * switches the row to its off-sale layout.
     */
    private final int STATUS_INVALID = 0;   //无效
    private final int STATUS_VALID = 1; //可用
    private final int STATUS_ON_SELF = 2;   //上架
    private final int STATUS_OFF_SELF = 3;  //下架

    /**
     * Each source code adds one tag label in convert; any other source value adds no source label.
     */
    private final int SOURCE_OWN=1; //自
    private final int SOURCE_OTHER=2;   //商

    /**
     * Passed as a string as the first argument of both analytics calls in innerItemListener.
     */
    private  final int mActivityId;
    /**
     * super(null) starts the adapter with no data, and item type 0 is the only type given a layout
     * here.
     */
    public ShoppingFullReduceProductAdapter(int activityId) {
        super(null);
        this.mActivityId=activityId;
        addItemType(0, R.layout.item_full_reduce);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ShoppingFullReduceMultiItem item, int position) {
        final ShoppingProductPromotionPrice listBean = item.listBean;
        //底部线
        View bottom_line = helper.getView(R.id.bottom_line);
        SimpleDraweeView iv_product_icon = helper.getView(R.id.iv_product_icon);
        //标题
        TagTextView tag_title_view = helper.getView(R.id.tv_tag_title_view);
        //价格信息
        View ll_price = helper.getView(R.id.ll_price);
        TextView tv_sale_price = helper.getView(R.id.tv_sale_price);
        TextView tv_show_price = helper.getView(R.id.tv_show_price);
        TextView tv_vip_tag = helper.getView(R.id.tv_member_tag);
        ImageView iv_shopping_car = helper.getView(R.id.iv_shopping_car);
        View view_bottom_padding = helper.getView(R.id.view_bottom_padding);
        // Recycled rows may carry the padding from an earlier last row, so it is hidden first and
        // shown again only in the last-row branch below.
        view_bottom_padding.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view_bottom_padding, View.GONE);
        TextView tv_off_sale = helper.getView(R.id.tv_off_sale);

        // The bean is set as the tag even when it is null, which is why both click branches check
        // the tag for null and return.
        helper.addOnClickListener(R.id.iv_shopping_car);
        iv_shopping_car.setTag(listBean);
        helper.addOnClickListener(R.id.cl_container);
        helper.getView(R.id.cl_container).setTag(listBean);
        if (listBean != null) {
            // An empty URL falls back to the default drawable, so a recycled view does not keep
            // the previous product's image.
            if(!TextUtils.isEmpty(listBean.getImgUrl())){
                ImagesUtils.bindFresco(iv_product_icon,listBean.getImgUrl());
            }else{
                FrescoUtils.bindFrescoFromResource(iv_product_icon,R.drawable.default_can_scale_bg);
            }

            /**处理标签值**/
            List<String> labels = new ArrayList<>();
            // labels and background are parallel lists, one drawable per label at the same index.
            // Example: two product labels and source 1 give three labels and three backgrounds.
            List<Integer> background = new ArrayList<>();
            listBean.getSkuPromotion();

            //处理商品的标签
            if (listBean != null && listBean.labels != null && listBean.labels.size()>0){
                for (int i=0;i<listBean.labels.size();i++){
                    labels.add(listBean.labels.get(i));
                    background.add(R.drawable.shopping_cart_bottom_button_bg);
                }
            }
            //配置商品的标签
            if (listBean.getSource()==SOURCE_OWN){
                labels.add("自有");
                background.add(R.drawable.shopping_cart_bottom_button_bg);
            }else if(listBean.getSource()==SOURCE_OTHER){
                labels.add("自营");
                background.add(R.drawable.shopping_cart_bottom_button_bg);
            }
            tag_title_view.setMultiTagAndContent(false, labels, tag_title_view.getContext(), background, listBean.getTitle()+" "+listBean.getSubtitle());
            //vip标签
            String vipTag = listBean.getVipDiscountTag();
            // Both branches set visibility so that a recycled row never shows a stale VIP tag.
            if (!TextUtils.isEmpty(vipTag)) {
                tv_vip_tag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_vip_tag, View.VISIBLE);
                tv_vip_tag.setText(vipTag);
            } else {
                tv_vip_tag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_vip_tag, View.GONE);
            }

            //价格
            tv_sale_price.setText(MessageFormat.format("¥{0}", listBean.getSalePrice()));
            // setFlags replaces the paint's existing flags, leaving only strike-through and
            // anti-aliasing on the crossed-out price.
            tv_show_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            tv_show_price.setText(MessageFormat.format("¥{0}", listBean.getShowPrice()));

        }


        // Example: with 5 items, position 4 hides the divider and shows the bottom padding, while
        // positions 0 to 3 show the divider.
        if (position==mData.size()-1){
            bottom_line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottom_line, View.GONE);
            view_bottom_padding.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_bottom_padding, View.VISIBLE);
        }else {
            bottom_line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom_line, View.VISIBLE);
        }
        // A null bean is laid out as an on-sale row.
        if (listBean != null && listBean.getStatus() == STATUS_OFF_SELF) {
            ll_price.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_price, View.GONE);
            tv_off_sale.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_off_sale, View.VISIBLE);
            // The cart icon's visibility (with its word: their parent) is set directly, with no VdsAgent call.
            ((View) iv_shopping_car.getParent()).setVisibility(View.GONE);

        } else {
            ll_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_price, View.VISIBLE);
            tv_off_sale.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_off_sale, View.GONE);
            ((View) iv_shopping_car.getParent()).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 绑定点击事件
     */
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // Cart tap: the request check runs before the null-tag check, and a false result ends
            // the handler with no dialog and no analytics.
            if (view.getId() == R.id.iv_shopping_car) {// 商品加购  单独商品
                final ShoppingProductPromotionPrice tag = (ShoppingProductPromotionPrice) view.getTag();
                if (!HttpRequestHelper.isCanRequestWithJump()) {
                    return;
                }
                if (tag == null) {
                    return;
                }
                // The dialog and the cart analytics event only fire when the view's context is an
                // Activity; otherwise the tap does nothing.
                if (view.getContext() instanceof Activity) {
                    ShoppingSkuSelectDialogAlone.popSelectDialog(5, false, tag.getProductId(), (Activity) view.getContext());
                    AnalysisBehaviorPointRecoder.e_second_level_button_click(String.valueOf(mActivityId), String.valueOf(tag.getSkuId()), "shop_car_icon");
                }
            } else if (view.getId() == R.id.cl_container) {
                // Row tap: unlike the cart branch, this path does not call isCanRequestWithJump
                // before opening the detail page for the tag's product id.
                ShoppingProductPromotionPrice tag = (ShoppingProductPromotionPrice) view.getTag();
                if (tag == null) {
                    return;
                }

                // The detail page opens and the content-click event is logged, with the activity
                // id and SKU id, only when the context is an Activity.
                if (view.getContext() instanceof Activity) {
                    ShoppingProductDetailActivity.startActivity(view.getContext(),tag.getProductId());
                    AnalysisBehaviorPointRecoder.e_second_level_content_click(String.valueOf(mActivityId), String.valueOf(tag.getSkuId()));
                }
            }
        }
    };
}
