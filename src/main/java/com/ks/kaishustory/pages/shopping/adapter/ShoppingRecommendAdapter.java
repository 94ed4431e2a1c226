/*
 * Binds product cards for the related-recommendations row on a product detail page. A tapped card
 * opens that product's detail page and reports the SKU and product ids back to the hosting
 * ShoppingProductDetailActivity. That report needs the adapter's context to be that activity. The
 * last card gets extra right padding, and the layout's own padding is cached on the view, so
 * reused views return to it.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailProductLite;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.util.List;

/**
 *
 *商品详情 相关推荐adapter
 */
@SuppressWarnings({ })
public class ShoppingRecommendAdapter extends BaseQuickAdapter<ShoppingPDetailProductLite, BaseViewHolder> {
	// Used both to start the detail page and, after a cast, to send the click report.
	private Context mContext;

	public ShoppingRecommendAdapter(Context context) {
		super(R.layout.shopping_adapter_recommend_item, null);
		mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShoppingPDetailProductLite vipItem, int position) {
		// A null item binds nothing, and the reused view keeps whatever it last showed.
		if (vipItem == null) {
			return;
		}
		TextView mTvName = helper.getView(R.id.tv_pname);
		TextView mTvPrice = helper.getView(R.id.tv_pprice);
		TextView mTvpsubname = helper.getView(R.id.tv_psubname);

		SimpleDraweeView mSdvIcon = helper.getView(R.id.sdv_icon);
		ViewGroup mRecommendView = helper.getView(R.id.recommendview);
		// Only the last item gets 15dp of right padding, which ends the horizontal row with a
		// margin. Other rows get back the right padding the layout first gave them.
		if (mRecommendView.getTag(R.id.recommendview) == null) {
			mRecommendView.setTag(R.id.recommendview, mRecommendView.getPaddingRight());
		}
		int rightPadding = (Integer) mRecommendView.getTag(R.id.recommendview);
		// With 5 items, only position 4 gets 15dp, and positions 0 to 3 keep the cached padding.
		if (position == getData().size() - 1){
			rightPadding = ScreenUtil.dp2px(15);
		}
		mRecommendView.setPadding(
				mRecommendView.getPaddingLeft(),
				mRecommendView.getPaddingTop(),
				rightPadding,
				mRecommendView.getPaddingBottom()
		);
		helper.getConvertView().setTag(vipItem);
		mTvName.setText(vipItem.getProductName());
		if (!TextUtils.isEmpty(vipItem.getDefaultPrice())) {
			// Trailing zeros are dropped and the result is kept in plain notation. For example,
			// "12.50" shows as ¥12.5 and "10.00" as ¥10, not ¥1E+1. An empty price leaves the
			// previous text in place.
			mTvPrice.setText(String.format("¥%s", new BigDecimal(vipItem.getDefaultPrice()).stripTrailingZeros().toPlainString()));
		}

		mTvpsubname.setText(vipItem.getProductSubName());

		if (!TextUtils.isEmpty(vipItem.getProductImageUrl())) {
			ImagesUtils.bindFresco(mSdvIcon, vipItem.getProductImageUrl());
		}

		// A new listener is set on each bind and captures this row's item, so a reused view always
		// opens the product it now shows.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				VdsAgent.onClick(this, v);
				if (vipItem != null && vipItem.getProductId() > 0) {
					ShoppingProductDetailActivity.startActivity(mContext, vipItem.getProductId());

					// The report runs after the new page is started, and it depends on this
					// adapter being created with that activity as its context.
					ShoppingProductDetailActivity activity = (ShoppingProductDetailActivity)mContext;
					if (activity != null){
						activity.content_click_PT(String.valueOf(vipItem.getSkuId()), String.valueOf(vipItem.getProductId()));
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	// Replaces the rows through setNewData, with no separate notify call here.
	public void setListData(List<ShoppingPDetailProductLite> lists) {
		setNewData(lists);
	}
}
