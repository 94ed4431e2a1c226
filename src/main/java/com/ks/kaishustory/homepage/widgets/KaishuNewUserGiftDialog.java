/*
 * Builds and runs the new-user gift popups on the home screen from one gift bean. The constructor
 * picks one of three flows: a seven-day sign-in card grid, a single member-card image, or a grid
 * of gift products. Each flow creates a DialogPlus and wires its buttons to login, analytics, bus
 * events and a claim request through the home service. On success it stores shown-flags in shared
 * preferences and then opens a web page or a follow-up dialog. The seven-day popup is shown during
 * construction, while the other two wait for show(). Showing and dismissing these dialogs raises
 * and lowers a global guide counter.
 */
package com.ks.kaishustory.homepage.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OutCommonDialog;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ResourceUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.SevenActivityRoleDialog;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.ks.ksutils.ListUtils;
import com.calvetix.app.libmedia.audio.Callback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one gift bean and the dialogs, adapter and lists built from it. Every network call is
 * bound to the lifecycle of the activity passed in, and every dialog is attached to that activity.
 */
public class KaishuNewUserGiftDialog {
    private KSAbstractActivity mContext;
    /**
     * Kept for the click handlers, which read packType for analytics and flags such as
     * isAlreadyReceived and isLimitedTime each time they run.
     */
    private KaishuFirstGiftBean firstGiftBean;

    private NewUserLoginGiftAdapter mAdapter;
    /**
     * Starts as an empty list and is replaced only by a non-empty bean list, so the grid code can
     * call size() and subList() without a null check.
     */
    private List<KaishuFirstGiftBean.GiftProductBean> productsList = new ArrayList<>();
    /**
     * Starts as an empty list and is replaced only by a non-empty bean list, so the seven-day code
     * can test its size directly.
     */
    private List<KaishuFirstGiftBean.SevenGiftItem> sevenGiftList = new ArrayList<>();
    private String packType;
    private String limitTime;
    private HomeCommonService mHomeService;
    private DialogPlus giftDialog;
    private DialogPlus sevenGiftDialog;
    /**
     * True while a seven-day card may keep shaking. It is set when any card is claimable or can be
     * made up, and cleared by the close button and on dismiss. The shake animation's end callback
     * reads it to decide whether to run again.
     */
    private boolean isShowAnimation;
    private SimpleDraweeView sdvConfirm;
    private String TAG_KEY_CACHE = "TAG_KEY_CACHE";
    private List<KaishuFirstGiftBean.GiftProductBean> tempList = new ArrayList<>();
    private GradientDrawable cantConfirmButtonBgDrawable;
    /**
     * Outer dismiss callback. The gift-list and seven-day dialogs forward their dismissal to it;
     * the member-card dialog does not.
     */
    private OnDismissListener onDismissListener;
    private DialogPlus memberCardDialog;
    /**
     * Receives true when a logged-out user taps a seven-day card and is sent to login.
     */
    private HasClickSevenGiftListener clickSevenGiftListener;

    /**
     * Callback for the seven-day popup. It is called only from the login branch of the card click
     * handler.
     */
    public interface HasClickSevenGiftListener {
        void hasClickSevenGift(boolean hasClickSevenGift);
    }

    /**
     * A null bean leaves every dialog null, so show() then does nothing. The seven-day flow is
     * tested before the member-card flow, so a bean that reports both gets only the seven-day
     * popup.
     */
    public KaishuNewUserGiftDialog(KSAbstractActivity context, KaishuFirstGiftBean firstGiftBean) {
        if (firstGiftBean != null) {
            if (!ListUtils.isEmpty(firstGiftBean.list)) {
                this.productsList = firstGiftBean.list;
            }

            if (!ListUtils.isEmpty(firstGiftBean.sevenList)) {
                this.sevenGiftList = firstGiftBean.sevenList;
            }

            this.packType = firstGiftBean.packType;
            this.limitTime = firstGiftBean.limitTime;
            this.firstGiftBean = firstGiftBean;

            // The context is assigned only in the non-null branch, just before the seven-day path,
            // which uses it at once to build and show its dialog.
            mContext = context;
            if (firstGiftBean.isSevenNewGift()) {
                // The seven-day popup is built only for more than one item. showSevenNewUserGift
                // then shows it only when there are exactly seven.
                if (sevenGiftList != null && sevenGiftList.size() > 1) {
                    showSevenNewUserGift(mContext);
                    // The guide counter is raised only if the seven-day dialog actually appeared.
                    // This matches the decrement in that dialog's dismiss listener, so a list that
                    // is not seven long leaves the counter unchanged.
                    if (sevenGiftDialog != null && sevenGiftDialog.isShowing()) {
                        GlobalConstant.increaseGuideCnt();
                    }
                }
            } else if (firstGiftBean.isMemberCard()) {
                initMemberCardDialog(context);
            } else {
                initGiftDialog(context);
            }
        }
    }

