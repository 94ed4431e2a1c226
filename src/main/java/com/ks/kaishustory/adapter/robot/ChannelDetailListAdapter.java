/*
 * Binds a RecyclerView list of stories from one channel or album for the robot device, with one
 * sticky header that shows the story count and a play-all or continue button. The host supplies
 * the shared head data, the product data and the update listener through setters. convert binds
 * each row: its swipe-to-delete button, audition button, download state and 1-based play index.
 * innerItemListener turns row clicks into either a purchase dialog or a DibblingEvent posted on
 * the shared bus. Deletion goes through the robot service, then removes the story from the list
 * and passes it to mUpNotify.
 */
package com.ks.kaishustory.adapter.robot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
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
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.tubb.smrv.SwipeMenuLayout;

public class ChannelDetailListAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter,ISickHolderListener {

    /**
     * Channel or album head info. The header binding and every play event read it, and the click
     * handlers use it without a null check, so it must be set before a story can be played.
     */
    private CommonHeadData mCommonHeadData;
    /**
     * When set, this adapter-wide product takes the place of each story's own product for the
     * audition button and, outside delete mode, for the buy check.
     */
    private CommonProductsBean mProductData;
    /**
     * Holds the most recently created header holder, which getHeaderViewHolder hands back to the
     * sticky-header code.
     */
    private HeaderViewHolder mHeaderViewholder;

    /**
     * Delete mode turns on swipe and long-press deletion and the member tag. It hides the audition
     * button and makes the buy check use each story's own product.
     */
    private boolean isNeedDelete;
    /**
     * This field and the row view fields below it are overwritten on every convert call, so after
     * a bind they only point at the last bound row.
     */
    private ImageView downloadState;
    private TextView downloadStateTv;
    public SimpleDraweeView seed_icon;
    public TextView tv_show_time;
    public TextView storyNameTv;
    private TextView storynamesub;
    private SwipeMenuLayout swipeMenuLayout;
    private ImageView tvAblumTag;
    private TextView tv_show_count;
    private View relativeLayout_show_count;

    private View bottomTimeView;
    private String mSourceCode;
    /**
     * Created in the constructor and used only by deleteStory to cancel the favorite.
     */
    private RobotService mService;
    private View btDelete;
    private View auditionView;
    /**
     * Optional callback that receives a story after it has been deleted.
     */
    private RobotUpdateNotify mUpNotify;



    /**
     * The data list starts empty because null is passed to the base adapter; every row inflates
     * the swipe-menu story layout.
     */
    public ChannelDetailListAdapter(boolean isnedToDelete, String source) {
        super(R.layout.robot_item_withmenu_channel_story, null);
        isNeedDelete = isnedToDelete;
        mSourceCode = source;
        mService = new RobotServiceImpl();
    }

    public void setUpNotify(RobotUpdateNotify mUpNotify){
        this.mUpNotify = mUpNotify;
    }

    /**
     * Returning the same id for every position makes all rows share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return 1;
    }

    /**
     * A null argument is ignored, so once a product is set it cannot be cleared back to per-story
     * products this way.
     */
    public void setProductData(CommonProductsBean mProductData) {
        if(mProductData == null){
            return;
        }

        this.mProductData = mProductData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.robot_channeldetail_header_layout, parent, false);
        mHeaderViewholder =  new HeaderViewHolder(view);
        return mHeaderViewholder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder() {
        return mHeaderViewholder;
    }

