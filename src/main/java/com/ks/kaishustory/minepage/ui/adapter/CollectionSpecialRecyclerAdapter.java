/*
 * Binds a list of collected special topics into swipeable rows showing a cover, a content count, a
 * title and a subhead, and lets the user remove them. A delete-button click removes the topic at
 * once, while a long press first asks for confirmation. Both paths need a non-empty master user id
 * and reach deleteItem, which calls toUnLikeSpecial with the topic id. After a non-null reply it
 * drops the row, posts NotifyChangeEvent and shows a success toast. innerItemListner opens the
 * topic page when a row is tapped, reading the topic from the view's tag.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionSpecialRecyclerAdapter extends BaseQuickAdapter<SpecialDetailsData, BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call and refer to the row currently being
     * bound.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;

    private SimpleDraweeView mIvCover;
    private TextView mTvAlbumCount;
    private TextView mTvTitle;
    private TextView mTvDesc;
    /**
     * The service is created once by checkService on the first delete and reused afterwards.
     */
    private KaishuService mKaiShuService;

    public CollectionSpecialRecyclerAdapter() {
        super(R.layout.new_item_special, null);
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SpecialDetailsData item, int position) {
        mIvCover = helper.getView(R.id.iv_image);
        mTvAlbumCount = helper.getView(R.id.tv_album_count);
        mTvTitle = helper.getView(R.id.tv_title);
        mTvDesc = helper.getView(R.id.tv_desc);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = helper.getView(R.id.tv_delete);

        // The views are looked up before this check, so a null item leaves the recycled row
        // unchanged.
        if (item == null) {
            return;
        }

        // The cover is set when a URL exists and cleared otherwise, so a recycled row does not
        // keep the previous row's image.
        if (!TextUtils.isEmpty(item.getCoverurl())) {
            ImagesUtils.bindFresco(mIvCover, item.getCoverurl());
        } else {
            mIvCover.setImageURI((Uri) null);
        }

        // storycount is a string; a non-numeric value is logged and the count text stays empty.
        mTvAlbumCount.setText("");
        try {
            if (!TextUtils.isEmpty(item.storycount)) {
                // The parsed count goes through CommonUtils.playcountExchange before "个内容" is
                // appended. A value such as "12a" throws in Integer.valueOf, leaving the text
                // empty as it was set just above.
                mTvAlbumCount.setText(String.format("%s个内容", CommonUtils.playcountExchange(Integer.valueOf(item.storycount))));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mTvTitle.setText(item.getName());
        mTvDesc.setText(item.getSubhead());

        // The topic is set as the tag on the convert view, the item view, the delete button and
        // the content view, and the click handlers read it back from the clicked view.
        helper.getConvertView().setTag(item);
        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);

        helper.itemView.setTag(item);
        //长按事件
        helper.getView(R.id.smContentView).setOnLongClickListener(v -> {
            SpecialDetailsData data = (SpecialDetailsData) (v.getTag());
            onDeleteItemEvent(data, true);
            return true;
        });
        //点击删除按钮
        btDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onDeleteItemEvent((SpecialDetailsData) v.getTag(), false);
        });
    }

    /**
     * An item that is no longer in the list, or an empty user id, stops the delete before any
     * dialog appears. No analytics event is recorded on this path.
     */
    private void onDeleteItemEvent(SpecialDetailsData item, final boolean isLongClick) {

        if (item == null) {
            return;
        }

        SpecialDetailsData innerAblum = item;

        final int index = getData().indexOf(innerAblum);

        if (index == -1 || index >= getData().size()) {
            return;
        }

        final String userId = LoginController.getMasterUserId();

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Delete-button clicks pass false here and skip the dialog.
        if (!isLongClick) {
            deleteItem(innerAblum, userId, index);
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            deleteItem(innerAblum, userId, index);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
        });
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void deleteItem(final SpecialDetailsData innerAblum, final String userId, final int index) {
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkService();
        mKaiShuService.toUnLikeSpecial(innerAblum.getId()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(o -> {
            // The row is looked up again so the remove targets the deleted item's current position.
            final int currentIndex = getData().indexOf(innerAblum);
            if (o != null && currentIndex != -1) {
                getData().remove(currentIndex);
                notifyItemRemoved(currentIndex);
                BusProvider.getInstance().post(new NotifyChangeEvent());
                ToastUtil.tipDelSucess();//删除成功
            }
        }, throwable -> {
        });
    }

    /**
     * The service is created lazily, so every delete after the first reuses the same instance.
     */
    private void checkService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only a non-null tag records the click event and routes to the special page by the
            // topic's id.
            SpecialDetailsData ztinfo = (SpecialDetailsData) view.getTag();
            if (null != ztinfo) {
                AnalysisBehaviorPointRecoder.my_collect_content_click("专题", String.valueOf(ztinfo.getId()));
                KsRouterHelper.special(ztinfo.getId());
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // For the content view, the tag is read as an album. Feetype "01" parks it in
            // KaishuApplication.innerAblum and opens the system album page, and any other
            // non-empty feetype jumps to the VIP product detail with source "them_detail".
            if (view.getId() == R.id.smContentView) {
                AblumBean ablum = (AblumBean) view.getTag();
                AnalysisBehaviorPointRecoder.my_collect_click_ablum(ablum.getAblumname());
                String feetype = ablum.getFeetype();
                if (!TextUtils.isEmpty(feetype)) {
                    if ("01".equals(feetype)) {
                        KaishuApplication.innerAblum = ablum;
                        KsRouterHelper.systemAblum();
                    } else {
                        CommonProductsBean product = ablum.getProduct();
                        KaishuJumpUtils.jumpVipProductDetail(getContext(), product, 0, "them_detail");
                    }
                }
            }
        }
    };
}
