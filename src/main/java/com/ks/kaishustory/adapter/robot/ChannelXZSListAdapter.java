/*
 * Binds a sectioned list of channel stories: section headers show the section title, story rows
 * show icon, name, subhead, play count and duration, and one sticky header sums up the channel.
 * The header reads CommonHeadData given through setCommonHeadData; until that is set, binding the
 * header only registers its click areas. Each row stores its section's t object as the item view
 * tag. innerItemListener reads that tag on click and posts a DibblingEvent on the bus carrying the
 * channel id and the tapped item's dataIndex.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotXZSOne;
import com.ks.kaishustory.bean.robot.RobotXZSTypeSection;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ChannelXZSListAdapter extends BaseSectionQuickAdapter<RobotXZSTypeSection, BaseViewHolder> implements StickyRecyclerHeadersAdapter, ISickHolderListener{
    private String mSourceCode;
    /**
     * These view fields hold only the views of the row bound last, since convert overwrites them
     * on every bind.
     */
    private View view;
    private View bottomTimeView;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView storynamesub;
    public TextView storyNameTv;
    public TextView tv_show_time;
    public SimpleDraweeView seed_icon;

    public ChannelXZSListAdapter(Context context,String sourceCode) {
        // Passes the story row layout and the section title layout; the data starts as null, so
        // the list stays empty until data is supplied.
        super(R.layout.robot_item_channel_story_list, R.layout.robotxzs_timeline_head, null);
        mSourceCode = sourceCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false because the sticky header code places the view itself rather than
        // the parent.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.robot_channeldetail_header_layout, parent, false);
        // Cached so getHeaderViewHolder can hand back the same holder that was created here.
        mHeaderViewholder = new HeaderViewHolder(view);
        return mHeaderViewholder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder() {
        return mHeaderViewholder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder h, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) h;
        // The two click areas are registered before the null check, so they respond even when no
        // header data has been set.
        holder.addOnClickListener(R.id.channel_detail_headplay_layout);
        holder.addOnClickListener(R.id.channel_detail_head_lastlisten_layout);

        if(mCommonHeadData==null){
            return ;
        }
        // With no rows the count text is blanked and the play area hidden; otherwise the count
        // comes from totalCount, e.g. 12 gives "已更新12条".
        if(getData() == null || getData().isEmpty()){
            holder.storyCountTv.setText("");
            holder.headPlayLayout.setVisibility(View.GONE);
            // Each visibility change is also reported to the analytics agent, and every branch
            // below does the same.
            VdsAgent.onSetViewVisibility(holder.headPlayLayout, View.GONE);
        }else{
            holder.storyCountTv.setText(String.format("已更新%d条",mCommonHeadData.totalCount));
            holder.headPlayLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.headPlayLayout, View.VISIBLE);
        }

        // lastIndex 0 shows the play-all text and hides the last-listen row; any other value shows
        // the continue text and a line made of the robot_last_listen_text string followed by
        // lastName.
        if((mCommonHeadData.lastIndex==0)){
            holder.playTextView.setText("播放全部");
            holder.headLastListenView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.headLastListenView, View.GONE);
        }else{
            holder.playTextView.setText("继续播放");
            holder.headLastListenView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.headLastListenView, View.VISIBLE);
            holder.lastNameTv.setText(String.format("%s%s",mContext.getString(R.string.robot_last_listen_text),mCommonHeadData.lastName));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RobotXZSTypeSection item, int position) {
        // Views are looked up before the early returns, so the fields point at this row even when
        // it is left unfilled.
        storynamesub = holder.getView(R.id.seed_name_sub);
        this.seed_icon = holder.getView(R.id.seed_icon);
        this.storyNameTv = holder.getView(R.id.seed_name);

        bottomTimeView = holder.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = holder.getView(R.id.tv_show_time);
        this.relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        tv_show_count = holder.getView(R.id.tv_show_count);

        // A row without a payload keeps whatever a recycled view showed before.
        if(item.t==null){
            return ;
        }
        // The tag is set before the content-type check, so rows of other types still carry their
        // data for the click listener.
        holder.itemView.setTag(item.t);

        if (!("story".equals(item.t.contenttype))) {
            return;
        }

        if (item.t.story == null) {
            return;
        }
        StoryBean story = item.t.story;
        // An empty icon URL leaves the image view unchanged.
        if (!TextUtils.isEmpty(story.getIconurl())) {
            ImagesUtils.bindFresco(this.seed_icon, story.getIconurl());
        }
        this.storyNameTv.setText(story.getStoryname());
        this.storyNameTv.setSingleLine(true);
        this.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // An empty subhead clears the text of a recycled row.
        if (!TextUtils.isEmpty(story.getSubhead())) {
            this.storynamesub.setText(story.getSubhead());
        } else {
            this.storynamesub.setText("");
        }

        // A play count of zero or less hides the count block; a positive count is formatted by
        // playcountExchange.
        if (story.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
            this.tv_show_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
        }
        tv_show_time.setText(DateTimeUtil.getDuration(story.getDuration()));
    }






    //--------------------------------------------------ItemClick----------------------------------------------------
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            // Clicks on views whose tag is missing or not a RobotXZSOne are ignored.
            if(tag==null || !(tag instanceof RobotXZSOne )){
                return ;
            }
            RobotXZSOne one  = (RobotXZSOne)tag;
            DibblingEventData datas = new DibblingEventData();
            datas.isNeedToPlayer = true;
            // The channel id comes from the header data, so setCommonHeadData has to be called
            // before rows are tapped.
            datas.id = mCommonHeadData.channelId;
            Log.e("lzm","dataIndex="+one.dataIndex);
            datas.index=one.dataIndex;
            // The player side receives the request through the bus; this adapter does not play
            // anything itself.
            BusProvider.getInstance().post(new DibblingEvent(datas));
        }
    };

    //--------------------------------------------------Header----------------------------------------------------

    private HeaderViewHolder mHeaderViewholder;
    private CommonHeadData mCommonHeadData;

    /**
     * Only stores the data; the header shows it the next time it is bound.
     */
    public void setCommonHeadData(CommonHeadData data){
        mCommonHeadData = data;
    }

    @Override
    protected void convertHead(BaseViewHolder holder, RobotXZSTypeSection item) {
        TextView tv = holder.getView(R.id.robot_xzs_tv_header);
        tv.setText(item.header);
    }

    /**
     * 获取headId
     * 所有位置返回同一个id,只产生一个头部视图
     * @param position 列表位置
     * @return headerid
     */
    @Override
    public long getHeaderId(int position) {
        return 1;
    }


    /**
     * Looks up the five header views once, so onBindHeaderViewHolder can set them without
     * searching again.
     */
    public class HeaderViewHolder extends BaseViewHolder {
        private View headPlayLayout;
        private TextView storyCountTv;
        private TextView playTextView;
        private View headLastListenView;
        private TextView lastNameTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headPlayLayout = itemView.findViewById(R.id.channel_detail_headplay_layout);
            storyCountTv = (TextView) itemView.findViewById(R.id.channel_head_storycount_tv);
            playTextView = (TextView) itemView.findViewById(R.id.tv_play_status);
            headLastListenView = itemView.findViewById(R.id.channel_detail_head_lastlisten_layout);
            lastNameTv = (TextView) itemView.findViewById(R.id.channel_detail_head_lastlisten_tv);
        }
    }
}
