/*
 * Runs a bottom-docked dialog for choosing a province, city and district in three steps. A
 * ViewPager holds the list views of three fragments in that order, and a tab strip above it shows
 * the labels chosen so far followed by a placeholder tab. Each fragment reports a pick through
 * selectProvince, selectCity or selectDistrict, which store it, reset the deeper levels and move
 * to the next page. A district pick passes the three values to the finish callback and closes the
 * dialog. setAddress, called before the dialog is created, preselects a full address so the dialog
 * opens on the district page.
 */
package com.ks.kaishustory.view.shopping;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.cityselector.adapter.AddressViewPagerAdapter;
import com.ks.cityselector.callback.TabOnClickListener;
import com.ks.cityselector.view.PagerSlidingTabStrip;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCityFragment;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingDistrictFragment;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingProvinceFragment;
import com.ks.ksutils.DpUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShoppingAddressSelectDialog extends DialogFragment implements ShppingAddressCallBack , ViewPager.OnPageChangeListener {

    public static final String TAG = "SelectAddressDialog";
    private Context context;
    /**
     * Current picks shared by the callbacks, the tab click handler and initView; a change at one
     * level sets the deeper ones to null.
     */
    private ShoppingAddressListDataNew.ShoppingCityInfoNew province, city, district;
    private PagerSlidingTabStrip pagerTab;
    private ViewPager viewPager;
    /**
     * Placeholder tab label for a level not yet chosen; tab clicks compare against it to ignore
     * unchosen tabs.
     */
    private String defaultText;

    private ShoppingCityFragment mCityFragment;
    private ShoppingProvinceFragment mProvinceFragment;
    private ShoppingDistrictFragment mDistrictFragment;
    private ShoppingAddressSelectFinishCallBack mSelectAddresFinish;
    private View view;

    public ShoppingAddressSelectDialog() {
    }


    public void setSelectAddresFinish(ShoppingAddressSelectFinishCallBack mSelectAddresFinish) {
        this.mSelectAddresFinish = mSelectAddresFinish;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The context must be set before initView, which inflates the layout and builds the
        // fragments with it.
        context = getActivity();
        initView();
        Dialog cityDialog = new Dialog(context, R.style.CitySelectorDialog);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(view);
        Window window = cityDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM; // 紧贴底部
        // Full width together with bottom gravity docks the window across the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return cityDialog;
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_city_selector_layout, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        pagerTab = (PagerSlidingTabStrip) view
                .findViewById(R.id.pagerTab);
        defaultText = context
                .getString(R.string.city_selector_tab_default_content);
        // set tab text content
        pagerTab.setTextSize(DpUtils.sp2px(14));
        pagerTab.setSelectedColor(getResources().getColor(R.color.tab_text_color_selected));
        pagerTab.setTextColor(getResources().getColor(R.color.tab_text_color_default));

        // Page order is province, city, district, so pages 0, 1 and 2 match the tab positions used
        // by every handler below.
        List<View> listView = new ArrayList<View>();
        mProvinceFragment = new ShoppingProvinceFragment(context, this);
        mCityFragment = new ShoppingCityFragment(context, this);
        mDistrictFragment = new ShoppingDistrictFragment(context, this);
        listView.add(mProvinceFragment.getListView());
        listView.add(mCityFragment.getListView());
        listView.add(mDistrictFragment.getListView());
        AddressViewPagerAdapter adapter = new AddressViewPagerAdapter(
                listView);
        viewPager.setAdapter(adapter);
        // A full preselection opens on the district page with all three labels and loads each
        // fragment's list with the stored IDs; if any level is missing, the dialog starts over on
        // page 0 with one placeholder tab.
        if(province != null && city != null && district != null){
            String[] str = {province.getLabel(), city.getLabel(),
                    district.getLabel()};

            mProvinceFragment.setID(province.getValue());
            mCityFragment.setID(province.getValue(), city.getValue());
            mDistrictFragment.setID(province.getValue(), city.getValue(), district.getValue());
            viewPager.setCurrentItem(2);
            pagerTab.setTabsText(str);
            pagerTab.setCurrentPosition(2);
        }else{
            String[] str = {defaultText};
            viewPager.setCurrentItem(0);
            pagerTab.setTabsText(str);
            pagerTab.setCurrentPosition(0);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The tab strip follows swipes, and this dialog's own listener keeps the pager from
        // passing the last shown tab.
        viewPager.addOnPageChangeListener(pagerTab);
        viewPager.addOnPageChangeListener(this);
        pagerTab.setTabOnClickListener(new TabOnClickListener() {

            @Override
            public void onClick(View v, int position) {
                // A tab still showing the placeholder is not a chosen level, so clicking it does
                // nothing.
                if (defaultText.equals(pagerTab.getTabs()[position])) {
                    return;
                }
                // Labels are rebuilt from the stored picks, so tabs past the clicked one stay;
                // e.g. with a province and city chosen but no district, clicking tab 0 gives
                // {province, city, placeholder}.
                String[] str = null;
                switch (position) {
                    case 0:
                        if (district != null) {
                            str = new String[] { province.getLabel(),
                                    city.getLabel(),
                                    district.getLabel() };
                        } else if (city != null) {
                            str = new String[] { province.getLabel(),
                                    city.getLabel(),
                                    defaultText };
                        } else {
                            str = new String[] { province.getLabel(),
                                    defaultText };
                        }
                        break;
                    case 1:
                        if (district != null) {
                            str = new String[] { province.getLabel(),
                                    city.getLabel(),
                                    district.getLabel() };
                        } else {
                            str = new String[] { province.getLabel(),
                                    city.getLabel(),
                                    defaultText };
                        }
                        break;
                    case 2:
                        str = new String[] { province.getLabel(),
                                city.getLabel(),
                                district.getLabel() };
                        break;
                }
                pagerTab.setTabsText(str);
                pagerTab.setCurrentPosition(position);
                viewPager.setCurrentItem(position);
            }
        });
    }

    public void setAddress(String provinceID, String cityID, String regionID){
        // An empty ID leaves the earlier picks untouched; this must run before onCreateDialog,
        // because initView reads the picks only there.
        if(TextUtils.isEmpty(provinceID) || TextUtils.isEmpty(cityID) || TextUtils.isEmpty(regionID)) return;
        province = ShoppingCityInfoLoader.getInstance().findProvinceByID(provinceID);
        city = ShoppingCityInfoLoader.getInstance().findCityByID(cityID);
        // The district is looked up within the city found just above, so the city lookup has to
        // come first.
        district = ShoppingCityInfoLoader.getInstance().findDistrictByID(city, regionID);
    }

    @Override
    public void selectProvince(ShoppingAddressListDataNew.ShoppingCityInfoNew province) {
        String[] str = { province.getLabel(), defaultText };
        pagerTab.setTabsText(str);
        pagerTab.setCurrentPosition(1);
        viewPager.setCurrentItem(1);
        // The comparison is by reference: picking another object, even one with the same value,
        // clears the city and district, while picking the same one again keeps them, though the
        // tabs still reset to two.
        if(province != this.province) {
            city = null;
            district = null;
        }
        this.province = province;
        mProvinceFragment.setID(province.getValue());
        // The city list reloads for the new province with no city marked, and the district list is
        // emptied until a city is chosen.
        mCityFragment.setID(province.getValue(), null);
        mDistrictFragment.clearData();
    }

    @Override
    public void selectCity(ShoppingAddressListDataNew.ShoppingCityInfoNew city) {
        String[] str = { province.getLabel(), city.getLabel(),
                defaultText };
        pagerTab.setTabsText(str);
        pagerTab.setCurrentPosition(2);
        viewPager.setCurrentItem(2);
        // Same reference rule as for provinces: a different city object drops the district.
        if(city != this.city) {
            district = null;
        }
        this.city = city;
        // Loads the district list for this province and city with no district marked.
        mDistrictFragment.setID(province.getValue(), city.getValue(), null);
    }

    @Override
    public void selectDistrict(ShoppingAddressListDataNew.ShoppingCityInfoNew district) {
        String[] str = { province.getLabel(), city.getLabel(),
                district.getLabel() };
        pagerTab.setTabsText(str);
        this.district = district;

        // The callback gets the value fields, not the labels; with no callback set, the dialog
        // still closes.
        if(mSelectAddresFinish != null){
            mSelectAddresFinish.finish(province.getValue(), city.getValue(), district.getValue());
        }
        dismiss();
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Pages beyond the filled tabs cannot be shown: with tabs {province, placeholder}, length
        // 2, a swipe to page 2 is sent back to page 1.
        if (position > pagerTab.getTabs().length - 1) {
            viewPager.setCurrentItem(position - 1);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
