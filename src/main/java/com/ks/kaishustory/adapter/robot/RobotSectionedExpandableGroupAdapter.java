/*
 * Drives a RecyclerView list of collapsible story groups, where one flat list mixes Section rows
 * and StoryBean rows and each element's type picks which of two layouts is inflated and bound. Row
 * listeners are attached once per holder and read the bound model back from the view tag. A click
 * then toggles a section through the SectionStateChangeListener, opens the purchase dialog, or
 * posts a DibblingEvent on the bus to play a story. A single sticky header, shared by every
 * position, shows the story total and a play-all or resume button driven by CommonHeadData. The
 * header can also show a pinned copy of a group row held in mTopFirstSection. The header's play
 * path looks stories up in a separate full list supplied through setTempAllDatas, and purchase
 * checks use the product set through setProductData.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class RobotSectionedExpandableGroupAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {

    /**
     * View types are layout resource ids, so onCreateViewHolder can inflate the type value
     * directly and the ViewHolder uses the same value to decide which views to look up.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.robot_product_group_item;
    private static final int VIEW_TYPE_ITEM = R.layout.robot_item_channel_story_list;

    /**
     * Row list supplied by the caller; the field stores the caller's reference. Each element must
     * be a Section or a StoryBean, since binding casts every row to one of the two.
     */
    private ArrayList<Object> mDataArrayList;
    private Context mContext;

    /**
     * Set from the constructor's invite_code argument; the shown methods do not read it.
     */
    private String mSourceCode;
    /**
     * Purchase state used both for the need-to-buy check on click and for choosing whether the
     * audition button shows; null is handled as its own case during binding.
     */
    private CommonProductsBean mProductData;

    private final SectionStateChangeListener mSectionStateChangeListener;
    /**
     * Full list of stories kept apart from the displayed rows; the header's story total and
     * gotoDianbo's lookups both read it.
     */
    private List<StoryBean> mObjects=new ArrayList<StoryBean>();
    /**
     * Album or channel context plus last-played info; story and header click paths dereference it
     * directly, so it must be non-null before any of them can run.
     */
    private CommonHeadData mCommonHeadData;
    //首部头置顶的section信息
    private Section mTopFirstSection;

    /**
     * Arrow icons resolved once in the constructor and shared by all section holders:
     * drawableLeftUp for expanded sections, drawableLeftDown for collapsed ones.
     */
    private final Drawable drawableLeftDown;
    private final Drawable drawableLeftUp;

    /**
     * Replaces the head data without notifying the adapter, so header text changes only on its
     * next bind, while click handlers use the new values at once.
     */
    public void onlyUpdateHead(CommonHeadData commonHeadData){
        this.mCommonHeadData=commonHeadData;
    }

    /**
     * Keeps the caller's row list, listener, head data and invite code; the two arrow drawables
     * are loaded here so binding never reloads them.
     */
    public RobotSectionedExpandableGroupAdapter( Context context, ArrayList<Object> dataArrayList, SectionStateChangeListener sectionStateChangeListener,CommonHeadData commonHeadData,String invite_code) {
        this.mContext = context;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        this.mSourceCode=invite_code;
        this.mCommonHeadData=commonHeadData;

        drawableLeftDown = mContext.getResources().getDrawable(R.drawable.robot_list_icon_dropdown);
        drawableLeftUp = mContext.getResources().getDrawable(R.drawable.robot_list_icon_packup);

    }

    /**
     * 是否是分组Section If the object at the <i>position</i> is {@link Section}, this method will return true, false otherwise.
     *
     * @param position Position of an item in the data set.
     * @return True if the object is {@link Section}, false otherwise.
     */
    private boolean isSection(int position) {
        // Any element that is not a Section is treated as a story row by getItemViewType.
        return mDataArrayList.get(position) instanceof Section;
    }

    /**
     * Set product data, ignoring null
     */
    public void setProductData(CommonProductsBean productData) {
        // A null argument leaves any earlier product in place rather than clearing it.
        if (productData == null) {
            return;
        }
        mProductData = productData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it is inflated unchanged and also handed to the
        // holder to choose its branch.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
    }

    /**
     * One holder class serves both row kinds; only the fields for its viewType are looked up, and
     * the other kind's fields stay null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        public SimpleDraweeView seed_icon;
        public TextView storyNameTv;
        private TextView storynamesub;
        private View bottomTimeView;
        public TextView tv_show_time;
        private View relativeLayout_show_count;
        private TextView tv_show_count;
        private View auditionView;
        private TextView yugao;
        private ImageView downloadState;
        private TextView downloadStateTv;
        private View itemContentView;

        View groupFirstTopView;
        View groupClosedBottomView;
        View groupLayout;
        SimpleDraweeView bgIv;
        SimpleDraweeView iconIv;
        TextView groupTv;
        TextView groupNumTv;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            // Story rows: listeners are registered once here and read the StoryBean placed in the
            // view tag on each bind, so a recycled holder acts on the story it currently shows.
            if (this.viewType == VIEW_TYPE_ITEM) {
                itemContentView = itemView.findViewById(R.id.robot_item_root_layout);
                storynamesub = (TextView) itemView.findViewById(R.id.seed_name_sub);
                seed_icon = (SimpleDraweeView) itemView.findViewById(R.id.seed_icon);
                storyNameTv = (TextView) itemView.findViewById(R.id.seed_name);
                bottomTimeView = itemView.findViewById(R.id.relativeLayout_middle_bottom);
                tv_show_time = (TextView) itemView.findViewById(R.id.tv_show_time);
                relativeLayout_show_count = itemView.findViewById(R.id.relativeLayout_show_count);
                tv_show_count = (TextView) itemView.findViewById(R.id.tv_show_count);
                auditionView = itemView.findViewById(R.id.robot_audition_v);
                yugao = (TextView) itemView.findViewById(R.id.detail_item_yugao_tv);
                //0 未下载  1已下载
                downloadState= (ImageView) itemView.findViewById(R.id.robot_download_state);
                downloadStateTv = (TextView) itemView.findViewById(R.id.robot_download_state_tv);

                auditionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        Object obj = v.getTag();
                        // Plays the tagged story without the double-tap guard, purchase check or
                        // coming-soon check that the row click performs.
                        if (obj != null && obj instanceof StoryBean) {
                            StoryBean storyModel = (StoryBean) obj;

                            DibblingEventData dibblingEventData = new DibblingEventData();
                            dibblingEventData.isNeedToPlayer=true;
                            if(mCommonHeadData.isAlbum){
                                dibblingEventData.isAlbum=true;
                                // A non-positive albumId is sent as -1.
                                dibblingEventData.albumid=mCommonHeadData.albumId>0? mCommonHeadData.albumId : -1;
                                dibblingEventData.storyid=storyModel.getStoryid();
                            }
                            else{
                                dibblingEventData.id = mCommonHeadData.channelId;
                                // A robot index of 0 or below falls back to 1, the first story;
                                // for example index 0 sends 1.
                                dibblingEventData.index = storyModel.getRobotIndex() > 0 ? storyModel.getRobotIndex() : 1;
                                dibblingEventData.fromAlbumId=mCommonHeadData.albumId;
                            }
                            // The adapter only posts the request; whatever subscribes to
                            // DibblingEvent on the bus does the playing.
                            BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));

                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                itemContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // Taps inside the double-click window are dropped, and the instrumentation
                        // exit is still called so every enter is paired with an exit.
                        if (RobotCommonUtil.isFastDoubleClick()){
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        Object obj = v.getTag();

                        if (obj != null && obj instanceof StoryBean) {
                            StoryBean storyModel = (StoryBean) obj;
                            // Purchase is checked before the coming-soon flag, so a story that
                            // needs buying opens the dialog even when it is also marked coming
                            // soon.
                            boolean isNeedBuy = MemberStoryPlayUtils.isNeedToBuy(storyModel, mProductData);
                            if(isNeedBuy){
                                //需要付费 弹框
                                RobotNeedBuyDialogActivity.startActivity(mContext,
                                        storyModel.getIconurl(),
                                        mContext.getString(R.string.robot_dianbo_append_text),
                                        mProductData);

                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            // Ispreparation 1 marks a coming-soon story, and taps on it do
                            // nothing.
                            if (1 == storyModel.getIspreparation()) {
                                // 敬请期待不能点击
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // Same play request as the audition button: album mode sends the story
                            // id, channel mode sends the channel id and 1-based robot index.
                            DibblingEventData dibblingEventData = new DibblingEventData();
                            dibblingEventData.isNeedToPlayer=true;
                            if(mCommonHeadData.isAlbum){
                                dibblingEventData.isAlbum=true;
                                dibblingEventData.albumid=mCommonHeadData.albumId>0? mCommonHeadData.albumId : -1;
                                dibblingEventData.storyid=storyModel.getStoryid();
                            }
                            else{
                                dibblingEventData.id = mCommonHeadData.channelId;
                                dibblingEventData.index = storyModel.getRobotIndex() > 0 ? storyModel.getRobotIndex() : 1;
                                dibblingEventData.fromAlbumId=mCommonHeadData.albumId;
                            }
                            BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));

                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            } else {
                // Section rows: the listener is attached once and reads the Section from the group
                // layout's tag.
                groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
                groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);
                groupLayout = itemView.findViewById(R.id.product_group_layout);
                bgIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_bg_iv);
                iconIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_icon_iv);
                groupTv = (TextView) itemView.findViewById(R.id.product_group_tv);
                groupNumTv = (TextView) itemView.findViewById(R.id.product_group_qi_tv);

                groupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        Object tag=v.getTag();

                        // A missing tag means the row has not been bound yet, so the tap is
                        // ignored.
                        if(tag==null){
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        final Section section=(Section)tag;

                        // Coming-soon sections can be neither expanded nor collapsed.
                        if(section.isQidai){
                            //敬请期待
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        // Any section toggle drops the pinned header copy; only
                        // setFirstGroupSectionInfo sets it again.
                        mTopFirstSection=null;

                        //判断分组显示隐藏状态
                        section.isExpanded = !section.isExpanded;
                        // Call when click to show or hide section
                        mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Binds by the holder's viewType and ends by tagging the clickable views with the model, which
     * is what the listeners built in the ViewHolder constructor read.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ViewHolder itemHolder = (ViewHolder) holder;
        if (itemHolder == null) {
            return;
        }

        if (itemHolder.viewType == VIEW_TYPE_ITEM) {
            // The cast to StoryBean relies on getItemViewType choosing the item type for every
            // non-Section element; a null element returns and leaves the holder's previous content
            // as it was.
            final StoryBean storyModel = (StoryBean) mDataArrayList.get(position);

            if (storyModel == null) {
                return;
            }

            storyModel.isGroupLast();

            // With an empty icon url the image view is not rebound, so a recycled holder keeps its
            // earlier image.
            if (!TextUtils.isEmpty(storyModel.getIconurl())) {
                ImagesUtils.bindFresco(itemHolder.seed_icon, storyModel.getIconurl());
            }
            itemHolder.storyNameTv.setText(storyModel.getStoryname());

            //故事名称最多显示一行
            itemHolder.storyNameTv.setSingleLine(true);
            itemHolder.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

            // The subtitle view is set to GONE when there is no subhead, so it takes no space in
            // the row.
            if (TextUtils.isEmpty(storyModel.getSubhead())) {
                itemHolder.storynamesub.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.storynamesub, View.GONE);
            } else {
                itemHolder.storynamesub.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.storynamesub, View.VISIBLE);
                itemHolder.storynamesub.setText(storyModel.getSubhead());
            }

            // The play count row hides at zero or below; positive counts are turned into display
            // text by CommonUtils.playcountExchange.
            if (storyModel.getPlaycount() > 0) {
                itemHolder.relativeLayout_show_count.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.relativeLayout_show_count, View.VISIBLE);
                //播放量进行转化
                String playcountexchange = CommonUtils.playcountExchange(storyModel.getPlaycount());
                itemHolder.tv_show_count.setText(playcountexchange);

            } else {
                itemHolder.relativeLayout_show_count.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.relativeLayout_show_count, View.GONE);

            }

            //设置时长
            String duration = DateTimeUtil.getDuration(storyModel.getDuration());
            // The duration text is always set, but the time row containing it is hidden below for
            // coming-soon stories.
            itemHolder.tv_show_time.setText(duration);

            int auditiduration=storyModel.getAuditiduration();
            //00免费
            String feetype=storyModel.getFeetype();

            // Coming-soon stories get a different name color and show only the preview label;
            // time, audition and download views are all hidden.
            if(storyModel.getIspreparation() == 1){
                itemHolder.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                itemHolder.bottomTimeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.bottomTimeView, View.GONE);
                itemHolder.auditionView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.GONE);
                itemHolder.yugao.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.yugao, View.VISIBLE);
                itemHolder.downloadState.setVisibility(View.GONE);
                itemHolder.downloadStateTv.setVisibility(View.GONE);

            }else {
                // Playable story: normal name color and visible time row, then the audition button
                // is decided from fee type and purchase state.
                itemHolder.storyNameTv.setTextColor(Color.parseColor("#404040"));
                itemHolder.bottomTimeView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.bottomTimeView, View.VISIBLE);
                // Fee type "00" hides the audition button whatever the purchase state.
                if("00".equals(feetype)){
                    //免费无试听
                    itemHolder.auditionView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.GONE);
                }else{

                    // Without product info the audition button depends only on the story: it shows
                    // when auditiduration is above zero.
                    if(mProductData==null){
                        //不存在购买信息
                        //auditionView 是否显示试听
                        if(auditiduration>0){
                            itemHolder.auditionView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.VISIBLE);
                        }else{
                            itemHolder.auditionView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.GONE);
                        }

                    }else{
                        //有购买信息
                        //已购买或可查看
                        if(mProductData.isAlreadybuyed() || mProductData.isAvailableViewProduct()){
                            // An already bought or viewable product hides the audition button.
                            itemHolder.auditionView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.GONE);
                        }else if(mProductData.isNotbuyed() ){
                            //未购买，根据是否有试听显示
                            if(auditiduration>0){
                                // Not bought: audition appears only when the story has trial time,
                                // e.g. auditiduration 30 shows it and 0 hides it.
                                itemHolder.auditionView.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.VISIBLE);
                            }else{
                                itemHolder.auditionView.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.GONE);
                            }
                        }else{
                            //其他状态
                            itemHolder.auditionView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(itemHolder.auditionView, View.GONE);
                        }

                    }

                }
                // The preview label is hidden for playable stories because a recycled holder may
                // still show it from a coming-soon story.
                itemHolder.yugao.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.yugao, View.GONE);

                //下载 有试听时不显示，无试听显示
                if(itemHolder.auditionView.getVisibility()==View.VISIBLE){
                    // Download status is shown only when audition is hidden, read back from the
                    // visibility just set above, so the audition decision must run first.
                    itemHolder.downloadState.setVisibility(View.GONE);
                    itemHolder.downloadStateTv.setVisibility(View.GONE);
                }else {
                    // Download state 0 shows the not-downloaded icon and text; any other value
                    // shows the downloaded ones.
                    itemHolder.downloadState.setVisibility(View.VISIBLE);
                    itemHolder.downloadStateTv.setVisibility(View.VISIBLE);
                    //0 未下载  1已下载
                    if(storyModel.getDownloadState()==0){
                        itemHolder.downloadState.setImageResource(R.drawable.robot_list_icon_not_download);
                        itemHolder.downloadStateTv.setText(R.string.robot_not_downloaded_text);
                    }else {
                        itemHolder.downloadState.setImageResource(R.drawable.robot_list_icon_downloaded);
                        itemHolder.downloadStateTv.setText(R.string.robot_downloaded_text);
                    }
                }

            }



            // Tags are refreshed on every bind so the click listeners see this position's story
            // rather than a recycled one.
            itemHolder.auditionView.setTag(storyModel);

            itemHolder.itemContentView.setTag(storyModel);
        } else if (itemHolder.viewType == VIEW_TYPE_SECTION) {
            // Section row: the cast follows getItemViewType, and a null Section returns without
            // binding.
            final Section sectionModel = (Section) mDataArrayList.get(position);
            if (sectionModel == null) {
                return;
            }

            Log.e("lzm","position="+position);
            // Only position 0 shows the first-row top view; every other position hides it so
            // recycling does not carry it over.
            if(position==0){
                itemHolder.groupFirstTopView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.groupFirstTopView, View.VISIBLE);
            }else{
                itemHolder.groupFirstTopView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.groupFirstTopView, View.GONE);
            }

            // The closing bottom view appears only while the section is collapsed.
            if(sectionModel.isExpanded){
                itemHolder.groupClosedBottomView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.groupClosedBottomView, View.GONE);
            }else{
                itemHolder.groupClosedBottomView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.groupClosedBottomView, View.VISIBLE);
            }

            String bgurl=sectionModel.bgurl;
            String iconurl=sectionModel.iconurl;
            int prestorycount=sectionModel.prestorycount;
            int loadstorycount=sectionModel.loadstorycount;

            if (!TextUtils.isEmpty(bgurl)) {
                // The ratio 7.5 is 750 divided by 100 and is set in both branches, so the
                // background view keeps the same proportions even with no image.
                ImagesUtils.bindFresco(itemHolder.bgIv, bgurl);

                //约定宽高比 750*100
                itemHolder.bgIv.setAspectRatio((float) 7.5);
            } else {
                //约定宽高比 750*100
                itemHolder.bgIv.setAspectRatio((float) 7.5);
            }


            // The icon view is hidden with no icon url and made visible again when a url exists,
            // since holders are reused.
            if (!TextUtils.isEmpty(iconurl)) {
                itemHolder.iconIv.setVisibility(View.VISIBLE);
                ImagesUtils.bindFresco(itemHolder.iconIv, iconurl);
            } else {
                itemHolder.iconIv.setVisibility(View.GONE);
            }

            // The arrow sits to the right of the count text and follows the current expanded
            // state: up when open, down when closed.
            Drawable drawable = sectionModel.isExpanded ? drawableLeftUp : drawableLeftDown;
            itemHolder.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

            itemHolder.groupTv.setText(sectionModel.getName());

            // Coming-soon sections show the coming-soon text in an accent color instead of a story
            // count.
            if(sectionModel.isQidai){
                itemHolder.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));
                itemHolder.groupNumTv.setText("敬请期待");
            }else{
                itemHolder.groupNumTv.setTextColor(Color.parseColor("#999999"));
                // When loaded stories reach the planned count a single number shows, otherwise
                // loaded/planned; e.g. 20 of 20 gives "20期" and 12 of 20 gives "12/20期".
                if(loadstorycount>=prestorycount){
                    itemHolder.groupNumTv.setText(String.format("%d期", loadstorycount));
                }else {
                    itemHolder.groupNumTv.setText(String.format("%d/%d期", loadstorycount,prestorycount));
                }
            }

            // Tag read by groupLayout's click listener to find which section to toggle.
            itemHolder.groupLayout.setTag(sectionModel);
        }
    }


    /**
     * Holder for the single sticky header: play controls, last-listened line and the pinned group
     * row, all filled in by onBindHeaderViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView playTextView;

        private TextView storyCountTv;

        private View headPlayLayout;
        //最后一次播放的故事
        private View headLastListenView;

        private TextView lastNameTv;

        private View suspensionGroupLayout;
        SimpleDraweeView suspensionBgIv;
        SimpleDraweeView suspensionIconIv;
        TextView suspensionGroupTv;
        TextView suspensionGroupNumTv;
        //持有背景图加载目标的强引用
        Target suspensionBgTarget;
        public HeaderViewHolder(View itemView) {
            super(itemView);

            headPlayLayout = itemView.findViewById(R.id.channel_detail_headplay_layout);
            storyCountTv = (TextView) itemView.findViewById(R.id.channel_head_storycount_tv);
            playTextView = (TextView) itemView.findViewById(R.id.tv_play_status);
            headLastListenView = itemView.findViewById(R.id.channel_detail_head_lastlisten_layout);
            lastNameTv = (TextView) itemView.findViewById(R.id.channel_detail_head_lastlisten_tv);

            // Pinned copy of a group row, shown only while mTopFirstSection is set.
            suspensionGroupLayout = itemView.findViewById(R.id.robot_detail_top_group_layout);
            suspensionBgIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_bg_iv);
            suspensionIconIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_icon_iv);
            suspensionGroupTv = (TextView) itemView.findViewById(R.id.suspension_group_tv);
            suspensionGroupNumTv = (TextView) itemView.findViewById(R.id.suspension_group_qi_tv);

            // Works like a section row click but also checks the tag's type and does not skip
            // coming-soon sections.
            suspensionGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    Object tag =v.getTag();
                    // The tag is set only when a pinned section is bound, so taps before that are
                    // ignored.
                    if(tag==null || !(tag instanceof Section)){
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Section section=(Section)tag;

                    mTopFirstSection=null;

                    //判断分组显示隐藏状态
                    section.isExpanded = !section.isExpanded;
                    // Call when click to show or hide section
                    mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The last-listened line and the play button both go through gotoDianbo.
            headLastListenView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    gotoDianbo();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            headPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    gotoDianbo();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    /**
     * 保存全部故事数据
     */
    public void setTempAllDatas(List<StoryBean> all){
        // Refills the full story list while keeping the same list object; a null argument makes
        // addAll throw.
        if(mObjects!=null && !mObjects.isEmpty()){
            mObjects.clear();
        }
        mObjects.addAll(all);
    }

    /**
     * Stores the section to pin in the header and rebinds everything so the header shows it.
     */
    public void setFirstGroupSectionInfo(Section section){
        mTopFirstSection=section;
        notifyDataSetChanged();
    }

    /**
     * Returns null after any section toggle, until setFirstGroupSectionInfo is called again.
     */
    public Section getTopFirstSection() {
        return mTopFirstSection;
    }

    /**
     * Picks the story the header play should start from, opens the purchase dialog if it needs
     * buying, and otherwise posts a DibblingEvent; albums look the story up by last story id,
     * channels by the 1-based last index into mObjects.
     */
    private void gotoDianbo(){

        if (RobotCommonUtil.isFastDoubleClick()){
            return;
        }

        // Nothing is played when the full story list is empty.
        if(mObjects==null || mObjects.isEmpty()){
            return;
        }

        DibblingEventData dibblingEventData = new DibblingEventData();
        dibblingEventData.isNeedToPlayer = true;
        StoryBean needToPlayBean=null;

        // isByStoryId marks the album case, where index holds a story id rather than a position.
        boolean isByStoryId=false;

        int index=1;
        if(mCommonHeadData.isAlbum){
            dibblingEventData.isAlbum=true;
            dibblingEventData.albumid=mCommonHeadData.albumId>0? mCommonHeadData.albumId : -1;
            dibblingEventData.storyid=mCommonHeadData.laststoryid>0? mCommonHeadData.laststoryid : -1;
            // A non-positive last story id becomes -1 both in the event and in the lookup below.
            index=mCommonHeadData.laststoryid>0? mCommonHeadData.laststoryid : -1;
            isByStoryId=true;
        }
        else{
            dibblingEventData.id = mCommonHeadData.channelId;
            // A lastIndex of 0 or below falls back to 1, the first story.
            index=(mCommonHeadData.lastIndex>0?mCommonHeadData.lastIndex:1);
            dibblingEventData.index = index;
            dibblingEventData.fromAlbumId=mCommonHeadData.albumId;
        }

        if(isByStoryId){
            // Linear search by story id; the first match wins, and no match leaves needToPlayBean
            // null.
            for(StoryBean s:mObjects){
                if(s.getStoryid()==index){
                    needToPlayBean=s;
                    break;
                }
            }
        }else{
            //index 从1开始
            if(index<0 || index>mObjects.size()){
                // Index is 1-based, so a value above the list size aborts; e.g. lastIndex 7 with 5
                // stories returns here.
                return;
            }

            // Converts to a 0-based position: lastIndex 3 picks mObjects.get(2), the third story.
            index=index-1;

            needToPlayBean=mObjects.get(index);
        }

        // The dialog is given the story's own product when it has one, otherwise the adapter's
        // product.
        boolean isNeedBuy = MemberStoryPlayUtils.isNeedToBuy(needToPlayBean, mProductData);
        if(isNeedBuy){
            //需要付费 弹框
            RobotNeedBuyDialogActivity.startActivity(mContext,
                    needToPlayBean.getIconurl(),
                    mContext.getString(R.string.robot_dianbo_append_text),
                    needToPlayBean.getProduct()==null?mProductData:needToPlayBean.getProduct());

            return;
        }

        // The play request is posted only when no purchase is needed.
        BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));

    }

    /**
     * Rebinds the header: story total and play text come from mObjects and mCommonHeadData, and
     * the pinned row from mTopFirstSection.
     */
    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;


        if(mCommonHeadData!=null){
            //绑定数据
            //播放全部 共 个故事
            if(mObjects!=null && !mObjects.isEmpty()){
                // The total counts the full story list; with an empty list the previous count text
                // is left unchanged.
                int storyCount=mObjects.size();
                headerViewHolder.storyCountTv.setText(String.format("共%d个故事", storyCount));
            }

            if(mCommonHeadData.isAlbum){
                // In album mode a last story id below 1 means nothing has been played, so the
                // button reads play all and the last-listened line hides; otherwise it reads
                // continue and names the last story.
                if(mCommonHeadData.laststoryid<1){
                    headerViewHolder.playTextView.setText("播放全部");
                    headerViewHolder.headLastListenView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(headerViewHolder.headLastListenView, View.GONE);
                }else {
                    headerViewHolder.playTextView.setText("继续播放");
                    headerViewHolder.headLastListenView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(headerViewHolder.headLastListenView, View.VISIBLE);
                    headerViewHolder.lastNameTv.setText(String.format("%s%s",mContext.getString(R.string.robot_last_listen_text),mCommonHeadData.laststoryname));
                }
            }else{
                // In channel mode only a lastIndex of exactly 0 counts as nothing played yet.
                if(mCommonHeadData.lastIndex==0){
                    headerViewHolder.playTextView.setText("播放全部");
                    headerViewHolder.headLastListenView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(headerViewHolder.headLastListenView, View.GONE);
                }else {
                    headerViewHolder.playTextView.setText("继续播放");
                    headerViewHolder.headLastListenView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(headerViewHolder.headLastListenView, View.VISIBLE);
                    headerViewHolder.lastNameTv.setText(String.format("%s%s",mContext.getString(R.string.robot_last_listen_text),mCommonHeadData.lastName));
                }
            }

        }else{
            // Without head data only the count text is cleared; the play text and last-listened
            // line keep their previous state.
            headerViewHolder.storyCountTv.setText("");
        }

        // The pinned row is visible only while a section is set through setFirstGroupSectionInfo.
        if(mTopFirstSection==null){
            headerViewHolder.suspensionGroupLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(headerViewHolder.suspensionGroupLayout, View.GONE);
        }else{
            headerViewHolder.suspensionGroupLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(headerViewHolder.suspensionGroupLayout, View.VISIBLE);
            String bgurl=mTopFirstSection.bgurl;
            String iconurl=mTopFirstSection.iconurl;
            int prestorycount=mTopFirstSection.prestorycount;
            int loadstorycount=mTopFirstSection.loadstorycount;

            // The pinned background is loaded with Picasso into a Target, unlike the Fresco icon,
            // so the bitmap is set on the view by hand.
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable arg0) {
                    LogUtil.d("ImageLoader", "#onPrepareLoad");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    LogUtil.d("ImageLoader", "#onBitmapLoaded " + (from != null ? from.name() : " name is null!"));
                    // Sets the bitmap on the pinned background view of the holder captured in this
                    // bind.
                    headerViewHolder.suspensionBgIv.setImageBitmap(bitmap);

                    //从磁盘或网络加载时刷新列表
                    if ("DISK".equalsIgnoreCase(from.name()) || ("NETWORK".equalsIgnoreCase(from.name()))) {
                        // Only disk or network loads refresh the list: a memory-cache hit arrives
                        // during this bind, so refreshing on it would rebind and reload without
                        // end, whereas the refresh after a disk or network load reloads from
                        // memory and stops there.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable arg0) {
                    Log.e("ImageLoader", "#onBitmapFailed");
                }
            };

            if (!TextUtils.isEmpty(bgurl)) {
                // The holder keeps the target because Picasso holds targets only weakly, so an
                // otherwise unreferenced target could be collected before its load completes.
                headerViewHolder.suspensionBgTarget = target;
                Picasso.with(mContext).load(Uri.parse(bgurl)).into(target);
            }
            if (!TextUtils.isEmpty(iconurl)) {
                headerViewHolder.suspensionIconIv.setVisibility(View.VISIBLE);
                ImagesUtils.bindFresco(headerViewHolder.suspensionIconIv, iconurl);
            } else {
                headerViewHolder.suspensionIconIv.setVisibility(View.GONE);
            }

            headerViewHolder.suspensionGroupTv.setText(mTopFirstSection.getName());

            // Same count rule as section rows, without the coming-soon text.
            if(loadstorycount>=prestorycount){
                headerViewHolder.suspensionGroupNumTv.setText(String.format("%d期", loadstorycount));
            }else {
                headerViewHolder.suspensionGroupNumTv.setText(String.format("%d/%d期", loadstorycount,prestorycount));
            }

            // Tag read by the pinned row's click listener to know which section to toggle.
            headerViewHolder.suspensionGroupLayout.setTag(mTopFirstSection);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed rows only, not the full story list.
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isSection(position)) {
            // Returns layout ids, which onCreateViewHolder inflates directly.
            return VIEW_TYPE_SECTION;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Every position shares one id, so the sticky header library treats the whole list as one
        // group and shows a single header.
        return 1L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflates the header layout; the holder's constructor wires the pinned-row, last-listened
        // and play click listeners.
        final HeaderViewHolder headerViewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.robot_channeldetail_header_layout, parent, false));

        return headerViewHolder;
    }

}
