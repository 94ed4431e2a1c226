/*
 * Screen where the user picks stories, from a Story tab and an Album tab, and saves them in one of
 * three modes given by the "type" extra: create an album, add stories to an existing album, or add
 * them to a robot list. The story fragment reports each toggle through onItemClick, and picks made
 * in a separate album screen come back through onActivityResult; both paths feed
 * storyBeenSelectList, and refreshSumText redraws the bottom bar with the story count and total
 * duration. Tag groups are requested as the screen starts. Tapping the title opens a popup of up
 * to five groups, and choosing a tag filters both fragments. The OK button sends the selection to
 * the presenter according to the mode, and the presenter's success callbacks close the screen.
 * clickItemFlag records unsaved changes, so leaving the screen first asks for confirmation.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TagGroupBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.AlbumSelectPresenter;
import com.ks.kaishustory.minepage.presenter.view.AlbumSelectView;
import com.ks.kaishustory.minepage.ui.fragment.AlbumSelcetAlbumFragment;
import com.ks.kaishustory.minepage.ui.fragment.AlbumSelcetStoryFragment;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑选择界面
 */
@NBSInstrumented
@Route(path = "/ks_mine_center/abluim_select_with_tag")
public class AlbumSelectWithTabActivity extends KSAbstractActivity implements UpdateNotify<StoryBean>, AlbumSelectView {
    /**
     * Request code matched in onActivityResult; a result for it carries story ids to drop under
     * KEY_RESULT_DELETE_LISTID and stories to add under KEY_RESULT_LIST.
     */
    public static final int REQUEST_CODE_ALBUM_SELECT = 10022;
    public static final String KEY_RESULT_LIST = "key_result_list";
    public static final String KEY_RESULT_DELETE_LISTID = "key_result_delete_listid";
    public NBSTraceUnit _nbs_trace;
    private AlbumSelectPresenter mPresenter;
    /**
     * Room left for new picks: set to 50 in initView, minus the stories already in the album being
     * edited; e.g. an album holding 12 stories leaves 38.
     */
    private int canSelectMaxNumber;
    /**
     * Mode from the "type" extra; the code acts on "create", "add" and "robot_add", and initView
     * finishes at once when it is null or empty.
     */
    private String type;

    private ImageView imageViewBack;
    private TextView tvTitle;
    private View toolbar;
    private View mTransBgView;

    private LinearLayout linearLayout_bottom_tab;
    private TextView tvPlayCount;
    private TextView tvPlayTime;
    private TextView btnOK;

    private NoScrollViewPager vp;
    private XTabLayout tabLayout;

    private AlbumSelcetStoryFragment mStoryFragment;
    private AlbumSelcetAlbumFragment mAlbumFragment;

    private MyPagerAdapter myPagerAdapter;
    /**
     * Set on every change to the selection; cleared when refreshSumText sees an empty selection
     * and when the user confirms leaving; while true, back and the back arrow show the confirm
     * dialog instead of closing.
     */
    private boolean clickItemFlag = false; // 操作故事相关的标记位
    private PopupWindow mPopupwinow = null;
    /**
     * Album from the "data_bean" extra; it is required for "add" and supplies the id, name and
     * original stories.
     */
    private AblumBean ablumBean;

    ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private List<TagGroupBean> tagGroupBeanList;

    private TextView flaggroupname1;
    private TextView flaggroupname2;
    private TextView flaggroupname3;
    private TextView flaggroupname4;
    private TextView flaggroupname5;

    private FlowLayout tagGroup1;
    private FlowLayout tagGroup2;
    private FlowLayout tagGroup3;
    private FlowLayout tagGroup4;
    private FlowLayout tagGroup5;

    //标签组
    private List<FlowLayout> tagGroups;
    //标签组名称--标题
    private List<TextView> flaggroupnames;

    private View mViewPop;
    /**
     * Becomes true only when the server returns a non-empty group list; until then a title tap
     * only shows a "loading" toast.
     */
    private boolean getTagGroupBeanListFlag = false;

