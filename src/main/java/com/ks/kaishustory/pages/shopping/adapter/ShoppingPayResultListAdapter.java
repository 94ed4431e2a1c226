/*
 * Shows recommended products as grid cards after a successful payment and opens a product's detail
 * page when a card is tapped. createCartRecommendDataList marks each product as a left or right
 * card on an IO thread, then hands the list to setListData on the main thread. convert reads that
 * mark to set the card margins, and it stores the product as the card view's tag. innerItemListner
 * later reads that tag back, so the click path depends on convert having run for the tapped view.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.shopping.ShoppingCartRecommendData;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *支付成功推荐商品adapter
 */
@SuppressWarnings({ })
public class ShoppingPayResultListAdapter extends  BaseQuickAdapter<ShoppingCartRecommendData.RecommendProduct, BaseViewHolder> {
	// Context used to launch the product detail activity from a click.
	private Context mContext;

	public ShoppingPayResultListAdapter(Context context) {
		// Starts with no data; rows appear only after setListData or createCartRecommendDataList.
		super(R.layout.shopping_adapter_selector_item, null);
		mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShoppingCartRecommendData.RecommendProduct vipItem, int position) {
		TextView mTvTitle = helper.getView(R.id.tvTitle);
		SimpleDraweeView mSimpleDraweeView = helper.getView(R.id.simpleDraweeView);
		TextView mTvPrice = helper.getView(R.id.tvPrice);

		mTvTitle.setText(vipItem.getProductName());
		ImagesUtils.bindFresco(mSimpleDraweeView, vipItem.getProductImageUrl());
		mTvPrice.setText(CommonUtils.getNewFormatDouble1204(vipItem.getDefaultPrice()));

		// Odd-indexed products are right cards and even-indexed ones are left cards, so outer
		// edges get 12dp and inner edges get 6dp. For example, index 0 gets left 12 and right 6,
		// and index 1 gets left 6 and right 12, which leaves a 12dp gap between them.
		if (vipItem.isRightMargin()){
			GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)helper.getConvertView().getLayoutParams();
			layoutParams.leftMargin = ScreenUtil.dp2px(6);
			layoutParams.rightMargin = ScreenUtil.dp2px(12);
			layoutParams.bottomMargin = ScreenUtil.dp2px(6);
			layoutParams.topMargin = ScreenUtil.dp2px(6);
			helper.getConvertView().setLayoutParams(layoutParams);
		}else {
			GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)helper.getConvertView().getLayoutParams();
			layoutParams.leftMargin = ScreenUtil.dp2px(12);
			layoutParams.rightMargin = ScreenUtil.dp2px(6);
			layoutParams.bottomMargin = ScreenUtil.dp2px(6);
			layoutParams.topMargin = ScreenUtil.dp2px(6);
			helper.getConvertView().setLayoutParams(layoutParams);
		}

		// The click listener reads the product back from this tag instead of looking it up by
		// position.
		helper.getConvertView().setTag(vipItem);
	}

	// Public so the owner can register it on this adapter. It does nothing when the tag is missing
	// or the product id is 0 or less.
	public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
		@Override
		public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
			ShoppingCartRecommendData.RecommendProduct clickvipItem = (ShoppingCartRecommendData.RecommendProduct) view.getTag();
			if (clickvipItem != null && clickvipItem.getProductId() > 0) {
				ShoppingProductDetailActivity.startActivity(mContext, clickvipItem.getProductId());
			}
		}
	};

	private ArrayList<ShoppingCartRecommendData.RecommendProduct> recommendProductList = new ArrayList<>();
	public void createCartRecommendDataList(List<ShoppingCartRecommendData.RecommendProduct> dataList) {
		// A new list is started before any work starts. When dataList is empty it stays empty, but
		// the adapter keeps the data it already had.
		recommendProductList = new ArrayList<>();
		final ArrayList<ShoppingCartRecommendData.RecommendProduct> newList = recommendProductList;

		if (dataList.size() > 0) {

			Single
					.create(new SingleOnSubscribe<Object>() {
						@Override
						public void subscribe(SingleEmitter<Object> emitter) throws Exception {
							// Runs on an IO thread and changes the caller's product objects in
							// place, setting the flag that convert reads.
							for (int i=0; i<dataList.size(); i++){
								ShoppingCartRecommendData.RecommendProduct recommendProduct = dataList.get(i);
								if (i%2 == 1){
									recommendProduct.setRightMargin(true);
								}else {
									recommendProduct.setRightMargin(false);
								}
								newList.add(recommendProduct);
							}
							// The list started for this call is emitted, so the adapter and
							// this field share one list.
							emitter.onSuccess(newList);
						}
					})
					.subscribeOn(Schedulers.io())               	//在IO线程执行订阅
					.observeOn(AndroidSchedulers.mainThread())    //在主线程接收通知

					.subscribe(new Consumer<Object>() {
						@SuppressWarnings({ "rawtypes"})
						@Override
						public void accept(Object entity) throws Exception {
							// The only value emitted is the ArrayList built above, so this cast
							// matches.
							ArrayList<ShoppingCartRecommendData.RecommendProduct> list = (ArrayList<ShoppingCartRecommendData.RecommendProduct>) entity;
							setListData(list);
						}
					});
		}

	}

	// Replaces the adapter's rows with the given list and redraws them.
	public void setListData(List<ShoppingCartRecommendData.RecommendProduct> lists) {
		setNewData(lists);
		notifyDataSetChanged();
	}
}
