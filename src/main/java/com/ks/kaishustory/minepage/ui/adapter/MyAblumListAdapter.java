/*
 * Shows the user's albums as swipeable rows that can be deleted after a confirmation dialog.
 * convert binds each row and stores its AblumBean as the tag on the delete button, the content
 * view and the item view. A long press or the delete button reads that tag and calls
 * onDeleteItemEvent, which records analytics and opens showDialog. When the user confirms while
 * online, the row is removed from the adapter, its item is passed to updateNotify, and deleteAblum
 * sends the server request. innerItemListner handles plain taps by forwarding them to
 * MyAblumListActivity.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.DialogClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我的专辑 -- 编辑模式下
 */
public class MyAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only point at the most
     * recently bound row and hold no per-row state.
     */
    private SimpleDraweeView image_icon;
    private TextView tv_ablum_name;
    private TextView tv_ablum_story_count;
    private View btDelete;
    /**
     * May be null, and every use checks for that. It receives the removed item as soon as the row
     * is dropped locally, and null once the server confirms the delete.
     */
    private UpdateNotify updateNotify;
    private SwipeMenuLayout swipeMenuLayout;

    /**
     * The adapter starts with a null data list and the swipe-menu row layout.
     */
    public MyAblumListAdapter(String dir, UpdateNotify updateNotify) {
        super(R.layout.rrr_item_myalbum_only_list_menu, null);
        this.updateNotify = updateNotify;
    }

    /**
     * The listeners set here do not capture item. They read the AblumBean back from the view tags,
     * so those tags must be set on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, final AblumBean item, int position) {
        image_icon = helper.getView(R.id.seed_icon);
        tv_ablum_name = helper.getView(R.id.seed_name);
        // A row with no icon URL gets the bundled default drawable instead of a remote image.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(image_icon, item.getIconurl());
        } else {
            FrescoUtils.bindFrescoFromResource(image_icon, R.drawable.item_default_ic_shape);
        }

        tv_ablum_story_count = helper.getView(R.id.tv_show_time);
        btDelete = helper.getView(R.id.tv_delete);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);

        // Returning true consumes the long press, so it does not also count as a normal click.
        helper.getView(R.id.smContentView).setOnLongClickListener(view -> {
            onDeleteItemEvent((AblumBean) view.getTag());
            return true;
        });


        btDelete.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            onDeleteItemEvent((AblumBean) view.getTag());
        });

        btDelete.setTag(item);

        helper.getView(R.id.smContentView).setTag(item);
        helper.itemView.setTag(item);

        tv_ablum_name.setText(item.getAblumname());
        // For example, a story count of 12 is shown as 12个故事.
        tv_ablum_story_count.setText(String.format("%d个故事", item.getStorycount()));
    }

    /**
     * The dialog is built on the context that is passed in, but its strings come from
     * getContext(). The positive button dismisses the dialog first and then calls onClickOk. The
     * negative button only dismisses it, so onClickCancel is never called from here.
     */
    private void showDialog(Context context, AblumBean item, DialogClickListener dialogClickListener) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        mMaterialDialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content_ablum));
        mMaterialDialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes),
                v -> {
                    VdsAgent.lambdaOnClick(v);
                    mMaterialDialog.dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.onClickOk();
                    }
                });

        mMaterialDialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> {
            VdsAgent.lambdaOnClick(v);
            mMaterialDialog.dismiss();
        });

        mMaterialDialog.show();
    }

    /**
     * Returns the base adapter's mContext. innerItemListner casts this value to
     * MyAblumListActivity.
     */
    public Context getContext() {
        return mContext;
    }

    @SuppressLint("CheckResult")
    private void deleteAblum(AblumBean item) {
        // Converts the numeric album id to a String for the service call.
        String ablumId = item.getAblumid() + "";
        String ablumName = item.getAblumname();
        // Offline, the method returns without a toast or a request.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // When the user is not logged in, a SuspendLoginActivityEvent is posted on the bus and the
        // request is skipped.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // On success the listener is notified with null, which is different from the per-item
        // notice sent when the row is removed. A failure shows 删除失败, as the row is already gone.
        new HomeMineServiceImpl().ablumAction(ablumId, ablumName, "delete", null)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(response -> {
                    // A null response gives neither a toast nor a notification.
                    if (response != null) {
                        ToastUtil.tipDelSucess();
                        if (updateNotify != null) {
                            updateNotify.onItemClick(null);
                        }
                    }
                }, throwable -> ToastUtil.tipDelFail());
    }

    /**
     * A null tag is ignored. Analytics are recorded before the dialog opens, so a cancelled delete
     * is still counted.
     */
    private void onDeleteItemEvent(AblumBean item) {
        if (item == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.my_album_list_delete_ablum(item.getAblumname());
        showDialog(getContext(), item, new DialogClickListener() {

            @Override
            public void onClickOk() {
                // The network check comes before the local removal, so confirming while offline
                // leaves the row in place.
                if (!CommonBaseUtils.isNetworkAvailable()) {
                    return;
                }
                // The data index is read before the removal and shifted by the header count. For
                // example, index 2 with one header notifies adapter position 3.
                notifyItemRemoved(getData().indexOf(item) + getHeaderLayoutCount());
                getData().remove(item);
                deleteAblum(item);
                if (updateNotify != null) {
                    updateNotify.onItemClick(item);
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
    }


    /**
     * Exposed for the host to attach as the item click listener. It plays a 300 ms scale pulse
     * from 1 to 1.05 and back on both axes, then acts on the AblumBean tagged on the tapped item
     * view.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.05f, 1F);
            scaleYAnimator.setDuration(300);
            scaleYAnimator.start();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.05f, 1F);
            scaleXAnimator.setDuration(300);
            scaleXAnimator.start();
            // A null tag stops here. Otherwise the item is forwarded to the hosting activity,
            // which requires the adapter's context to be a MyAblumListActivity.
            AblumBean item = (AblumBean) view.getTag();
            if (item == null) {
                return;
            }

            if (item != null) {
                AnalysisBehaviorPointRecoder.my_album_list_click_ablum(item.getAblumname());
            }
            ((MyAblumListActivity) getContext()).onItemClick(view, position, item);
        }


    };

}
