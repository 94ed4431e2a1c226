/*
 * Lists recent listening entries for batch deletion, where each entry is either a story or a
 * course. After the base download adapter's convert runs, the row shows the selected state, an
 * icon, a title and a duration. Stories also show a subtitle and, when played, a played
 * percentage. Tapping a row flips its selected flag, redraws the row and reports the item to
 * updateNotify.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.HashMap;

/**
 * 批量删除 我的听单
 */
public class MyBatchDeleteListenHistoryAdapter extends RecyclerArrayAdaperDownload_V1<LatestPlayItem, BaseViewHolder> {


    /**
     * May be null. It receives the item after each tap toggles its selection.
     */
    private UpdateNotify updateNotify;

    public MyBatchDeleteListenHistoryAdapter(UpdateNotify updateNotify) {
        super(R.layout.item_batch_delete_story_or_course, null);
        // Gives the inherited mViewHolderArray a new empty HashMap for this adapter.
        mViewHolderArray = new HashMap<>();
        this.updateNotify = updateNotify;
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestPlayItem item, int position) {
        // The base class binds its part of the row before the views here are looked up.
        super.convert(helper, item, position);
        ImageView ivSelectState = helper.getView(R.id.iv_select_state);
        SimpleDraweeView ivIconImage = helper.getView(R.id.iv_icon_image);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_sub_title = helper.getView(R.id.tv_sub_title);
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        TextView tv_play_time = helper.getView(R.id.tv_play_time);

        // A null item returns before any binding, so this row's views keep their previous content.
        if(item==null){
            return;
        }
        ivSelectState.setSelected(item.isSelect());

        // When an entry holds both a story and a course, the story branch wins.
        if (item.getSt() != null) {
            StoryBean story = item.getSt();
            // The icon URL falls back to the cover URL, and then to an empty string.
            String iconUrl = !TextUtils.isEmpty(story.getIconurl()) ? story.getIconurl() : !TextUtils.isEmpty(story.getCoverurl()) ? story.getCoverurl() : "";
            ImagesUtils.bindFresco(ivIconImage, iconUrl);

            tv_title.setText(story.getStoryname());
            tv_show_time.setText(DateTimeUtil.getDuration(story.getDuration()));
            tv_title.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            tv_sub_title.setText(item.getSt().getSubhead());
            tv_sub_title.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_sub_title, View.VISIBLE);

            String playPercent = story.getPlayPercent();
            int percent = 0;
            // A null or non-numeric percentage leaves percent at 0, which hides the played label.
            // For example, "35" shows 已播: 35%, because %% prints a literal percent sign.
            try {
                percent = Integer.parseInt(playPercent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (percent > 0) {
                tv_play_time.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_play_time, View.VISIBLE);
                tv_play_time.setText(String.format("已播: %s%%", playPercent));
            } else {
                tv_play_time.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_play_time, View.GONE);
            }
        } else if (item.getCd() != null) {
            CourseDetail cd = item.getCd();
            // Course rows hide the subtitle and played views here; story rows set the subtitle
            // back to visible.
            tv_title.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
            ImagesUtils.bindFresco(ivIconImage, cd.iconUrl);
            tv_title.setText(cd.storyName);
            tv_sub_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_sub_title, View.GONE);
            tv_play_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_play_time, View.GONE);
            tv_show_time.setText(DateTimeUtil.getDuration(cd.duration));

        }

        // Uses the position given to this bind, so the row redraws with its new selected state
        // before the listener is told.
        helper.getConvertView().setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            item.setSelect(!item.isSelect());
            notifyItemChanged(position);
            if (updateNotify != null) {
                updateNotify.onItemClick(item);
            }
        });
    }
}
