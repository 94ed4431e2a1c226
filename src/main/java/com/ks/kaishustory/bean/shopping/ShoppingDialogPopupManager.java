/*
 * Fetches home-page popup entries, builds one dialog per entry, and shows them one after another
 * on a ShoppingHomePageActivity, all through static shared state. freshDialogLogic requests the
 * data, generaterAllDialog builds the queue through generaterOneDialog, and startFirstShowLogic
 * starts a timer that calls firstDialogShow. Each dialog's dismiss listener then advances
 * toShowIndex and shows the next one. Tapping a dialog's image runs jumpLogic, which may open
 * login, claim coupons through batchReceiveCoupons, or navigate through jump. sActivity must be
 * set before dialogs are built, and destroyAllRes or dismissAllDialog resets the shared state.
 */
package com.ks.kaishustory.bean.shopping;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.pages.shopping.ShoppingHomePageActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShoppingDialogPopupManager extends PublicUseBean<ShoppingDialogPopupManager> {

    /**
     * Set true when the first dialog shows; cleared when the queue runs out or is reset.
     */
    public static boolean isProcessShowing = false;//是否正在弹窗流程中，包括时间流程和关闭之后连续弹窗流程
    private static Disposable timerDisposable;
    private static boolean isTimeOver = true;
    /**
     * Used as the dialog context, as the start context for product details, and for the analytics
     * source name; destroyAllRes clears it.
     */
    private static ShoppingHomePageActivity sActivity;

    private static List<ShoppingDialogPlusData> sDialogPluses = new ArrayList<>();
    /**
     * The formatted current date is appended, so the shown flag is stored once per calendar day.
     */
    private static final String KEY_SHOWHOMEPOPUP = "KEY_SHOWHOMEPOPUP";

    /**
     * Position in sDialogPluses of the dialog currently shown, or -1 when none; the shared dismiss
     * listener increments it.
     */
    private static int toShowIndex = -1;

    /**
     * Unlike dismissAllDialog, this does not dismiss dialogs that are still showing; it only drops
     * references, cancels the pending timer and resets the queue state.
     */
    public static void destroyAllRes() {
        sActivity = null;
        if(sDialogPluses != null){
            sDialogPluses.clear();
        }
        if(timerDisposable != null){
            timerDisposable.dispose();
            timerDisposable = null;
        }
        toShowIndex = -1;
        isProcessShowing = false;
    }

    /**
     * 请求首页弹框数据并开始弹框流程
     */
    public static void freshDialogLogic(ShoppingHomePageActivity activity) {
        // A null activity leaves the previous sActivity and queue untouched.
        if(activity == null){
            return;
        }
        sActivity = activity;
        //弹框pop
        ShoppingHttpRequestHelper.requestHomeDialogPopup(new StringCallbackRequestCall<ShoppingDialogPopupBean>() {
            @Override
            public PublicUseBean onResponse(ShoppingDialogPopupBean bean) {
                // Three outcomes: a non-empty list rebuilds the queue and waits the first entry's
                // delay; an OK response with no entries only clears; a null or non-OK response
                // restarts any remaining queue after 1 second.
                if (bean != null && bean.getPopupList() != null && bean.getPopupList().size() > 0) {
                    dismissAllDialog();
                    // The page id 7 is carried through to the coupon request in
                    // batchReceiveCoupons.
                    generaterAllDialog(7, bean.getPopupList());
                    startFirstShowLogic(true);
                }else if(bean != null && bean.isOK() && (bean.getPopupList() == null || bean.getPopupList().size() == 0)){
                    dismissAllDialog();
                }else{
                    startFirstShowLogic(false);
                }
                return super.onResponse(bean);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // With an empty queue, startFirstShowLogic does nothing, so an error then shows
                // nothing.
                startFirstShowLogic(false);
            }
        });
    }

    /**
     * 隐藏所有弹框
     */
    public static void dismissAllDialog() {
        if (sDialogPluses != null) {
            for (int i = 0; i < sDialogPluses.size(); i++) {
                ShoppingDialogPlusData oneData = sDialogPluses.get(i);
                if (oneData != null && oneData.mDialogPlus != null && oneData.mDialogPlus.isShowing()) {
                    oneData.mDialogPlus.dismiss();
                }
            }
            // Clearing here ends the chain: a dismiss listener that runs afterwards moves
            // toShowIndex from -1 to 0, finds 0 not below the empty size, and only resets state.
            sDialogPluses.clear();
            toShowIndex = -1;
            isProcessShowing = false;
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
        }

    }

    /**
     * Entries for which generaterOneDialog returns null (null entry or no activity) are skipped,
     * and index counts only kept ones, so for entries [a, null, c] the stored indexes are 0 and 1.
     */
    public static void generaterAllDialog(int pageId, List<ShoppingDialogPopupBean.ShoppingDialogOne> list) {
        if (list == null || list.size() == 0) return;

        if (sDialogPluses != null && sDialogPluses.size() > 0) {
            dismissAllDialog();
        }

        int index = 0;
        for (int i = 0; i < list.size(); i++) {

            DialogPlus dialogPlus = generaterOneDialog(pageId, list.get(i));
            if (dialogPlus != null) {
                sDialogPluses.add(new ShoppingDialogPlusData(dialogPlus, index++, list.get(i).getDelayTime(), list.get(i)));
            }
        }
    }

    /**
     * Runs only when the first queued dialog exists and is not showing. Any earlier timer is
     * cancelled so just one is pending. The delay is the first entry's mDelayTime in seconds when
     * hasDelay is true, otherwise 1 second; a delayTime of 3 shows it 3 seconds later. If the
     * activity is not on its first fragment when the timer fires, nothing shows until this is
     * called again.
     */
    public static void startFirstShowLogic(boolean hasDelay) {
        if (sDialogPluses != null && sDialogPluses.size() > 0 && sDialogPluses.get(0) != null && !sDialogPluses.get(0).mDialogPlus.isShowing()) {
            isTimeOver = false;
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }

            // The callback is moved to the Android main thread because it shows a dialog.
            timerDisposable = Observable.timer(hasDelay ? sDialogPluses.get(0).mDelayTime : 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            isTimeOver = true;
                            if (sActivity != null && sActivity.isFirstFragment()) {
                                firstDialogShow();
                            }
                        }
                    });
        }
    }

    /**
     * Setting toShowIndex to 0 lets the dismiss listener continue at index 1; it also stores
     * today's shown flag and logs the show event for the first entry.
     */
    private static void firstDialogShow() {
        if (sDialogPluses != null && sDialogPluses.size() > 0) {
            isProcessShowing = true;
            toShowIndex = 0;
            sDialogPluses.get(0).mDialogPlus.show();

            //记录当天已弹出首页弹框
            SPUtils.put(KEY_SHOWHOMEPOPUP + DateTimeUtil.getDateStringByPattern("yyyy-MM-dd"), true);
            if (sDialogPluses.get(0).mData != null) {
                // An empty source name is reported when the activity reference has been cleared.
                String source = sActivity != null ? sActivity.sourceName() : "";
                AnalysisBehaviorPointRecoder.e_home_popup_show(String.valueOf(sDialogPluses.get(0).mData.getPopupId()), sDialogPluses.get(0).mData.getJumpUrl(), false, source);
            }
        }
    }

    /**
     * Returns null when the entry or sActivity is missing. The dialog is not cancelable, so it
     * closes only through the close icon or a successful image tap, both of which go through
     * dismiss and then the shared dismiss listener.
     */
    public static DialogPlus generaterOneDialog(int pageId, ShoppingDialogPopupBean.ShoppingDialogOne data) {
        if (data == null) return null;

        if (sActivity == null) return null;

        ViewHolder viewHolder = new ViewHolder(R.layout.shopping_dialog_home_dialog_popup);

        DialogPlus dialogPlus = DialogPlus.newDialog(sActivity)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.color.transparent)
                .setMargin(40, 0, 40, 0)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Every dialog gets this same logic: advance, then show and log the next
                        // dialog, or reset when past the end. With 3 dialogs, dismissing index 2
                        // makes toShowIndex 3; 3 is not below size 3, so the queue is cleared.
                        toShowIndex++;
                        if (sDialogPluses != null && sDialogPluses.size() > toShowIndex) {
                            isProcessShowing = true;
                            sDialogPluses.get(toShowIndex).mDialogPlus.show();
                            if (sDialogPluses.get(toShowIndex).mData != null) {
                                String source = sActivity != null ? sActivity.sourceName() : "";
                                AnalysisBehaviorPointRecoder.e_home_popup_show(String.valueOf(sDialogPluses.get(toShowIndex).mData.getPopupId()), sDialogPluses.get(toShowIndex).mData.getJumpUrl(), false, source);
                            }
                        } else {
                            toShowIndex = -1;
                            sDialogPluses.clear();
                            isProcessShowing = false;
                        }

                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        dialogPlus.findViewById(R.id.iv_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss(dialogPlus);
        });

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) dialogPlus.findViewById(R.id.iv_card);
        ImagesUtils.bindFresco(simpleDraweeView, data.getImageUrl());
        simpleDraweeView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The dialog stays open when jumpLogic returns false, which covers a login redirect,
            // the coupon path and jumpFlag 0; on the coupon path it is closed later by the request
            // callback.
            if (jumpLogic(pageId, data)) {
                dismiss(dialogPlus);
            }

            //批量领取优惠券接口返回时，处理下一个
        });
        return dialogPlus;
    }


    private static void dismiss(DialogPlus dialogPlus) {
        if (dialogPlus != null && dialogPlus.isShowing()) {
            dialogPlus.dismiss();
        }
    }

    /**
     * The click event is logged for the dialog at toShowIndex, not taken from the data argument.
     */
    private static boolean jumpLogic(int pageId, ShoppingDialogPopupBean.ShoppingDialogOne data) {
        if (data == null) return false;

        String source = sActivity != null ? sActivity.sourceName() : "";
        if (sDialogPluses != null && sDialogPluses.size() > toShowIndex && sDialogPluses.get(toShowIndex).mData != null) {
            AnalysisBehaviorPointRecoder.e_home_popup_click(String.valueOf(sDialogPluses.get(toShowIndex).mData.getPopupId()), sDialogPluses.get(toShowIndex).mData.getJumpUrl(), false, source);
        }

        // When loginFlag is 1 and the user is not logged in, phone login opens and the dialog
        // stays open.
        if (data.getLoginFlag() == 1 && !LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return false;
        }

        // For jumpFlag 0 or 1 the coupons are claimed, and jump runs after success only for
        // jumpFlag 1; other jumpFlag values do nothing here. This path always returns false, so
        // closing waits for the request.
        if (data.getCouponFlag() == 1) {
            if (data.getJumpFlag() == 1 || data.getJumpFlag() == 0) {
                // Captured at click time because toShowIndex can change before the response
                // arrives.
                final DialogPlus shownDialog = toShowIndex >= 0 && sDialogPluses != null && sDialogPluses.size() > toShowIndex ? sDialogPluses.get(toShowIndex).mDialogPlus : null;
                //需要批量优惠券
                batchReceiveCoupons(pageId, data, data.getJumpFlag() == 1, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismiss(shownDialog);
                    }
                });

            }

            return false;
        }

        // jumpFlag 1 navigates and closes; 0 keeps the dialog open; any other value closes it
        // without navigating.
        if (data.getJumpFlag() == 1) {
            //需要进行链接跳转
            //跳转规则-jumpType 1-有赞 2-h5 3-商品详情
            jump(data);

        } else if (data.getJumpFlag() == 0) {
            return false;
        }
        return true;
    }

    private static void jump(ShoppingDialogPopupBean.ShoppingDialogOne data) {
        // Unknown types are ignored. Type 1 passes an empty string for a null URL, type 2 skips an
        // empty URL, and type 3 needs a positive id.
        switch (data.getJumpType()) {
            case 1:
                KsRouterHelper.youzan(data.getJumpUrl() != null ? data.getJumpUrl() : "");
                break;
            case 2:
                if (!TextUtils.isEmpty(data.getJumpUrl())) {
                    KsRouterHelper.commonWebView("", data.getJumpUrl());
                }
                break;
            case 3:
                if (data.getJumpId() > 0) {
                    ShoppingProductDetailActivity.startActivity(sActivity, data.getJumpId());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Login and network are checked again, the network check showing no tip. On an OK result it
     * shows a toast, calls the callback so the captured dialog closes, then jumps if needed. A
     * non-OK result or an error leaves the dialog open, and errors are only printed.
     */
    private static void batchReceiveCoupons(int pageId, ShoppingDialogPopupBean.ShoppingDialogOne data, boolean needJump, Callback callback) {
        if (data == null) return;

        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        if (!ShoppingHttpRequestHelper.isCanRequestOnlyNetNoTip(null)) {
            return;
        }

        new KaishuServiceImpl().requestBatchReceiveCoupons(data.getPopupId(), pageId, data.getPopupName(), data.getCouponIdList(), data.getPopupId())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> {

                    if (result != null && result.isOK()) {
                        ToastUtil.showCenterToast("领取成功");
                        if(callback != null){
                            // Only onResponse is ever invoked, with null call and response;
                            // onFailure is never called from here.
                            callback.onResponse(null, null);
                        }
                        if (needJump) {
                            jump(data);
                        }

                    }

                }, throwable -> {
                    if(throwable != null){
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Pairs a built dialog with its queue position, its delay in seconds (used by the timer only
     * for the first entry) and the entry it was built from.
     */
    public static class ShoppingDialogPlusData {
        private DialogPlus mDialogPlus = null;
        private int mIndex = -1;
        private long mDelayTime = 0;
        private ShoppingDialogPopupBean.ShoppingDialogOne mData;

        public ShoppingDialogPlusData(DialogPlus plus, int index, long delayTime, ShoppingDialogPopupBean.ShoppingDialogOne data) {
            mDialogPlus = plus;
            mIndex = index;
            mDelayTime = delayTime;
            mData = data;
        }

    }


}
