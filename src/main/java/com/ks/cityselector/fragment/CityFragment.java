/*
 * Shows one province's cities as a single-choice list and reports the tapped city. The constructor
 * inflates a ListView and binds an AddressListAdapter to mCityList. setID refills that list from
 * CityInfoLoader's province data and marks the chosen city. Item taps record the city's id and
 * hand its bean to the AddressCallBack. The list object given to the adapter is cleared and
 * refilled in place, never reassigned, and each change ends with the adapter's setID and
 * notifyDataSetChanged.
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
 * @Description city
 */
@NBSInstrumented
public class CityFragment implements AdapterView.OnItemClickListener {

    private AddressListAdapter mAdapter;
    private ListView mListView;

    private String mID;                 // 选定的市的ID
    private String provinceID;          //  省ID

    /**
     * Passed to the adapter in initView, so it is refilled in place rather than replaced.
     */
    private List<AddressListBean> mCityList;

    private Context mContext;
    private AddressCallBack mCallBack;

    /**
     * mCityList is created before initView so the adapter gets a non-null list; mID is still null
     * here, so no city starts selected.
     */
    public CityFragment(Context context, AddressCallBack callBack) {
        mCityList = new ArrayList<>();
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
    }


    /**
     * Province data must already be loaded in CityInfoLoader. A changed province clears mID, and
     * an empty cityID leaves mID as it is. For example, setID("B", "") after province "A" leaves
     * no city marked, while setID("A", "") keeps the earlier choice.
     */
    public void setID(String provinceID, String cityID) {
        if (!provinceID.equals(this.provinceID)) {
            this.mID = null;//省份变了，先清空
        }

        if (!TextUtils.isEmpty(cityID)) {
            this.mID = cityID;
        }
        this.provinceID = provinceID;

        // Clears and refills the same list object so the adapter sees the new province's cities.
        mCityList.clear();
        mCityList.addAll(CityInfoLoader.getInstance().findCityListByProvinceID(provinceID));
        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Inflated without a parent; the returned view is the same one getListView gives.
     */
    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new AddressListAdapter(mContext,mCityList, mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This enter hook is paired with the exit hook at the end of the method.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // position indexes mCityList directly, since that list backs the adapter. The selection is
        // stored before the callback runs, and the list is redrawn afterwards.
        mID = mCityList.get(position).getId();
        mAdapter.setID(mID);
        if (mCallBack != null) {
            mCallBack.selectCity(mCityList.get(position));
        }
        mAdapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
    }

}
