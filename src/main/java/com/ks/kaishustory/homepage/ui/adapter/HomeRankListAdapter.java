/*
 * Turns the rankListData of a StoryCustomShowItem into up to two rank cards: a hot list of stories
 * and a premium list of products. Each card draws a coloured title bar and puts a HomeRankListView
 * inside. That view holds a HomeRankStoryItemAdapter, and this class acts as that adapter's click
 * listener. Tapping a story either opens product details when it must be bought, or starts
 * playback with the list's stories as the queue. Tapping a product opens its detail page. Both
 * cases are recorded with the group id and name given at construction. Tapping a title bar opens
 * RankListActivity with the card's position.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.HomeRankListData;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutRankListData;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.RankListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.widgets.HomeRankListView;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.zxing.DisplayUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class HomeRankListAdapter extends RecyclerView.Adapter<HomeRankListAdapter.MyHomeViewViewHolder> implements HomeRankStoryItemAdapter.HomeRankListItemClickListener  {
    private Context mContext;
    /**
     * Refers only to the most recently created inner adapter; each card reads its own adapter back
     * from its HomeRankListView.
     */
    private HomeRankStoryItemAdapter homeRankStoryItemAdapter;
    private List<HomeRankListData> mListData;
    private final int mDp15;
    private final int oneHalfWidth;
    /**
     * Shared by every card, with margins overwritten on each bind. Width example at 1080 px and
     * density 3: (1080 - 90) / 1.5 = 660 px.
     */
    private RelativeLayout.LayoutParams itemThreeHalfParams;
    private StoryCustomShowItem storyCustomShowItem;
    /**
     * The group id and name are passed unchanged to every analytics record made on an entry click.
     */
    private final int mLayoutGroupId;
    private final String mGroupName;

    public HomeRankListAdapter(Context context, int layoutGroupId, String groupName) {
        this.mContext = context;
        mDp15 = ScreenUtil.dp2px(15);
        oneHalfWidth = (int) ((DisplayUtil.screenWidthPx - (mDp15 * 2)) / 1.5F);
        itemThreeHalfParams = new RelativeLayout.LayoutParams(oneHalfWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutGroupId = layoutGroupId;
        mGroupName = groupName;
    }

    public List<HomeRankListData> getListData() {
        return mListData;
    }

    /**
     * A null rankListData leaves the current list and parent item untouched, and nothing is
     * redrawn.
     */
    public void setListData(StoryCustomShowItem storyCustomShowItem) {
        if (storyCustomShowItem.rankListData != null) {
            ArrayList<HomeRankListData> tempData = new ArrayList<>();
            StoryLayoutRankListData temp = storyCustomShowItem.rankListData;
            //热播榜
            if (null != temp.hotlist && temp.hotlist.size() != 0) {
                // Cards are added in a fixed order, and only when their list is non-empty. If the
                // hot list is empty, the premium card becomes position 0. Its content type,
                // "story" or "product", decides the click branch.
                tempData.add(new HomeRankListData("story", "热播榜", temp.hotlist, R.drawable.icon_ranklist_hot, R.drawable.shape_home_ranklist_item_bg_2, "#cb800d"));
            }
            //精品榜
            if (null != temp.viplist && temp.viplist.size() != 0) {
                tempData.add(new HomeRankListData("product", "精品榜", temp.viplist, R.drawable.icon_ranklist_vip, R.drawable.shape_home_ranklist_item_bg_3, "#736fa4"));
            }
            mListData = tempData;
            this.storyCustomShowItem = storyCustomShowItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_ranklist, viewGroup, false);
        return new MyHomeViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, final int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }

        final HomeRankListData homeRankListData = mListData.get(position);
        if (homeRankListData == null) {
            return;
        }

        List<RankListData.ListBean> list = homeRankListData.list;
        int drawableId = homeRankListData.drawableId;
        String fontColor = homeRankListData.fontColor;
        String title = homeRankListData.title;
        holder.icon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        holder.tv_title.setText(title);
        // The colour strings come from the fixed values in setListData; Color.parseColor throws on
        // a malformed one.
        holder.tv_title.setTextColor(Color.parseColor(fontColor));
        holder.rl_title.setBackground(mContext.getResources().getDrawable(homeRankListData.bgDrawable));
        if (!list.isEmpty()) {
            // The inner adapter is created once per rank view. A recycled card keeps that adapter
            // and only receives the new list through setData.
            if (holder.home_rank_list.getmAdapter() == null) {
                homeRankStoryItemAdapter = new HomeRankStoryItemAdapter(list, storyCustomShowItem);
                homeRankStoryItemAdapter.setHomeRankListItemClickListener(this);
                holder.home_rank_list.setAdapter(homeRankStoryItemAdapter);
            }
            HomeRankStoryItemAdapter tempAdapter = (HomeRankStoryItemAdapter) holder.home_rank_list.getmAdapter();
            if (tempAdapter != null) {
                tempAdapter.setData(list);
            }
            // Set on every bind, so a recycled card switching between the two lists takes on the
            // new content type.
            tempAdapter.setContentType(homeRankListData.contentType);
        }
        holder.home_rank_list.start();

        if (position == mListData.size() - 1) {
            itemThreeHalfParams.setMargins(mDp15, 0, mDp15, mDp15);
        } else {
            itemThreeHalfParams.setMargins(mDp15, 0, 0, mDp15);
        }
        holder.itemView.setLayoutParams(itemThreeHalfParams);
        holder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (mContext != null) {
                    // Passes the card's position in this list; whether 0 means the hot list
                    // depends on which lists were present.
                    RankListActivity.show(mContext, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mListData == null || mListData.isEmpty()) ? 0 : mListData.size();
    }

    @Override
    public void onHomeRankListItemClick(RankListData.ListBean item,List<RankListData.ListBean> totalList,StoryCustomShowItem homeStoryBean, int position) {
        if ("story".equals(item.contenttype)){
            StoryBean story = item.story;
            if (story != null) {
                if (MemberStoryPlayUtils.isNeedToBuy(story)){
                    if(story.getProduct() != null){
                        VipProductDetailActivity_N.startActivity(mContext, story.getProduct().getProductid(), false, 0);
                    }
                }else {
                    // The play queue is every story in the tapped list, in list order, labelled
                    // with the rank-list source name.
                    OuterMemberStoryPlayUtils.runPlay(mContext,null,story.getProduct(),"排行榜",story,getStoryData(totalList));
                }

                AnalysisBehaviorPointRecoder.home_story_ablum_story(storyCustomShowItem,story,mLayoutGroupId,mGroupName,position);
            }

        }else {
            CommonProductsBean product = item.product;
            if (product != null) {
                VipProductDetailActivity_N.startActivity(mContext, product.getProductid(), false, 0);

                AnalysisBehaviorPointRecoder.home_story_ablum_commonproduct(storyCustomShowItem,product,mLayoutGroupId,mGroupName,position);
            }
        }
    }
    /**
     * Collects the non-null stories in order and skips entries with no story. A null or empty
     * input gives an empty list.
     */
    private List<StoryBean> getStoryData(List<RankListData.ListBean> storylist){
        List<StoryBean> nowData = new ArrayList<>();
        if (storylist != null && storylist.size() > 0){
            for (int i = 0; i < storylist.size(); i++) {
                StoryBean story = storylist.get(i).story;
                if (story != null){
                    nowData.add(story);
                }
            }
        }
        return nowData;
    }
    /**
     * Static, so it holds no reference to the adapter; it caches the title bar, icon, title and
     * rank view by id.
     */
    static class MyHomeViewViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_title;
        public ImageView icon;
        public TextView tv_title;
        public HomeRankListView home_rank_list;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);

            rl_title = itemView.findViewById(R.id.rl_title);
            icon = itemView.findViewById(R.id.icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            home_rank_list = itemView.findViewById(R.id.home_ranklist_view);
        }
    }
}
