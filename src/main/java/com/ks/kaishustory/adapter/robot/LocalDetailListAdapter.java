/*
 * Binds StoryBean rows into a story list layout and supplies a sticky header that shows a story
 * count taken from CommonHeadData. Because getHeaderId returns 1 for every position, the whole
 * list forms one header section. The header holder made in onCreateHeaderViewHolder is cached so
 * that getHeaderViewHolder can hand back the same instance. setCommonHeadData must run before the
 * header binds, or the header text is left untouched. Row taps go through innerItemListener, which
 * forwards them to the RobotUpdateNotify given to setUpNotify.
 */
package com.ks.kaishustory.adapter.robot;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class LocalDetailListAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter, ISickHolderListener {


    /**
     * The most recently created header holder; it is null until onCreateHeaderViewHolder runs, so
     * getHeaderViewHolder returns null before the first header is built.
     */
    private HeaderViewHolder mHeaderViewholder;
    private CommonHeadData mCommonHeadData;
    /**
     * Every convert call reassigns these row view fields, so they refer to the views of whichever
     * row was bound last, not to any fixed row.
     */
    public TextView storyNameTv;
    private TextView storynamesub;
    public SimpleDraweeView seed_icon;
    private ImageView tvAblumTag;

    private RobotUpdateNotify mUpNotify;
    private String mSourceCode;

    private View bottomTimeView;

    public TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private CommonProductsBean mProductData;


    public LocalDetailListAdapter(String sourceCode) {
        // Passing null data means the list starts empty until data is set.
        super(R.layout.robot_item_channel_story_list, null);
        mSourceCode = sourceCode;
    }

    public void setUpNotify(RobotUpdateNotify upNotify) {
        this.mUpNotify = upNotify;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.robot_localchannel_header_layout, parent, false);
        mHeaderViewholder = new HeaderViewHolder(headerLayout);
        return mHeaderViewholder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder() {
        return mHeaderViewholder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        // Without head data the header keeps whatever text it already showed.
        if (mCommonHeadData == null) return;

        // The count comes from totalCount, not from the list size; for example, totalCount 12 with
        // any rows loaded shows "共12个故事", while an empty list shows a blank label rather than a
        // zero count.
        if (getData() == null || getData().isEmpty()) {
            headerViewHolder.storyCountTv.setText("");
        } else {
            headerViewHolder.storyCountTv.setText(String.format("共%d个故事", mCommonHeadData.totalCount));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int index) {

        storynamesub = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        tvAblumTag = helper.getView(R.id.tv_ablum_flag);
        storyNameTv = helper.getView(R.id.seed_name);

        bottomTimeView = helper.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = helper.getView(R.id.tv_show_time);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_show_count = helper.getView(R.id.tv_show_count);

        // With an empty URL the image is cleared, so a recycled row does not keep the previous
        // story's icon.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, item.getIconurl());
        } else {
            seed_icon.setController(null);
        }

        storyNameTv.setText(item.getStoryname());
        storyNameTv.setSingleLine(true);
        storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

        // An empty subhead clears the text, so a recycled row does not keep the previous
        // subtitle.
        if (!TextUtils.isEmpty(item.getSubhead())) {
            storynamesub.setText(item.getSubhead());
        } else {
            storynamesub.setText("");
        }

        // A play count of zero or less hides the whole count block; each visibility change is also
        // reported to VdsAgent.
        if (item.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
        }
        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));

        // StoryBean itself decides the corner tag image from its own tag resource id.
        item.setMemberFlagImageView(tvAblumTag, item.getLeftTopTagImgResId());
    }


    public void setCommonHeadData(CommonHeadData headData) {
        this.mCommonHeadData = headData;
    }

    @Override
    public long getHeaderId(int i) {
        // A single constant id puts every row in the same section, so only one sticky header is
        // shown.
        return 1;
    }

    public class HeaderViewHolder extends BaseViewHolder {

        private TextView storyCountTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            storyCountTv = itemView.findViewById(R.id.channel_localhead_storycount_tv);
        }
    }


    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int index) {
            // A tap that falls inside the double-click window is dropped.
            if (RobotCommonUtil.isFastDoubleClick()) return;

            if (mUpNotify != null) {
                // Null is passed instead of the tapped story, so the listener learns only that a
                // row was tapped, not which one.
                mUpNotify.onItemClick(null);
            }
        }

    };
}
