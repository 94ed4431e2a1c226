/*
 * Declares the pairing of a screen and its presenter for a practice video page: the Presenter
 * interface takes requests for course detail, download lists, voice scores, clock-in and play
 * tokens, and the View interface receives results such as scores, course detail, clock-in state
 * and network-error visibility.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.view.BaseCenterToastView;
import com.ks.kaishustory.base.view.BaseToastView;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;

public interface CampPracticeVideoContract {
    /**
     * Toast display comes from the two extended interfaces rather than from methods declared here.
     */
    interface View extends BaseCenterToastView, BaseToastView {
        void refreshVoiceScore(float score);
        void refreshCourseDetail(CourseDetail courseDetail);
        void onInsertCourseData();

        void refreshClockInIcon();

        void initVideoBuilderMode(String audioUrl,String videoUrl);

        void hiddeNetworkError();
        void showNetworkError();
        void refreshGetScoreFail();
    }

    interface Presenter{
        /**
         * Here courseId is a boxed Long that may be null, while lessonId and productId are
         * primitives.
         */
        void queryCourseDetail(KSAbstractActivity mActivity, Long courseId, long lessonId, long productId);
        /**
         * This is the only method that requires the concrete practice video activity rather than
         * the general base activity.
         */
        void getCourseDownloadList(CampPracticeVideoActivity mActivity,String courseId);
        void queryVoiceScore(KSAbstractActivity mActivity,String courseId,String audioURL);
        void toClockIn(KSAbstractActivity mActivity,Long courseId, long productId);
        void asyncRequestPlayToken(KSAbstractActivity mActivity,long lessonId, String courseId);
    }
}
