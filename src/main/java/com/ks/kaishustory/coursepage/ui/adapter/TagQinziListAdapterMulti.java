/*
 * Renders a tag page's mixed list of training camps, albums, stories, section headers and "look
 * more" rows, picking a layout from view types 901 to 905 registered in the constructor. convert
 * sends each row to a builder that reads the item's campvalue, ablumvalue or storyvalue, fills the
 * views and stores the bean or product in view tags. innerItemListener reads those tags back on
 * clicks to start playback, product detail, camp detail, trial listening or the more-list screens.
 * After payment, notifyItemChangeBuyed marks matching paid items as bought and refreshes their
 * rows. toPlayStroy builds a play queue from the same data list.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziAblumListActivity;
import com.ks.kaishustory.coursepage.ui.activity.MoreQinziCampListActivity;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精选的多课程Adapter
 */
public class TagQinziListAdapterMulti extends RecyclerArrayAdaperDownload_V3<StoryAblumCampMultiForQinzi, BaseViewHolder> {

	/**
	 * Becomes the playing-list title in toPlayStroy; it stays null when the constructor gets a
	 * null TagBean.
	 */
	private String tagName;
	/**
	 * Handed unchanged to the more-album and more-camp list screens when a bt_lookmore button is
	 * clicked.
	 */
	private TagBean mTagBean;

