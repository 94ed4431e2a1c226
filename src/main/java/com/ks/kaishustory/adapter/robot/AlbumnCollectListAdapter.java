/*
 * Shows the user's favourited albums in a RecyclerView under one sticky header that reports the
 * total album count. convert fills each row and tags both the row and its audition button with the
 * album bean, and innerItemListener reads those tags back. A tap opens the album detail page, and
 * the audition button either opens that page or posts a play event. A long press asks for
 * confirmation and then removes the favourite, reporting the removed album through the notify set
 * with setUpNotify. The header text appears only after setCommonHeadData has supplied data.
 */
package com.ks.kaishustory.adapter.robot;

import android.app.Activity;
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
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.detailgroup.ChannelsWithGroupDetailActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.ks.kaishustory.utils.RobotWantToListenManager;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.timehop.stickyheadersrecyclerview.ISickHolderListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * 我的收藏专辑
 */

public class AlbumnCollectListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, ISickHolderListener {
    /**
     * Supplies totalCount for the header; while it is null, onBindHeaderViewHolder leaves the
     * header views as they are.
     */
    private CommonHeadData mCommonHeadData;
    private RobotUpdateNotify mUpNotify;
    /**
     * Most recently created header holder, returned by getHeaderViewHolder; null until
     * onCreateHeaderViewHolder has run.
     */
    private HeaderViewHolder mHeaderViewholder;
    /**
     * These view fields hold only the views of the last row passed to convert and are overwritten
     * on every bind.
     */
    public SimpleDraweeView seed_icon;
    private TextView storynamesub;
    private ImageView tvAblumTag;
    public TextView storyNameTv;
    private View auditionView;


    public AlbumnCollectListAdapter() {
        super(R.layout.robot_albumn_collect_item, null);
    }

