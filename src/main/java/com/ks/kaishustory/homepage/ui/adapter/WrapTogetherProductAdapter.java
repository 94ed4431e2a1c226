/*
 * Displays a list of products as clickable cards, each showing a cover image, a title and either
 * its prices or a bought state, and lets the user open a product's detail page or start its album
 * from a play button. The host supplies the rows through setListData, and may later mark one or
 * all rows bought through notifyItemChangeBuyed and notifyAllBuyed. Both update the shared bAllBuy
 * flag and the items' bought state before refreshing. Binding reads that state to choose between
 * price views and the bought label. The click handlers read the bound bean from the view tag and
 * report analytics before navigating.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.VipDetailSubBuyedEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ProductAlbumDataHelper;

import java.util.List;

public class WrapTogetherProductAdapter extends RecyclerView.Adapter<WrapTogetherProductAdapter.MyHomeViewViewHolder> {

    private Context mContext;
    private List<CommonProductsBean> mListData;
    private CommonProductsBean mProductData;
    /**
     * When true, every row renders as bought regardless of each item's own alreadybuy value; the
     * field is package-private and also set through setAllBuyed.
     */
    boolean bAllBuy = false;
    /**
     * Only reported as current-product-id in the card click analytics.
     */
    private int mParentProductId;
    private String mSourceCode = "";
    /**
     * Chooses which detail-page launcher a card click uses: startActivityOrderBuyed when true,
     * startActivity otherwise.
     */
    private boolean isFromBuyedPage;

    public WrapTogetherProductAdapter(Context context, CommonProductsBean bean, int parentProductId, String sourcecode){
        this.mContext = context;
        this.mParentProductId = parentProductId;
        this.mProductData = bean;
        this.mSourceCode = sourcecode;
    }

    /**
     * Replaces the list reference and redraws every row; null or empty lists give zero rows
     * through getItemCount.
     */
    public void setListData(List<CommonProductsBean> list, boolean isBuyed) {
        this.mListData = list;
        this.isFromBuyedPage = isBuyed;
        this.notifyDataSetChanged();
    }

    /**
     * Requires mListData to be non-null, since both loops call size without a check. Only the
     * first row whose product id matches is marked bought and refreshed. The second pass then
     * checks every row, e.g. ids 10, 11 and 12 with 10 and 11 already bought: calling with 12
     * leaves no unbought row, so the event is posted and all rows redraw.
     */
    public void notifyItemChangeBuyed(int productid) {
        // This local starts true and shadows the field of the same name; the field changes only
        // through setAllBuyed below.
        boolean bAllBuy = true;
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean genOfflineStoryRes = mListData.get(i);
            if(genOfflineStoryRes != null && genOfflineStoryRes.getProductid() == productid) {
                genOfflineStoryRes.setAlreadybuy(1);
                notifyItemChanged(i);
                break;
            }
        }
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean genOfflineStoryRes = mListData.get(i);
            if(genOfflineStoryRes.isNotbuyed()) {
                bAllBuy = false;
                break;
            }
        }
        if(bAllBuy){
            BusProvider.getInstance().post(new VipDetailSubBuyedEvent());
            setAllBuyed(true);
            notifyDataSetChanged();
        }
    }

    public void setAllBuyed(boolean buyed) {
        this.bAllBuy = buyed;
    }

    /**
     * Marks every non-null row bought and sets the shared flag, so all rows redraw with the bought
     * label and no prices.
     */
    public void notifyAllBuyed() {
        for (int i = 0; i < mListData.size(); i++) {
            CommonProductsBean genOfflineStoryRes = mListData.get(i);
            if(genOfflineStoryRes != null) {
                genOfflineStoryRes.setAlreadybuy(1);
            }
        }
        setAllBuyed(true);
        notifyDataSetChanged();
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyHomeViewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wrapproduct, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int postion) {
        if(null == mListData || mListData.isEmpty()){
            return;
        }
        CommonProductsBean genOfflineStoryRes = mListData.get(postion);
        if(null == genOfflineStoryRes){
            return;
        }
        // Click listeners are created once per holder, so the bound bean is stored as a tag and
        // read back on click. A recycled view then acts on whatever item it currently shows.
        holder.itemView.setTag(genOfflineStoryRes);
        holder.iv_play_button.setTag(genOfflineStoryRes);

        // The count text is only written when positive, so a recycled view keeps its old text for
        // items with no stories.
        if(genOfflineStoryRes.getStorycount() > 0) {
            holder.tv_count.setText(String.format("%d个", genOfflineStoryRes.getStorycount()));
        }
        holder.rl_count.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holder.rl_count, View.GONE);
        holder.st_title.setText(genOfflineStoryRes.getProductname());

        // The shared all-bought flag takes precedence over the item's own state.
        if(bAllBuy  || genOfflineStoryRes.isAlreadybuyed()){
            holder.st_subtitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.st_subtitle, View.GONE);
            holder.st_subtitle.setText("已购买");
        }else{
            holder.st_subtitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.st_subtitle, View.VISIBLE);
            holder.st_subtitle.setText(genOfflineStoryRes.getStringRealityprice());
        }

        // Both price views are made visible here and then hidden or shown again by
        // updateProductPrice according to bought state.
        holder.home_vip_price_tv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.home_vip_price_tv, View.VISIBLE);
        holder.huaPriceTv.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.huaPriceTv, View.VISIBLE);
        updateProductPrice(holder, genOfflineStoryRes);

        if(!TextUtils.isEmpty(genOfflineStoryRes.getHomeiconurl())) {
            ImagesUtils.bindFresco(holder.main_img, genOfflineStoryRes.getHomeiconurl());
        } else {
            // Clearing the image keeps a recycled view from showing the previous item's cover when
            // this item has no icon URL.
            holder.main_img.setImageURI((String) null);
        }
    }

    private void updateProductPrice(MyHomeViewViewHolder holder, CommonProductsBean product) {
        if(null == product){
            return;
        }
        // Unbought items show the reality price and, when it differs, the struck-through show
        // price; bought items hide both price views.
        if(!bAllBuy && !product.isAlreadybuyed()) {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.home_vip_price_tv, View.VISIBLE);
            holder.home_vip_price_tv.setText(product.getStringRealityprice());

            holder.huaPriceTv.setText(product.getStringShowprice());
            // The original price stays visible only when the two prices differ both as values and
            // in their String.valueOf text; equal prices hide it.
            if(product.getRealityprice() != product.getShowprice() && !String.valueOf(product.getRealityprice()).equals(String.valueOf(product.getShowprice())) ) {
                holder.huaPriceTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.huaPriceTv, View.VISIBLE);
            }else{
                holder.huaPriceTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.huaPriceTv, View.GONE);
            }
        }else {
            holder.huaPriceTv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.huaPriceTv, View.GONE);
            holder.home_vip_price_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.home_vip_price_tv, View.GONE);
            holder.home_vip_price_tv.setText("已购买");
        }
    }

    public List<CommonProductsBean> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield zero rows, so onBindViewHolder is not reached for them.
        return (null != mListData && !mListData.isEmpty()) ? mListData.size() : 0;
    }

    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private View tv_flag;
        private TextView st_title;
        private TextView st_subtitle;
        private TextView home_vip_price_tv;
        private TextView huaPriceTv;
        private TextView tv_count;
        private View rl_count;
        private ImageView iv_play_button;

        public MyHomeViewViewHolder(View itemView) {
            super(itemView);
            main_img = itemView.findViewById(R.id.home_vip_main_img);
            tv_flag = itemView.findViewById(R.id.tv_flag);
            st_title = itemView.findViewById(R.id.st_title);
            st_subtitle = itemView.findViewById(R.id.st_subtitle);
            home_vip_price_tv = itemView.findViewById(R.id.realityprice_tv);
            huaPriceTv = itemView.findViewById(R.id.huaprice_tv);
            // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing,
            // drawing the show price crossed out.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_count = itemView.findViewById(R.id.ablum_count);
            rl_count = itemView.findViewById(R.id.rl_count_withjump);
            iv_play_button = itemView.findViewById(R.id.iv_play_button);

            itemView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                //satrt object animator.
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1,1.05f, 1});  //控制Y轴上的缩放
                scaleYAnimator.setDuration(300);
                scaleYAnimator.start(); //开始动画
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1,1.05f, 1});  //控制X轴上的缩放
                scaleXAnimator.setDuration(300);
                scaleXAnimator.start(); //开始动画
                //end objectanimator

                CommonProductsBean genOfflineStoryRes = (CommonProductsBean) view.getTag();
                // A view bound while the list was empty or the item was null has no tag, so the
                // click does nothing.
                if(genOfflineStoryRes != null) {
                    JSONObject otherContent = new JSONObject();
                    otherContent.put("current-product-id", "" + mParentProductId);
                    otherContent.put("click-product-id", "" + genOfflineStoryRes.getProductid());
                    // Content types 4 and 7 report through mama_detail_product_click without the
                    // is_buyed field. Every other type adds is_buyed from the parent product given
                    // to the constructor, with N when that product is null.
                    if(genOfflineStoryRes.getContenttype() == 4 || genOfflineStoryRes.getContenttype() == 7) {
                        AnalysisBehaviorPointRecoder.mama_detail_product_click(otherContent.toString(), mSourceCode);
                    }else {
                        otherContent.put("is_buyed",  (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.vip_story_product_click(otherContent.toString(), mSourceCode);
                    }
                    if(isFromBuyedPage) {
                        VipProductDetailActivity_N.startActivityOrderBuyed(mContext, genOfflineStoryRes, genOfflineStoryRes.getHomeiconurl(), mSourceCode, 0);
                    }else {
                        VipProductDetailActivity_N.startActivity(mContext, genOfflineStoryRes, null, mSourceCode, 0);
                    }
                }
            });

            iv_play_button.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                // The bean is read before the animation starts, so the jump uses the item bound at
                // click time.
                CommonProductsBean product = (CommonProductsBean) view.getTag();
                // 创建属性动画
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f, 1f);
                // Grows the button to 1.15x and then back to its normal size.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhX);
                // Unlike the card click, navigation here waits for the 300 ms pulse to finish.
                animator.setDuration(300);
                // 监听动画
                animator.addListener(new Animator.AnimatorListener() {
                    // Android's Animator.cancel calls onAnimationCancel and then onAnimationEnd.
                    // This guard keeps the jump from running twice when the animation is
                    // cancelled.
                    private boolean jumped;

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!jumped) {
                            jumped = true;
                            jumpOnlyOneAlbum(mContext,product);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        if (!jumped) {
                            jumped = true;
                            jumpOnlyOneAlbum(mContext,product);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.start();
            });
        }
    }

    /**
     * Reports a play click for the product's content as an album, then opens it one of two ways.
     */
    private void jumpOnlyOneAlbum(Context context, CommonProductsBean product) {
        if(product == null){
            return;
        }
        JSONObject otherContent = new JSONObject();
        otherContent.put("play_type", "play");
        otherContent.put("content_id", product.getContentid());
        otherContent.put("content_type", "album");
        otherContent.put("product_id", product.getProductid());
        AnalysisBehaviorPointRecoder.vip_story_play_click(otherContent.toString(), mSourceCode);

        // Viewable products go straight to the product detail screen through
        // ProductAlbumDataHelper. Otherwise a static flag on VipDetailMiddleStorysFragment is set
        // before opening the detail activity at its middle section.
        if (product != null && product.isAvailableViewProduct()){
            ProductAlbumDataHelper.get().startProductDetailActivity(context, product,0);
        } else {
            VipDetailMiddleStorysFragment.setToPlayAttempt(true);
            // This path passes the fixed source "vip-story" instead of mSourceCode.
            VipProductDetailActivity_N.startActivityToMiddle(context, product, null, "vip-story",0);
        }
    }
}
