/*
 * Shows home buttons as list rows. Each row has an icon loaded from a URL and a title. Tapping a
 * row builds a TagJumpBean from its item and passes it to HomeTagJumpUtil. setNewData only swaps
 * the list reference, so rows redraw only when the caller notifies the adapter.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.HomeButtonItem;
import com.ks.kaishustory.bean.TagJumpBean;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.utils.HomeTagJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeButtonAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setNewData supplies a list.
     */
    private List<HomeButtonItem> mButtonItems = new ArrayList<>();

    @Override
    public int getCount() {
        return mButtonItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mButtonItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles rows: a new view caches its children in a ViewHolder stored as the view's tag,
        // and a reused view reads that holder back instead of calling findViewById again.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_home_button, null);
            holder.itemView = convertView;
            holder.homebutton_iv = (SimpleDraweeView) convertView.findViewById(R.id.homebutton_iv);
            holder.homebutton_tv = (TextView) convertView.findViewById(R.id.homebutton_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeButtonItem item = mButtonItems.get(position);
        // A null item leaves the icon and title from whatever row this recycled view showed
        // before.
        if (item != null) {
            holder.homebutton_iv.setImageURI(item.iconurl);
            holder.homebutton_tv.setText(item.title);
        }
        // The listener is replaced on every bind so that it captures this position's item, not a
        // recycled row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                if (item == null) {
                    return;
                }
                // contentId stays -1 when contentid is empty or not an integer. For example, "12a"
                // throws NumberFormatException, which is logged, and -1 is passed on.
                int contentId = -1;
                try {
                    if (!TextUtils.isEmpty(item.contentid)) {
                        contentId = Integer.valueOf(item.contentid);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                TagJumpBean bean = new TagJumpBean(item.title, item.contenttype, contentId, item.link);
                HomeTagJumpUtil.tagJump(parent.getContext(), bean, true);
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list itself, not a copy, and it must not be null because getCount calls
     * size on it.
     */
    public void setNewData(List<HomeButtonItem> mButtonItems) {
        this.mButtonItems = mButtonItems;
    }

    private static class ViewHolder {
        private View itemView;
        SimpleDraweeView homebutton_iv;
        TextView homebutton_tv;
    }
}
