/*
 * Builds the membership purchase page for an IMemberOpenView and handles its follow-up requests.
 * getPageData starts three requests in parallel: page data, product floors and advertising. Each
 * answer bumps resultCnt, and once all three have answered, checkToRefreshList turns the cached
 * results into one ordered list of OpenMemberShowItem rows. convertServerDataToViewData rebuilds
 * that list in the shared itemDatas field, and getADData can later insert a banner into the same
 * list. Other public methods check card purchase rights, load second-level ads or create an
 * invite-a-friend order, and report failures to the view with the flag constants.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.member.MemberCenterFloorListBean;
import com.ks.kaishustory.bean.member.MemberCenterShowItem;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.data.item.OpenMemberShowItem;
import com.ks.kaishustory.data.protocol.MemberCenterFloorData;
import com.ks.kaishustory.data.protocol.MemberOpenPageADBean;
import com.ks.kaishustory.presenter.view.IMemberOpenView;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ScreenUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 会员购买页面presenter
 */
public class MemberOpenPagePresenter extends BasePresenter<IMemberOpenView> {
    /**
     * Flags passed to showNoNetView and showErrorView to say which request failed: page is 1,
     * advertising is 1 << 1 = 2, and the purchase check is 3.
     */
    public static final int GET_NET_DATA_PAGE_FLAG = 0x1;
    public static final int GET_NET_DATA_AD_FLAG = GET_NET_DATA_PAGE_FLAG << 1;
    public static final int GET_NET_DATA_CHECK_FLAG = 3;

    private final MemberService mService;
    /**
     * Latest results of the three page requests. They are replaced only on success, so a failed
     * floor or ad request in a later round keeps the previous round's value.
     */
    private MemberOpenPageBean mMemberOpenBean;
    private MemberCenterFloorData mFloorData;
    private MemberOpenPageADBean mAdvertiseData;

    /**
     * Reused row list. Each conversion clears and refills this same instance, and getADData
     * inserts into it.
     */
    private ArrayList<OpenMemberShowItem> itemDatas = new ArrayList<>();
    /**
     * Number of the three page requests answered in the current round. It is reset to 0 when a
     * round starts, when the list is built, or when the page data request fails.
     */
    private int resultCnt = 0;

    private Disposable timerObservable;
    private List<MemberCenterShowItem> showTimerBeans = new ArrayList<>();

    public MemberOpenPagePresenter(KSAbstractActivity activity, IMemberOpenView view) {
        super(activity, view);
        mService = new MemberServiceImpl();
    }

    /**
     * 获取页面所有的信息
     */
    @SuppressLint("CheckResult")
    public void getPageData(KSAbstractActivity activity) {
        if (!isNetWorkAvailableWithTip()) {
            mView.showNoNetView(GET_NET_DATA_PAGE_FLAG);
            return;
        }
        // Reset before the requests start, so the list is built only after three answers in this
        // round.
        resultCnt = 0;
        getOpenMemberPageData(activity);
        getOpenMemberFloorData(activity);
        getMemberPageADData(activity);
    }

    private void getOpenMemberPageData(KSAbstractActivity activity) {
        mService.getMemberPageData()
                .compose(activity.bindToLifecycle())
                .subscribe(mMemberOpenPageBean -> {
                    resultCnt++;
                    LogUtil.d("qyc", "获取会员购买数据 success.");
                    mMemberOpenBean = mMemberOpenPageBean;
                    checkToRefreshList();
                }, e -> {
                    // Unlike the other two requests, a failure here clears the count instead of
                    // adding to it. The round then never reaches 3 and no list is built; the view
                    // gets refreshGetDataError instead. Example: floors and ads answer first
                    // (count 2), then this request fails and the count becomes 0.
                    resultCnt = 0;
                    LogUtil.d("qyc", "获取会员购买数据 failed.");
                    mView.refreshGetDataError();
                    e.printStackTrace();
                });
    }

    private void getOpenMemberFloorData(KSAbstractActivity activity) {
        mService.getOpenMemberFloorData()
                .compose(activity.bindToLifecycle())
                .subscribe(memberCenterFloorData -> {
                    resultCnt++;
                    LogUtil.d("qyc", "获取商品楼层数据 success.");
                    mFloorData = memberCenterFloorData;
                    checkToRefreshList();
                }, e -> {
                    // A floor failure still counts as an answer, so the page can be built without
                    // new floors. mFloorData keeps whatever it held before.
                    resultCnt++;
                    LogUtil.d("qyc", "获取商品楼层数据 failed.");
                    checkToRefreshList();
                    e.printStackTrace();
                });
    }

