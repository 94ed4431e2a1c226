/*
 * Lists the items of the player's play queue, each row showing media name and cover and marking
 * the item whose media id equals the device's playing id. Tapping a row posts a PlayListClickEvent
 * with that PlayItem on the shared bus, leaving the response to its subscribers.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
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
import com.ks.kaishustory.bean.robot.PlayListTecentData;
import com.ks.kaishustory.bean.robot.RobotDeviceUtil;
import com.ks.kaishustory.event.robot.PlayListClickEvent;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RobotPlayerListRecyclerAdapter extends RecyclerArrayAdapter<PlayListTecentData.PlayItem> {

    public RobotPlayerListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new PersonViewHolder(parent);

    }

    public class PersonViewHolder extends BaseViewHolder<PlayListTecentData.PlayItem> {
        public SimpleDraweeView seed_icon;
        public TextView blogName;
        /**
         * The layout's default name colour, captured once at construction and used to undo the
         * playing highlight when the holder is rebound.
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
            // The listener is installed once per holder and reads the PlayItem from the row tag at
            // click time, so it follows whatever item setData last stored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this,v);
                    PlayListTecentData.PlayItem bean = (PlayListTecentData.PlayItem) v.getTag();
                    // An untagged row posts no event; the exit hook is still called so it pairs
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
        public void setData(PlayListTecentData.PlayItem bean) {
            super.setData(bean);
            // A null item leaves the row untouched, including its old tag.
            if (bean == null) {
                return;
            }
            blogName.setText(bean.mediaName);
            // With an empty cover URL the image is cleared so a recycled row shows no old cover.
            if (!TextUtils.isEmpty(bean.coverUrl))
                ImagesUtils.bindFresco(seed_icon, bean.coverUrl);
            else
                seed_icon.setImageURI((Uri) null);
            itemView.setTag(bean);
            // The media id is already a string and is compared directly with the playing id. A
            // match gets yellow text, a grey background and the playing icon; any other row resets
            // all three, so recycled rows show no stale highlight.
            if (bean.mediaId.equals(RobotDeviceUtil.getPlayingId())) {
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
