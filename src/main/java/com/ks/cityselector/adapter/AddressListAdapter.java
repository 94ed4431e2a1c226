/*
 * Lists address entries for a ListView, showing each entry's name and marking the entry whose id
 * equals the stored selected id. The marked row gets a selected text state and a visible check
 * image, while other rows hide the image. The selected id is given at construction and can be
 * replaced through setID. The context is held only weakly, so the adapter does not keep it alive.
 */
package com.ks.cityselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.cityselector.R;
import com.ks.cityselector.entity.AddressListBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private WeakReference<Context> mContextWeakReference;
    private String mID;
    private List<AddressListBean> mList;

    public AddressListAdapter(Context context, List<AddressListBean> list, String selectedId) {
        this.mContextWeakReference = new WeakReference<>(context);
        this.mList = list;
        this.mID = selectedId;
    }

    @Override
    public int getCount() {
        List<AddressListBean> list = this.mList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list rather than a particular
        // address.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.mContextWeakReference.get()).inflate(R.layout.item_address_listview, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.tvTextName);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.ivSelect);
        textView.setText(this.mList.get(position).getName());
        // The item id's equals is called with the selected id, so a null selected id matches no
        // row and every check image stays hidden.
        boolean equals = this.mList.get(position).getId().equals(this.mID);
        textView.setSelected(equals);
        // A null item id throws here.
        imageView.setVisibility(equals ? View.VISIBLE : View.GONE);
        return inflate;
    }

    public void setID(String selectedId) {
        this.mID = selectedId;
    }
}
