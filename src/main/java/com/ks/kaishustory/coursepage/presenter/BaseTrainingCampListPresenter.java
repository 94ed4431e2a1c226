/*
 * Loads training-camp list and header data and sends each result to one of four optional views,
 * whichever the constructor was given. Every request method except setShowEmptyView first checks a
 * global request gate. It then calls the weike service and binds the observable to the calling
 * activity's lifecycle. Because only one view field is set per instance, each callback null-checks
 * its view, and calls meant for another view type reach nothing. Comment-list results are turned
 * into typed rows by convertCommentListBean: own item, section title, entries or empty
 * placeholder. The isShowEmptyView flag is state that a caller sets before a first-page load and
 * that the converter consumes.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.presenter.view.BaseTrainingCampListContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseTrainingCampListPresenter implements BaseTrainingCampListContract.Presenter {

    /**
     * Created in every constructor as a HomeWeikeServiceImpl; every network call in this presenter
     * goes through it.
     */
    private HomeWeikeService mService;

    /**
     * Only the one view field matching the constructor used is non-null, and it is never
     * reassigned, so the other three stay null for the instance's lifetime.
     */
    private BaseTrainingCampListContract.View mView;
    private BaseTrainingCampListContract.OldView mOldView;
    private BaseTrainingCampListContract.HeaderView mHeaderView;
    private BaseTrainingCampListContract.SchoolOpenView mSchoolView;

    /**
     * Starts at 20 and is overwritten with the server's page size whenever a comment-list response
     * carries page info.
     */
    private int mPageSize = 20;
    /**
     * One-shot switch. When false, the next empty first page gets a blank placeholder instead of
     * the typed no-data text, and convertCommentListBean then sets it back to true.
     */
    private boolean isShowEmptyView = true;


    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.HeaderView headerView){
        this.mHeaderView = headerView;
        mService = new HomeWeikeServiceImpl();
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.View view){
        this.mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.OldView view){
        this.mOldView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public BaseTrainingCampListPresenter(BaseTrainingCampListContract.SchoolOpenView view){
        this.mSchoolView = view;
        mService = new HomeWeikeServiceImpl();
    }

    /**
     * 是否显示空view
     */
    @Override
    public void setShowEmptyView(boolean isShow) {
        // Takes effect on the next first-page comment list that comes back with no entries.
        isShowEmptyView = isShow;
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryVideoHeaderData(KSAbstractActivity activity, long pcmId) {
        // A blocked gate returns before any loading state is shown, so there is nothing to hide.
        if (!HttpRequestHelper.isCanRequestWithJump()) return;
        if (mHeaderView != null)
            mHeaderView.showLoading();

        // The lifecycle binding stops callbacks once the activity ends. The filter drops a null
        // response or one without course detail and hides loading itself, because the success
        // callback will not run for it.
        mService.queryVideoHeaderData(pcmId).compose(activity.bindToLifecycle())
                .filter(baseBean -> {
                    boolean isError = (baseBean == null || baseBean.getCourseDetail() == null);
                    if (isError && mHeaderView != null) {
                        mHeaderView.hiddeLoading();
                    }
                    return !isError;
                }).subscribe(baseBean -> {
            if (mHeaderView != null) {
                mHeaderView.hiddeLoading();
                mHeaderView.refreshCourseHeader(baseBean.getCourseDetail());
            }
        }, throwable -> {
            if (mHeaderView != null) {
                mHeaderView.hiddeLoading();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCommentList(KSAbstractActivity activity, int position, long campId, int commentType, int orderType, int campType, String userId, String stageId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;
        if (mView != null)
            mView.showLoading();
        // The service takes campType before orderType, the reverse of this method's parameter
        // order. Position is passed as the page, and the trailing 0 is sent as given.
        mService.queryCommentList(campId,commentType,campType,orderType,userId, stageId, position, 0).compose(activity.bindToLifecycle())
                .filter(baseBean -> !(baseBean == null)).subscribe(bean -> {
            if (mView != null) {
                mView.hiddeLoading();
                mView.refreshListData(convertCommentListBean(position, commentType, bean));
            }
            if (mOldView != null) {
                mOldView.hiddeLoading();
                mOldView.refreshCommentListData(bean);
            }
        }, throwable -> {
            if (mView != null) {
                mView.onResponseError();
                mView.hiddeLoading();
            }
            if (mOldView != null) {
                mOldView.onResponseError();
                mOldView.hiddeLoading();
            }
        });
    }

    /**
     * Builds the rows for one page. Page 1 (position == 1) begins with the user's own item under
     * its title, if present, then a section title with the total count. Later pages hold only
     * entries. For example, page 1 with two entries and a valid current item gives [101 title, 102
     * current, 103 section, entry, entry]; page 2 gives just its entries.
     */
    private List<CampCommentItemData> convertCommentListBean(int position, int type, CampCommonListBean bean) {
        CampCommentItemData currentBean = bean.getCurrentInfo();
        CampCommonListBean.PageInfo pageinfo = bean.getPageinfo();
        List<CampCommentItemData> itemDatas = new ArrayList<>();
        if (pageinfo != null) {
            // Reached only from inside the mView != null branch of queryCommentList, so mView is
            // set here.
            mView.updatePageInfo(pageinfo);
            mPageSize = pageinfo.getPage_size();
            List<CampCommentItemData> list = pageinfo.getList();
            if (position == 1) {
                addItemCurrentTitle(currentBean, type, itemDatas);
                addItemCommonTitle(itemDatas,type, pageinfo.getTotal_count());
            }
            // An empty page after the first adds nothing, so the view receives an empty list for
            // it.
            if (list != null && list.size() > 0) {
                itemDatas.addAll(list);
            }else if (position == 1) {
                if (isShowEmptyView) {
                    addEmptyDataView(itemDatas,type);
                }else{
                    // Type 0 matches neither case in addEmptyDataView, so the placeholder row has
                    // no text. The flag is restored so that only this one load is affected.
                    addEmptyDataView(itemDatas,0);//添加一个空白view
                    isShowEmptyView = true;
                }
            }
        }else{
            // Without page info, page 1 still gets both headers with a count of 0, but no empty
            // placeholder.
            if (position == 1) {
                addItemCurrentTitle(currentBean, type, itemDatas);
                addItemCommonTitle(itemDatas,type, 0);
            }
        }
        return itemDatas;
    }

    /**
     * Appends the section header row (item type 103). Type 3 reads all homework and type 4 all
     * questions, followed by the count only when it is positive: 12 gives "全部作业 12" and 0 gives
     * "全部作业 ". Other types leave the title unset.
     */
    private void addItemCommonTitle(List<CampCommentItemData> itemDatas, int type, int totalCount) {
        CampCommentItemData itemData = new CampCommentItemData();
        itemData.itemType = 103;
        itemData.totalCount = totalCount;
        switch (type) {
            case 3:
                itemData.itemTitle = String.format("全部作业 %s", totalCount > 0? String.valueOf(totalCount):"");
                break;
            case 4:
                itemData.itemTitle = String.format("全部提问 %s", totalCount > 0? String.valueOf(totalCount):"");
                break;
        }
        itemDatas.add(itemData);
    }

    /**
     * Adds the user's own entry only when its campId and contentId are both non-zero. It adds a
     * copy tagged 101 as the heading (my homework for type 3, my question for type 4), then the
     * original tagged 102. The original bean is changed in place.
     */
    private void addItemCurrentTitle(CampCommentItemData currentBean, int type, List<CampCommentItemData> itemDatas) {
        if (currentBean != null && currentBean.campId != 0 && currentBean.contentId != 0) {
            CampCommentItemData itemTitle = new CampCommentItemData(currentBean);
            itemTitle.itemType = 101;
            switch (type) {
                case 3:
                    itemTitle.itemTitle = "我的作业";
                    break;
                case 4:
                    itemTitle.itemTitle = "我的提问";
                    break;
            }
            currentBean.itemType = 102;
            itemDatas.add(itemTitle);
            itemDatas.add(currentBean);
        }
    }

    /**
     * Appends one placeholder row of item type 105. Type 3 takes its text from a string resource
     * and type 4 uses a fixed message; any other type leaves nodataText unset.
     */
    private void addEmptyDataView(List<CampCommentItemData> list, int type) {
        CampCommentItemData itemData = new CampCommentItemData();
        itemData.itemType = 105;
        switch (type) {
            case 3:
                itemData.nodataText = KaishuApplication.getContext().getString(R.string.trainingcamp_homework_nodata);
                break;
            case 4:
                itemData.nodataText = "还没有提问哦~";
                break;
        }
        list.add(itemData);
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteCampCommentReply(KSAbstractActivity activity, long replyId, long shieldReplayId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;
        // An error reaches the views as a failed delete; no loading state is shown or hidden for
        // deletion.
        mService.deleteCampCommentReply(replyId, shieldReplayId).compose(activity.bindToLifecycle()).subscribe(bean -> {
            if (mView != null) {
                mView.refreshDeleteCommentResult(bean);
            }
            if (mOldView != null) {
                mOldView.refreshDeleteCommentResult(bean);
            }
        }, throwable -> {
            if (mView != null) {
                mView.refreshDeleteCommentResult(null);
            }
            if (mOldView != null) {
                mOldView.refreshDeleteCommentResult(null);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void addCampCommentReplay(KSAbstractActivity activity, CampCommentMsgItem msgItem) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;

        // Without a logged-in user, no reply is sent and no view is touched.
        MasterUser user = LoginController.getMasterUser();
        if (user == null) return;

        String uid = user.getUserid();
        String uname = user.getNickname();

        // Optional keys are added only when set: duration when positive, the origin user id and
        // nickname when the origin user id is non-null, and originReplyId when non-null.
        JSONObject params = new JSONObject();
        params.put("userId", uid);
        params.put("replyNickname", uname);
        params.put("commentId", msgItem.commentId);
        params.put("comment", msgItem.comment);
        params.put("commentType", msgItem.commentType);
        if (msgItem.duration > 0) {
            params.put("duration", msgItem.duration);
        }
        if (msgItem.originUserId != null){
            params.put("originUserId", msgItem.originUserId);
            params.put("originNickname", msgItem.originNickname);
        }
        if (msgItem.originReplyId != null){
            params.put("originReplyId",msgItem.originReplyId);
        }
        // Both outcomes hide loading on whichever view exists. Only success passes the result on,
        // so a failed add reaches the view only as hidden loading.
        mService.addCampCommentReplay(params).compose(activity.bindToLifecycle()).subscribe(bean -> {
            if (mView != null) {
                mView.hiddeLoading();
                mView.refreshAddCommentResult(bean);
            }
            if (mOldView != null){
                mOldView.hiddeLoading();
                mOldView.refreshAddCommentResult(bean);;
            }
        }, throwable -> {
            if (mView != null) {
                mView.hiddeLoading();
            }
            if (mOldView != null){
                mOldView.hiddeLoading();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void toAddCommentClockin(KSAbstractActivity activity, String campId, String contentId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;

        // Serves only the old view. A null bean or null result is filtered out after loading is
        // hidden. Errors also hide loading and print the stack trace.
        mService.toAddCommentClockin(campId, contentId).compose(activity.bindToLifecycle())
                .filter(baseBean -> {
                    boolean isError = (baseBean == null || baseBean.result == null);
                    if (isError && mOldView != null){
                        mOldView.hiddeLoading();
                    }
                    return !isError;
                })
                .subscribe(baseBean -> {
            if (mOldView != null){
                mOldView.hiddeLoading();
                mOldView.refreshClockinData(baseBean.result);
            }
        }, throwable -> {
            if (mOldView != null){
                mOldView.hiddeLoading();
            }
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void querySignordiscussHeader(KSAbstractActivity activity, long campId, long stageid, int groupType) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;

        // Same flow as toAddCommentClockin, except that a non-zero errcode also counts as an error
        // and is filtered out.
        mService.querySignordiscussHeader(campId, stageid, groupType).compose(activity.bindToLifecycle())
                .filter(baseBean -> {
                    boolean isError = (baseBean == null || baseBean.result == null || baseBean.errcode != 0);
                    if (isError && mOldView != null){
                        mOldView.hiddeLoading();
                    }
                    return !isError;
                })
                .subscribe(baseBean -> {
            if (mOldView != null){
                mOldView.hiddeLoading();
                mOldView.refreshSignordiscussHeader(baseBean.result);
            }
        }, throwable -> {
            if (mOldView != null){
                mOldView.hiddeLoading();
            }
            throwable.printStackTrace();
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryTodayClockInInfo(KSAbstractActivity activity, long campid, long pcmId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;

        // A null bean, a null result or a non-zero errcode hides loading and stops there; valid
        // results go to the old view.
        mService.queryTodayClockInInfo(campid, pcmId).compose(activity.bindToLifecycle())
                .filter(baseBean -> {
                    boolean isError = (baseBean == null || baseBean.result == null || baseBean.errcode != 0);
                    if (isError && mOldView != null){
                        mOldView.hiddeLoading();
                    }
                    return !isError;
                })
                .subscribe(baseBean -> {
                    if (mOldView != null){
                        mOldView.hiddeLoading();
                        mOldView.refreshTodayClockInInfo(baseBean.result);
                    }
                }, throwable -> {
                    if (mOldView != null){
                        mOldView.hiddeLoading();
                    }
                    throwable.printStackTrace();
                });
    }

    @SuppressLint({"CheckResult", "CheckResult"})
    @Override
    public void querySchoolEnterDetail(KSAbstractActivity activity, String campId, String schoolChannel) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;

        // The bean goes to the school view without a null or errcode check; an error only hides
        // loading and prints the trace.
        mService.querySchoolEnterDetail(campId, schoolChannel).compose(activity.bindToLifecycle())
                .subscribe(baseBean -> {
                    if (mSchoolView != null){
                        mSchoolView.hiddeLoading();
                        mSchoolView.refreshSchoolEnterDetail(baseBean);
                    }
                }, throwable -> {
                    if (mSchoolView != null){
                        mSchoolView.hiddeLoading();
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * An OK response shows a centered success toast and tells the header view to refresh. A non-OK
     * response only logs, and errors are printed without reaching any view.
     */
    @Override
    public void toClockIn(KSAbstractActivity activity, long campId, long contentId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;
        mService.toClockIn(campId, contentId).compose(activity.bindToLifecycle())
                .subscribe(baseBean -> {
                    if (baseBean != null && baseBean.isOK()){
                        ToastUtil.showCenterToast("恭喜，打卡成功");
                        if (mHeaderView != null){
                            mHeaderView.refreshClockInResult();
                        }
                    }
                    LogUtil.d("toClockIn "+baseBean.isOK());
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
