/*
 * Binds a story list for a small-knowledge detail screen, showing each story's icon, name,
 * subtitle, duration, play count and comment count, plus the download state handled by the base
 * adapter. convert registers each holder in mViewHolderArray under the story's id-type key and
 * tags its views with the story. It also wires the download button, which requires login, and the
 * row click. A row click hands the whole list to PlayingControlHelper at the tapped story's index
 * and opens the player, while innerItemListner handles taps on the comment count.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

import java.util.HashMap;
import java.util.List;

public class SmallKnowledgeDetailAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Views of the row currently being bound; each convert call overwrites them.
     */
    private TextView tv_show_count;
    private TextView tv_show_time;
    private ImageView iv_show_time;
    private ImageView iv_show_count;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private ImageView tv_ablum_flag;
    private View ll_comment_count;
    private TextView tv_show_comment;

    public SmallKnowledgeDetailAdapter() {
        super(R.layout.rrr_item_smallknowledge, null);

        // Filled in convert so the download code can find a row's holder by story key.
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // Base binding runs first; iv_state and progressBar used below are inherited fields.
        super.convert(helper, item, position);

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName =  helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        tv_show_comment = helper.getView(R.id.tv_show_reviewcount);
        iv_show_time =  helper.getView(R.id.view_show_time_icon);
        iv_show_count = helper.getView(R.id.view_show_count_icon);
        ll_comment_count = helper.getView(R.id.ll_story_total_comments);
        TextView tv_sub_title = helper.getView(R.id.tv_sub_title);
        tv_sub_title.setVisibility(View.VISIBLE);

        // Registers the comment area as a child click so innerItemListner receives it.
        helper.addOnClickListener(R.id.ll_story_total_comments);
        StoryBean data = item;
        if (data != null) {
            BaseViewHolder baseViewHolder = helper;
            ll_comment_count.setVisibility(View.VISIBLE);

            baseViewHolder.getConvertView().setTag(data);
            // A later row with the same key replaces the earlier holder.
            mViewHolderArray.put(data.getIdTypeKey(), baseViewHolder);

            if (!TextUtils.isEmpty(data.getIconurl())) {
                ImagesUtils.bindFresco(seed_icon, data.getIconurl());
            }

            storyName.setText(data.getStoryname());
            iv_show_time.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_time));
            tv_show_time.setText(DateTimeUtil.getDuration(data.getDuration()));
            tv_show_comment.setText(String.valueOf(data.getCommentcount()));
            ll_comment_count.setTag(data);
            iv_show_count.setImageDrawable(getContext().getResources().getDrawable(R.drawable.subject_icon_number));
            tv_show_count.setText(CommonUtils.playcountExchange(data.getPlaycount()));
            tv_sub_title.setText(data.getSubhead());

            baseViewHolder.itemView.setTag(data);
            // The story is stored on these views so the download and click handlers read it back
            // from the tapped view.
            iv_state.setTag(data);
            progressBar.setTag(data);
            ylcDownloadState(helper, data.getIdTypeKey());

            //不显示ablum 标签
            tv_ablum_flag.setVisibility(View.GONE);
            iv_state.setClickable(true);
            // Users who are not logged in go to phone login with argument 2 and nothing is
            // downloaded.
            iv_state.setOnClickListener(view -> {
                if(!LoginController.isLogined()){
                    KsRouterHelper.loginByPhone(2);
                    return;
                }
                StoryBean storyBean = (StoryBean) view.getTag();
                if(storyBean != null){
                    AnalysisBehaviorPointRecoder.tag_download(storyBean.getStoryname());
                    addDownloadTask(null, storyBean, myFileDownloadListener);
                }
            });
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tag set above carries the story; any other tag is ignored.
                Object tag = v.getTag();
                if (tag == null ||  !(tag instanceof StoryBean)) return ;
                StoryBean story = (StoryBean) tag;

                if (story == null) return ;
                AnalysisBehaviorPointRecoder.tag_click_story(story.getStoryname());
                toPlayStroy(story,true);
            }
        });
    }

    /**
     * Finds the story's index by a linear search on storyid, e.g. ids [5, 9, 12] and a tap on 9
     * give index 1. If the id is absent, -1 is passed unchanged. The whole list becomes the play
     * queue under the title "小知识详情", and isNextPlay opens the player screen.
     */
    private void toPlayStroy(StoryBean stroy, boolean isNextPlay) {
        int nCurStroyPos = -1;
        List<StoryBean> storyBeanList = getData();
        if (storyBeanList == null || storyBeanList.isEmpty()) return;

        int size = storyBeanList.size();
        if (size == 0) { return;}

        for (int i=0; i<size; i++) {
            StoryBean tmp = storyBeanList.get(i);
            int storyIdTmp = tmp.getStoryid();

            if (storyIdTmp == stroy.getStoryid()) {
                nCurStroyPos = i;
                break;
            }
        }

        String title = "小知识详情";
        PlayingControlHelper.setTitle(title);
        PlayingControlHelper.setPlayingList(storyBeanList, nCurStroyPos, null, null);
        PlayingControlHelper.play(getContext());
        if(isNextPlay){
            StoryPlayerActivity.show(getContext());
        }
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // Only the comment-count child is handled; its tag holds the story passed to
            // Jump2List.
            if (view.getId() == R.id.ll_story_total_comments) {

                if (view.getTag() instanceof StoryBean) {
                    StoryBean storyBean = (StoryBean) view.getTag();

                    CommonUtils.Jump2List(storyBean);
                }
            }
        }
    };
}