	/**
	 * Passes null as the initial data and gives the inherited mViewHolderArray a new map. The five
	 * item types must be registered here because convert switches on these same numbers to pick a
	 * builder.
	 */
	public TagQinziListAdapterMulti(TagBean mTagBean) {
		super(null);
		mViewHolderArray = new HashMap<>();
		addItemType(901, R.layout.item_qinzi_training_normal);
		addItemType(902, R.layout.item_qinziheji_recommend);
		addItemType(903, R.layout.item_qinzi_recommend_a3);
		addItemType(904, R.layout.qinzi_taglist_listtype_head);
		addItemType(905, R.layout.qinzi_taglist_listtype_morejump);

		this.mTagBean = mTagBean;
		if (null != mTagBean) {
			tagName = mTagBean.getTagname();
		}
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * Refreshes every product id in the list by calling the single-id overload. The one-element
	 * branch and the loop do the same thing, so [3, 7] calls it with 3 and then 7. A null list
	 * does nothing.
	 */
	public void notifyItemChangeBuyed(List<Integer> productids) {
		if(null != productids) {
			if(productids.size() == 1) {
				notifyItemChangeBuyed(productids.get(0).intValue());
			}else {
				for (int i=0; i<productids.size();i++) {
					notifyItemChangeBuyed(productids.get(i).intValue());
				}
			}
		}
	}

	//数据源中多个商品，因为支付结果会有多个productid，根据productid刷新特定的item
	public void notifyItemChangeBuyed(int productid) {
		// Only rows whose fee type is "01" and whose product id matches are changed. The loop
		// breaks at the first match, so one product id refreshes at most one row. The adapter
		// position adds the header count, so data index 2 with one header refreshes row 3.
		for (int i = 0; i < getData().size(); i++) {
			StoryAblumCampMultiForQinzi data = getData().get(i);
			// Header (904) and look-more (905) rows carry none of the three values and are passed
			// over here.
			if (null != data && (null != data.storyvalue || null != data.ablumvalue || null != data.campvalue)) {
				// When several values are set, the album wins over the story and the story over
				// the camp, because these are else-if branches.
				if (null != data.ablumvalue) { //专辑
					String feeType = data.ablumvalue.getFeetype();
					CommonProductsBean productsBean = data.ablumvalue.getProduct();
					if ("01".equals(feeType) && null != productsBean && productsBean.getProductid() == productid) {
						// The flag is set on both the bean and its product, so checks that read
						// either object see the purchase on the rebind that notifyItemChanged
						// triggers.
						data.ablumvalue.setAlreadybuy(1);
						productsBean.setAlreadybuy(1);
						notifyItemChanged(i + getHeaderLayoutCount());
						break;
					}
				} else if (null != data.storyvalue) {//故事
					String feeType = data.storyvalue.getFeetype();
					CommonProductsBean productsBean = data.storyvalue.getProduct();
					if ("01".equals(feeType) && null != productsBean && productsBean.getProductid() == productid) {
						data.storyvalue.setAlreadybuy(1);
						productsBean.setAlreadybuy(1);
						notifyItemChanged(i + getHeaderLayoutCount());
						break;
					}
				} else if (null != data.campvalue) {//课程
					String feeType = data.campvalue.feetype;
					CommonProductsBean productsBean = data.campvalue.product;
					if ("01".equals(feeType) && null != productsBean && productsBean.getProductid() == productid) {
						data.campvalue.alreadybuy = 1;
						productsBean.setAlreadybuy(1);
						notifyItemChanged(i + getHeaderLayoutCount());
						break;
					}
				}
			}
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, StoryAblumCampMultiForQinzi item, int position) {
		// The base class binding runs before the type-specific filling below.
		super.convert(helper, item, position);

		switch (helper.getItemViewType()) {
			case 901://妈咪小课
				buildUI_QinziCamp(helper, item);
				break;
			case 902://专辑类型-改版后（单/多）
				buildUI_AAA(helper, item);
				break;
			case 903://专辑类型-改版后（高级课程(单/多)）
				buildUI_A3(helper, item);
				break;
			// Section header row: left and right titles come straight from the item.
			case 904:
				TextView titleLeft = helper.getView(R.id.header);
				titleLeft.setText(item.titleLeft);
				TextView titleRigth = helper.getView(R.id.header_end);
				titleRigth.setText(item.titleRight);
				break;
			case 905:
				// The boxed moreType tag is what onItemChildClick reads to choose the album list
				// (1) or the camp list (2).
				helper.addOnClickListener(R.id.bt_lookmore);
				helper.getView(R.id.bt_lookmore).setTag(Integer.valueOf(item.moreType));
				break;
			default:
				break;
		}
	}

	//专辑（课+书）
	private void buildUI_AAA(BaseViewHolder helper, StoryAblumCampMultiForQinzi item) {
		// Views are fetched before the null check so the trial button below is hidden even for an
		// empty item.
		SimpleDraweeView storyIconImageView = helper.getView(R.id.main_img);
		View priceLayoutView = helper.getView(R.id.rl_price_view);
		TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
		TextView tvClassCount = helper.getView(R.id.tv_class_count);
		TextView tvBuyedCount = helper.getView(R.id.tv_buyedcount);
		TextView titleTextView = helper.getView(R.id.st_title);
		TextView st_subtitle = helper.getView(R.id.st_subtitle);
		TextView tvLastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
		TextView tvUpdateFlag = helper.getView(R.id.tv_update_flag);
		View freeToListenView = helper.getView(R.id.free_to_listen);
		TextView tvListPriceAfterDisPrice = helper.getView(R.id.tv_member_price);
		SimpleDraweeView iv_video_tag = helper.getView(R.id.iv_video_tag);
		TextView tv_member_tag = helper.getView(R.id.tv_member_tag);

		// Hides the trial button first so a recycled row does not keep a button left over from its
		// previous item.
		freeToListenView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(freeToListenView, View.GONE);

		if (null == item || null == item.ablumvalue) {
			return;
		}

		AblumBean ablumBean = item.ablumvalue;
		// The album is stored on both the convert view and itemView; onSimpleItemClick uses the
		// clicked view's tag to tell albums from stories and camps.
		helper.getConvertView().setTag(ablumBean);

		if (!TextUtils.isEmpty(ablumBean.getIconurl())) {
			ImagesUtils.bindFresco(storyIconImageView, ablumBean.getIconurl());
		}

		//是视频课
		if (null != ablumBean.getProduct() && 13 == ablumBean.getProduct().getContenttype()) {
			iv_video_tag.setVisibility(View.VISIBLE);
		} else {
			iv_video_tag.setVisibility(View.GONE);
		}

		// Guarded because the layout may lack this count view; when it is there it is made
		// invisible, so it keeps its space.
		if (null != helper.getView(R.id.rl_count_withjump)) {
			View countLayout = helper.getView(R.id.rl_count_withjump);
			countLayout.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(countLayout, View.INVISIBLE);
		}

		helper.itemView.setTag(ablumBean);

		String ablumName = ablumBean.getAblumname();
		String subtitle = ablumBean.getSubhead();
		String feeType = ablumBean.getFeetype();
		titleTextView.setText(ablumName);
		// An empty subtitle is made INVISIBLE rather than GONE, so the title keeps its place in
		// the row.
		if (TextUtils.isEmpty(subtitle)) {
			st_subtitle.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(st_subtitle, View.INVISIBLE);
		} else {
			st_subtitle.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(st_subtitle, View.VISIBLE);
			st_subtitle.setText(subtitle);
		}
		// Free albums show the update line and hide every price view. A fee type that is neither
		// "00" nor "01" enters neither branch, so those views keep whatever a recycled row last
		// set.
		if ("00".equals(feeType)) { //免费
			View viewJumpJump = helper.getView(R.id.view_jumpjump);
			viewJumpJump.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(viewJumpJump, View.VISIBLE);

			if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
				tvLastupdatedesc.setVisibility(View.INVISIBLE);
				VdsAgent.onSetViewVisibility(tvLastupdatedesc, View.INVISIBLE);
			} else {
				tvLastupdatedesc.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(tvLastupdatedesc, View.VISIBLE);
				tvLastupdatedesc.setText(ablumBean.getLastupdatedesc());
			}
			if (null != tvUpdateFlag) {
				if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
					tvUpdateFlag.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tvUpdateFlag, View.VISIBLE);
					tvUpdateFlag.setText(ablumBean.getLastupdatetime());
				} else {
					tvUpdateFlag.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(tvUpdateFlag, View.GONE);
				}
			}

			priceLayoutView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(priceLayoutView, View.GONE);
			realityprice_tv.setVisibility(View.GONE); //实付价格
			VdsAgent.onSetViewVisibility(realityprice_tv, View.GONE); //实付价格
			tvClassCount.setVisibility(View.GONE); //完结专辑
			VdsAgent.onSetViewVisibility(tvClassCount, View.GONE); //完结专辑
			tvBuyedCount.setVisibility(View.GONE); //已购买人数
			VdsAgent.onSetViewVisibility(tvBuyedCount, View.GONE); //已购买人数

			freeToListenView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(freeToListenView, View.GONE);
		} else if ("01".equals(feeType)) {
			CommonProductsBean product = ablumBean.getProduct();
			// With no product the method stops after setting the title and subtitle, leaving the
			// price and update views as they were.
			if (null == product) return;

			// Decides between the two layouts: price, subscriber count and member label, or the
			// jump view with the latest-update line.
			boolean isNeedToBuy = MemberStoryPlayUtils.isNeedToBuy(ablumBean);
			if (isNeedToBuy) {
				priceLayoutView.setVisibility(View.VISIBLE); //价格布局
				VdsAgent.onSetViewVisibility(priceLayoutView, View.VISIBLE); //价格布局
				realityprice_tv.setVisibility(View.VISIBLE); //实付价格
				VdsAgent.onSetViewVisibility(realityprice_tv, View.VISIBLE); //实付价格
				tvClassCount.setVisibility(View.VISIBLE); //完结专辑
				VdsAgent.onSetViewVisibility(tvClassCount, View.VISIBLE); //完结专辑
				tvBuyedCount.setVisibility(View.VISIBLE); //已购买人数
				VdsAgent.onSetViewVisibility(tvBuyedCount, View.VISIBLE); //已购买人数

				// The sale number is put into the subscriber text, e.g. 120 gives "120人已订阅".
				tvBuyedCount.setText(String.format("%d人已订阅", product.getSalenumber()));
				realityprice_tv.setText(product.getStringRealityprice());
				// setPriceAndMemeberTag may show the member price, but the next lines hide it
				// again. Because they run after, tvListPriceAfterDisPrice always ends up GONE in
				// this branch.
				setPriceAndMemeberTag(realityprice_tv, tvListPriceAfterDisPrice, product);

				tv_member_tag.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(tv_member_tag, View.VISIBLE);
				tvListPriceAfterDisPrice.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(tvListPriceAfterDisPrice, View.GONE);
				// Label types 1 and 4 use fixed strings, and 2/3 and 5/6 put the VIP price into a
				// format string. Any other value leaves the label text from the last bind.
				switch (product.getVipLabelType()) {
					case 1:
						tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
						break;
					case 2:
					case 3:
						tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
						break;
					case 4:
						tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
						break;
					case 5:
					case 6:
						tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
						break;
					default:
						break;
				}

				// A story count of 12 gives "/12课". Zero or a negative count clears the text.
				if (ablumBean.getStorycount() > 0) {
					tvClassCount.setText(String.format("/%d课", ablumBean.getStorycount()));
				} else {
					tvClassCount.setText("");
				}

				View viewJumpJump = helper.getView(R.id.view_jumpjump);
				viewJumpJump.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(viewJumpJump, View.GONE);
			} else {
				// No purchase needed: show the jump view with the latest-update line instead of a
				// price.
				View viewJumpJump = helper.getView(R.id.view_jumpjump);
				viewJumpJump.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(viewJumpJump, View.VISIBLE);
				if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
					tvLastupdatedesc.setVisibility(View.INVISIBLE);
					VdsAgent.onSetViewVisibility(tvLastupdatedesc, View.INVISIBLE);
					//点击事件取消
					helper.getView(R.id.view_jumpjump).setTag(null);
				} else {
					tvLastupdatedesc.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tvLastupdatedesc, View.VISIBLE);
					tvLastupdatedesc.setText(ablumBean.getLastupdatedesc());
					// A latest-update audition flag of 1 colours the line yellow. Any other value
					// colours it gray, so a recycled row always gets a colour.
					if (product.getLastupdateaudition() == 1) {
						tvLastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
					} else {
						tvLastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
					}
					//点击事件切换
					helper.getView(R.id.view_jumpjump).setTag(product);
					helper.addOnClickListener(R.id.view_jumpjump);
				}
				if (null != tvUpdateFlag) {
					if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
						tvUpdateFlag.setVisibility(View.VISIBLE);
						VdsAgent.onSetViewVisibility(tvUpdateFlag, View.VISIBLE);
						tvUpdateFlag.setText(ablumBean.getLastupdatetime());
					} else {
						tvUpdateFlag.setVisibility(View.GONE);
						VdsAgent.onSetViewVisibility(tvUpdateFlag, View.GONE);
					}
				}

				priceLayoutView.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(priceLayoutView, View.GONE);
				realityprice_tv.setVisibility(View.GONE); //实付价格
				VdsAgent.onSetViewVisibility(realityprice_tv, View.GONE); //实付价格
				tvClassCount.setVisibility(View.GONE); //完结专辑
				VdsAgent.onSetViewVisibility(tvClassCount, View.GONE); //完结专辑
				tvBuyedCount.setVisibility(View.GONE); //已购买人数
				VdsAgent.onSetViewVisibility(tvBuyedCount, View.GONE); //已购买人数

				freeToListenView.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(freeToListenView, View.GONE);
			}

			//一直初始化
			helper.getView(R.id.free_to_listen).setTag(null);

			// The trial button is shown and tagged with the product only when a purchase is needed
			// and the audition text is not empty. onItemChildClick then opens the middle page in
			// trial mode.
			if (isNeedToBuy) {
				if (!TextUtils.isEmpty(ablumBean.getAuditidesc())) {
					freeToListenView.setVisibility(View.VISIBLE); //试听章节课
					VdsAgent.onSetViewVisibility(freeToListenView, View.VISIBLE); //试听章节课
					helper.getView(R.id.free_to_listen).setTag(product);
					helper.addOnClickListener(R.id.free_to_listen);
				} else {
					freeToListenView.setVisibility(View.INVISIBLE);
					VdsAgent.onSetViewVisibility(freeToListenView, View.INVISIBLE);
				}
			} else {
				freeToListenView.setVisibility(View.INVISIBLE);
				VdsAgent.onSetViewVisibility(freeToListenView, View.INVISIBLE);
			}
		}
	}

	//故事（课+书）
	private void buildUI_A3(BaseViewHolder helper, StoryAblumCampMultiForQinzi item) {
		// All views are fetched before the null checks, as in the album builder.
		SimpleDraweeView storyIconImageView = helper.getView(R.id.main_img);
		View priceLayoutView = helper.getView(R.id.rl_price_view);
		TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
		TextView titleTextView = helper.getView(R.id.st_title);
		TextView tvAuthor = helper.getView(R.id.tv_author);
		TextView tvBuyPersonCount = helper.getView(R.id.tv_buyperson_count);
		TextView tvWeikeTime = helper.getView(R.id.tv_weike_time);
		TextView tvWeikeTimeBak = helper.getView(R.id.tv_weike_time_bak);
		TextView tvUpdateFlag = helper.getView(R.id.tv_update_flag);
		TextView tvAuthorDesc = helper.getView(R.id.tv_author_desc);
		TextView tvListPriceAfterDisPrice = helper.getView(R.id.tv_member_price);
		TextView tv_member_tag = helper.getView(R.id.tv_member_tag);

		if (null == item || null == item.storyvalue) {
			return;
		}
		StoryBean storyBean = item.storyvalue;

		if (!TextUtils.isEmpty(storyBean.getIconurl())) {
			ImagesUtils.bindFresco(storyIconImageView, storyBean.getIconurl());
		}

		// The count layout is first hidden, then shown again further down once the product is
		// known. It ends VISIBLE when a product exists and INVISIBLE when the method returns at
		// the null-product check.
		if (null != helper.getView(R.id.rl_count_withjump)) {
			View countLayout = helper.getView(R.id.rl_count_withjump);
			countLayout.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(countLayout, View.INVISIBLE);
		}

		CommonProductsBean product = storyBean.getProduct();
		if (null == product) return;

		// The tag is set only after the product check, so a story without a product keeps the tag
		// of the row's last item.
		helper.itemView.setTag(storyBean);

		// The title comes from the product name, not from the story bean.
		String title = product.getProductname();
		String feeType = storyBean.getFeetype();

		if (null != helper.getView(R.id.rl_count_withjump)) {
			View countLayout = helper.getView(R.id.rl_count_withjump);
			countLayout.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(countLayout, View.VISIBLE);
		}

		if (TextUtils.isEmpty(storyBean.getAuthor())) {
			tvAuthor.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(tvAuthor, View.INVISIBLE);
		} else {
			tvAuthor.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tvAuthor, View.VISIBLE);
			tvAuthor.setText(storyBean.getAuthor());
		}
		if (TextUtils.isEmpty(storyBean.getAuthordescribe())) {
			tvAuthorDesc.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(tvAuthorDesc, View.INVISIBLE);
		} else {
			tvAuthorDesc.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tvAuthorDesc, View.VISIBLE);
			tvAuthorDesc.setText(storyBean.getAuthordescribe());
		}
		titleTextView.setText(title);
		tvBuyPersonCount.setText(String.format("%d人已购买", product.getSalenumber()));

		// Only paid stories ("01") adjust the price and duration views. Other fee types leave them
		// as the recycled row had them.
		if ("01".equals(feeType)) {
			priceLayoutView.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(priceLayoutView, View.VISIBLE);
			realityprice_tv.setVisibility(View.VISIBLE); //实付价格
			VdsAgent.onSetViewVisibility(realityprice_tv, View.VISIBLE); //实付价格

			tvWeikeTimeBak.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tvWeikeTimeBak, View.VISIBLE);

			// A purchase is needed: show the price, the member label and the duration after the
			// price.
			if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
				tvWeikeTime.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(tvWeikeTime, View.GONE);

				realityprice_tv.setText(product.getStringRealityprice());
				setPriceAndMemeberTag(realityprice_tv, tvListPriceAfterDisPrice, product);
				tv_member_tag.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(tv_member_tag, View.VISIBLE);
				tvListPriceAfterDisPrice.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(tvListPriceAfterDisPrice, View.GONE);
				switch (product.getVipLabelType()) {
					case 1:
						tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
						break;
					case 2:
					case 3:
						tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
						break;
					case 4:
						tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
						break;
					case 5:
					case 6:
						tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
						break;
					default:
						break;
				}

				if (storyBean.getDuration() > 0) {
					// Integer division by 60 truncates, e.g. 330 gives "/5分钟". A non-positive
					// duration leaves the previous text.
					tvWeikeTimeBak.setText(String.format("/%d分钟", storyBean.getDuration() / 60));
				}
			} else {
				// Already owned: hide the price and show the duration alone.
				priceLayoutView.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(priceLayoutView, View.GONE);
				realityprice_tv.setVisibility(View.GONE); //实付价格
				VdsAgent.onSetViewVisibility(realityprice_tv, View.GONE); //实付价格

				tvWeikeTimeBak.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(tvWeikeTimeBak, View.GONE);

				tvWeikeTime.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(tvWeikeTime, View.VISIBLE);
				// Same truncation, e.g. 125 gives "时长：2分钟".
				if (storyBean.getDuration() > 0) {
					tvWeikeTime.setText(String.format("时长：%d分钟", storyBean.getDuration() / 60));
				}
			}
		}
	}

	//课程（妈咪小灶 、孕期课）
	private void buildUI_QinziCamp(BaseViewHolder helper, StoryAblumCampMultiForQinzi item) {
		SimpleDraweeView storyIconImageView = helper.getView(R.id.main_img);
		TextView titleTextView = helper.getView(R.id.st_title);
		TextView subTitleTextView = helper.getView(R.id.st_subtitle);
		View priceLayoutView = helper.getView(R.id.rl_price_view);
		TextView realityprice_tv = helper.getView(R.id.realityprice_tv); //实付价格
		TextView lastupdatedesc_tv = helper.getView(R.id.tv_lastupdatedesc);
		TextView updateFlagTv = helper.getView(R.id.tv_update_flag);
		TextView over_flag_tv = helper.getView(R.id.tv_over_flag); //完结课程标志
		TextView free_to_listen_tv = helper.getView(R.id.free_to_listen);
		TextView tv_stage_personcount = helper.getView(R.id.tv_stage_personcount);
		TextView tv_openclass_time = helper.getView(R.id.tv_openclass_time);
		TextView tvListPriceAfterDisPrice = helper.getView(R.id.tv_member_price);
		TextView tv_member_tag = helper.getView(R.id.tv_member_tag);

		// Camps with no value or an id of zero or less are skipped before any view is changed.
		if (null == item.campvalue || item.campvalue.id <= 0) {
			return;
		}

		if (!TextUtils.isEmpty(item.campvalue.coverurl)) {
			ImagesUtils.bindFresco(storyIconImageView, item.campvalue.coverurl);
		}

		// Guarded like the other builders because the layout may lack the count view.
		if (null != helper.getView(R.id.rl_count_withjump)) {
			View countLayout = helper.getView(R.id.rl_count_withjump);
			countLayout.setVisibility(View.INVISIBLE);
			VdsAgent.onSetViewVisibility(countLayout, View.INVISIBLE);
		}

		Camp campBean = item.campvalue;
		if (campBean == null) {
			return;
		}

		CommonProductsBean campproduct = campBean.product;
		if (campproduct == null) {
			return;
		}

		// The camp is tagged on itemView so onSimpleItemClick can open the camp detail page.
		helper.itemView.setTag(campBean);
		titleTextView.setText(campBean.title);

		// Every optional view is reset to GONE first, so each state below only has to turn on its
		// own views on a recycled row.
		priceLayoutView.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(priceLayoutView, View.GONE);
		realityprice_tv.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(realityprice_tv, View.GONE);
		updateFlagTv.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(updateFlagTv, View.GONE);
		over_flag_tv.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(over_flag_tv, View.GONE);
		lastupdatedesc_tv.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(lastupdatedesc_tv, View.GONE);
		free_to_listen_tv.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(free_to_listen_tv, View.GONE);
		tv_stage_personcount.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(tv_stage_personcount, View.GONE);
		tv_openclass_time.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(tv_openclass_time, View.GONE);

		// A product open to view shows no price. A started camp shows its update time and latest
		// lesson title; one not yet started shows stage, sign-ups and start date.
		if (campproduct != null && campproduct.isAvailableViewProduct()) {
			priceLayoutView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(priceLayoutView, View.GONE);
			realityprice_tv.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(realityprice_tv, View.GONE);
			tv_member_tag.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(tv_member_tag, View.GONE);
			tvListPriceAfterDisPrice.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(tvListPriceAfterDisPrice, View.GONE);
			if (campBean.started) { //已经开课 | 完结课程
				updateFlagTv.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(updateFlagTv, View.VISIBLE);
				lastupdatedesc_tv.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(lastupdatedesc_tv, View.VISIBLE);
				// An empty update time hides the flag again, undoing the VISIBLE set just above.
				if (!TextUtils.isEmpty(campBean.lasterupdatetime)) {
					updateFlagTv.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(updateFlagTv, View.VISIBLE);
					updateFlagTv.setText(campBean.lasterupdatetime);
				} else {
					updateFlagTv.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(updateFlagTv, View.GONE);
				}

				if (TextUtils.isEmpty(campBean.lastertitle)) {
					lastupdatedesc_tv.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(lastupdatedesc_tv, View.GONE);
				} else {
					lastupdatedesc_tv.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(lastupdatedesc_tv, View.VISIBLE);
					lastupdatedesc_tv.setText(campBean.lastertitle);
					// An audition flag of 1 gives yellow text; anything else gives gray.
					if (campproduct.getLastupdateaudition() == 1) {
						lastupdatedesc_tv.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
					} else {
						lastupdatedesc_tv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
					}
				}

			} else { //未开课
				tv_stage_personcount.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(tv_stage_personcount, View.VISIBLE);
				tv_openclass_time.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(tv_openclass_time, View.VISIBLE);

				// Stage 3 with 250 sales gives "第3期/250人已参加".
				tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campBean.stage, campproduct.getSalenumber()));
				// The start date is formatted with the "MM月dd日" pattern passed to DateTimeUtil.
				tv_openclass_time.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(campBean.classstarttime, "MM月dd日")));
			}
		} else if (campproduct != null && campproduct.isNotbuyed()) {
			//按报名状态显示
			switch (campBean.enrolmentstatus) {
				case 0: //预约中
					tv_stage_personcount.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tv_stage_personcount, View.VISIBLE);
					tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campBean.stage, campproduct.getSalenumber()));

					tv_openclass_time.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tv_openclass_time, View.VISIBLE);
					// Booking state: the start date is shown in place of a price.
					tv_openclass_time.setText(String.format("%s开课", DateTimeUtil.getDateStringByPattern(campBean.classstarttime, "MM月dd日")));
					break;
				case 1: //已开始报名，未到报名截止时间
					tv_stage_personcount.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tv_stage_personcount, View.VISIBLE);
					tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campBean.stage, campproduct.getSalenumber()));

					priceLayoutView.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(priceLayoutView, View.VISIBLE);
					realityprice_tv.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(realityprice_tv, View.VISIBLE);
					realityprice_tv.setText(campproduct.getStringRealityprice());
					// As in the other builders, the member price ends up GONE because the line
					// after this call hides it.
					setPriceAndMemeberTag(realityprice_tv, tvListPriceAfterDisPrice, campproduct);
					tv_member_tag.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tv_member_tag, View.VISIBLE);
					tvListPriceAfterDisPrice.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(tvListPriceAfterDisPrice, View.GONE);
					switch (campproduct.getVipLabelType()) {
						case 1:
							tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home));
							break;
						case 2:
						case 3:
							tv_member_tag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(campproduct.getVipPrice())));
							break;
						case 4:
							tv_member_tag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
							break;
						case 5:
						case 6:
							tv_member_tag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(campproduct.getVipPrice())));
							break;
						default:
							break;
					}

					// Only a free-trial flag of 1 shows the trial button. It is tagged with the
					// whole camp, so onItemChildClick takes the camp free-look path instead of the
					// product path.
					if (campBean.hasfreetrial == 1) {//支持试听
						free_to_listen_tv.setVisibility(View.VISIBLE);
						VdsAgent.onSetViewVisibility(free_to_listen_tv, View.VISIBLE);
						helper.addOnClickListener(R.id.free_to_listen);
						helper.getView(R.id.free_to_listen).setTag(campBean);
					} else {
						free_to_listen_tv.setVisibility(View.GONE);
						VdsAgent.onSetViewVisibility(free_to_listen_tv, View.GONE);
					}
					break;
				// Enrolment closed: shows the sign-up count and the closed-enrolment flag, with no
				// price.
				case 2: //报名截止
					tv_stage_personcount.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(tv_stage_personcount, View.VISIBLE);
					tv_stage_personcount.setText(String.format("第%d期/%d人已参加", campBean.stage, campproduct.getSalenumber()));

					updateFlagTv.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(updateFlagTv, View.GONE);
					over_flag_tv.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(over_flag_tv, View.VISIBLE);
					over_flag_tv.setText("招生已结束");

					break;
			}
		}
	}

	/**
	 * Sets the real price text, then styles it by VIP label type. Type 1 is gray. Type 4 is 808080
	 * with a normal typeface. Types 5 and 6 replace the price text with the VIP price in yuan. Any
	 * other type shows the member price view only when the VIP price is above zero. Types 1, 4, 5
	 * and 6 always hide the member price view.
	 */
	private void setPriceAndMemeberTag(TextView realpriceTv, TextView listPriceAfterDisPriceTv, CommonProductsBean product) {
		realpriceTv.setText(product.getStringRealityprice());
		switch (product.getVipLabelType()) {
			case 1:
				listPriceAfterDisPriceTv.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(listPriceAfterDisPriceTv, View.GONE);
				realpriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
				break;
			case 4:
				listPriceAfterDisPriceTv.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(listPriceAfterDisPriceTv, View.GONE);
				realpriceTv.setTextColor(getContext().getResources().getColor(R.color.color_808080));
				realpriceTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				break;
			case 5:
			case 6:
				realpriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
				realpriceTv.setText(product.getVipPriceByFormatWithYuan());
				listPriceAfterDisPriceTv.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(listPriceAfterDisPriceTv, View.GONE);
				break;
			default:
				listPriceAfterDisPriceTv.setVisibility(product.getVipPrice() > 0 ? View.VISIBLE : View.GONE);
				VdsAgent.onSetViewVisibility(listPriceAfterDisPriceTv, product.getVipPrice() > 0 ? View.VISIBLE : View.GONE);
				listPriceAfterDisPriceTv.setText(product.getVipPriceByFormatWithYuan());
				realpriceTv.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
				break;
		}
	}

	/**
	 * 二级页：单个item点击事件
	 */
	public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
		// Story, album and camp rows each play a 300 ms pulse that scales both axes 1.0 to 1.05
		// and back before navigating. A tag of any other type does nothing.
		@Override
		public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
			Object tag = view.getTag();

			if (null != tag && tag instanceof StoryBean) {
				ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
				ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();

				StoryBean storyBean = (StoryBean) tag;
				if (null == storyBean) return;

				AnalysisBehaviorPointRecoder.tag_click_story(storyBean.getStoryname());
				String feeType = storyBean.getFeetype();
				boolean isNeedToBuy = MemberStoryPlayUtils.isNeedToBuy(storyBean);
				CommonProductsBean product = storyBean.getProduct();
				// Stories needing no purchase play straight away when free. Paid ones play only
				// for content type 4. Every other case opens the product detail page with source
				// "tag".
				if (!isNeedToBuy) {
					if (!"01".equals(feeType)) {//免费故事
						toPlayStroy(storyBean);
					} else {//付费故事
						if (null != product && product.getContenttype() == 4) {
							//上课直播
							toPlayStroy(storyBean);
						} else {
							AnalysisBehaviorPointRecoder.nav_detail_content_click(product.getProductid(), "mcores");
							KaishuJumpUtils.jumpVipProductDetail(getContext(), product, storyBean, "tag");
						}
					}
				} else { //需要购买
					AnalysisBehaviorPointRecoder.nav_detail_content_click(product.getProductid(), "mcores");
					KaishuJumpUtils.jumpVipProductDetail(getContext(), product, storyBean, "tag");
				}

			} else {
				if (null != tag && tag instanceof AblumBean) {
					ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
					ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
					AblumBean ablumBean = (AblumBean) tag;
					if (null == ablumBean) return;
					AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());
					// A non-paid album is passed through the static KaishuApplication.innerAblum
					// field before routing, so the target screen must read it from there. Paid
					// albums open product detail, even when the product is null.
					if (!"01".equals(ablumBean.getFeetype())) {//免费，进播故
						KaishuApplication.innerAblum = ablumBean;
						KsRouterHelper.systemAblum();
					} else {//付费，去 付费专辑落地页
						CommonProductsBean productBean = ablumBean.getProduct();
						if (null != productBean) {
							AnalysisBehaviorPointRecoder.nav_detail_content_click(productBean.getProductid(), "them");
						}
						KaishuJumpUtils.jumpVipProductDetail(getContext(), productBean, null, "tag");
					}

				} else if (null != tag && tag instanceof Camp) {
					ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
					ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();

					Camp campBean = (Camp) tag;
					if (null == campBean) return;

					// Nothing happens unless the camp has a product with a positive id; that id,
					// as a string, opens the camp detail page.
					if (campBean.product != null && campBean.product.getProductid() > 0) {
						AnalysisBehaviorPointRecoder.nav_detail_content_click(campBean.product.getProductid(), "fmxly");
						TrainingCampDetailActivity.startActivity(getContext(), String.valueOf(campBean.product.getProductid()), "nav_detail");

					}
				}
			}
		}

		// Dispatches by view id: buy, look more, or trial listening.
		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			if (view.getId() == R.id.bt_buy) {//马上购买
				// Without a login the user is sent to phone login. Otherwise the product tagged on
				// the button gets source code "album" and is paid for through KsPayManager, with
				// the context cast to Activity.
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(0);
				} else {
					CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
					if (null == productsBean) return;
					productsBean.setSourceCode("album");
					KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), productsBean, 0);
				}
			} else if (view.getId() == R.id.bt_lookmore) {//查看更多
				Object tag = view.getTag();
				if (null == tag) return;
				// Only Integer tags 1 and 2 are handled; any other value is ignored.
				if (tag instanceof Integer) {
					int moretype = (Integer) tag;
					if (moretype == 1) {//a3
						MoreQinziAblumListActivity.startActivity(getContext(), mTagBean);//a3
						AnalysisBehaviorPointRecoder.navdetail_more("them");
					} else if (moretype == 2) {//camp
						AnalysisBehaviorPointRecoder.navdetail_more("fmxly");
						MoreQinziCampListActivity.startActivity(getContext(), mTagBean);//camp
					}
				}
			} else if (view.getId() == R.id.free_to_listen) {//立即试听
				Object tag = view.getTag();
				if (null == tag) return;
				// A product tag sets the trial-play flag before opening the middle page, so that
				// page starts in trial mode. A Camp tag opens the camp free-look page instead.
				if (null != tag && tag instanceof CommonProductsBean) {
					CommonProductsBean productsBean = (CommonProductsBean) tag;
					if (null == productsBean) return;
					VipDetailMiddleStorysFragment.setToPlayAttempt(true);
					StarterUtils.startActivityToMiddle(getContext(), productsBean, null, "parenting-home", 0);
				} else {
					if (null != tag && tag instanceof Camp) {

						Camp camp = (Camp) tag;
						if (camp == null) return;

						if (null != camp.product) {
							// The audition event logs the product id only when the product's
							// content is not null, and 0 otherwise.
							AnalysisBehaviorPointRecoder.nav_detail_audition(camp.product.getContent() != null ? camp.product.getProductid() : 0, "fmxly");
							TrainingCampDetailActivity.startActivityToFreeLook(getContext(), String.valueOf(camp.product.getProductid()), "nav_detail");
						}
					}
				}
			}
		}
	};

	/**
	 * Builds the playable stories from the whole data list, finds the clicked story by story id,
	 * and hands the list and index to the player. If the id is not in the list, selectPosition
	 * stays -1 and is still passed. The title, list and play calls run before the player screen
	 * opens.
	 */
	private void toPlayStroy(StoryBean storyBean) {
		List<StoryAblumCampMultiForQinzi> sorceData = getData();
		if (sorceData == null || sorceData.isEmpty()) return;
		//分开处理
		ArrayList<StoryBean> storydatas = OuterMemberStoryPlayUtils.getCanPlayData_qinziSTABCAM(sorceData);
		if (storydatas.size() == 0) return;

		int selectPosition = -1;
		for (int i = 0; i < storydatas.size(); i++) {
			// With playable stories [A, B, C] and a click on B, the matching index is 1.
			if (storydatas.get(i).getStoryid() == storyBean.getStoryid()) {
				selectPosition = i;
				break;
			}
		}
		PlayingControlHelper.setTitle(tagName);
		PlayingControlHelper.setPlayingList(storydatas, selectPosition, null, null);
		PlayingControlHelper.play(getContext());
		StarterUtils.startStoryPlayer(null, null, false, null);
	}
}
