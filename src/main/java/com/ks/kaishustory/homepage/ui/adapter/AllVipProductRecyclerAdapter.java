/*
 * Binds each product bean into a list row: cover, name, subtitle, a duration or story-count line,
 * and a price button shown only when the item still has to be bought. The view fields are
 * reassigned on every convert call, so they hold only the row currently being bound. convert tags
 * the row and its buy button with the bean, and innerItemListner reads those tags back on a click
 * to open the detail page or start payment. After a purchase, notifyItemChangeBuyed marks the
 * matching beans as bought and refreshes their rows so the button disappears.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

/**
 * 全部vip产品
 */
public class AllVipProductRecyclerAdapter extends BaseQuickAdapter<CommonProductsBean, BaseViewHolder> {
	/**
	 * Each of these view fields points at the row most recently bound; they have no meaning
	 * outside a single convert call.
	 */
	private SimpleDraweeView seed_icon;
	private TextView  storyName, descTv, updateTv;
	private Button bt_buy;
	private ImageView mListenIv;
	private TextView tv_show_count;
	private View relativeLayout_show_count;
	private ImageView tv_ablum_flag;
	private ImageView iv_story_duration;

	public AllVipProductRecyclerAdapter() {
		super(R.layout.rrr_item_common_story_list, null);
	}

	private Context getContext() {
		return mContext;
	}

	// 在购买完成后改变 购买按钮的状态
	public void notifyItemChangeBuyed(List<Integer> buyedList) {
		// A one-element list and a longer list both go through the same per-id path. Each id
		// updates at most one row.
		if (buyedList == null) return;
		if (buyedList.size() == 1) {  // 单个购买
			notifyItemChangeBuyed(buyedList.get(0));
		} else { // 会员
			for (int i = 0; i < buyedList.size(); i++) {
				int bean = buyedList.get(i);
				notifyItemChangeBuyed(bean);
			}
		}
	}

