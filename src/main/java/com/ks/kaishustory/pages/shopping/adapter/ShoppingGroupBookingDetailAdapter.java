/*
 * Binds the rows of a group-buying detail list (product info, rules, activity status,
 * recommendations and a scrolling list of open groups), and convert sends each row to a builder by
 * its view type. The activity row picks one of three layouts from the group status; the
 * in-progress layout also starts a one-second countdown. That countdown is the only shared state,
 * held in mTimerObservable across binds. destory stops it, and the countdown calls destory itself
 * when time runs out before posting a refresh event on the bus.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailBean;
import com.ks.kaishustory.bean.shopping.ShoppingGroupBookingDetailMutiitem;
import com.ks.kaishustory.event.ShoppingGroupBookingFinishEvent;
import com.ks.kaishustory.event.ShoppingGroupBookingRefreshEvent;
import com.ks.kaishustory.pages.shopping.shoppingcustomview.ShoppingTuanScrollLoopView;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialogAlone;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ShoppingCommonUtils;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.view.shopping.ShoppingProductTagTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

/**
 * 拼团详情适配器 */
public class ShoppingGroupBookingDetailAdapter extends BaseMultiItemQuickAdapter<ShoppingGroupBookingDetailMutiitem, BaseViewHolder> {

    // 活动状态：1：处理中  2：已结束
    private static final int ACTIVITY_STATUS_UNKOWN = 0;
    /**
     * Compared against the activity status in buildActivityFailedUI, where it selects the "start
     * this group again" branch.
     */
    private static final int ACTIVITY_STATUS_PROCESSING = 1;
    /**
     * In buildActivityFailedUI this value selects the "activity has ended, go to home page"
     * branch.
     */
    private static final int ACTIVITY_STATUS_ENDED = 2;

    // 拼团状态，1：进行中，2：拼团成功，3：拼团失败
    private static final int GROUP_BOOKING_STATUS_PROCESSING = 1;
    /**
     * buildActivityUI compares the group status only against these three values; any other value
     * binds nothing, so the row keeps whatever the recycled view last showed.
     */
    private static final int GROUP_BOOKING_STATUS_SUCCESS = 2;
    private static final int GROUP_BOOKING_STATUS_FAILED = 3;

    // 是否加入拼团（0：没加入 1：加入）
    private static final int GROUP_BOOKING_UNJOIN = 0;
    /**
     * The joined flag is only ever compared with GROUP_BOOKING_UNJOIN, so any value other than 0
     * takes the joined branch.
     */
    private static final int GROUP_BOOKING_JOINED = 1;

    private static final int DEFAULT_NUMBER = 2;

    /**
     * Written into each of the three countdown fields when the time runs out or the interval
     * stream reports an error.
     */
    private static final String ZERO = "00";

    /**
     * Holds the one running countdown subscription for the whole adapter; null means none is
     * running. It is created in buildActivityProcessingUI and cleared by destory.
     */
    private Disposable mTimerObservable;

    /**
     * Starts with no data; the type numbers registered here must match what each item reports as
     * its type, or convert binds nothing for it.
     */
    public ShoppingGroupBookingDetailAdapter() {
        super(null);
        addItemType(1, R.layout.shopping_group_booking_list_item_productinfo);
        addItemType(2, R.layout.shopping_group_booking_list_item_rules);
        addItemType(3, R.layout.shopping_group_booking_list_item_activity);
        addItemType(4, R.layout.shopping_group_booking_list_item_recommend);
        addItemType(5, R.layout.shopping_group_booking_list_item_direct_join_group);
    }

