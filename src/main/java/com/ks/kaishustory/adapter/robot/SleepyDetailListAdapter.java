/*
 * Shows a list of stories with one sticky header for a sleep-story channel, in one of two modes
 * fixed at construction: a choice list (isChoiceSleepy) or the user's own list, where rows can be
 * deleted. Callers push state through setCommonHeadData and setControlData; the control data's
 * playing flag and tab decide whether rows can be swiped and which header layout shows. convert
 * binds each row and tags its views with the StoryBean, which the delete button and
 * innerItemListener read back on click. A delete goes through RobotService, and only a successful
 * response removes the row, lowers the header's total and tells the RobotUpdateNotify. Row taps
 * post a DibblingEvent on the bus or open a purchase dialog.
 */
package com.ks.kaishustory.adapter.robot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.tubb.smrv.SwipeMenuLayout;

/**
 * 哄睡故事列表adapter（带吸顶头部）
 */
public class SleepyDetailListAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter, ISickHolderListener {

    /**
     * The row view fields are shared by the whole adapter and reassigned on every convert, so each
     * holds only the most recently bound row's view, never a particular story's.
     */
    private View bottomTimeView;
    private ImageView tvAblumTag;
    private View btDelete;
    private TextView storynamesub;
    public TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    public TextView storyNameTv;
    public SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    /**
     * Optional listener told of each successful delete; when null, deletions are not reported.
     */
    private RobotUpdateNotify mNotify;
    private String mSourceCode;
    /**
     * Supplies the channel id sent with play events and the total shown in the own-list header;
     * deleteStory lowers otherTotalCount by one per removed story.
     */
    private CommonHeadData mCommonHeadData;
    /**
     * Its playing flag and tab drive swipe enablement and the header state; it must be set before
     * rows bind in own-list mode, because convert reads it there.
     */
    private SleepyControlData mSleepControlData;
    /**
     * Fixed per instance: true gives the choice list (tab "1" events, no delete, no tags), false
     * gives the own list (tab "2" events, swipe delete, purchase check).
     */
    private boolean isChoiceSleepy;


    /**
     * The adapter starts with no data, and the service created here is the one deleteStory uses.
     */
    public SleepyDetailListAdapter(String sourceCode, boolean isChoiceSleepy) {
        super(R.layout.robot_item_withmenu_channel_story, null);
        this.mSourceCode = sourceCode;
        this.isChoiceSleepy = isChoiceSleepy;
        mService = new RobotServiceImpl();
    }

    public void setUpdateNotify(RobotUpdateNotify mNotify) {
        this.mNotify = mNotify;
    }