    private void getMemberPageADData(KSAbstractActivity activity) {
        mService.getMemberPageADData()
                .compose(activity.bindToLifecycle())
                .subscribe(memberOpenPageADBean -> {
                    resultCnt++;
                    LogUtil.d("qyc", "获取广告楼层数据 success.");
                    mAdvertiseData = memberOpenPageADBean;
                    checkToRefreshList();
                }, e -> {
                    // A failed ad request also counts as an answer, and the banner then depends on
                    // whatever mAdvertiseData already holds.
                    resultCnt++;
                    LogUtil.d("qyc", "获取广告楼层数据 failed.");
                    checkToRefreshList();
                    e.printStackTrace();
                });
    }

    private void checkToRefreshList() {
        // Runs after every answer. Only the third answer builds the list, and the count is reset
        // so the next round starts from 0.
        if (resultCnt >= 3) {
            resultCnt = 0;
            mView.refreshListData(convertServerDataToViewData());
        }
    }

    /**
     * Row order: top info, optional ad banner, package title and packages, shared tab row, product
     * floors, optional rights title and rights, gift card row, other tab rows, clause row, warm
     * tip title and tip, bottom row. Without page data the list holds only the top row.
     */
    private ArrayList<OpenMemberShowItem> convertServerDataToViewData() {
        itemDatas.clear();
        //顶部会员信息
        OpenMemberShowItem topItem = new OpenMemberShowItem(301);
        // This row is at index 0 on every path. getADData relies on the banner going right after
        // it, at index 1.
        itemDatas.add(topItem);
        if (mMemberOpenBean == null) {
            return itemDatas;
        }
        //广告位
        if (mAdvertiseData != null) {
            // The banner is added only when the ad response has at least one entry.
            if (mAdvertiseData.getList() != null && mAdvertiseData.getList().size() > 0) {
                OpenMemberShowItem bannerItem = new OpenMemberShowItem(307);
                bannerItem.setAdvertise(mAdvertiseData);
                itemDatas.add(bannerItem);
            }
        }
        //会员套餐标题
        OpenMemberShowItem timerTitleItem = new OpenMemberShowItem(302, 2004, "会员套餐");
        itemDatas.add(timerTitleItem);
        //设置会员套餐信息
        OpenMemberShowItem timerItem = new OpenMemberShowItem(304);
        List<MemberOpenPageBean.VipPackageBean> showTimers = new ArrayList<>();
        List<MemberOpenPageBean.VipPackageBean> timers = mMemberOpenBean.getVipPackage();
        if (timers != null && timers.size() > 0) {
            int timerCount = timers.size();
            for (int i = 0; i < timerCount; i++) {
                MemberOpenPageBean.VipPackageBean bean = timers.get(i);
                // The first visible package is preselected and the last one gets the end margin.
                // The margin flag is set before the advertise filter, so a filtered-out last
                // package can leave no package marked.
                if (showTimers.isEmpty() && !bean.isAdvertise()) {
                    bean.isCheck = true;
                }
                if (i == (timerCount - 1)) {
                    bean.setLastMargin = true;
                }
                if (!bean.isAdvertise()) {
                    showTimers.add(bean);
                }
            }
        }
        timerItem.setVipPackage(showTimers);
        itemDatas.add(timerItem);

        // The tab row gets this list while it is still empty. The tabs loop below fills the same
        // instance later, so the row sees those tabs and the privacy entry. Giving the row a new
        // list instead of adding to this one would leave the row empty.
        List<MemberOpenPageBean.TabsBean> firstServiceTypeTabs = new ArrayList<>();
        OpenMemberShowItem tabItem = new OpenMemberShowItem(306);
        tabItem.setTabs(firstServiceTypeTabs);
        itemDatas.add(tabItem);
        //添加商品楼层数据
        if (mFloorData != null) {
            // Floor rows go right after the tab row and before the rights section.
            inflateFloorData(itemDatas);
        }
        //会员权益
        List<MemberOpenPageBean.VipRightsBean> vipRights = mMemberOpenBean.getVipRights();
        if (vipRights != null && vipRights.size() > 0) {

            // The rights title and rights row are added whenever vipRights is non-empty, whatever
            // number of rights pass the card type filter.
            OpenMemberShowItem privilegeItem = new OpenMemberShowItem(308);
            List<MemberOpenPageBean.VipRightsBean.CardRightsBean> showRights = new ArrayList<>();
            //add title
            OpenMemberShowItem titleItem = new OpenMemberShowItem(303, 2001, "会员权益");
            itemDatas.add(titleItem);
            //filter right beans
            for (MemberOpenPageBean.VipRightsBean bean : vipRights) {
                // Only card type 1 contributes rights, and the rights of all such entries are
                // merged into one row. For example, entries of types 1, 2, 1 give the rights of
                // the first and third entry.
                if (bean.getCardType() != 1) {
                    continue;
                }
                showRights.addAll(bean.getCardRights());
            }
            privilegeItem.setPrivilegeData(showRights);
            itemDatas.add(privilegeItem);
        }
        //定制化item

        OpenMemberShowItem customFoodItem = new OpenMemberShowItem(305);
        // A fixed row built locally with type -1 instead of coming from the server. It is the
        // starting lastTabItem, so it hides its divider when no other tab row follows.
        MemberOpenPageBean.TabsBean customFoodBean = new MemberOpenPageBean.TabsBean();
        customFoodBean.setTitle("定制会员礼品卡送好友");
        customFoodBean.setType(-1);
        customFoodItem.setTabBean(customFoodBean);
        itemDatas.add(customFoodItem);
        //处理tab数据
        List<MemberOpenPageBean.TabsBean> tabsBeans = mMemberOpenBean.getTabs();
        // Example: tabs of types 1, 3, 2, 4 put 1 and 2 into the shared row, followed by the
        // privacy entry. They add separate rows for 3 and 4 and hide the divider of the row for 4.
        // With null tabs there is no privacy entry and no clause row.
        if (tabsBeans != null) {
            int tabsCount = tabsBeans.size();
            OpenMemberShowItem lastTabItem = customFoodItem;
            for (int i = 0; i < tabsCount; i++) {
                MemberOpenPageBean.TabsBean bean = tabsBeans.get(i);
                if (bean == null) {
                    continue;
                }
                // Tab types 1 and 2 go into the shared tab row. All other tabs become their own
                // rows, and the last of those rows (else the gift card row) hides its divider.
                if (bean.getType() == 1 || bean.getType() == 2) {
                    firstServiceTypeTabs.add(bean);
                } else {
                    OpenMemberShowItem tabItem1 = new OpenMemberShowItem(305);
                    tabItem1.setTabBean(bean);
                    lastTabItem = tabItem1;
                    itemDatas.add(tabItem1);
                }
            }
            lastTabItem.setHideLastLine(true);
            // The privacy entry is appended after all server tabs in the shared tab row, with type
            // 303 and the URL from HttpRequestHelper.
            MemberOpenPageBean.TabsBean userProvacyBean = new MemberOpenPageBean.TabsBean();
            userProvacyBean.setTitle("《隐私协议》");
            userProvacyBean.setType(303);
            userProvacyBean.setUrl(HttpRequestHelper.getUserProvacyURL());
            firstServiceTypeTabs.add(userProvacyBean);
            OpenMemberShowItem clauseItem = new OpenMemberShowItem(300);
            itemDatas.add(clauseItem);
        }

        OpenMemberShowItem warmTitleItem = new OpenMemberShowItem(302, 2005, "温馨提示");
        itemDatas.add(warmTitleItem);

        OpenMemberShowItem warmItem = new OpenMemberShowItem(309);
        warmItem.setTipContent(mMemberOpenBean.getWarmHint());

        itemDatas.add(warmItem);

        OpenMemberShowItem bottomItem = new OpenMemberShowItem(310);
        itemDatas.add(bottomItem);

        return itemDatas;
    }


