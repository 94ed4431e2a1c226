/*
 * Shows a page for buying membership gift cards: a grid of card types, a swipeable pager of card
 * faces for the chosen type, a quantity field with minus and plus buttons, and a pay button.
 * initView binds the views, then creates the presenter and asks it to load data. The view callback
 * refreshData stores the detail bean and fills the grid. Choosing a grid item rebuilds
 * mCardTypeList, which holds one entry per face of that type, and rebinds the pager to it. Paying
 * reads the pager index and mBuyCount, builds a purchase bean from that face and passes it to the
 * pay manager.
 */
package com.ks.kaishustory.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MemberGiftCardBuyBean;
import com.ks.kaishustory.data.protocol.MemberGiftCardBuyCardTypeBean;
import com.ks.kaishustory.data.protocol.MemberGiftCardDetailBean;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.member.R;
import com.ks.kaishustory.presenter.MemberGiftCardBuyPresenter;
import com.ks.kaishustory.presenter.view.IMemberGiftCardBuyView;
import com.ks.kaishustory.ui.adapter.MemberGiftCardBuyAdapter;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.widget.cardview.MemberGiftCardHandler;
import com.ks.kaishustory.widget.cardview.core.CardViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ks_member_center/member_gift_card_buy")
@NBSInstrumented
public class MemberGiftCardBuyActivity extends KSAbstractActivity implements View.OnClickListener, IMemberGiftCardBuyView {
    /**
     * Column count for the card-type grid when there are two or fewer types.
     */
    public static final int DEFAULT_GRID_MIN_LINES_NUMBER = 2;

    /**
     * Column count for the card-type grid when there are more than two types.
     */
    public static final int DEFAULT_GRID_MAX_LINES_NUMBER = 3;

    /**
     * Used as both the page name and the title.
     */
    public static final String PAPER_NAME = "礼品卡";

    public NBSTraceUnit _nbs_trace;

    private TextView mTxtMemberGiftCardSubNum;

    private TextView mTxtMemberGiftCardPlusNum;

    private TextView mBtnGiftInfoPay;

    private TextView mTxtMemberGiftCardBuyPurchase;

    private EditText mEdtMemberGiftCardSelect;

    private CardViewPager mVpMemberGiftCardBuyCardLoop;

    private TextView mTvMemberGiftCardBuyNumberDisplay;

    private RecyclerView mRvMemberGiftCardBuyCardType;

    private LinearLayout mLlayoutMemberGiftCardBuy;

    private ScrollView mSlayoutMemberGiftCardBuy;

    private FrameLayout mFlayoutMemberGiftCardBuy;

    /**
     * Quantity to buy. The minus and plus buttons keep it between 1 and 999. Typed text can set
     * any value the field accepts, and payment resets anything below 1 to 1.
     */
    private int mBuyCount = 1;

    /**
     * One entry per face of the currently selected card type, each also carrying that type's
     * product data. Cleared and refilled on every type change, and read by the pager callbacks,
     * payment and analytics.
     */
    private List<MemberGiftCardBuyCardTypeBean> mCardTypeList;

    /**
     * Latest detail from the presenter. Payment does nothing while it is null.
     */
    private MemberGiftCardDetailBean mMemberGiftCardDetailBean;

    private MemberGiftCardBuyAdapter mMemberGiftCardBuyAdapter;

    /**
     * Index into the detail's card-type list of the grid item now selected.
     */
    private int mCurrentPosition = 0;

    private MemberGiftCardBuyPresenter mPresenter;

