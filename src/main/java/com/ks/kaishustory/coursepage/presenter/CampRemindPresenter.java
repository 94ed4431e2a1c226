/*
 * Drives the camp reminder settings: it reads the notice setting, turns album update reminders and
 * WeChat reminders on or off, and builds calendar reminder entries from course lists. Each toggle
 * shows a toast with the outcome and, when the request fails, also passes a status to the view.
 * The two course-list queries ask for page 1 with size 999. Both share
 * convertNormalCourseCalendarData, which keeps only courses not yet started and gives each a fixed
 * 30-minute slot. All requests are bound to the calling activity's lifecycle.
 */
package com.ks.kaishustory.coursepage.presenter;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CalendarRemindInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampEnglishItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampNoticeBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseListBean;
import com.ks.kaishustory.coursepage.presenter.view.CampRemindContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CampRemindPresenter implements CampRemindContract.Presenter {

    /**
     * The value 1 marks a course as started in getStartStatus. It is also the status that turns
     * WeChat reminders on, selecting the "on" wording of the toasts.
     */
    private final int CLASS_IS_START = 1;
    private final CampRemindContract.View mView;
    private HomeWeikeService mService;

    public CampRemindPresenter(CampRemindContract.View view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    /**
     * Only a logged-in user with a positive id sends the query. The view is refreshed only when
     * the reply is OK and carries a result; otherwise nothing happens.
     */
    @Override
    public void queryNoticeSetting(KSAbstractActivity activity, int id, int scheduleId, int type) {
        if (!LoginController.isLogined()) {
            return;
        }
        if(id <= 0) {
            return;
        }
        mService.queryNoticeSetting(id, scheduleId, type)
                .compose(activity.<PublicUseBean<CampNoticeBean>>bindToLifecycle())
                .subscribe(bean -> {
                    if(bean != null && bean.isOK() && bean.result != null) {
                        CampNoticeBean data = bean.result;
                        mView.refreshNoticeStatus(data);
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Turns on update reminders for the album. A non-positive id shows the failure toast without a
     * request, and a request error shows it too and tells the view refreshSubscribeResult(false).
     */
    @Override
    public void subscripAlbum(KSAbstractActivity activity, int albumId, int sourceType) {
        if (!LoginController.isLogined()) {
            return;
        }
        if(albumId <= 0) {
            ToastUtil.showMessage("开启更新提醒失败");
            return;
        }
        mService.addSubscribeAlbum(albumId, sourceType)
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(bean -> {
                    if(bean != null && bean.isOK()) {
                        ToastUtil.showMessage("已开启更新提醒");
                    }
                }, e -> {
                    ToastUtil.showMessage("开启更新提醒失败");
                    mView.refreshSubscribeResult(false);
                    e.printStackTrace();
                });

    }

    /**
     * Mirrors subscripAlbum for turning reminders off; on a request error the view gets
     * refreshSubscribeResult(true).
     */
    @Override
    public void cancelSubscripAlbum(KSAbstractActivity activity, int albumId, int sourceType) {
        if (!LoginController.isLogined()) {
            return;
        }
        if(albumId <= 0) {
            ToastUtil.showMessage("关闭更新提醒失败");
            return;
        }
        mService.cancelSubscribeAlbum(albumId, sourceType)
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(bean -> {
                    if(bean != null && bean.isOK()) {
                        ToastUtil.showMessage("已关闭更新提醒");
                    }
                }, e -> {
                    ToastUtil.showMessage("关闭更新提醒失败");
                    mView.refreshSubscribeResult(true);
                    e.printStackTrace();
                });
    }

    /**
     * Sends the new WeChat reminder status; toast wording follows status == 1 for on and any other
     * value for off.
     */
    @Override
    public void changeWechatNoticeStatus(KSAbstractActivity activity, int status, int id, int scheduleId, int type) {
        if (!LoginController.isLogined()) {
            return;
        }
        if(id <= 0) {
            ToastUtil.showMessage(status == CLASS_IS_START ? "开启微信提醒失败" : "关闭微信提醒失败");
            return;
        }
        mService.changeWechatNoticeStatus(status, id, scheduleId, type)
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(bean -> {
                    if(bean != null && bean.isOK()) {
                        ToastUtil.showMessage(status == CLASS_IS_START ? "已开启微信提醒" : "已关闭微信提醒");
                        // Only a successful switch to status 0 hides the bind-WeChat view.
                        if(status == 0){
                            mView.hideBindWechatView();
                        }
                    }
                }, e -> {
                    // On failure the view gets back the status that was requested.
                    mView.refreshWechatNoticeResult(status);
                    ToastUtil.showMessage(status == CLASS_IS_START ? "开启微信提醒失败" : "关闭微信提醒失败");
                    e.printStackTrace();
                });
    }

    @Override
    public void queryEnglishCourseData(KSAbstractActivity activity, int campId) {
        // Page 1 with size 999 fetches the whole list in one request; unlike the toggles, no login
        // check happens here.
        mService.queryEnglishListData(campId, 1, 999).compose(activity.<CourseEnglishBean>bindToLifecycle())
                .subscribe(courseBean -> {
                    if (courseBean != null && courseBean.getPageInfo() != null) {
                        mView.refreshCalendarRemindList(convertEnglishCourseCalendarData(courseBean.getPageInfo().getList()));
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Flattens each English item's course list into one list through the shared converter. A null
     * or empty input yields an empty list, never null.
     */
    private ArrayList<CalendarRemindInfo> convertEnglishCourseCalendarData(List<CampEnglishItemData> list) {
        ArrayList<CalendarRemindInfo> beans = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return beans;
        }
        for (CampEnglishItemData data : list) {
            convertNormalCourseCalendarData(beans, data.getCourseVoList());
        }
        return beans;
    }

    @Override
    public void queryCourseListData(KSAbstractActivity activity, int campId) {
        mService.queryCourseListData(campId, 1, 999).compose(activity.<CourseListBean>bindToLifecycle())
                .subscribe(courseBean -> {
                    // A reply without pageInfo leaves the calendar list untouched.
                    if (courseBean != null && courseBean.getPageInfo() != null) {
                        ArrayList<CalendarRemindInfo> beans = new ArrayList<>();
                        convertNormalCourseCalendarData(beans, courseBean.getPageInfo().getList());
                        mView.refreshCalendarRemindList(beans);
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Appends to beans instead of returning a new list, so several course lists can be merged into
     * one result.
     */
    private void convertNormalCourseCalendarData(ArrayList<CalendarRemindInfo> beans, List<CampCourseItemData> list) {
        if(list == null || list.size() == 0) {
            return;
        }
        for(CampCourseItemData data : list) {
            // Courses whose start status is 1 are skipped, so reminders exist only for courses
            // that have not started.
            if (data.getStartStatus() == CLASS_IS_START) {
                continue;
            }
            CalendarRemindInfo bean = new CalendarRemindInfo();
            bean.setTitle(data.getStoryName());
            bean.setStartTime(data.getStartTime());
            // The end is the start plus 30 × 60 × 1000 = 1,800,000. For example, a start of
            // 1,000,000 gives an end of 2,800,000, which is thirty minutes later when times are in
            // milliseconds.
            bean.setEndTime(data.getStartTime() + (30 * 60 * 1000));
            beans.add(bean);
        }
    }
}
