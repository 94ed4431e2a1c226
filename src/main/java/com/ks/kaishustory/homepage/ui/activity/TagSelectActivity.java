/*
 * Shows a screen where the user picks story interest tags from a scattered layout, then uploads
 * the picks. initView creates the presenter and an empty selection map, wires the views and asks
 * the presenter for tags. onLoadInterestTagSuccess builds one TagItemComposeView per tag at fixed
 * offsets, restores tags already marked selected, plays entry animations and sets the start button
 * state. Each tag click toggles its tagid in selectedTagIds. The start button uploads the ids when
 * logged in and otherwise opens phone login. After a save, the success callback refreshes the
 * interest flag, posts an event and finishes. The lifecycle overrides wrap their super calls with
 * NBS tracing.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.InterestTag;
import com.ks.kaishustory.homepage.presenter.TagSelectPresenter;
import com.ks.kaishustory.homepage.presenter.view.TagSelectView;
import com.ks.kaishustory.homepage.widgets.TagItemComposeView;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择兴趣标签页面
@NBSInstrumented
public class TagSelectActivity extends KSAbstractActivity implements TagSelectView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Key and value are both the tagid, so values() yields each chosen id once. onDestroy sets it
     * to null, which is why every use checks it first.
     */
    private Map<Integer, Integer> selectedTagIds;//已经选中的tagId
    private List<InterestTag> tagList;
    private TagSelectPresenter mTagSelectPresenter;
    private RelativeLayout rl_item_container;
    private TextView iv_start;
    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    /**
     * Read from the "isGoToMain" intent extra, default false. onSaveInterestTagSuccess uses it to
     * choose between opening the main tab and only posting a refresh event.
     */
    private boolean isGotoMain;//是否跳转到main界面
    /**
     * Left and top margins in dp for each tag view, indexed by its child position; for example,
     * item 0 sits 21dp from the left and 93dp from the top. The 24 entries cap how many tags can
     * be placed.
     */
    private Point[] points = {new Point(21, 93), new Point(49, 185),
            new Point(91, 33), new Point(118, 125), new Point(134, 222),
            new Point(190, 61), new Point(202, 165),
            new Point(276, 19), new Point(283, 117), new Point(280, 218),
            new Point(359, 67), new Point(367, 162),
            new Point(430, 6), new Point(450, 95), new Point(460, 188),
            new Point(525, 19), new Point(541, 110), new Point(553, 203),
            new Point(619, 44), new Point(630, 145),
            new Point(707, 90), new Point(701, 213),
            new Point(781, 26), new Point(777, 150)};

    @Override
    protected String getUmPageName() {
        return "选择宝贝喜欢的故事标签" ;
    }

    @Override
    protected String getTitleName() {
        return "选择宝贝喜欢的故事标签";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "label_click";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tag_select;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        //标签曝光
        AnalysisBehaviorPointRecoder.label_click_show();
        mTagSelectPresenter=new TagSelectPresenter(this,this);
        // The map must exist before loading starts, because the load callbacks and refreshUi write
        // into it.
        selectedTagIds = new HashMap<>();
        initViews();
        // Runs after initViews because the success callback adds children to rl_item_container,
        // which initViews looks up.
        mTagSelectPresenter.loadInterestTag();

    }

    /**
     * 初始化View 赋值
     */
    private void initViews() {

        isGotoMain=this.getIntent().getBooleanExtra("isGoToMain",false);
        iv_back= findViewById(R.id.iv_back);
        bar_title= findViewById(R.id.bar_title);
        bar_right= findViewById(R.id.bar_right);
        v_divider= findViewById(R.id.v_divider);
        iv_start = findViewById(R.id.iv_start);
        // Gives the button its grey, unselected look until tags load and enterStartListenStoryAnim
        // sets its real state.
        iv_start.setText("选好了");
        iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
        v_divider.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(v_divider, View.GONE);
        bar_title.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bar_title, View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bar_right, View.VISIBLE);
        bar_right.setText("跳过");
        bar_right.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bar_right, View.GONE);
        rl_item_container= findViewById(R.id.rl_item_container);
        /**
         * 开始听故事
         */
        iv_start.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);

            // Only logged-in users upload. Others are sent to phone login and the current
            // selection stays in memory.
            if(LoginController.isLogined()){
                //label_click_complete	选标签 - 完成
                AnalysisBehaviorPointRecoder.label_click_complete();
                //上传调查结果
                List<Integer> newList = new ArrayList<>();
                // With no tags chosen, nothing is sent and the page stays open.
                if(selectedTagIds!=null&&selectedTagIds.size()>0){
                    for (Integer item : selectedTagIds.values()) {
                        newList.add(item);
                    }
                    // The map's values are copied into a list because idsToString takes a List.
                    String idsToString = CommonUtils.idsToString(newList);
                    if(mTagSelectPresenter!=null){
                        mTagSelectPresenter.saveInterestTag(idsToString);
                    }
                }
            }else {
                //去登陆
                KsRouterHelper.loginByPhone(6);
            }

        });

    }


    /**
     * 加载兴趣标签列表成功回调
     * @param categoryList
     */
    @Override
    public void onLoadInterestTagSuccess(List<InterestTag> categoryList) {
        tagList = categoryList;
        // A null or empty list leaves the container empty and the button untouched.
        if (tagList != null && tagList.size() > 0) {
            // Order matters: initTagView adds the children that refreshUi reads by index.
            // enterStartListenStoryAnim then reads the map, which refreshUi may have filled from
            // tags the server marked selected.
            initTagView(tagList);
            refreshUi(tagList); //刷新布局
            enterStartListenStoryAnim(); //刷新开始按钮状态
        }
    }

    /**
     * 保存兴趣标签成功回调
     */
    @Override
    public void onSaveInterestTagSuccess() {
        //更新兴趣标签状态
        LoginController.asyncInterestFlagState();//需要更新状态。
        // Both branches end in finish(); only the event posted and the navigation differ.
        if(isGotoMain){
            //发送刷新主页的登录通知
            BusProvider.getInstance().post(new LoginOrOutEvent());
            KsRouterHelper.mainTab(0);
        }else {
            //通知刷新兴趣标签布局
            BusProvider.getInstance().post(new ChoiceLabelFreshEvent());
        }
        finish();
    }


    /**
     * 根据选中状态刷新开始按钮
     */
    private void enterStartListenStoryAnim() {
        // The button is enabled only while at least one tag is selected.
        if(selectedTagIds!=null&&selectedTagIds.size()>0){
            iv_start.setTextColor(getResources().getColor(R.color.white));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_checked);
            iv_start.setEnabled(true);
        }else{
            iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
            iv_start.setEnabled(false);
        }
    }


    /**
     * 初始化兴趣标签布局
     * @param tagList
     */
    private void initTagView(List<InterestTag> tagList) {

        // Uses the smaller of the tag count and the number of points, so with 30 tags only the
        // first 24 get views and the rest are not shown.
        int itemNum = tagList.size() > points.length ? points.length : tagList.size();
        for (int i = 0; i < itemNum; i++) {
            final TagItemComposeView item = new TagItemComposeView(this);
            //设置布局参数
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts the point's dp offsets to pixels for the left and top margins. The right
            // margin is a fixed 20dp and the bottom margin is 0.
            lp.setMargins(ScreenUtil.dp2px(points[i].x), ScreenUtil.dp2px(points[i].y), ScreenUtil.dp2px(20), 0);
            item.setLayoutParams(lp);
            // The loop index is not effectively final, so the listener reads the position back
            // from the view's tag. That value matches both the list index and the child index.
            item.setTag(i);//每个子项设定tag防止点击时候下标角标混乱
            item.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                int position = (int) v.getTag();
                // Membership by tagid decides between select and deselect. Once onDestroy has
                // nulled the map, the click falls to the else branch, whose own null check skips
                // all map and model work.
                if (selectedTagIds != null && !selectedTagIds.containsKey(tagList.get(position).tagid)) {//选中
                    selectedTagIds.put(tagList.get(position).tagid, tagList.get(position).tagid);
                    // Keeps the model's isselect in step with the map, so a later refreshUi shows
                    // the same state.
                    tagList.get(position).isselect = 1;
                    ((TagItemComposeView) rl_item_container.getChildAt(position)).setImageBg(tagList.get(position).iconSelected);
                    //label_click_label_click	选标签 - 点击
                    JSONObject json=new JSONObject();
                    json.put("label_id", tagList.get(position).tagid);
                    // "Y" marks a selection in the click event and "N" below marks a removal; both
                    // send the same label_id.
                    json.put("type", "Y");
                    AnalysisBehaviorPointRecoder.label_click_label_click(json.toString());
                } else {//取消选中
                    if(selectedTagIds!=null){
                        selectedTagIds.remove(tagList.get(position).tagid);
                        tagList.get(position).isselect = 0;
                        ((TagItemComposeView) rl_item_container.getChildAt(position)).setImageBg(tagList.get(position).icon);
                        //label_click_label_click	选标签 - 点击
                        JSONObject json=new JSONObject();
                        json.put("label_id", tagList.get(position).tagid);
                        json.put("type", "N");
                        AnalysisBehaviorPointRecoder.label_click_label_click(json.toString());
                    }
                }
                //点击动画
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                // The click pulse runs the scale from its current value up to 1.2 and settles at
                // 1.0 over 1000ms, on both axes at once.
                oa1.setDuration(1000);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                oa2.setDuration(1000);
                oa1.start();
                oa2.start();

                // Re-evaluated after every toggle, so removing the last tag disables the button
                // again.
                enterStartListenStoryAnim();//刷新开始按钮状态
            });
            // Inserting at index i keeps getChildAt(position) pointing at the view for
            // tagList.get(position).
            rl_item_container.addView(item,i);
        }

    }

    /**
     * 刷新布局 设置随机大小 设置标签icon
     * @param tagList
     */
    private void refreshUi(List<InterestTag> tagList) {
        // The loop runs over child views, not tags. It is safe to index tagList because
        // initTagView never creates more children than the list holds.
        if(rl_item_container!=null&&rl_item_container.getChildCount()>0)
            for (int i = 0; i < rl_item_container.getChildCount(); i++) {
                InterestTag interestTagBean = tagList.get(i);
                TagItemComposeView itemView = (TagItemComposeView) rl_item_container.getChildAt(i);
                // Skips null entries so one bad item does not stop the rest from being sized and
                // animated.
                if (interestTagBean == null || itemView == null)
                    continue;
                // Views get a random size each time this runs.
                itemView.setBgImageRandomSize(); //随机大小
                // Only 0 counts as unselected. Any other value is treated as selected and its
                // tagid is put in the map, so selections from the server enable the start button.
                if (interestTagBean.isselect == 0) { //未选中
                    itemView.setImageBg(interestTagBean.icon);
                } else { //选中
                    if(selectedTagIds!=null){
                        if(!selectedTagIds.containsKey(interestTagBean.tagid)){
                            selectedTagIds.put(interestTagBean.tagid, interestTagBean.tagid);
                        }
                        itemView.setImageBg(interestTagBean.iconSelected);
                    }else{//强制结束页面
                        // A null map means onDestroy has already run, so the page is closed and
                        // the loop stops.
                        finish();
                        return;
                    }
                }
                //前12个动画
                if (i < 12) {
                    // Only the first 12 views get the entry animation; views from index 12 on keep
                    // their normal scale.
                    startScaleAnimation(i, itemView);
                }
            }
    }

    /**
     * 入场动画
     * @param index
     * @param itemView
     */
    private void startScaleAnimation(int index, TagItemComposeView itemView) {
        // Starts from scale 0 so the view grows in from nothing; the animators read this 0 as
        // their start value.
        itemView.setScaleX(0f);
        itemView.setScaleY(0f);
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(itemView, "scaleX", itemView.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
        animator1.setDuration(1000);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(itemView, "scaleY", itemView.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
        animator2.setDuration(1000);
        // The index modulo 6 picks the start delay so neighbouring tags pop in at staggered times.
        // For example, index 8 gives 8 % 6 = 2, which is a 700ms delay.
        switch (index % 6) {
            case 0:
                animator1.setStartDelay(400);
                animator2.setStartDelay(400);
                break;
            case 1:
                animator1.setStartDelay(10);
                animator2.setStartDelay(10);
                break;
            case 2:
                animator1.setStartDelay(700);
                animator2.setStartDelay(700);
                break;
            case 3:
                animator1.setStartDelay(100);
                animator2.setStartDelay(100);
                break;
            case 4:
                animator1.setStartDelay(500);
                animator2.setStartDelay(500);
                break;
            case 5:
                animator1.setStartDelay(800);
                animator2.setStartDelay(800);
                break;
            default:
                break;
        }
        // Both axes share one delay and duration, so the view scales evenly.
        animator1.start();
        animator2.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the map, so clicks or callbacks that arrive after destruction skip
        // their map work.
        if (selectedTagIds != null) {
            selectedTagIds.clear();
            selectedTagIds=null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that creation is measured, and the end marker
        // follows it.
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
        // Begin and end markers bracket super.onRestart to time the restart.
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
        // Reports the start to the state monitor before super.onStart and marks its end
        // afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before the default stop handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