    /**
     * Turns each floor into a header row followed by one row per content entry. Floors with null
     * content, or with a layout that isSupportFloorLayout rejects, are skipped entirely, header
     * included.
     */
    private void inflateFloorData(ArrayList<OpenMemberShowItem> tempList) {
        if (mFloorData == null || mFloorData.getList() == null || mFloorData.getList().size() == 0)
            return;
        for (MemberCenterFloorListBean bean : mFloorData.getList()) {
            List<MemberCenterFloorListBean.ContentBean> contentList = bean.getContent();
            if (contentList == null || !isSupportFloorLayout(bean.getLayout())) {
                continue;
            }
            OpenMemberShowItem item = new OpenMemberShowItem(bean.getTitle(), 312, bean.getLayout(),
                    bean.getLayoutid(), bean.getShownumber(), bean.getShowMore(),
                    bean.getNextPoint());
            item.layoutIndex = bean.getIndex();
            item.moreBtnName = bean.getMoreBtnName();
            item.buttonPoint = bean.getButtonPoint();
            String subTitleName = bean.getSubheading();
            // The subheading is used first. getSubTitle serves only as a fallback when the
            // subheading is null or empty.
            if (TextUtils.isEmpty(subTitleName)) {
                subTitleName = bean.getSubTitle();
            }
            item.subTitleName = subTitleName;
            tempList.add(item);
            // carried over to the following items of the same row group
            boolean isThreeSpan = false;
            for (int i = 0; i < contentList.size(); i++) {
                MemberCenterFloorListBean.ContentBean contentBean = contentList.get(i);
                switch (bean.getLayout()) {
                    // Layouts 202 and 218 place two items per line. Layouts 207 and 211 place
                    // three per line with span 2 each. The row type differs per layout.
                    case 202: {
                        setOntLineTwoGraphData(tempList, bean, 10001, i, contentBean);
                        break;
                    }
                    case 207: {
                        OpenMemberShowItem showItem = createViewItem(contentBean, bean, 10002, 2, bean.getLayout(),true);
                        // Margins in dp by column: the first has 15 left and 5 right, the middle
                        // 10 and 10, the last 5 left and 15 right. The outer edges therefore get
                        // 15, and each gap between items adds up to 5 + 10 = 15.
                        int mod = i % 3;
                        if (mod == 2) {
                            showItem.rightMargin = ScreenUtil.dp2px(15);
                            showItem.leftMargin = ScreenUtil.dp2px(5);
                        } else if (mod == 1) {
                            showItem.rightMargin = ScreenUtil.dp2px(10);
                            showItem.leftMargin = ScreenUtil.dp2px(10);
                        } else {
                            showItem.rightMargin = ScreenUtil.dp2px(5);
                            showItem.leftMargin = ScreenUtil.dp2px(15);
                        }
                        tempList.add(showItem);
                        break;
                    }
                    case 211: {
                        OpenMemberShowItem showItem = createViewItem(contentBean, bean, 313, 2, bean.getLayout(),true);
                        int mod = i % 3;
                        if (mod == 2) {
                            showItem.rightMargin = ScreenUtil.dp2px(15);
                            showItem.leftMargin = ScreenUtil.dp2px(5);
                        } else if (mod == 1) {
                            showItem.rightMargin = ScreenUtil.dp2px(10);
                            showItem.leftMargin = ScreenUtil.dp2px(10);
                        } else {
                            // Only the first item of each three-item line decides isThreeSpan,
                            // from its title being longer than 7 characters, and the next two
                            // items reuse that value. Example: at i = 3 a title of 8 characters
                            // sets true for items 3, 4 and 5; at i = 6 the value is computed
                            // again.
                            String title = contentBean.getTitle();
                            isThreeSpan = title != null && title.length() > 7;
                            showItem.rightMargin = ScreenUtil.dp2px(5);
                            showItem.leftMargin = ScreenUtil.dp2px(15);
                        }
                        showItem.needPlaceSpace = isThreeSpan;
                        tempList.add(showItem);
                        break;
                    }
                    case 218: {
                        setOntLineTwoGraphData(tempList, bean, 314, i, contentBean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Two-column placement with span 3. An even index gets 15 dp left and 7.5 right, an odd index
     * the reverse, so the edges are 15 and the middle gap is 7.5 + 7.5 = 15.
     */
    private void setOntLineTwoGraphData(ArrayList<OpenMemberShowItem> tempList, MemberCenterFloorListBean bean,
                                        int type, int index, MemberCenterFloorListBean.ContentBean contentBean) {
        OpenMemberShowItem showItem = createViewItem(contentBean, bean, type, 3, bean.getLayout(),true);
        int mod = index % 2;
        if (mod == 1) {
            showItem.leftMargin = ScreenUtil.dp2px(7.5f);
            showItem.rightMargin = ScreenUtil.dp2px(15);
        } else {
            showItem.leftMargin = ScreenUtil.dp2px(15);
            showItem.rightMargin = ScreenUtil.dp2px(7.5f);
        }
        tempList.add(showItem);
    }

    /**
     * Copies the floor's title, index, layout id, layout and show count onto the item. Every call
     * in this class passes true for tagIsTwo.
     */
    private OpenMemberShowItem createViewItem(MemberCenterFloorListBean.ContentBean bean, MemberCenterFloorListBean floorBean,
                                              int type, int spanCount, int layout, boolean tagIsTwo) {
        OpenMemberShowItem item = new OpenMemberShowItem(bean, type, spanCount, layout);
        item.title = floorBean.getTitle();
        item.layoutIndex = floorBean.getIndex();
        item.layoutid = floorBean.getLayoutid();
        item.layout = floorBean.getLayout();
        item.shownumber = floorBean.getShownumber();
        item.tagIsTwo = tagIsTwo;
        return item;
    }


    /**
     * 仅支持顺序排列的布局
     */
    private boolean isSupportFloorLayout(int layout) {
        // Has to accept exactly the layouts the switch in inflateFloorData handles. Otherwise a
        // floor would get a header row with no content rows.
        switch (layout) {
            case 202:
            case 207:
            case 211:
            case 218: {
                return true;
            }
        }
        return false;
    }

    /**
     * 以下接口检测用户购买会员时的权限检测
     */
    @SuppressLint("CheckResult")
    public void getCheckCardBuy(int type) {
        // Without a network the view is told with flag 3 and no request is made. A null result is
        // ignored, and a failure shows the error view with the same flag.
        if (!isNetWorkAvailableWithTip()) {
            mView.showNoNetView(GET_NET_DATA_CHECK_FLAG);
            return;
        }

        bindLifecycleSchedulers(mService.getCheckCardBuyData(type))
                .subscribe(vipCardBalance -> {
                    if (vipCardBalance != null) {
                        mView.checkCardBuyResult(vipCardBalance);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.showErrorView(GET_NET_DATA_CHECK_FLAG);
                });
    }


    /**
     * 获取广告详情
     */
    @SuppressLint("CheckResult")
    public void getADData() {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        bindLifecycleSchedulers(mService.getMemberPageADData())
                .subscribe(adver -> {
                    if (adver != null) {
                        // If no ad data was held yet, the banner is inserted at index 1, right
                        // after the top row, matching where convertServerDataToViewData puts it.
                        // When ad data already existed, only the view's ad area is refreshed.
                        // Index 1 requires itemDatas to already hold the top row, that is, a list
                        // that has been built.
                        if (mAdvertiseData == null) {
                            OpenMemberShowItem bannerItem = new OpenMemberShowItem(307);
                            bannerItem.setAdvertise(adver);
                            itemDatas.add(1, bannerItem);
                        }
                        mView.refreshADView(adver);
                        // Stored after the check above, so a later call does not insert a second
                        // banner.
                        mAdvertiseData = adver;
                    }
                }, throwable -> {
                    mView.showErrorView(GET_NET_DATA_AD_FLAG);
                });
    }

    public void getMimeIfo4HuaWei() {
        mView.refreshHeader4HuaWei(null);
    }

    /**
     * 获取二跳广告数据
     */
    @SuppressLint("CheckResult")
    public void getSecondADData() {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        // Second-level ads load only for a logged-in user with a network. Null results are
        // ignored.
        if (!isLogined()) {
            return;
        }
        bindLifecycleSchedulers(mService.getMemberPageSecondADData())
                .subscribe(adver -> {
                    if (adver != null) {
                        mView.refreshSecondADView(adver);
                    }
                }, throwable -> {
                    mView.showErrorView(GET_NET_DATA_AD_FLAG);
                });
    }

    /**
     * 邀请好友购买会员
     */
    @SuppressLint("CheckResult")
    public void getInviteFriendsPayOrderNo(MemberOpenPageBean.VipPackageBean packageBean) {
        if (!isNetWorkAvailableWithTip()) {
            return;
        }
        if (packageBean == null) {
            return;
        }
        if (!isLogined()) {
            return;
        }
        // Any missing precondition returns without a message. The order is built for the given
        // package, and the web page opens only when the response carries clientparam. A failure
        // leaves the view unchanged.
        bindLifecycleSchedulers(mService.inviteFriendsPayRequest(packageBean, 1, ""))
                .subscribe(data -> {
                    if (data != null && data.clientparam != null) {
                        //请求成功会员支付data
                        mView.gotoWebViewActivity(data, packageBean);
                    }
                }, throwable -> {
                });
    }

}
