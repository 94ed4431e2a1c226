/*
 * Shows recommended albums as checkable rows. Each tap flips the album's choosed flag, tells the
 * registered OnItemClick listener, and rebinds the whole list so every check icon follows its
 * flag. The selection lives in the AblumBean items themselves, so callers read the choices back
 * from the data list.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.sobot.chat.utils.FastClickChecker;

public class WantToListenRecommonedListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    private TextView mTvAblumName;
    private SimpleDraweeView seed_icon;
    private ImageView iv_check;
    private OnItemClick mItemLisenter;

    public WantToListenRecommonedListAdapter() {
        super(R.layout.new_item_adsired_recommoned_list_ablum, null);
        // Runs after the checker's field initializer, even though the field is declared below.
        fastClickChecker.setTimeSpan(1000);
    }

    private Context getContext() {
        return mContext;
    }

    private final FastClickChecker fastClickChecker = new FastClickChecker();

    @Override
    protected void convert(BaseViewHolder holder, AblumBean item, int position) {
        mTvAblumName = (TextView) holder.getView(R.id.seed_name);
        seed_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        iv_check = (ImageView) holder.getView(R.id.iv_check);
        if (item == null) {
            return;
        }
        // The icon is chosen from the item's flag on every bind, so recycled rows never keep a
        // previous row's check state.
        if (!item.choosed) {
            iv_check.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_mydesired_recommoned_list_unchecked));
        } else {
            iv_check.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_mydesired_recommomed_list_check));
        }
        fastClickChecker.setView(holder.itemView);
        holder.itemView.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // The flag flips only when the tap is not reported as too fast. The listener runs
            // before the rebind, and a null listener is skipped.
            if (!fastClickChecker.isFastClick(holder.itemView)) {
                item.choosed = !item.choosed;
                if (mItemLisenter != null) {
                    mItemLisenter.onItemClick();
                }
                notifyDataSetChanged();
            }
        });
        mTvAblumName.setText(item.getAblumname());
        ImagesUtils.bindFresco(seed_icon, item.getIconurl());

    }

    /**
     * Optional; without a listener, taps still toggle selection.
     */
    public void setOnItemClickLisenter(OnItemClick itemlisenter) {
        this.mItemLisenter = itemlisenter;
    }

    public interface OnItemClick {

        void onItemClick();
    }
}
