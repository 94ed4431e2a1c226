/*
 * Shows the districts of one city in a ListView and reports a tapped district through
 * AddressCallBack.selectDistrict. It follows the same pattern as the city list: the constructor
 * builds the view and an adapter over mDistrictsList, setID refills that list from CityInfoLoader
 * by city ID, and clearData empties it. The adapter keeps the list object, so every change is made
 * in place and followed by notifyDataSetChanged. District lookup searches the loader's flattened
 * city list, so that list must be loaded first.
 */
package com.ks.cityselector.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.cityselector.R;
import com.ks.cityselector.adapter.AddressListAdapter;
import com.ks.cityselector.callback.AddressCallBack;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.util.CityInfoLoader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description District
 */
@NBSInstrumented
public class DistrictFragment implements AdapterView.OnItemClickListener {

    private String mID;                 // 选定的区ID
    private String mProvinceID;  // 省ID
    private String mCityID;             // 城市ID

    private AddressListAdapter mAdapter;
    private List<AddressListBean> mDistrictsList;
    private ListView mListView;

    private Context mContext;
    private AddressCallBack mCallBack;

    public DistrictFragment(Context context, AddressCallBack callBack) {
        this.mDistrictsList = new ArrayList<>();
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
    }

    public void setID(String provinceID, String cityID, String districtID) {
        // Both provinceID and cityID must be non-null. A district already chosen is kept only when
        // neither the province nor the city changed. For example, with district D under city C,
        // setID(P, C, null) keeps D, while setID(P, C2, null) clears it unless a new districtID is
        // passed.
        if (!provinceID.equals(this.mProvinceID) || !cityID.equals(this.mCityID)) {
            this.mID = null;//省或市变了，先清空
        }

        if (!TextUtils.isEmpty(districtID)) {
            this.mID = districtID;
        }
        // These are stored after the comparison above, so the next call compares against this
        // call's values.
        this.mCityID = cityID;
        this.mProvinceID = provinceID;

        mDistrictsList.clear();
        mDistrictsList.addAll(CityInfoLoader.getInstance().findDistrictListByCityID(cityID));
        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Empties the list but leaves mID unchanged, so a later setID for the same province and city
     * still marks the old district.
     */
    public void clearData() {
        mDistrictsList.clear();
        mAdapter.notifyDataSetChanged();
    }

    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new AddressListAdapter(mContext,mDistrictsList, mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // position indexes mDistrictsList, the list the adapter shows. The adapter is redrawn only
        // after the callback has run.
        mID = mDistrictsList.get(position).getId();
        if (mCallBack != null) {
            mCallBack.selectDistrict(mDistrictsList.get(position));
        }
        mAdapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
    }

}