    /**
     * Created once and added to the pager once, so rebinding on each type change does not stack
     * listeners.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;


    public static void startMemberGiftCardActivity(Context context) {
        Intent intent = new Intent(context, MemberGiftCardBuyActivity.class);
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be bound before the presenter loads, because refreshData returns early while
        // they are null.
        initContentView();
        memberBuyPageShowRecordPoint();
        mPresenter = new MemberGiftCardBuyPresenter(this, this);
        mPresenter.initData();
    }

    private void initContentView() {
        mTxtMemberGiftCardSubNum = findViewById(R.id.txt_member_gift_card_sub_num);
        mTxtMemberGiftCardPlusNum = findViewById(R.id.txt_member_gift_card_plus_num);
        mTxtMemberGiftCardBuyPurchase = findViewById(R.id.txt_member_gift_card_buy_purchase);
        mBtnGiftInfoPay = findViewById(R.id.btn_member_gift_buy_go_pay);
        mEdtMemberGiftCardSelect = findViewById(R.id.edt_member_gift_card_select);
        mVpMemberGiftCardBuyCardLoop = findViewById(R.id.vp_member_gift_card_buy_card_loop);
        mTvMemberGiftCardBuyNumberDisplay = findViewById(R.id.tv_member_gift_card_buy_number_display);
        mRvMemberGiftCardBuyCardType = findViewById(R.id.rv_member_gift_card_buy_card_type);
        mLlayoutMemberGiftCardBuy = findViewById(R.id.llayout_member_gift_card_buy);
        mSlayoutMemberGiftCardBuy = findViewById(R.id.slayout_member_gift_card_buy);
        mFlayoutMemberGiftCardBuy = findViewById(R.id.fllayout_member_gift_card_buy_card_loop);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlayoutMemberGiftCardBuy.getLayoutParams();
        params.width = ScreenUtil.getScreenWith();
        // The card frame keeps a fixed width-to-height ratio. For example, a 1080 px wide screen
        // gives (int)(1080 / 1.7883598) = 603 px of height.
        params.height = (int) (params.width / 1.7883598f);
        mFlayoutMemberGiftCardBuy.setLayoutParams(params);
        mTxtMemberGiftCardSubNum.setOnClickListener(this);
        mTxtMemberGiftCardPlusNum.setOnClickListener(this);
        mBtnGiftInfoPay.setOnClickListener(this);
        mTxtMemberGiftCardBuyPurchase.setOnClickListener(this);
        changeEditextProperties();
        changeRecycleViewProperties();
    }

    /**
     * 改变RecycleView的属性
     */
    private void changeRecycleViewProperties() {
        // Starts at the smaller column count; refreshData picks the real count once the number of
        // types is known.
        mRvMemberGiftCardBuyCardType.setLayoutManager(new GridLayoutManager(this, DEFAULT_GRID_MIN_LINES_NUMBER));
        mRvMemberGiftCardBuyCardType.setHasFixedSize(true);
        // The adapter is created only once, and refreshData later gives it new data.
        if (mMemberGiftCardBuyAdapter == null) {
            mMemberGiftCardBuyAdapter = new MemberGiftCardBuyAdapter();
            mRvMemberGiftCardBuyCardType.setAdapter(mMemberGiftCardBuyAdapter);
        }
    }


