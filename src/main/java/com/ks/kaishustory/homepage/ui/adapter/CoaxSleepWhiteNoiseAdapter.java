/*
 * Shows white-noise stories in a three-column grid with computed side margins, and marks the
 * checked story with a background image and a blue name. convert sets the column's margins on one
 * shared params object, then applies a copy to the row. A direct tap on a row rewrites every
 * story's isCheck flag and redraws the list. innerItemListener is a separate RecyclerView touch
 * listener: it reads the story from the row's tag, records an analytics point for the tab given at
 * construction and passes the story's data index to the ItemClickListener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.zxing.DisplayUtil;

import java.util.List;

public class CoaxSleepWhiteNoiseAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {
    /**
     * This is read only for its display name in analytics, and it may be null.
     */
    private final CSBottomTabBean msBottComTabBean;
    private final int halfAverageMargin;
    private final int averageMargin;
    private final RelativeLayout.LayoutParams mRlLayoutParmars;
    private final int mMarginTop;
    private final ItemClickListener mItemLisenter;

    public CoaxSleepWhiteNoiseAdapter(Context context, CSBottomTabBean msBottComTabBean, ItemClickListener itemLisenter) {
        super(R.layout.coaxsleep_white_noise_list_item, null);
        this.mItemLisenter = itemLisenter;
        this.msBottComTabBean = msBottComTabBean;
        // This is the screen width left after three 116dp tiles, shared among four gaps; for
        // example, 1080 px at density 3 gives (1080 - 1044) / 4 = 9 px, and the half value is 4
        // after integer division.
        averageMargin = (int) ((DisplayUtil.screenWidthPx - ScreenUtil.dp2px(116) * 3) * 1F / 4);
        halfAverageMargin = averageMargin/2;
        // One params object holds the size and the margins of the column being bound, and each
        // row gets its own copy of it.
        mRlLayoutParmars = new RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(116),
                ScreenUtil.dp2px(116));
        mMarginTop = ScreenUtil.dp2px(18);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The column comes from position mod 3; for example, position 4 is column 1, which gets
        // the full margin on the left and half on the right.
        int curentPosition = position%3;
        switch (curentPosition){
            case 0:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, averageMargin, 0);
                break;
            case 1:
                mRlLayoutParmars.setMargins(averageMargin, mMarginTop, halfAverageMargin, 0);
                break;
            case 2:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, halfAverageMargin, 0);
                break;
        }
        // The margins are set before the null check, so a null story changes only the shared
        // params and nothing on the row.
        if (item == null) {
            return;
        }
        // innerItemListener reads this tag to find the story without relying on the adapter
        // position.
        helper.itemView.setTag( item);
        // Each row gets a copy because setMargins on the shared object for later rows would
        // otherwise move rows already laid out.
        helper.getView(R.id.fl).setLayoutParams(new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) mRlLayoutParmars));
        ImageView ivBg = (ImageView) helper.getView(R.id.iv_bg);
        SimpleDraweeView ivIcon = (SimpleDraweeView) helper.getView(R.id.iv_tab_icon);
        ivBg.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);

        TextView seedName = (TextView) helper.getView(R.id.tv_name);
        // With an empty URL no image is bound, so a recycled view keeps whatever icon it showed
        // before.
        if (!TextUtils.isEmpty( item.getIconurl())) {
            ImagesUtils.bindFresco(ivIcon,  item.getIconurl());
        }
        if ( item.isCheck) {//true
            seedName.setTextColor(Color.parseColor("#5066ef"));
        } else {//false
            seedName.setTextColor(helper.itemView.getResources().getColor(R.color.color_9b9b9b));
        }
        seedName.setText(item.getStoryname());
        helper.itemView.setOnClickListener( v -> {
            VdsAgent.lambdaOnClick(v);
            List<StoryBean> data = getData();
            if(data != null){
                // the adapter position is one ahead of the data index
                for(int j = 0; j < data.size(); ){
                    StoryBean tabBean = data.get(j);
                    // j is incremented before the compare, so position 2 checks data index 1 and
                    // clears all others, and position 0 checks none.
                    if(++j == position){
                        tabBean.isCheck = true;
                    }else {
                        tabBean.isCheck = false;
                    }
                }
            }
            notifyDataSetChanged();
        });
    }

    /**
     * This works only once it is added to the RecyclerView as an item touch listener.
     */
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            StoryBean item = (StoryBean) view.getTag();
            if (item == null) {
                return;
            }
            // indexOf returns the first equal story, or -1 when the tagged story is no longer in
            // the data, and then nothing happens.
            int mposition = CoaxSleepWhiteNoiseAdapter.this.getData().indexOf(item);
            if (mItemLisenter != null && mposition != -1) {
                //埋点：点击专辑
                if (null != msBottComTabBean) {
                    // The voice type is sent as a string and the bought flag as 1 or 0, with the
                    // fixed label "free".
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(msBottComTabBean.displayName, "" + item.getVoicetype(), item.getStoryid(), item.isAlreadybuyed() ? 1 : 0, "free");
                }
                // The listener receives the data index, not the adapter position passed to this
                // method.
                mItemLisenter.onItemClieck(mposition, item);
            }
        }
    };

}
