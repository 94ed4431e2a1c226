/*
 * Shows the stories of one user-created album and lets the user rename it, add stories, batch
 * delete them and play every playable story. The album passed in the launch intent under "Bean"
 * supplies the first title and story count. On each resume the album is reloaded by id, and a
 * non-empty server copy replaces that album and refills the list. A flag set after a non-empty
 * load gates the add button. A new name from the edit screen is sent to the server, and the title
 * changes only after a non-null reply. Payment events reload the list, and item callbacks from the
 * adapter update the count text.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.AblumnDetailListFromMyAblumListAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户自定义专辑
 */
public class PrivateAblumListActivity extends BaseCommonAudioColumnRecycleViewActivity implements View.OnClickListener, UpdateNotify<StoryBean> {

    private TextView title;

    /**
     * Request code passed to the edit-name screen and matched in onActivityResult to tell its
     * result apart from others.
     */
    public static final int EDIT_NAME = 100;

    private LinearLayout mDelete;

    private AblumnDetailListFromMyAblumListAdapter adapter;
    private HomeMineService mService;
    private AblumBean ablumBean;

    private View mTopHeadView;
    /**
     * Becomes true after the first load that returns stories and is not cleared when a later load
     * comes back empty.
     */
    private boolean getAblumBeanByAblumIdFlag = false;//是否已获取到当前专辑的故事

    @Override
    protected String getTitleName() {
        // Until an album is known, a fixed fallback title is shown.
        if (ablumBean != null){
            return ablumBean.getAblumname();
        }else {
            return "故事列表";
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigned before delegating to super.initView, so any of this class's overrides run by
        // the inherited setup see the album rather than null.
        ablumBean = getIntent().getParcelableExtra("Bean");
        super.initView(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Pull-to-refresh is off; reloading happens from onResume and payment events instead.
        refreshLayout.setEnableRefresh(false);
        title = findViewById(R.id.bar_title);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_album_title_edit, 0);
        title.setOnClickListener(this);

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null ) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // Leaves 50dp, converted to pixels for the screen density, below the list; the cast
            // requires the list's parent to be a RelativeLayout.
            params.setMargins(0, 0, 0, ScreenUtil.dp2px(50));
        }

        tv_sum_story_count = findViewById(R.id.tv_sum_story_count);
        if (tv_sum_story_count!= null && ablumBean != null){
            // Shows the count carried by the intent's album right away, before the server replies;
            // a storycount of 3 gives "3个故事".
            tv_sum_story_count.setText(String.format("%d个故事",ablumBean.getStorycount()));
        }
        mTopHeadView = findViewById(R.id.myalbum_top_head_v);
        View add = findViewById(R.id.myalbum_listhead_add_v);
        add.setOnClickListener(this);
        View playAll = findViewById(R.id.myalbum_lsithead_play_layout);
        playAll.setOnClickListener(this);

