/*
 * Drives the personal page of the app: a profile header, a grid of entry points, achievement
 * counters, VIP and gift panels, a growth-centre card and sign-in icons. HomeMinePresenter does
 * the loading and answers through the HomeMineView callbacks below, and each callback fills one
 * part of the layout. A refresh can start from pull-to-refresh, from resuming or becoming visible,
 * or from bus events, and onRefresh then either resets the page for a logged-out user or reloads
 * it for a logged-in one. initView must run first, because it finds every view, builds the
 * presenter and registers with the event bus. onDestroyView unregisters from that bus. Shared
 * preference keys carry feature switches and tip state across launches.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.GiftInfo;
import com.ks.kaishustory.bean.GroupUpCenterData;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.RobotBindData;
import com.ks.kaishustory.bean.home.SevenPackBean;
import com.ks.kaishustory.event.HomeMineRefreshEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.event.MineBadeNumberItemEvent;
import com.ks.kaishustory.event.MineRedDotStateEvent;
import com.ks.kaishustory.event.ModifyIconAndName;
import com.ks.kaishustory.event.RefreshHomeRightsEvent;
import com.ks.kaishustory.event.vip.MemberInfoEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.minepage.data.protocol.MineBabyAchiBean;
import com.ks.kaishustory.minepage.data.protocol.SignInResultBean;
import com.ks.kaishustory.minepage.presenter.HomeMinePresenter;
import com.ks.kaishustory.minepage.presenter.view.HomeMineView;
import com.ks.kaishustory.minepage.ui.activity.BabyAchievementActivity;
import com.ks.kaishustory.minepage.ui.activity.ExchangeActivity;
import com.ks.kaishustory.minepage.ui.activity.HomeMineSettingActivity;
import com.ks.kaishustory.minepage.ui.activity.KBBalanceActivity;
import com.ks.kaishustory.minepage.ui.activity.MemberFriendCardActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.minepage.ui.activity.MyBuyedActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCardCouponActivity;
import com.ks.kaishustory.minepage.ui.activity.MyCollectionActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLiPinKaActivity;
import com.ks.kaishustory.minepage.ui.activity.UserInfoEditActivity;
import com.ks.kaishustory.minepage.ui.adapter.HomeMineItemRvFirstAdapter;
import com.ks.kaishustory.minepage.utils.HomeMineItemListener;
import com.ks.kaishustory.minepage.widgets.HomeMineUserReportDialog;
import com.ks.kaishustory.minepage.widgets.MemberGiftImageHolderView;
import com.ks.kaishustory.minepage.widgets.WrapContentGridLayoutManagerNoScoller;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StatusBarUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaishustory.view.ObservableScrollView;
import com.ks.kaishustory.view.RedDotTextView;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves both as the view the presenter reports to and as the click handler for most header and
 * entry views. The shared onClick tells the views apart by id.
 */
public class HomeMineFragment extends AbstractPhotoCaptureFragment implements HomeMineView,View.OnClickListener{

    /**
     * Created in initView with this fragment passed as both arguments. The methods below check it
     * for null before use, so a call that arrives without it does nothing.
     */
    private HomeMinePresenter mHomeMinePresenter;
    /**
     * Last count info from onUpdateCountInfo. The experience-officer and group-buy grid entries
     * read its skipVo and pintuanUrl, and they do nothing while it is null.
     */
    private MimeInfo mInfo;

    private TextView tv_name;
    private ImageView view_gender;
    private View view_edit;
    /**
     * True while the toolbar is in its scrolled, opaque state. The scroll listener checks it so
     * that colour and title change only once when the threshold is crossed upward.
     */
    private boolean mHasChange;

    private TextView iv_tips;
    private View relativeLayout_nickname;
    private SimpleDraweeView mIvSignIcon;
    private SimpleDraweeView mIvSignTipGif;
    private TextView mTvReportNew;

    private TextView tv_birthday;
    private TextView mTvVip;
    private View vipGiftNotReceivedLayout,vipGiftReceivedLayout;

    private View mVipLearnView;
    private View view_mybuyed;
    private View view_mylistened;
    private View view_mydownloaded;
    private View view_myfavor;
    private View rlTopContainer;
    private View llBuyMemberTip;
    private TextView tvBuyMemberTip;
    private View llBabyAchievement;
    private View icon_progress;//个人中心头像进度条

    private TextView midTitleTv;

    private TextView tvGroupUpCenterTitle;
    private TextView tvGroupUpCenterContent;

    private TextView tvBabyLoginCount,tvBabyListenedCount,tvBabyListenedDuration;


    private ImageView iv_message;
    private RedDotTextView msgRedCount;
    private KsAvatarView myicon;
    private ObservableScrollView mScrollview;

    private TextView uidTv;
    private TextView copyUidTv;
    private View uidLayout;
    /**
     * Set in onUpdateCountInfo, which also saves it under the encode_user_id preference. The copy
     * button places its current value on the clipboard.
     */
    private String mCopyUUID;//复制用户id

    private TextView tvGroupUpCenterTest;
    private SimpleDraweeView iconGroupUpCenter;
    private View rlGroupupcenter;
    private TwinklingRefreshLayout refreshLayout;//下拉刷新

    private RecyclerView mRvFirst;//模块列表
    private HomeMineItemRvFirstAdapter mRvFirstAdapter;

    /**
     * Follows setUserVisibleHint. onResume refreshes only while it is true, and the report guide
     * dialog shows only while it is true.
     */
    private boolean isFragmentVisableToUser = false;

