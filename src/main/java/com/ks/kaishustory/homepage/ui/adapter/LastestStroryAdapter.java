/*
 * Binds a list of stories into rows that show the cover, title, subtitle, duration, play and
 * comment counts and download state, plus either a price button or a download control depending on
 * whether the story must be bought. convert stores the bound story, or its product, as a tag on
 * each clickable view, and innerItemListner reads those tags back. A row tap animates the row and
 * then opens the product page or starts playback. Child taps add the story to an album, download
 * it, buy it or open its comments, and all but the comments require login first. After a purchase,
 * notifyItemChangeBuyed marks matching rows as bought and redraws them so their next bind shows
 * the new state.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastestStroryAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
	/**
	 * These view fields are overwritten on every convert call, so they only refer to the row being
	 * bound at that moment and must not be read outside convert.
	 */
	private SimpleDraweeView seed_icon;
	private TextView tvShoulu, tv_show_time, tv_show_count, storyName;
	private View relativeLayout_show_count, mRlCommentCount;
	private Button buyBtn;
	private ImageView iv_addtoAblum, tv_ablum_flag;
	private TextView mTvCount;
	/**
	 * Used only for its name when starting playback; a null value gives an empty name.
	 */
	private HomeNavItem tag;
	private AblumBean ablumBean;

	public LastestStroryAdapter(AblumBean ablumBean, HomeNavItem tag) {
		super(R.layout.rrr_item_common_story_list, null);
		// Maps each story's id-type key to the holder that last displayed it; convert fills it.
		mViewHolderArray = new HashMap<>();
		this.ablumBean = ablumBean;
		this.tag = tag;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	protected void convert(BaseViewHolder vh, StoryBean item, int position) {
		super.convert(vh, item, position);
		tv_ablum_flag = vh.getView(R.id.tv_ablum_flag);
		seed_icon = vh.getView(R.id.seed_icon);
		storyName = vh.getView(R.id.seed_name);
		tv_show_time = vh.getView(R.id.tv_show_time);
		tv_show_count = vh.getView(R.id.tv_show_count);
		relativeLayout_show_count = vh.getView(R.id.relativeLayout_show_count);
		mRlCommentCount = vh.getView(R.id.rl_show_reviewcount);
		mTvCount = vh.getView(R.id.tv_show_reviewcount);
		tvShoulu = vh.getView(R.id.tv_shoulu);
		iv_addtoAblum = vh.getView(R.id.tvadd);
		progressBar = vh.getView(R.id.progress);
		iv_state = vh.getView(R.id.iv_state);
		buyBtn = vh.getView(R.id.bt_buy);

		// Child listeners are registered before the null check, so even a row with no story
		// reports child clicks.
		vh.addOnClickListener(R.id.bt_buy);
		vh.addOnClickListener(R.id.tvadd);
		vh.addOnClickListener(R.id.iv_state);

		// A null story leaves the recycled row showing whatever it last displayed.
		if (item == null)
			return;

		if (TextUtils.isEmpty(item.getSubhead())) {
			// INVISIBLE rather than GONE keeps the subtitle's space in the layout.
			vh.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
		} else {
			vh.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
			((TextView) vh.getView(R.id.seed_name_sub)).setText(item.getSubhead());
		}

		mRlCommentCount.setVisibility(View.VISIBLE);
		mRlCommentCount.setTag(item);
		vh.addOnClickListener(R.id.rl_show_reviewcount);
		mTvCount.setText(CommonUtils.playcountExchange(item.getCommentcount()));

		// The row click handler casts the clicked view's tag to StoryBean, so every row view must
		// carry the story.
		vh.getConvertView().setTag(item);
		// A recycled holder showing the same story replaces the earlier entry, so the map keeps
		// the latest holder per key.
		mViewHolderArray.put(item.getIdTypeKey(), vh);
		vh.itemView.setTag(item);

		iv_addtoAblum.setTag(item);
		iv_state.setTag(item);
		progressBar.setTag(item);
		if (!TextUtils.isEmpty(item.getIconurl()))
			ImagesUtils.bindFresco(seed_icon, item.getIconurl());
		storyName.setText(item.getStoryname());
		tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));

		relativeLayout_show_count.setVisibility(View.VISIBLE);
		tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
		ylcDownloadState(vh, item.getIdTypeKey());

		// Only fee type "01" takes the paid branch; any other value, including null, shows the
		// download control as clickable and hides the buy button.
		if ("01".equals(item.getFeetype())) {
			//付费
			if (MemberStoryPlayUtils.isNeedToBuy(item)) {
				//需要购买
				iv_state.setVisibility(View.INVISIBLE);
				// A story that must be bought cannot be downloaded, so the download control is
				// both hidden and made non-clickable.
				iv_state.setClickable(false);
				// With no product the button keeps its earlier text, and its tag is cleared.
				CommonProductsBean product = item.getProduct();
				buyBtn.setTag(product);
				if (product != null) {
					buyBtn.setText(product.getStringRealityprice());
					buyBtn.setVisibility(View.VISIBLE);
				}
			} else {
				iv_state.setClickable(true);
				buyBtn.setVisibility(View.GONE);
			}
		} else {
			iv_state.setClickable(true);
			buyBtn.setVisibility(View.GONE);
		}

		item.setMemberFlagImageView(tv_ablum_flag, item.getLeftTopTagImgResId());
	}

	/**
	 * 每项点击事件
	 */
	public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

		@Override
		public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
			// Pulses the row from scale 1.0 to 1.05 and back on both axes over 300 ms, and this
			// runs even when the tag turns out to be null.
			Animator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300);
			animator1.start();
			Animator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300);
			animator2.start();
			StoryBean tag = (StoryBean) view.getTag();
			if (tag == null)
				return;
			AnalysisBehaviorPointRecoder.album_click_story(tag.getStoryname());

			// An unbought story opens its product page with source "album", while a bought or free
			// story plays.
			if (MemberStoryPlayUtils.isNeedToBuy(tag)) {
				//没购买，跳转到购买界面
				CommonProductsBean product = tag.getProduct();
				KaishuJumpUtils.jumpVipProductDetail(getContext(), product, null, "album");
			} else {
				//已买好或者免费
				jumpToPlaying(tag);
			}
		}

		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

			int id = view.getId();
			if (id == R.id.tvadd) {
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(0);
					return;
				}
				//添加到专辑列表
				StoryBean tag = (StoryBean) view.getTag();
				if (tag != null) {
					KsRouterHelper.myAblumList(tag.getStoryid());
				}
			} else if (id == R.id.iv_state) {
				StoryBean tag = (StoryBean) view.getTag();
				if (LoginController.isLogined()) {
					if (tag != null) {
						AnalysisBehaviorPointRecoder.album_download(tag.getStoryname());
					}

					// Analytics are recorded only for a non-null story, but the download request
					// is made either way.
					addDownloadTask(null, tag, myFileDownloadListener);
				} else {
					KsRouterHelper.loginByPhone(0);
				}
			} else if (id == R.id.bt_buy) {
				//购买
				if (!LoginController.isLogined()) {
					KsRouterHelper.loginByPhone(0);
				} else {
					// This tag is the product set in convert, and it is null when the story had no
					// product, in which case the tap does nothing.
					CommonProductsBean tag1 = (CommonProductsBean) view.getTag();
					if (null != tag1 && !TextUtils.isEmpty(tag1.getProductname())) {
						tag1.setSourceCode("album");

						// The cast requires the adapter's context to be an Activity.
						KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), tag1, 0);
					}
				}
			} else if (id == R.id.rl_show_reviewcount) {
				// The instanceof check also rejects a null tag.
				if (view.getTag() instanceof StoryBean) {
					StoryBean data = (StoryBean) view.getTag();
					StoryOrSpecialCommentListActivity.showStoryComments(getContext(), data);
				}
			}
		}
	};


	private void jumpToPlaying(StoryBean clickData) {
		List<StoryBean> datas = getData();
		if (datas == null || datas.isEmpty()) {
			return;
		}

		// Playback gets only the filtered list, so the start index comes from that list rather
		// than from the adapter position.
		ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(datas);
		if (canPlayData == null || canPlayData.isEmpty()) {
			return;
		}

		// indexOf uses equals, and it yields -1 if the clicked story is not in the filtered list;
		// that value is passed on unchanged. For example, if the clicked story is third in the
		// filtered list, index 2 is passed.
		int indexOf = canPlayData.indexOf(clickData);
		String navName = tag != null ? tag.name : "";
		PlayingJumpGlobalUtil.jump1(getContext(), ablumBean, false, canPlayData, navName, indexOf);
	}

	/**
	 * 刷新购买之后的数据，刷新所有包含该productid的Item
	 */
	public void notifyItemChangeBuyed(int productid) {
		List<StoryBean> data = getData();
		if (data == null || data.isEmpty()) {
			return;
		}

		// Several stories can share one product, so the loop scans the whole list and refreshes
		// every match rather than stopping at the first one.
		for (int i = 0; i < data.size(); i++) {
			StoryBean item = data.get(i);
			if (item == null) {
				continue;
			}

			if ("01".equals(item.getFeetype())) {
				CommonProductsBean product = item.getProduct();
				if (product == null) {
					continue;
				}

				int productId = product.getProductid();
				if (productId != productid) {
					continue;
				}
				//设置相同productid为已购买
				item.setAlreadybuy(1);
				product.setAlreadybuy(1);
				//位置
				int headCount = getHeaderLayoutCount();
				// Adapter positions count header views first. For example, with one header and a
				// match at i = 3, position 4 is refreshed.
				int position = headCount + i;
				notifyItemChanged(position);
			}
		}
	}

	/**
	 * 刷新购买之后的数据，可能刷新多次
	 */
	public void notifyItemChangeBuyed(List<Integer> productids) {
		// Each id triggers a full scan of the list, so duplicate ids repeat the notifications; the
		// single-element branch behaves the same as the loop.
		if (productids == null) {
			return;
		}

		if (productids.size() == 1) {
			notifyItemChangeBuyed(productids.get(0));
		} else {
			for (int i = 0; i < productids.size(); i++) {
				notifyItemChangeBuyed(productids.get(i));
			}
		}
	}
}
