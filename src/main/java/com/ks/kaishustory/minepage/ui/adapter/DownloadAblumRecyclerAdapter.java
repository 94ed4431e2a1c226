/*
 * Shows the user's downloaded albums as swipeable list rows and lets them delete an album or open
 * its story list. convert fills a row from an AblumBean and stores that bean as a tag on the row,
 * content and delete views. The click and long-click handlers read the bean back from those tags.
 * A delete removes the row at once, then deletes the album's story tasks on an IO thread and
 * reports back on the main thread through a toast, bus events and the optional loading-dialog
 * listener.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.activity.DownloadAblumListActivity;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class DownloadAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {



        /**
         * These view fields are reassigned on every convert call, so they only ever point at the
         * last row bound, not at any particular row.
         */
        private SimpleDraweeView seed_icon;
        private TextView ablumBeanName,subTitleTv;
        private SwipeMenuLayout swipeMenuLayout;
        private View smContentView,btDelete;
        /**
         * Optional; when it is null, deletion runs without showing or dismissing a loading dialog.
         */
        private IShowLoadingDialogListner showLoadingDialogListner;


        private TextView tvcount;

    private Context getContext() {
            return mContext;
        }

    public void setShowLoadingDialogListner(IShowLoadingDialogListner showLoadingDialogListner) {
        this.showLoadingDialogListner = showLoadingDialogListner;
    }

    /**
     * The flag is kept only to choose the category label sent with item-click analytics.
     */
    public DownloadAblumRecyclerAdapter(boolean isFromWeike) {
            super(R.layout.new_item_download_ablum,null);
            this.isFromWeike = isFromWeike;
        }

        private ImageView tv_ablum_flag,iv_state;

        @Override
        protected void convert(BaseViewHolder helper, AblumBean item, int position) {
            // With a null item the row keeps whatever a previous bind left in its views.
            if(null == item) {
                return;
            }

            tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
            ablumBeanName = helper.getView(R.id.seed_name);
            subTitleTv = helper.getView(R.id.seed_name_sub);
            tvcount = helper.getView(R.id.tv_show_time);
            seed_icon = helper.getView(R.id.seed_icon);
            swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.sml);
            swipeMenuLayout.setSwipeEnable(true);
            smContentView = helper.getView(R.id.smContentView);
            btDelete = helper.getView(R.id.tv_delete);
             iv_state= helper.getView(R.id.iv_state);
            iv_state.setImageResource(R.drawable.icon_arrow_right);
            iv_state.setClickable(false);
            // The buy button and the shoulu label are always hidden in this list, whatever the
            // item holds.
            helper.getView(R.id.bt_buy).setVisibility(View.GONE);
            helper.getView(R.id.tv_shoulu).setVisibility(View.GONE);
            String subtitle = item.getSubhead();
            if (TextUtils.isEmpty(subtitle)) {
                subTitleTv.setVisibility(View.INVISIBLE);
            } else {
                subTitleTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(subtitle);
            }
            // The product decides the corner flag from the fee type and its own tag icon; albums
            // without a product show no flag.
            String feetype = item.getFeetype();
            if (null != item.getProduct()) {
                item.getProduct().setMemberFlagImageView(feetype,tv_ablum_flag,item.getProduct().getLeftTopTagIcon());
            }else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
            // The storycount > 0 check keeps an empty album from reading as fully downloaded: 10
            // of 10 gives the "all downloaded" text, while 0 of 0 falls through to "共0个 下载0个".
            if(item.getStorycount() > 0 && item.getStorycount() == item.havedownloadcount){
                tvcount.setText(String.format("共%d个     已全部下载",item.getStorycount()));
            }else{
                tvcount.setText(String.format("共%d个     下载%d个",item.getStorycount(),item.havedownloadcount));
            }

            helper.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            // The item-click listener reads this tag, so it must be set on every bind for the
            // click to open the right album.
            helper.itemView.setTag(item);

            ablumBeanName.setText(item.getAblumname());
            btDelete.setTag(item);
            helper.getView(R.id.smContentView).setTag(item);

            String iconurl = "";
            if (!TextUtils.isEmpty(item.getIconurl())) {
                iconurl = item.getIconurl();
            }
            // With no icon URL the image is cleared, so a recycled row does not show the
            // previous album's icon.
            if (!TextUtils.isEmpty(iconurl)) {
                ImagesUtils.bindFresco(seed_icon,iconurl);
            } else {
                seed_icon.setImageURI((Uri) null);
            }
            // The handlers take the bean from the view's tag rather than capturing item, so a
            // recycled row always acts on the album it currently shows.
            helper.getView(R.id.smContentView).setOnLongClickListener((view)->{
                AblumBean abSK = (AblumBean) view.getTag();
                onDeleteItemEvent(abSK, true);
                return true;
            });

            btDelete.setOnClickListener((view)->{
                AblumBean abSK = (AblumBean) view.getTag();
                onDeleteItemEvent(abSK, false);
            });

        }


        /**
         * 长按item或点击删除按钮时的响应事件.
         *
         * @param entity   item的实体.
         * @param isLeft  true--长按,先弹确认框.false--点击删除按钮,直接删除.
         */
        private void onDeleteItemEvent(AblumBean entity, boolean isLeft) {
            // Both handlers can pass a null tag, which is ignored here.
            if(entity == null){
                return;
            }

            if (!isLeft) {
                deleteItem(entity);
            } else {
                // Long-press asks for confirmation first; only the positive button calls
                // deleteItem, and the negative button just closes the dialog.
                MaterialDialog materialDialog = new MaterialDialog(getContext());
                materialDialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
                materialDialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
                materialDialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), (v)->{
                    materialDialog.dismiss();
                    deleteItem(entity);
                });
                materialDialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), (v)->{
                    materialDialog.dismiss();
                });
                materialDialog.show();
            }
        }

        /**
         * 删除item
         *
         * @param model item的实体
         */
        private void deleteItem(@NonNull AblumBean model) {
            // Analytics are recorded only for positive album ids; deletion still goes ahead for
            // any id.
            if(model.getAblumid() > 0) {
                AnalysisBehaviorPointRecoder.my_download_delete_ablum(String.valueOf(model.getAblumid()));
            }

            if(null != showLoadingDialogListner){
                showLoadingDialogListner.showLoadingDialog();
            }
            // The adapter position adds the header count to the data index, so it has to be
            // computed and notified before the bean is removed from the data list. Example: with
            // one header and the model at index 2, row 3 is removed.
            int remindex = getData().indexOf(model) + getHeaderLayoutCount();
            notifyItemRemoved(remindex);
            getData().remove(model);

            // The album entry is removed from the downloader on the calling thread; its story
            // tasks are removed later on the IO thread.
            DownloaderManager.getInstance().deleteAblum(model.getAblumid());
            // deleteAbContent runs on an IO scheduler and the observer runs on the main thread, so
            // the toast, the bus post and the dialog dismissal happen on the UI thread.
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> subscriber) throws Exception {
                    deleteAbContent(model);
                    subscriber.onSuccess(model);
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Object item) {
                    ToastUtil.showMessage("删除专辑成功");
                    BusProvider.getInstance().post(new DeleteAblumEvent());
                    if(null != showLoadingDialogListner){
                        showLoadingDialogListner.dismissLoadingDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
        //删除专辑内容
        private void deleteAbContent(AblumBean model){
            // Locking on the application context serializes this deletion with any other code that
            // synchronizes on that same object.
            synchronized (KaishuApplication.getContext()) {
                List<StoryBean> storylist = model.getList();
                // When the bean carries no story list, the list is rebuilt from the album's own
                // fields; if that is also empty, nothing is deleted and no BatchDeleteEvent is
                // posted.
                if(storylist == null || storylist.size() == 0) {
                    storylist = KaishuDownUtils.changeToStoryListFromAblumField(model);
                }
                if(storylist == null || storylist.size() <= 0){
                    return;
                }
                for(Iterator<StoryBean> iterator = storylist.iterator();iterator.hasNext();){
                    StoryBean storyBean = iterator.next();
                    // Each story is removed from the list through the iterator before its download
                    // task is deleted, so a list taken from the model ends up empty.
                    iterator.remove();
                    DownloaderManager.getInstance().deleteTask(storyBean);
                }
                // Posted from the IO thread, once per album that had at least one story.
                BusProvider.getInstance().post(new BatchDeleteEvent());
            }
        }


    /**
     * Selects the analytics label for item clicks: "训练营/视频" when true, "专辑" otherwise.
     */
    boolean isFromWeike = false;

    /**
     * This listener is public and never attached here, so clicks reach it only once the owner
     * registers it on the list.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {


            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both axes scale 1 → 1.05 → 1 over 300 ms, giving a brief pulse on the tapped
                // row.
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
                // The bean comes from the itemView tag set in convert; a row with no tag does
                // nothing.
                AblumBean  mAblumBean = (AblumBean)view.getTag();
                if(null != mAblumBean){
                    //给专辑item添加埋点 --开始
                    if(mAblumBean.getAblumid() > 0) {
                        AnalysisBehaviorPointRecoder.my_download_content_click(isFromWeike ? "训练营/视频" : "专辑", String.valueOf(mAblumBean.getAblumid()));
                    }
                    //给专辑item添加埋点 --结束
                    DownloadAblumListActivity.startActivityFromDownload(getContext(),mAblumBean);
                }
            }
        };


}