    /**
     * 改变购买数量输入框的属性
     */
    private void changeEditextProperties() {
        // Puts the cursor after any text already in the field.
        mEdtMemberGiftCardSelect.setSelection(mEdtMemberGiftCardSelect.getText().toString().length());
        // Three characters at most, so typed digits stay within the 999 the plus button allows.
        mEdtMemberGiftCardSelect.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mEdtMemberGiftCardSelect.clearFocus();
        mEdtMemberGiftCardSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves mBuyCount and the button states unchanged. A failed parse
                // keeps the previous count and shows a toast.
                String data = s.toString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        mEdtMemberGiftCardSelect.setSelection(mEdtMemberGiftCardSelect.getText().length());
                        mBuyCount = Integer.parseInt(data);
                    } catch (NumberFormatException e) {
                        ToastUtil.showMessage("请输入正确的数字");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Enables minus only above 1 and disables plus at 999 or more. For example,
                    // typing "1" greys out minus and "999" greys out plus.
                    if (mBuyCount > 1) {
                        mTxtMemberGiftCardSubNum.setClickable(true);
                        mTxtMemberGiftCardSubNum.setTextColor(Color.parseColor("#666666"));
                    } else {
                        mTxtMemberGiftCardSubNum.setClickable(false);
                        mTxtMemberGiftCardSubNum.setTextColor(Color.parseColor("#d2d3d4"));
                    }
                    if (mBuyCount >= 999) {
                        mTxtMemberGiftCardPlusNum.setClickable(false);
                        mTxtMemberGiftCardPlusNum.setTextColor(Color.parseColor("#d2d3d4"));
                    } else {
                        mTxtMemberGiftCardPlusNum.setClickable(true);
                        mTxtMemberGiftCardPlusNum.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        });
        // 软键盘弹出时滚动到底部
        mSlayoutMemberGiftCardBuy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the soft keyboard opens, the scroll view shrinks against the root view. A
                // gap over 200 dp is taken as the keyboard being shown, so the page scrolls to the
                // bottom to keep the quantity field and pay button in view.
                int rootViewHeight = mSlayoutMemberGiftCardBuy.getRootView().getHeight();
                int viewHeight = mSlayoutMemberGiftCardBuy.getHeight();
                int heightDifference = rootViewHeight - viewHeight;
                if (heightDifference > ScreenUtil.dp2px(200.0f)) {
                    mSlayoutMemberGiftCardBuy.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_gift_card_buy;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Tracing hooks run first, then the base class handles the click, and only then the page's
        // own view ids are matched.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.txt_member_gift_card_sub_num) {
            // Example: a count of 2 drops to 1, which disables minus and keeps plus enabled.
            // Setting the text below also fires afterTextChanged, which parses the same value and
            // applies the same button states again.
            mBuyCount--;
            if (mBuyCount < 1) {
                mBuyCount = 1;
            }
            if (mBuyCount == 1) {
                mTxtMemberGiftCardSubNum.setClickable(false);
                mTxtMemberGiftCardSubNum.setTextColor(Color.parseColor("#d2d3d4"));
            }
            if (mBuyCount < 999) {
                mTxtMemberGiftCardPlusNum.setClickable(true);
                mTxtMemberGiftCardPlusNum.setTextColor(Color.parseColor("#666666"));
            }
            mEdtMemberGiftCardSelect.setText(String.format("%d", mBuyCount));
        } else if (viewId == R.id.txt_member_gift_card_plus_num) {
            // Example: a count of 998 rises to 999, which disables plus; minus is enabled because
            // the count is above 1.
            mBuyCount++;
            if (mBuyCount > 999) {
                mBuyCount = 999;
            }
            if (mBuyCount == 999) {
                mTxtMemberGiftCardPlusNum.setClickable(false);
                mTxtMemberGiftCardPlusNum.setTextColor(Color.parseColor("#d2d3d4"));
            }
            if (mBuyCount > 1) {
                mTxtMemberGiftCardSubNum.setClickable(true);
                mTxtMemberGiftCardSubNum.setTextColor(Color.parseColor("#666666"));
            }
            mEdtMemberGiftCardSelect.setText(String.valueOf(mBuyCount));
        } else if (viewId == R.id.btn_member_gift_buy_go_pay) {
            // The keyboard is asked to close first, and the purchase runs 200 ms later on the UI
            // thread through the view's message queue.
            ScreenUtil.hideKeyboard(this);
            if (mTxtMemberGiftCardSubNum != null) {
                mTxtMemberGiftCardSubNum.postDelayed(() -> memberGiftCardPay(), 200);
            }
        } else if (viewId == R.id.txt_member_gift_card_buy_purchase) {
            // Opens the list of past gift-card purchases.
            MemberGiftCardPurcahseRecordActivity.startMemberGiftCardPurcahseRecordActivity(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 购买礼品卡
     */
    private void memberGiftCardPay() {
        // Does nothing until the detail has loaded. Users who are not logged in are sent to phone
        // login and no order is made.
        if (mMemberGiftCardDetailBean == null) return;
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }
        // An empty field or a count below 1 is reset to 1 before paying. The text change passes
        // back through the watcher.
        if (mBuyCount < 1 || TextUtils.isEmpty(mEdtMemberGiftCardSelect.getText().toString())) {
            mBuyCount = 1;
            mEdtMemberGiftCardSelect.setText("1");
        }
        if (mCardTypeList != null && !mCardTypeList.isEmpty() && mVpMemberGiftCardBuyCardLoop != null) {
            // The pager index selects from mCardTypeList. That list holds only the faces of the
            // card type currently chosen in the grid, so the index must stay within its size. A
            // type with no faces buys nothing.
            int position = mVpMemberGiftCardBuyCardLoop.getCurrentIndex();
            MemberGiftCardBuyCardTypeBean memberGiftCardBuyCardTypeBean = mCardTypeList.get(position);
            MemberGiftCardBuyBean memberGiftCardBuyBean = new MemberGiftCardBuyBean();
            memberGiftCardBuyBean.setProductId(memberGiftCardBuyCardTypeBean.getProductid());
            memberGiftCardBuyBean.setProductName(memberGiftCardBuyCardTypeBean.getProductname());
            memberGiftCardBuyBean.setRealityPrice(memberGiftCardBuyCardTypeBean.getRealityprice());
            memberGiftCardBuyBean.setFacecoverurl(memberGiftCardBuyCardTypeBean.getFaceCoverUrl());
            memberGiftCardBuyBean.setMessege(memberGiftCardBuyCardTypeBean.getMessage());
            memberGiftCardBuyBean.setCoverurl(memberGiftCardBuyCardTypeBean.getFaceListUrl());
            memberGiftCardBuyBean.setCoverid(memberGiftCardBuyCardTypeBean.getFaceId());
            // The analytics event is recorded before the pay manager is called, using the face
            // under the current pager index.
            memberBuyRecordPoint(memberGiftCardBuyCardTypeBean);
            // Same code that getCurBigDataPageCodeName returns for this page.
            memberGiftCardBuyBean.setSourceCode("vip_gift_buy");
            // Passes the purchase bean and quantity to the pay manager, which handles the rest of
            // the payment.
            KsPayManager.getKsPayManager().payForMemberGiftCardBuy(getContext(), memberGiftCardBuyBean, mBuyCount);
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData(MemberGiftCardDetailBean beans) {
        // Skips the update if the views are not bound, and leaves the old detail in place.
        if (mVpMemberGiftCardBuyCardLoop == null || mRvMemberGiftCardBuyCardType == null || mTvMemberGiftCardBuyNumberDisplay == null
        ) {
            return;
        }
        mMemberGiftCardDetailBean = beans;
        List<MemberGiftCardDetailBean.GiftVipCardIndexBean> cardIndexList = mMemberGiftCardDetailBean.getGiftVipCardIndex();
        // Each refresh resets the selection to the first type. Its faces are built before the grid
        // receives the new list, so this expects at least one card type.
        mCurrentPosition = 0;
        mMemberGiftCardBuyAdapter.changeSelectByClick(0);
        updateRecyleViewBackGroundByClick();
        // Example: three card types give a three-column grid, and two give a two-column grid.
        if (cardIndexList.size() > 2) {
            mRvMemberGiftCardBuyCardType.setLayoutManager(new GridLayoutManager(this, DEFAULT_GRID_MAX_LINES_NUMBER));
        } else {
            mRvMemberGiftCardBuyCardType.setLayoutManager(new GridLayoutManager(this, DEFAULT_GRID_MIN_LINES_NUMBER));
        }
        mMemberGiftCardBuyAdapter.setNewData(cardIndexList);
        mMemberGiftCardBuyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap moves the selection highlight and rebuilds the pager with the tapped
                // type's faces.
                mCurrentPosition = position;
                mMemberGiftCardBuyAdapter.changeSelectByClick(mCurrentPosition);
                updateRecyleViewBackGroundByClick();
            }
        });
    }

