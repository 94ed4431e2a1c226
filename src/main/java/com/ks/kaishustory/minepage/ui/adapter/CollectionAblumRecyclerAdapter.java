/*
 * Binds a list of collected albums into swipeable rows and handles opening, buying and removing
 * them. convert fills each row from its AblumBean. For feetype "01" it shows a price for an
 * unbought product, and for any other case it shows a state icon. It tags the row's views with the
 * album so the click handlers can recover it. A delete-button click removes the album at once,
 * while a long press first asks for confirmation in a dialog. Both paths reach
 * favoriteAblumCancel, which calls one of two unlike endpoints and drops the row only after a
 * non-null reply. innerItemListner routes row taps by feetype, and a price tap leads to login or
 * payment and records the tapped position in mPayForPosition.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.FavorProductCacheUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * Supplies bindToLifecycle for the unlike requests, and it must be non-null before a paid
     * album can be unliked.
     */
    private final KSAbstractActivity mActivity;
    /**
     * These view fields hold the views of whichever row was bound last, since each convert call
     * overwrites them. They are only meaningful inside that call.
     */
    private TextView blogName;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private ImageView rightIv;
    private FrameLayout mFlAlbumPrice;
    private TextView mTvAlbumPrice;
    private View mRlUpdateTipDot;
    private TextView mTvAlbumCount;
    private ImageView tv_ablum_flag;
    private KaishuServiceImpl mKaiShuService;
    /**
     * Adapter position of the last tapped price frame. onItemChildClick sets it before the login
     * check, so it changes even when no payment starts.
     */
    private int mPayForPosition;

    public int getmPayForPosition() {
        return mPayForPosition;
    }

    public CollectionAblumRecyclerAdapter(KSAbstractActivity m_activity) {
        // The adapter starts with a null data list, so rows must be supplied later through the
        // base adapter.
        super(R.layout.new_item_collection_ablum, null);
        mActivity = m_activity;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AblumBean item, int position) {
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        blogName = helper.getView(R.id.seed_name);
        sub_title_tv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = helper.getView(R.id.tv_delete);
        rightIv = helper.getView(R.id.iv_state);
        mFlAlbumPrice = helper.getView(R.id.fl_album_price);
        mTvAlbumPrice = helper.getView(R.id.tv_album_price);
        mRlUpdateTipDot = helper.getView(R.id.rl_sub_title_update_tips);
        mTvAlbumCount = helper.getView(R.id.tv_album_count);

        // This makes price-frame taps reach onItemChildClick, where innerItemListner matches
        // R.id.fl_album_price.
        helper.addOnClickListener(R.id.fl_album_price);


        // The lookups above run before this check, so a null item leaves the recycled row showing
        // its previous content.
        if (item == null) {
            return;
        }

        // The item view, the delete button and the content view all carry the album as a tag, so
        // listeners read it from the clicked view instead of a captured position.
        helper.itemView.setTag(item);

        CommonProductsBean product = item.getProduct();
        String feetype = item.getFeetype();
        if (null != product) {
            product.setMemberFlagImageView(feetype, tv_ablum_flag, product.getLeftTopTagIcon());
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        // Only feetype "01" rows can show a price; every other path shows the state icon and hides
        // the price text. The price frame is hidden first and shown only for an unbought product.
        mFlAlbumPrice.setVisibility(View.GONE);
        // Each VdsAgent call mirrors the visibility change just made, reporting it to the
        // GrowingIO SDK.
        VdsAgent.onSetViewVisibility(mFlAlbumPrice, View.GONE);
        if ("01".equals(feetype)) {
            rightIv.setVisibility(View.GONE);
            mTvAlbumPrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvAlbumPrice, View.VISIBLE);
            if (product != null) {
                // Only alreadybuy == 0 shows the price. The product is stored on the frame's tag,
                // and onItemChildClick reads it from there.
                if (item.getAlreadybuy() == 0) {
                    rightIv.setVisibility(View.GONE);
                    mFlAlbumPrice.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mFlAlbumPrice, View.VISIBLE);
                    mFlAlbumPrice.setTag(product);
                    // Price and unit are joined by a single space, for example price "9.9" and
                    // unit "U" give "9.9 U".
                    mTvAlbumPrice.setText(String.format("%s %s", product.getRealityprice(), product.getUnit()));
                } else {
                    rightIv.setVisibility(View.VISIBLE);
                    mTvAlbumPrice.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mTvAlbumPrice, View.GONE);
                }
            } else {
                rightIv.setVisibility(View.VISIBLE);
                mTvAlbumPrice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvAlbumPrice, View.GONE);
            }
        } else {
            rightIv.setVisibility(View.VISIBLE);
            mTvAlbumPrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvAlbumPrice, View.GONE);
        }


        blogName.setText(item.getAblumname());
        ImagesUtils.bindFresco(seed_icon, item.getIconurl());

        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);
        String subheade = item.getSubhead();
        sub_title_tv.setText(subheade);
        String lastupdatedesc = item.getLastupdatedesc();
        // A non-empty update description replaces the subhead text and shows the update dot.
        // Otherwise the subhead stays and the dot is hidden.
        if (!TextUtils.isEmpty(lastupdatedesc)) {
            mRlUpdateTipDot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRlUpdateTipDot, View.VISIBLE);
            sub_title_tv.setText(lastupdatedesc);
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlUpdateTipDot, View.GONE);
        }
        // For example, storycount 12 gives "12个故事".
        mTvAlbumCount.setText(String.format("%d个故事", item.getStorycount()));
        //长按事件
        helper.getView(R.id.smContentView).setOnLongClickListener(v -> {
            AblumBean data = (AblumBean) (v.getTag());
            onDeleteItemEvent(data, true);
            return true;
        });


        //点击删除按钮
        btDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onDeleteItemEvent((AblumBean) v.getTag(), false);
        });
    }

    /**
     * This listener handles row taps and price-frame taps, and it recovers the album or product
     * from the clicked view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            AblumBean ablum = (AblumBean) view.getTag();
            if (null == ablum) {
                return;
            }
            AnalysisBehaviorPointRecoder.my_collect_content_click("专题", String.valueOf(ablum.getAblumid()));
            String feetype = ablum.getFeetype();
            // An empty feetype does nothing beyond the analytics event. "00" parks the album in
            // the static KaishuApplication.innerAblum and then routes to the system album page.
            if (!TextUtils.isEmpty(feetype)) {
                if ("00".equals(feetype)) {
                    KaishuApplication.innerAblum = ablum;
                    KsRouterHelper.systemAblum();
                } else {
                    CommonProductsBean product = ablum.getProduct();
                    if (null != product) {
                        // Any other feetype opens the product. Content type 13 passes 1 as the
                        // last argument and all others pass 0, and no product means no navigation.
                        if (product.getContenttype() == 13) {
                            StarterUtils.startActivity(getContext(), product, 0, "my-collect", 1);
                        } else {
                            StarterUtils.startActivity(getContext(), product, 0, "my-collect", 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.fl_album_price) {
                mPayForPosition = position;
                CommonProductsBean product = (CommonProductsBean) view.getTag();
                if (product == null) {
                    return;
                }
                // A user who is not logged in is sent to phone login and no payment starts.
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                    return;
                }
                product.setSourceCode("my-collect");
                // The adapter's context is cast to Activity for the pay call, with "my-collect"
                // set as the source code just before.
                KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), product, R.id.layout_detail_buystate);

            }
        }
    };

    @SuppressLint("CheckResult")
    private void favoriteAblumCancel(final AblumBean innerAblum, final int position) {

        if (innerAblum == null) {
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        if (TextUtils.isEmpty(LoginController.getMasterUserId())) {
            return;
        }

        if ("01".equals(innerAblum.getFeetype())) {
            CommonProductsBean product = innerAblum.getProduct();
            if (product == null) {
                return;
            }
            if (mActivity == null) {
                return;
            }
            // checkKaishuService replaces the service instance, so every unlike uses a new
            // KaishuServiceImpl.
            checkKaishuService();
            // The paid path unlikes by product id, which is turned into a string by concatenation.
            mKaiShuService.toUnLikeProduct("" + product.getProductid())
                .compose(mActivity.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(o -> {
                    // The album's current index is looked up when the reply arrives, so earlier
                    // removals do not shift which row is removed.
                    int index = getData().indexOf(innerAblum);
                    if (o != null && index != -1) {
                        getData().remove(index);
                        notifyItemRemoved(index);
                        BusProvider.getInstance().post(new NotifyChangeEvent());
                        ToastUtil.tipDelSucess(); // 删除成功
                        int producttype = product.getContenttype();
                        // Content types 4 and 7 are also removed from FavorProductCacheUtil's
                        // favourite-product cache.
                        if (producttype == 4 || producttype == 7) {
                            FavorProductCacheUtil.removeFovorProductId(product.getProductid());
                        }
                    }
                }, throwable -> {
                });
        } else {
            checkKaishuService();
            // The free path unlikes by album id and does not touch the favourite-product cache.
            mKaiShuService.toUnLikeFreeAblum(innerAblum.getAblumid())
                .compose(mActivity.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(o -> {
                    int index = getData().indexOf(innerAblum);
                    if (o != null && index != -1) {
                        getData().remove(index);
                        notifyItemRemoved(index);
                        BusProvider.getInstance().post(new NotifyChangeEvent());
                        ToastUtil.tipDelSucess(); // 删除成功
                    }
                }, throwable -> {
                });
        }
    }

    /**
     * This does not test for an existing instance; it creates a new one on every call.
     */
    private void checkKaishuService() {
        mKaiShuService = new KaishuServiceImpl();
    }

    /**
     * Long presses show a confirmation dialog, while delete-button clicks call favoriteAblumCancel
     * directly.
     */
    private void onDeleteItemEvent(AblumBean innerAblum, boolean isLongClick) {

        if (innerAblum == null) {
            return;
        }


        // The analytics event is recorded before the index check, so it fires even when the album
        // is no longer in the list.
        AnalysisBehaviorPointRecoder.my_collect_deleteablum(innerAblum.getAblumname());


        int index = getData().indexOf(innerAblum);

        // indexOf returns -1 for an album that is not in the data list, for example one already
        // removed by an earlier reply.
        if (index == -1 || index >= getData().size()) {
            return;
        }

        if (!isLongClick) {
            favoriteAblumCancel(innerAblum, index);
            return;
        }

        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            // The row is looked up again when the reply arrives, so changes to the list while the
            // dialog is showing do not shift which row is removed.
            favoriteAblumCancel(innerAblum, index);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
        });
        dialog.show();
    }
}
