/*
 * Offers a reward for binding a WeChat account, claims it once the bind succeeds, and then lets
 * the user open it. The fragment arguments carry a BindInfo whose guide model supplies the top
 * image, the title and the button label. A tap on the claim button starts the bind through the
 * account-bind presenter. That presenter calls back onCheckBindConditionSuccess, whose
 * confirmation dialog calls bindAccount. onBindSuccess then posts bus events and asks
 * BindWxPresenter to claim the gift, and onGainGiftSuccess stores the gift kind and relabels the
 * button so the next tap goes to viewReward instead. Both presenters are created in initData and
 * are used by the click and callback handlers.
 */
package com.ks.kaishustory.login.ui.fragment;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.AccountBindSuccessEvent;
import com.ks.kaishustory.event.vip.WechatBindSuccessEvent;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.login.data.bean.BindInfo;
import com.ks.kaishustory.login.data.bean.GainedGiftBean;
import com.ks.kaishustory.login.presenter.AccountBindPresenterImpl;
import com.ks.kaishustory.login.presenter.BindWxPresenter;
import com.ks.kaishustory.login.presenter.view.AccountBindContract;
import com.ks.kaishustory.login.presenter.view.BindObtainContract;
import com.ks.kaishustory.login.ui.BindTipDialog;
import com.ks.kaishustory.network.logout.LogOutConsumer;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.LifecycleProvider;

@NBSInstrumented
public class BindWxObtainFragment extends AbstractFatherFragment implements View.OnClickListener, BindObtainContract.BindWxView, AccountBindContract.AccountBindView {

    /**
     * Claims the gift for the stored BindInfo; it is only called from onBindSuccess.
     */
    BindWxPresenter mPresenter;
    /**
     * Runs the WeChat bind check and the account binding, and reports back through this fragment's
     * AccountBindView methods.
     */
    AccountBindContract.AccountBindPresenter accountBindPresenter;

    TextView tvTips;// 头部文案

    private String imageUrl;  // 示例图
    private String buttonTitle;  // 领取按钮文案
    private String tips;  // 提示文案
    private TextView tvIwantObtain, tvGiveUp;

    private int mWeixinBindState ;
    /**
     * Stays 0 until onGainGiftSuccess runs; with 0, viewReward matches no case and only closes the
     * activity.
     */
    private int giftType; // 领取结果  1: 会员； 2：券包； 3：单品
    private int giftContentType;  // 单品类型
    private BindInfo bindInfo;
    /**
     * Arguments key that newInstance writes and initView reads back.
     */
    private static final String TAG_BIND_INFO = "tag_bind_info";
    /**
     * Compared with giftContentType in viewReward to choose which purchased-items tab to open.
     */
    private static final int TYPE_WEIKE = 1;
    private static final int TYPE_STORY = 2;


