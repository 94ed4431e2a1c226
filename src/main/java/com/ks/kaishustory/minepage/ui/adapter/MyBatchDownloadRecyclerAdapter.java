/*
 * Binds StoryBean rows for choosing stories to download in batch. A row whose getIdTypeKey already
 * has an item in AliyunKsDownManager shows the download-state layout instead of the selection
 * icon, and ignores taps. Other taps flip the story's isbSelect flag, rebind the row, and tell the
 * hosting MyBatchDownloadActivity whether to show its action view and whether select-all holds.
 * Each convert call tags the row's views with the story, records the holder in mViewHolderArray,
 * and ends by calling the base adapter's ylcDownloadState for that key.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDownloadActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;

import java.util.HashMap;

public class MyBatchDownloadRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every bind, so they refer to the row bound most
     * recently.
     */
    public SimpleDraweeView seed_icon;
    public TextView storyName;
    private TextView subTitleTv;
    public SimpleDraweeView tv_ablum_flag;

    public TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;

    public ImageView iv_select_state; //选中
    private View downloadStateLayout; //下载状态布局

    /**
     * Passes null as the initial data and creates the holder map filled by convert, keyed by
     * getIdTypeKey.
     */
    public MyBatchDownloadRecyclerAdapter() {
        super(R.layout.rrr_item_common_story_batch_download, null);
        mViewHolderArray = new HashMap<>();
    }


    /**
     * Returns the base adapter's mContext; the click handler checks it is a
     * MyBatchDownloadActivity before casting.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean downloadingStory, int position) {
        super.convert(helper, downloadingStory, position);
        if (downloadingStory == null) {
            return;
        }
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        subTitleTv = helper.getView(R.id.seed_name_sub);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);

        iv_select_state = helper.getView(R.id.iv_select_state);
        // Set in both branches, so a recycled row drops the previous story's selection.
        if(downloadingStory.isbSelect()){
            iv_select_state.setSelected(true);
        }else{
            iv_select_state.setSelected(false);
        }

        downloadStateLayout = helper.getView(R.id.item_batch_downloadstate_layout);
        // This lookup runs on every bind, so the row switches between the selection icon and the
        // download state as the manager gains or loses the item.
        if( AliyunKsDownManager.getInstance().getItem(downloadingStory.getIdTypeKey()) == null){
            downloadStateLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(downloadStateLayout, View.GONE);
            iv_select_state.setVisibility(View.VISIBLE);
        }else{
            downloadStateLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(downloadStateLayout, View.VISIBLE);
            iv_select_state.setVisibility(View.GONE);
        }

        //用于判断选中数据
        helper.getConvertView().setTag(downloadingStory);
        // A later bind of a story with the same key replaces the stored holder.
        mViewHolderArray.put(downloadingStory.getIdTypeKey(), helper);
        // iv_state and progressBar come from the base adapter; tagging them lets download progress
        // code find this row's story.
        this.iv_state.setTag(downloadingStory);
        helper.itemView.setTag(downloadingStory);
        this.progressBar.setTag(downloadingStory);


        String subTitleStr = downloadingStory.getSubhead();
        if(TextUtils.isEmpty(subTitleStr)){
            // INVISIBLE keeps the subtitle's space, so every row keeps the same layout.
            subTitleTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(subTitleTv, View.INVISIBLE);
        }else{
            subTitleTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(subTitleTv, View.VISIBLE);
            subTitleTv.setText(subTitleStr);
        }

        downloadingStory.setMemberFlagImageView(tv_ablum_flag, downloadingStory.getLeftTopTagImgResId());
        if (!TextUtils.isEmpty(downloadingStory.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, downloadingStory.getIconurl());
        } else {
            // A null URI clears the icon so a recycled row does not keep an old image.
            seed_icon.setImageURI((String) null);
        }

        storyName.setText(downloadingStory.getStoryname());
        try {
            int playcount = downloadingStory.getPlaycount();
            // Only a positive count shows; the playcountExchange text, set last, is what stays on
            // screen.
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

        // Runs after the tags and the holder map entry are set, and passes the same key used for
        // the manager lookup above.
        ylcDownloadState(helper, downloadingStory.getIdTypeKey());

    }

    /**
     * Row tap handler; the story comes from the row's tag set in convert.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F);
            oa.setDuration(300);// 动画持续时间
            oa.start();
            oa2.setDuration(300);// 动画持续时间
            oa2.start();

            StoryBean storyBean = (StoryBean) view.getTag();
            if(storyBean==null)return;
            // A story that already has a download item cannot be selected, which matches the
            // hidden selection icon in convert.
            if(AliyunKsDownManager.getInstance().getItem(storyBean.getIdTypeKey()) != null){
                return;
            }

           int i = getData().indexOf(storyBean);
            boolean bSelect = !storyBean.isbSelect();
            storyBean.setbSelect(bSelect);
            notifyItemChanged(i);
            if (getContext() != null && getContext() instanceof MyBatchDownloadActivity) {
                MyBatchDownloadActivity activity = (MyBatchDownloadActivity) getContext();

                if (bSelect) {
                    // Rows that already have a download item count as covered, so select-all is
                    // true when every other row is selected. Example: five rows, two already
                    // downloading, and this tap selects the third of the other three; no row is
                    // both unselected and without a task, so doSelectAll(true).
                    boolean all_select =true;
                    if(getData()!=null){
                        for (int j = 0; j < getData().size(); j++) {
                            StoryBean bean = getData().get(j);
                            StoryBean task = AliyunKsDownManager.getInstance().getItem(bean.getIdTypeKey());
                            if (!bean.isbSelect() && task == null) {
                                all_select = false;
                                break;
                            }
                        }

                        activity.setView_delete(true);
                        activity.doSelectAll(all_select);
                    }

                }
                else {
                    // On deselect, the action view stays on while any row is still selected, and
                    // select-all is always cleared.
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
    };
}