    /**
     * Called for each row as it is bound or rebound, so each builder must set every view it uses,
     * because view holders are recycled between rows.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShoppingGroupBookingDetailMutiitem item, int position) {
        // Types 1 to 5 match the layouts registered in the constructor; any other type falls
        // through and leaves the row unbound.
        if(helper.getItemViewType() == 1){//宝贝信息
            buildProductInfoUI(helper, item, position);
        }else  if(helper.getItemViewType() == 2) {//玩法规则
            buildRulesUI(helper, item, position);
        }else if(helper.getItemViewType() == 3){//活动信息
            buildActivityUI(helper, item, position);
        }else if(helper.getItemViewType() == 4){//推荐商品
            buildRecommendUI(helper, item, position);
        }else if(helper.getItemViewType() == 5){//一键开团
            buildDirectJoinGroupUI(helper, item, position);
        }
    }

    /**
     * 一键开团
     */
    private void buildDirectJoinGroupUI(BaseViewHolder helper, ShoppingGroupBookingDetailMutiitem item, int position) {
        // Only this builder checks for a missing bean; the other builders read the bean without a
        // null check.
        if(item.getShoppingGroupBookingDetailBean() == null){
            return;
        }
        ShoppingTuanScrollLoopView tuanScrollLooView = helper.getView(R.id.shoppingScrollLoopView);
        // The open-group list comes from the item itself, not from the detail bean checked above.
        tuanScrollLooView.initSetData(item.getShoppingScrollTuanList());
    }

