/*
 * Shows a swipeable list of robot alarm clocks; each row shows the start time, a repeat
 * description and a delete button behind the swipe. A delete, whether from that button or from
 * confirming the long-press dialog, waits for the CMDCheckManager.checkOnline2 callback, then
 * removes the item from the adapter data and hands it to RobotUpdateNotify. Tapping a row plays a
 * short scale pulse and opens RobotClockSettingActivity for that clock. The listeners find the
 * ClockItem through the view tags set in convert.
 */
package com.ks.kaishustory.adapter.robot;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.robot.RobotClockData;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.clocksetting.RobotClockSettingActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.CMDCheckManager;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotDialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tubb.smrv.SwipeMenuLayout;

public class ClockItemAdapter extends  BaseQuickAdapter<RobotClockData.ClockItem, BaseViewHolder> {


    private RobotUpdateNotify mNotify;

    /**
     * The notify may be null; each use checks it first.
     */
    public ClockItemAdapter(RobotUpdateNotify  notify) {
        super(R.layout.robot_item_withmenu_clock, null);
        mNotify = notify;
    }

    /**
     * Returns the base adapter's context. The long-press dialog casts it to Activity, so the
     * adapter must be attached under an Activity context.
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * These fields only hold the views of the row bound last.
     */
    private TextView timeTv;
    private TextView loopTv;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    @Override
    protected void convert(BaseViewHolder holder, RobotClockData.ClockItem item, int position) {
        swipeMenuLayout = holder.getView(R.id.sml);
        btDelete =holder.getView(R.id.tv_delete);
        // Swiping is switched on at every bind, so recycled rows always allow it.
        swipeMenuLayout.setSwipeEnable(true);

        timeTv = holder.getView(R.id.robot_item_clock_timetv);
        loopTv = holder.getView(R.id.robot_item_clock_looptv);

        // For a null item the row keeps the content and tags of its previous binding.
        if(item == null){
            return ;
        }
        holder.itemView.setTag(item);
        // The delete button carries its own tag because its click listener receives the button,
        // not the row.
        btDelete.setTag(item);

        // The stored start time is multiplied by 1000 before formatting, giving milliseconds; 30
        // becomes 30000.
        String timeText = RobotCommonUtil.clockLongToTime(item.lStartTimeStamp*1000L);
        timeTv.setText(timeText);

        String loopText = "";
        // Repeat type 1 is described from the start timestamp; any other value is turned into text
        // by getClockRepeatText.
        if(item.eRepeatType==1){
            loopText = RobotCommonUtil.getClockOnceText(item.lStartTimeStamp*1000L);
        }else{
            loopText = RobotCommonUtil.getClockRepeatText(item.eRepeatType);
        }
        loopTv.setText(loopText);
        // Each bind sets a new listener, replacing the one left by the row's previous item.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View view) {
               NBSActionInstrumentation.onClickEventEnter(view, this);
               VdsAgent.onClick(this, view);
               final RobotClockData.ClockItem tag = (RobotClockData.ClockItem) view.getTag();
               // Nothing is removed here; removal happens only inside the online callback.
               CMDCheckManager.getInstance().checkOnline2(new CMDCheckManager.OnlineCallback() {
                    @Override
                    public void onlineCallback() {
                        // The tag is read when the button is tapped, so it is the item tapped even
                        // if the row is rebound before the online check finishes.
                        if (tag == null) {
                            return;
                        }
                        // The notify runs before the removal, because indexOf needs the item still
                        // in the list; the header count is added so the adapter position matches.
                        // An item that is already removed is skipped.
                        int index = getData().indexOf(tag);
                        if (index < 0) {
                            return;
                        }
                        notifyItemRemoved(index + getHeaderLayoutCount());
                        getData().remove(tag);
                        if (mNotify != null) {
                            mNotify.onItemClick(tag);
                        }
                    }
                });
               NBSActionInstrumentation.onClickEventExit();
            }
        });
    }




    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A row without a tag ignores the tap.
            RobotClockData.ClockItem item = (RobotClockData.ClockItem) view.getTag();
            if(item==null){
                return ;
            }
            // Both animators start together and scale the row up by 5% and back over 300 ms.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
            RobotClockSettingActivity.startActivity(getContext(),item);
        }




        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            final RobotClockData.ClockItem clockItem = (RobotClockData.ClockItem) view.getTag();
            if (clockItem == null) {
                return;
            }

            // The trailing null gives the dialog no cancel action beyond closing it.
            RobotDialogFactory.showAlbumSelectCommonDialog("确定删除这个闹钟吗？", "确定", "取消", (Activity) getContext(), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    CMDCheckManager.getInstance().checkOnline2(new CMDCheckManager.OnlineCallback() {
                        @Override
                        public void onlineCallback() {
                            // Repeats the delete button's removal; the indexOf guard skips an item
                            // that is already gone, for example one deleted twice.
                            int index = getData().indexOf(clockItem);
                            if (index < 0) {
                                return;
                            }
                            notifyItemRemoved(index + getHeaderLayoutCount());
                            getData().remove(clockItem);
                            if (mNotify != null) {
                                mNotify.onItemClick(clockItem);
                            }
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);
        }
    };
}
