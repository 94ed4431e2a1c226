/*
 * Shows a tappable list of provinces and reports the chosen one to a callback. The constructor
 * inflates the list and binds an adapter to the province list held by the shared
 * ShoppingCityInfoLoader singleton. It also registers this object as the click listener. A tap
 * reads that same singleton list by position, stores the province's value as the selected ID,
 * passes the province to the callback, and redraws the adapter with the new ID. setID applies an
 * ID from outside in the same way.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.content.Context;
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

/**
 * 省的列表；
 */

@NBSInstrumented
public class ShoppingProvinceFragment implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ShoppingAddressListAdapter mAdapter;
    private ArrayList<ShoppingAddressListDataNew.ShoppingCityInfoNew> mProvinceList = new ArrayList<>();
    private ListView mListView;
    private ShppingAddressCallBack mCallBack;
    private String mID;//选中的省ID;

    /**
     * mContext must be set before initView, which inflates with it; mID is still null at this
     * point, so the adapter starts with nothing selected.
     */
    public ShoppingProvinceFragment(Context context, ShppingAddressCallBack callBack){
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
        requestProvinceData();
    }

    /**
     * initialize views.
     */
    public View initView() {
        // Inflated with no parent, so the layout's root element must itself be a ListView for this
        // cast to succeed.
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        // The adapter and onItemClick both read getProListData, so a click position maps to the
        // same province the row shows.
        mAdapter = new ShoppingAddressListAdapter(mContext,ShoppingCityInfoLoader.getInstance().getProListData(),mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    public void setID(String ID){
        mID = ID;
        if(mAdapter != null){
            mAdapter.setID(mID);
            mAdapter.notifyDataSetChanged();
        }

    }


    public void requestProvinceData(){
    }

    /**
     * 获取ListView
     */
    public ListView getListView(){
        return mListView;
    }
    /**
     * ListView设置条目点击监听
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Position indexes the loader's list directly.
        ShoppingAddressListDataNew.ShoppingCityInfoNew scin = ShoppingCityInfoLoader.getInstance().getProListData().get(position);
        mID = scin.getValue();
        // The callback is optional; selection still updates locally when it is null.
        if(mCallBack != null)
            mCallBack.selectProvince(scin);
        // Passes mID to the adapter and redraws after the click, as setID does.
        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();
        // Closes the instrumentation span opened when the click handler was entered.
        NBSActionInstrumentation.onItemClickExit();
    }
}