    /**
     * The two header click targets are registered before the null check, so they are wired up even
     * before any head data has arrived.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewholder;
        holder.addOnClickListener(R.id.channel_detail_headplay_layout);
        holder.addOnClickListener(R.id.channel_detail_head_lastlisten_layout);
        if(mCommonHeadData == null){
            return;
        }
        // The count and the play layout appear only when there are stories; for example,
        // totalCount 12 gives "共12个故事".
        if(getData() != null && !getData().isEmpty()){
            holder.storyCountTv.setText(String.format("共%d个故事", mCommonHeadData.totalCount));
            holder.headPlayLayout.setVisibility(View.VISIBLE);
        }else{
            holder.storyCountTv.setText("");
            holder.headPlayLayout.setVisibility(View.GONE);
        }

        // Albums treat laststoryid below 1 as nothing heard yet, while channels use lastIndex 0.
        // For example, laststoryid 0 shows "播放全部" and hides the last-listen row, and laststoryid
        // 57 shows "继续播放" with that story's name.
        if(mCommonHeadData.isAlbum){
            if( mCommonHeadData.laststoryid < 1){
                holder.playTextView.setText("播放全部");
                holder.headLastListenView.setVisibility(View.GONE);
            }else{
                holder.playTextView.setText("继续播放");
                holder.headLastListenView.setVisibility(View.VISIBLE);
                holder.lastNameTv.setText(
                        String.format("%s%s",
                                mContext.getString(R.string.robot_last_listen_text),
                                mCommonHeadData.laststoryname));

            }
        }else{
            if(mCommonHeadData.lastIndex == 0){
                holder.playTextView.setText("播放全部");
                holder.headLastListenView.setVisibility(View.GONE);
            }else{
                holder.playTextView.setText("继续播放");
                holder.headLastListenView.setVisibility(View.VISIBLE);
                holder.lastNameTv.setText(
                        String.format("%s%s",
                                mContext.getString(R.string.robot_last_listen_text),
                                mCommonHeadData.lastName));
            }
        }

    }

    /**
     * Binds one story row. It also stamps the row position into the story, because channel play
     * events rely on that index.
     */
    @Override
    protected void convert(BaseViewHolder holder, final StoryBean item, int position) {
        swipeMenuLayout = holder.getView(R.id.sml);
        btDelete = holder.getView(R.id.tv_delete);
        // Swiping is only switched on here; this method never turns it off.
        if (isNeedDelete) {
            swipeMenuLayout.setSwipeEnable(true);
        }

        // The delete handler reads the story from the button's tag, which is set again on every
        // bind just below; if the tag is missing, nothing happens.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryBean story = (StoryBean) v.getTag();
                if(story == null){
                    return;
                }
                deleteStory(story);
            }
        });
        btDelete.setTag(item);

        storynamesub = holder.getView(R.id.seed_name_sub);
        seed_icon = holder.getView(R.id.seed_icon);
        tvAblumTag = holder.getView(R.id.tv_ablum_flag);
        storyNameTv = holder.getView(R.id.seed_name);
        bottomTimeView = holder.getView(R.id.relativeLayout_middle_bottom);
        tv_show_time = holder.getView(R.id.tv_show_time);
        downloadState = holder.getView(R.id.robot_download_state);
        downloadStateTv = holder.getView(R.id.robot_download_state_tv);

        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        tv_show_count = holder.getView(R.id.tv_show_count);
        auditionView = holder.getView(R.id.robot_audition_v);

        // The index is 1-based: the row at position 2 gets robotIndex 3, which the click handlers
        // send as the channel index.
        item.setRobotIndex(position + 1);
        // The row, and separately the audition button, carry the story as a tag so that
        // innerItemListener can recover it from the clicked view.
        holder.itemView.setTag(item);
        auditionView.setTag(item);
        holder.addOnClickListener(R.id.robot_audition_v);

        if (!TextUtils.isEmpty(item.getIconurl()))
            ImagesUtils.bindFresco(seed_icon, item.getIconurl());

        // The member flag image is shown only in delete mode; otherwise the tag view is hidden.
        if(isNeedDelete){
            item.setMemberFlagImageView(tvAblumTag, item.getLeftTopTagImgResId());
        }else{
            tvAblumTag.setVisibility(View.GONE);
        }


        storyNameTv.setText(item.getStoryname());
        storyNameTv.setSingleLine(true);
        storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

        // An empty subhead clears the text, so a recycled row does not show the subhead of an
        // earlier story.
        if (!TextUtils.isEmpty(item.getSubhead())) {
            storynamesub.setText(item.getSubhead());
        } else {
            storynamesub.setText("");
        }

        // The play count appears only when it is positive; otherwise its whole container is
        // hidden.
        if (item.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }

        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));

        // A positive audition duration means a preview exists; the audition button can only appear
        // in that case.
        int status = item.getAuditiduration();
        int is_preparation = item.getIspreparation();
        String feeType = item.getFeetype();
        // Stories still in preparation are greyed out, with no duration row and no audition
        // button.
        if (is_preparation == 1) {//准备中的变更
            storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
            bottomTimeView.setVisibility(View.GONE);
            auditionView.setVisibility(View.GONE);
        } else {
            storyNameTv.setTextColor(Color.parseColor("#404040"));
            bottomTimeView.setVisibility(View.VISIBLE);
            // Fee type "00" counts as free, so it never shows an audition button, and neither does
            // delete mode.
            if(isNeedDelete || "00".equals(feeType)) {
                auditionView.setVisibility(View.GONE);//不需要购买咯或者本来就是免费的
            }else {
                // With no adapter-wide product, each story's own product decides. For example, a
                // story with no product and an audition duration of 30 shows the button, while a
                // purchased or directly viewable product hides it.
                if( mProductData == null) {
                    CommonProductsBean product = item.getProduct();
                    if(product == null){
                        if (status > 0) {
                            auditionView.setVisibility(View.VISIBLE);
                        } else {
                            auditionView.setVisibility(View.GONE);
                        }
                    }
                    else if (product.isAlreadybuyed() ||
                            product.isAvailableViewProduct()) {
                        auditionView.setVisibility(View.GONE);//直接可查看或者已购买的没有试听按钮
                    } else if (product.isNotbuyed() &&
                            status > 0) {
                        auditionView.setVisibility(View.VISIBLE);
                    } else {
                        auditionView.setVisibility(View.GONE);
                    }
                }else {
                    if (mProductData.isAlreadybuyed() || mProductData.isAvailableViewProduct()) {
                        //这个是判断购买信息
                        auditionView.setVisibility(View.GONE);//直接可查看或者已购买的没有试听按钮
                    } else if (mProductData.isNotbuyed() && status > 0) {//未购买的才需要展示不
                        auditionView.setVisibility(View.VISIBLE);
                    } else {
                        auditionView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The download state is shown only when the audition button is hidden. A downloadState of
        // 0 shows the not-downloaded icon, and any other value shows the downloaded one.
        if(auditionView.getVisibility() == View.VISIBLE){
            downloadState.setVisibility(View.GONE);
            downloadStateTv.setVisibility(View.GONE);
        }else{
            downloadState.setVisibility(View.VISIBLE);
            downloadStateTv.setVisibility(View.VISIBLE);
            if (item.getDownloadState() == 0) {
                downloadState.setImageResource(R.drawable.robot_list_icon_not_download);
                downloadStateTv.setText(R.string.robot_not_downloaded_text);
            } else {
                downloadState.setImageResource(R.drawable.robot_list_icon_downloaded);
                downloadStateTv.setText(R.string.robot_downloaded_text);
            }
        }
    }

    /**
     * This only stores the data; the header shows it the next time it is bound.
     */
    public void setCommonHeadData(CommonHeadData commonHeadData){
        mCommonHeadData = commonHeadData;
    }

    /**
     * Public so that the host can register it as the adapter's click listener. Rapid repeated
     * clicks are dropped by the double-click guard.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if(RobotCommonUtil.isFastDoubleClick()){
                return;
            }
            Object tag = view.getTag();
            if (tag != null && tag instanceof StoryBean) {
                final StoryBean storyBean = (StoryBean) tag;
                //如果已购买或已支付或可免费监听
                boolean isNeedTobuy = false;
                // In delete mode the buy check uses the story's own product. Otherwise
                // mProductData takes part, and the dialog below is given the same product.
                if (isNeedDelete) {
                    isNeedTobuy = MemberStoryPlayUtils.isNeedToBuy(storyBean);
                } else {
                    isNeedTobuy = MemberStoryPlayUtils.isNeedToBuy(storyBean, mProductData);
                }
                if (isNeedTobuy) {
                    //启动dialog
                    RobotNeedBuyDialogActivity.startActivity(mContext,
                            storyBean.getIconurl(),
                            mContext.getString(R.string.robot_dianbo_append_text),
                            isNeedDelete ?
                                    storyBean.getProduct() :
                                    mProductData);
                } else {
                    // Album mode sends the album id, or -1 when it is not positive, along with the
                    // story id. Channel mode sends the channel id, the story's 1-based index
                    // (falling back to 1) and the album id as fromAlbumId.
                    DibblingEventData data = new DibblingEventData();
                    data.isNeedToPlayer = true;
                    if(mCommonHeadData.isAlbum){
                        data.isAlbum = true;
                        data.albumid = (mCommonHeadData.albumId > 0) ? mCommonHeadData.albumId : -1; //专辑id
                        data.storyid = storyBean.getStoryid();//故事id
                    }else{
                        data.id = mCommonHeadData.channelId; //频道id
                        data.index = storyBean.getRobotIndex() > 0 ? storyBean.getRobotIndex(): 1; //故事索引
                        data.fromAlbumId = mCommonHeadData.albumId;
                    }

                    BusProvider.getInstance().post(new DibblingEvent(data));
                }
            }
        }

        // An audition tap posts the same play event with no buy check; the button itself is shown
        // only when a preview exists and the story is not bought.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.robot_audition_v) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof StoryBean) {
                    final StoryBean storyBean = (StoryBean) tag;

                    DibblingEventData data = new DibblingEventData();
                    data.isNeedToPlayer = true;
                    if(mCommonHeadData.isAlbum){
                        data.isAlbum = true;
                        data.albumid = (mCommonHeadData.albumId > 0) ? mCommonHeadData.albumId : -1; //专辑id
                        data.storyid = storyBean.getStoryid();//故事id
                    }else{
                        data.id = mCommonHeadData.channelId; //频道id
                        data.index = storyBean.getRobotIndex() > 0 ? storyBean.getRobotIndex(): 1; //故事索引
                        data.fromAlbumId = mCommonHeadData.albumId;
                    }
                    BusProvider.getInstance().post(new DibblingEvent(data));
                }
            }
        }

        // Works only in delete mode. The cast needs mContext to be an Activity, because the
        // confirmation dialog is shown on it, and only the confirm button triggers deleteStory.
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (!isNeedDelete) {
                return;
            }
            final StoryBean model = (StoryBean) view.getTag();
            if (model == null) {
                return;
            }

            RobotDialogFactory.showAlbumSelectCommonDialog(
                "确定要删除这个故事？",
                "删除",
                "取消",
                (Activity) mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteStory(model);
                    }
                },null);
        }

    };

    /**
     * Cancels the favorite on the server. The filter stops unsuccessful responses after showing a
     * failure toast, so only a successful response removes the story from the backing list and
     * passes it to mUpNotify when that is set.
     */
    @SuppressLint("CheckResult")
    private void deleteStory(final StoryBean model) {
        mService.favoriteStoryCancel(model.getStoryid())
                .filter(baseResponse -> {
                    Log.e("ChannelDetail", "isok:" + baseResponse.isOK());
                    if (baseResponse != null && baseResponse.isOK()) {
                        return true;
                    } else {
                        ToastUtil.tipCancelFail();
                        return false;
                    }
                })
                .subscribe(baseResponse -> {
                    ToastUtil.showMessage(RobotCommonUtil.getString(R.string.robot_collecte_canceled_tip));
                    getData().remove(model);
                    if(mUpNotify != null){
                        mUpNotify.onItemClick(model);
                    }
                }, throwable -> {
                    ToastUtil.tipCancelFail();
                    throwable.printStackTrace();
                });
    }

    /**
     * Looks up the header's play layout, story count, play label and last-listen views once, for
     * onBindHeaderViewHolder to fill in.
     */
    public class HeaderViewHolder extends BaseViewHolder {
        private View headPlayLayout;
        private TextView storyCountTv;
        private  TextView playTextView;
        private View headLastListenView;
        private TextView lastNameTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headPlayLayout = itemView.findViewById(R.id.channel_detail_headplay_layout);
            storyCountTv = itemView.findViewById(R.id.channel_head_storycount_tv);
            playTextView = itemView.findViewById(R.id.tv_play_status);
            headLastListenView = itemView.findViewById(R.id.channel_detail_head_lastlisten_layout);
            lastNameTv = itemView.findViewById(R.id.channel_detail_head_lastlisten_tv);
        }
    }
}
