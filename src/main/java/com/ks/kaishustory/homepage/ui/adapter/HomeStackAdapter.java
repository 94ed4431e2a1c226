/*
 * Supplies cover images to a StackLayout. setData copies the given products into the adapter's own
 * list, getItemCount reports that list's size, and onBindView loads each product's icon URL into
 * the Fresco image view of an inflated cell. The display and click callbacks do nothing.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.widgets.stacklayout.StackLayout;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeStackAdapter extends StackLayout.StackAdapter {

	/**
	 * Owned copy, so later changes to the caller's list do not reach the adapter until setData is
	 * called again.
	 */
	private List<CommonProductsBean> coverurls = new ArrayList<>();

	@Override
	public void setData(List<CommonProductsBean> list) {
		coverurls.clear();
		coverurls.addAll(list);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fresco_layout, null);
		return view;
	}

	@Override
	public void onBindView(View view, int position) {
		SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.imageView);

		// Null entries still count toward the item count but get no image bound.
		CommonProductsBean bean = coverurls.get(position);
		if(bean!=null){
			ImagesUtils.bindFresco(mSimpleDraweeView,bean.getIconurl());
		}
	}

	@Override
	public void onItemDisplay(int position) {

	}

	@Override
	public int getItemCount() {
		return coverurls.size();
	}

	@Override
	public void onItemClicked(int position) {

	}
}
