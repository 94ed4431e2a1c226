/*
 * Binds each liked story to a row showing its cover, name, duration, play count and comment count,
 * and handles taps through innerItemListner. convert stores the StoryBean as the tag of the row
 * and of its download and comment views, and the click handlers read it back with view.getTag().
 * Tapping a story that still needs buying opens a product page or shows a toast. Tapping a
 * playable story rebuilds the play queue from the adapter's data and opens the player. Download
 * taps go through the inherited addDownloadTask, and convert refreshes the download icon through
 * the inherited ylcDownloadState.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ListenToHeartStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These row views are overwritten on every convert, so they only point at the most recently
     * bound row.
     */
    private TextView seed_name;
    private SimpleDraweeView seed_icon;
    private View mLlCommentLayout;
    //播放次数
    private TextView tv_show_count;
    //评论数
    private TextView tv_comment_count;


    public ListenToHeartStoryRecyclerAdapter() {
        super(R.layout.lisenttoheart_story_list_item, null);
        // convert fills this map, keyed by each story's getIdTypeKey(), so a story's latest bound
        // holder can be found by its key.
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, StoryBean item, int pos) {
        // super.convert runs first; iv_state and progressBar, used below, are inherited fields.
        super.convert(holder, item, pos);
        seed_name = holder.getView(R.id.seed_name);
        seed_icon = holder.getView(R.id.seed_icon);
        mLlCommentLayout = holder.getView(R.id.ll_comment_count);
        TextView tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        tv_comment_count = holder.getView(R.id.tv_comment_count);
        // Alpha is set on every bind because holders are recycled: the row at position 1 is drawn
        // at half opacity and every other row at full, so a reused holder never keeps the 0.5.
        if (pos == 1) {
            ViewCompat.setAlpha(holder.itemView, 0.5f);
        } else {
            ViewCompat.setAlpha(holder.itemView, 1.0f);
        }
        // A null item returns here, after the alpha is set but before any text or tag, so the row
        // keeps whatever its recycled holder last showed.
        if (item == null) {
            return;
        }
        holder.getConvertView().setTag(item);

        mViewHolderArray.put(item.getIdTypeKey(), holder);
        iv_state.setTag(item);
        holder.itemView.setTag(item);
        progressBar.setTag(item);
        mLlCommentLayout.setTag(item);

        // These two views are registered as child clicks, so their taps reach onItemChildClick
        // rather than onSimpleItemClick.
        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.ll_comment_count);

        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        tv_comment_count.setText(CommonUtils.playcountExchange(item.getCommentcount()));
        seed_name.setText(item.getStoryname());

        ImagesUtils.bindFresco(seed_icon, item.getIconurl());

        // Stories that still need buying hide the download button; INVISIBLE keeps its space so
        // the row layout does not shift.
        // The icon's wrapper holds its word, which shows where the icon does.
        if (!MemberStoryPlayUtils.isNeedToBuy(item)) {
            ((View) iv_state.getParent()).setVisibility(View.VISIBLE);
            //三种状态逻辑下载后改变状态
            ylcDownloadState(holder, item.getIdTypeKey());
        } else {
            // This branch looks the icon up through the holder, and reports the change to
            // GrowingIO through VdsAgent as well as setting it.
            View stateView = holder.getView(R.id.iv_state);
            stateView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(stateView,View.INVISIBLE);
            ((View) stateView.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    //每个item的监听
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
            //点击缩放动画
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();
            // Both axes scale 1.0 → 1.05 → 1.0 over the same 300 ms, a short pulse on the tapped
            // row.
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.05f, 1.0f}).setDuration(300).start();

            // The tag is the StoryBean that convert set; a row without one does nothing.
            StoryBean item = (StoryBean) view.getTag();
            if (item == null) return;

            AnalysisBehaviorPointRecoder.my_collect_content_click("", item.getStoryname());

            if (MemberStoryPlayUtils.isNeedToBuy(item)) {
                CommonProductsBean objectProduct = item.getProduct();
                if (objectProduct != null && objectProduct.getProductid() > 0) {
                    VipProductDetailActivity_N.startActivity(getContext(), objectProduct, null, "coaxsleep",0);
                } else {
                    ToastUtil.showMessage("请购买后收听");
                }
            } else {
                // The queue holds only the stories that can be played. The start index is looked
                // up in that filtered list rather than taken from pos, because filtering can shift
                // positions. An empty result stops here without touching the player.
                ArrayList<StoryBean> storyList = OuterMemberStoryPlayUtils.getCanPlayData(getData());
                if (storyList == null || storyList.size() == 0) return;
                //保存播放数据
                PlayingControlHelper.setPlayingList(storyList, storyList.indexOf(item), null, null);
                //保存播放专辑名
                PlayingControlHelper.setTitle("我喜欢的");
                // The list and title are stored before play starts, and the player screen opens
                // last.
                PlayingControlHelper.play(getContext());
                StoryPlayerActivity.show(getContext());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
            super.onItemChildClick(baseQuickAdapter, view, pos);

            if (view.getId() == R.id.iv_state) { //下载
                //下载
                StoryBean item = (StoryBean) view.getTag();
                // A download needs both a tagged story and a login; a missing tag also falls into
                // the else branch and routes to phone login with code 2.
                if (item != null && LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.random_interaction_click("download",item.getStoryid(), item.getStoryname(),item.iscolumn);
                    addDownloadTask(null, item, myFileDownloadListener);

                } else {
                    KsRouterHelper.loginByPhone(2);
                }

            } else if (view.getId() == R.id.ll_comment_count) {
                StoryBean item = (StoryBean) view.getTag();
                // Comment taps check login first, routing with code 1, and only then check the
                // tag.
                if (!LoginController.isLogined()) {  //未登录调到登录页
                    KsRouterHelper.loginByPhone(1);
                } else {
                    if (item != null) {
                        AnalysisBehaviorPointRecoder.random_interaction_click("comment",item.getStoryid(), item.getStoryname(),item.iscolumn);
                        CommonUtils.Jump2List(item);
                    }
                }
            }
        }
    };
}