    /**
     * 宝贝信息
     */
    private void buildProductInfoUI(BaseViewHolder helper, ShoppingGroupBookingDetailMutiitem item, int position){
        // The listener reads the bean when clicked, not when bound. After routing to the product
        // page it posts ShoppingGroupBookingFinishEvent for whoever listens on the bus.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingGroupBookingDetailBean bean = item.getShoppingGroupBookingDetailBean();
                // The final "-" fills the analytics label slot that the button clicks fill with
                // names such as "share_friend".
                AnalysisBehaviorPointRecoder.e_group_detail_content_click(bean.getActivityId(), bean.getGroupStatus(), bean.getJoined(), bean.getGroupId(), bean.getProductId(), "-");
                KsRouterHelper.shoppingProductDetail(item.getShoppingGroupBookingDetailBean().getProductId());
                BusProvider.getInstance().post(new ShoppingGroupBookingFinishEvent());
            }
        });
        ShoppingGroupBookingDetailBean bean = item.getShoppingGroupBookingDetailBean();
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.img_shopping_item_product);
        ImagesUtils.bindFresco(simpleDraweeView, bean.getProductImageUrl());

        ShoppingProductTagTextView productDesc = helper.getView(R.id.txt_shopping_item_product_desc);
        productDesc.setTvProductIcon(R.drawable.shopping_order_item_bg_zekou, "拼团", bean.getProductName());
        // Price and quantity are joined to their prefixes as they are, so a price of 39.9 and a
        // count of 2 show as "¥39.9" and "x2"; no rounding happens here.
        helper.setText(R.id.txt_shopping_item_product_tag, bean.getProductSpec())
                .setText(R.id.txt_shopping_item_product_price,  "¥" + bean.getGroupPrice())
                .setText(R.id.txt_shopping_item_product_number, "x" + bean.getProductNum());
    }

    /**
     * 玩法规则
     */
    private void buildRulesUI(BaseViewHolder helper, ShoppingGroupBookingDetailMutiitem item, int position){
        // The whole row opens the rules dialog, using the adapter's context as the host.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingDialogFactory.showShoppingGroupBookingRulesDialog(mContext);
            }
        });
    }

    /**
     * 推荐商品
     */
    private void buildRecommendUI(BaseViewHolder helper, ShoppingGroupBookingDetailMutiitem item, int position){
        RecyclerView rv_recommended = helper.getView(R.id.rv_shopping_group_recommend);
        // Each bind creates a new two-column grid manager and a new nested adapter, so no state
        // carries over from a previous bind of this row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
        rv_recommended.setLayoutManager(gridLayoutManager);
        rv_recommended.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的效率
        // The nested adapter receives the detail bean as well as the product list.
        ShoppingGroupBookingRecommendAdapter shoppingGroupBookingRecommendAdapter = new ShoppingGroupBookingRecommendAdapter(item.getShoppingGroupBookingDetailBean());
        rv_recommended.setAdapter(shoppingGroupBookingRecommendAdapter);
        // When the item has no recommendation list, the nested adapter stays empty.
        if(item.getRecommendProductList() != null) {
            shoppingGroupBookingRecommendAdapter.setNewData(item.getRecommendProductList());
        }
    }

    /**
     * 活动信息
     */
    private void buildActivityUI(BaseViewHolder helper, ShoppingGroupBookingDetailMutiitem item, int position){
        // The bean is read without a null check, so an activity item must carry a bean.
        ShoppingGroupBookingDetailBean bean = item.getShoppingGroupBookingDetailBean();
        if(bean.getGroupStatus() == GROUP_BOOKING_STATUS_PROCESSING){
            buildActivityProcessingUI(helper, bean);
        }else if(bean.getGroupStatus() == GROUP_BOOKING_STATUS_SUCCESS){
            buildActivitySuccessUI(helper, bean);
        }else if(bean.getGroupStatus() == GROUP_BOOKING_STATUS_FAILED){
            buildActivityFailedUI(helper, bean);
        }
    }

    /**
     * 拼团进行中
     */
    private void buildActivityProcessingUI(BaseViewHolder helper, ShoppingGroupBookingDetailBean bean){
        // The in-progress layout is the only one that first makes the order-detail button visible;
        // the not-joined branch below hides it again.
        helper.getView(R.id.llayout_shopping_group_booking_failed).setVisibility(View.GONE);
        helper.getView(R.id.txt_shopping_group_booking_success).setVisibility(View.GONE);
        helper.getView(R.id.llayout_shopping_group_booking_processing).setVisibility(View.VISIBLE);
        helper.getView(R.id.txt_shopping_group_booking_activity_order_detail).setVisibility(View.VISIBLE);
        // The remaining seat count is formatted with %d, so 3 shows as "3人".
        helper.setText(R.id.txt_shopping_group_booking_person_number, String.format("%d人",bean.getRemainCount()));

        SimpleDraweeView icon1 = helper.getView(R.id.img_shopping_item_activity_first);
        SimpleDraweeView icon2 = helper.getView(R.id.img_shopping_item_activity_second);
        // The first avatar comes from the first head icon, and the second slot shows the default
        // image for the open seat. With no icons, both slots keep what they showed before.
        if(bean != null && bean.getUserHeadIcons() != null && bean.getUserHeadIcons().length != 0){
            ImagesUtils.bindFresco(icon1, bean.getUserHeadIcons()[0]);
            icon2.setImageResource(R.drawable.icon_group_book_default);
        }

        TextView txt_shopping_group_booking_success_time_first = helper.getView(R.id.txt_shopping_group_booking_success_time_first);
        TextView txt_shopping_group_booking_success_time_second = helper.getView(R.id.txt_shopping_group_booking_success_time_second);
        TextView txt_shopping_group_booking_success_time_third = helper.getView(R.id.txt_shopping_group_booking_success_time_third);
        // A countdown starts only when none is running, so the first in-progress bind owns it,
        // with that bean and those text views. Later rebinds do not restart it with new data until
        // destory has cleared the field.
        if (mTimerObservable == null) {
            // Ticks are produced on the io scheduler and moved to the main thread before setText.
            // bindUntilEvent ends the stream when the activity is destroyed, which requires
            // mContext to be a KSAbstractActivity.
            mTimerObservable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((KSAbstractActivity) mContext).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(tick -> {
                        try {
                            // Whole seconds left are the remaining milliseconds divided by 1000,
                            // minus the ticks elapsed since subscription; the first tick is 0, so
                            // the first frame shows the full value. A negative remaining time
                            // gives a count of zero or less. For example, 3725500 ms at
                            // tick 5 gives 3720 s, shown as 01:02:00.
                            long second = bean.getRemainTime() / 1000L - tick;
                            // Hours are not wrapped at 24: 90061 seconds gives hour 25, minute 1
                            // and second 1, shown as "25", "01" and "01". Values above 99 hours
                            // simply print more digits.
                            if (second > 0) {
                                long hour = second / 60L / 60L;
                                long minute = second / 60L % 60L;
                                long seconds = second % 60L;
                                txt_shopping_group_booking_success_time_first.setText(String.format("%02d", hour));
                                txt_shopping_group_booking_success_time_second.setText(String.format("%02d", minute));
                                txt_shopping_group_booking_success_time_third.setText(String.format("%02d", seconds));
                            } else {
                                // destory disposes the subscription from inside its own tick and
                                // sets the field to null before the refresh event is posted. No
                                // further ticks arrive, and a rebind caused by the refresh can
                                // start a fresh countdown.
                                destory();
                                BusProvider.getInstance().post(new ShoppingGroupBookingRefreshEvent());
                                txt_shopping_group_booking_success_time_first.setText(ZERO);
                                txt_shopping_group_booking_success_time_second.setText(ZERO);
                                txt_shopping_group_booking_success_time_third.setText(ZERO);
                            }

                        } catch (Exception e) {
                            // An exception inside a tick is printed and swallowed, so the stream
                            // keeps ticking.
                            e.printStackTrace();
                        }

                    }, (e) -> {
                        // On a stream error the fields show zeros, but mTimerObservable is not set
                        // back to null here, so later binds will not start a new countdown.
                        txt_shopping_group_booking_success_time_first.setText(ZERO);
                        txt_shopping_group_booking_success_time_second.setText(ZERO);
                        txt_shopping_group_booking_success_time_third.setText(ZERO);
                    });
        }

        // 未参团可参加拼团，已参团可邀请好友
        if(bean.getJoined() == GROUP_BOOKING_UNJOIN){
            // A user who has not joined gets a join button that opens the SKU picker for this
            // group. The order-detail button is hidden because there is no order to show.
            helper.setText(R.id.txt_shopping_group_booking_activity_muti_status, "我要参团");
            helper.getView(R.id.txt_shopping_group_booking_activity_order_detail).setVisibility(View.GONE);
            helper.getView(R.id.txt_shopping_group_booking_activity_muti_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.e_group_detail_button_click(bean.getActivityId(), bean.getGroupStatus(), bean.getJoined(), bean.getGroupId(), bean.getProductId(), "want_join_group");
                    // mContext is cast to Activity, so this adapter must be created with an
                    // activity context.
                    ShoppingSkuSelectDialogAlone.popSelectDialogForGroupBooking(bean.getProductId(), (Activity) mContext, bean);
                }
            });
        }else{
            // A user who has joined gets an invite button that opens the share dialog, and the
            // order-detail button stays visible.
            helper.setText(R.id.txt_shopping_group_booking_activity_muti_status, "邀请好友参团");
            helper.getView(R.id.txt_shopping_group_booking_activity_muti_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.e_group_detail_button_click(bean.getActivityId(), bean.getGroupStatus(), bean.getJoined(), bean.getGroupId(), bean.getProductId(), "share_friend");
                    try {
                        // The share URL is built from the product id and order number with an
                        // empty third argument. If the helper throws UnsupportedEncodingException,
                        // the share dialog is not shown.
                        String url = HttpRequestHelper.getH5GroupBookingShareRequestUrl(bean.getProductId(), bean.getOrderNo(), "");
                        // The title joins the remaining seat count, the price passed through
                        // ShoppingCommonUtils.stripTrailingZeros, and the product name and
                        // sub-name with no separator between the last two.
                        String shareTitle = "【仅剩" + bean.getRemainCount() + "个名额】 我" +
                                ShoppingCommonUtils.stripTrailingZeros((bean.getGroupPrice())) + "元拼了 " + bean.getProductName() +
                                bean.getProductSubName();
                        String shareSubTitle = bean.getProductSubName();
                        UMImage umImage = new UMImage(mContext, bean.getProductImageUrl());
                        // The dialog is given the group id, a "group_booking" tag, the URL, the
                        // titles, the product image and WeChat as the share media.
                        ShoppingDialogFactory.showShoppingGroupBookingShareDialog((Activity) mContext, bean.getGroupId(), "group_booking", url, shareTitle, shareSubTitle, "", umImage, "", CommonShareCleanUtils.ShortType.TYPE_COMMON, SHARE_MEDIA.WEIXIN);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            // This listener is set only in the joined branch, which is the only case where the
            // button is left visible.
            helper.getView(R.id.txt_shopping_group_booking_activity_order_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.e_group_detail_button_click(bean.getActivityId(), bean.getGroupStatus(), bean.getJoined(), bean.getGroupId(), bean.getProductId(), "check_order_detail");
                    KsRouterHelper.shoppingOrderDetail(bean.getOrderNo());
                }
            });
        }
    }

    /**
     * ui 显示拼团失败
     */
    private void buildActivityFailedUI(BaseViewHolder helper, ShoppingGroupBookingDetailBean bean){
        // The failed layout hides both the in-progress views and the order-detail button.
        helper.getView(R.id.llayout_shopping_group_booking_failed).setVisibility(View.VISIBLE);
        helper.getView(R.id.llayout_shopping_group_booking_processing).setVisibility(View.GONE);
        helper.getView(R.id.txt_shopping_group_booking_success).setVisibility(View.GONE);
        helper.getView(R.id.txt_shopping_group_booking_activity_order_detail).setVisibility(View.GONE);

        // Only the ended and in-progress activity statuses set text and listeners. Any other
        // value, including 0, leaves the text and click handler from the previous bind.
        if(bean.getActivityStatus() == ACTIVITY_STATUS_ENDED){
            helper.setText(R.id.txt_shopping_group_booking_failed, "拼团活动已结束");
            helper.setText(R.id.txt_shopping_group_booking_activity_muti_status, "去首页逛逛");
            helper.getView(R.id.txt_shopping_group_booking_activity_muti_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.e_group_detail_button_click(bean.getActivityId(), bean.getGroupStatus(), bean.getJoined(), bean.getGroupId(), bean.getProductId(), "to_home");
                    KsRouterHelper.shoppingHomePage();
                }
            });
        }else if(bean.getActivityStatus() == ACTIVITY_STATUS_PROCESSING){
            helper.setText(R.id.txt_shopping_group_booking_failed, "拼团失败");
            helper.setText(R.id.txt_shopping_group_booking_activity_muti_status, "重新开这个团");
            helper.getView(R.id.txt_shopping_group_booking_activity_muti_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.e_group_detail_button_click(bean.getActivityId(), bean.getGroupStatus(), bean.getJoined(), bean.getGroupId(), bean.getProductId(), "again_group");
                    showCurrentProductSkuDialog(bean);
                }
            });
        }

        SimpleDraweeView icon1 = helper.getView(R.id.img_shopping_item_activity_first);
        SimpleDraweeView icon2 = helper.getView(R.id.img_shopping_item_activity_second);
        // Without head icons, both avatar slots keep their previous images; otherwise the first
        // icon and a default placeholder are shown.
        if(bean == null || bean.getUserHeadIcons()==null || bean.getUserHeadIcons().length == 0){
            return;
        }
        ImagesUtils.bindFresco(icon1, bean.getUserHeadIcons()[0]);
        icon2.setImageResource(R.drawable.icon_group_book_default);


    }

    /**
     * 拼团成功
     */
    private void buildActivitySuccessUI(BaseViewHolder helper, ShoppingGroupBookingDetailBean bean){
        // The success layout hides the in-progress and failed views and the order-detail button,
        // then fills up to six avatars.
        helper.getView(R.id.llayout_shopping_group_booking_processing).setVisibility(View.GONE);
        helper.getView(R.id.llayout_shopping_group_booking_failed).setVisibility(View.GONE);
        helper.getView(R.id.txt_shopping_group_booking_success).setVisibility(View.VISIBLE);
        helper.getView(R.id.txt_shopping_group_booking_activity_order_detail).setVisibility(View.GONE);

        buildActivitySuccessIcons(helper, bean);

        // A user who has not joined can start a new group through the SKU picker, and a user who
        // has joined can open their order. Unlike the other states, neither click records an
        // analytics event.
        if(bean.getJoined() == GROUP_BOOKING_UNJOIN){
            helper.setText(R.id.txt_shopping_group_booking_activity_muti_status, "发起拼团");
            helper.getView(R.id.txt_shopping_group_booking_activity_muti_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCurrentProductSkuDialog(bean);
                }
            });
        }else{
            helper.setText(R.id.txt_shopping_group_booking_activity_muti_status, "查看订单详情");
            helper.getView(R.id.txt_shopping_group_booking_activity_muti_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsRouterHelper.shoppingOrderDetail(bean.getOrderNo());
                }
            });
        }
    }

    /**
     * 拼团成功的显示头像方法
     */
    private void buildActivitySuccessIcons(BaseViewHolder helper, ShoppingGroupBookingDetailBean bean){
        // Slots 1 and 2 are never hidden here, while slots 3 to 6 are hidden first and then shown
        // as needed. For example, 4 icons fill slots 1 to 4 and leave 5 and 6 hidden.
        SimpleDraweeView icon1 = helper.getView(R.id.img_shopping_item_activity_first);
        SimpleDraweeView icon2 = helper.getView(R.id.img_shopping_item_activity_second);
        SimpleDraweeView icon3 = helper.getView(R.id.img_shopping_item_activity_third);
        SimpleDraweeView icon4 = helper.getView(R.id.img_shopping_item_activity_fourth);
        SimpleDraweeView icon5 = helper.getView(R.id.img_shopping_item_activity_five);
        SimpleDraweeView icon6 = helper.getView(R.id.img_shopping_item_activity_six);

        // With a null or empty icon array the method returns before hiding slots 3 to 6, so they
        // keep their visibility from the previous bind.
        if(bean == null || bean.getUserHeadIcons()==null || bean.getUserHeadIcons().length == 0){
            return;
        }
        String[] icons = bean.getUserHeadIcons();
        // Hiding all extra slots first means a rebind with fewer icons does not leave stale
        // avatars showing.
        icon3.setVisibility(View.GONE);
        icon4.setVisibility(View.GONE);
        icon5.setVisibility(View.GONE);
        icon6.setVisibility(View.GONE);
        // A single icon fills the first slot and puts the default placeholder in the second; this
        // check sits outside the else-if chain below, which starts at two icons.
        if(icons.length == 1){
            ImagesUtils.bindFresco(icon1, icons[0]);
            icon2.setImageResource(R.drawable.icon_group_book_default);
        }
        if(icons.length == 2){
            ImagesUtils.bindFresco(icon1, icons[0]);
            ImagesUtils.bindFresco(icon2, icons[1]);
        }else if(icons.length == 3){
            ImagesUtils.bindFresco(icon1, icons[0]);
            ImagesUtils.bindFresco(icon2, icons[1]);
            icon3.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon3, icons[2]);
        }else if(icons.length == 4){
            ImagesUtils.bindFresco(icon1, icons[0]);
            ImagesUtils.bindFresco(icon2, icons[1]);
            icon3.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon3, icons[2]);
            icon4.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon4, icons[3]);
        }else if(icons.length == 5){
            ImagesUtils.bindFresco(icon1, icons[0]);
            ImagesUtils.bindFresco(icon2, icons[1]);
            icon3.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon3, icons[2]);
            icon4.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon4, icons[3]);
            icon5.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon5, icons[4]);
        }else if(icons.length >= 6){
            ImagesUtils.bindFresco(icon1, icons[0]);
            ImagesUtils.bindFresco(icon2, icons[1]);
            icon3.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon3, icons[2]);
            icon4.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon4, icons[3]);
            icon5.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon5, icons[4]);
            icon6.setVisibility(View.VISIBLE);
            ImagesUtils.bindFresco(icon6, icons[5]);
        }
    }


    /**
     * 显示当前拼团商品的sku对话框
     */
    private void showCurrentProductSkuDialog(ShoppingGroupBookingDetailBean bean) {
        // Shared by the "start again" button in the failed state and the "start a group" button in
        // the success state; it opens the same SKU picker used for joining.
        ShoppingSkuSelectDialogAlone.popSelectDialogForGroupBooking(bean.getProductId(), (Activity) mContext, bean);
    }

    /**
     *Adapter使用完销毁方法
     */
    public void destory(){
        // Calling this again when no countdown exists does nothing. Clearing the field lets the
        // next in-progress bind start a new countdown.
        if(mTimerObservable != null){
            mTimerObservable.dispose();
            mTimerObservable = null;
        }
    }
}
