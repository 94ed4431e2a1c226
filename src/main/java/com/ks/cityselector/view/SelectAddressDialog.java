/*
 * Bottom DialogFragment for picking a province, city and district. onCreateDialog builds three
 * list pages, one per level, in a ViewPager paired with a PagerSlidingTabStrip; the lists report
 * picks through the AddressCallBack methods, which update the province, city and district fields,
 * clear lower levels when a higher pick changes, and rewrite the tab texts. Every tab array set
 * here is picked names followed by at most one placeholder, and the tab count bounds which pages
 * can be reached. Picking a district reports the three ids to the finish listener and dismisses.
 */
package com.ks.cityselector.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ks.cityselector.R;
import com.ks.cityselector.adapter.AddressViewPagerAdapter;
import com.ks.cityselector.callback.AddressCallBack;
import com.ks.cityselector.callback.SelectAddresFinish;
import com.ks.cityselector.callback.TabOnClickListener;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.fragment.CityFragment;
import com.ks.cityselector.fragment.DistrictFragment;
import com.ks.cityselector.fragment.ProvinceFragment;
import com.ks.cityselector.util.CityInfoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for choosing province, city and district in three pages with a tab strip, over
 * the region data of CityInfoLoader. A tab with the placeholder text marks the next level to pick.
 */
public class SelectAddressDialog extends DialogFragment implements AddressCallBack, ViewPager.OnPageChangeListener {

    private Context context;
    /**
     * Current picks; null means the level is not chosen yet, and the tab-click handler assumes a
     * set city or district implies the levels above are set.
     */
    private AddressListBean province, city, district;
    private PagerSlidingTabStrip pagerTab;
    private ViewPager viewPager;
    /**
     * Compared by equals to tell an unpicked level's tab from a picked name.
     */
    private String defaultText;

    private ProvinceFragment mProvinceFragment;
    private CityFragment mCityFragment;
    private DistrictFragment mDistrictFragment;
    private SelectAddresFinish mSelectAddresFinish;
    private View view;

    public SelectAddressDialog() {
    }

    public void setSelectAddresFinish(SelectAddresFinish selectAddresFinish) {
        this.mSelectAddresFinish = selectAddresFinish;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // Builds view, which setContentView below needs, so this must come first.
        initView();
        Dialog cityDialog = new Dialog(context, R.style.CitySelectorDialog);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(view);
        Window window = cityDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with full width places the dialog as a sheet along the screen's bottom
        // edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return cityDialog;
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_city_selector_layout, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        pagerTab = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTab);
        defaultText = context.getString(R.string.city_selector_tab_default_content);
        // 14 sp converted to pixels because the tab strip takes its text size in pixels.
        pagerTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        pagerTab.setSelectedColor(getResources().getColor(R.color.tab_text_color_selected));
        pagerTab.setTextColor(getResources().getColor(R.color.tab_text_color_default));

