/*
 * Shows the cities of one province in a ListView and tracks which city value is selected. setID
 * loads that province's cities from the shared ShoppingCityInfoLoader into the list the adapter
 * was built on, passes the selected value to the adapter and refreshes it. Tapping a row makes
 * that row's value the selection, reports the row's city to the callback and refreshes again. The
 * view is built in the constructor, so getListView works before any setID call.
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
public class ShoppingCityFragment implements AdapterView.OnItemClickListener {
    private List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mCityList = new ArrayList<>();
    private ShoppingAddressListAdapter mAdapter;
    private ListView mListView;
    private Context mContext;
    private ShppingAddressCallBack mCallBack;
    private String mID, provinceID;

    public ShoppingCityFragment(Context context, ShppingAddressCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        initView();
    }

    public View initView() {

        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.listview_address_selector, null);
        // mID is still null on the constructor path; the adapter learns the real selection later
        // through its setID.
        mAdapter = new ShoppingAddressListAdapter(mContext, mCityList, mID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    public void setID(String pID, String ID) {

        // A new province clears the old selection; a non-empty ID then wins. So setID with the
        // same province and an empty ID keeps the earlier choice, while a different province and
        // an empty ID leaves nothing selected.
        if (!pID.equals(provinceID)) {
            mID = null;
        }
        if (!TextUtils.isEmpty(ID)) mID = ID;
        provinceID = pID;
        // Clearing and refilling in place keeps the list object the adapter was given.
        mCityList.clear();

        mCityList.addAll(ShoppingCityInfoLoader.getInstance().findCityListByProvinceID(pID));
        mAdapter.setID(mID);
        mAdapter.notifyDataSetChanged();

    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        VdsAgent.onItemClick(this, parent, view, position, id);

        // The selected value is stored here and passed to the adapter. The adapter is refreshed so
        // it can mark the new choice.
        mID = mCityList.get(position).getValue();
        mAdapter.setID(mID);
        // Without a callback the selection still updates, but nothing is reported.
        if (mCallBack != null) {
            mCallBack.selectCity(mCityList.get(position));
        }
        mAdapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
    }

}
