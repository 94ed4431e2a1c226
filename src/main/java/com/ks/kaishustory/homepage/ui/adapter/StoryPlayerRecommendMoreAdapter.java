/*
 * Shows the story player's "recommend more" grid, where each item is either a story or an album
 * ("ablum"), sizing each cell so three fit across the screen. Both binding and tap handling branch
 * on the contenttype string; any other value renders a blank cell and ignores taps. Taps go
 * through innerItemListener, which the adapter itself never registers, so the caller must attach
 * it. A story tap updates the hosting StoryPlayerActivity with the story's album and product ids,
 * then plays the story; an album tap opens a column list, album list or product page depending on
 * which fields are set.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.StoryPlayerRecommendInfo;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;

public class StoryPlayerRecommendMoreAdapter extends BaseQuickAdapter<StoryPlayerRecommendInfo.RecommendInfo, BaseViewHolder> {

    public StoryPlayerRecommendMoreAdapter() {
        super(R.layout.item_story_player_recommend_more, null);
    }

    /**
     * Requires the adapter's context to be a StoryPlayerActivity; the cast fails otherwise.
     */
    public StoryPlayerActivity getActivity() {
        return (StoryPlayerActivity) mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (getActivity() == null || getData() == null || getData().isEmpty()) {
                return;
            }
            StoryPlayerRecommendInfo.RecommendInfo recommendInfo = getData().get(position);
            // The click is recorded against the currently playing story before dispatch, for every
            // content type.
            AnalysisBehaviorPointRecoder.player_album_click(PlayingControlHelper.getPlayingStory());
            switch (recommendInfo.contenttype) {
                case "story":
                    String subId = null;
                    String productId = null;
                    if (recommendInfo.story != null) {
                        // Each id becomes null when its object is missing, otherwise the number as
                        // a string.
                        subId = recommendInfo.story.album == null ? null : recommendInfo.story.album.getAblumid() + "";
                        productId = recommendInfo.story.getProduct() == null ? null : recommendInfo.story.getProduct().getProductid() + "";
                        //刷新当前的播放列表
                        getActivity().updateIntent(subId, productId);
                    }
                    //播放选中的故事
                    PlayingControlHelper.toPlayAudio(mContext, recommendInfo.story);
                    //数据埋点
                    AnalysisBehaviorPointRecoder.player_story_album(recommendInfo.story);
                    break;
                case "ablum":
                    if (recommendInfo.ablum == null) {
                        return;
                    }
                    // The order is a priority: a column wins over an album with feetype "00",
                    // which wins over a product; an album matching none does nothing.
                    if (recommendInfo.ablum.column != null) {
                        //专栏点击跳转
                        BaseSmallKnowledgeMoreListActivity.startActivity(mContext, recommendInfo.ablum.column.columnId, "示例小知识", false);
                    } else if (recommendInfo.ablum != null && "00".equals(recommendInfo.ablum.getFeetype())) {
                        //专辑点击跳转
                        SystemAblumListActivity.startActivity(mContext, recommendInfo.ablum);
                    } else if (recommendInfo.ablum.getProduct() != null) {
                        //商品跳转
                        VipProductDetailActivity_N.startActivity(mContext, recommendInfo.ablum.getProduct().getProductid(), true, 0);
                    }
                    break;
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, StoryPlayerRecommendInfo.RecommendInfo item, int position) {
        int screenW = ScreenUtil.getScreenWith();
        int padding = ScreenUtil.dp2px(15);
        // Leaves room for four 15dp gaps. Example: 1080px screen at density 3 gives padding 45, so
        // (1080 - 180) / 3 = 300px square cells.
        int layoutW = (screenW - 4 * padding) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutW, layoutW);
        helper.getView(R.id.relativeLayout_content).setLayoutParams(layoutParams);

        // The name gets the cell's width, so long names wrap under their own cover instead of
        // spilling into the next cell.
        layoutParams = new LinearLayout.LayoutParams(layoutW, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil.dp2px(10), 0, 0);
        helper.getView(R.id.tv_name).setLayoutParams(layoutParams);

        SimpleDraweeView mCoverImg = helper.getView(R.id.iv_content);
        View mDetailOverLay = helper.getView(R.id.rl_album_number);
        TextView mCount = helper.getView(R.id.tv_number);
        TextView mName = helper.getView(R.id.tv_name);
        ImageView mStatusImg = helper.getView(R.id.iv_play);

        // Defaults keep an unknown type or a missing story or album as an empty cell rather than
        // stale data from a recycled view.
        String coverUrl = "";
        String name = "";
        int storyCnt = 0;
        boolean isShowPlayIcon = false;
        switch (item.contenttype) {
            case "ablum":
                if (item.ablum != null) {
                    coverUrl = item.ablum.getIconurl();
                    name = item.ablum.getAblumname();
                    storyCnt = item.ablum.getStorycount();
                }
                break;
            case "story":
                if (item.story != null) {
                    coverUrl = item.story.getCoverurl();
                    name = item.story.getStoryname();
                    isShowPlayIcon = true;
                }
        }
        ImagesUtils.bindFresco(mCoverImg, coverUrl);
        // The count text is always set, but the overlay is hidden when it is zero, so story cells,
        // whose count stays 0, never show it.
        mCount.setText(storyCnt + "个");
        mDetailOverLay.setVisibility(storyCnt == 0 ? View.INVISIBLE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(mDetailOverLay, storyCnt == 0 ? View.INVISIBLE : View.VISIBLE);
        // Only story cells show the play icon.
        mStatusImg.setVisibility(isShowPlayIcon ? View.VISIBLE : View.INVISIBLE);
        mName.setText(name);
    }

}