	/**
	 * Scans the data in order and stops at the first bean whose product id equals pid. The adapter
	 * position adds the header count, so with one header a match at data index 2 refreshes adapter
	 * position 3. An id with no match changes nothing.
	 */
	private void notifyItemChangeBuyed(int pid) {
		for (int i = 0; i < getData().size(); i++) {
			CommonProductsBean orderBean = getData().get(i);
			if (orderBean.getProductid() == pid) {
				orderBean.setAlreadybuy(1);
				notifyItemChanged(i + getHeaderLayoutCount());
				return;
			}
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, CommonProductsBean item, int position) {
		seed_icon = helper.getView(R.id.seed_icon);
		storyName = helper.getView(R.id.seed_name);
		descTv = helper.getView(R.id.seed_name_sub);
		updateTv = helper.getView(R.id.tv_shoulu);
		bt_buy = helper.getView(R.id.bt_buy);
		mListenIv = helper.getView(R.id.vip_iv_listen);
		this.tv_show_count = helper.getView(R.id.tv_show_count);
		this.relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
		this.tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
		View rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
		// The review-count block is always hidden in this list.
		rl_show_reviewcount.setVisibility(View.GONE);
		this.iv_story_duration = helper.getView(R.id.view_show_time_icon);
		//角标
		item.setMemberFlagImageView("01", tv_ablum_flag, item.getLeftTopTagIcon());

		// An empty icon url binds nothing, so the image view is left as it was.
		if (!TextUtils.isEmpty(item.getIconurl())) {
			ImagesUtils.bindFresco(seed_icon, item.getIconurl());
		}
		storyName.setText(item.getProductname());
		if (TextUtils.isEmpty(item.getSubhead())) {
			// INVISIBLE rather than GONE keeps the subtitle's space in the row.
			descTv.setVisibility(View.INVISIBLE);
		} else {
			descTv.setVisibility(View.VISIBLE);
			descTv.setText(item.getSubhead());
		}
		TextView show_time = helper.getView(R.id.tv_show_time);
		View linearLayout_right = helper.getView(R.id.linearLayout_right);
		linearLayout_right.setVisibility(View.GONE);

		int contentType = item.getContenttype();
		// Content types 1 and 3 are drawn as albums, with a story count and the last-update text.
		// Every other value is drawn as a single story with its duration.
		if (contentType != 1 && contentType != 3) {  // 单个故事
			//显示播放时长
			String duration = item.getDuration();
			if (!TextUtils.isEmpty(duration)) {
				// The duration string must be numeric; any other text makes Long.parseLong throw
				// NumberFormatException.
				show_time.setText(DateTimeUtil.getDuration(Long.parseLong(duration)));
			} else {
				show_time.setText("");
			}

			//duration
			iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));

			updateTv.setVisibility(View.GONE);
		} else {  //专辑
			//显示故事数量
			show_time.setText(String.format("%d个故事", item.getStorycount()));
			//故事数量
			iv_story_duration.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_show_time2));
			String lastupdatedesc = item.getLastupdatedesc();
			if (TextUtils.isEmpty(lastupdatedesc)) {
				updateTv.setVisibility(View.GONE);
			} else {
				updateTv.setVisibility(View.VISIBLE);
				updateTv.setTextColor(Color.parseColor("#ffac2d"));
				updateTv.setText(lastupdatedesc);
			}
		}

		// The listen icon is hidden in both branches. The button appears only when a purchase is
		// still needed, and its label is the bean's price string.
		if (!MemberStoryPlayUtils.isNeedToBuy(item)) { //不需要购买
			mListenIv.setVisibility(View.GONE);
			bt_buy.setVisibility(View.GONE);
		} else {
			mListenIv.setVisibility(View.GONE);
			bt_buy.setVisibility(View.VISIBLE);
			bt_buy.setText(item.getStringRealityprice());
		}
		// These tags let the click handlers recover the bean from the clicked view itself, without
		// looking it up by position.
		helper.itemView.setTag(item);
		bt_buy.setTag(item);
		// Registers the buy button for child clicks, which routes its taps to onItemChildClick.
		helper.addOnClickListener(R.id.bt_buy);
	}

	// ---------------------------- listen -----------------------------------
	public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
		@Override
		public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
			// Both axes pulse to 1.05 and back over 300 ms at the same time, so the row appears to
			// grow evenly.
			ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.05F, 1F).setDuration(300).start();
			ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.05F, 1F).setDuration(300).start();
			Object tag = view.getTag();
			// Views that carry no product bean tag are ignored after the animation.
			if (tag == null) return;
			if (!(tag instanceof CommonProductsBean))
				return;
			CommonProductsBean productsBean = (CommonProductsBean) tag;
			AnalysisBehaviorPointRecoder.vip_story_list_item(productsBean.getProductname());
			KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean,null,"vip-story-list");
		}

		@Override
		public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
			if (view.getId() == R.id.bt_buy) {
				// A user who is not logged in is sent to phone login, and the tap does nothing
				// more.
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(0);
					return;
				}
				Object tag = view.getTag();
				if (tag == null) return;
				CommonProductsBean orderBean = (CommonProductsBean) tag;
				// When the bean no longer needs buying, for example after a purchase has marked
				// it, the tap opens the detail page instead of paying.
				if (!MemberStoryPlayUtils.isNeedToBuy(orderBean)) {
					KaishuJumpUtils.jumpVipProductDetail(getContext(), orderBean,null,"vip-story-list");
				}else {
					AnalysisBehaviorPointRecoder.vip_story_list_buy(orderBean.getProductname());
					orderBean.setSourceCode("vip-story-list");
					// The adapter's context is cast to Activity, so it must come from an Activity
					// or a ClassCastException is thrown.
					KsPayManager.getKsPayManager().payForProductBuy((Activity)getContext(), orderBean, 0);
				}
			}
		}
	};
	// ---------------------------- listen -----------------------------------
}