    /**
     * Banner of member gift ads, filled by showMemberGiftView. The creator field below supplies
     * its pages and is rebuilt on every fill.
     */
    private ConvenientBanner mMemberGiftView;
    private MemberGiftCBViewHolderCreator mMemberGiftCBViewHolderCreator;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }


    /**
     * Stores the count info for later grid clicks, shows or hides the user-id row and copies the
     * coin count into the logged-in user. TextUtils.isEmpty treats both null and "" as empty, so
     * either one hides the row.
     */
    @Override
    public void onUpdateCountInfo(MimeInfo info) {
        this.mInfo = info;
        mCopyUUID = mInfo.uid;
        // The id is written to preferences before the empty check, so an empty id replaces any id
        // stored earlier.
        SPUtils.put("encode_user_id",mCopyUUID);//记录下来 存储到本地
        if (TextUtils.isEmpty(mCopyUUID)) {
            uidLayout.setVisibility(View.GONE);
        } else {
            uidLayout.setVisibility(View.VISIBLE);
            uidTv.setText(String.format("用户ID %s", mCopyUUID));
        }

        // Only the coin count is synced here. With no logged-in user the value is kept in mInfo
        // alone.
        MasterUser masterUser = LoginController.getMasterUser();
        if(masterUser!=null){
            masterUser.setMykbcount(mInfo.uniso_kb_count);
        }
    }

    /**
     * Finds and wires every view, creates the presenter, registers on the bus and asks for the
     * grid data. Every other method that touches views depends on this having run, which is why
     * several of them return early when a view field is still null.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        // Keeps this fragment instance across configuration changes, so the fields set here
        // survive a rotation of the hosting activity.
        setRetainInstance(true);
        View toolbar = view.findViewById(R.id.toolbar);
        // 适配沉浸式状态栏
        StatusBarUtil.setTranslucentForImageView(getActivity(), 1, toolbar,true);

        mHomeMinePresenter = new HomeMinePresenter(this,this);
        // The presenter gets the hosting activity to start its listen-history upload service once
        // per view creation.
        mHomeMinePresenter.startUploadListenHistoryService(getActivity());

        mIvSignIcon = (SimpleDraweeView) view.findViewById(R.id.iv_signin_icon);
        mIvSignTipGif = (SimpleDraweeView) view.findViewById(R.id.iv_sign_tip_gif);
        mTvReportNew = (TextView) view.findViewById(R.id.tv_report_new);

        //是否需要签到
        int signInSwitch = (int)SPUtils.get("HOME_MINE_SIGN_SWITCH",0);
        // 0 means the sign-in feature is off, and both sign-in icons and the word are hidden. The
        // stored default is 0, so the icons stay hidden until the switch has been saved as 1.
        if(signInSwitch==0){//0：没有签到功能   1：有签到功能
            mIvSignIcon.setVisibility(View.GONE);
            view.findViewById(R.id.tv_signin_word).setVisibility(View.GONE);
            mIvSignTipGif.setVisibility(View.GONE);//隐藏签到小图标
        }

        // The key defaults to true, so on a first launch the tip animation is bound.
        // refreshTodaySignResult later sets the key from today's sign-in state, and
        // onGetUserWindow may replace the animation with the seven-day one.
        boolean show = (boolean) SPUtils.get("show_signin_tip_icon",true);
        if(show){
            FrescoUtils.bindGifFromAsset(mIvSignTipGif,"home_mine_signin_tip_message");
        }
        // The entry animation is bound even when the sign-in switch above has hidden the icon, so
        // it is already in place if the icon is shown again.
        FrescoUtils.bindGifFromAsset(mIvSignIcon,"home_mine_signin_enter");

        // Must pair with the unregister in onDestroyView. None of the @Subscribe methods below
        // receive events before this line has run.
        BusProvider.getInstance().register(this);


        this.midTitleTv = (TextView) view.findViewById(R.id.bar_title_mine);
        this.midTitleTv.setText("我的");
        // The toolbar title starts hidden. The scroll listener shows it once the page scrolls past
        // the threshold and hides it again below it.
        this.midTitleTv.setVisibility(View.GONE);
        this.iv_message = (ImageView) view.findViewById(R.id.iv_message_mine);
        this.msgRedCount = (RedDotTextView) view.findViewById(R.id.tv_message_count);
        this.icon_progress = view.findViewById(R.id.icon_progress);
        icon_progress.setVisibility(View.GONE);

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerLayout = new TwinkingFreshLayout(mContext);
        refreshLayout.setHeaderView(headerLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);//不显示加载更多
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh runs 100 ms later through a Handler on the calling thread. The pull
                // animation ends in endFreshingView, which the logged-out branch of onRefresh
                // calls directly and which the presenter can reach through onEndFreshingView.
                new Handler().postDelayed(() ->HomeMineFragment.this.onRefresh(),100);
            }
        });

        this.iv_tips = (TextView) view.findViewById(R.id.iv_tips);
        this.relativeLayout_nickname = view.findViewById(R.id.relativeLayout_nickname);

        // The message icon may be absent from the layout, so its listener is set only when the
        // view was found.
        if(iv_message!=null)
            iv_message.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
        relativeLayout_nickname.setOnClickListener(this);


        view_gender = (ImageView) view.findViewById(R.id.view_gender);
        view_edit = view.findViewById(R.id.view_edit);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);

        mVipLearnView = view.findViewById(R.id.home_mine_vip_view);//我的vip
        mVipLearnView.setOnClickListener(this);
        mTvVip = (TextView) view.findViewById(R.id.home_mine_vip_tv);

        uidLayout = view.findViewById(R.id.home_uid_layout);
        uidTv = (TextView) view.findViewById(R.id.home_uid_tv);
        copyUidTv = (TextView) view.findViewById(R.id.home_uid_copy_tv);
        // Copies whatever mCopyUUID holds at click time. The row holding this button is hidden
        // whenever the id is empty.
        copyUidTv.setOnClickListener(v -> {
            //剪贴板管理工具类
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里
            cmb.setText(mCopyUUID);
            ToastUtil.showMessage("复制成功");
        });


        view_mybuyed = view.findViewById(R.id.view_mybuyed);
        view_mylistened = view.findViewById(R.id.view_mylistened);
        view_myfavor = view.findViewById(R.id.view_myfavor);
        view_mydownloaded = view.findViewById(R.id.view_mydownloaded);

        llBabyAchievement = view.findViewById(R.id.ll_show_baby_achievement);
        tvBuyMemberTip = (TextView) view.findViewById(R.id.tv_homemine_buy_member_tip);
        llBuyMemberTip = view.findViewById(R.id.ll_buy_member_tip);
        rlTopContainer = view.findViewById(R.id.rl_mine_top_container);

        // The row keeps its layout visibility unless a user is logged in. onRefresh later sets it
        // explicitly for both states.
        if(LoginController.isLogined()){
            llBabyAchievement.setVisibility(View.VISIBLE);
        }

        llBabyAchievement.setOnClickListener(this);
        llBuyMemberTip.setOnClickListener(this);
        view_mybuyed.setOnClickListener(this);
        view_mylistened.setOnClickListener(this);
        view_myfavor.setOnClickListener(this);
        view_mydownloaded.setOnClickListener(this);
        mIvSignIcon.setOnClickListener(this);

        view.findViewById(R.id.iv_setting_mine).setOnClickListener(this);//我的设置
        myicon = (KsAvatarView)view.findViewById(R.id.ksavatar);//点击拍照换头像
        myicon.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                AnalysisBehaviorPointRecoder.my_home_headportrait();
                // The photo pick and crop flow comes from the base class. A cropped image comes
                // back through handleCropResult.
                showIconDialog();
            }
        });


        TextView bar_title_mine = (TextView) view.findViewById(R.id.bar_title_mine);

        //滑动时间监听
        int y = ScreenUtil.dp2px(20.0F);
        mScrollview = (ObservableScrollView) view.findViewById(R.id.mine_scrollview);

        // Switches the toolbar between an opaque #f9f9f9 state with a visible title and a
        // transparent state without one. If the 20 dp threshold works out to 60 px, scrolling to
        // 61 sets the opaque state once, because mHasChange blocks repeats. Any position at or
        // below 60 resets the transparent state on every callback.
        mScrollview.setScrollViewListener((scrollView, x, scrollY, i3, i4) -> {
            if (scrollY > y && !mHasChange ) {
                mHasChange = true;
                toolbar.setBackgroundColor(Color.parseColor("#f9f9f9"));
                bar_title_mine.setVisibility(View.VISIBLE);
            } else if (scrollY <=y) {
                mHasChange = false;
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                bar_title_mine.setVisibility(View.GONE);
            }
        });

        tvBabyLoginCount = (TextView) view.findViewById(R.id.tv_baby_achi_login_count);
        tvBabyListenedCount = (TextView) view.findViewById(R.id.tv_baby_achi_listened_count);
        tvBabyListenedDuration = (TextView) view.findViewById(R.id.tv_baby_achi_listened_duration);

        mRvFirst = (RecyclerView) view.findViewById(R.id.rv_first);
        mRvFirst.setHasFixedSize(true);
        // With nested scrolling off and a fixed size, the grid is laid out in full and scrolls
        // with the outer scroll view.
        mRvFirst.setNestedScrollingEnabled(false);
        // 设置布局管理器
        WrapContentGridLayoutManagerNoScoller gridLayoutManager = new WrapContentGridLayoutManagerNoScoller(getActivity(), 3);
        // Three columns per row. A grid of nine entries therefore takes three rows.
        mRvFirst.setLayoutManager(gridLayoutManager);
        mRvFirstAdapter = new HomeMineItemRvFirstAdapter();
        mRvFirst.setAdapter(mRvFirstAdapter);
        // Grid clicks pass their adapter position to performClickByViewId, which switches on that
        // number.
        mRvFirstAdapter.setHomeMineItemClickListener(new HomeMineItemListener() {
            @Override
            public void onHomeMineItemClick(int adapterPosition) {
                performClickByViewId(adapterPosition);
            }
        });
        // Only requests the grid. The list arrives later through onLoadFirstGridSuccess, and the
        // adapter stays empty until then.
        mHomeMinePresenter.createFirstGridData();

        vipGiftNotReceivedLayout = view.findViewById(R.id.layout_home_mine_vip_gift_not_vip);
        vipGiftReceivedLayout = view.findViewById(R.id.layout_home_mine_vip_gift_is_vip);
        mMemberGiftView = (ConvenientBanner) view.findViewById(R.id.layout_home_mine_vip_gift);

        rlGroupupcenter = view.findViewById(R.id.rl_groupupcenter);//成长中心
        iconGroupUpCenter = (SimpleDraweeView) view.findViewById(R.id.icon_groupupcenter);
        tvGroupUpCenterTitle = (TextView) view.findViewById(R.id.tv_title);
        tvGroupUpCenterContent = (TextView) view.findViewById(R.id.tv_content);

        tvGroupUpCenterTest = (TextView) view.findViewById(R.id.tv_test);
        // The growth-centre button's click reads the GroupUpCenterData stored as its tag by
        // onGetGroupUpCenterSuccess.
        tvGroupUpCenterTest.setOnClickListener(this);

    }


    /**
     * Asks for the user-window data once per data load. The answer goes to onGetUserWindow, which
     * stores the seven-day pack that the sign-in click checks first.
     */
    @Override
    protected void initData() {
        super.initData();
        mHomeMinePresenter.getUserWindow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume refreshes the whole page only while the fragment is marked visible. The profile
        // request below runs for any logged-in resume.
        if(isFragmentVisableToUser){
            onRefresh();
        }

        if(LoginController.isLogined()&&mHomeMinePresenter!=null){
            mHomeMinePresenter.getUserInfo();
        }
  }

    //fragment 当前根据这个做判断是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreated comes from the base class. Becoming visible refreshes only once the fragment
        // reports itself created, and any other case, hidden or not yet created, clears the
        // visibility flag.
        if (isVisibleToUser && isCreated()) {
            onRefresh();
            isFragmentVisableToUser =true;
        } else {
            isFragmentVisableToUser =false;
        }
    }

    /**
     * Unregisters before the view goes away and drops the report dialog. A new view then builds a
     * fresh dialog with a new snapshot and margin.
     */
    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        if(mReportDialog != null){
            mReportDialog.dismiss();
            mReportDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Reads the cached coupon red-dot count, which is 0 when it was never stored, and passes it to
     * the grid adapter. Nothing happens before initView has created the adapter.
     */
    public void showOrHideCoponRed(){
       int isHaveRed = (int) SPUtils.get("is_coupon_red", 0);
        if (mRvFirstAdapter != null) {
            mRvFirstAdapter.setCoponRedCount(isHaveRed);
        }
    }

    /**
     * Dispatches on view id. Most branches record a tracking point, and entries that need an
     * account send a logged-out user to the phone login instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The name, tips and nickname row all open the profile editor. Request code 1101 is sent
        // through the hosting activity, and onActivityResult below refreshes the header on an OK
        // result.
        if(id == R.id.tv_name||id == R.id.iv_tips||id == R.id.relativeLayout_nickname){

            AnalysisBehaviorPointRecoder.my_home_update_datum();
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                Intent intent = new Intent(mContext, UserInfoEditActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1101);
            }

        }else if (id == R.id.iv_message_mine){//消息
            AnalysisBehaviorPointRecoder.my_home_messagebox();
            gotoMessage();
        }else if(id == R.id.view_mybuyed){//我的购买
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                AnalysisBehaviorPointRecoder.my_home_mybought();
                CommonUtils.startActivity(MyBuyedActivity.class, mContext);
            }

        }else if(id == R.id.view_mylistened){
            AnalysisBehaviorPointRecoder.my_home_myheard();
            gotoMyListned();

        }else if (id == R.id.view_myfavor) {//我喜欢的
            AnalysisBehaviorPointRecoder.my_home_mylike();
            gotoFavor();
        }else if (id == R.id.view_mydownloaded) {
            AnalysisBehaviorPointRecoder.my_home_mydownload();
            gotomydown();
        }else if (id == R.id.ll_show_baby_achievement) {//成就入口
            //开关为1时打开学习报告，否则打开成就页
            int learnReportSwitch = (int) SPUtils.get("HOME_MINE_LEARN_REPORT",0);
            // With the report switch at 1, the learning-report web page opens and the new-report
            // flag and marker are turned off for good. Any other value, including the default 0,
            // opens the achievement page.
            if(learnReportSwitch==1){
                KsRouterHelper.commonWebView("学习报告", HttpRequestHelper.getLearnReport());
                SPUtils.put("HOME_MINE_SHOW_NEWLEARN_REPORT_DIALOG",false);
                mTvReportNew.setVisibility(View.GONE);
            }else {
                BabyAchievementActivity.start(getActivity());
            }
            AnalysisBehaviorPointRecoder.my_home_button_click("achieve");
        }else if (id == R.id.home_mine_vip_view) {
            AnalysisBehaviorPointRecoder.my_home_button_click("vip_jump");
            KsRouterHelper.openMember("my-home");
        }else if (id == R.id.ll_buy_member_tip) {//会员中心
            AnalysisBehaviorPointRecoder.my_home_vip_center();
            KsRouterHelper.memberCenter();
        }else if (id ==R.id.iv_setting_mine) {//设置
            CommonUtils.startActivity(HomeMineSettingActivity.class, mContext);

        }else if (id == R.id.tv_test) {
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                // The tag stays null until growth-centre data has loaded, and the click then does
                // nothing. The login check comes first.
                GroupUpCenterData data = (GroupUpCenterData) v.getTag();
                if(data!=null){
                    KsRouterHelper.commonWebView("成长中心",data.linkUrl);
                    AnalysisBehaviorPointRecoder.my_home_button_click("baby_plan");
                }
            }

        }else if (id ==R.id.iv_signin_icon){//签到领礼物
            //优先跳转七日礼包
            if(mSevenPackBean!=null && mSevenPackBean.getShowSevenPack()==1){
                BusProvider.getInstance().post(mSevenPackBean);
            }else{
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    AnalysisBehaviorPointRecoder.my_home_button_click("sign_in");
                    KsRouterHelper.commonWebViewCustomTitle("签到拿好礼", HttpRequestHelper.getGameWebviewUrl(),true);
                }
            }
        }

    }


    /**
     * Maps a grid position to its action. Positions 10 to 15, and any value not listed, do
     * nothing. Several cases check login themselves rather than through a goto helper.
     */
    private void performClickByViewId(int position) {
        switch (position){
            case 1: // 我的专辑
                AnalysisBehaviorPointRecoder.my_home_myalbum();
                gotoMyAblum();
                break;
            case 2: // 我的作品
                gotomyworks();
                break;
            case 3:
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.giftHat();
                }
                break;
            case 4: // 商城
                AnalysisBehaviorPointRecoder.my_home_yx_shop();
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.youzan("");
                }
                break;
            case 5: // 商城订单
                AnalysisBehaviorPointRecoder.my_home_yx_order();
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    KsRouterHelper.ShoppingMyOrderList();
                }
                break;
            case 6: // 开币余额
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    AnalysisBehaviorPointRecoder.my_home_rechargeKB();
                    CommonUtils.startActivity(KBBalanceActivity.class, mContext);
                }
                break;
            case 7: // 超级体验官
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // Returns without any action while the count info or its skip data is missing,
                    // so the entry is inert until onUpdateCountInfo has run with skip data.
                    if(null==mInfo)return;
                    if (mInfo.skipVo ==null) return;

                    MimeInfo.SkipVo skipVo = mInfo.skipVo;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Tracking records is_blak as Y when outFlag is 1 and N otherwise, so
                        // outFlag 0 gives {"is_blak":"N"}. The same outFlag is passed on to the
                        // web view.
                        jsonObject.put("is_blak", skipVo.outFlag == 1?"Y":"N");
                        AnalysisBehaviorPointRecoder.my_home_feel_region( jsonObject.toString());
                        KsRouterHelper.commonWebView("超级体验官",skipVo.linkUrl,skipVo.outFlag,0 );
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case 8: // 客服中心
                AnalysisBehaviorPointRecoder.my_home_onlineCS();
                gotoKeFu();
                break;
            case 9: // 兑换码
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    AnalysisBehaviorPointRecoder.my_home_exchangecode();
                    CommonUtils.startActivity(ExchangeActivity.class, mContext);
                }


                break;
            case 16: // 礼品卡
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    CommonUtils.startActivity(MyLiPinKaActivity.class, mContext);
                }
                break;
            case 17: // 优惠卡券
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {

                    //有红点时通知服务端
                    int isHaveRed = (int) SPUtils.get("is_coupon_red", 0);
                    // The server is told to clear the dot only when the cached count is above
                    // zero, so a count of 0 opens the coupon page without the extra request.
                    if (isHaveRed > 0) {
                        if (mHomeMinePresenter != null) {
                            mHomeMinePresenter.canRedState();
                        }
                    }
                    AnalysisBehaviorPointRecoder.my_home_mycoupon();
                    MyCardCouponActivity.startActivity(mContext);
                }
                break;
            case 18: // 我的拼团
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    // Group buying needs the pintuanUrl from count info, so nothing opens before
                    // that info has loaded.
                    if(null==mInfo)return;
                    KsRouterHelper.commonWebView("我的拼团",mInfo.pintuanUrl,true);

                }
                break;
            case 19: // 智能听教机
                gotoRobot();
                break;
        }
    }

    /**
     * The bind check answers through onRobotIsBind, which saves the device details and picks the
     * next page.
     */
    private void gotoRobot() {
        AnalysisBehaviorPointRecoder.my_home_story_machine();
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
        } else {
            mHomeMinePresenter.robotIsBind();
        }
    }

    /**
     * Each goto helper below opens its page when logged in and the phone login otherwise. They
     * differ only in the page they open.
     */
    private void gotoMyListned() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyLatestPlayActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotoMyAblum() {
        if (LoginController.isLogined()) {
            MyAblumListActivity.startActivity(mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotoFavor() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyCollectionActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    private void gotomydown() {
        if (LoginController.isLogined()) {
            CommonUtils.startActivity(MyDownloadActivity.class, mContext);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }
    private void gotomyworks() {
        if (LoginController.isLogined()) {
            KsRouterHelper.myWorks();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }



    private void gotoMessage() {
        if (LoginController.isLogined()) {
            KsRouterHelper.operaActivityMessage();
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }

    //客服h5页面
    private void gotoKeFu() {
        // The help-centre web view gets the customer-service url and a true flag for its
        // mini-player setting.
        if (LoginController.isLogined()) {
            KsRouterHelper.commonWebViewWithMiniPlayerShowOrHide("帮助中心",
                    HttpRequestHelper.getCustomerServiceUrl(), true);
        } else {
            KsRouterHelper.loginByPhone(0);
        }
    }


    /**
     * Acts only on logout. It resets the page, clears both cached red-dot states and removes the
     * WEIXIN authorisation through the Umeng share API. A login event changes nothing here,
     * because the refresh after login comes from other paths.
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        if(!LoginController.isLogined()){
            onRefresh();
            SPUtils.put("is_have_red",false);
            SPUtils.put("is_coupon_red",0);
            if (authListener != null) {//登出删除微信授权
                UMShareAPI.get(mContext).deleteOauth((Activity) mContext, SHARE_MEDIA.WEIXIN, authListener);
            }
        }
    }

    /**
     * Static listener with empty callbacks, so the outcome of removing the authorisation is not
     * acted on. It is never null, so the guard in onEventLoginOrOut always passes.
     */
    private static UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Shows the cropped local image at once and then uploads it, with the progress view visible
     * during the upload. A null uri or a missing avatar view shows the crop-error toast instead.
     */
    @Override
    protected void handleCropResult(@NonNull Uri uri) {
        super.handleCropResult(uri);
        if (uri != null && myicon != null) {
            myicon.setBigIcon(uri.toString());//先本地显示 然后上传到服务器 防止网络延迟
            icon_progress.setVisibility(View.VISIBLE);
            updatCustomIcon(uri, icon_progress);
        } else {
            ToastUtil.tipHeadIconCropError();
        }
    }

    /**
     * After a failed upload, the avatar goes back to the logged-in user's stored head url,
     * replacing the local preview that handleCropResult set.
     */
    @Override
    protected void updataIconFail() {
        myicon.setBigIcon(LoginController.getMasterUser().getHeadimgurl());
    }


    /**
     * After a successful upload, the avatar shows the uploaded uri.
     */
    @Override
    protected void updataIconSuccess(Uri uri) {
          myicon.setBigIcon(uri.toString());
    }


    /**
     * Ends the pull animation if the layout exists, then always dismisses the loading dialog. It
     * can therefore be called safely before initView.
     */
    protected void endFreshingView(){
        if(refreshLayout!=null){
            refreshLayout.finishRefreshing();
        }
        //结束刷新
        dismissLoadingDialog();
    }








    /**
     * Logged out, it resets the header to the login prompt, hides member, uid, badge and
     * achievement views and ends the refresh locally. Logged in, it fills the header from the
     * stored user and asks the presenter for profile, counts, achievements and gift info. Both
     * states then ask for VIP, growth-centre and sign-in data and refresh member info.
     */
    @Override
    public void onRefresh() {
        if (!LoginController.isLogined()) {
            // Returns when the avatar view is not bound yet, since the reset below touches many
            // views.
            if(myicon==null){
                return;
            }
            mVipLearnView.setVisibility(View.GONE);
            myicon.setLogoutBigIconFromHomeMine();
            tv_name.setText("请登录");
            view_edit.setVisibility(View.GONE);
            view_gender.setVisibility(View.GONE);
            tv_birthday.setText("点击头像登录");
            msgRedCount.setVisibility(View.GONE);
            uidLayout.setVisibility(View.GONE);
            // Posts a MineBadeNumberItemEvent with no data on the bus while the page shows its
            // logged-out state.
            BusProvider.getInstance().post(new MineBadeNumberItemEvent());
            iv_tips.setVisibility(View.GONE);

            tvBabyLoginCount.setText("");
            tvBabyListenedCount.setText("");
            tvBabyListenedDuration.setText("");
            llBabyAchievement.setVisibility(View.GONE);

            //结束刷新的几个基础动作
            endFreshingView();

            mRvFirstAdapter.notifyDataSetChanged();//刷新九宫格 数据

        } else {
            // view_edit serves as the check that initView has run. Without it, this branch does
            // nothing, not even the shared requests at the end.
            if(view_edit==null){
                return;
            }
            mVipLearnView.setVisibility(View.VISIBLE);
            view_edit.setVisibility(View.VISIBLE);
            view_gender.setVisibility(View.VISIBLE);
            llBabyAchievement.setVisibility(View.VISIBLE);
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                // The avatar is updated only when a head url exists. Otherwise it keeps whatever
                // it already shows.
                if(!TextUtils.isEmpty(masterUser.getHeadimgurl())){
                    myicon.setLoginBigIcon();
                }
                if (!TextUtils.isEmpty(masterUser.getNickname())) {
                    tv_name.setText(String.format("%s", masterUser.getNickname()));
                } else {
                    tv_name.setText("");
                }
                setGender(masterUser.getSex());
                if (!TextUtils.isEmpty(masterUser.getBirthday())) {
                    tv_birthday.setText(masterUser.getBirthday());
                } else {
                    tv_birthday.setText("");
                }
            }
            iv_tips.setVisibility(View.GONE);
            uidLayout.setVisibility(View.VISIBLE);
            // Each request answers through its own callback, such as onUpdateUserData,
            // onUpdateCountInfo or the achievement callbacks.
            if(null!=mHomeMinePresenter){
                mHomeMinePresenter.getUserInfo();
                mHomeMinePresenter.requestCountInfo();
                mHomeMinePresenter.getBabyAchievement();
            }

            if(null!=mHomeMinePresenter){
                mHomeMinePresenter.getMemberGiftInfo();
            }

        }

        //vip信息
        if(null!=mHomeMinePresenter){
            // Reached in both states, so VIP display, growth centre and today's sign-in state are
            // requested even when logged out.
            mHomeMinePresenter.setVipInfo();
        }
        //成长中心数据
        if(null!=mHomeMinePresenter){
            mHomeMinePresenter.getGroupUpcenterInfo();
        }

        //签到状态
        if(null!=mHomeMinePresenter){
            mHomeMinePresenter.getAlreadyTodaySign();
        }

        //这里刷新会员信息
        MemberUtils.refreshMemberInfo(null);
    }

    //设置性别
    private void setGender( int type) {
        // Sex code 0 shows the female icon, 1 the male icon, and any other value hides the icon.
        // Without a hosting activity, the icon is made visible but its image is left unchanged.
        KSAbstractActivity activity = (KSAbstractActivity) getActivity();
        switch (type) {
            case 0://女
                view_gender.setVisibility(View.VISIBLE);
                if (activity != null)
                    view_gender.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_mine_famale));

                break;
            case 1://男
                view_gender.setVisibility(View.VISIBLE);
                if (activity != null)
                    view_gender.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_mine_male));

                break;
            default:
                view_gender.setVisibility(View.GONE);
                break;

        }

    }

    //更新资料回调
    @Override
    public void onUpdateUserData(MasterUser masterUser) {
        // Ignores a null user. Each field below updates its view only when non-empty, so an empty
        // birthday, for example, leaves the old text in place.
        if(null==masterUser)return;
        String headsculpture = masterUser.getHeadimgurl();//头像
        String name = masterUser.getNickname();
        String birthday = masterUser.getBirthday();
        int gender = masterUser.getSex();
        if(!TextUtils.isEmpty(headsculpture)){ myicon.setBigIcon(headsculpture);}
        if(!TextUtils.isEmpty(name)){
            tv_name.setText(name);
        }
        setGender(gender);
        if(!TextUtils.isEmpty(birthday)){ tv_birthday.setText(birthday);
        }

        // Stored user data is merged only when the new nickname is non-empty. A change without a
        // name updates the views alone.
        if (!TextUtils.isEmpty(name)) {
            MasterUser newmasterUser = LoginController.getMasterUser();
            if(newmasterUser!=null){
                newmasterUser.setNickname(name);
                // A head url or birthday missing from the incoming user is filled in from the
                // stored user, so the copy saved locally below has both fields.
                if(!TextUtils.isEmpty(headsculpture)){
                    newmasterUser.setHeadimgurl(headsculpture);
                }else{
                    masterUser.setHeadimgurl(newmasterUser.getHeadimgurl());
                }
                // Posted after name and head url are set on the stored user, but before its sex
                // and birthday are copied.
                BusProvider.getInstance().post(new ModifyIconAndName());
                // The stored user keeps sex as a string, so gender 1 becomes "1".
                newmasterUser.setSex(String.valueOf(gender));
                if(!TextUtils.isEmpty(birthday)){
                    newmasterUser.setBirthday(birthday);
                }else{
                    masterUser.setBirthday(newmasterUser.getBirthday());
                }
            }

            LoginController.setOnlyUserData(newmasterUser);

            if(mHomeMinePresenter!=null){
                // Saves the incoming user, after the missing fields above were filled from the
                // stored one.
                mHomeMinePresenter.saveUserInLocal(masterUser);
            }


        }

    }

    //刷新UI
    private void refreshLoginUI() {
        // Fills the header the same way as the logged-in branch of onRefresh, but without the
        // avatar and without any request. It returns when views are not bound yet.
        if(view_edit==null){
            return;
        }
        view_edit.setVisibility(View.VISIBLE);
        view_gender.setVisibility(View.VISIBLE);
        tv_birthday.setVisibility(View.VISIBLE);
        MasterUser masterUser = LoginController.getMasterUser();
        if (masterUser != null) {
            if (!TextUtils.isEmpty(masterUser.getNickname())) {
                tv_name.setText(String.format("%s", masterUser.getNickname()));
            } else {
                tv_name.setText("");
            }
            setGender(masterUser.getSex());
            if (!TextUtils.isEmpty(masterUser.getBirthday())) {
                tv_birthday.setText(masterUser.getBirthday());
            } else {
                tv_birthday.setText("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//我的编辑以后回调
        // Any OK result refreshes the header from the stored user, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            refreshLoginUI();
        }
    }

    //VIP信息刷新
    @Subscribe
    public void onEventRefreshRights(RefreshHomeRightsEvent event) {

        if(LoginController.getMasterUser()==null){
            return;
        }


    }

    /**
     * Any member info change on the bus asks the presenter again for the VIP display data.
     */
    @Subscribe
    public void onMemberInfoEvent(MemberInfoEvent memberInfoEvent) {
        if(mHomeMinePresenter!=null){
            mHomeMinePresenter.setVipInfo();
        }
    }

    @Subscribe
    public void onEventHomeMineInfoRefreshR(HomeMineRefreshEvent event) {
        // A refresh event on the bus runs the full refresh, with the same logged-in and logged-out
        // split as a pull.
        onRefresh();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e("onSaveInstanceState homemine");
        super.onSaveInstanceState(outState);
    }


    //消息红点数量
    public void showTopMessageCount(int count) {
        // Ignored before initView binds the badge view.
        if(msgRedCount!=null){
            msgRedCount.setRedDotCount(count);
        }
    }




    /**
     * A failed load shows zero for all three counters.
     */
    @Override
    public void onLoadBabyAchivementFail() {
        tvBabyLoginCount.setText("0");
        tvBabyListenedDuration.setText("0");
        tvBabyListenedCount.setText("0");
    }

    @Override
    public void onLoadBabyAchivementSuccess(MineBabyAchiBean.AchieveMineBean bean) {
        //设置成就
        String tmp = CommonUtils.playcountExchange(Integer.parseInt(bean.getTotalLoginDay()));
        // Login days and the 30-day story count must be integer strings, because Integer.parseInt
        // throws on anything else. If the formatted result is empty, 0 is shown.
        if (TextUtils.isEmpty(tmp)) tmp = "0";
        tvBabyLoginCount.setText(tmp);

        tmp = CommonUtils.playcountExchange(Integer.parseInt(bean.getDay30StoryCount()));
        if (TextUtils.isEmpty(tmp)) tmp = "0";
        tvBabyListenedCount.setText(tmp);

        tmp = bean.getDay30ListenMinutes();
        // Minutes may carry a fraction, which is cut off at the first dot before parsing, so
        // "125.7" becomes 125. An empty value shows 0.
        if (!TextUtils.isEmpty(tmp)) {
            int mtmp = 0;
            if(tmp.contains(".")) {
                mtmp = tmp.indexOf(".");
                tmp = tmp.substring(0, mtmp);
            }
            tvBabyListenedDuration.setText(CommonUtils.countFormatInEn(Integer.parseInt(tmp)));
        } else {
            tvBabyListenedDuration.setText("0");
        }
        // The new-report marker and guide appear only when the report switch is 1 and the dialog
        // flag is still true, which is its default. Opening the report through the achievement
        // click sets the flag to false.
        int learnReportSwitch = (int)SPUtils.get("HOME_MINE_LEARN_REPORT",0);
        boolean show = (boolean)SPUtils.get("HOME_MINE_SHOW_NEWLEARN_REPORT_DIALOG",true);
        if(learnReportSwitch==1&&show){
            mTvReportNew.setVisibility(View.VISIBLE);
            if(llBabyAchievement!=null){
                // The guide dialog is built and shown 200 ms later on the row's message queue.
                llBabyAchievement.postDelayed(()->shownewReportGuideDialog(),200);//延迟弹出引导
            }
        }
    }

    /**
     * vipInfo is shown only for members. The buy tip text is set for members and non-members
     * alike.
     */
    @Override
    public void showMemberInfo(boolean isVip,String vipInfo,String memberSkip) {

        if (!isVip) {
            mTvVip.setVisibility(View.GONE);
        } else {
            mTvVip.setVisibility(View.VISIBLE);
            mTvVip.setText(vipInfo);

        }

        tvBuyMemberTip.setText(memberSkip);

    }

    @Override
    public String getTitleStr() {
        return "我的";
    }

    @Override
    protected String getUmengPageName() {
        return "我的";
    }

    @Override
    public void onLoadCouponState() {
        showOrHideCoponRed();//先显示之前数据
        getCouponState();
    }

    @Override
    public void onLoadFirstGridSuccess(List<HomeMineGridBean> data) {
        // Replaces the whole grid list. Load-more stays off before and after the swap.
        mRvFirstAdapter.setEnableLoadMore(false);
        mRvFirstAdapter.setNewData(data);
        mRvFirstAdapter.setEnableLoadMore(false);
    }



    /**
     * 会员礼品信息
     * @param memberGiftInfo
     */
    @Override
    @Deprecated
    public void onGetMemberInfo(MemberGiftInfo memberGiftInfo) {

        // Null info or a hidden entrance hides both gift panels. Draw flag 1 shows the received
        // panel with the friend-card count, and any other flag shows the not-received panel with
        // up to three benefit tags.
        if(memberGiftInfo==null){
            vipGiftReceivedLayout.setVisibility(View.GONE);
            vipGiftNotReceivedLayout.setVisibility(View.GONE);
            return;
        }

        if(MemberUtils.isMemberGiftEntranceHide(memberGiftInfo)) {
            vipGiftNotReceivedLayout.setVisibility(View.GONE);
            vipGiftReceivedLayout.setVisibility(View.GONE);
            return;
        }

        //礼包领取状态（0未领取，1已领取）
        if (memberGiftInfo.getDrawFlag() == 1) {
            //卡片数量为0则不展示
            if(memberGiftInfo.getCardNum()==0){
                vipGiftNotReceivedLayout.setVisibility(View.GONE);
                vipGiftReceivedLayout.setVisibility(View.GONE);
                return ;
            }

            AnalysisBehaviorPointRecoder.my_home_vip_gift_show("friend_vip");
            vipGiftReceivedLayout.setVisibility(View.VISIBLE);
            vipGiftNotReceivedLayout.setVisibility(View.GONE);
            int cardNum = memberGiftInfo.getCardNum();//卡片数量
            TextView tvMemberCardNum = (TextView) vipGiftReceivedLayout.findViewById(R.id.tv_member_card_num);
            String content="你有 "+cardNum+" 张会员卡可以送给好友";

            // Locates the count in the message so that only it is enlarged to 18 dp. With 3 cards
            // the text is 你有 3 张会员卡可以送给好友, the digit sits at index 3, and the span covers 3 to 4.
            int start = content.indexOf(String.valueOf(cardNum));
            int end = start + String.valueOf(cardNum).length();
            SpannableString spannableString = new SpannableString(content);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18,  true);
            spannableString.setSpan(sizeSpan,  start,  end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvMemberCardNum.setText(spannableString);
            vipGiftReceivedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisBehaviorPointRecoder.my_home_button_click("friend_vip");
                    MemberFriendCardActivity.startActivity(getActivity());
                }
            });
        } else {
            vipGiftReceivedLayout.setVisibility(View.GONE);
            vipGiftNotReceivedLayout.setVisibility(View.VISIBLE);
            //统计一下展示
            AnalysisBehaviorPointRecoder.my_home_vip_gift_show("gift_vip");

            GiftInfo giftInfo = memberGiftInfo.getGiftInfo();//详情
            // A flag is set when its code appears in giftProductType: "1" for the friend card, "2"
            // for the camp coupon, "3" for the mall coupon and "4" for the camp course. tagSize
            // adds one for each matching entry.
            int ICanCardFlag =0,ICanCouponFlag =0,InternalCouponFlag=0,ICanCourseFlag=0;//标记什么权益
            int tagSize = 0;//显示的标签数量
            if(giftInfo!=null&&giftInfo.getGiftProductType()!=null){
                for (String str:giftInfo.getGiftProductType()){
                    if ("1".equals(str)) {
                        ICanCardFlag = 1;
                        tagSize++;
                    }
                    if ("2".equals(str)) {
                        ICanCouponFlag = 1;
                        tagSize++;
                    }
                    if ("3".equals(str)) {
                        InternalCouponFlag = 1;
                        tagSize++;
                    }
                    if ("4".equals(str)) {
                        ICanCourseFlag = 1;
                        tagSize++;
                    }

                }
            }
            TextView tv_tag1 = (TextView) vipGiftNotReceivedLayout.findViewById(R.id.tv_tag1);
            TextView tv_tag2 = (TextView) vipGiftNotReceivedLayout.findViewById(R.id.tv_tag2);
            TextView tv_tag3 = (TextView) vipGiftNotReceivedLayout.findViewById(R.id.tv_tag3);
            // With one tag, the priority is friend card, then course, then camp coupon, and
            // otherwise the mall-coupon label. The codes ["3"] therefore show the mall-coupon
            // label.
            if (tagSize==1) {
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.GONE);
                tv_tag3.setVisibility(View.GONE);
                if (ICanCardFlag != 0) {
                    setTextViewTagAndImg(tv_tag1, "会员好友卡", R.drawable.icon_vip_goodfriend);
                } else if (ICanCourseFlag!=0) {
                    setTextViewTagAndImg(tv_tag1, "训练营课程", R.drawable.icon_vip_camp);
                }else if(ICanCouponFlag!=0){
                    setTextViewTagAndImg(tv_tag1, "训练营优惠券", R.drawable.icon_vip_camp);
                }else {
                    setTextViewTagAndImg(tv_tag1, "商城优惠券", R.drawable.icon_vip_coupon);
                }
            } else if (tagSize==2) {
                // With two tags, a course and camp-coupon pair merges into one camp-package label
                // and the second tag is hidden. The codes ["2","4"] give that single label.
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag3.setVisibility(View.GONE);
                if (ICanCardFlag != 0) {
                    setTextViewTagAndImg(tv_tag1, "会员好友卡", R.drawable.icon_vip_goodfriend);
                    if (ICanCourseFlag!=0) {
                        setTextViewTagAndImg(tv_tag2, "训练营课程", R.drawable.icon_vip_camp);
                    }else if(InternalCouponFlag!=0){
                        setTextViewTagAndImg(tv_tag2, "商城优惠券", R.drawable.icon_vip_coupon);
                    }else if(ICanCouponFlag!=0){
                        setTextViewTagAndImg(tv_tag2, "训练营优惠券", R.drawable.icon_vip_camp);
                    }

                } else if (ICanCourseFlag!=0&&ICanCouponFlag != 0) {
                    setTextViewTagAndImg(tv_tag1, "训练营礼包", R.drawable.icon_vip_camp);
                    tv_tag2.setVisibility(View.GONE);
                } else if (ICanCourseFlag!=0) {
                     setTextViewTagAndImg(tv_tag1, "训练营课程", R.drawable.icon_vip_camp);
                     if(InternalCouponFlag!=0){
                         setTextViewTagAndImg(tv_tag2, "商城优惠券", R.drawable.icon_vip_coupon);
                     }
                } else if (ICanCouponFlag != 0) {
                    setTextViewTagAndImg(tv_tag1, "训练营优惠券", R.drawable.icon_vip_camp);
                    if(InternalCouponFlag!=0){
                        setTextViewTagAndImg(tv_tag2, "商城优惠券", R.drawable.icon_vip_coupon);
                    }

                }

            } else if (tagSize>2) {
                // Above two tags, the friend card takes the first slot when present, and a course
                // plus camp-coupon pair again merges into the package label. The third tag is
                // hidden when nothing is left for it, so the codes ["1","2","3","4"] give friend
                // card, package and mall coupon.
                tv_tag1.setVisibility(View.VISIBLE);
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag3.setVisibility(View.VISIBLE);

                if (ICanCardFlag != 0) {
                    setTextViewTagAndImg(tv_tag1, "会员好友卡", R.drawable.icon_vip_goodfriend);
                    if (ICanCouponFlag != 0&&ICanCourseFlag!=0) {
                        setTextViewTagAndImg(tv_tag2, "训练营礼包", R.drawable.icon_vip_camp);
                        if(InternalCouponFlag!=0) {
                            setTextViewTagAndImg(tv_tag3, "商城优惠券", R.drawable.icon_vip_coupon);
                        }else{
                            tv_tag3.setVisibility(View.GONE);
                        }
                    } else if (ICanCourseFlag!=0) {
                        setTextViewTagAndImg(tv_tag2, "训练营课程", R.drawable.icon_vip_camp);
                        if(InternalCouponFlag!=0) {
                            setTextViewTagAndImg(tv_tag3, "商城优惠券", R.drawable.icon_vip_coupon);
                        }else{
                            tv_tag3.setVisibility(View.GONE);
                        }
                    } else if (ICanCouponFlag != 0) {
                        setTextViewTagAndImg(tv_tag2, "训练营优惠券", R.drawable.icon_vip_camp);
                        if(InternalCouponFlag!=0) {
                            setTextViewTagAndImg(tv_tag3, "商城优惠券", R.drawable.icon_vip_coupon);
                        }else{
                            tv_tag3.setVisibility(View.GONE);
                        }
                    }

                } else {
                    tv_tag3.setVisibility(View.GONE);
                    if (ICanCouponFlag != 0&&ICanCourseFlag!=0) {
                        setTextViewTagAndImg(tv_tag1, "训练营礼包", R.drawable.icon_vip_camp);
                        if(InternalCouponFlag!=0) {
                            setTextViewTagAndImg(tv_tag2, "商城优惠券", R.drawable.icon_vip_coupon);
                        }
                    } else if (ICanCourseFlag!=0) {
                        setTextViewTagAndImg(tv_tag1, "训练营课程", R.drawable.icon_vip_camp);
                        if(InternalCouponFlag!=0) {
                            setTextViewTagAndImg(tv_tag2, "商城优惠券", R.drawable.icon_vip_coupon);
                        }
                    } else if (ICanCouponFlag != 0) {
                        setTextViewTagAndImg(tv_tag1, "训练营优惠券", R.drawable.icon_vip_camp);
                        if(InternalCouponFlag!=0) {
                            setTextViewTagAndImg(tv_tag2, "商城优惠券", R.drawable.icon_vip_coupon);
                        }
                    }
                }
            }
            vipGiftNotReceivedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gift id falls back to 0 when no gift detail exists. The url gets
                    // "?&giftId=" plus the id, so gift 12 ends in ?&giftId=12.
                    int giftId = memberGiftInfo.getGiftInfo() !=null?memberGiftInfo.getGiftInfo().getGiftId():0;
                    AnalysisBehaviorPointRecoder.my_home_button_click("vip_gift");
                    String url = HttpRequestHelper.getReceiveGiftUrl();
                    KsRouterHelper.commonWebView("", url+"?&giftId="+giftId);
                }
            });

        }
    }
    /**
     * Sets the label and puts the icon at the start of the text, with the other compound drawable
     * slots set to none.
     */
    private void setTextViewTagAndImg(TextView textView,String text,int icon){
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);//tv 可以设置 对应的icon
    }







    @Override
    public void onGetGroupUpCenterFail() {

        // A failed growth-centre load hides the whole card, so its button can't be clicked with an
        // old tag.
        rlGroupupcenter.setVisibility(View.GONE);

    }

    /**
     * Built on first use in shownewReportGuideDialog, then reused. onDestroyView dismisses it and
     * sets it back to null.
     */
    private HomeMineUserReportDialog mReportDialog;
    private void shownewReportGuideDialog(){
        // Returns when the fragment is not attached to an activity, since both the status bar
        // height and the dialog need one.
        if(getActivity()==null){
            return;
        }
        // The top margin is the row's top inside its parent plus the status bar height, so the
        // snapshot lines up with the real row.
        int y = llBabyAchievement.getTop()+ScreenUtil.getStatusBarHeight(getActivity());
        // Draws a snapshot of the achievement row at its measured size into a bitmap for the
        // dialog.
        Bitmap bitmap = Bitmap.createBitmap(llBabyAchievement.getMeasuredWidth(), llBabyAchievement.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);//根据bitmap创建一个画布
        llBabyAchievement.draw(canvas);//使与控件相关的图像内容绘制到画布上
        // The dialog is built once per view and reused, so later calls keep the first snapshot and margin.
        if(mReportDialog == null){
            mReportDialog = new HomeMineUserReportDialog.Builder(getActivity())
                    .setImageBitmap(bitmap)
                    .setTopMargin(y)
                    .create();
        }
        if(mReportDialog!=null&&!mReportDialog.isShowing()&&isFragmentVisableToUser){
            // Showing also needs a dialog that is not already showing, a visible fragment and a
            // logged-in user. When any check fails, nothing is queued, and a later achievement
            // load tries again.
            if(GlobalConstant.sGuideDialogVisableCnt==0){//有其他引导显示时不弹窗
                if(LoginController.isLogined()){
                    mReportDialog.show();
                }

            }
        }
    }


    @Override
    public void onGetGroupUpCenterSuccess(GroupUpCenterData data) {

        // Shows the card and stores the data as the button's tag for the click handling in
        // onClick.
        rlGroupupcenter.setVisibility(View.VISIBLE);
        tvGroupUpCenterTitle.setText(data.title);
        tvGroupUpCenterContent.setText(data.subTitle);
        tvGroupUpCenterTest.setText(data.buttonWords);
        tvGroupUpCenterTest.setTag(data);//按钮
        ImagesUtils.bindFresco(iconGroupUpCenter,data.iconUrl);
    }

    @Override
    public void onRobotIsBind(RobotBindData data) {

        //data 保存起来
        if(data==null)return;
        // Saves the device id, type and wifi name to preferences before choosing the page. Null
        // data returns without saving or navigating.
        SPUtils.put("robot_device_id",data.deviceId);
        SPUtils.put("robot_device_type",data.deviceType);
        SPUtils.put("robot_wifi_server_prex",data.wifiName);

        // Bind 1 opens the robot home, and any other value opens the network setup page.
        if (data.bind == 1) {//已绑定
            //进入机器人界面
            KsRouterHelper.toRobotHome();
        } else {
            //跳转配网页面
            KsRouterHelper.toRobotNetDeploy();
        }
    }
    @Override
    public void refreshTodaySignResult(SignInResultBean data) {
        // Null data leaves the icons unchanged. When today is unsigned, the tip key is set back to
        // true, and the tip animation is rebound only if the key had been off.
        if(data!=null){
            if(data.isTodayNotSigned()){
                if(!(boolean) SPUtils.get("show_signin_tip_icon",true)){
                    SPUtils.put("show_signin_tip_icon",true);
                    // The seven-day gift animation, when shown, stays in place of the tip.
                    if(mSevenPackBean==null || mSevenPackBean.getShowSevenPack()!=1){
                        FrescoUtils.bindGifFromAsset(mIvSignTipGif,"home_mine_signin_tip_message");
                    }
                }
                mIvSignTipGif.setVisibility(View.VISIBLE);
            }else{
                // Once today's sign-in is done, the tip stays off on later launches until a day is reported unsigned.
                SPUtils.put("show_signin_tip_icon",false);
                mIvSignTipGif.setVisibility(View.GONE);//隐藏签到小图标
            }

        }
    }

    /**
     * Set by onGetUserWindow. Both the sign-in click and the sign tip logic give the seven-day
     * pack priority when its flag is 1.
     */
    private SevenPackBean mSevenPackBean;
    @Override
    public void onGetUserWindow(SevenPackBean sevenPackBean) {
        // With flag 1, the seven-day animation replaces the tip gif and is shown. Any other value
        // leaves the icons as they were, though the bean is still stored.
        mSevenPackBean = sevenPackBean;
        if(sevenPackBean.getShowSevenPack()==1){
            mIvSignTipGif.setVisibility(View.VISIBLE);
            FrescoUtils.bindGifFromAsset(mIvSignTipGif,"home_mine_signin_seven_gift");
        }
    }



    //通知刷新卡券红点状态
    private void getCouponState() {

        // Only posts the event on the bus. The fragment itself changes no view here.
        BusProvider.getInstance().post(new MineRedDotStateEvent());
    }

    /**
     * Entry point the presenter uses to end the pull animation and the loading dialog.
     */
    @Override
    public void onEndFreshingView() {
        //结束刷新的几个基础动作
        endFreshingView();
    }

    @Override
    public void showMemberGiftView(List<AdBanner> bannerList) {
        // Does nothing before the banner view is bound. A null or empty list hides the banner.
        if(mMemberGiftView == null) {
            return;
        }
        if(bannerList == null || bannerList.size() == 0) {
            mMemberGiftView.setVisibility(View.GONE);
            return;
        }
        mMemberGiftView.setVisibility(View.VISIBLE);

        // 重置banner 宽高比例
        ViewGroup.LayoutParams linearParams =mMemberGiftView.getLayoutParams();
        linearParams.width= ScreenUtil.getScreenWith();
        // Sets the height from the full screen width minus 30 dp, scaled by 58 over 332. With a
        // 1080 px screen and dp2px(30) giving 90, that is (1080 - 90) / 332 × 58 = 172.95, stored
        // as 172.
        linearParams.height= (int) ((linearParams.width-ScreenUtil.dp2px(30.f))/332.f*58.f);
        mMemberGiftView.setLayoutParams(linearParams);

        mMemberGiftCBViewHolderCreator = null;
        if(mMemberGiftCBViewHolderCreator == null) {
            mMemberGiftCBViewHolderCreator = new MemberGiftCBViewHolderCreator();
        }
        try {
            // A single banner neither loops nor shows an indicator. Two or more loop, show the
            // two-state indicator centred and turn every 4000 ms.
            if(bannerList.size()<2){
                mMemberGiftView.setPages(mMemberGiftCBViewHolderCreator, bannerList).setCanLoop(false);
            }else{
                mMemberGiftView.setPages(mMemberGiftCBViewHolderCreator, bannerList)
                        .setPageIndicator(new int[]{R.drawable.member_gift_default, R.drawable.member_gift_selected})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setCanLoop(true)
                        .startTurning(4000);
            }


        // The listener keeps the list passed in. A position past its end, a null ad or a null
        // content type does nothing, and a valid ad is tracked and then opened through the common
        // jump helper.
        mMemberGiftView.setOnItemClickListener(new OnItemClickListener() {//轮播图
                @Override
                public void onItemClick(int position) {
                    if(bannerList != null && bannerList.size() > position) {
                        AdBanner ad = bannerList.get(position);
                        if(ad != null && ad.contenttype != null) {
                            AnalysisBehaviorPointRecoder.my_home_banner(String.valueOf(ad.adid),String.valueOf(position));
                            KaishuJumpUtils.commonNormalSkip(getContext(), ad, "我的");
                        }
                    }
                }
            });
            mMemberGiftView.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
        

    }

    /**
     * Supplies each banner page with a MemberGiftImageHolderView over the item_banner layout.
     */
    public class MemberGiftCBViewHolderCreator implements CBViewHolderCreator {
        @Override
        public Holder createHolder(View itemView) {
            return new MemberGiftImageHolderView(itemView);
        }
        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }
    }













}
