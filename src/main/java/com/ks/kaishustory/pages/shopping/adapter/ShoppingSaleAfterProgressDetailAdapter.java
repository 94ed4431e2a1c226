/*
 * Renders the after-sale progress detail as a list of several view types. Item type 100 shows the
 * return address and optional courier details, 200 shows the courier-number input, 300 shows the
 * refund amount, 400 shows product rows and 500 shows a reply or problem text. setRefundStatus
 * must be called before binding because type 100 reads the status at bind time. Text typed into
 * the courier-number field goes through one shared watcher to the callback set with
 * setCallBackEditTextResult. Button clicks go through the library's child-click mechanism, and the
 * views they need travel as tags.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterMultiItem;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.List;

/**
 * 
 * 售后进度详情展示adapter
 */
@SuppressWarnings({ })
public class ShoppingSaleAfterProgressDetailAdapter extends BaseMultiItemQuickAdapter<ShoppingSaleAfterMultiItem, BaseViewHolder> {
	// Receives each edit of the courier number, and may be null, in which case edits are dropped.
	private CallBackEditTextResult callBackEditTextResult;
	// Read only by type 100 when it binds, and it stays 0 until set.
	private int refundStatus;

	public ShoppingSaleAfterProgressDetailAdapter() {
		// Starts empty, and each addItemType pairs a getItemType value with the layout inflated
		// for it.
		super(null);

		addItemType(100, R.layout.shopping_sale_after_layout_item_address);
		addItemType(200, R.layout.shopping_sale_after_layout_item_express_info);
		addItemType(300, R.layout.shopping_sale_after_layout_item_refund_price);
		addItemType(400, R.layout.shopping_saleafter_item_layout_refund_info);
		addItemType(500, R.layout.shopping_sale_after_layout_item_reply);

	}

	public void setListData(List<ShoppingSaleAfterMultiItem> lists) {
		setNewData(lists);
		notifyDataSetChanged();
	}

