/*
 * Shows a debug list of analytics events held in memory by
 * AnalysisBehaviorPointRecoder.recordPointEvent, in the reverse of their recorded order, and lets
 * the user clear them or narrow them through a filter dialog. initView copies the shared static
 * list, reverses the copy and hands it to DataAdapter. The clear button empties both the shared
 * list and the adapter. Every filter in the dialog reads the adapter's current data rather than
 * the recorder, so filters narrow cumulatively and the full list only comes back when initView
 * builds it again. The lifecycle overrides wrap each super call with performance-tracing hooks.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.adapter.DataAdapter;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description: 用户行为打点被动测试工具类
 * 读内存获得最近上传的打点数据
 */
@Route(path = "/ks_mine_center/analysis_point_tool")
@NBSInstrumented
public class AnalysisPointToolActivity extends KSAbstractActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Used both as the screen title and as the page name returned by getUmPageName.
     */
    private final String TITLE_NAME = "打点数据验证";

    private RecyclerView mRecyclerView;
    private DataAdapter mDataAdapter;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as the application context. Without it the start fails, so the flag is
     * added only in that case.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AnalysisPointToolActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_analysis_point_tool;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.rl_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declares that the list's own size does not change with its contents, which lets
        // RecyclerView skip some layout passes when items change.
        mRecyclerView.setHasFixedSize(true);
        // Copies the shared recorder list so that reversing below reorders only this screen's
        // copy. For example, recorded [A, B, C] is shown as [C, B, A].
        List<AnalysisEventItem> tempList = new ArrayList<>(AnalysisBehaviorPointRecoder.recordPointEvent);
        //reverse to in order
        Collections.reverse(tempList);
        mDataAdapter = new DataAdapter(new ArrayList<AnalysisEventItem>(tempList));
        mRecyclerView.setAdapter(mDataAdapter);
        findViewById(R.id.btn_clear).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Clears the shared recorder list as well as the adapter, so reopening the screen also
            // starts empty.
            AnalysisBehaviorPointRecoder.recordPointEvent.clear();
            mDataAdapter.setNewDatas(null);
        });

        findViewById(R.id.btn_filter).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showFilterDialog();
        });

        // Refreshes the list only when at least one event had been recorded.
        if (AnalysisBehaviorPointRecoder.recordPointEvent.size() > 0) {
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @description: 筛选对话
     */
    private void showFilterDialog() {
        // The dialog is created first, and its child views are then looked up on it with
        // findViewById.
        ViewHolder holder = new ViewHolder(R.layout.dialog_anaylysis_upload_filter);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder).setGravity(Gravity.CENTER).setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        dialog.dismiss();
                    }
                }).setExpanded(false)
                .setCancelable(true)
                .create();
        EditText edt_input_page = (EditText) dialog.findViewById(R.id.edt_input_page);
        EditText edt_input_event = (EditText) dialog.findViewById(R.id.edt_input_event);
        dialog.findViewById(R.id.txt_data_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Both inputs are trimmed and lowercased, so " Home " becomes "home". Matching
                // below uses exact equals, so stored values containing uppercase letters cannot
                // match.
                String inputPage = edt_input_page.getText().toString().trim().toLowerCase();
                String inputEvent = edt_input_event.getText().toString().trim().toLowerCase();

                // Starts from what the adapter currently shows, not from the recorder, so a second
                // filter narrows the result of the first.
                List<AnalysisEventItem> orgList = mDataAdapter.getData();
                List<AnalysisEventItem> tempList = new ArrayList<>();

                // If both inputs are empty, a toast is shown and the method returns before
                // dismiss, so the dialog stays open. The other three branches filter by page only,
                // by event only, or by both.
                if (TextUtils.isEmpty(inputPage) && TextUtils.isEmpty(inputEvent)) {
                    ToastUtil.showMessage("page evnet 不能同时为空");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if (!TextUtils.isEmpty(inputPage) && TextUtils.isEmpty(inputEvent)) {
                    for (AnalysisEventItem item : orgList) {
                        if (item.page.equals(inputPage)) {
                            tempList.add(item);
                        }
                    }
                    mDataAdapter.setNewDatas(tempList);
                } else if (TextUtils.isEmpty(inputPage) && !TextUtils.isEmpty(inputEvent)) {
                    for (AnalysisEventItem item : orgList) {
                        if (item.event.equals(inputEvent)) {
                            tempList.add(item);
                        }
                    }
                    mDataAdapter.setNewDatas(tempList);
                } else if (!TextUtils.isEmpty(inputPage) && !TextUtils.isEmpty(inputEvent)) {
                    for (AnalysisEventItem item : orgList) {
                        if (item.page.equals(inputPage) && item.event.equals(inputEvent)) {
                            tempList.add(item);
                        }
                    }
                    mDataAdapter.setNewDatas(tempList);
                }
                // Reached only after one of the three filtering branches, and closes the dialog
                // once the adapter has its new list.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.findViewById(R.id.txt_player_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // A fixed filter that keeps only items whose page is "global" and whose event is
                // "play-time", again taken from the currently shown data.
                List<AnalysisEventItem> orgList = mDataAdapter.getData();
                List<AnalysisEventItem> tempList = new ArrayList<>();
                for (AnalysisEventItem item : orgList) {
                    boolean containsPlayerTime = item.page.equals("global") && item.event.equals("play-time");
                    if (containsPlayerTime) {
                        tempList.add(item);
                    }
                }
                mDataAdapter.setNewDatas(tempList);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.findViewById(R.id.img_data_filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Closes the dialog without changing the list.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // The page chips are built from the adapter's current data. If the adapter holds no list,
        // the method returns here and the dialog is never shown.
        List<AnalysisEventItem> orgList = mDataAdapter.getData();
        if (orgList == null) {
            return;
        }
        //查询所有page
        List<String> rvData = new ArrayList<>();
        // Collects distinct page names in first-seen order. For example, pages [home, mine, home]
        // give [home, mine].
        for (AnalysisEventItem item : orgList) {
            if (!rvData.contains(item.page)) {
                rvData.add(item.page);
            }
        }

        RecyclerView rv_bottom_list = (RecyclerView) dialog.findViewById(R.id.rv_bottom_list);
        rv_bottom_list.setHasFixedSize(true);
        // Shows the page names in a grid three columns wide.
        rv_bottom_list.setLayoutManager(new GridLayoutManager(context, 3));
        BaseQuickAdapter<String, BaseViewHolder> rv_bottom_list_adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_point_tool) {
            @Override
            protected void convert(BaseViewHolder helper, String item, int position) {
                helper.setText(R.id.txt_item_point_tool, item);
            }
        };
        rv_bottom_list_adapter.setNewData(rvData);
        rv_bottom_list.setAdapter(rv_bottom_list_adapter);
        rv_bottom_list_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes rvData, the same list handed to the adapter above, so it
                // maps straight to the tapped page name.
                String pageFilter = rvData.get(position);
                ToastUtil.showToast(context, pageFilter + "过滤成功");
                refreshDataByPape(pageFilter);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * @description: page name数据刷新
     */
    private void refreshDataByPape(String pageName) {
        // Keeps only items whose page equals pageName exactly. Unlike the typed filter, the name
        // is not lowercased, because it comes straight from the item data.
        List<AnalysisEventItem> orgList = mDataAdapter.getData();
        List<AnalysisEventItem> tempList = new ArrayList<>();
        for (AnalysisEventItem item : orgList) {
            boolean matchData = item.page.equals(pageName);
            if (matchData) {
                tempList.add(item);
            }
        }
        mDataAdapter.setNewDatas(tempList);
    }

    /**
     * Supplies the base activity with the fixed title.
     */
    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    /**
     * Uses the same title string as the page name.
     */
    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        // Reports that this screen does not host fragments.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create end is marked after it, so the
        // measured span covers the superclass's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart begin and end markers bracket super.onRestart so the tracer times it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Resume begin and end markers bracket super.onResume in the same way.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Reports the start to the application state monitor before super.onStart, and marks the
        // start end afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the same monitor before the superclass stops, pairing with the
        // started call in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
