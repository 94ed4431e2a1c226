/*
 * Binds product rows of a category list: name, sale price, a struck-through cancel price, image,
 * up to two labels and a promotion flag. A click on a row records an analytics event and then
 * opens the product's detail page. The event carries the top-most and category names given to the
 * constructor, the product id and the activity's source name. Each visibility change is paired
 * with a VdsAgent call, so the tracking SDK sees the same state as the view.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryProductListData;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.MessageFormat;
import java.util.List;

/**
 *  product list展示 adapter
 */
@SuppressWarnings({ })
public class ShoppingProductListAdapter extends BaseQuickAdapter<ShoppingCategoryProductListData.ShoppingCategoryProduct, BaseViewHolder> {
	private String mCategoryName;
	private String mTopMostName;
	private KSAbstractActivity mContext;

	// categoryName and topMostName are kept only so they can be reported with each click.
	public ShoppingProductListAdapter(KSAbstractActivity context, String categoryName,String topMostName) {
		super(R.layout.shopping_adapter_productlist_item, null);
		mContext = context;
		mCategoryName = categoryName;
		mTopMostName = topMostName;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShoppingCategoryProductListData.ShoppingCategoryProduct vipItem, int position) {
		// A null item leaves the recycled row exactly as it was.
		if (vipItem == null) {
			return;
		}
		TextView mTvName = helper.getView(R.id.tv_pname);
		TextView mTvPrice = helper.getView(R.id.tv_pprice);
		TextView tv_cancel_price = helper.getView(R.id.tv_pprice_line);
		SimpleDraweeView mSdvIcon = helper.getView(R.id.sdv_icon);
		TextView mTvTag1 = helper.getView(R.id.tv_tag1);
		TextView mTvTag2 = helper.getView(R.id.tv_tag2);
		TextView mTvTag3 = helper.getView(R.id.tv_tag3);
		TextView mTvFlagNow = helper.getView(R.id.tv_flag_now);
		TextView mTvFlagNow2 = helper.getView(R.id.tv_flag_now2);

		// Hides all three tags first because rows are reused, and only the label branch below
		// shows any of them again.
		mTvTag1.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mTvTag1, View.GONE);
		mTvTag2.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mTvTag2, View.GONE);
		mTvTag3.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mTvTag3, View.GONE);

		helper.getConvertView().setTag(vipItem);
		mTvName.setText(vipItem.getProductName());
		mTvPrice.setText(String.format("%s", vipItem.getProductSalePrice()));
		// setFlags replaces the paint's flags, so this text keeps only strike-through and
		// anti-aliasing.
		tv_cancel_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_cancel_price.setText(MessageFormat.format("¥{0}", vipItem.cancelPrice));

		if (!TextUtils.isEmpty(vipItem.getProductImageUrl())) {
			ImagesUtils.bindFresco(mSdvIcon, vipItem.getProductImageUrl());
		}

		/***填充标签**/
		if (vipItem.getLabelList() != null && vipItem.getLabelList().size() > 0 ){
			// Shows at most the first two labels. A third label is never filled in, so tag3 stays
			// hidden.
			if (vipItem.getLabelList().size() > 0){
				mTvTag1.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(mTvTag1, View.VISIBLE);
				mTvTag1.setText(vipItem.getLabelList().get(0));
			}
			if (vipItem.getLabelList().size() > 1){
				mTvTag2.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(mTvTag2, View.VISIBLE);
				mTvTag2.setText(vipItem.getLabelList().get(1));
			}
		}else {
			// Covers a null or empty label list by hiding all three tags.
			mTvTag1.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mTvTag1, View.GONE);
			mTvTag2.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mTvTag2, View.GONE);
			mTvTag3.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mTvTag3, View.GONE);
		}

		/***填充优惠**/
		String fullDiscount = vipItem.getSkuPromotionTag();
		// A null or empty promotion tag hides the flag, and any other value is shown as its text.
		if (!TextUtils.isEmpty(fullDiscount)){
			mTvFlagNow.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mTvFlagNow, View.VISIBLE);
			mTvFlagNow.setText(fullDiscount);
		}else {
			mTvFlagNow.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mTvFlagNow, View.GONE);
		}

		// The second flag is always hidden in this list.
		mTvFlagNow2.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(mTvFlagNow2, View.GONE);

		// A new listener is set on each bind, so a click always refers to the item currently shown
		// in the row.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// The enter and exit calls bracket the whole handler for the NBS instrumentation.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				VdsAgent.onClick(this, v);
				// Items without a positive product id do nothing when clicked.
				if (vipItem != null && vipItem.getProductId() > 0) {
					// The event needs the activity's sourceName, so it is skipped when the
					// activity is null, while startActivity is still called.
					if(mContext!=null){
						AnalysisBehaviorPointRecoder.e_category_product_content_click(mTopMostName,mCategoryName,String.valueOf(vipItem.getProductId()),mContext.sourceName());
					}
					ShoppingProductDetailActivity.startActivity(mContext, vipItem.getProductId());
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	// Replaces the adapter data with the given list, and no separate notifyDataSetChanged call
	// follows.
	public void setListData(List<ShoppingCategoryProductListData.ShoppingCategoryProduct> lists) {
		setNewData(lists);
	}

}