    /**
     * Currently highlighted tag. It comes from a checked tag in the server data, or from the first
     * checked tag met while the popup is built, or from the tag the user taps; its tagid is what
     * both fragments filter by.
     */
    private TagBean redTextTagBean = null;
    /**
     * Holds only the new picks; the album's existing stories are kept apart in orginBeenSelectList
     * and merged in only when an album is updated.
     */
    public ArrayList<StoryBean> storyBeenSelectList = new ArrayList<>();//选中的 列表数据
    public ArrayList<StoryBean> orginBeenSelectList = new ArrayList<>(); //原始的故事列表数据

    @Override
    protected void setContentViewBefore() {
        // Extras are read here because initView relies on type and ablumBean being set when it
        // runs its checks.
        type = getIntent().getStringExtra("type");
        ablumBean = getIntent().getParcelableExtra("data_bean");
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_selcetpage_album_with_tab;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no mode, or "add" without an album, there is nothing to edit, so the screen closes
        // before the presenter, bus and views are set up.
        if (type == null || type.equals("")) {
            finish();
            return;
        } else {
            if (type.equals("add") && ablumBean == null) {
                finish();
                return;
            }
        }

        mPresenter = new AlbumSelectPresenter(this, this);
        BusProvider.getInstance().register(this);
        canSelectMaxNumber = 50;

        // In both edit modes the existing stories count against the 50 cap and are handed to the
        // story fragment through orginBeenSelectList.
        if (type.equals("add") || "robot_add".equals(type)) { //专辑 编辑模式---默认选中已有的选择项
            if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                canSelectMaxNumber = canSelectMaxNumber - ablumBean.getList().size();
                orginBeenSelectList.addAll(ablumBean.getList());
            }
        }

        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.bar_title);  //故事分类名称条目
        // A down arrow marks the popup as closed; onClick swaps in the up arrow, and the popup's
        // dismiss listener restores the down arrow.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_myalbum_arrow_down, 0);
        tvTitle.setOnClickListener(this);

        mTransBgView = findViewById(R.id.album_select_trans_v);
        // Transparent overlay shown while the tag popup is open; tapping it dismisses the popup,
        // and the dismiss listener then hides the overlay again.
        mTransBgView.setOnClickListener(v->{
            VdsAgent.lambdaOnClick(v);
            if (null != mPopupwinow) {
                mPopupwinow.dismiss();
            }
        });

        //进入这个界面,就进行请求
        requestGetTagGroupBeanList();

        toolbar = findViewById(R.id.toolbar);
        linearLayout_bottom_tab = (LinearLayout) findViewById(R.id.linearLayout_bottom_tab);
        tvPlayCount = (TextView) findViewById(R.id.tv_select_story_sum);
        tvPlayTime = (TextView) findViewById(R.id.tv_select_story_time_text);
        btnOK = (TextView) findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);

        vp = (NoScrollViewPager)findViewById(R.id.viewpager);
        // With only two pages, a limit of 1 keeps both fragments alive when the tab switches, so
        // each keeps its list and filter.
        vp.setOffscreenPageLimit(1);
        //禁止左右滑动
        vp.setNoScroll(true);

        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        // The lists are refilled, but each fragment and the adapter are created only when still
        // null, so a second run does not stack duplicate pages.
        mFragments.clear();
        titles.clear();
        titles.add("故事");
        titles.add("专辑");
        if(mStoryFragment==null){
            // The story fragment receives the album's existing stories and reports each tap back
            // to onItemClick through setUpdateNotify.
            mStoryFragment = AlbumSelcetStoryFragment.newInstance(orginBeenSelectList);
            mStoryFragment.setUpdateNotify(this);
            mFragments.add(mStoryFragment);
        }

        if(mAlbumFragment==null){
            // The album fragment gets the mode plus the album id and name, or -1 and "新建专辑" when
            // no album was passed (the "create" case).
            mAlbumFragment = AlbumSelcetAlbumFragment.newInstance(type, (ablumBean == null ? -1 : ablumBean.getAblumid()),
                    (ablumBean == null ? "新建专辑" : ablumBean.getAblumname()));
            mFragments.add(mAlbumFragment);
        }
        if(myPagerAdapter ==null){
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,titles);
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        // Swiping is off, so this listener is what moves the pager to the tapped tab's position.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        vp.setCurrentItem(0);
    }

    /**
     * Sends the logged-in user's birthday to the presenter; the answer arrives in
     * onLoadTagGroupRecommentListSuccess, or in onNetworkError, whose retry button calls this
     * method again. When no one is logged in, it only shows a toast, and the title popup stays
     * unavailable.
     */
    private void requestGetTagGroupBeanList() {
        if (LoginController.isLogined()) {
            String birthday = LoginController.getMasterUser().getBirthday();
            removeNetworkErrorPage();

            if (null != mPresenter) {
                mPresenter.tagGroupRecommandList(birthday);
            }
        } else {
            ToastUtil.toast("请登录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// Activity的Result分发
        // Only an OK result from the album-select request is handled; deletions are applied before
        // additions.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ALBUM_SELECT) {
            ArrayList<Integer> deleteIdlist = data.getIntegerArrayListExtra(KEY_RESULT_DELETE_LISTID);
            if (deleteIdlist != null && !deleteIdlist.isEmpty()) {
                // The loop walks a copy so that removing from storyBeenSelectList does not shift
                // the index being scanned. Matching is by storyid; e.g. selection [A(1), B(2)]
                // with delete ids [2] leaves [A].
                List<StoryBean> deleteItemList = new ArrayList<StoryBean>();
                deleteItemList.addAll(storyBeenSelectList);
                for (Integer storyid : deleteIdlist) {
                    for (int i = 0; i < deleteItemList.size(); i++) {
                        StoryBean deleteItem = deleteItemList.get(i);
                        if (deleteItem.getStoryid() == storyid) {
                            storyBeenSelectList.remove(deleteItem);
                        }
                    }
                }
                deleteItemList.clear();
            }

            // Additions are merged by storyid in updateFromAlbumlistSel; with none to add, only
            // the totals are redrawn after the deletions.
            ArrayList<StoryBean> mDataList = data.getParcelableArrayListExtra(KEY_RESULT_LIST);
            if (mDataList == null || mDataList.isEmpty()) {
                refreshSumText(storyBeenSelectList);
                return;
            }
            updateFromAlbumlistSel(mDataList);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Unsaved changes open the confirm dialog; the exit hook runs before the early return
            // so the instrumentation enter and exit calls stay paired.
            if (clickItemFlag) {
                showDialog();
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                finish();
            }
        } else if (id == R.id.bar_title) {
            AnalysisBehaviorPointRecoder.new_album_click_catalogue();
            // The popup opens only after the groups have loaded and the list is non-empty; the two
            // toasts cover a request still pending and an empty result.
            if (getTagGroupBeanListFlag) {
                if (null != tagGroupBeanList && tagGroupBeanList.size() != 0) {
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_myalbum_arrow_up, 0);
                    showGroupPopWindow(toolbar, tagGroupBeanList);
                    mTransBgView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTransBgView, View.VISIBLE);
                } else {
                    ToastUtil.toast("正在获取...");
                }
            } else {
                ToastUtil.toast("正在获取, 请稍后...");
            }
        } else if (id == R.id.btn_ok) {
            AnalysisBehaviorPointRecoder.new_album_save();

            // Repeated fast taps are ignored so one save does not send several requests.
            if (CommonUtils.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Each save path first refuses an empty selection with a toast.
            if (type.equals("create")) {
                createAlbum();
            } else if (type.equals("add")) {
                addStoryBeanListToAlbum();
            }else if ("robot_add".equals(type)){
                updateRobotSelList();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        if (clickItemFlag) {
            showDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(StoryBean b) {
        // The fragment has already flipped isbSelect. A new pick at or above the cap is refused
        // and its flag reset; e.g. with a cap of 38 and 38 stories selected, the 39th is turned
        // back off.
        if (b.isbSelect()) { // 先判断，再添加
            // 可以新增但超过了最大限制
            if (storyBeenSelectList != null && storyBeenSelectList.size() >= canSelectMaxNumber) {
                ToastUtil.showMessage("凯叔一次最多讲50个故事哦~");
                b.setbSelect(false);
                return;
            }
        }
        if (b.isbSelect()) {
            AnalysisBehaviorPointRecoder.new_album_check_story(b.getStoryname());
            // The list's contains check keeps a story from being added twice or removed when
            // absent.
            if (!storyBeenSelectList.contains(b)){
                storyBeenSelectList.add(b);
            }
        } else {
            AnalysisBehaviorPointRecoder.new_album_uncheck_story(b.getStoryname());
            if (storyBeenSelectList.contains(b)){
                storyBeenSelectList.remove(b);
            }
        }
        clickItemFlag = true;
        refreshSumText(storyBeenSelectList);
    }

    /**
     * Adds only stories whose storyid is not yet selected, so stories picked in both places are
     * not doubled; it marks the selection as changed even when nothing new was added.
     */
    private void updateFromAlbumlistSel(ArrayList<StoryBean> storys) {
        for (StoryBean story : storys) {
            if (!isContainStory(story)) {
                storyBeenSelectList.add(story);
            }
        }
        clickItemFlag = true;
        refreshSumText(storyBeenSelectList);
    }

    /**
     * Linear scan that compares storyid only, not object equality.
     */
    private boolean isContainStory(StoryBean story) {
        for (StoryBean s : storyBeenSelectList) {
            if (s.getStoryid() == story.getStoryid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取选择的故事列表
     */
    public List<StoryBean> getStoryBeenSelectList() {
        return storyBeenSelectList;
    }

    /**
     * 返回已选择的专辑数据
     */
    public AblumBean getHavaSelData() {
        // In "create" mode each call builds a fresh album bean; otherwise the intent's album is
        // reused, and without one the result is null. The returned bean carries the new picks in
        // albumSelList and the original stories in its list.
        if (type.equals("create")) {
            ablumBean = new AblumBean();
        }

        if (ablumBean == null) {
            return null;
        }

        ablumBean.albumSelList = storyBeenSelectList;
        ablumBean.setList(orginBeenSelectList);
        return ablumBean;
    }

    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    private void refreshSumText(List<StoryBean> storyBeenSelectList) {
        // An empty selection resets the bar to zero and clears clickItemFlag, so leaving with
        // nothing selected needs no confirmation.
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            clickItemFlag = false;
            linearLayout_bottom_tab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(linearLayout_bottom_tab, View.VISIBLE);
            tvPlayCount.setText(0 + "个故事");
            tvPlayTime.setText("累计时长：" + "00:00");
            return;
        } else {
            linearLayout_bottom_tab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(linearLayout_bottom_tab, View.VISIBLE);
            Integer sum = 0;
            // Durations are summed in seconds and split into days, hours, minutes and seconds.
            // E.g. 3725 s gives 0 days, 1 hour, 2 minutes and 5 s, so "1:02:05"; 90061 s gives "1天
            // 1:01:01"; 125 s gives "02:05". Hours are not zero-padded, and the hour field is
            // written only when hours or days are non-zero.
            Long time = 0L;  //总秒数

            for (StoryBean b : storyBeenSelectList) {
                time = time + b.getDuration();
            }

            sum = storyBeenSelectList.size();
            int second = time.intValue() % 60;
            int minute = (time.intValue() % 3600) / 60;
            int hour = (time.intValue() % 86400) / 3600;
            int day = time.intValue() / 86400;
            StringBuffer time_stf = new StringBuffer("");
            if (day != 0) {
                time_stf.append(day + "天 ");
            }

            if (hour != 0) {
                time_stf.append(hour + ":");
            } else if (day != 0) {
                time_stf.append("00:");
            }

            if (minute != 0) {
                if (minute < 10) {
                    time_stf.append("0" + minute + ":");
                } else {
                    time_stf.append(minute + ":");
                }
            } else {
                time_stf.append("00:");
            }

            if (second != 0) {
                if (second < 10) {
                    time_stf.append("0" + second);
                } else {
                    time_stf.append(second);
                }
            } else {
                time_stf.append("00");
            }

            tvPlayCount.setText(String.format("%d个故事", sum));
            tvPlayTime.setText(String.format("累计时长：%s", time_stf.toString()));
        }
    }

    /**
     * 新建专辑
     */
    private void createAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择故事");
            return;
        }
        // OK stays disabled until the presenter answers through onCreateAblumFail or
        // createAblumSuccess, both of which enable it again.
        btnOK.setEnabled(false);

        if (mPresenter != null) {
            // A new album is requested with an empty id and name, and only the new picks are sent.
            mPresenter.ablumAction("", "", "create", storyBeenSelectList);
        }
    }

    /**
     * 添加
     */
    private void addStoryBeanListToAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }

        // A copy of the selection list gets the album's original stories appended, so the
        // server receives the full merged list. The request carries the album's id and name from
        // the intent bean.
        ArrayList<StoryBean> mergedList = new ArrayList<>(storyBeenSelectList);
        mergedList.addAll(orginBeenSelectList);//已选的和原始的做合并--传递给服务器
        String albumId = String.valueOf(ablumBean.getAblumid());
        if (mPresenter != null) {
            mPresenter.ablumUpdate(albumId, ablumBean.getAblumname(), mergedList);
        }
    }

    private void updateRobotSelList(){
        if(storyBeenSelectList == null || storyBeenSelectList.size() ==0){
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }

        // Only the new picks are sent, as storyid strings; the original stories are not included.
        // Success comes back in onRobotAddSuc.
        ArrayList<String> storyIds = new ArrayList<String>();
        for(StoryBean bean : storyBeenSelectList){
            storyIds.add(String.valueOf(bean.getStoryid()));
        }
        mPresenter.addStroryToRobotSleepy(storyIds);
    }

    @Override
    public void finish() {
        super.finish();
        // The selection is cleared after the screen starts closing.
        storyBeenSelectList.clear();
    }

    private void showDialog() {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("故事未保存，确定要离开?");
        // Confirming clears the unsaved flag and closes; cancelling only dismisses the dialog.
        dialog.setPositiveButton("确定", v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            clickItemFlag = false;
            finish();
        });
        dialog.setNegativeButton("取消", v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
        });
        dialog.show();
    }

    //popupwindow展示=-- 标签组件
    private void showGroupPopWindow(View view, List<TagGroupBean> beanList) {
        AnalysisBehaviorPointRecoder.new_album_catalogue_show();
        mViewPop = LayoutInflater.from(getContext()).inflate(R.layout.pop_tag_group_menu, null, false);
        mPopupwinow = new PopupWindow(mViewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupwinow.setFocusable(true);
        mPopupwinow.setAnimationStyle(R.style.PopupAnimation);
        mPopupwinow.setBackgroundDrawable(new BitmapDrawable());
        mPopupwinow.setOutsideTouchable(false);
        mPopupwinow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnalysisBehaviorPointRecoder.new_album_catalogue_back();
                mTransBgView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTransBgView, View.GONE);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_myalbum_arrow_down, 0);
            }
        });

        flaggroupname1 = (TextView) mViewPop.findViewById(R.id.flaggroupname1);
        flaggroupname2 = (TextView) mViewPop.findViewById(R.id.flaggroupname2);
        flaggroupname3 = (TextView) mViewPop.findViewById(R.id.flaggroupname3);
        flaggroupname4 = (TextView) mViewPop.findViewById(R.id.flaggroupname4);
        flaggroupname5 = (TextView) mViewPop.findViewById(R.id.flaggroupname5);

        tagGroup1 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout1);
        tagGroup2 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout2);
        tagGroup3 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout3);
        tagGroup4 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout4);
        tagGroup5 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout5);

        flaggroupname1.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(flaggroupname1, View.INVISIBLE);
        flaggroupname2.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(flaggroupname2, View.INVISIBLE);
        flaggroupname3.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(flaggroupname3, View.INVISIBLE);
        flaggroupname4.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(flaggroupname4, View.INVISIBLE);
        flaggroupname5.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(flaggroupname5, View.INVISIBLE);
        tagGroup1.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tagGroup1, View.INVISIBLE);
        tagGroup2.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tagGroup2, View.INVISIBLE);
        tagGroup3.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tagGroup3, View.INVISIBLE);
        tagGroup4.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tagGroup4, View.INVISIBLE);
        tagGroup5.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(tagGroup5, View.INVISIBLE);

        flaggroupnames = new ArrayList<>();
        tagGroups = new ArrayList<>();

        flaggroupnames.add(flaggroupname1);
        flaggroupnames.add(flaggroupname2);
        flaggroupnames.add(flaggroupname3);
        flaggroupnames.add(flaggroupname4);
        flaggroupnames.add(flaggroupname5);

        tagGroups = new ArrayList<>();
        tagGroups.add(tagGroup1);
        tagGroups.add(tagGroup2);
        tagGroups.add(tagGroup3);
        tagGroups.add(tagGroup4);
        tagGroups.add(tagGroup5);

        // The loop runs over the five slots, not over the groups, which is what caps the display
        // at five.
        if (beanList != null && beanList.size() > 0) {
            for (int i = 0; i < tagGroups.size(); i++) {
                if (i < beanList.size()) {
                    Log.e("AlbumSelect", "bean=" + beanList.get(i).getName());
                    addFlagGroup(i, beanList.get(i));
                } else {
                    FlowLayout flowLayout = tagGroups.get(i);
                    flowLayout.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(flowLayout, View.INVISIBLE);
                    TextView flaggroupname = flaggroupnames.get(i);
                    flaggroupname.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(flaggroupname, View.INVISIBLE);
                }
            }
        }
        // The popup is anchored below the toolbar view, and the analytics agent is told of the
        // same call.
        mPopupwinow.showAsDropDown(view, 0,0);
        VdsAgent.showAsDropDown(mPopupwinow, view, 0, 0);
    }

    /**
     * A group with no tags returns early, so its slot keeps the hidden state set in
     * showGroupPopWindow.
     */
    private void addFlagGroup(int index, TagGroupBean bean) {
        if (bean == null || bean.getTaglist() == null || bean.getTaglist().size() == 0) {
            return;
        }
        TextView flaggroupname = flaggroupnames.get(index); //tv分组名称
        flaggroupname.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(flaggroupname, View.VISIBLE);
        FlowLayout flowLayout = tagGroups.get(index); //flowlayout 布局
        flowLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(flowLayout, View.VISIBLE);
        flowLayout.removeAllViews();
        flaggroupname.setText(bean.getName());
        List<TagBean> tagBeans = bean.getTaglist();
        for (int p = 0; p < tagBeans.size(); p++) {
            // When nothing is highlighted yet, the first checked tag met becomes the highlight for
            // this and later groups.
            if (redTextTagBean == null) {
                if (tagBeans.get(p).getIschecked()) {
                    redTextTagBean = tagBeans.get(p);
                }
            }
            TextView tagItemView = (TextView)LayoutInflater.from(context).inflate(R.layout.new_ablum_tag_item,flowLayout,false);
            tagItemView.setText(tagBeans.get(p).getTagname());

            // A tag is highlighted only when both tagid and tagname match the current highlight.
            if (redTextTagBean != null && redTextTagBean.getTagid() == tagBeans.get(p).getTagid() && redTextTagBean.getTagname().equals(tagBeans.get(p).getTagname())) {
                tagItemView.setTextColor(getResources().getColor(R.color.colorYellow));
                tagItemView.setBackgroundResource(R.drawable.new_ablum_tag_select_bg);
            }

            tagItemView.setTag(tagBeans.get(p));
            // Tapping a tag makes it the highlight and the title, closes the popup, returns to the
            // Story tab and filters both fragments by its tagid.
            tagItemView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                TagBean tagBean = (TagBean)v.getTag();
                if (tagBean != null){
                    redTextTagBean = tagBean;
                    tvTitle.setText(tagBean.getTagname());
                    AnalysisBehaviorPointRecoder.new_album_catalogue_tag(tagBean.getTagname());
                }
                mPopupwinow.dismiss();

                if (vp.getCurrentItem()!=0){
                    vp.setCurrentItem(0);
                }
                mStoryFragment.refreshTagList(redTextTagBean.tagid);
                mAlbumFragment.refreshTagList(redTextTagBean.tagid);
            });
            flowLayout.addView(tagItemView);
        }
    }

    /**
     * Any FinishActivityEvent on the bus closes this screen; initView registers it and onDestroy
     * unregisters it.
     */
    @Subscribe
    public void onEventFinish(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    /**
     * Page names reported to analytics for this screen.
     */
    @Override
    public String getCurBigDataPageCodeName() {
        return "new-album-catalogue";
    }

    @Override
    protected String getUmPageName() {
        return "专辑选择页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK. The album goes
     * under "data_bean", the key setContentViewBefore reads, and only when one is given.
     */
    public static void startActivity(Context context, String type, AblumBean ablumBean) {
        Intent intent = new Intent(context, AlbumSelectWithTabActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ablumBean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data_bean", ablumBean);
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    /**
     * Shows the error page with a retry that requests the tag groups again.
     */
    @Override
    public void onNetworkError() {
        showNetworkErrorPage(v->{
            VdsAgent.lambdaOnClick(v);
            requestGetTagGroupBeanList();
        });
    }

    @Override
    public void onLoadTagGroupRecommentListSuccess(TagGroupBeanData result) {
        // The popup flag is set only for a non-empty list. Every checked tag in every group
        // becomes the highlight, sets the title and refreshes both fragments, so with several
        // checked tags the last one wins and the fragments refresh once for each.
        if (result != null) {
            tagGroupBeanList = result.list;
            if (null != tagGroupBeanList && tagGroupBeanList.size() > 0) {
                getTagGroupBeanListFlag = true;

                for (int i = 0; i < tagGroupBeanList.size(); i++) {
                    TagGroupBean bean = tagGroupBeanList.get(i);
                    if (null != bean) {
                        if (bean.getTaglist() != null && bean.getTaglist().size() > 0) {
                            for (int j = 0; j < bean.getTaglist().size(); j++) {
                                TagBean tagBean = bean.getTaglist().get(j);
                                if (tagBean != null) {
                                    if (tagBean.getIschecked()) {
                                        redTextTagBean = tagBean;
                                        tvTitle.setText(redTextTagBean.getTagname());
                                        mStoryFragment.refreshTagList(redTextTagBean.tagid);
                                        mAlbumFragment.refreshTagList(redTextTagBean.tagid);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //=============================AlbumSelectView=======================
    @Override
    public void onCreateAblumFail() {
        // Re-enables OK so the user can try creating again.
        btnOK.setEnabled(true);
    }

    @Override
    public void createAblumSuccess(AblumBean ablumBean) {
        // A null album is treated as a failed save and the screen stays open; otherwise the new
        // album's name is shown and the screen closes.
        btnOK.setEnabled(true);
        if (ablumBean != null) {
            AblumBean customAblumBean = new AblumBean();
            customAblumBean.setAblumid(ablumBean.getAblumid());
            customAblumBean.setAblumname(ablumBean.getAblumname());
            ToastUtil.toast("自动为您创建专辑--" + customAblumBean.getAblumname());
            finish();
        }else{
            ToastUtil.toast("保存失败");
        }
    }

    @Override
    public void onAblumUpdataSuccess() {
        ToastUtil.tipAddSucess();
        finish();
    }

    @Override
    public void onAblumUpdataFail() {
        ToastUtil.toast("保存失败，请稍后重试");
    }

    @Override
    public void onRobotAddSuc() {
        ToastUtil.tipAddSucess();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
