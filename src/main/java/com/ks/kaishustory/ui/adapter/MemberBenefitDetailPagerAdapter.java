/*
 * Builds the pages of a ViewPager that shows one membership benefit per card. Each card is filled
 * with the benefit's name, title, icon, service users, note text and note image. instantiateItem
 * inflates and binds a page, adds it to the container and records its CardView in mViews at that
 * position. destroyItem removes the page and clears that slot, so mViews holds cards only for live
 * pages. The first card inflated fixes the base elevation from which every later card's maximum
 * elevation is scaled.
 */
package com.ks.kaishustory.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.data.protocol.MemberBenefitsBean;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberBenefitDetailPagerAdapter extends PagerAdapter {
    /**
     * Server-supplied benefits; the page count, the page titles and all bound content come from
     * this list.
     */
    private List<MemberBenefitsBean.VipRightsBean> mServerData;
    /**
     * Holds one slot per page position, containing the live CardView or null. It is sized when the
     * data is set and afterwards only updated by index, because set() on an index that does not
     * exist would throw.
     */
    private List<CardView> mViews;
    /**
     * Elevation read from the first inflated card; zero means it has not been read yet.
     */
    private float mBaseElevation;
    private static final int MAX_ELEVATION_FACTOR = 8;

    public MemberBenefitDetailPagerAdapter(List<MemberBenefitsBean.VipRightsBean> serverData) {
        initData(serverData);
    }

    private void initData(List<MemberBenefitsBean.VipRightsBean> serverData) {
        mViews = new ArrayList<>();
        mServerData = new ArrayList<>();
        mServerData = serverData;
        // Pre-fills the slots so that instantiateItem and destroyItem can call set() at any page
        // position. The loop runs size + 1 times, so 4 benefits give 5 slots.
        for (int i = 0; i <= mServerData.size(); i++) {
            mViews.add(null);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mServerData.get(position).getRightsName();
    }

    @Override
    public int getCount() {
        return mServerData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_member_benefit_detail_cardview, container, false);
        // The view is inflated with attachToRoot false, so it is added to the container here by
        // hand; the same view is then returned as the page key.
        container.addView(view);
        bind(mServerData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first card's elevation is captured. Example: if that card has elevation 4,
        // every card gets a maximum elevation of 4 × 8 = 32.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot releases the reference to the removed card and keeps mViews in step
        // with the pages in the container.
        mViews.set(position, null);
    }

    /**
     * Each view is looked up by id on every bind, because pages are inflated fresh rather than
     * recycled.
     */
    private void bind(MemberBenefitsBean.VipRightsBean oriBean, View view) {
        TextView txt_item_member_benefit_detail_title = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_title);
        TextView txt_item_member_benefit_detail_name = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_name);
        SimpleDraweeView img_item_member_benefit_detail_icon = (SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_icon);
        TextView txt_item_member_benefit_detail_service_users = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_service_users);
        TextView txt_item_member_benefit_detail_benefit_node = (TextView) view.findViewById(R.id.txt_item_member_benefit_detail_benefit_node);
        SimpleDraweeView img_item_member_benefit_detail_node_url = (SimpleDraweeView) view.findViewById(R.id.img_item_member_benefit_detail_node_url);

        txt_item_member_benefit_detail_title.setText(oriBean.getRightsName());
        txt_item_member_benefit_detail_name.setText(oriBean.getRightsTitle());
        ImagesUtils.bindFresco(img_item_member_benefit_detail_icon, oriBean.getIconLightUrl());
        txt_item_member_benefit_detail_service_users.setText(oriBean.getServiceUsers());
        txt_item_member_benefit_detail_benefit_node.setText(oriBean.getNote());
        ImagesUtils.bindFresco(img_item_member_benefit_detail_node_url, oriBean.getNoteUrl());
    }

}
