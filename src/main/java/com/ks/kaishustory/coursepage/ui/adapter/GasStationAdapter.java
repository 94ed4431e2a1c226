/*
 * Adapter for a single-type list of audio and video items. It binds a type icon, title, duration,
 * date and a shortened view count for each item. A tap opens the item's document page with the
 * product id and item id and logs analytics using the stage and camp ids given to setParams.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.ui.activity.GasStationDocumentActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.view.TranslateDraweeView;

public class GasStationAdapter extends BaseMultiItemQuickAdapter<MultiCourseTabItem, BaseViewHolder> {

    private final int TYPE_AUDIO = 1;
    private final int TYPE_VIDEO = 2;

    private String mProductId;
    private int mStageId;
    private int mCampId;

    public GasStationAdapter() {
        super(null);
        addItemType(MultiCourseTabItem.ITEM_GAS_STATION, R.layout.item_gas_station);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCourseTabItem item, int position) {
        if (helper.getItemViewType() == MultiCourseTabItem.ITEM_GAS_STATION) {
            TranslateDraweeView ivLeftIcon = helper.getView(R.id.iv_left_icon);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvVideoLength = helper.getView(R.id.tv_video_length);
            TextView tvViewCount = helper.getView(R.id.tv_view_count);
            TextView tvDateTime = helper.getView(R.id.tv_date_time);

            GasStationBean.GasStation gasStation = item.mGasStation;
            // Type 1 gets the audio icon; every other type, 2 included, gets the video icon.
            if (gasStation.getType() == TYPE_AUDIO) {
                FrescoUtils.bindFrescoFromResource(ivLeftIcon, R.drawable.icon_music_gasstation);
            } else {
                FrescoUtils.bindFrescoFromResource(ivLeftIcon, R.drawable.icon_video_gasstation);
            }
            tvTitle.setText(gasStation.getTitle());
            tvVideoLength.setText(DateTimeUtil.getDuration(gasStation.getDuration()));
            tvDateTime.setText(gasStation.getCreateTimeStr());
            int viewCount = gasStation.getViewCount();
            String showText;
            showText = String.valueOf(viewCount);
            // Counts of 10000 or more are shown in units of 万, using integer division that drops
            // the remainder: 23456 gives "2万", 19999 gives "1万", and 9999 stays "9999".
            if (viewCount / 10000 > 0) {
                showText = (viewCount / 10000) + "万";
            }
            tvViewCount.setText(showText);
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter helper, View viewItem, int pos) {
            //区分多个列表
            MultiCourseTabItem item = getData().get(pos);
            if (item != null && item.mGasStation != null) {
                GasStationDocumentActivity.startActivity(mContext, mProductId, item.mGasStation.getId());
                // The camp id is sent to analytics as a string.
                AnalysisBehaviorPointRecoder.fmxly_detail_course_click(mProductId, mStageId, String.valueOf(mCampId), "gas_course");
            }
        }
    };

    /**
     * Supplies the ids used by the click listener's navigation and analytics.
     */
    public void setParams(String productId, int stageId, int campId) {
        mProductId = productId;
        mStageId = stageId;
        mCampId = campId;
    }
}