    /**
     * 刷新viewpage的页码和背景
     */
    private void updateVpUI(int cardPosition) {
        // Updates the page counter, colours the pager and outer layout with the face's main
        // colour, then records the face switch.
        if (mTvMemberGiftCardBuyNumberDisplay == null || mVpMemberGiftCardBuyCardLoop == null || mLlayoutMemberGiftCardBuy == null)
            return;
        // Shows a one-based position. For example, index 1 of four faces reads "2/4".
        mTvMemberGiftCardBuyNumberDisplay.setText(String.format("%d/%d", cardPosition + 1, mCardTypeList.size()));
        String cardColor = mCardTypeList.get(cardPosition).getMainColor();
        // The main colour is trimmed first, since Color.parseColor accepts only a bare colour
        // string.
        int backgroundColor = Color.parseColor(cardColor.trim());
        mVpMemberGiftCardBuyCardLoop.setBackgroundColor(backgroundColor);
        mLlayoutMemberGiftCardBuy.setBackgroundColor(backgroundColor);
        swichFaceRecordPoint();
    }

    /**
     * 当点击recyleviewitem的时候，请求viewpage的对应数据
     */
    private void updateRecyleViewBackGroundByClick() {
        // mCurrentPosition must be a valid index into the detail's card-type list.
        MemberGiftCardDetailBean.GiftVipCardIndexBean giftVipCardIndexBean = mMemberGiftCardDetailBean.getGiftVipCardIndex().get(mCurrentPosition);
        // Recorded before the list is rebuilt, so its empty check looks at the previous type's
        // faces. On the very first call the list is still null and nothing is recorded.
        memberBuyCardTypeClickRecordPoint();
        // The same list object is kept and refilled, so the pager listener and the other readers
        // all see the current faces.
        if (mCardTypeList == null) {
            mCardTypeList = new ArrayList<>();
        } else {
            mCardTypeList.clear();
        }

        // Flattens the type into one entry per face. Every entry repeats the type's gift id,
        // product id, name, price and days, plus that face's own id, images, colour and message.
        for (MemberGiftCardDetailBean.GiftVipCardIndexBean.GiftFaceListBean giftFaceListBean : giftVipCardIndexBean.getGiftFaceList()) {
            MemberGiftCardBuyCardTypeBean typeBean = new MemberGiftCardBuyCardTypeBean();
            typeBean.setGiftId(giftVipCardIndexBean.getGiftId());
            typeBean.setProductid(giftVipCardIndexBean.getProductid());
            typeBean.setProductname(giftVipCardIndexBean.getProductname());
            typeBean.setRealityprice(giftVipCardIndexBean.getRealityprice());
            typeBean.setDays(giftVipCardIndexBean.getDays());

            typeBean.setFaceId(giftFaceListBean.getFaceId());
            typeBean.setFaceCoverUrl(giftFaceListBean.getFaceCoverUrl());
            typeBean.setFaceListUrl(giftFaceListBean.getFaceListUrl());
            typeBean.setMainColor(giftFaceListBean.getMainColor());
            typeBean.setMessage(giftFaceListBean.getMessage());
            mCardTypeList.add(typeBean);
        }
        // Rebinds the pager to the refilled list and resets its card look, then shows index 0.
        mVpMemberGiftCardBuyCardLoop.bind(getSupportFragmentManager(), new MemberGiftCardHandler(), mCardTypeList, null);
        mVpMemberGiftCardBuyCardLoop.setCardTransformer(this, 800.0f, 0.1f);
        mVpMemberGiftCardBuyCardLoop.setCardPadding(15f);
        mVpMemberGiftCardBuyCardLoop.setCardMargin(60f);
        mVpMemberGiftCardBuyCardLoop.notifyUI(0);
        // The counter, colours and face analytics are updated only when the type has at least one
        // face.
        if (!mCardTypeList.isEmpty()) {
            updateVpUI(0);
        }
        if (mPageChangeListener == null) {
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                updateVpUI(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
            };
            mVpMemberGiftCardBuyCardLoop.addOnPageChangeListener(mPageChangeListener);
        }
        // Every entry copies the selected type's product id, so the match is index 0 whenever the
        // list has entries. When the list is empty, the pager index is left alone.
        int currentProductId = mMemberGiftCardDetailBean.getGiftVipCardIndex().get(mCurrentPosition).getProductid();
        int requestPosition = -1;
        for (int i = 0; i < mCardTypeList.size(); i++) {
            if (mCardTypeList.get(i).getProductid() == currentProductId) {
                requestPosition = i;
                break;
            }
        }
        if (requestPosition != -1) {
            mVpMemberGiftCardBuyCardLoop.setCurrentIndex(requestPosition, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the detail, face list and presenter once the base class has torn
        // down.
        super.onDestroy();
        if (mMemberGiftCardDetailBean != null) {
            mMemberGiftCardDetailBean = null;
        }
        if (mCardTypeList != null) {
            mCardTypeList = null;
        }
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    public void showNetLayout() {
        // The retry button on the error page runs the same load that initView starts.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            mPresenter.initData();
        });
    }

    @Override
    public void hideNetLayout() {
        removeNetworkErrorPage();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 购买页面
     * 横屏切换
     */
    private void swichFaceRecordPoint() {
        // Records the id of the face under the current pager index.
        if (mCardTypeList == null || mCardTypeList.size() == 0) return;
        JSONObject object = new JSONObject();
        object.put("content_id", getFaceId());
        AnalysisBehaviorPointRecoder.member_gift_card_buy_swift_face(object.toString());
    }

    /**
     * 购买页面
     * 准备购买
     */
    private void memberBuyRecordPoint(MemberGiftCardBuyCardTypeBean memberGiftCardBuyCardTypeBean) {
        // The product id comes from the bean passed in, and the face id from the current pager
        // index.
        if (mCardTypeList == null || mCardTypeList.size() == 0) return;
        JSONObject object = new JSONObject();
        object.put("product_id", memberGiftCardBuyCardTypeBean.getProductid());
        object.put("content_id", getFaceId());
        AnalysisBehaviorPointRecoder.member_gift_card_buy_select_ready(object.toString());
    }

    /**
     * 购买页面
     * 推荐项点击
     */
    private void memberBuyCardTypeClickRecordPoint() {
        if (mCardTypeList == null || mCardTypeList.size() == 0) return;
        JSONObject object = new JSONObject();
        // Uses the name of the selected card type as the button name.
        object.put("button_name", mMemberGiftCardDetailBean.getGiftVipCardIndex().get(mCurrentPosition).getProductname());
        AnalysisBehaviorPointRecoder.member_gift_card_buy_card_type_click(object.toString());
    }

    /**
     * 购买页面
     * 界面显示
     */
    private void memberBuyPageShowRecordPoint() {

        AnalysisBehaviorPointRecoder.member_gift_card_buy_page_show();
    }

    /**
     * 当前选中卡面的id
     */
    private int getFaceId() {
        // The pager index must stay within mCardTypeList's size. Callers first check that the list
        // is not empty.
        int position = mVpMemberGiftCardBuyCardLoop.getCurrentIndex();
        return mCardTypeList.get(position).getFaceId();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return PAPER_NAME;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return false;
    }

    /**
     * 当前activity的内外层唯一标识对应的大数据codeName，给当前页面内的所有内层逻辑和key提供依据
     */
    @Override
    public String getCurBigDataPageCodeName() {
        // Matches the source code placed on every purchase bean this page builds.
        return "vip_gift_buy";
    }
    /**
     * 设置Activity Title
     */
    @Override
    protected String getTitleName() {
        return PAPER_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing before the base onCreate, which is expected to call initView, so page
        // setup is counted in the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the base call in a monitoring call before it, after it, or
        // both, and adds no behaviour of its own.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
