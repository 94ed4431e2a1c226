/*
 * Binds topic entries into list rows with a cover, name, optional subtitle and content count, and
 * tags each row view with its entry. innerItemListner, which a caller attaches as the item click
 * listener, reads that tag to open the topic page and record a click event carrying the topic id.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.ZTspecialData;
import com.ks.kaishustory.homepage.ui.activity.SpecialActivity;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class AllSpecialRecyclerAdapter extends BaseQuickAdapter<ZTspecialData.ZTspecialWrap, BaseViewHolder> {
    private SimpleDraweeView seed_icon;
    private TextView storyName, descTv, ablum_count;

    public AllSpecialRecyclerAdapter() {
        super(R.layout.rrr_item_special_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZTspecialData.ZTspecialWrap special, int pos) {
        // An entry with no inner topic leaves the row exactly as it was last bound, including its
        // old tag.
        if (special == null || special.special == null) {
            return;
        }
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        descTv = helper.getView(R.id.seed_name_sub);
        ablum_count = helper.getView(R.id.ablum_count);

        // With an empty URL the cover view is not rebound and keeps its previous image.
        if (!TextUtils.isEmpty(special.special.coverurl))
            ImagesUtils.bindFresco(seed_icon, special.special.coverurl);
        storyName.setText(special.special.name);
        // INVISIBLE rather than GONE keeps the subtitle's space, so row height stays the same.
        if (TextUtils.isEmpty(special.special.subhead)) {
            descTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(descTv, View.INVISIBLE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(descTv, View.VISIBLE);
            descTv.setText(special.special.subhead);
        }
        // Example: a content count of 12 shows as "12个".
        ablum_count.setText(String.format("%d个", special.special.contentcount));
        // The click listener depends on this tag to find the entry.
        helper.itemView.setTag(special);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A null tag, or a tag of another type, makes the click do nothing.
            Object obj = view.getTag();
            if (obj != null && obj instanceof ZTspecialData.ZTspecialWrap) {
                ZTspecialData.ZTspecialWrap specialWrap = (ZTspecialData.ZTspecialWrap) obj;
                if (specialWrap.special == null) {
                    return;
                }
                // The topic page opens before the event is built. If adding "them_id" fails, the
                // error is only printed and the event is still recorded.
                SpecialActivity.startActivity(getContext(), specialWrap.special.id );
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("them_id", specialWrap.special.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 专题点击埋点
                AnalysisBehaviorPointRecoder.all_them_them_click(!(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString(jsonObject));
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    private Context getContext() {
        return mContext;
    }
}
