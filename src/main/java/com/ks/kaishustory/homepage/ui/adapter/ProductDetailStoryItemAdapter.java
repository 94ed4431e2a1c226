/*
 * Shows the stories of one product as rows and starts or pauses their audio from those rows.
 * setListData stores the list, and onBindViewHolder fills each row from its StoryBean. Each row
 * shows an icon, name, subtitle, play count, comment count, duration and a play-state icon taken
 * from MusicServiceUtil. Tapping a row logs an audition event and hands the list to toPlayAudio,
 * which starts PlayingControlHelper and opens StoryPlayerActivity. The play button either pauses
 * the story now playing or posts a LeftStoryLayoutEvent when mProductType is 0. The comment area
 * calls CommonUtils.Jump2List.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.LeftStoryLayoutEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ProductDetailStoryItemAdapter extends RecyclerView.Adapter<ProductDetailStoryItemAdapter.MyViewHolder> {
    private Context mContext;
    private List<StoryBean> mListData;
    /**
     * Product the stories belong to; it fills the is_buyed field of the audition event and is
     * passed to PlayingControlHelper with the playing list.
     */
    private CommonProductsBean mProduct;
    /**
     * Stays 0 unless setProductType changes it, and only the value 0 lets the play button post a
     * LeftStoryLayoutEvent.
     */
    private int mProductType;
    /**
     * Passed unchanged to AnalysisBehaviorPointRecoder.vip_story_audition as the event's source.
     */
    private String mSourceCode;

    public ProductDetailStoryItemAdapter(Context context, CommonProductsBean productsBean, String sourceCode) {
        this.mContext = context;
        mProduct = productsBean;
        mSourceCode = sourceCode;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws every row.
     */
    public void setListData(List<StoryBean> storyBean) {
        this.mListData = storyBean;
        notifyDataSetChanged();
    }

    public List<StoryBean> getListData() {
        return mListData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View insideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_free_story_list_floor_item, parent, false);
        MyViewHolder holder = new MyViewHolder(insideView);
        return holder;
    }

    public void onAudioCompletion(String element, int speed, String url) {
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With no data there is nothing to bind, so the holder is left as it is.
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        StoryBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        //中间区域--点击跳转播放界面并播放音频
        holder.itemView.setTag(bean);
        // The click handlers read the bean back from these tags, so each handler works on the
        // story bound to its view.
        holder.mLlPlayStory.setTag(bean);

        if (!TextUtils.isEmpty(bean.getIconurl())) {
            //头像
            ImagesUtils.bindFresco(holder.mIvStoryIcon, bean.getIconurl());
        } else {
            // Clears the image a recycled holder may still show from its previous story.
            holder.mIvStoryIcon.setImageURI((String) null);
        }

        //故事名称
        holder.mTvStoryName.setText(bean.getStoryname());

        //故事简介
        String subhead = bean.getSubhead();
        // An empty or null subtitle hides the subtitle view instead of leaving a blank line.
        int titleVisibility = TextUtils.isEmpty(subhead) ? View.GONE : View.VISIBLE;
        holder.mTvStoryTitle.setVisibility(titleVisibility);
        // Reports the same visibility change to VdsAgent.
        VdsAgent.onSetViewVisibility(holder.mTvStoryTitle, titleVisibility);
        holder.mTvStoryTitle.setText(bean.getSubhead());

        //总共播放次数
        holder.mTvStoryTotalPlayTimes.setText(CommonUtils.playcountExchange(bean.getPlaycount()));

        //评论
        holder.mTvStoryTotalComments.setText(CommonUtils.playcountExchange(bean.getCommentcount()));

        //总时长
        holder.mTvStoryTotalDuration.setText(DateTimeUtil.getDuration(bean.getDuration()));

        // The icon is page_icon_play only on the row of the story being played. For example, with
        // voice 12 playing, story 12 gets page_icon_play and story 13 gets page_icon_suspend, and
        // when nothing is playing every row gets page_icon_suspend.
        if (MusicServiceUtil.isPlaying()) {
            if (MusicServiceUtil.getVoiceId() == bean.getStoryid()) {
                FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_play);
            } else {
                FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_suspend);
            }
        } else {
            FrescoUtils.bindFrescoFromResource(holder.mIvPlayStatus, R.drawable.page_icon_suspend);
        }

        // Tapping the row body logs the audition event and then plays the whole list starting at
        // this story.
        holder.itemView.setOnClickListener((View view) -> {
            VdsAgent.lambdaOnClick(view);
            Object objTag = view.getTag();
            // Skips the tap when the tag is missing or is not a StoryBean.
            if (objTag == null || !(objTag instanceof StoryBean)) {
                return;
            }
            StoryBean curBean = (StoryBean) objTag;
            int mStoryid = 0;
            if (curBean != null) {
                mStoryid = curBean.getStoryid();
            } else if (bean != null) {
                curBean = bean;
            }

            //埋点
            JSONObject obj = new JSONObject();
            try {
                obj.put("story_id", mStoryid);
                // "Y" only when a product is set and isAlreadybuyed returns true; a null product
                // gives "N".
                obj.put("is_buyed", mProduct != null && mProduct.isAlreadybuyed() ? "Y" : "N");
                obj.put("tab", "收听故事");
                AnalysisBehaviorPointRecoder.vip_story_audition(!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj), mSourceCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Passing true also opens StoryPlayerActivity after playback starts.
            toPlayAudio(curBean, true);
        });

        holder.mLlStoryTotalComments.setOnClickListener((view) -> {
            VdsAgent.lambdaOnClick(view);
            // Uses the bean captured when this row was bound, not a view tag.
            CommonUtils.Jump2List(bean);
        });

        // The play button does not start playback itself; it pauses the current story or posts an
        // event.
        holder.mLlPlayStory.setOnClickListener((view) -> {
            VdsAgent.lambdaOnClick(view);
            Object objTag = view.getTag();
            if (objTag == null || !(objTag instanceof StoryBean)) {
                return;
            }
            StoryBean curBean = (StoryBean) objTag;
            int mStoryid = 0;
            if (curBean != null) {
                mStoryid = curBean.getStoryid();
            } else if (bean != null) {
                curBean = bean;
            }
            // When this row's story is the one playing, the tap pauses it.
            if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == mStoryid) {
                //正在播放音频，点击暂停
                MusicServiceUtil.pausePlay();
            } else {
                // Looks for a story in the list with a positive id equal to the tapped one; ids of
                // 0 or less never match.
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).getStoryid() <= 0 || mListData.get(i).getStoryid() != mStoryid) {
                        continue;
                    }
                    //用户主动播放的时候才触发，非播完自动下一集
                    if (mProductType == 0) {
                        // Posted at most once per tap, because the loop stops at the first match.
                        BusProvider.getInstance().post(new LeftStoryLayoutEvent(curBean));
                    }
                    break;
                }
            }
        });
    }

    /**
     * Does nothing when playBean is null or there is no list. playData is the list that
     * OuterMemberStoryPlayUtils.getCanPlayData returns, and an empty or null result skips
     * playback.
     */
    public void toPlayAudio(StoryBean playBean, boolean showPlayer) {
        if (playBean != null && mListData != null && !mListData.isEmpty()) {
            List<StoryBean> playData = OuterMemberStoryPlayUtils.getCanPlayData(mListData);
            //可播放列表为空，则不处理播放逻辑
            if (playData == null || playData.isEmpty()) {
                return;
            }
            PlayingControlHelper.setTitle(playBean.getStoryname());
            // The start index is the bean's position in playData, not in the adapter. For example,
            // if the adapter holds A, B, C and playData holds A, C, then C starts at index 1.
            PlayingControlHelper.setPlayingList(playData, playData.indexOf(playBean), mProduct, null);
            PlayingControlHelper.play(mContext);
            if (showPlayer) {
                StoryPlayerActivity.show(mContext);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return mListData == null || mListData.isEmpty() ? 0 : mListData.size();
    }

    public void setProductType(int type) {
        this.mProductType = type;
    }

    /**
     * Looks each view up once by id when the holder is built, so binding only sets values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        //头像
        SimpleDraweeView mIvStoryIcon;

        //故事名称
        TextView mTvStoryName;

        //故事简介
        TextView mTvStoryTitle;

        //总时长
        LinearLayout mLlStoryTotalDuration;
        TextView mTvStoryTotalDuration;

        //总共播放次数
        LinearLayout mLlStoryTotalPlayTimes;
        TextView mTvStoryTotalPlayTimes;

        //评论
        LinearLayout mLlStoryTotalComments;
        TextView mTvStoryTotalComments;

        LinearLayout mLlPlayStory;
        SimpleDraweeView mIvPlayStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvStoryIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_story_icon);
            mTvStoryName = (TextView) itemView.findViewById(R.id.tv_story_name);
            mTvStoryTitle = (TextView) itemView.findViewById(R.id.tv_story_title);
            mLlStoryTotalDuration = (LinearLayout) itemView.findViewById(R.id.ll_story_total_duration);
            mTvStoryTotalDuration = (TextView) itemView.findViewById(R.id.tv_story_total_duration);
            mLlStoryTotalPlayTimes = (LinearLayout) itemView.findViewById(R.id.ll_story_total_play_times);
            mTvStoryTotalPlayTimes = (TextView) itemView.findViewById(R.id.tv_story_total_play_times);
            mLlStoryTotalComments = (LinearLayout) itemView.findViewById(R.id.ll_story_total_comments);
            mTvStoryTotalComments = (TextView) itemView.findViewById(R.id.tv_story_total_comments);
            mLlPlayStory = (LinearLayout) itemView.findViewById(R.id.ll_play_story);
            mIvPlayStatus = (SimpleDraweeView) itemView.findViewById(R.id.iv_play_status);
        }
    }

}