	@Override
	protected void convert(BaseViewHolder helper, ShoppingSaleAfterMultiItem vipItem, int position) {

		TextView mTvback_money = null;
		int itemType = vipItem.getItemType();
		switch (itemType) {
			case 100:
				TextView mTvaddress = helper.getView(R.id.tv_address);

				// At a status of 30 or more, the courier name row and the number row are each
				// shown only when their value is non-empty. Below 30 their visibility is left as
				// the layout or the last bind set it.
				if (refundStatus >= 30) {
					//显示快递及单号
					if (!TextUtils.isEmpty(vipItem.getShoppingSaleAfterResultData().getExpressCompanyName())) {
						//显示快递
						helper.getView(R.id.llayoutExpress).setVisibility(View.VISIBLE);
						VdsAgent.onSetViewVisibility(helper.getView(R.id.llayoutExpress), View.VISIBLE);
						((TextView) helper.getView(R.id.tvExpressValue)).setText(vipItem.getShoppingSaleAfterResultData().getExpressCompanyName());

					} else {
						helper.getView(R.id.llayoutExpress).setVisibility(View.GONE);
						VdsAgent.onSetViewVisibility(helper.getView(R.id.llayoutExpress), View.GONE);
					}

					if (!TextUtils.isEmpty(vipItem.getShoppingSaleAfterResultData().getExpressNo())) {
						//显示单号
						helper.getView(R.id.llayoutExpressNo).setVisibility(View.VISIBLE);
						VdsAgent.onSetViewVisibility(helper.getView(R.id.llayoutExpressNo), View.VISIBLE);
						((TextView) helper.getView(R.id.tvExpressNoValue)).setText(vipItem.getShoppingSaleAfterResultData().getExpressNo());
					} else {
						helper.getView(R.id.llayoutExpressNo).setVisibility(View.GONE);
						VdsAgent.onSetViewVisibility(helper.getView(R.id.llayoutExpressNo), View.GONE);
					}
				}
				// Builds the text as name, then " (收) ", then the mobile number, a line break and
				// the address.
				mTvaddress.setText(vipItem.getShoppingSaleAfterResultData().getToName() + " (收) "
						+ vipItem.getShoppingSaleAfterResultData().getMobile() + "\n"
						+ vipItem.getShoppingSaleAfterResultData().getToAddress());

				helper.addOnClickListener(R.id.tv_copy_address);
				// The copy button carries the address text as it was just shown, so a click
				// handler can copy it without the item.
				helper.getView(R.id.tv_copy_address).setTag(((TextView) helper.getView(R.id.tv_address)).getText().toString());
				break;
			case 200:
				helper.addOnClickListener(R.id.iv_express_scan);
				helper.addOnClickListener(R.id.tvSelectExpressCompany);

				EditText mTvexpress_no_edt_ = helper.getView(R.id.et_express_no);
				TextView mTvSelectExpressCompany_  = helper.getView(R.id.tvSelectExpressCompany);

				// The scan button and the company selector both carry the EditText and the company
				// TextView under id keys. Either click handler can then fill in the scanned number
				// or the chosen company.
				helper.getView(R.id.iv_express_scan).setTag(R.id.et_express_no,mTvexpress_no_edt_);
				helper.getView(R.id.iv_express_scan).setTag(R.id.tvSelectExpressCompany, mTvSelectExpressCompany_);

				helper.getView(R.id.tvSelectExpressCompany).setTag(R.id.et_express_no,mTvexpress_no_edt_);
				helper.getView(R.id.tvSelectExpressCompany).setTag(R.id.tvSelectExpressCompany, mTvSelectExpressCompany_);

				// Removing first keeps a reused EditText from holding the same watcher twice,
				// which would report each edit twice.
				mTvexpress_no_edt_.removeTextChangedListener(watcher);
				mTvexpress_no_edt_.addTextChangedListener(watcher);
				mTvexpress_no_edt_.setTag(watcher);
				break;
			case 300:
				mTvback_money = helper.getView(R.id.tv_back_money);
				// Concatenating with an empty string turns the refund price into text, whatever
				// its numeric type.
				mTvback_money.setText("" + vipItem.getShoppingSaleAfterResultData().getRefundPrice());
				break;
			case 400:
				ShoppingSaleAfterResultData.SkuItemBean itemBean = vipItem.getSkuItemBean();
				// All three optional parts are hidden first so a reused view starts clean, and
				// then some are shown again. A single SKU shows title, number and time, the first
				// of several shows only the title, the last shows number and time, and middle rows
				// show none.
				helper.getView(R.id.tvRefundTitle).setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(helper.getView(R.id.tvRefundTitle), View.GONE);
				helper.getView(R.id.layoutNo).setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(helper.getView(R.id.layoutNo), View.GONE);
				helper.getView(R.id.layoutTime).setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(helper.getView(R.id.layoutTime), View.GONE);

				if (itemBean.isFirst() && itemBean.isLast()){
				    //只有一条数据，第一个、最后一个
                    helper.getView(R.id.tvRefundTitle).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.tvRefundTitle), View.VISIBLE);

                    helper.getView(R.id.layoutNo).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.layoutNo), View.VISIBLE);

                    helper.getView(R.id.layoutTime).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.layoutTime), View.VISIBLE);
                    ((TextView) helper.getView(R.id.tvSenqingTime)).setText(vipItem.getShoppingSaleAfterResultData().getCreateTime());
                    ((TextView) helper.getView(R.id.tv_sevive_no)).setText(vipItem.getShoppingSaleAfterResultData().getRefundNo());

                }else if (itemBean.isFirst()){
				    //第一个
                    helper.getView(R.id.tvRefundTitle).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.tvRefundTitle), View.VISIBLE);
                }else if (itemBean.isLast()){
                    //最后一个
                    helper.getView(R.id.layoutNo).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.layoutNo), View.VISIBLE);

                    helper.getView(R.id.layoutTime).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(helper.getView(R.id.layoutTime), View.VISIBLE);
                    ((TextView) helper.getView(R.id.tvSenqingTime)).setText(vipItem.getShoppingSaleAfterResultData().getCreateTime());
                    ((TextView) helper.getView(R.id.tv_sevive_no)).setText(vipItem.getShoppingSaleAfterResultData().getRefundNo());
                }

				SimpleDraweeView mSdvIcon = helper.getView(R.id.sdv_icon);
				if (!TextUtils.isEmpty(itemBean.getImageUrl())) {
					ImagesUtils.bindFresco(mSdvIcon, itemBean.getImageUrl());
				}
				((TextView) helper.getView(R.id.tv_name)).setText(itemBean.getSkuName());
				((TextView) helper.getView(R.id.tv_guige)).setText("规格" + itemBean.getSkuSpec() + " 数量" + itemBean.getNum() + "个");
				break;
			case 500:
				TextView tvtitle = helper.getView(R.id.tv_title);
				// The same TextView shows the check remark under either heading, chosen by the
				// isShowReply flag.
				if (vipItem.getShoppingSaleAfterResultData().isShowReply()){
					tvtitle.setText("审核回复");
				}else {
					tvtitle.setText("问题描述");
				}
				((TextView) helper.getView(R.id.tv_replay_context)).setText(vipItem.getShoppingSaleAfterResultData().getCheckRemark());
				break;
		}
	}

	// One instance is shared by every courier-number field and sends the full text after each
	// change.
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (callBackEditTextResult != null) {
				callBackEditTextResult.callBackResult(s.toString());
			}
		}
	};

	// Must be called before setListData, because a later call changes nothing on rows that are
	// already bound.
	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setCallBackEditTextResult(CallBackEditTextResult callBackEditTextResult) {
		this.callBackEditTextResult = callBackEditTextResult;
	}

	// Implemented by the owner to receive the current courier-number text.
	public interface CallBackEditTextResult {
		void callBackResult(String result);
	}
}
