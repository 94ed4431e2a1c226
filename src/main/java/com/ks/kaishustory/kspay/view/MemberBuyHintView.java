/*
 * Shows a membership pricing prompt, either as an image banner fetched from the payment service or
 * as a title and content text block. setProductBean stores the product, the pack flag and a
 * callback, fills the texts, then decides from content type, VIP label and price difference
 * whether to request a banner. getAdverList shows the text block when offline, on an empty result
 * or on error; otherwise refreshAdver loads the first banner with Fresco, sizes its layout and
 * hides the text block. Touches on the view are intercepted: each dismisses through
 * InnerOnClickListener, then opens the banner's jump, the member page or the pack callback,
 * depending on which block is visible.
 */
package com.ks.kaishustory.kspay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.kspayimpl.inter.PayHasPerPackInfoWindowCallBack;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.PaymentService;
import com.ks.kaishustory.service.impl.PaymentServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class MemberBuyHintView extends RelativeLayout {
    private TextView mTvPayMemberHintContent;
    private TextView mTvPayMemberHintTitle;
    private SimpleDraweeView mAdverImageView;
    private View mAdverLayout;
    private View mTextHintLayout;

    /**
     * Used only when the text block is clicked: false opens the member page, true calls
     * payHasPerPackInfoWindowCallBack instead.
     */
    private boolean hasPackPerInfo;
    /**
     * Created lazily by checkPayMementService on the first banner request.
     */
    private PaymentService mPayMentService;
    private InnerOnClickListener onClickListener;
    private CommonProductsBean mCommonProductBean;
    private PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack;

    public MemberBuyHintView(Context context) {
        this(context,null);
    }

    public MemberBuyHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    /**
     * Inflates with attachToRoot true, so the looked-up views are children of this layout; every
     * other method relies on these fields, which is why both constructors call this first.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_member_buy_view,this,true);
        mTvPayMemberHintContent  = findViewById(R.id.tvPayMemberHintContent);
        mTvPayMemberHintTitle    = findViewById(R.id.tvPayMemberHintTitle);
        mAdverImageView          = findViewById(R.id.spdAdvImageView);
        mAdverLayout             = findViewById(R.id.adBannerLayout);
        mTextHintLayout          = findViewById(R.id.layoutMember);
    }

    /**
     * 获取广告数据
     */
    @SuppressLint("CheckResult")
    private void getAdverList(int productId) {
        // When not logged in, a login event is posted and neither block is made visible.
        if (!LoginController.isLogined()){
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        //没有网络时显示文字提示
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mTextHintLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTextHintLayout, View.VISIBLE);
            return;
        }
        // The service must exist before the request below dereferences it.
        checkPayMementService();
        // Only the first entry of the returned list is shown; a null or empty list and a failed
        // request both fall back to the text block.
        mPayMentService.getPayPopwindowAdver(String.valueOf(productId)).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if (data != null && data.list != null && data.list.size() > 0) {
                        refreshAdver(data.list.get(0));
                    } else {
                        mTextHintLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(mTextHintLayout, View.VISIBLE);
                    }
                }, throwable -> {
                    mTextHintLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTextHintLayout, View.VISIBLE);
                });
    }

    /**
     * Creates the service once and reuses it for later requests.
     */
    private void checkPayMementService() {
        if (mPayMentService == null) {
            mPayMentService = new PaymentServiceImpl();
        }
    }

    public void setDismissListener(InnerOnClickListener listener){
        this.onClickListener = listener;
    }

    /**
     * Returning true for every event means children never receive touches. After a down event is
     * intercepted, the rest of that gesture goes to onTouchEvent, so the actions below run once
     * per gesture, on the down, not on a completed tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
       if(onClickListener!=null){
           onClickListener.dismisDialog();
       }

        // When both blocks are visible, the banner branch takes priority over the text block.
        if (mAdverLayout != null && mAdverLayout.getVisibility() == View.VISIBLE) {
            if (mAdverImageView != null) {
                Object tag = mAdverImageView.getTag();
                // The tag is set only in refreshAdver, so before a banner has loaded, a touch on
                // the banner layout opens nothing.
                if (tag != null && tag instanceof AdBanner) {
                    KaishuJumpUtils.commonNormalSkip(getContext(), (AdBanner) tag, "");
                }
            }
        } else if (mTextHintLayout != null && mTextHintLayout.getVisibility() == View.VISIBLE) {

            // The source code stays "common" when no product is set or its source code is empty.
            if (!hasPackPerInfo) {
                String sourceCode = "common";
                if (mCommonProductBean != null && !TextUtils.isEmpty(mCommonProductBean.getSourceCode())) {
                    sourceCode = mCommonProductBean.getSourceCode();
                }
                KsRouterHelper.openMember(sourceCode);
            }else {
                if(payHasPerPackInfoWindowCallBack!=null){
                    payHasPerPackInfoWindowCallBack.hasPerPackInfo();
                }
            }
        }
        // The click is recorded whichever branch ran, provided a product has been set.
        if (mCommonProductBean != null) {
            AnalysisBehaviorPointRecoder.member_buy_vip_click(String.valueOf(mCommonProductBean.getProductid()));
        }
        return true;
    }

    /**
     * 设置商品信息并刷新提示
     */
    public void setProductBean(CommonProductsBean commonProductsBean,boolean hasPackPerInfo,PayHasPerPackInfoWindowCallBack payHasPerPackInfoWindowCallBack) {
       // Each call overwrites the previous product and callback and re-runs memberHintContent,
       // which can issue another banner request.
       mCommonProductBean = commonProductsBean;
       this.hasPackPerInfo  = hasPackPerInfo;
       this.payHasPerPackInfoWindowCallBack = payHasPerPackInfoWindowCallBack;
       memberHintContent();
    }

    /**
     * Texts are always filled first; the request is only an upgrade to the banner. When no
     * condition below holds, neither block's visibility is changed here.
     */
    private void memberHintContent() {
        if (mCommonProductBean != null) {
            //弹窗提示语
            setHintContentDescInfo(mCommonProductBean, mTvPayMemberHintTitle, mTvPayMemberHintContent);


            // For stories, vipLabel 15 needs a non-real member and a positive difference; e.g. a
            // real member with vipLabel 15 and difference 5.0 fails the first test and then
            // requests only if isMemberAvailable() is false.
            if ((isStory(mCommonProductBean.getContenttype()))) {
                //故事显示广告位或者提示
                if (mCommonProductBean.getVipLabel() == 15 && !MemberUtils.isRealMember() && mCommonProductBean.getDifferencesPrice() > 0) {
                    getAdverList(mCommonProductBean.getProductid());
                } else if (!MemberUtils.isMemberAvailable() && mCommonProductBean.getDifferencesPrice() > 0) {
                    getAdverList(mCommonProductBean.getProductid());
                }
            } else if ((isWeike(mCommonProductBean.getContenttype()) || isCamp(mCommonProductBean.getContenttype()))) {
                //微课和营且非高级会员并且存在差价时显示广告位或者提示
                if (!MemberUtils.isRealMember() && mCommonProductBean.getDifferencesPrice() > 0) {
                    getAdverList(mCommonProductBean.getProductid());
                }
            }
        }
    }



    /**
     * Content types that are neither story nor weike take the camp branch. A vipLabelType other
     * than 1, 2 or 3 (outside story vipLabel 15) leaves both texts as they were. Formatted titles
     * insert the price difference as formatted by getNewFormatDouble1204.
     */
    private void setHintContentDescInfo(CommonProductsBean productsBean, TextView tvPayMemberHintTitle, TextView tvPayMemberHintContent) {
        // 根据内容类型和 vipLabelType 设置提示标题与内容

        //1.故事
        if (isStory(productsBean.getContenttype())) {
            // Story products with vipLabel 15 use the weike/camp price title and the camp content
            // text, whatever their vipLabelType.
            if (productsBean.getVipLabel() == 15) {
                tvPayMemberHintTitle.setText(String.format(KaishuApplication.getContext().getString(R.string.str_weikeorcamp_buy_member_hint_title2),
                        CommonUtils.getNewFormatDouble1204(productsBean.getDifferencesPrice())));
                tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_camp_buy_mebmer_hint_content));
            } else {
                //故事
                if (productsBean.getVipLabelType() == 1) {
                    tvPayMemberHintTitle.setText(KaishuApplication.getContext().getResources().getString(R.string.str_story_buy_member_hint_title1));
                    tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_story_buy_member_hint_content));
                } else if (productsBean.getVipLabelType() == 3 || productsBean.getVipLabelType() == 2) {
                    tvPayMemberHintTitle.setText(String.format(KaishuApplication.getContext().getString(R.string.str_story_buy_member_hint_title2),
                            CommonUtils.getNewFormatDouble1204(productsBean.getDifferencesPrice())));
                    tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_story_buy_member_hint_content));
                }
            }
        }
        //2.微课
        else if (isWeike(productsBean.getContenttype())) {
            if (productsBean.getVipLabelType() == 1) {
                tvPayMemberHintTitle.setText(KaishuApplication.getContext().getResources().getString(R.string.str_weikeorcamp_buy_member_hint_title3));
                tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_weike_buy_member_hint_content));
            } else if (productsBean.getVipLabelType() == 3 || productsBean.getVipLabelType() == 2) {
                tvPayMemberHintTitle.setText(String.format(KaishuApplication.getContext().getString(R.string.str_weikeorcamp_buy_member_hint_title2),
                        CommonUtils.getNewFormatDouble1204(productsBean.getDifferencesPrice())));
                tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_weike_buy_member_hint_content));
            }
        } else {
            //3.训练营
            if (productsBean.getVipLabelType() == 1) {
                tvPayMemberHintTitle.setText(KaishuApplication.getContext().getResources().getString(R.string.str_weikeorcamp_buy_member_hint_title3));
                tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_camp_buy_mebmer_hint_content));
            } else if (productsBean.getVipLabelType() == 3 || productsBean.getVipLabelType() == 2) {
                tvPayMemberHintTitle.setText(String.format(KaishuApplication.getContext().getString(R.string.str_weikeorcamp_buy_member_hint_title2),
                        CommonUtils.getNewFormatDouble1204(productsBean.getDifferencesPrice())));
                tvPayMemberHintContent.setText(KaishuApplication.getContext().getResources().getString(R.string.str_camp_buy_mebmer_hint_content));
            }
        }
    }


    /**
     * Returns without changing any visibility when the view, the banner or its image URL is
     * missing, so the text block stays as it was.
     */
    private void refreshAdver(AdBanner adBanner) {
        try {
            if (mAdverImageView == null || adBanner == null || TextUtils.isEmpty(adBanner.imgurl)) {
                return;
            }
            // lp is captured here and changed later in the load callback, after the image size is
            // known.
            ViewGroup.LayoutParams lp = mAdverLayout.getLayoutParams();
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }
                    // Uses the image's own pixel height; e.g. a 600x300 image gives ratio 2.0 and
                    // height 300 plus dp2px(50f), so if that is 150 and dp2px(150f) is 450, the
                    // result 450 equals the cap.
                    int maxHeight = ScreenUtil.dp2px(150f);
                    float height = imageInfo.getHeight();
                    // height is a float, so the division keeps the fraction instead of truncating.
                    float ratio = imageInfo.getWidth() / height;
                    mAdverImageView.setAspectRatio(ratio);
                    lp.height = (int) height + ScreenUtil.dp2px(50f);
                    if (lp.height > maxHeight) {
                        lp.height = maxHeight;
                    }
                    mAdverLayout.setLayoutParams(lp);
                }
            };
            Uri uri = Uri.parse(adBanner.imgurl);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(true)
                    .build();
            mAdverImageView.setController(controller);
            // The banner is stored as the tag for onInterceptTouchEvent to open on touch.
            mAdverImageView.setTag(adBanner);
            mAdverLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mAdverLayout, View.VISIBLE);
            // The text block is hidden so that a touch follows the banner branch.
            mTextHintLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTextHintLayout, View.GONE);
        } catch (Exception e) {
            // Any exception during setup is only printed; views already changed before it stay
            // changed.
            e.printStackTrace();
        }
    }


    /**
     * Content codes 1–3 are stories, 4, 7 and 13 weike, 11 camp; other codes match none, so
     * memberHintContent requests no banner for them, yet setHintContentDescInfo still gives them
     * camp texts.
     */
    private boolean isStory(int contenttype) {
        return contenttype == 1 || contenttype == 2 || contenttype == 3;
    }

    private boolean isWeike(int contenttype) {
        return contenttype == 4 || contenttype == 7 || contenttype == 13;
    }

    private boolean isCamp(int contenttype) {
        return contenttype == 11;
    }

   /**
    * Called at the start of every intercepted touch, before any navigation.
    */
   public interface InnerOnClickListener {
        void dismisDialog();
    }
}