        List<View> listView = new ArrayList<View>();
        // Each page is a helper's list view; the helpers call back into this dialog as its
        // AddressCallBack.
        mProvinceFragment = new ProvinceFragment(context, this);
        mCityFragment = new CityFragment(context, this);
        mDistrictFragment = new DistrictFragment(context, this);
        listView.add(mProvinceFragment.getListView());
        listView.add(mCityFragment.getListView());
        listView.add(mDistrictFragment.getListView());
        viewPager.setAdapter(new AddressViewPagerAdapter(listView));
        // A full address from setAddress opens on the district page with all three names as tabs;
        // otherwise only the placeholder tab and the province page show.
        if (province != null && city != null && district != null) {
            String[] str = {province.getName(), city.getName(), district.getName()};
            mProvinceFragment.setID(province.getId());
            mCityFragment.setID(province.getId(), city.getId());
            mDistrictFragment.setID(province.getId(), city.getId(), district.getId());
            // Runs before the page listeners below are added, so it does not reach onPageSelected
            // here.
            viewPager.setCurrentItem(2);
            pagerTab.setTabsText(str);
            pagerTab.setCurrentPosition(2);
        } else {
            String[] str = {defaultText};
            viewPager.setCurrentItem(0);
            pagerTab.setTabsText(str);
            pagerTab.setCurrentPosition(0);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The strip moves its highlight, and this dialog sends the pager back from pages with no
        // tab.
        viewPager.addOnPageChangeListener(pagerTab);
        viewPager.addOnPageChangeListener(this);
        pagerTab.setTabOnClickListener(new TabOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // A placeholder tab marks a level not picked yet.
                if (defaultText.equals(pagerTab.getTabs()[position])) {
                    return;
                }
                String[] str = null;
                // Clicking a higher tab keeps deeper picks; e.g. with province and city chosen but
                // no district, tab 0 shows the province, the city and a placeholder.
                switch (position) {
                    case 0:
                        if (district != null) {
                            str = new String[]{province.getName(), city.getName(), district.getName()};
                        } else if (city != null) {
                            str = new String[]{province.getName(), city.getName(), defaultText};
                        } else {
                            str = new String[]{province.getName(), defaultText};
                        }
                        break;
                    case 1:
                        if (district != null) {
                            str = new String[]{province.getName(), city.getName(), district.getName()};
                        } else {
                            str = new String[]{province.getName(), city.getName(), defaultText};
                        }
                        break;
                    case 2:
                        str = new String[]{province.getName(), city.getName(), district.getName()};
                        break;
                }
                // Rebuilds the tabs first, since setTabsText leaves the current position as it
                // was.
                pagerTab.setTabsText(str);
                pagerTab.setCurrentPosition(position);
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Opens the dialog on this address; to be called before it is shown. Nothing changes if any id
     * is empty.
     */
    public void setAddress(String provinceID, String cityID, String districtID) {
        if (TextUtils.isEmpty(provinceID) || TextUtils.isEmpty(cityID) || TextUtils.isEmpty(districtID)) return;
        // Each lookup searches inside its parent's result; if one finds nothing its field is null
        // and initView falls back to the placeholder state.
        province = CityInfoLoader.getInstance().findProvinceByID(provinceID);
        city = CityInfoLoader.getInstance().findCityByID(province, cityID);
        district = CityInfoLoader.getInstance().findDistrictByID(city, districtID);
    }

    @Override
    public void selectProvince(AddressListBean province) {
        String[] str = {province.getName(), defaultText};
        pagerTab.setTabsText(str);
        pagerTab.setCurrentPosition(1);
        viewPager.setCurrentItem(1);
        // Identity comparison: a different province object clears city and district, while
        // reselecting the same one keeps them.
        if (province != this.province) {
            city = null;
            district = null;
        }
        this.province = province;
        mProvinceFragment.setID(province.getId());
        mCityFragment.setID(province.getId(), null);
        // The district page is emptied along with the province change.
        mDistrictFragment.clearData();
    }

    @Override
    public void selectCity(AddressListBean city) {
        String[] str = {province.getName(), city.getName(), defaultText};
        pagerTab.setTabsText(str);
        pagerTab.setCurrentPosition(2);
        viewPager.setCurrentItem(2);
        // As with provinces, only a different city object clears the district.
        if (city != this.city) {
            district = null;
        }
        this.city = city;
        mDistrictFragment.setID(province.getId(), city.getId(), null);
    }

    @Override
    public void selectDistrict(AddressListBean district) {
        // No page or highlight change, since the dialog closes right after reporting the ids.
        String[] str = {province.getName(), city.getName(), district.getName()};
        pagerTab.setTabsText(str);
        this.district = district;
        if (mSelectAddresFinish != null) {
            mSelectAddresFinish.finish(province.getId(), city.getId(), district.getId());
        }
        dismiss();
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe onto a page whose tab is not shown yet goes back one page.
        if (position > pagerTab.getTabs().length - 1) {
            // E.g. with tabs {province, placeholder}, swiping to page 2 sets page 1 again.
            viewPager.setCurrentItem(position - 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
