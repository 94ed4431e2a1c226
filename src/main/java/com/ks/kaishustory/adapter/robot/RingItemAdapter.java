/*
 * Shows ring entries with an icon, a VIP badge, a playing overlay and a check mark, and handles
 * taps that preview a ring and select it. Each bound row stores its RingItem in the item view's
 * tag, which the click listener reads back. A tap toggles playback through
 * RobotShortVoicePlayManager and, for an unchecked item, clears every check before either checking
 * it or, for a VIP item without membership, opening the purchase dialog. State lives in each
 * item's isRingPlaying and isChecked flags, and the whole list is redrawn after each change.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotShortVoicePlayManager;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.util.List;

public class RingItemAdapter extends BaseQuickAdapter<RobotRingData.RingItem, BaseViewHolder> {
    private SimpleDraweeView seeIcon;
    private ImageView vipTag;
    private TextView nameTv;
    private ImageView zhezhaoView;
    private ImageView checkIv;
    private SimpleDraweeView playAnimationIv;

    public RingItemAdapter() {
        super(R.layout.robot_item_ring_list, null);
    }

    /**
     * Clears isChecked on every item so that at most one stays checked after a selection.
     */
    private void reductionList() {
        List<RobotRingData.RingItem> dataList = getData();
        if(dataList == null || dataList.isEmpty()) return;
        for (RobotRingData.RingItem item : dataList) {
            item.isChecked = false;
        }
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, RobotRingData.RingItem item, int index) {
        seeIcon = (SimpleDraweeView) helper.getView(R.id.ring_seed_icon);
        vipTag = helper.getView(R.id.ring_icon_flag);
        nameTv = helper.getView(R.id.ring_name_tv);
        zhezhaoView = helper.getView(R.id.ring_play_zhev);
        playAnimationIv = helper.getView(R.id.ring_play_iv);
        checkIv = helper.getView(R.id.ring_check_iv);

        // View lookups happen before this check, but a null item leaves the row's views as they
        // were and sets no tag.
        if(item == null) return;

        // innerItemListener finds the clicked item through this tag.
        helper.itemView.setTag(item);

        if(!TextUtils.isEmpty(item.icon)){
            ImagesUtils.bindFresco(seeIcon, item.icon);
        }

        // Only isVip equal to 1 shows the badge.
        if(item.isVip == 1){
            vipTag.setVisibility(View.VISIBLE);
        }else{
            vipTag.setVisibility(View.GONE);
        }

        nameTv.setText(item.name);

        // The animated playing drawable is loaded as a resource URI and auto-plays; a new
        // controller is built on every bind.
        Uri uri = Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.robot_ring_palying);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        playAnimationIv.setController(controller);
        if (item.isRingPlaying) {
            zhezhaoView.setVisibility(View.VISIBLE);
            playAnimationIv.setVisibility(View.VISIBLE);
        } else {
            zhezhaoView.setVisibility(View.GONE);
            playAnimationIv.setVisibility(View.GONE);
        }

        if(item.isChecked){
            checkIv.setVisibility(View.VISIBLE);
        }else{
            checkIv.setVisibility(View.GONE);
        }
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener(){

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object tag = view.getTag();
            if(tag == null){
                return;
            }

            final RobotRingData.RingItem item = (RobotRingData.RingItem) tag;
            // Items without a playable url are ignored entirely, selection included.
            if(TextUtils.isEmpty(item.url)){
                return;
            }

            if(item.isRingPlaying){
                item.isRingPlaying = false;
                RobotShortVoicePlayManager.stopPlayVoice();
            }else{
                item.isRingPlaying = true;
                // When playback ends, the flag is cleared and the list is redrawn so the overlay
                // disappears.
                RobotShortVoicePlayManager.playVoice(item.url, new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        item.isRingPlaying = false;
                        notifyDataSetChanged();
                    }
                });
            }
            // Example: tapping an unchecked VIP item without available membership clears all
            // checks, opens the purchase dialog and leaves nothing checked; an unchecked non-VIP
            // item becomes the only checked one. Tapping an already checked item keeps it checked.
            if(!item.isChecked){
                reductionList();
                if(item.isVip == 1 && !MemberUtils.isMemberAvailable()){
                    CommonProductsBean productData = new CommonProductsBean();
                    productData.setLabel("label_ctrl");
                    RobotNeedBuyDialogActivity.startActivity(mContext, item.icon, mContext.getString(R.string.robot_clock_append_text), productData);
                } else{
                    item.isChecked = true;
                }
            }

            notifyDataSetChanged();
        }

    };

}
