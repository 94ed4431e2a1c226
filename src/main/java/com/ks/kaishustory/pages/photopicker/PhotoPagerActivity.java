/*
 * Shows a swipeable pager of photo paths from the "photos" extra, starting at "current_item",
 * inside an ImagePagerFragment declared in the layout. When the user goes back, it returns the
 * fragment's current path list to the caller as the "SELECTED_PHOTOS" extra with RESULT_OK.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ks.kaishustory.pages.photopicker.fragment.ImagePagerFragment;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@NBSInstrumented
public class PhotoPagerActivity extends AppCompatActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * 显示删除功能
     */
    private boolean showDelete;
    /**
     * From the "show_toolbar" extra; when false the window is made full screen before the layout
     * is set.
     */
    private boolean showToolbar;
    private ActionBar actionBar;

    /**
     * Looked up from the inflated layout by its view ID, so the layout must declare the fragment
     * or the calls after the lookup fail.
     */
    private ImagePagerFragment pagerFragment;
    private ImagePagerFragment imagePagerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        showToolbar = getIntent().getBooleanExtra("show_toolbar", true);
        if (!showToolbar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.picker_activity_photo_pager);

        int currentItem = getIntent().getIntExtra("current_item", 0);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        ArrayList<String> onLongClickListData = getIntent().getStringArrayListExtra("onLongClickListData");
        showDelete = getIntent().getBooleanExtra("show_delete", true);

        if (pagerFragment == null) {
            pagerFragment = (ImagePagerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.photoPagerFragment);
        }

        // Hands the fragment the paths, the start index and the long-press data from the intent.
        pagerFragment.setPhotos(photos, currentItem, onLongClickListData);
        pagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before finishing so the caller receives the fragment's path list,
        // which may differ from the list passed in.
        intent.putExtra("SELECTED_PHOTOS", pagerFragment.getPaths());
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * 刷新toolbar title
     */
    public void updateActionBarTitle() {
        // Shows a one-based position over the total: on item 0 of 5 paths it formats 1 and 5 into
        // the title. It does nothing while actionBar is null.
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.__picker_image_index,
                    pagerFragment.getViewPager().getCurrentItem() + 1,
                    pagerFragment.getPaths().size()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override reports to the instrumentation hooks around its super
        // call.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
