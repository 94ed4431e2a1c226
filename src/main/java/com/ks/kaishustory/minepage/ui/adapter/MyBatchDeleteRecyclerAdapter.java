/*
 * Binds StoryBean rows for a list where stories can be removed one at a time through a swipe menu,
 * or marked for batch deletion by tapping the row. Each convert call fills the row's views and
 * tags every clickable view with its story, so the handlers look the story up from the view
 * instead of trusting a bind position. Tapping a row flips the story's isbSelect flag and reports
 * the selection to the hosting MyBatchDeleteActivity. The swipe delete button removes the story
 * from the list and from KSStoryDatabaseHelper, then passes it to the UpdateNotify callback. The
 * child-click handler sends the add button to the album list, and the download button to
 * addDownloadTask, after a login check.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.HashMap;

public class MyBatchDeleteRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only ever point at the views
     * of the row bound most recently; handlers must not read them for a tapped row.
     */
    private SwipeMenuLayout swipeMenuLayout;

    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView subTitleTv;
    private ImageView tv_ablum_flag;

    private TextView tv_show_time;
    private TextView tv_show_count;
    private View btDelete;

    private View relativeLayout_show_count;
    private ImageView iv_addtoAblum;

    private ImageView iv_select_state;
    /**
     * May be null; the delete handler checks it before calling onItemClick.
     */
    private UpdateNotify updateNotify;

    /**
     * Passes null as the initial data to the base adapter. Creates mViewHolderArray here so
     * convert can record each story's holder under its getIdTypeKey value.
     */
    public MyBatchDeleteRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.new_item_download_story_delete, null);
        mViewHolderArray = new HashMap<>();
        this.updateNotify = updateNotify;
    }



    /**
     * Returns the base adapter's mContext; the click handler checks whether it is a
     * MyBatchDeleteActivity before casting it.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean downloadingStory, int position) {
        super.convert(helper, downloadingStory, position);
        // A null story leaves the row with only what super.convert set, and no handlers are
        // attached.
        if (downloadingStory == null) {
            return;
        }

        swipeMenuLayout = helper.getView(R.id.sml);
        // Swipe is enabled again on every bind, so a recycled row never keeps a disabled state.
        swipeMenuLayout.setSwipeEnable(true);

        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        iv_addtoAblum = helper.getView(R.id.tvadd);



        btDelete = helper.getView(R.id.tv_delete);

        iv_select_state = helper.getView(R.id.iv_select_state);

        // Both branches set the icon state, so a recycled row never shows the selection of the
        // story it held before.
        if(downloadingStory.isbSelect()){
            iv_select_state.setSelected(true);
        }else{
            iv_select_state.setSelected(false);
        }

        //去除
        View storyRightBtnLayout = helper.getView(R.id.bt_buy);
        // The shared row layout contains buy and shoulu buttons; this list hides both on every
        // bind.
        storyRightBtnLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(storyRightBtnLayout, View.GONE);
        storyRightBtnLayout = helper.getView(R.id.tv_shoulu);
        storyRightBtnLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(storyRightBtnLayout, View.GONE);

        // The story comes from the tag, not the bind position, which goes stale once rows are
        // removed. The removal is announced before the item leaves the list, because the index has
        // to be read while the story is still there. The header count is added to turn a data
        // index into an adapter position. If the story is already gone, indexOf gives -1 and the
        // tap is ignored.
        btDelete.setOnClickListener((View v) -> {
            VdsAgent.lambdaOnClick(v);
            StoryBean story = (StoryBean) v.getTag();
            if (story == null) return;
            int index = getData().indexOf(story);
            if (index < 0) return;
            AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(story.getStoryid()));
            notifyItemRemoved(index+getHeaderLayoutCount());
            getData().remove(story);
            KSStoryDatabaseHelper.getInstance().delListnedStory(story);
            if(updateNotify!=null){
                updateNotify.onItemClick(story);
            }
        });

        // Registering these ids makes BaseQuickAdapter send their taps to
        // innerItemListner.onItemChildClick.
        helper.addOnClickListener(R.id.tvadd);
        helper.addOnClickListener(R.id.iv_state);


        //用于判断选中数据
        helper.getConvertView().setTag(downloadingStory);
        // One holder per story key; binding a story with the same key again replaces the earlier
        // entry.
        mViewHolderArray.put(downloadingStory.getIdTypeKey(), helper);
        btDelete.setTag(downloadingStory);
        // iv_state and progressBar are fields of the base adapter; tagging them lets the download
        // code find the story behind this row.
        this.iv_state.setTag(downloadingStory);
        iv_addtoAblum.setTag(downloadingStory);
        helper.itemView.setTag(downloadingStory);
        this.progressBar.setTag(downloadingStory);


        String subTitleStr = downloadingStory.getSubhead();
        if(TextUtils.isEmpty(subTitleStr)){
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
            // subtitle keep the same layout.
            subTitleTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(subTitleTv, View.INVISIBLE);
        }else{
            subTitleTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(subTitleTv, View.VISIBLE);
            subTitleTv.setText(subTitleStr);
        }

        String feeType = downloadingStory.getFeetype();
        int resId = downloadingStory.getLeftTopTagImgResId();
        downloadingStory.setMemberFlagImageView(tv_ablum_flag, resId);


        if (!TextUtils.isEmpty(downloadingStory.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, downloadingStory.getIconurl());
        } else {
            // Clearing the URI stops a recycled row from showing the previous story's icon.
            seed_icon.setImageURI((String) null);
        }

        storyName.setText(downloadingStory.getStoryname());
        try {
            int playcount = downloadingStory.getPlaycount();
            // Only a positive play count shows the count block. The text left on screen is the one
            // from playcountExchange, because it is set last.
            if (playcount > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
                tv_show_count.setText(String.format("%d", playcount));
                tv_show_count.setText(CommonUtils.playcountExchange(playcount));//显示收听数
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            relativeLayout_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
        }

        tv_show_time.setText(DateTimeUtil.getDuration(downloadingStory.getDuration()));


        //隐藏下载状态按钮
        View videotListeninglayout = helper.getView(R.id.iv_state);
        // The download-state button is hidden in this list; INVISIBLE keeps its space in the row.
        videotListeninglayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(videotListeninglayout, View.INVISIBLE);

    }

    /**
     * Row and child click handler for this adapter. It finds the story from the view's tag, set in
     * convert, and compares it against getData() by indexOf.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemLongClick(adapter, view, position);
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Pulses the tapped row from 1.0 to 1.05 and back to 1.0 on both axes over 300 ms. The
            // two animators run side by side.
            ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F);
            oa.setDuration(300);// 动画持续时间
            oa.start();
            oa2.setDuration(300);// 动画持续时间
            oa2.start();

            StoryBean downloadingStory = (StoryBean) view.getTag();
            if(downloadingStory!=null){
                int i = getData().indexOf(downloadingStory);
                // The flag is flipped on the bean itself, and notifyItemChanged rebinds the row,
                // so convert redraws iv_select_state from the new value.
                boolean bSelect = !downloadingStory.isbSelect();
                downloadingStory.setbSelect(bSelect);
                notifyItemChanged(i);
                if (getContext() != null && getContext() instanceof MyBatchDeleteActivity) {
                    MyBatchDeleteActivity activity = (MyBatchDeleteActivity) getContext();
                    // After a select, the delete view is turned on and select-all is set only when
                    // no row is left unselected. Example: three rows, and this tap makes the
                    // second one selected; the third is still unselected, so the result is
                    // setView_delete(true) with doSelectAll(false).
                    if (bSelect) {
                        if(getData()!=null){
                            boolean all_select =true;
                            for (int j = 0; j < getData().size(); j++) {
                                StoryBean bean = getData().get(j);
                                if (!bean.isbSelect()) {
                                    all_select = false;
                                    break;
                                }
                            }

                            activity.setView_delete(true);
                            activity.doSelectAll(all_select);
                        }


                    }
                    else {
                        // After a deselect, the delete view stays on only while at least one other
                        // row is still selected. Select-all is always cleared, because at least
                        // this row is now unselected.
                        boolean hasData = false;
                        for (int j = 0; j < getData().size(); j++) {
                            StoryBean story = getData().get(j);
                            if(story.isbSelect()){
                                hasData = true;
                                break;
                            }
                        }

                        activity.setView_delete(hasData);
                        activity.doSelectAll(false);
                    }
                }
            }


        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            int id = view.getId();
            // Taps on tv_delete and smContentView do nothing here; deletion is done by the
            // listener set on btDelete in convert.
            if (id == R.id.tv_delete) {//删除
             } else if (id == R.id.tvadd) {//添加到专辑
                // Without login, it opens phone login with argument 0 and stops, so the album
                // screen is never opened.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                StoryBean downloadingStory = (StoryBean) view.getTag();
                if (downloadingStory != null) {
                    String mId = String.valueOf(downloadingStory.getStoryid());
                    // Opens MyAblumListActivity in "add" mode and passes the story id as a string
                    // under clickStoryId.
                    Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("clickStoryId", mId);
                    getContext().startActivity(intent);
                }

            }else if (id == R.id.smContentView) {
             } else if (id == R.id.iv_state) {//点击下载
                StoryBean item = (StoryBean) view.getTag();
                // A logged-in user gets a download analytics event and a download task that
                // reports to the base adapter's myFileDownloadListener. Otherwise phone login
                // opens with argument 2.
                if (LoginController.isLogined()) {
                   AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(item.getStoryid()));
                    addDownloadTask(null, item, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            }
        }
    };



 }