    /**
     * Builds the member-card popup, a non-cancelable dialog whose cover image, taken from the
     * first product, is its only claim button. show() displays it later and raises the guide
     * counter.
     */
    private void initMemberCardDialog(KSAbstractActivity activity) {
        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_new_user_member_card);
        // Zero margins and a zero background resource leave the layout's own artwork as the whole
        // dialog surface.
        memberCardDialog = DialogPlus.newDialog(activity)
                .setMargin(0, 0, 0, 0)
                .setContentHolder(contentHolder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Balances the increment made in show() when this dialog appears.
                        GlobalConstant.reduceGuideCnt();
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        View iv_close = memberCardDialog.findViewById(R.id.iv_close);
        if (iv_close != null) {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing without claiming posts its own guide event before dismissing, so
                    // listeners on the bus can tell this exit apart from the claim path.
                    BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(21));//记录引导高亮
                    memberCardDialog.dismiss();
                }
            });
        }

        SimpleDraweeView main_img = (SimpleDraweeView) memberCardDialog.findViewById(R.id.main_img);
        if (main_img != null) {
            // The cover and its click handler are set only when the bean has a first product with
            // a non-empty cover URL. Otherwise the image stays blank and tapping it does nothing.
            if (firstGiftBean != null
                    && firstGiftBean.list != null
                    && !firstGiftBean.list.isEmpty()) {

                KaishuFirstGiftBean.GiftProductBean giftProductBean = firstGiftBean.list.get(0);
                if (giftProductBean != null && !TextUtils.isEmpty(giftProductBean.getCoverurl())) {
                    ImagesUtils.bindFresco(main_img, giftProductBean.getCoverurl());
                    main_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A repeat claim is stopped here from the bean's own flag, without
                            // sending a request.
                            if (firstGiftBean.isAlreadyReceived()) {
                                ToastUtil.showMessage("你已领取过礼包");
                            } else {
                                if (LoginController.isLogined()) {
                                    BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(23));//记录引导高亮

                                    // The popup closes before the claim starts, so a failed claim
                                    // ends with only a toast and the popup does not come back.
                                    memberCardDialog.dismiss();
                                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", null, "get", "new_user_vipcard", firstGiftBean.packType);
                                    obtainMemberCard(giftProductBean.getProductid());
                                } else {
                                    // Logged-out users are sent to phone login with the popup
                                    // closed, and nothing is claimed.
                                    memberCardDialog.dismiss();
                                    KsRouterHelper.loginByPhone(0);
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Claims one member-card product by sending the home service a one-element id list with the
     * stored packType and limitTime. The request is bound to the activity lifecycle and runs on
     * the default schedulers.
     */
    private void obtainMemberCard(int productId) {
        checkeHomeService();
        mHomeService.obtainNewUserGift(Collections.singletonList(productId), packType, limitTime)
                .compose(mContext.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(kaishuFirstGiftBean -> {
                    mContext.dismissLoadingDialog();
                    mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (kaishuFirstGiftBean != null) {
                                // A response saying the gift was already taken shows its
                                // markedWord text. Any other response refreshes member info and
                                // goes on to the success flow.
                                if (kaishuFirstGiftBean.isAlreadyReceived()) {
                                    ToastUtil.showMessage(kaishuFirstGiftBean.markedWord);
                                } else {
                                    MemberUtils.refreshMemberInfo(null);//更新会员信息
                                    showObtainMemberCardSuccess(kaishuFirstGiftBean);
                                }
                            }
                        }
                    }, 500L);
                }, throwable -> {
                    // On error the loading dialog is closed and a generic retry toast is shown,
                    // while the member-card popup stays dismissed.
                    mContext.dismissLoadingDialog();
                    ToastUtil.showMessage("领取失败，请稍后重试");
                });
    }

    /**
     * Records that the gift was taken, then either shows a success dialog when the user has joined
     * the grow plan, or goes straight to the gift web page.
     */
    private void showObtainMemberCardSuccess(KaishuFirstGiftBean kaishuFirstGiftBean) {
        //已经领取 记录一下
        SPUtils.put("key_has_show_kaishu_first_gitf" + LoginController.getMasterUserId(), true);
        // The same flag is stored twice, once under the key suffixed with the master user id and
        // once under the bare key.
        SPUtils.put("key_has_show_kaishu_first_gitf", true);

        if (kaishuFirstGiftBean.isAlreadyJoinGrowPlan()) {
            // A RefreshHomeLayout event with true is posted in both branches, here before the
            // success dialog is built.
            BusProvider.getInstance().post(new RefreshHomeLayout(true));
            ViewHolder contentHolder = new ViewHolder(R.layout.dialog_home_new_user_obtain_membercard_success);
            // Side margins of 40 dp and a card background resource are used, and the dialog is
            // non-cancelable, so it closes only through its two buttons.
            DialogPlus obtainSuccessDialog = DialogPlus.newDialog(mContext)
                    .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                    .setContentHolder(contentHolder)
                    .setContentBackgroundResource(R.drawable.bg_new_user_member_card_bg)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(false)
                    .create();
            TextView tv_goto_member_center = (TextView) obtainSuccessDialog.findViewById(R.id.tv_goto_member_center);
            if (tv_goto_member_center != null) {
                tv_goto_member_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", null, "check",
                                "vip_get_gift", firstGiftBean.packType);

                        // Opens a web view titled with the gift-pack name using the link from the
                        // claim response, not from the original bean.
                        KsRouterHelper.commonWebView("新用户礼包",
                                kaishuFirstGiftBean.link);
                        BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(24));//记录引导高亮
                        obtainSuccessDialog.dismiss();
                    }
                });
            }

            TextView tv_obtain_membercard_success_tip = (TextView) obtainSuccessDialog.findViewById(R.id.tv_obtain_membercard_success_tip);
            if (tv_obtain_membercard_success_tip != null) {
                // The tip text comes from the response's hintMsg, so the message matches what the
                // server granted.
                tv_obtain_membercard_success_tip.setText(kaishuFirstGiftBean.hintMsg);
            }

            View iv_close = obtainSuccessDialog.findViewById(R.id.iv_close);
            if (iv_close != null) {
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(25));//记录引导高亮
                        obtainSuccessDialog.dismiss();
                    }
                });
            }
            // The show event is logged before the dialog appears, under the same vip_get_gift name
            // used by the member-center click.
            AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show", null, "",
                    "vip_get_gift", firstGiftBean.packType);
            obtainSuccessDialog.show();
        } else {
            // Without the grow plan there is no dialog. The guide event, the web page from the
            // response link and a home refresh follow one another directly.
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(24));//记录引导高亮
            KsRouterHelper.commonWebView("新用户礼包",
                    kaishuFirstGiftBean.link);
            BusProvider.getInstance().post(new RefreshHomeLayout(true));
        }
    }

    /**
     * Creates the product-list gift popup without showing it; show() displays it. The adapter's
     * playback callback is registered while the product list is attached to a window and removed on
     * dismiss and on detach, so the adapter is not leaked through the music service.
     */
    @SuppressLint("CheckResult")
    private void initGiftDialog(KSAbstractActivity activity) {
        // Builds the half-transparent button background into a field before the dialog is made.
        initConfirmButtonDisableDrawable(activity);

        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_new_user_login_gift_layout);
        // Side margins are 16 dp. Because the dialog is non-cancelable, back and outside taps do
        // not close it; only the close button, the confirm button and a logged-out item tap
        // dismiss it.
        giftDialog = DialogPlus.newDialog(activity)
                .setMargin(ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(16), 0)
                .setContentHolder(contentHolder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Every dismissal lowers the guide counter, posts a guide event and
                        // detaches the adapter from playback callbacks. It then forwards to the
                        // outer listener, if setOnDismissListener was called before this point.
                        GlobalConstant.reduceGuideCnt();
                        BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(22));//记录引导高亮
                        if (mAdapter != null) {
                            MusicServiceUtil.removePlayingCallBack(mAdapter);
                        }
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(dialog);
                        }
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        final TextView tvTitle = (TextView) giftDialog.findViewById(R.id.tv_new_user_title);
        final LinearLayout title = (LinearLayout) giftDialog.findViewById(R.id.ll_new_user_dialog_title);
        // Centering the title container is done in code, so it does not depend on the layout's own
        // gravity.
        title.setGravity(Gravity.CENTER);
        String tvTitleStr = "", tipStr = "";
        // A free-listen bean gets fixed texts. Otherwise the cost and day count are joined into
        // the strings; for example, cost 99 and limitTime 7 give 价值99元 新用户礼包 and 免费领取 畅听7天.
        if (firstGiftBean.isFreeListen()) {
            tvTitleStr = "新用户礼包";
            tipStr = "精选故事 免费领取";
        } else {
            tvTitleStr = "价值" + firstGiftBean.cost + "元 新用户礼包";
            tipStr = "免费领取 畅听" + firstGiftBean.limitTime + "天";
        }
        if (tvTitle != null) {
            tvTitle.setText(tvTitleStr);
        }

        TextView tv_new_user_tip = (TextView) giftDialog.findViewById(R.id.tv_new_user_tip);
        if (tv_new_user_tip != null) {
            tv_new_user_tip.setText(tipStr);
        }


        sdvConfirm = (SimpleDraweeView) giftDialog.findViewById(R.id.tv_item_new_user_confirm_obtain);
        // The confirm button is a drawee whose image is an animated GIF loaded by name from the
        // app's assets.
        FrescoUtils.bindGifFromAsset(sdvConfirm, "new_user_button_bg");
        if (LoginController.isLogined()) {
            firstGiftBean.isAlreadyReceived();
        }

        mAdapter = new NewUserLoginGiftAdapter();

        // At most six products go to the adapter for the first layout. With nine products, the
        // first pass lays out two rows of three.
        if (productsList.size() >= 6) {
            mAdapter.setProductList(productsList.subList(0, 6));
        } else {
            mAdapter.setProductList(productsList);
        }

        final RecyclerView recyclerView = (RecyclerView) giftDialog.findViewById(R.id.rv_item_new_user_gift_list);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MusicServiceUtil.addPlayingCallback(mAdapter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                MusicServiceUtil.removePlayingCallBack(mAdapter);
            }
        });

        // After the first layout, the list's measured height, which comes from at most six items,
        // is frozen into its layout params. Only then is the full product list set, so extra
        // products stay inside that fixed height instead of growing the dialog. The listener
        // removes itself, so this runs once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = recyclerView.getMeasuredHeight();
                recyclerView.setLayoutParams(layoutParams);
                mAdapter.setProductList(productsList);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // Six spans with every item taking two give three columns. The adapter's margin rules,
        // which use position modulo 3, rely on this three-per-row layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        if (sdvConfirm != null) {
            sdvConfirm.setOnClickListener(v -> {
                // A logged-out tap logs a login-prompt click, opens phone login, posts a guide
                // event and closes the popup. Nothing is claimed.
                if (!LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", null, "click_get_by_login",
                            "new_user_login_gift", firstGiftBean.packType);
                    KsRouterHelper.loginByPhone(0);
                    BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(16));//记录引导高亮
                    giftDialog.dismiss();
                } else {
                    // The branch past this check is the only path in this dialog that sends a
                    // claim request.
                    if (firstGiftBean.isAlreadyReceived()) {
                        ToastUtil.showMessage("您已领取过礼包");
                    } else {
                        // Joins the listed product ids with commas for analytics, then drops the
                        // trailing comma; ids 101 and 102 give 101,102.
                        StringBuilder sb = new StringBuilder();
                        for (KaishuFirstGiftBean.GiftProductBean product : mAdapter.getProductList()) {
                            sb.append(product.getProductid());
                            sb.append(",");
                        }
                        AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", sb.deleteCharAt(sb.length() - 1).toString(), "get_confirm",
                                "new_user_login_gift", firstGiftBean.packType);
                        // The network is checked first. If the network is down, the early return
                        // keeps the popup open and makes no request.
                        if (!CommonBaseUtils.isNetworkAvailableNoTip()) return;
                        // The loading dialog goes up and the gift popup is dismissed before the
                        // request, so a failed claim ends with only a toast.
                        activity.showLoadingDialog();
                        if (giftDialog != null) {
                            giftDialog.dismiss();
                        }
                        checkeHomeService();
                        // Claims every product in the adapter's current list, which after the
                        // first layout is the full product list, not only the first six.
                        mHomeService.obtainNewUserGift(mAdapter.getSelectedProductList(), packType, limitTime)
                                .compose(activity.bindToLifecycle())
                                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                                .subscribe(kaishuFirstGiftBean -> {
                                    // Loading is dismissed at once, and a home refresh is posted
                                    // 500 ms later, only when the response is non-null.
                                    activity.dismissLoadingDialog();
                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (kaishuFirstGiftBean != null) {
                                                BusProvider.getInstance().post(new RefreshHomeLayout());
                                            }
                                        }
                                    }, 500L);

                                    //首次点击领取新用户礼包 只展示一次
                                    SPUtils.put("key_has_show_kaishu_first_gitf" + LoginController.getMasterUserId(), true);
                                    SPUtils.put("key_has_show_kaishu_first_gitf", true);
                                    // The shown flags are written under both keys and the web view
                                    // opens with the response link, whether or not the refresh
                                    // above was posted.
                                    KsRouterHelper.commonWebView("新用户礼包",
                                            kaishuFirstGiftBean.link);
                                }, throwable -> {
                                    // A failed claim only closes the loading dialog and shows a
                                    // retry toast, since the popup was already dismissed.
                                    activity.dismissLoadingDialog();
                                    ToastUtil.showMessage("领取失败，请稍后重试");
                                });
                    }

                }
            });
        }

        TextView tv_obtain_person_count = (TextView) giftDialog.findViewById(R.id.tv_obtain_person_count);
        if (tv_obtain_person_count != null) {
            // The claimed-people count is shown exactly as the server sent it, with no formatting.
            tv_obtain_person_count.setText(firstGiftBean.getedCount);
        }

        View iv_close = giftDialog.findViewById(R.id.iv_close);
        if (iv_close != null) {
            iv_close.setOnClickListener(v -> {
                // The close click is logged before the dismiss, and the guide event is posted
                // after the dismiss listener has already posted its own.
                AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", null, "close",
                        "new_user_login_gift", firstGiftBean.packType);
                giftDialog.dismiss();
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(11));//记录引导高亮
            });
        }
    }

    /**
     * A pill-shaped rectangle with 38 dp corners in #ffd402 at alpha 128, about half of the 255
     * maximum.
     */
    private void initConfirmButtonDisableDrawable(KSAbstractActivity activity) {
        cantConfirmButtonBgDrawable = new GradientDrawable();
        cantConfirmButtonBgDrawable.setShape(GradientDrawable.RECTANGLE);
        cantConfirmButtonBgDrawable.setCornerRadius(ScreenUtil.dp2px(38));
        cantConfirmButtonBgDrawable.setColor(Color.parseColor("#ffd402"));
        cantConfirmButtonBgDrawable.setAlpha(128);
    }

    /**
     * Creates the home service on first use and reuses it for every later claim from this object.
     */
    private void checkeHomeService() {
        if (mHomeService == null) {
            mHomeService = new HomeCommonServiceImpl();
        }
    }

    /**
     * Shows the post-claim dialog listing the claimed products. When the response has no products
     * it returns at once, with no refresh, no flag and no dialog.
     */
    private void showObtainSuccessDialog(KaishuFirstGiftBean kaishuFirstGiftBean) {

        if (ListUtils.isEmpty(kaishuFirstGiftBean.list)) {
            return;
        }
        BusProvider.getInstance().post(new RefreshHomeLayout());

        //首次点击领取新用户礼包 只展示一次
        SPUtils.put("key_has_show_kaishu_first_gitf" + LoginController.getMasterUserId(), true);
        LogUtil.e(getClass().getSimpleName() + " showObtainSuccessDialog " + Thread.currentThread().getName());

        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_new_user_obtain_gift_success_layout);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(contentHolder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        TextView tv_listen_limit_date = (TextView) dialog.findViewById(R.id.tv_listen_limit_date);
        // The validity line becomes visible only when the response has a validity time; otherwise
        // the layout's own visibility stays.
        if (!TextUtils.isEmpty(kaishuFirstGiftBean.validityTime)) {
            tv_listen_limit_date.setVisibility(View.VISIBLE);
            tv_listen_limit_date.setText("畅听有效期至：" + kaishuFirstGiftBean.validityTime);
        }

        // The claimed products scroll horizontally, sized by the success adapter to three covers
        // across the dialog's inner width.
        ObtaineGiftSuccessAdapter successAdapter = new ObtaineGiftSuccessAdapter(kaishuFirstGiftBean.list);
        RecyclerView rv_new_user_obtain_success = (RecyclerView) dialog.findViewById(R.id.rv_new_user_obtain_success);
        if (rv_new_user_obtain_success != null) {
            rv_new_user_obtain_success.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            rv_new_user_obtain_success.setAdapter(successAdapter);
        }

        View tv_obtain_success_view_now = dialog.findViewById(R.id.tv_obtain_success_view_now);
        if (tv_obtain_success_view_now != null) {
            tv_obtain_success_view_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the purchased-items page filtered by gift_pack, then logs the click
                    // and posts a guide event.
                    KsRouterHelper.myBuyed("gift_pack");
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", null, "check_now",
                            "get_success", firstGiftBean.packType);
                    BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(12));//记录引导高亮
                }
            });
        }

        View tv_listen_right_now = dialog.findViewById(R.id.tv_listen_right_now);
        if (tv_listen_right_now != null) {
            tv_listen_right_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts from the first claimed product only. Its detail list is
                    // fetched, and stories come either from its modules, when it has any, or from
                    // its plain product list.
                    if (kaishuFirstGiftBean.list == null || kaishuFirstGiftBean.list.isEmpty()) return;
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click", null, "listen_now",
                            "get_success", firstGiftBean.packType);
                    final KaishuFirstGiftBean.GiftProductBean product = kaishuFirstGiftBean.list.get(0);

                    KaishuService kaishuService = new KaishuServiceImpl();
                    if (product == null) {
                        LogUtil.e("product == null why?");
                        return;
                    }
                    kaishuService.getProductDetailList(product.getProductid())
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .compose(mContext.bindToLifecycle())
                            .subscribe(productListBean -> {

                                if (productListBean != null) {
                                    StoryBean firstStory = null;
                                    // A product with at least one module takes the module path;
                                    // any other takes the normal list path. The normal path passes
                                    // its list straight to toPlayAudio, which returns on a null or
                                    // empty list.
                                    if ((isHaveModel(productListBean))) {
                                        List<ModuleProductListBean> modulelistvalue = productListBean.modulelistvalue;
                                        if (!modulelistvalue.isEmpty()) {
                                            firstStory = findTheFirstNotNullStory(modulelistvalue);
                                            operateModuleList(mContext, modulelistvalue, product, firstStory);
                                        }
                                    } else {
                                        NormalProductListBean productListValue = productListBean.productlistvalue;
                                        if (productListValue != null) {
                                            NormalProductListBean.InfoBean normalInfoBean = productListValue.getInfo();
                                            if (normalInfoBean != null) {
                                                if (normalInfoBean.getList() != null && !normalInfoBean.getList().isEmpty()) {
                                                    firstStory = normalInfoBean.getList().get(0);
                                                }
                                                toPlayAudio(mContext, normalInfoBean.getList(), product, firstStory);
                                            }
                                        }
                                    }
                                }
                                // The dialog closes after any successful response, whether or not
                                // playback started. The error handler is empty, so on failure the
                                // dialog stays open.
                                dialog.dismiss();
                            }, throwable -> {
                            });
                }
            });
        }

        View iv_close = dialog.findViewById(R.id.iv_close);
        if (iv_close != null) {
            iv_close.setOnClickListener(v -> {
                dialog.dismiss();
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(13));//记录引导高亮
            });
        }
        AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show", null, null,
                "get_success", firstGiftBean.packType);
        dialog.show();
    }

    /**
     * Walks every module and keeps overwriting the result, so it returns the first story of the
     * last module whose list is non-empty. With no such module it returns a new empty StoryBean.
     */
    private StoryBean findTheFirstNotNullStory(List<ModuleProductListBean> moduleProductListBeans) {
        StoryBean storyBean = new StoryBean();
        for (ModuleProductListBean moduleProductListBean : moduleProductListBeans) {
            if (moduleProductListBean.list != null && !moduleProductListBean.list.isEmpty()) {
                storyBean = moduleProductListBean.list.get(0);
            }
        }
        return storyBean;
    }

    /**
     * Flattens all module story lists into one queue in module order, skipping stories whose
     * preparation flag is 1. If every story is skipped or all lists are empty, nothing plays.
     */
    private void operateModuleList(Context context, List<ModuleProductListBean> moduleProductListBeans, CommonProductsBean product, StoryBean firstStory) {
        List<StoryBean> listStory = new ArrayList<>();
        for (ModuleProductListBean moduleProductListBean : moduleProductListBeans) {
            ArrayList<StoryBean> listStory2 = moduleProductListBean.list;
            if (listStory2 != null && !listStory2.isEmpty()) {
                for (StoryBean storyBean2 : listStory2) {
                    if (storyBean2.getIspreparation() == 1) {
                        continue;
                    }
                    listStory.add(storyBean2);
                }
            }
        }
        if (listStory.isEmpty()) {
            return;
        }
        toPlayAudio(context, listStory, product, firstStory);
    }

    /**
     * True only when the module list is non-null and has at least one entry.
     */
    private boolean isHaveModel(ProdocutListBean33 info) {
        if (info.modulelistvalue != null && !info.modulelistvalue.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Narrows the list to stories playable for this product, then plays from the first playable
     * one. The player title is set to that story's name, the whole filtered list is queued from
     * it, playback starts and the player screen opens for the product id.
     */
    private void toPlayAudio(Context context, List<StoryBean> list, CommonProductsBean product, StoryBean story) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(list, product);
        StoryBean firstStory = canPlayData.get(0);
        for (int i = 0; i < canPlayData.size(); i++) {
            // firstStory is taken from canPlayData itself, so the id match succeeds at index 0 and
            // the method returns after one pass.
            if (canPlayData.get(i).getStoryid() == firstStory.getStoryid()) {
                PlayingControlHelper.setTitle(firstStory.getStoryname());//专辑名称
                PlayingControlHelper.setPlayingList(canPlayData, i, product, null);
                PlayingControlHelper.play(context);
                StoryPlayerActivity.showFromProduct(context, String.valueOf(product.getProductid()));

                return;
            }
        }
    }

    /**
     * Shows the member-card or gift-list dialog when the bean has at least one product, and raises
     * the guide counter to match the decrement on dismiss. In the seven-day flow both dialogs are
     * null, so nothing happens here.
     */
    public void show() {
        if (firstGiftBean != null) {
            if (firstGiftBean.isMemberCard() && firstGiftBean.list != null && firstGiftBean.list.size() != 0) {
                if (memberCardDialog != null) {
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show", null, null,
                            "new_user_vipcard", firstGiftBean.packType);
                    memberCardDialog.show();
                    GlobalConstant.increaseGuideCnt();
                }
            } else if ((firstGiftBean.list != null && firstGiftBean.list.size() != 0) && giftDialog != null) {
                AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show", null, null,
                        "new_user_login_gift", firstGiftBean.packType);
                giftDialog.show();
                GlobalConstant.increaseGuideCnt();
            }
        }
    }

    /**
     * Must be set before the dialog closes to be called. It is invoked from the gift-list and
     * seven-day dismiss listeners only.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Builds the seven-day dialog and wires the close and rules buttons, then sets the top image.
     * Only when there are exactly seven items does it show the dialog, fill each day card and
     * start the hint animations.
     */
    public void showSevenNewUserGift(final KSAbstractActivity activity) {

        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_seven_new_user_gift);
        sevenGiftDialog = DialogPlus.newDialog(activity)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentHolder(contentHolder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        // Clearing the flag on every dismissal stops the shake from restarting
                        // once the current rotation ends.
                        isShowAnimation = false;
                        GlobalConstant.reduceGuideCnt();
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(dialog);
                        }
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        // The close button also clears the animation flag before dismissing, and then logs its
        // click.
        sevenGiftDialog.findViewById(R.id.iv_close).setOnClickListener(v -> {
            isShowAnimation = false;
            sevenGiftDialog.dismiss();
            AnalysisBehaviorPointRecoder.home_popup_click_up("seven_home", "1", "close");
        });

        // Opens the activity rules in a separate dialog without closing the seven-day popup.
        sevenGiftDialog.findViewById(R.id.iv_role_image).setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.home_popup_click_up("seven_rule", "1", "seven_rule");
            SevenActivityRoleDialog roleDialog = new SevenActivityRoleDialog(activity);
            roleDialog.show();
        });


        if (firstGiftBean != null && firstGiftBean.popupInfo != null) {
            KaishuFirstGiftBean.PopupInfo popupInfo = firstGiftBean.popupInfo;
            if (!TextUtils.isEmpty(popupInfo.backgroundUrl)) {
                SimpleDraweeView sdv_top_img = (SimpleDraweeView) sevenGiftDialog.findViewById(R.id.iv_top_img);
                // The aspect ratio is width over height, so 750 by 300 gives 2.5. If either side
                // is zero, the ratio is skipped and only the URL is set.
                if (popupInfo.height != 0 && popupInfo.width != 0) {
                    float aspectRatio = (popupInfo.width * 1.0f) / popupInfo.height;
                    sdv_top_img.setAspectRatio(aspectRatio);
                }
                sdv_top_img.setImageURI(popupInfo.backgroundUrl);
            }
        }

        // Exactly seven items are required, because the day views are looked up by names numbered
        // 1 to 7. Any other count returns here with the dialog built but not shown.
        if (ListUtils.isEmpty(sevenGiftList) || sevenGiftList.size() != 7) {
            return;
        }
        // The dialog is shown before its day views are filled.
        sevenGiftDialog.show();



        List<SevenCardItem> cardItems = new ArrayList<>();
        List<TextView> textViews = new ArrayList<>();
        List<ImageView> ivFingers = new ArrayList<>();


        // Resolves each day's views by resource name: seven_N, tv_seven_N and seven_finger_N for
        // day N, where N is the index plus one.
        for (int i = 0; i < sevenGiftList.size(); i++) {
            int id = ResourceUtil.getId(activity, "seven_" + (i + 1));
            SevenCardItem faceCardView = (SevenCardItem) sevenGiftDialog.findViewById(id);
            cardItems.add(faceCardView);

            int textId = ResourceUtil.getId(activity, "tv_seven_" + (i + 1));
            TextView textView = (TextView) sevenGiftDialog.findViewById(textId);
            textViews.add(textView);

            int fingerIconId = ResourceUtil.getId(activity, "seven_finger_" + (i + 1));
            ImageView imageView = (ImageView) sevenGiftDialog.findViewById(fingerIconId);
            ivFingers.add(imageView);
        }

        // Only the first card in state 2 or 3 gets the shake and the finger hint. Later ones only
        // get the coloured or make-up label.
        boolean isShouldShowAnim = true;
        for (int i = 0; i < sevenGiftList.size(); i++) {

            KaishuFirstGiftBean.SevenGiftItem sevenGiftItem = sevenGiftList.get(i);
            SevenCardItem cardView = cardItems.get(i);
            cardView.setCardItemData(sevenGiftItem);

            // The click area is named seven_clickN without an underscore. Its tag holds the item,
            // so one shared listener can tell which day was tapped.
            View seven_click = sevenGiftDialog.findViewById(ResourceUtil.getId(activity, "seven_click" + (i + 1)));
            seven_click.setTag(sevenGiftItem);
            seven_click.setOnClickListener(onClickListener);

            if (!TextUtils.isEmpty(sevenGiftItem.getDayStr())) {
                textViews.get(i).setText(sevenGiftItem.getDayStr());
            }


            // 状态 2 可补领, 3 可领取
            if (sevenGiftItem.getDrawState() == 2
                    || sevenGiftItem.getDrawState() == 3) {
                isShowAnimation = true;

                if (isShouldShowAnim) {
                    startShakeByViewAnim(cardView, 1f, 1f, 5, 2000);
                    ivFingers.get(i).setVisibility(View.VISIBLE);
                    // The finger image's background is expected to be an AnimationDrawable, which
                    // is started here after the view is made visible.
                    AnimationDrawable background = (AnimationDrawable) ivFingers.get(i).getBackground();
                    background.start();
                    isShouldShowAnim = false;
                }

                // A make-up day replaces its day text with 补领 on a red-bordered background. A
                // claimable day keeps its day text and only turns red.
                if (sevenGiftItem.getDrawState() == 2) {
                    textViews.get(i).setText("补领");
                    textViews.get(i).setTextColor(Color.parseColor("#FF4F2D"));
                    textViews.get(i).setBackgroundResource(R.drawable.rectanle_seven_item_title_bg);
                } else if (sevenGiftItem.getDrawState() == 3) {
                    textViews.get(i).setTextColor(Color.parseColor("#FF4F2D"));
                }
            }
        }
        AnalysisBehaviorPointRecoder.home_popup_show_up("seven_home", "1");
        sevenGiftDialog.show();
        final List<ImageView> finalIvFingers = ivFingers;
        // After 5000 ms every finger hint is hidden. The card shake carries on as long as
        // isShowAnimation stays true.
        sevenGiftDialog.findViewById(R.id.iv_close).postDelayed(() -> {
            for (ImageView ivFinger : finalIvFingers) {
                if (ivFinger != null) {
                    ivFinger.setVisibility(View.GONE);
                }
            }
        }, 5000);

    }

    /**
     * Shared click handler for all seven day cards. It reads the tapped item from the view tag,
     * checks login, state and order, and then claims that one day.
     */
    private View.OnClickListener onClickListener = v -> {
        KaishuFirstGiftBean.SevenGiftItem sevenGiftItem = (KaishuFirstGiftBean.SevenGiftItem) v.getTag();

        // Logged-out users are reported to the outer listener, sent to phone login and the popup
        // is closed; nothing is claimed.
        if (!LoginController.isLogined()) {
            if (clickSevenGiftListener != null) {
                clickSevenGiftListener.hasClickSevenGift(true);
            }
            KsRouterHelper.loginByPhone(0);
            BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent(16));//记录引导高亮
            if (sevenGiftDialog != null) {
                sevenGiftDialog.dismiss();
            }
            return;
        }

        // 状态 1 已领取
        if (sevenGiftItem.getDrawState() == 1) {
            ToastUtil.showToast(mContext, "您已领取过礼包");
            return;
        }

        // 状态 4 暂不能领取
        if (sevenGiftItem.getDrawState() == 4) {
            LogUtil.d("NewGift", "当前item 不能领取");
            ToastUtil.showToast(mContext, "请明天再来哦");
            return;
        }


        // Make-ups must go in order. For example, with day 1 in state 1, day 2 in state 2 and day
        // 3 in state 3, the earliest make-up index is 1. Tapping day 3 (index 2) shows the
        // reminder, while tapping day 2 goes ahead as a make-up claim.
        int currentSevenItemIndex = sevenGiftList.indexOf(sevenGiftItem);
        int canReplaceStartIndex = -1;
        for (int i = 0; i < sevenGiftList.size(); i++) {
            KaishuFirstGiftBean.SevenGiftItem giftItem = sevenGiftList.get(i);
            if (giftItem.getDrawState() == 2) {
                canReplaceStartIndex = i;
                break;
            }
        }

        // Stops before any claim when no context was set, since the loading dialog and toasts need
        // it.
        if (mContext == null) return;
        if (canReplaceStartIndex != -1 && (currentSevenItemIndex > canReplaceStartIndex)) {
            if (sevenGiftItem.getDrawState() != 4) {
                OutCommonDialog outCommonDialog = new OutCommonDialog(mContext);
                outCommonDialog.setDialogTitle("补领提醒").setDialogContent("需要从前往后一天一天补领哦").setDialogButton("好的");
                outCommonDialog.show();
                AnalysisBehaviorPointRecoder.home_popup_show_up("seven_replace_nul", (currentSevenItemIndex + 1) + "");
                return;
            }
        }


        List<Integer> lists = new ArrayList<>();
        lists.add(sevenGiftItem.getProductId());
        // State 2 is logged as retroactive; any other state that reaches here is logged as
        // sign_in.
        String actionType = sevenGiftItem.getDrawState() == 2 ?
                "retroactive" : "sign_in";
        AnalysisBehaviorPointRecoder.home_popup_click_up("seven_home", sevenGiftItem.getDayStr(),
                actionType);
        checkeHomeService();
        mContext.showLoadingDialog();
        // Sends the single product id, packType, the day text, the one-based day number and the
        // current state. Tapping the third card sends day number 3.
        mHomeService.obtainSevenNewUserGift(lists, packType, sevenGiftItem.getDayStr(),
                currentSevenItemIndex + 1, sevenGiftItem.getDrawState())
                .compose(mContext.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(giftRes -> {
                    // On success the seven-day popup is dismissed first, which also lowers the
                    // guide counter and stops the shake. A null response returns right after that.
                    if (null != sevenGiftDialog) {
                        sevenGiftDialog.dismiss();
                    }
                    if (giftRes == null) return;

                    mContext.dismissLoadingDialog();
                    // Result 1 is a successful claim, 2 and 3 are make-up prompts that send the
                    // user to listen first, and anything else shows the server's markedWord if
                    // present. Each dialog is posted 500 ms later on the decor view.
                    if (giftRes.drawResult == 1) {
                        //领取成功
                        mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The success dialog shows the server's title, icon and hint, and
                                // its button opens the content linked to this day.
                                DialogFactory.showGetSevenNewUserGiftSuccessDialog(mContext,
                                        giftRes.windowTitle,
                                        giftRes.windowIcon,
                                        giftRes.windowHint,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                jumpToDetail(giftRes, sevenGiftItem.getDayStr());
                                                AnalysisBehaviorPointRecoder.home_popup_click_up("seven_home", sevenGiftItem.getDayStr(), "check_album");
                                            }
                                        }, null);
                            }
                        }, 500);
                        AnalysisBehaviorPointRecoder.home_popup_show_up("seven_get_success",
                                (currentSevenItemIndex + 1) + "");
                    } else if (giftRes.drawResult == 2) {
                        mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showCommonDialog(
                                        "补领提醒",
                                        "听完一个故事才可以补领\n当天礼包哦～",
                                        "去听故事",
                                        mContext,
                                        view -> {
                                            jumpToDetail(giftRes, sevenGiftItem.getDayStr());
                                            AnalysisBehaviorPointRecoder.home_popup_click_up("seven_home", sevenGiftItem.getDayStr(), "fine");
                                        },
                                        null
                                );
                            }
                        }, 500);

                        AnalysisBehaviorPointRecoder.home_popup_show_up("seven_replace_one",
                                (currentSevenItemIndex + 1) + "");

                    } else if (giftRes.drawResult == 3) {
                        mContext.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showCommonDialog(
                                        "补领提醒",
                                        "还没有播放过故事哦～",
                                        "去听故事",
                                        mContext,
                                        view -> {
                                            jumpToDetail(giftRes, sevenGiftItem.getDayStr());
                                            AnalysisBehaviorPointRecoder.home_popup_click_up("seven_home", sevenGiftItem.getDayStr(), "fine");
                                        },
                                        null
                                );
                            }
                        }, 500);
                        AnalysisBehaviorPointRecoder.home_popup_show_up("seven_replace_two",
                                sevenGiftItem.getDayStr());
                    } else {
                        if (!TextUtils.isEmpty(giftRes.markedWord)) {
                            ToastUtil.showToast(mContext, giftRes.markedWord);
                        }
                    }
                }, throwable -> {
                    if (null != sevenGiftDialog) {
                        sevenGiftDialog.dismiss();
                    }
                    mContext.dismissLoadingDialog();
                    ToastUtil.showMessage("领取失败，请稍后重试");
                });
    };

    /**
     * Refreshes member info one second later on the decor view, and does nothing when no context
     * was set.
     */
    private void refershVipInfo() {
        if (mContext != null) {
            mContext.getWindow().getDecorView().postDelayed(() -> {
                MemberUtils.refreshMemberInfo(null);//更新会员信息
            }, 1000);
        }
    }

    /**
     * Builds an AdBanner from the response's content id, type and link and hands it to the common
     * jump helper with the home source. When the response granted a VIP card, member info is
     * refreshed a second later.
     */
    private void jumpToDetail(KaishuFirstGiftBean res, String dayTag) {
        AdBanner adBanner = new AdBanner();
        adBanner.contentid = res.contentId;
        adBanner.contenttype = res.contentType;
        adBanner.link = res.link;
        if (res.isReceiveVipCard()) {
            refershVipInfo();
        }
        if (!TextUtils.isEmpty(adBanner.link)) {
            AnalysisBehaviorPointRecoder.home_popup_click_up("seven_home", dayTag, "listen_story");
        }
        KaishuJumpUtils.commonNormalSkip(mContext, adBanner, "home");
    }

    /**
     * 缩放加左右摇晃的动画, 结束后若仍需动画则重新开始
     */
    private void startShakeByViewAnim(final View view, float scaleStart, float scaleEnd,
                                      float angle, long durationMillis) {
        // A missing view, such as a day card absent from the layout, gets no animation.
        if (view == null) {
            return;
        }
        // With the 1 to 1 scale passed in, the size does not change. The rotation swings between
        // minus and plus angle degrees around the view's centre.
        Animation scale = new ScaleAnimation(scaleStart, scaleEnd, scaleStart, scaleEnd);
        Animation rotate = new RotateAnimation(-angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(durationMillis);
        // With 2000 ms passed in, each swing lasts 200 ms. Reverse mode with 100 repeats gives 101
        // swings, about 20.2 seconds, before the rotation ends.
        rotate.setDuration(durationMillis / 10);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(100);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(rotate);
        view.startAnimation(animationSet);
        // The listener sits on the rotation, so a new cycle starts only after all its swings
        // finish, and only while the flag is still true.
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShowAnimation) {
                    startShakeByViewAnim(view, 1f, 1f, 5, 2000);
                }
            }
        });
    }

    public void setClickSevenGiftListener(HasClickSevenGiftListener clickSevenGiftListener) {
        this.clickSevenGiftListener = clickSevenGiftListener;
    }

    /**
     * Grid adapter for the gift products, which doubles as a playback callback so the play and
     * pause icons stay current. The gift dialog registers it with the music service while the list
     * is attached to a window, and unregisters it on detach and on dismiss.
     */
    class NewUserLoginGiftAdapter extends RecyclerView.Adapter<NewUserLoginGiftAdapter.MyHolder> implements Callback {

        private List<KaishuFirstGiftBean.GiftProductBean> productList = new ArrayList<>();

        private List<String> selectedStateArray = new ArrayList<>();

        private int selectedCount;

        private NewUserLoginGiftAdapter() {
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        public void setProductList(List<KaishuFirstGiftBean.GiftProductBean> productList) {
            this.productList = productList;
            notifyDataSetChanged();
        }

        public List<KaishuFirstGiftBean.GiftProductBean> getProductList() {
            return productList;
        }

        @NonNull
        @Override
        public NewUserLoginGiftAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_user_login_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
            // Top margin is 11 dp for the first row (positions 0 to 2) and 16 dp for later rows.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (holder.getAdapterPosition() < 3) {
                layoutParams.topMargin = ScreenUtil.dp2px(11);
            } else {
                layoutParams.topMargin = ScreenUtil.dp2px(16);
            }


            if (LoginController.isLogined()) {
                // Column is position modulo 3. Position 4 is the middle column of row two and gets
                // a 16 dp top, 10 dp left and 5 dp right margin when logged in. Logged-out margins
                // are wider on the right because the play icon is hidden.
                if (holder.getAdapterPosition() % 3 == 0) {
                    layoutParams.leftMargin = ScreenUtil.dp2px(15);
                    layoutParams.rightMargin = ScreenUtil.dp2px(0);
                } else if (holder.getAdapterPosition() % 3 == 1) {
                    layoutParams.leftMargin = ScreenUtil.dp2px(10);
                    layoutParams.rightMargin = ScreenUtil.dp2px(5);
                } else if (holder.getAdapterPosition() % 3 == 2) {
                    layoutParams.leftMargin = ScreenUtil.dp2px(5);
                    layoutParams.rightMargin = ScreenUtil.dp2px(10);
                }
            } else {
                if (holder.getAdapterPosition() % 3 == 0) {
                    layoutParams.leftMargin = ScreenUtil.dp2px(15);
                    layoutParams.rightMargin = ScreenUtil.dp2px(5);
                } else if (holder.getAdapterPosition() % 3 == 1) {
                    layoutParams.leftMargin = ScreenUtil.dp2px(10);
                    layoutParams.rightMargin = ScreenUtil.dp2px(10);
                } else if (holder.getAdapterPosition() % 3 == 2) {
                    layoutParams.leftMargin = ScreenUtil.dp2px(5);
                    layoutParams.rightMargin = ScreenUtil.dp2px(15);
                }
            }
            holder.itemView.setLayoutParams(layoutParams);

            final KaishuFirstGiftBean.GiftProductBean productBean = productList.get(position);
            holder.tvStoryName.setText(productBean.getProductname());
            holder.sdvStoryIcon.setImageURI(productBean.getCoverurl());
            holder.tvStoryCount.setText(productBean.storyNum + "个故事");
            // Limited-time gifts show the product's own day count, such as 7天畅听; others show 精选.
            if (firstGiftBean.isLimitedTime()) {
                holder.tvStoryLabel.setText(productBean.limitTime + "天畅听");
            } else {
                holder.tvStoryLabel.setText("精选");
            }
            SimpleDraweeView sdv_label = holder.itemView.findViewById(R.id.sdv_label);
            sdv_label.setActualImageResource(R.drawable.pic_new_user_icon_bg);

            // Measuring with zero specs (UNSPECIFIED) gives the label text's natural size, which
            // is then copied to the background drawee so it fits the text exactly.
            holder.tvStoryLabel.measure(0, 0);
            ViewGroup.LayoutParams layoutParams1 = sdv_label.getLayoutParams();
            layoutParams1.width = holder.tvStoryLabel.getMeasuredWidth();
            layoutParams1.height = holder.tvStoryLabel.getMeasuredHeight();
            sdv_label.setLayoutParams(layoutParams1);

            SimpleDraweeView sdv_mask = holder.itemView.findViewById(R.id.sdv_mask);
            sdv_mask.setActualImageResource(R.drawable.new_user_mask);

            // Only the first comma-separated label is shown, so a,b shows a. A label of only
            // commas splits to an empty array and leaves the tag hidden.
            if (!TextUtils.isEmpty(productBean.getLabel())) {
                String[] split = productBean.getLabel().split(",");
                holder.tag1.setVisibility(View.GONE);
                if (split.length > 0) {
                    holder.tag1.setVisibility(View.VISIBLE);
                    holder.tag1.setText(split[0]);
                }
            } else {
                holder.tag1.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the story that is already loaded toggles pause and resume; any other
                    // story is fetched and played. A logged-out tap goes to login and closes the
                    // gift popup.
                    if (LoginController.isLogined()) {
                        if ((PlayingControlHelper.getPlayingStory() != null) && PlayingControlHelper.getPlayingStory().getStoryid() == productBean.storyId) {
                            if (MusicServiceUtil.isPlaying()) {
                                MusicServiceUtil.pausePlay();
                            } else {
                                MusicServiceUtil.reStart();
                            }
                        } else {
                            requestStoryInfoAndPlay(productBean);
                        }
                    } else {
                        KsRouterHelper.loginByPhone(0);
                        giftDialog.dismiss();
                    }
                }
            });
            // The pause icon shows only when this product's story is loaded and playing. The
            // playback callbacks below redraw the rows so the icon follows player state.
            if ((PlayingControlHelper.getPlayingStory() != null) && PlayingControlHelper.getPlayingStory().getStoryid() == productBean.storyId && MusicServiceUtil.isPlaying()) {
                holder.ivPlayState.setImageResource(R.drawable.button_new_user_pause);
            } else {
                holder.ivPlayState.setImageResource(R.drawable.button_new_user_play);
            }
        }

        /**
         * A null product shows an error toast. With no network it returns silently; otherwise the
         * story is fetched and played through the global story helper with this product id.
         */
        private void requestStoryInfoAndPlay(final KaishuFirstGiftBean.GiftProductBean productBean) {
            if (productBean == null) {
                ToastUtil.showMessage("播放发生错误");
                return;
            }
            if (!CommonBaseUtils.isNetworkAvailableNoTip()) return;
            StoryUtils.getGlobalStoryInfoOnPlay(mContext, productBean.storyId, String.valueOf(productBean.getProductid()));
        }

        /**
         * Collects the id of every product in the current list, in list order.
         */
        public List<Integer> getSelectedProductList() {
            List<Integer> list = new ArrayList<>();
            for (KaishuFirstGiftBean.GiftProductBean bean : productList) {
                list.add(Integer.valueOf(bean.getProductid()));
            }
            return list;
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }


        @Override
        public void onCompletion(String currentMediaId, int audioType, String reason) {
            // A finished track or a status change redraws all rows through the dialog's adapter
            // field, so each play and pause icon is refreshed.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(String currentMediaId, int audioType, long curTime, long totalTime, long sampleRate) {
        }

        @Override
        public void onPlaybackStatusChanged(String currentMediaId, int state, int audioType) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String error, int type, String url) {
        }

        @Override
        public void onSeekStart(long seekStart) {
        }

        @Override
        public void onSeekComplete(long seekEnd) {
        }

        @Override
        public void onPlayBegin(String url, int type) {

        }

        @Override
        public void onPlayOver() {

        }

        /**
         * Login state is read once when the holder is created. It decides whether the play icon is
         * visible and whether the cover keeps a 5 dp right margin for it.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            private final SimpleDraweeView sdvStoryIcon;
            private final TextView tvStoryLabel;
            private final TextView tvStoryName;
            private final TextView tvStoryCount;
            private TextView tag1;
            private ImageView ivPlayState;

            public MyHolder(View itemView) {
                super(itemView);
                sdvStoryIcon = itemView.findViewById(R.id.sdv_item_new_user_story_icon);
                tvStoryLabel = itemView.findViewById(R.id.iv_item_new_user_story_label);
                tvStoryName = itemView.findViewById(R.id.tv_item_new_user_story_name);
                tag1 = itemView.findViewById(R.id.tv_item_new_user_story_tag_NO1);
                tvStoryCount = itemView.findViewById(R.id.tv_story_count);
                ivPlayState = itemView.findViewById(R.id.iv_new_user_story_play_state);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sdvStoryIcon.getLayoutParams();
                if (LoginController.isLogined()) {
                    layoutParams.rightMargin = ScreenUtil.dp2px(5);
                    ivPlayState.setVisibility(View.VISIBLE);
                } else {
                    layoutParams.rightMargin = 0;
                    ivPlayState.setVisibility(View.GONE);
                }
                sdvStoryIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Lists the claimed products in the success dialog as a horizontal row of square covers, each
     * with a label.
     */
    class ObtaineGiftSuccessAdapter extends RecyclerView.Adapter<ObtaineGiftSuccessAdapter.MyHolder> {

        private List<KaishuFirstGiftBean.GiftProductBean> obtainProductList = new ArrayList<>();

        ObtaineGiftSuccessAdapter(List<KaishuFirstGiftBean.GiftProductBean> obtainProductList) {
            // Keeps the given list reference. getItemCount treats a null list as empty.
            this.obtainProductList = obtainProductList;
        }

        @NonNull
        @Override
        public ObtaineGiftSuccessAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_obtain_gift_success_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ObtaineGiftSuccessAdapter.MyHolder holder, int position) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Fits three covers into the dialog, whose sides have 40 dp margins, leaving 60 dp for
            // gaps. On a 1080 px screen at density 3 this gives (1080 - 240 - 180) / 3 = 220 px.
            int imageWidth = (ScreenUtil.getScreenWith() - ScreenUtil.dp2px(40) * 2 - ScreenUtil.dp2px(60)) / 3;
            layoutParams.width = imageWidth;

            ViewGroup.LayoutParams layoutParams1 = holder.sdvStoryIcon.getLayoutParams();
            layoutParams1.height = imageWidth;
            layoutParams1.width = imageWidth;
            holder.sdvStoryIcon.setLayoutParams(layoutParams1);

            // The first item sits flush with the start and each later item gets a 15 dp gap.
            if (position != 0) {
                layoutParams.leftMargin = ScreenUtil.dp2px(15);
            } else {
                layoutParams.leftMargin = 0;
            }

            KaishuFirstGiftBean.GiftProductBean giftProductBean = obtainProductList.get(position);
            ImagesUtils.bindFresco(holder.sdvStoryIcon, giftProductBean.getCoverurl());
            holder.tvStoryName.setText(giftProductBean.getProductname());
            // The label shows 畅听 for limited-time gifts and 精选 otherwise, and the background is
            // sized to the measured text the same way as in the grid adapter.
            String labelName = firstGiftBean.isLimitedTime() ? "畅听" : "精选";
            holder.tvStoryLabel.setText(labelName);

            SimpleDraweeView sdv_label = holder.itemView.findViewById(R.id.sdv_label);
            sdv_label.setActualImageResource(R.drawable.pic_new_user_icon_bg);

            holder.tvStoryLabel.measure(0, 0);
            ViewGroup.LayoutParams layoutParams2 = sdv_label.getLayoutParams();
            layoutParams2.width = holder.tvStoryLabel.getMeasuredWidth();
            layoutParams2.height = holder.tvStoryLabel.getMeasuredHeight();
            sdv_label.setLayoutParams(layoutParams2);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items instead of throwing.
            return obtainProductList == null ? 0 : obtainProductList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            private final SimpleDraweeView sdvStoryIcon;
            private final TextView tvStoryName;
            private final TextView tvStoryLabel;

            public MyHolder(View itemView) {
                super(itemView);
                sdvStoryIcon = itemView.findViewById(R.id.sdv_item_obtain_success_story_icon);
                tvStoryName = itemView.findViewById(R.id.tv_obtain_success_story_name);
                tvStoryLabel = itemView.findViewById(R.id.iv_item_new_user_story_label);
            }
        }
    }
}