    public BindWxObtainFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_wx_obtain_gift;
    }

    /**
     * Use this factory rather than the bare constructor, because initView reads the BindInfo from
     * the arguments it sets.
     */
    public static BindWxObtainFragment newInstance(BindInfo bindInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_BIND_INFO, bindInfo);
        BindWxObtainFragment fragment = new BindWxObtainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new BindWxPresenter(this);
        accountBindPresenter = new AccountBindPresenterImpl(this, getActivity(), this);
    }

    @Override
    protected void initView(View contentView) {
        // With no arguments, no BindInfo or no guide model, imageUrl, tips and buttonTitle all
        // stay null. The button then keeps its layout label and the title is set to null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bindInfo = (BindInfo) bundle.getSerializable(TAG_BIND_INFO);
            if (bindInfo != null) {
                BindInfo.RegisteGuideModelBean registeGuideModel = bindInfo.getRegisteGuideModel();
                if (registeGuideModel != null) {
                    imageUrl = registeGuideModel.getPageUrl();
                    tips = registeGuideModel.getPageTitle();
                    buttonTitle = registeGuideModel.getButtonTitle();
                }
            }
        }
        tvIwantObtain = contentView.findViewById(R.id.tv_go_to_obtain);
        tvIwantObtain.setOnClickListener(this);
        // An empty or null label leaves the layout's default button text in place.
        if (!TextUtils.isEmpty(buttonTitle)) {
            tvIwantObtain.setText(buttonTitle);
        }
        tvGiveUp = contentView.findViewById(R.id.tv_give_up);
        tvGiveUp.setOnClickListener(this);
        contentView.findViewById(R.id.tv_skip).setOnClickListener(this);
        tvTips = contentView.findViewById(R.id.tv_title);
        SimpleDraweeView sdvTopImage = contentView.findViewById(R.id.iv_top_img);
        setMainImg( sdvTopImage , imageUrl);
        tvTips.setText(tips);
        // Logs a "show" analytics event every time the view is built.
        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("show", null, "wx", "no");
    }


    /**
     * Reuses the view's previous controller through setOldController. The listener resizes the
     * view once the final image is known, so its height follows the image's aspect ratio.
     */
    private void setMainImg(SimpleDraweeView sdvTopImage, String mImageUrl){
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setOldController(sdvTopImage.getController());
        ControllerListener<ImageInfo> listener = new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
            }
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // 按屏幕宽度减去边距等比缩放图片
                ViewGroup.LayoutParams lp = sdvTopImage.getLayoutParams();
                // The view width is the screen width minus this padding, and the height is scaled
                // by the image's height/width ratio. For example, a 1080 px screen with 360 px of
                // padding gives a 720 px box, and a 600x300 image then gets 720 * 0.5 = 360 px.
                int padding = getResources().getDimensionPixelSize(R.dimen.ks_dp_120);
                int boxWidth= ScreenUtil.getScreenWith()-padding;
                int width = boxWidth;
                int height = (int) (boxWidth * ((float) imageInfo.getHeight() / (float) imageInfo.getWidth()));
                lp.width = width;
                lp.height = height;
                sdvTopImage.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onRelease(String id) {
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
            }
        };
        controller.setControllerListener(listener);
        // mImageUrl stays null when the arguments carry no BindInfo or guide model, and no URI is
        // set in that case.
        if (mImageUrl != null) {
            controller.setUri(Uri.parse(mImageUrl));
        }
        sdvTopImage.setController(controller.build());

    }

    /**
     * Starts the bind flow. Its outcome arrives later through onCheckBindConditionSuccess,
     * onBindSuccess or onBindError.
     */
    private void weChatBind(){
        accountBindPresenter.weChatBind();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.tv_go_to_obtain) {
            // The button label doubles as state. Once onGainGiftSuccess has set this exact
            // literal, taps open the reward instead of binding again, so both strings must change
            // together.
            if ("查看".equals(tvIwantObtain.getText().toString())) {
                viewReward();
            } else {
                //去获取 弹窗
                AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "get", "wx", "no");
                weChatBind();
            }
        } else if (i == R.id.tv_skip) {
            // Skip and give up both just close the host activity; only give up logs an analytics
            // event.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (i == R.id.tv_give_up) {
            AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "give_up", "wx", "no");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Routes by giftType, and type 3 is split further by giftContentType. An unmatched type or
     * content type opens nothing, and the activity is finished in every case.
     */
    private void viewReward() {
        switch (giftType) {
            case 1:
                //会员
                KsRouterHelper.memberCenter();
                break;
            case 2:
                //券包
                KsRouterHelper.myBuyed("gift_pack");
                break;
            case 3:
                //单品
                if (TYPE_WEIKE == giftContentType) {
                    KsRouterHelper.myBuyed("open_type_weike");
                } else if (TYPE_STORY == giftContentType) {
                    KsRouterHelper.myBuyed("story");
                }
                break;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Switches the screen to its claimed state: a success title, the button relabelled so onClick
     * routes to viewReward, and the give-up option hidden.
     */
    @Override
    public void onGainGiftSuccess(GainedGiftBean giftBean) {

        AnalysisBehaviorPointRecoder.obtain_gitft_bind_mobile("button_click", "check", "wx", "yes");
        tvTips.setText("领取成功");
        tvIwantObtain.setText("查看");
        tvGiveUp.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvGiveUp, View.GONE);
        // giftBean is dereferenced here, so the presenter must pass a non-null bean.
        LogUtil.e("onGainGiftSuccess:" + giftBean.toString());
        // These values are read later by viewReward to pick the destination.
        giftType = giftBean.getGiftType();
        giftContentType = giftBean.getContentType();
    }


    @Override
    public void onBindSuccess() {
        // The events are posted before the claim starts, so listeners learn of the bind even if
        // claiming fails afterwards.
        BusProvider.getInstance().post(new AccountBindSuccessEvent());
        BusProvider.getInstance().post(new WechatBindSuccessEvent());
        // The host activity must implement LifecycleProvider, or this cast throws.
        mPresenter.gainGift((LifecycleProvider) getActivity(), bindInfo);
    }


    @Override
    public void onBindError(String msg) {
        // Nothing is shown when the message is null or empty.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showMessage(msg);
        }
    }

    @Override
    public void showLoadingDlg() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDlg() {
        dismissLoadingDialog();
    }

    @Override
    public void onCheckBindConditionSuccess(String bindAccount, String bindType) {
        // Confirming the dialog binds with the same account and type that the check returned.
        BindTipDialog  tipDialog = new BindTipDialog(bindType);
        tipDialog.show(getActivity(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                accountBindPresenter.bindAccount(bindType, bindAccount);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Shows the message, then logs off and generates a new token through LoginController.
     */
    @Override
    public void logOut(String message) {
        ToastUtil.showMessage(message);
        LoginController.logOffAndGenerateToken(new LogOutConsumer());
    }

    @Override
    public void reLogin(Long uid, String token, String nickName) {
        // Stores the refreshed user id, token and nickname.
        LoginController.refreshTokenAndUserId(uid, token, nickName);
    }


}
