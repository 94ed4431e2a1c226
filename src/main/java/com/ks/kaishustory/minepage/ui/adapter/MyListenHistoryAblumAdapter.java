/*
 * Binds the rows of a listening-history album list in one of two modes, fixed at construction. In
 * history mode, tapping a row opens the album, the play-progress area resumes the last story, and
 * a long press (with confirmation) or the swipe-menu delete button removes the row. In
 * batch-delete mode, tapping toggles each album's selection flag. Each row shows the icon, title,
 * story count and the last-played story with its progress. Removals and selection changes go to
 * the UpdateNotify given at construction, which may be null. One FastClickChecker, shared by all
 * rows, drops repeated taps on row content.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.sobot.chat.utils.FastClickChecker;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class MyListenHistoryAblumAdapter extends RecyclerArrayAdaperDownload_V1<AblumBean, BaseViewHolder> {

    public static final int VIEW_TYPE_HISTORY_LIST = 1;

    public static final int VIEW_TYPE_BATCH_DELETE = 2;

    /**
     * Values other than the two constants leave rows display-only, with no click listeners
     * attached.
     */
    private final int mViewType;

    private UpdateNotify updateNotify;

    private FastClickChecker fastClickChecker;

    public MyListenHistoryAblumAdapter(UpdateNotify updateNotify, int viewType) {
        // Every row uses the same layout; no initial data list is supplied.
        super(R.layout.item_my_history_ablum, null);
        this.updateNotify = updateNotify;
        this.mViewType = viewType;
        fastClickChecker = new FastClickChecker();
        // A tap that comes within this span of the previous one is ignored by the click handlers
        // below.
        fastClickChecker.setTimeSpan(1000);
    }

    @Override
    protected void convert(BaseViewHolder holder, AblumBean item, int position) {
        super.convert(holder, item, position);
        SwipeMenuLayout sm = holder.getView(R.id.sml);
        // Swiping is enabled in both modes.
        sm.setSwipeEnable(true);

        SimpleDraweeView iv_ablum_icon = holder.getView(R.id.iv_ablum_icon);
        TextView tv_ablum_title = holder.getView(R.id.tv_ablum_title);
        TextView tv_ablum_story_cnt = holder.getView(R.id.tv_ablum_story_cnt);
        TextView tv_listen_story = holder.getView(R.id.tv_listen_story);
        TextView tv_play_percent = holder.getView(R.id.tv_play_percent);
        View cl_play_percent = holder.getView(R.id.cl_play_percent);
        View smContentView = holder.getView(R.id.smContentView);
        ImageView iv_select_state = holder.getView(R.id.iv_select_state);
        ImageView iv_right = holder.getView(R.id.iv_right);

        // The tags are set before the null check, so a recycled holder bound to a null item
        // carries a null tag.
        fastClickChecker.setView(smContentView);
        smContentView.setTag(item);
        holder.getConvertView().setTag(item);


        // For a null item the text views are not reset, so they keep whatever the holder showed
        // before.
        if (null == item) {
            return;
        }
        // The URL cached in the tag skips reloading when a recycled holder is bound to the same
        // album again. A null URL leaves the previous image in place.
        if (item.getIconurl() != null && !item.getIconurl().equals(iv_ablum_icon.getTag(R.id.album_item_icon))) {
            iv_ablum_icon.setImageURI(item.getIconurl());
            iv_ablum_icon.setTag(R.id.album_item_icon, item.getIconurl());
        }
        tv_ablum_title.setText(item.getAblumname());
        // A story count of 12 renders as "共12个故事".
        tv_ablum_story_cnt.setText(String.format("共%d个故事", item.getStorycount()));
        StoryBean mCurrentPlayStoryBean = item.story;
        float percent = 0;
        if (null != mCurrentPlayStoryBean) {
            tv_listen_story.setText("继续听：" + mCurrentPlayStoryBean.getStoryname());
            try {
                // If parsing fails, percent stays 0 and the label is hidden below. For "45.5" the
                // label reads "已播: 45.5%"; for "120" it is capped and reads "已播: 100%".
                percent = Float.parseFloat(mCurrentPlayStoryBean.getPlayPercent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (percent > 100) {
                Log.e(TAG, "convert: ablum display play percent incorrect, please fix it.");
                tv_play_percent.setText(String.format("已播: %s%%", String.valueOf(100)));
            } else {
                // The raw string is displayed here, not the parsed float.
                tv_play_percent.setText(String.format("已播: %s%%", mCurrentPlayStoryBean.getPlayPercent()));
            }

            // The percent label is hidden when nothing has been played yet.
            if (percent == 0) {
                tv_play_percent.setVisibility(View.GONE);
            } else {
                tv_play_percent.setVisibility(View.VISIBLE);
            }
        } else {
            tv_listen_story.setText("");
            tv_play_percent.setVisibility(View.GONE);
        }
        if (mViewType == VIEW_TYPE_HISTORY_LIST) {

            smContentView.setOnClickListener(view -> {
                if(fastClickChecker.isFastClick(view)){
                    return;
                }

                // The analytics event is recorded before navigation.
                AnalysisBehaviorPointRecoder.my_heard_content_click(item.getAblumname(), String.valueOf(item.getAblumid()));

                jumpToNextPage(item);
            });

            holder.getView(R.id.tv_delete).setOnClickListener(view -> {
                // The swipe-menu button deletes at once, without the confirmation shown on long
                // press.
                realDeleteItem(item);
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            smContentView.setOnLongClickListener(v -> {
                onClickDeleteItem(item);
                return true;
            });

            cl_play_percent.setOnClickListener(v -> {
                StoryBean displayStory = new StoryBean();
                // A listeningStoryId of 0 means there is no story to resume, so null is passed and
                // the album opens without a target story.
                displayStory.setStoryid((int) item.listeningStoryId);
                // Fee type "01" needs a product, otherwise nothing happens at all. Fee type "00"
                // jumps without one. For any other fee type there is no jump, but the continue
                // event is still recorded.
                if ("01".equals(item.getFeetype())) {//vip专辑
                    if (null == item.getProduct()) {
                        return;
                    }
                    OuterMemberStoryPlayUtils.ablumJump(mContext, item, displayStory.getStoryid() == 0 ? null : displayStory);
                } else if ("00".equals(item.getFeetype())) {//系统专辑
                    OuterMemberStoryPlayUtils.ablumJump(mContext, item, displayStory.getStoryid() == 0 ? null : displayStory);
                }
                AnalysisBehaviorPointRecoder.my_heard_continue_story(item.getAblumname(), String.valueOf(displayStory.getStoryid()), String.valueOf(item.getAblumid()));
            });

        } else if (mViewType == VIEW_TYPE_BATCH_DELETE) {
            // Batch mode hides the arrow and the progress area and shows the selection indicator
            // instead.
            iv_right.setVisibility(View.GONE);
            cl_play_percent.setVisibility(View.GONE);
            iv_select_state.setVisibility(View.VISIBLE);
            if (item.isSelected) {
                iv_select_state.setSelected(true);
            } else {
                iv_select_state.setSelected(false);
            }

            smContentView.setOnClickListener(view -> {
                if(fastClickChecker.isFastClick(view)){
                    return;
                }
                // The flag lives on the bean itself. Rebinding this position redraws the indicator
                // from it.
                item.isSelected = !item.isSelected;
                notifyItemChanged(position);

                if (updateNotify != null) {
                    updateNotify.onItemClick(item);
                }
            });
        }
    }

    /**
     * Asks for confirmation first. "Yes" dismisses the dialog and then deletes; "no" only
     * dismisses.
     */
    private void onClickDeleteItem(AblumBean item) {

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
            dialog.dismiss();
            realDeleteItem(item);
        });

        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> dialog.dismiss());

        dialog.show();
    }

    private void realDeleteItem(AblumBean item) {
        // The removal is reported before the bean leaves the list, because the index is looked up
        // from the data. The header count is added to turn the data index into an adapter
        // position. An album already removed (a second tap) is ignored.
        int index = getData().indexOf(item);
        if (index < 0) return;
        notifyItemRemoved(index + getHeaderLayoutCount());
        getData().remove(item);
        // The product id is logged when the album has a product; otherwise "-" is logged.
        AnalysisBehaviorPointRecoder.my_heard_button_click("专辑", item.getProduct() == null ? "-" : String.valueOf(item.getProduct().getProductid()), "delete");

        if (updateNotify != null) {
            // Deletion uses the same callback as selection toggles, so the listener receives the
            // removed bean.
            updateNotify.onItemClick(item);
        }
    }

    /**
     * Routes by fee type. An empty fee type does nothing. For "00" the album is stored in a static
     * field on the application class before routing. Any other value opens product detail only if
     * a product exists, passing 1 for content type 13 and 0 otherwise.
     */
    private void jumpToNextPage(AblumBean innerAblum) {
        String feetype = innerAblum.getFeetype();
        if (TextUtils.isEmpty(feetype)) {
            return;
        }
        //系统专辑
        if ("00".equals(feetype)) {
            KaishuApplication.innerAblum = innerAblum;
            KsRouterHelper.systemAblum();
        } else {
            //vip专辑
            CommonProductsBean info = innerAblum.getProduct();

            if (info != null) {
                if(info.getContenttype() == 13){
                    KsRouterHelper.vipProductDetail(info, false, false, 1, "my-collect");
                }else{
                    KsRouterHelper.vipProductDetail(info, false, false, 0, "my-collect");
                }
            }
        }
    }
}
