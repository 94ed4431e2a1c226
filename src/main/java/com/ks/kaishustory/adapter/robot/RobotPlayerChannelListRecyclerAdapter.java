/*
 * Shows a channel's story list in the player and highlights the story whose id matches the
 * device's playing id. Each holder binds name and icon and stores the bean as the row's tag. A tap
 * posts a PlayListClickEvent carrying that bean to the shared event bus instead of acting locally.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.event.robot.PlayListClickEvent;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RobotPlayerChannelListRecyclerAdapter extends RecyclerArrayAdapter<RobotPlayerChannelListData.PlayerStoryData> {

    public RobotPlayerChannelListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new PersonViewHolder(parent);

    }

    public class PersonViewHolder extends BaseViewHolder<RobotPlayerChannelListData.PlayerStoryData> {
        public SimpleDraweeView seed_icon;
        public TextView blogName;
        /**
         * The layout's default text colour, read once when the holder is built, so a highlighted
         * row can be restored when rebound to a story that is not playing.
         */
        int oldColor = 0;
        private View bgView;
        private ImageView curPlayingicon;

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.robot_item_playingstorylist);
            seed_icon = $(R.id.robot_playerlist_seed_icon);
            blogName = $(R.id.robot_playerlist_seed_name);
            bgView = $(R.id.robot_playerlist_sel_bgv);
            curPlayingicon = $(R.id.robot_playerlist_cur_iv);
            oldColor = blogName.getCurrentTextColor();
            // Set once per holder; the bean is read from the tag at click time, so the tap acts on
            // the story last stored by setData.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this,v);
                    RobotPlayerChannelListData.PlayerStoryData bean = (RobotPlayerChannelListData.PlayerStoryData)v.getTag();
                    // A row with no tag posts nothing, but the exit hook is still called to pair
                    // with the enter call.
                    if (bean == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    BusProvider.getInstance().post(new PlayListClickEvent(bean));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public void setData(RobotPlayerChannelListData.PlayerStoryData bean) {
            super.setData(bean);
            // A null bean leaves the row's views and tag as they were.
            if (bean == null) {
                return;
            }
            blogName.setText(bean.getStoryName());
            if (!TextUtils.isEmpty(bean.getIconUrl()))
                ImagesUtils.bindFresco(seed_icon, bean.getIconUrl());
            else
                seed_icon.setController(null);
            itemView.setTag(bean);
            // The numeric story id is turned into a string to compare with the playing id, so id
            // 42 matches "42". Both branches set colour, background and indicator, so a recycled
            // row never keeps the other state.
            if (String.valueOf(bean.getStoryId()).equals(RobotDeviceUtil.getPlayingId())) {
                blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                bgView.setBackgroundResource(R.color.robot_gray_f4f5);
                curPlayingicon.setVisibility(View.VISIBLE);
            } else {
                blogName.setTextColor(oldColor);
                bgView.setBackgroundResource(R.color.transparent);
                curPlayingicon.setVisibility(View.GONE);
            }
        }
    }

}