    @Override
    protected void convert(BaseViewHolder myViewHolder, StoryBean itemobjectdata, int position) {
        storynamesub = (TextView) myViewHolder.getView(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) myViewHolder.getView(R.id.seed_icon);
        tvAblumTag = (ImageView) myViewHolder.getView(R.id.tv_ablum_flag);
        storyNameTv = (TextView) myViewHolder.getView(R.id.seed_name);
        bottomTimeView = myViewHolder.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = (TextView) myViewHolder.getView(R.id.tv_show_time);
        relativeLayout_show_count = myViewHolder.getView(R.id.relativeLayout_show_count);
        tv_show_count = (TextView) myViewHolder.getView(R.id.tv_show_count);
        swipeMenuLayout = myViewHolder.getView(R.id.sml);
        btDelete = myViewHolder.getView(R.id.tv_delete);
        // A row swiped open and then bound to another story (the next one, after a delete) closes.
        if (swipeMenuLayout.isMenuOpen()) {
            swipeMenuLayout.smoothCloseMenu();
        }
        // Swiping is turned off in choice mode or while playing is 1. The control data is read
        // only when isChoiceSleepy is false, thanks to the short-circuit.
        if (isChoiceSleepy || mSleepControlData.getPlaying() == 1) {
            swipeMenuLayout.setSwipeEnable(false);
        } else {
            swipeMenuLayout.setSwipeEnable(true);
        }
        // The handler reads the story from the button's tag when it is clicked, so a recycled row
        // deletes whatever story it is bound to at that moment.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                StoryBean itemobjectdata = (StoryBean) v.getTag();
                if (itemobjectdata == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                deleteStory(itemobjectdata);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btDelete.setTag(itemobjectdata);
        // The stored index is 1-based (the first row gets 1) and is what innerItemListener sends
        // as the play index; it is refreshed on every bind, so after a delete and rebind the
        // indexes close up again.
        itemobjectdata.setRobotIndex(position + 1);
        // innerItemListener's tap and long-press handlers read the story back from this tag.
        myViewHolder.itemView.setTag(itemobjectdata);
        if (!TextUtils.isEmpty(itemobjectdata.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, itemobjectdata.getIconurl());
        }
        storyNameTv.setText(itemobjectdata.getStoryname());
        storyNameTv.setSingleLine(true);
        storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // The subtitle is cleared when absent, so a recycled row never keeps the previous story's
        // subtitle.
        if (!TextUtils.isEmpty(itemobjectdata.getSubhead())) {
            storynamesub.setText(itemobjectdata.getSubhead());
        } else {
            storynamesub.setText("");
        }
        //播放次数
        if (itemobjectdata.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(itemobjectdata.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
        }
        //左上角标签
        if (isChoiceSleepy) {
            tvAblumTag.setVisibility(View.GONE);
        } else {
            int tagResId = itemobjectdata.getLeftTopTagImgResId();
            itemobjectdata.setMemberFlagImageView(tvAblumTag, tagResId);
        }
        tv_show_time.setText(DateTimeUtil.getDuration(itemobjectdata.getDuration()));
        int baudiotime = itemobjectdata.getAuditiduration();
        boolean frommashanghttt = StoryBean.FEETYPE_CHARGE.equals(itemobjectdata.getFeetype());
        int ispreparation = itemobjectdata.getIspreparation();// 1:表示 预告集

        // A preview episode (ispreparation 1) gets a light grey title and no duration row; any
        // other value restores the dark title and the row, which resets recycled rows.
        if(1==ispreparation){
            storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
            bottomTimeView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottomTimeView, View.GONE);
        }else{
            storyNameTv.setTextColor(Color.parseColor("#404040"));
            bottomTimeView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottomTimeView, View.VISIBLE);
        }


    }


    /**
     * Does not trigger a rebind; the new total only shows the next time the header is bound.
     */
    public void setCommonHeadData(CommonHeadData mCommonHeadData) {
        this.mCommonHeadData = mCommonHeadData;
    }

    /**
     * Rebinds everything, so each row's swipe setting and the header follow the new playing or tab
     * state.
     */
    public void setControlData(SleepyControlData mControlData) {
        this.mSleepControlData = mControlData;
        notifyDataSetChanged();
    }

    /**
     * Holds the last header holder created, which getHeaderViewHolder returns; it stays null until
     * onCreateHeaderViewHolder has run.
     */
    private HeaderViewHolder mHeaderViewholder;
    private RobotService mService;

