/*
 * Binds favorited StoryBean items into swipeable rows and handles their deletion, playback and
 * download. convert fills each row and tags its clickable views with the row's StoryBean, so the
 * long-press and delete handlers and innerItemListner read the item back from view.getTag() rather
 * than from a position. Deleting asks for confirmation, calls the favorite-cancel service and
 * removes the row only after a non-null result arrives. A tap checks purchase and membership
 * through MemberUtils, then either shows a dialog or builds a play queue from the playable items
 * in the adapter data and starts the player.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我收藏的微课
 */
public class CollectionWeikeRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Created lazily by checkKaiShuService on the first delete, so an adapter that never deletes
     * never builds the service.
     */
    private KaishuServiceImpl mKaiShuService;
    /**
     * These fields hold the views of the row most recently bound by convert; each call overwrites
     * them, so they point at one row at a time and are not per-row state.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private TextView seed_name;
    private SimpleDraweeView seed_icon;
    private ImageView tv_ablum_flag;


    /**
     * No data list is passed to the superclass, so the data must be supplied afterwards;
     * mViewHolderArray, which comes from the superclass, starts as an empty map.
     */
    public CollectionWeikeRecyclerAdapter() {
        super(R.layout.new_item_collection_weike, null);
        //缓存页面item上需要去动态赋值的控件
        mViewHolderArray = new HashMap<>();
    }


    /**
     * The dialogs below cast this context to Activity, so the adapter must be built with an
     * Activity context or those casts throw ClassCastException.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StoryBean item, int position) {
        // The superclass binding runs first; iv_state, progressBar and mViewHolderArray used below
        // are not declared here and come from the superclass.
        super.convert(helper, item, position);
        seed_name = helper.getView(R.id.seed_name);
        seed_icon = helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        btDelete = helper.getView(R.id.tv_delete);
        // A null item returns after the views are looked up but before any is filled, so the row
        // keeps whatever its recycled holder last showed.
        if (item == null) {
            return;
        }
        seed_name.setText(item.getStoryname());
        // A null or empty icon URL clears the image, so a recycled row does not keep the previous
        // item's icon.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, item.getIconurl());
        } else {
            seed_icon.setImageURI((String) null);
        }
        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));

        item.getFeetype();
        item.setMemberFlagImageView(tv_ablum_flag, item.getLeftTopTagImgResId());

        // Every clickable view gets the item as its tag, and the listeners recover the StoryBean
        // from that tag, so the tags must be set here on each bind.
        helper.getConvertView().setTag(item);
        // Stores this holder under the item's id-type key; a HashMap put replaces any older holder
        // registered under the same key.
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        btDelete.setTag(item);
        helper.getView(R.id.smContentView).setTag(item);
        iv_state.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);
        // Only iv_state is registered as a child click, which BaseQuickAdapter reports to its
        // item-child click listener; innerItemListner.onItemChildClick picks it out by view id.
        helper.addOnClickListener(R.id.iv_state);

        // Long-pressing the content and tapping the swipe menu's delete button both go through the
        // confirmation dialog (isShowTip true); returning true consumes the long press.
        helper.getView(R.id.smContentView).setOnLongClickListener(view -> {
            StoryBean storyBean = (StoryBean) view.getTag();
            onDeleteItemEvent(storyBean, true);
            return true;
        });
        btDelete.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            StoryBean storyBean = (StoryBean) view.getTag();
            onDeleteItemEvent(storyBean, true);
        });

        //需要购买的
        if (!MemberStoryPlayUtils.isNeedToBuy(item)) {
            // Items that need no purchase get dark text, the visible state word and the download
            // state; items that need purchase are grayed, with the state button and word hidden.
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            helper.getView(R.id.tv_state_word).setVisibility(View.VISIBLE);
            //正在下载等状态，处理显示缓存状态
            ylcDownloadState(helper, item.getIdTypeKey());
        } else {
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
            View view = helper.getView(R.id.iv_state);
            view.setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
            // The iv_state visibility change is also reported to the VdsAgent tracker.
            VdsAgent.onSetViewVisibility(view, View.INVISIBLE);
        }
    }


    /**
     * With isShowTip false the item is deleted at once; with true a confirmation dialog decides. A
     * null item or one not in the data returns with nothing recorded.
     */
    private void onDeleteItemEvent(StoryBean storyBean, boolean isShowTip) {
        if (storyBean == null) {
            return;
        }
        // indexOf depends on StoryBean equality. The index is taken now only as a membership
        // check; the row is looked up again when the server answers.
        int index = getData().indexOf(storyBean);
        if (index == -1 || index >= getData().size()) {
            return;
        }
        // The analytics event is recorded as soon as the item is found, before confirmation, so it
        // fires even when the user then cancels.
        AnalysisBehaviorPointRecoder.my_collect_delete_classes(storyBean.getStoryname());
        if (!isShowTip) {
            deleteItem(storyBean, index);
        } else {
            // 展示dialog
            final MaterialDialog materialDialog = new MaterialDialog(getContext());
            materialDialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            materialDialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            // The positive button dismisses and deletes; the negative one only dismisses, leaving
            // the list unchanged.
            materialDialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
                VdsAgent.lambdaOnClick(view);
                materialDialog.dismiss();
                deleteItem(storyBean, index);
            });
            materialDialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> {
                VdsAgent.lambdaOnClick(view);
                materialDialog.dismiss();
            });
            materialDialog.show();
        }
    }


    @SuppressLint("CheckResult")
    private void deleteItem(StoryBean storyBean, int index) {
        // Without a network the delete is dropped with no request and no toast, and the row stays.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        checkKaiShuService();
        // The request runs on the default schedulers; the empty error handler means a failed
        // request leaves the row and caches untouched.
        mKaiShuService.favoriteStoryCancel(storyBean.getStoryid()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(
                apiResult -> {
                    // The story is looked up again, because the data may have changed while
                    // the request was pending.
                    int currentIndex = getData().indexOf(storyBean);
                    // A null result, or an item already gone from the data, changes nothing.
                    if (apiResult != null && currentIndex != -1) {
                        getData().remove(currentIndex);
                        // Notifying with the freshly found index keeps the RecyclerView's removal
                        // animation in step with the list.
                        notifyItemRemoved(currentIndex);
                        ToastUtil.tipDelSucess();
                        BusProvider.getInstance().post(new NotifyChangeEvent());
                        // 删除缓存的favorStoryId
                        FavorStoryCacheUtil.removeFovorStoryId(storyBean.getStoryid());
                    }

                }
                ,
                throwable -> {
                });
    }

    /**
     * Called from click handlers, it creates the service at most once and reuses it for later
     * deletes.
     */
    private void checkKaiShuService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * Handles row taps and child clicks; the row's StoryBean comes from the view tag set in
     * convert, and the position argument is not used by either method.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both animations run together for 300 ms, pulsing the row up to 105% size and back.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            StoryBean storyBean = (StoryBean) view.getTag();
            if (storyBean == null) {
                return;
            }
            //统计：点击我收藏的内容
            AnalysisBehaviorPointRecoder
                    .my_collect_content_click("微课", String.valueOf(storyBean.getProduct() != null ? storyBean.getProduct().getProductid() : storyBean.getStoryid()));

            //需要购买的
            MemberUtils.handleStoryProductMember(storyBean, storyBean.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                @Override
                public void noBuyProductAndNoBuyMember() {
                    // The details button opens the product page only when the item has a product
                    // with a positive id; otherwise it does nothing further.
                    DialogFactory.showCommonDialog2("购买后收听",
                            "该内容需购买后才能收听",
                            "查看详情", "稍后再说",
                            (Activity) getContext(),
                            (view) -> {
                                VdsAgent.lambdaOnClick(view);
                                if (storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0) {
                                    StarterUtils.startActivity(mContext, storyBean.getProduct(), storyBean, "", 0);
                                }
                            }, null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                    DialogFactory.showCommonDialog2("暂时无法收听",
                            "请开通会员继续享畅听～",
                            "开通会员", (Activity) getContext(),
                            "my-collect");
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberInvalid(int memberStatus) {
                    // Status 2 shows the renewal dialog and status 3 the dialog that can open the
                    // product page, each logging its show, button clicks and close; any other
                    // status falls back to the low-level dialog.
                    switch (memberStatus) {
                        case 2:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect", "renew_fee");
                            DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), (v) -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "renew_fee", "my-collect");
                                KsRouterHelper.openMember("my-collect");
                            }, (v) -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "i_known", "my-collect");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                            });
                            break;
                        case 3:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect", "product_detail");
                            DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), (view) -> {
                                VdsAgent.lambdaOnClick(view);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "stay_tuned", "my-collect");
                                // The product page opens only for a product with a positive id,
                                // passed here by id rather than as the bean.
                                if (storyBean.getProduct() != null && storyBean.getProduct().getProductid() > 0) {
                                    StarterUtils.startActivity(getContext(), storyBean.getProduct().getProductid(), false, 0, "my-collect");
                                }
                            }, (v) -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect", "i_known", "my-collect");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                            });
                            break;
                        default:
                            // Reuses the low-level dialog for any status not listed above.
                            noBuyProductAndBuyedMemberAndMemberLevelLow();
                            break;
                    }
                }

                @Override
                public void productFreeOrBuyedProductOk() {
                    // The play queue holds only playable items from the whole adapter data, so the
                    // tapped item's index is taken in that filtered list, not from the adapter
                    // position; an empty queue plays nothing.
                    ArrayList<StoryBean> canPlayDatas = OuterMemberStoryPlayUtils.getCanPlayData(getData());
                    if (canPlayDatas == null || canPlayDatas.size() == 0) {
                        return;
                    }
                    PlayingControlHelper.setPlayingList(canPlayDatas, canPlayDatas.indexOf(storyBean), null, null);
                    PlayingControlHelper.setTitle("我喜欢的");
                    PlayingControlHelper.play(getContext());
                    // Playback is queued and started before the player screen is opened.
                    StarterUtils.startStoryPlayer(null, null, false, null);
                }
            });
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the state button is handled: a logged-in user queues a download with the
            // superclass's myFileDownloadListener, and anyone else is sent to phone login.
            if (view.getId() == R.id.iv_state) {
                StoryBean storyBean = (StoryBean) view.getTag();
                if (storyBean == null) {
                    return;
                }
                if (LoginController.isLogined()) {
                    addDownloadTask(null, storyBean, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(1);
                }
            }
        }
    };


}