    public void setUpNotify(RobotUpdateNotify upNotify) {
        mUpNotify = upNotify;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the returned holder's view must not already be
        // attached to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.robot_albumn_collect_header, parent, false);
        mHeaderViewholder = new HeaderViewHolder(view);
        return mHeaderViewholder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder() {
        return mHeaderViewholder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
        if (null == mCommonHeadData) {
            return;
        }

        // The count comes from the head data rather than the list size, so totalCount 12 reads
        // "共12个专辑"; an empty list clears the text and hides the divider line.
        if (null != getData() && !getData().isEmpty()) {
            headerHolder.storyCountTv.setText(String.format("共%d个专辑", mCommonHeadData.totalCount));
            headerHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.storyCountTv.setText("");
            headerHolder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int position) {
        storynamesub = helper.getView(R.id.subtitle_tv);
        seed_icon = helper.getView(R.id.seed_icon);
        tvAblumTag = helper.getView(R.id.tv_ablum_flag);
        storyNameTv = helper.getView(R.id.seed_name);
        auditionView = helper.getView(R.id.robot_audition_v);

        // The bean is stored as a tag on the row and on the audition view so the click handlers
        // can recover the album from the clicked view.
        helper.itemView.setTag(item);
        helper.addOnClickListener(R.id.robot_audition_v);//试听
        auditionView.setTag(item);
        if(!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, item.getIconurl());
        }

        // Fee type "00", or an album without a product, shows no tag icon and always reads as a
        // complete album; any other fee type takes its tag and text from the product.
        if ("00".equals(item.getFeetype()) || null == item.getProduct()){
            tvAblumTag.setVisibility(View.GONE);
            storynamesub.setText(String.format("%d个故事全" , item.getStorycount()));
        }else {
            CommonProductsBean product = item.getProduct();
            product.setMemberFlagImageView("01",tvAblumTag,product.getLeftTopTagIcon());
            // Only content type 3 uses the finish flag: with 8 stories, isfinish "1" reads "8个故事全"
            // and any other value reads "已更新8个故事".
            if (3 == product.getContenttype()){
                String isfinish = item.getIsfinish();//是否完结
                if (!TextUtils.isEmpty(isfinish) && "1".equals(isfinish)){
                    //已完结
                    storynamesub.setText(String.format("%d个故事全" , item.getStorycount())); //完结
                }else {
                    //未完结
                    storynamesub.setText(String.format("已更新%d个故事" , item.getStorycount())); //未完结
                }
            }else {
                storynamesub.setText(String.format("%d个故事全" , item.getStorycount()));//单个
            }
        }
        storyNameTv.setText( item.getAblumname());
    }

    /**
     * Every handler resolves the album from the clicked view's tag set in convert; it ignores
     * views without an AblumBean tag.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if (null != tag && tag instanceof AblumBean) {
                AblumBean item = (AblumBean) tag;
                // Album ids below 1 open nothing.
                if(item.getAblumid() < 1){
                    return;
                }
                ChannelsWithGroupDetailActivity.startActivity(mContext, item.getAblumid());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.robot_audition_v) {//试听
                Object tempTag = view.getTag();
                if (null != tempTag&& tempTag instanceof AblumBean){
                    AblumBean item = (AblumBean)tempTag;
                    // Builds a play request for the whole album; every field is fixed except the
                    // album id.
                    DibblingEventData data = new DibblingEventData();
                    data.isNeedToPlayer = true;
                    data.id = 5;
                    data.index = -1;
                    data.fromAlbumId = item.getAblumid();
                    // When the album still has to be bought, the detail page opens instead of
                    // posting the play event.
                    if(MemberStoryPlayUtils.isNeedToBuy(item)){//需要购买时跳转详情
                        ChannelsWithGroupDetailActivity.startActivity(mContext, item.getAblumid());
                    }else{
                        BusProvider.getInstance().post(new DibblingEvent(data));
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            Object tag = view.getTag();
            if (null != tag && tag instanceof AblumBean) {
                final AblumBean ablumBean = (AblumBean) tag;
                // mContext is cast to Activity, so the adapter must run with an Activity context
                // or the cast throws; the cancel button has no listener.
                RobotDialogFactory.showAlbumSelectCommonDialog("确定要删除这个专辑？", "删除", "取消", (Activity) mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at long press is the one removed after the server
                        // call succeeds.
                        favoriteAblumCancel(ablumBean, position);
                    }
                }, null);
            }
        }
    };

    public void setCommonHeadData(CommonHeadData charactorFord) {
        mCommonHeadData = charactorFord;
    }

    /**
     * Fee type "01" removes by product id with isCommon true, and returns silently when the album
     * has no product; any other fee type removes by album id.
     */
    private void favoriteAblumCancel(final AblumBean model, final int position) {
        if (null == model) {
            return;
        }

        boolean isCommon = false;
        int id = 0;
        if ("01".equals(model.getFeetype())) {
            CommonProductsBean product = model.getProduct();
            if (null == product) {
                return;
            }
            id = product.getProductid();
            isCommon = true;
        } else {
            id = model.getAblumid();
        }
        RobotWantToListenManager.getInstance().removDesirFromList(isCommon, id, new RobotWantToListenManager.RemoveWantToListener() {
            @Override
            public void removeSuccess() {
                // Runs only on success: it drops the entry at the captured position from the
                // backing list, then passes the removed album to the registered notify, if one is
                // set.
                getData().remove(position);
                if (null != mUpNotify) {
                    mUpNotify.onItemClick(model);
                }
            }
        });
    }

    /**
     * 必须实现StickyRecyclerHeadersAdapter，所有条目共用一个头部
     */
    @Override
    public long getHeaderId(int position) {
        // A constant id places every row under the one shared header.
        return 1;
    }

    /**
     * Holds the count text and divider line that onBindHeaderViewHolder updates.
     */
    public class HeaderViewHolder extends BaseViewHolder {
        private TextView storyCountTv;
        private View lineView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            storyCountTv =  itemView.findViewById(R.id.albumn_collect_header_tv);
            lineView = itemView.findViewById(R.id.album_collect_header_line);
        }
    }
}
