/*
 * Shows the play queue as rows with cover, title, repeat count, download state and buttons to
 * remove, add to an album and download. The rows come from the adapter's own array mObjects, while
 * playback order lives in the list held by PlayingControlHelper, and the delete and row-click
 * handlers edit or index both. Every click handler reads its StoryBean from a view tag written in
 * setData, so a row acts only after it has been bound. Removing a row can move the play position
 * through setPlayFrom and restart playback, and tapping a row switches playback to that story.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.RemoveListStoryEvent;
import com.ks.kaishustory.event.UpdateDownLoadEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;

import java.util.HashMap;

public class PlayingActivityStoryListRecyclerAdapter extends RecyclerArrayAdaperDownload<StoryBean> {

    /**
     * Optional callback told which story was picked after a row tap or after the playing story is
     * deleted; it may be null, and every call site checks for it.
     */
    private UpdateNotify updateNotify;

    public PlayingActivityStoryListRecyclerAdapter(Context context, UpdateNotify updateNotify) {
        super(context);
        this.updateNotify = updateNotify;
        // Map from a story's id-type key to the holder showing it; entries are put in setData on
        // every bind.
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type; viewType is not read.
        return new PersonViewHolder(parent);
    }


    /**
     * Holds one story row; its listeners are attached once here and find their story through tags
     * rewritten on each bind, so a recycled holder acts on the story it currently shows.
     */
    public class PersonViewHolder extends BaseViewHolderDownload<StoryBean> {
        public SimpleDraweeView seed_icon;
        public TextView blogName;
        public ImageView iv_add;
        public View iv_delete_fromlist;
        /**
         * Title color as inflated, kept so a row that is no longer playing can drop the highlight
         * color on rebind.
         */
        int oldColor = 0;
        public ImageView view_show_time_icon;
        public TextView tv_show_time;

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.rrr_new_item_playingstorylist);
            seed_icon = $(R.id.seed_icon);
            blogName = $(R.id.seed_name);
            oldColor = blogName.getCurrentTextColor();
            iv_add = $(R.id.tvadd);
            tv_show_time = $(R.id.tv_show_time);
            view_show_time_icon = $(R.id.view_show_time_icon);
            iv_delete_fromlist = $(R.id.iv_delete_fromlist);

            // Handles three cases by queue size and target: deleting the playing story while
            // others remain, deleting another story, or trying to delete from a queue of one,
            // which is never emptied.
            iv_delete_fromlist.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (PlayingControlHelper.getPlayingList() == null) {
                    return;
                }
                if(CommonUtils.isFastClick()){return;}//添加防重复点击
                // Size is read before any removal, so the later count - 1 == 1 checks mean exactly
                // one story remains after this delete; that is when RemoveListStoryEvent(1) is
                // posted.
                int count = PlayingControlHelper.getPlayingList().size();
                StoryBean storyBean = (StoryBean) v.getTag();
                StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                if(playingStory == null || storyBean == null){return;}
                AnalysisBehaviorPointRecoder.player_list_delete(storyBean.getStoryname());
                LogUtil.e("当前故事为：" + playingStory.getStoryname());
                //要删除的是当前正在播放的故事,且其他列表不为空
                if (count > 1 && playingStory.getStoryid() == storyBean.getStoryid()) {
                    LogUtil.e("要删除的故事为当前播放故事：");
                    // The playing story's old index becomes the next play position, since after
                    // removal the following story slides into it; if it was the last entry, step
                    // back one. E.g. in a queue of 4 playing index 3, the position becomes 2;
                    // playing index 1 stays 1, which is now the story that followed.
                    int oldPosition = mObjects.indexOf(playingStory);
                    if (oldPosition == PlayingControlHelper.getPlayingList().size() - 1) {
                        oldPosition--;
                    }
                    //首先删除data
                    PlayingControlHelper.getPlayingList().remove(playingStory);
                    mObjects.remove(playingStory);
                    PlayingControlHelper.setPlayFrom(oldPosition);
                    StoryBean playingStoryNew = PlayingControlHelper.getPlayingStory();
                    if(playingStoryNew == null || storyBean == null){return;}
                    LogUtil.e("新的要播放的故事：" + oldPosition + "     " + playingStoryNew.getStoryname());
                    // Starts the newly selected story, then redraws every row because the
                    // highlighted row has changed.
                    PlayingControlHelper.play(getContext());
                    notifyDataSetChanged();
                    if(updateNotify!=null) {
                        updateNotify.onItemClick(storyBean);
                    }
                    PlayingControlHelper.deleteCache(storyBean.getStoryid());
                    if (count - 1 == 1) {
                        BusProvider.getInstance().post(new RemoveListStoryEvent(1));
                    }
                }
                //要删除的不是正在播放的故事
                else if (count > 1) {
                    // Only the playing list is edited before looking up the playing story again,
                    // so the play position follows that story. E.g. deleting index 0 while index 2
                    // plays gives setPlayFrom(1).
                    PlayingControlHelper.getPlayingList().remove(storyBean);
                    int oldPosition = PlayingControlHelper.getPlayingList().indexOf(playingStory);
                    PlayingControlHelper.setPlayFrom(oldPosition);
                    StoryBean playingStoryNew = PlayingControlHelper.getPlayingStory();
                    if (playingStoryNew != null && storyBean != null) {
                        LogUtil.e("要删除的故事是其他故事：" + storyBean.getStoryname());
                        LogUtil.e("要播放的为" + oldPosition + "     " + playingStoryNew.getStoryname());
                        // The row is announced as removed using its index in mObjects, taken
                        // before the item leaves mObjects, so the index is still the right one.
                        notifyItemRemoved(mObjects.indexOf(storyBean));
                        mObjects.remove(storyBean);
                        PlayingControlHelper.deleteCache(storyBean.getStoryid());
                    }
                    if (count - 1 == 1) {
                        BusProvider.getInstance().post(new RemoveListStoryEvent(1));
                    }
                } else {
                    // A queue of one story is kept as it is; only the event is posted and a toast
                    // is shown.
                    BusProvider.getInstance().post(new RemoveListStoryEvent(1));
                    LogUtil.e("歸零0000000X");
                    ToastUtil.showMessage("我是最后一个了，让我留下吧~");
                }
            });


            // Switching stories requires the network; tapping the story already playing does
            // nothing.
            itemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (CommonBaseUtils.isNetworkAvailable()) {
                    StoryBean storyBean = (StoryBean) v.getTag(R.id.ksdata);
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    if(playingStory == null || storyBean == null){return;}
                    if (playingStory.getStoryid() == storyBean.getStoryid()) {
                        return;
                    }
                    // The row's index in mObjects is passed as the play position, so this relies
                    // on mObjects and the playing list having the same order.
                    int current = mObjects.indexOf(storyBean);
                    PlayingControlHelper.setPlayFrom(current);
                    StoryBean playingStoryNew = PlayingControlHelper.getPlayingStory();
                    // Playback starts and rows redraw only if setPlayFrom landed on the tapped
                    // story.
                    if (storyBean != null && playingStoryNew != null && storyBean.getStoryid() == playingStoryNew.getStoryid()) {
                        PlayingControlHelper.play(getContext());
                        notifyDataSetChanged();
                    }
                    if (updateNotify != null) {
                        updateNotify.onItemClick(storyBean);
                    }
                } else {
                    ToastUtil.showMessage(v.getContext().getString(R.string.string_network_error_hint));
                }
            });

            iv_add.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Adding to an album requires login; without it the phone login route opens
                // instead.
                if(!LoginController.isLogined()){//检测登录
                    KsRouterHelper.loginByPhone(4);
                    return;
                }
                StoryBean storyBean = (StoryBean) v.getTag();
                if(null == storyBean){return;}
                AnalysisBehaviorPointRecoder.player_list_add_album();
                KsRouterHelper.myAblumList(storyBean.getStoryid());
            });

            // The download button comes from the base holder; when logged in it queues a download
            // for the tagged story and posts UpdateDownLoadEvent, otherwise it opens phone login.
            iv_state.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                StoryBean storyBean = (StoryBean) v.getTag();
                if(LoginController.isLogined()) {
                    if(null == storyBean){return;}
                    AnalysisBehaviorPointRecoder.player_list_download(storyBean.getStoryname());
                    addDownloadTask(getContext(), storyBean, myFileDownloadListener);
                    BusProvider.getInstance().post(new UpdateDownLoadEvent(storyBean));
                } else {
                    //检测登录
                    KsRouterHelper.loginByPhone(2);
                }
            });

        }

        @Override
        public void setData(StoryBean data) {
            super.setData(data);
            if (data != null) {
                this.setDownloadId(data.getIdTypeKey());//设置为下载id
                mViewHolderArray.put(data.getIdTypeKey(), this);//缓存
                blogName.setText(String.format("%s%s", data.getStoryname(), data.getRepeatcount() > 1 ? "    x" + data.getRepeatcount() : ""));
                String url = "";
                if(!TextUtils.isEmpty(data.getCoverurl())) {
                    url = data.getCoverurl();
                } else if(!TextUtils.isEmpty(data.getIconurl())) {
                    url = data.getIconurl();
                }
                ImagesUtils.bindFresco(seed_icon, url);

                // Tags are rewritten on each bind so the listeners set in the constructor read
                // this row's current story.
                iv_state.setTag(data);
                iv_delete_fromlist.setTag(data);
                iv_add.setTag(data);
                itemView.setTag(R.id.ksdata, data);
                progressBar.setTag(data);//设置tag时刻 随时绑定

                // Only the story whose id equals MusicServiceUtil's voice id is highlighted; other
                // rows get the saved color back, which matters because holders are reused.
                if (data.getStoryid() == MusicServiceUtil.getVoiceId()) {
                    blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                } else {
                    blogName.setTextColor(oldColor);
                }

                //设置下载状态
                this.kkssDownloadStateRRR(myFileDownloadListener, data.getIdTypeKey());
            }
        }
    }
}