    /**
     * Responses that are null or not OK are dropped by the filter, and errors are only printed, so
     * a failed delete leaves the list and the count as they were. On success the story is removed
     * by object match, the header total drops by one (for example 5 becomes 4), and a full rebind
     * renumbers the robot indexes before the notify listener gets the deleted story.
     */
    @SuppressLint("CheckResult")
    private void deleteStory(StoryBean story) {
        mService.deleteStoryFromRobotSleepy(String.valueOf(story.getStoryid()))
                .filter(baseBean -> baseBean != null && baseBean.isOK())
                .subscribe(baseBean -> {
                    getData().remove(story);
                    if (mCommonHeadData != null)
                        mCommonHeadData.otherTotalCount -= 1;
                    notifyDataSetChanged();
                    if (mNotify != null)
                        mNotify.onItemClick(story);
                }, e -> e.printStackTrace());
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder() {
        return mHeaderViewholder;
    }

    /**
     * The header is inflated without being attached, and the holder is kept so getHeaderViewHolder
     * can return it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.robot_sleepychannel_header_layout, viewGroup, false);
        mHeaderViewholder = new HeaderViewHolder(view);
        return mHeaderViewholder;
    }

    /**
     * Registers the header's clickable child ids on each bind. Both modes get play and cancel;
     * choice mode adds change and the settings row, while the own list adds the add button. Text
     * and visibility change only once both the head data and the control data are set; until then
     * the header stays as inflated.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headHolder = (HeaderViewHolder) holder;
        headHolder.addOnClickListener(R.id.sleepy_head_play_layout);
        headHolder.addOnClickListener(R.id.sleepy_head_cancel_sleepy_v);
        if (isChoiceSleepy) {
            headHolder.addOnClickListener(R.id.sleepy_head_change_layout);
            headHolder.addOnClickListener(R.id.head_second_clickrow_v);
        } else {
            headHolder.addOnClickListener(R.id.sleepy_head_mine_addiv);
        }
        if (null != mCommonHeadData && mSleepControlData != null) {

            if (isChoiceSleepy) {
                headHolder.storyCountTv.setText("");
            } else {
                // The total shows only in the own list and only when positive, for example
                // otherTotalCount 5 gives "共5个故事".
                if (mCommonHeadData.otherTotalCount > 0) {
                    String text = String.format("共%d个故事", mCommonHeadData.otherTotalCount);
                    headHolder.storyCountTv.setText(text);
                } else {
                    headHolder.storyCountTv.setText("");
                }
            }
            // In the own list the whole header is hidden while there are no stories. In choice
            // mode its visibility is never changed here.
            if (!isChoiceSleepy) {
                if (getData() != null && !getData().isEmpty()) {
                    headHolder.headRootView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(headHolder.headRootView, View.VISIBLE);
                } else {
                    headHolder.headRootView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(headHolder.headRootView, View.GONE);
                }
            }

            updateHeaderView(headHolder);
        }
    }

    /**
     * Picks one of four header states from isChoiceSleepy and the control data. Choice mode counts
     * as playing when playing is 1 and the tab is 1, and the own list when playing is 1 and the
     * tab is 2. Each state sets the visibility of the views it uses; any view a state does not set
     * keeps its last value.
     */
    private void updateHeaderView(HeaderViewHolder headHolder) {
        if (isChoiceSleepy) {
            if (mSleepControlData.getPlaying() == 1 && mSleepControlData.getTab() == 1) {
                headHolder.headPlayRootView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.headPlayRootView, View.GONE);
                headHolder.sleepyDescView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyDescView, View.VISIBLE);
                headHolder.sleepyMatchBgView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyMatchBgView, View.VISIBLE);
                headHolder.sleepyAngleBgView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyAngleBgView, View.GONE);
                headHolder.sleepySettingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepySettingView, View.GONE);
                headHolder.sleepySurplusTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepySurplusTv, View.VISIBLE);

                headHolder.sleepyCancelView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyCancelView, View.VISIBLE);
                headHolder.sleepyDescTv.setTextColor(Color.parseColor("#ffac2d"));
                // The remaining time is divided by 60 with integer division, treating it as
                // seconds. For example, remainCount 3 and remainTime 1790 give "3个故事（约29分钟）", and
                // a non-empty more value other than "无" is appended as "+more". When no stories
                // remain, only the more text is shown.
                int nowCount = mSleepControlData.getRemainCount();
                if (TextUtils.isEmpty(mSleepControlData.getMore()) || "无".equals(mSleepControlData.getMore())) {
                    headHolder.sleepyDescTv.setText(String.format("%d个故事（约%d分钟）", mSleepControlData.getRemainCount(), mSleepControlData.getRemainTime() / 60));
                } else {
                    if (nowCount > 0) {
                        headHolder.sleepyDescTv.setText(String.format("%d个故事（约%d分钟）+%s", mSleepControlData.getRemainCount(), mSleepControlData.getRemainTime() / 60, mSleepControlData.getMore()));
                    } else {
                        headHolder.sleepyDescTv.setText(mSleepControlData.getMore());
                    }

                }
            } else {
                headHolder.headPlayRootView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.headPlayRootView, View.VISIBLE);
                headHolder.sleepyDescView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyDescView, View.VISIBLE);
                headHolder.sleepyMatchBgView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyMatchBgView, View.GONE);
                headHolder.sleepyAngleBgView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyAngleBgView, View.VISIBLE);
                headHolder.headChangeView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.headChangeView, View.VISIBLE);
                headHolder.headMineAddView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.headMineAddView, View.GONE);
                headHolder.sleepySettingView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepySettingView, View.VISIBLE);
                headHolder.sleepyCancelView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyCancelView, View.GONE);

                headHolder.sleepySurplusTv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepySurplusTv, View.GONE);
                headHolder.sleepyDescTv.setTextColor(Color.parseColor("#ff6a00"));

                // When not playing on the choice tab, the planned count and time are shown
                // instead. For example, count 10 and time 1500 give "播放10个故事（约25分钟）", with "+more"
                // appended when more is non-empty and not "无".
                if (TextUtils.isEmpty(mSleepControlData.getMore()) || "无".equals(mSleepControlData.getMore())) {
                    headHolder.sleepyDescTv.setText(String.format("播放%d个故事（约%d分钟）", mSleepControlData.getCount(), mSleepControlData.getTime() / 60));
                } else {
                    headHolder.sleepyDescTv.setText(String.format("播放%d个故事（约%d分钟）+%s", mSleepControlData.getCount(), mSleepControlData.getTime() / 60, mSleepControlData.getMore()));
                }
            }
        } else {
            // While the own list is playing, it shows only the remaining count and time, and never
            // the more text.
            if (mSleepControlData.getPlaying() == 1 && mSleepControlData.getTab() == 2) {
                headHolder.headPlayRootView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.headPlayRootView, View.GONE);
                headHolder.sleepyDescView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyDescView, View.VISIBLE);
                headHolder.sleepyMatchBgView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyMatchBgView, View.VISIBLE);
                headHolder.sleepyAngleBgView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyAngleBgView, View.GONE);
                headHolder.sleepySettingView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepySettingView, View.GONE);
                headHolder.sleepySurplusTv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.sleepySurplusTv, View.VISIBLE);

                headHolder.sleepyDescTv.setTextColor(Color.parseColor("#ffac2d"));
                headHolder.sleepyDescTv.setText(String.format("%d个故事（约%d分钟）", mSleepControlData.getRemainCount(), mSleepControlData.getRemainTime() / 60));
            } else {
                // When not playing, the own list shows the play row and the add button and hides
                // the description.
                headHolder.headPlayRootView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.headPlayRootView, View.VISIBLE);
                headHolder.sleepyDescView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.sleepyDescView, View.GONE);
                headHolder.headChangeView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(headHolder.headChangeView, View.GONE);
                headHolder.headMineAddView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headHolder.headMineAddView, View.VISIBLE);
            }
        }
    }

    /**
     * Looks up every header view once when the holder is built, so that updateHeaderView can
     * switch visibility and text without searching again.
     */
    public class HeaderViewHolder extends BaseViewHolder {

        private View headRootView;
        private View headPlayRootView;
        private View headPlayLayout;
        private TextView storyCountTv;
        private View headChangeView;
        private View headMineAddView;

        private View sleepyDescView;

        private View sleepyMatchBgView;
        private View sleepyAngleBgView;
        private TextView sleepySurplusTv;
        private TextView sleepyDescTv;
        private View sleepySettingView;
        private View sleepyCancelView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headRootView = itemView.findViewById(R.id.sleepy_header_root);
            headPlayRootView = itemView.findViewById(R.id.head_first_row_v);
            headPlayLayout = itemView.findViewById(R.id.sleepy_head_play_layout);
            storyCountTv = (TextView) itemView.findViewById(R.id.channel_head_storycount_tv);
            headChangeView = itemView.findViewById(R.id.sleepy_head_change_layout);
            headMineAddView = itemView.findViewById(R.id.sleepy_head_mine_addiv);

            sleepyDescView = itemView.findViewById(R.id.sleepy_head_desc_layout);
            sleepyMatchBgView = itemView.findViewById(R.id.sleepy_head_match_bg);
            sleepyAngleBgView = itemView.findViewById(R.id.sleepy_head_angle_bg);
            sleepySurplusTv = (TextView) itemView.findViewById(R.id.sleepy_head_surplus_tv);
            sleepyDescTv = (TextView) itemView.findViewById(R.id.sleepy_head_desc_tv);
            sleepySettingView = itemView.findViewById(R.id.head_second_clickrow_v);
            sleepyCancelView = itemView.findViewById(R.id.sleepy_head_cancel_sleepy_v);
        }
    }

    /**
     * Every position returns the same id, so the sticky-header library treats all rows as one
     * group and one header stays pinned over the whole list.
     */
    @Override
    public long getHeaderId(int pos) {
        return 1;
    }

    /**
     * Public so the host can attach it to the list. Every handler here reads
     * mCommonHeadData.channelId or the control data, so those must be set before rows are clicked.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object object = view.getTag();
            if (object != null && object instanceof StoryBean) {
                final StoryBean tmpData = (StoryBean) object;
                DibblingEventData data = new DibblingEventData();
                data.isNeedToPlayer = true;
                data.id = mCommonHeadData.channelId;
                // The index falls back to 1 when the story was never bound (robotIndex 0); for
                // example, the third row sends index 3.
                data.index = tmpData.getRobotIndex() > 0 ? tmpData.getRobotIndex() : 1;
                if (isChoiceSleepy) {
                    data.tabIndex = "1";
                    //点击item播放
                    BusProvider.getInstance().post(new DibblingEvent(data));
                } else {
                    data.tabIndex = "2";
                    // In the own list, a story that MemberStoryPlayUtils says needs buying opens
                    // the purchase dialog activity instead of posting a play event.
                    if (MemberStoryPlayUtils.isNeedToBuy(tmpData)) {
                        RobotNeedBuyDialogActivity.startActivity(mContext, tmpData.getIconurl(), mContext.getString(R.string.robot_dianbo_append_text), tmpData.getProduct());
                    } else {
                        //点击item播放
                        BusProvider.getInstance().post(new DibblingEvent(data));
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the audition child view is handled. It always posts with tab "2" and skips the
            // purchase check that a row tap makes.
            int id = view.getId();
            if (id == R.id.robot_audition_v) {
                Object object = view.getTag();
                if (object != null && object instanceof StoryBean) {
                    final StoryBean tmpData = (StoryBean) object;
                    DibblingEventData data = new DibblingEventData();
                    data.isNeedToPlayer = true;
                    data.id = mCommonHeadData.channelId;
                    data.index = tmpData.getRobotIndex() > 0 ? tmpData.getRobotIndex() : 1;
                    data.tabIndex = "2";
                    //点击item播放
                    BusProvider.getInstance().post(new DibblingEvent(data));
                }
            }
        }

        // Opens a confirmation dialog and deletes through deleteStory only if the delete button is
        // pressed, since the cancel action is null. It casts mContext to Activity, so the adapter
        // must have been created with an Activity context.
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // The choice tab and playback offer no delete, which matches the disabled swipe menu
            // in convert.
            if (isChoiceSleepy || mSleepControlData.getPlaying() == 1) {
                return;
            }
            final StoryBean model = (StoryBean) view.getTag();
            if (model == null) {
                return;
            }
            RobotDialogFactory.showAlbumSelectCommonDialog("确定要删除这个故事？", "删除", "取消", (Activity) mContext, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    deleteStory(model);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);
        }
    };
}
