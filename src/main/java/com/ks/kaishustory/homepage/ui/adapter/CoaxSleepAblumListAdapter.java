/*
 * Shows the album list of one sleep-story tab, each row with cover, name, subtitle or
 * latest-update note, story count, a corner tag and a paid or free state. The passed tab bean
 * supplies the display name for analytics. Row taps open the album list for free albums and the
 * product detail page for other fee types. Taps on the price frame start a payment and store the
 * tapped position in mPayForPosition, which the caller reads through getPayForPosition.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

public class CoaxSleepAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {
	private SimpleDraweeView seed_icon;
	private ImageView rightIv;
	private TextView blogName, sub_title_tv;
	private View	 mRlUpdateTipDot;
	private TextView mTvAlbumPrice;
	private ImageView tv_ablum_flag;
	private FrameLayout mFlAlbumPrice;
	private TextView mTvAlbumCount;


	/**
	 * Set on every price-frame tap, before the tag and login checks, so it holds the last tapped
	 * position even when no payment starts.
	 */
	private int mPayForPosition;
	public int getPayForPosition() {
		return mPayForPosition;
	}

	private CSBottomTabBean mcsBottomTabBean;
	public CoaxSleepAblumListAdapter(CSBottomTabBean csBottomTabBean) {
		super(R.layout.new_imte_collection_ablum_list_item, null);
		this.mcsBottomTabBean = csBottomTabBean;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	protected void convert(BaseViewHolder helper, AblumBean item, int position) {
		tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
		blogName = helper.getView(R.id.seed_name);
		sub_title_tv = helper.getView(R.id.seed_name_sub);
		seed_icon = helper.getView(R.id.seed_icon);
		rightIv = helper.getView(R.id.iv_state);
		mFlAlbumPrice = helper.getView(R.id.fl_album_price);
		mTvAlbumPrice = helper.getView(R.id.tv_album_price);
		mRlUpdateTipDot = helper.getView(R.id.rl_sub_title_update_tips);
		mTvAlbumCount = helper.getView(R.id.tv_album_count);
		//添加删除事件监听
		helper.addOnClickListener(R.id.tv_delete);
		helper.addOnClickListener(R.id.fl_album_price);
		if (item == null) {
			return;
		}
		helper.itemView.setTag(item);
		CommonProductsBean product = item.getProduct();

		String feetypee = item.getFeetype();//收费类型
		// For fee type "01", an unbought album with a product gets its price text and a frame
		// tagged with the product. A bought album, or one without a product, shows the state icon
		// instead.
		if ("01".equals(feetypee)) {
			rightIv.setVisibility(View.GONE);
			mTvAlbumPrice.setVisibility(View.VISIBLE);
			if (product != null){
				if (item.getAlreadybuy() == 0){
					rightIv.setVisibility(View.GONE);
					mFlAlbumPrice.setTag(product);
					mTvAlbumPrice.setText(product.getStringShowprice());
				}else {
					rightIv.setVisibility(View.VISIBLE);
					mTvAlbumPrice.setVisibility(View.GONE);
				}
			}else {
				rightIv.setVisibility(View.VISIBLE);
				mTvAlbumPrice.setVisibility(View.GONE);
			}
		}else {
			rightIv.setVisibility(View.VISIBLE);
			mTvAlbumPrice.setVisibility(View.GONE);
		}

		if (product != null) {
			product.setMemberFlagImageView(feetypee, tv_ablum_flag,product.getLeftTopTagIcon());
		}else {
			tv_ablum_flag.setVisibility(View.GONE);
		}
		// Runs after every branch above, so the price text ends up hidden on every row, while the
		// state icon keeps the visibility chosen above.
		mTvAlbumPrice.setVisibility(View.GONE);

		String ablumname = item.getAblumname();
		blogName.setText(ablumname);
		ImagesUtils.bindFresco(seed_icon, item.getIconurl());
		String message = item.getSubhead();
		sub_title_tv.setText(message);
		String lupdatestrtip = item.getLastupdatedesc();
		/***** 最近更新标签 *****/
		if (!TextUtils.isEmpty(lupdatestrtip)) {
			sub_title_tv.setText(lupdatestrtip);
			mRlUpdateTipDot.setVisibility(View.VISIBLE);
		} else {
			mRlUpdateTipDot.setVisibility(View.GONE);
		}

		mTvAlbumCount.setText(String.format("%d个故事", item.getStorycount()));
	}
	
	// ---------------------------- listen -----------------------------------
	public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
		@Override
		public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
			AblumBean tag = (AblumBean) view.getTag();
			if (tag == null) return;
			String feetype = tag.getFeetype();// 00-免费，01-收费

			// An empty fee type does nothing. "00" opens the album list. Any other value goes to
			// the product page, and only when a product is attached.
			if (!TextUtils.isEmpty(feetype)){
				if ("00".equals(feetype)){
					if (mcsBottomTabBean != null) {
						// The fee label maps "01" to "pay" and anything else to "free", so on this
						// "00" branch it is always "free".
						AnalysisBehaviorPointRecoder.radio_sleep_story_album(mcsBottomTabBean.displayName, "album", tag.getAblumid(), tag.getAlreadybuy(), TextUtils.isEmpty(tag.getFeetype()) ? "free" : TextUtils.equals(tag.getFeetype(), "01") ? "pay" : "free");
					}
					SystemAblumListActivity.startActivity(getContext(),tag);
				}else {
					CommonProductsBean product = tag.getProduct();
					if (product != null) {
						if (mcsBottomTabBean != null) {
							// The bought flag is reported from the product as 1 or 0, not from the
							// album's own alreadybuy value.
							AnalysisBehaviorPointRecoder.radio_sleep_story_album(mcsBottomTabBean.displayName, "album", product.getProductid(), product.isAlreadybuyed()?1:0, TextUtils.isEmpty(tag.getFeetype()) ? "free" :  TextUtils.equals(tag.getFeetype(), "01") ? "pay" : "free");
						}
						VipProductDetailActivity_N.startActivity(getContext(),product,0,"",0);
					}
				}

			}
		}

		@Override
		public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
			// A price-frame tap buys the product directly.
			if (view.getId() == R.id.fl_album_price) { // 直接购买
				mPayForPosition = position;
				Object tag = view.getTag();
				if (tag == null) return;
				// The frame tag is only set for paid, unbought albums that have a product.
				CommonProductsBean bean = (CommonProductsBean) tag;
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(0);
					return;
				}
				bean.setSourceCode("vip-story-list");
				// The cast requires the context to be an Activity. The buy-state layout id is
				// passed as the third payment argument.
				KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), bean, R.id.layout_detail_buystate);
			}
		}
	};
	// ---------------------------- listen -----------------------------------
}
