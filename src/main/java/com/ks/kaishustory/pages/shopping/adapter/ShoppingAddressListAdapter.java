/*
 * Adapts a list of city entries for a ListView, showing each entry's label. The row whose value
 * equals the current id is marked selected and shows its check image. The context is held through
 * a weak reference, and the id can be replaced with setID.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListDataNew;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShoppingAddressListAdapter extends BaseAdapter {
    /**
     * Held weakly so the adapter does not keep the context alive.
     */
    private WeakReference<Context> mContextWeakReference;

    private List<ShoppingAddressListDataNew.ShoppingCityInfoNew> mList;

    private String mID;

    public ShoppingAddressListAdapter(Context context,List<ShoppingAddressListDataNew.ShoppingCityInfoNew> list, String nID){
        mContextWeakReference = new WeakReference<Context>(context);
        this.mList = list;
        this.mID = nID;
    }

    /**
     * Leaves the list null, so getCount returns 0 and no rows render.
     */
    public ShoppingAddressListAdapter(Context context){
        mContextWeakReference = new WeakReference<Context>(context);
    }

    public void setID(String nID) {
        this.mID = nID;
    }
    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContextWeakReference.get()).inflate(R.layout.item_address_listview, null);
        TextView mTextView = (TextView)view.findViewById(R.id.tvTextName);
        ImageView mImageView =(ImageView)view.findViewById(R.id.ivSelect);
        mTextView.setText(mList.get(position).getLabel());
        // A null mID never matches, so in that case no row is selected.
        boolean bSelect =mList.get(position).getValue().equals(mID);
        mTextView.setSelected(bSelect);
        mImageView.setVisibility(bSelect ? View.VISIBLE : View.GONE);
        return view;
    }
}
