/*
 * Contract for camp reminder settings. The presenter queries course lists and notice settings,
 * subscribes or unsubscribes an album and toggles a WeChat notice. The view receives calendar
 * reminders, notice status and each outcome. All ids are ints.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CalendarRemindInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampNoticeBean;

import java.util.ArrayList;

public interface CampRemindContract {
    interface View{
        void refreshCalendarRemindList(ArrayList<CalendarRemindInfo> calendarRemindInfos);
        void refreshNoticeStatus(CampNoticeBean campNoticeBean);
        void refreshSubscribeResult(boolean isOk);
        void refreshWechatNoticeResult(int noticeStatus);
        void hideBindWechatView();
    }

    interface Presenter{
        void queryCourseListData(KSAbstractActivity activity, int campId);
        /**
         * Passes the reminder time as separate hour and minute ints alongside campId.
         */
        void queryNoticeSetting(KSAbstractActivity mActivity, int campId ,int hour,int minute);
        void subscripAlbum(KSAbstractActivity mActivity, int ablumId, int campId);
        void cancelSubscripAlbum(KSAbstractActivity mActivity, int ablumId, int campId);
        /**
         * ableOpen is an int flag rather than a boolean; the matching refreshWechatNoticeResult
         * likewise reports an int noticeStatus.
         */
        void changeWechatNoticeStatus(KSAbstractActivity mActivity,int campId, int productType, int productId,int ableOpen);
        void queryEnglishCourseData(KSAbstractActivity activity,int productId);
    }
}