        mDelete = findViewById(R.id.ll_delete);
        mDelete.setOnClickListener(this);
        // The loading view stays up until a load result or the offline check calls
        // endFreshingView.
        showFreshingView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ablum_detail_list_from_myablum_list;
    }

    @Override
    protected BaseQuickAdapter<StoryBean, BaseViewHolder> getAdapter() {
        // The adapter is created once, so its touch listener is added to the RecyclerView only
        // once however often this is called.
        if (adapter == null){
            adapter = new AblumnDetailListFromMyAblumListAdapter(ablumBean,this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == EDIT_NAME) {
            // The returned name is passed through StringUtils.toCurtail with 8 before the update
            // request is made.
            String name = StringUtils.toCurtail(data.getStringExtra("name"),8);
            updateAblum(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregisters the adapter's download listener, passing null when the adapter was never
        // created.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.my_album_detailed_show();
        // Reloading on every resume makes additions, deletions and renames made in other screens
        // appear when the user returns here.
        onRefresh();
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLoadMore() {
        // The whole album arrives in one response, so there is no next page and load-more only
        // completes.
        adapterLoadComplete();
    }

    @Override
    public void onRefresh() {
        // Without an album from the intent there is no id to request and nothing is loaded.
        if (ablumBean != null){
            getAblumBeanByAblumId(ablumBean.getAblumid());
        }
    }

    private TextView tv_sum_story_count;

    private void checkService(){
        // A new service instance is made for each request.
        mService = new HomeMineServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void getAblumBeanByAblumId(int ablumid){
        // Offline: the loading view ends, and a retry view appears only when page equals 1.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            endFreshingView();
            if (page==1){
                adapterNetworkError(v -> onRefresh());
            }
            return;
        }
        checkService();
        mService.getUserCreateAblumBeanByAblumId(ablumid)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(ablumBean -> {
                    endFreshingView();
                    // Non-empty reply: e.g. 5 stories replace the stored album, title and list,
                    // and the count text uses the server's storycount field rather than the list
                    // size.
                    if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0){
                        this.ablumBean = ablumBean;
                        if (title != null && ablumBean.getAblumname() != null ){
                            title.setText(ablumBean.getAblumname());
                        }
                        getAblumBeanByAblumIdFlag = true;
                        addHeader();
                        mTopHeadView.setVisibility(View.VISIBLE);
                        adapterFresh(this.ablumBean.getList());
                        adapterLoadComplete();
                        if (tv_sum_story_count != null){
                            tv_sum_story_count.setText(String.format("共%d个故事",this.ablumBean.getStorycount()));
                        }
                    }else {
                        // Null or empty reply: header and top bar hide, data is cleared, and the
                        // empty view's button opens story selection for the album still held,
                        // which this branch does not replace.
                        removeHeader();
                        mTopHeadView.setVisibility(View.GONE);
                        tv_sum_story_count.setText("0个故事");
                        if (getAdapter() != null){
                            getAdapter().setNewData(null);
                        }
                        adapterEmpty(R.drawable.ic_my_listened, "专辑还是空的哦~",
                                "添加故事",true,v -> AlbumSelectWithTabActivity.startActivity(context, "add",this.ablumBean));
                    }
                },e->{
                    // Any request error shows the retry view, whatever the page.
                    endFreshingView();
                    adapterNetworkError(v -> onRefresh());
                });
    }

    public static void startActivity(Context context, AblumBean bean) {
        Intent intent = new Intent(context, PrivateAblumListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("Bean",bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bar_title) {//修改专辑名
            // Opens the edit screen with the current name; the result comes back through
            // onActivityResult with EDIT_NAME.
            EditAblumNameActivity.startActivty(this, "edit", ablumBean.getAblumname(), EDIT_NAME);
        } else if (id == R.id.myalbum_lsithead_play_layout) {
            toPlayAll();
        } else if (id == R.id.myalbum_listhead_add_v) {
            // Adding is only allowed once a non-empty load has set the flag; before that a wait
            // message is shown.
            if (getAblumBeanByAblumIdFlag){
                AlbumSelectWithTabActivity.startActivity(context, "add", ablumBean);
            }else {
                ToastUtil.toast("请稍后，正在获取数据...");
            }
        } else if (id == R.id.ll_delete) {
            if (adapter==null){
                return;
            }
            // The story list reaches the delete screen through a static field, not the intent, and
            // the cast requires the adapter's data to be an ArrayList.
            MyBatchDeleteActivity.finishStorys = (ArrayList<StoryBean>) adapter.getData();
            Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
            intent.putExtra("source_delete", 2);//2、《我创建的专辑下》页面
            intent.putExtra("source_delete_ablum_id", String.valueOf(ablumBean.getAblumid()));
            intent.putExtra("source_delete_ablum_name", ablumBean.getAblumname());
            CommonUtils.startActivity(getContext(), intent);
            // The custom enter and exit animations are applied right after the start call.
            getContext().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }
    }

    /**
     * 将列表当前所有可播放的数据过滤出来并播放
     */
    private void toPlayAll(){
        if (adapter == null) {
            return;
        }
        // Only stories that getCanPlayData keeps are queued; if none are left, playback is not
        // started.
        ArrayList<StoryBean> datas = OuterMemberStoryPlayUtils.getCanPlayData(adapter.getData());
        if (datas == null || datas.size() == 0) {
            return;
        }

        // Playback starts at index 0 of the filtered list, with this album passed along and an
        // empty title.
        PlayingControlHelper.setPlayingList(datas, 0, null, ablumBean);
        PlayingControlHelper.setTitle("");
        PlayingControlHelper.play(getContext());

        StarterUtils.startStoryPlayer(null, null, false, null);
    }

    @SuppressLint("CheckResult")
    private void updateAblum(String name){

        // Guards run in order: empty name or no album, no adapter, no network, then not logged in,
        // which posts an event to suspend into login and stops.
        if (TextUtils.isEmpty(name) || this.ablumBean == null){
            return;
        }
        if (adapter == null){
            return;
        }
        List<StoryBean> personalAlbumModels = adapter.getData();
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        if (!LoginController.isLogined()){//未登录
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // Sends the album id as text, the new name, the "update" action and the current story
        // list; bindToLifecycle ties the subscription to this activity's lifecycle.
        new HomeMineServiceImpl().ablumAction(this.ablumBean.getAblumid()+"",name,"update",personalAlbumModels)
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    // Title and stored name change only on a non-null reply; an error shows a
                    // save-failed toast and leaves both unchanged.
                    if (bean != null ){
                        title.setText(name);
                        if (ablumBean != null){
                            ablumBean.setAblumname(name);
                        }
                    }
                },e->ToastUtil.toast("保存失败，请稍后重试"));
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code reported with analytics events for this screen.
        return "my-album-detailed";
    }

    @Override
    protected String getUmPageName() {
        return "专辑展示内容页";
    }

    @Override
    protected void onPause() {
        // The back event is recorded before the inherited pause logic runs.
        AnalysisBehaviorPointRecoder.my_album_detailed_back();
        super.onPause();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        // A reload happens only when the event carries at least one product id.
        if (event == null){
            return;
        }
        List<Integer> productids = event.productids;
        if (productids == null || productids.size() == 0){
            return;
        }

        onRefresh();
    }

    @Override
    public void onItemClick(StoryBean result) {
        // Called by the adapter, which received this activity as its listener; the count comes
        // from the current data size, so 4 items give "共4个故事", and an empty list shows the empty
        // view instead.
        if (adapter.getData() != null && adapter.getData().size() != 0){
            if (tv_sum_story_count != null){
                tv_sum_story_count.setText(String.format("共%d个故事",adapter.getData().size()));
            }
        }else {
            endFreshingView();
            mTopHeadView.setVisibility(View.GONE);
            adapterEmpty(R.drawable.ic_my_listened, "专辑还是空的哦~",
                    "添加故事",true,v -> AlbumSelectWithTabActivity.startActivity(context, "add",ablumBean));
       }
    }
}
