/*
 * Holds a ListView of the districts of one city for an address picker; it is a plain click
 * listener, not an Android Fragment. setID loads the city's districts from ShoppingCityInfoLoader
 * and keeps the highlighted district id. Taps record the tapped id, re-highlight the row and pass
 * the district to the callback. The constructor builds the list view at once, so getListView is
 * usable right after construction.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingAddressListAdapter;
import com.ks.kaishustory.view.shopping.ShoppingCityInfoLoader;
import com.ks.kaishustory.view.shopping.ShppingAddressCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShoppingDistrictFragment implements AdapterView.OnItemClickListener {
    /**
     * This same list instance is given to the adapter, so it is changed in place, never replaced.
     */
    private List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mDistrictsList = new ArrayList();

    private Context mContext;
    private ShoppingAddressListAdapter mAdapter;
    private ListView mListView;
    private String mProvinceID;
    private String mCityID;
    private String mID;
    private ShppingAddressCallBack mCallBack;

    /**
     * mID is still null here, so nothing is highlighted at first.
     */
    public ShoppingDistrictFragment(Context context, ShppingAddressCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        initView();
    }

    /**
     * Calling this again replaces the list view and adapter that getListView returns.
     */
    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new ShoppingAddressListAdapter(mContext, mDistrictsList, mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    public void setID(String provinceID, String cityID, String districtID) {
        // The highlight survives only if province and city are unchanged; both ids must be
        // non-null because equals is called on them.
        if (!provinceID.equals(mProvinceID) || !cityID.equals(mCityID)) {
            mID = null;
        }
        // A non-empty districtID overrides whatever highlight was kept.
        if (!TextUtils.isEmpty(districtID)) {
            mID = districtID;
        }
        mCityID = cityID;
        mProvinceID = provinceID;
        mDistrictsList.clear();
        List<ShoppingAddressListDataNew.ShoppingCityInfoNew> districtList = ShoppingCityInfoLoader.getInstance().findDistrictListByCityID(cityID);
        mDistrictsList.addAll(districtList);
        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
    }


    public ListView getListView() {
        return mListView;
    }

    public void clearData() {
        mDistrictsList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        // Position i indexes mDistrictsList directly, as the list backs the adapter.
        mID = mDistrictsList.get(i).getValue();
        mAdapter.setID(mID);
        // The callback may be null; the highlight updates either way.
        if (mCallBack != null)
            mCallBack.selectDistrict(mDistrictsList.get(i));
        mAdapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
    }
}
