/*
 * Shows every province in a ListView and reports a tap through AddressCallBack.selectProvince.
 * Unlike the city and district lists, it keeps no list of its own. The adapter is built over the
 * list CityInfoLoader.getProListData returns at construction, and a tap looks the position up in
 * that loader list again. Province data should therefore be loaded before the fragment is created,
 * so that adapter rows and loader positions name the same province.
 */
package com.ks.cityselector.fragment;

import android.content.Context;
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

@NBSInstrumented
public class ProvinceFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private Context mContext;
    private String mID;

    private AddressListAdapter mAdapter;

    private AddressCallBack mCallBack;

    public ProvinceFragment(Context context, AddressCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        initView();
    }

    /**
     * The null check lets setID run even when mAdapter is unset. mID is still kept and passed to
     * any adapter created later by initView.
     */
    public void setID(String proID) {
        this.mID = proID;
        if (mAdapter != null) {
            mAdapter.setID(mID);
            mAdapter.notifyDataSetChanged();
        }
    }


    public ListView getListView() {
        return mListView;
    }

    public View initView() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        mAdapter = new AddressListAdapter(mContext,CityInfoLoader.getInstance().getProListData(), mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // Reads from the loader's current province list by position. This matches the adapter's
        // rows only while that list is the one handed to the adapter in initView.
        AddressListBean addressInfoBean = CityInfoLoader.getInstance().getProListData().get(position);
        mID = addressInfoBean.getId();
        if (mCallBack != null) {
            mCallBack.selectProvince(addressInfoBean);
        }
        mAdapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
    }
}
