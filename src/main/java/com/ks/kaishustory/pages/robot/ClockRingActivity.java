/*
 * Shows the ring list from the starting intent in a RecyclerView and sends back the user's choice
 * when the screen closes. The choice is gathered in finish rather than on each tap, so it is
 * picked up however the screen is left. onDestroy stops voice playback through
 * RobotShortVoicePlayManager.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.adapter.robot.RingItemAdapter;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.RobotShortVoicePlayManager;

import java.util.ArrayList;

/**
 * Lets the user pick the alarm clock's ring from the list it is given ("key_item_list"); leaving
 * the screen returns the checked ring as "key_item_select".
 */
public class ClockRingActivity extends BaseRobotCommonAudioActivity {
    private RingItemAdapter mAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_activity_clock_ring;
    }

    @Override
    protected String getMidTitleName() {
        return getString(R.string.robot_clock_ring_title);
    }

    @Override
    protected String getUmPageRealName() {
        return getString(R.string.robot_clock_ring_title);
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // A missing extra gives a null list, which is handed to setNewData as it is.
        ArrayList<RobotRingData.RingItem> items = getIntent().getParcelableArrayListExtra("key_item_list");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.clock_ring_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RingItemAdapter();
        recyclerView.setAdapter(mAdapter);
        // The adapter supplies the item touch listener that the RecyclerView uses for taps on
        // rows.
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        mAdapter.setNewData(items);
    }

    @Override
    public void finish() {
        RobotRingData.RingItem select = null;
        // mAdapter is still null if finish runs before initContentView. When several rings are
        // checked, the first one wins.
        if (mAdapter != null && mAdapter.getData() != null) {
            for (RobotRingData.RingItem item : mAdapter.getData()) {
                if (item.isChecked) {
                    select = item;
                    break;
                }
            }
        }
        // With no checked ring no result is set, so the caller receives RESULT_CANCELED with no
        // data.
        if (select != null) {
            Intent data = new Intent();
            data.putExtra("key_item_select", select);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        RobotShortVoicePlayManager.stopPlayVoice();
        super.onDestroy();
    }
}
