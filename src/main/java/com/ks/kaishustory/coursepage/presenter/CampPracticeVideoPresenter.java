/*
 * Presenter for the camp practice video screen: it loads a course's detail, turns it into a
 * playable video URL, queues the course list for download, records a clock-in and fetches a voice
 * score. Each request is bound to the passed activity's lifecycle through bindToLifecycle. A
 * successful detail load leads straight into the play-token request, so the player is set up only
 * after the detail has reached the view. Apart from the view and two service objects created in
 * the constructor, the presenter keeps no state between calls.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.DownloadCourseListData;
import com.ks.kaishustory.coursepage.data.bean.VoiceScore;
import com.ks.kaishustory.coursepage.presenter.view.CampPracticeVideoContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.CampPracticeVideoActivity;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CampPracticeVideoPresenter implements CampPracticeVideoContract.Presenter {

    /**
     * Set once in the constructor; some callbacks below check it for null and others call it
     * directly.
     */
    private final CampPracticeVideoContract.View mView;
    /**
     * Both services are created in the constructor, so every request made by this presenter shares
     * the same two instances.
     */
    private HomeWeikeService mService;
    private KaishuService mKaishuService;

    public CampPracticeVideoPresenter(CampPracticeVideoContract.View view) {
        mView = view;
        mService = new HomeWeikeServiceImpl();
        mKaishuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCourseDetail(KSAbstractActivity activity, Long id, long mCampId, long mStageId) {
        // A failed detail request shows the network error, whose retry asks again.
        mService.queryCourseDetail(id, mCampId, mStageId)
                .compose(activity.<CampCourseDetailBean>bindToLifecycle())
                .subscribe(bindata -> {
                    // The error view is hidden and refreshCourseDetail is called even when the
                    // response carries a null detail; only the token request is skipped in that
                    // case.
                    CourseDetail bean = bindata.getCourseDetail();
                    if(mView != null){
                        mView.hiddeNetworkError();
                        mView.refreshCourseDetail(bean);
                        if(bean != null) {
                            asyncRequestPlayToken(activity, bean.courseId, bean.videoCoverUrl);
                        }
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.showNetworkError();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void asyncRequestPlayToken(KSAbstractActivity activity, long courseId, String videoCoverUrl) {
        // The flag is read once so that the server request and the choice between the two URLs
        // below use the same value.
        boolean secrecyUrlEnable = MediaPlayerConfig.isRequestSecrecyUrl();
        mKaishuService.queryMtstokenForPlay(courseId, 6, secrecyUrlEnable)
                .compose(activity.<HlsToken>bindToLifecycle())
                .subscribe(token -> {
                    if (token != null) {
                        String url = token.getVideoUrl();
                        // With the flag on and a non-empty secrecy URL, that URL is played; in
                        // every other case the plain video URL is passed on, even if it is null or
                        // empty.
                        if(secrecyUrlEnable && !TextUtils.isEmpty(token.getSecrecyVideoUrl())){
                            url = token.getSecrecyVideoUrl();
                        }
                        if (mView != null) {
                            mView.initVideoBuilderMode(url, videoCoverUrl);
                        }
                    }
                }, e -> {
                    // A failed token request is only logged, so the view is never told and the
                    // player is not set up.
                    e.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getCourseDownloadList(CampPracticeVideoActivity activity, final String courseInfoId) {
        // Without a login, a SuspendLoginActivityEvent is posted and no request is made. When
        // offline, the method returns silently.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        // subscribeOn moves the request and the map conversion to the io thread; observeOn brings
        // the result back to the main thread before the downloader and the view are touched.
        mKaishuService.getCourseDownloadList(courseInfoId, 1)
                .compose(activity.<DownloadCourseListData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(new Function<DownloadCourseListData, Pair<AblumBean, String>>() {
                    @Override
                    public Pair<AblumBean, String> apply(DownloadCourseListData downloadCourseListData) throws Exception {
                        return convertData(downloadCourseListData);
                    }

                    // Returns null when any link from the response down to campStageCourseVoList
                    // is missing, or when the parsed list is empty.
                    private Pair<AblumBean, String> convertData(DownloadCourseListData bean) {
                        if (bean != null && bean.downloadInfo != null && bean.downloadInfo.campStageCourseInfo != null
                                && bean.downloadInfo.campStageCourseInfo.campStageCourseVoList != null) {
                            List<CourseDetail> courseList = JSON.parseArray(bean.downloadInfo.campStageCourseInfo.campStageCourseVoList, CourseDetail.class);
                            if (courseList != null && courseList.size() > 0) {
                                List<StoryBean> storyBeanList = new ArrayList<>();
                                // Starts at 6 so that, when every parsed detail is null, it stays
                                // 6 and the JSON rewrite below is skipped.
                                int voiceType = 6;
                                int size = courseList.size();
                                for (CourseDetail detail : courseList) {
                                    if (detail != null) {
                                        // Every detail is overwritten: campType 6 becomes
                                        // voiceType 9, anything else 99. voiceType ends up as the
                                        // value from the last non-null detail; the JSON rewrite
                                        // below uses each entry's own value.
                                        if (detail.campType == 6) {
                                            voiceType = detail.voiceType = 9;
                                        } else {
                                            voiceType = detail.voiceType = 99;
                                        }
                                        storyBeanList.add(detail.changeToDownloadBean());
                                    }
                                }
                                // rewrite the voiceType stored in the raw JSON to the converted one
                                String newList = bean.downloadInfo.campStageCourseInfo.campStageCourseVoList;
                                // Each raw entry whose voiceType is 6 gets the converted value of
                                // its own course. The guard matches only the exact spelling
                                // "\"voiceType\":6" without spaces.
                                if(voiceType != 6 && newList.contains("\"voiceType\":6")) {
                                    JSONArray rawList = JSON.parseArray(newList);
                                    // Raw entry i is paired with parsed course i, and the loop
                                    // stops at the shorter of the two lists. For example, if raw
                                    // entry 0 has voiceType 6 and course 0 has campType 6, entry 0
                                    // is rewritten to 9.
                                    for (int i = 0; i < rawList.size() && i < size; i++) {
                                        JSONObject raw = rawList.getJSONObject(i);
                                        CourseDetail course = courseList.get(i);
                                        // Comparing through Integer.valueOf(6).equals means an
                                        // entry with no voiceType key (a null Integer) is skipped
                                        // rather than unboxed.
                                        if (raw != null && course != null && Integer.valueOf(6).equals(raw.getInteger("voiceType"))) {
                                            raw.put("voiceType", course.voiceType);
                                        }
                                    }
                                    newList = rawList.toJSONString();
                                }
                                // The album is built from the rewritten list, and its count is the
                                // number of parsed courses, including null ones.
                                AblumBean ablumBean = bean.downloadInfo.campProductInfo.changeToAblum(newList, size);
                                ablumBean.setList(storyBeanList);
                                // The second value of the pair is the original, unrewritten JSON
                                // string, not newList.
                                return new Pair<AblumBean, String>(ablumBean, bean.downloadInfo.campStageCourseInfo.campStageCourseVoList);
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean != null && bean.first != null && bean.second != null) {
                        // The album and the raw list go to the downloader together, and the view
                        // is told only after they have been added.
                        DownloaderManager.getInstance().addAblumCourse(bean.first, bean.second);
                        mView.onInsertCourseData();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    @Override
    public void toClockIn(KSAbstractActivity activity, Long id, long mCampId) {
        // Uses the same guards as the download list: a login prompt event when logged out, and a
        // silent return when offline.
        if (!LoginController.isLogined()) {
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        mService.toClockIn(id, mCampId)
                .compose(activity.<PublicUseBean>bindToLifecycle())
                .subscribe(bean -> {
                    // Only a response whose isOK is true shows the toast and refreshes the icon;
                    // any other response or error does not reach the view.
                    if(bean != null && bean.isOK()) {
                        ToastUtil.showCenterToast("恭喜，打卡成功");
                        mView.refreshClockInIcon();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    @Override
    public void queryVoiceScore(KSAbstractActivity activity, String id, String playRecordId) {
        // Unlike the other actions, a missing login or network is reported to the view as a score
        // failure instead of being ignored.
        if (!LoginController.isLogined()) {
            mView.refreshGetScoreFail();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            mView.refreshGetScoreFail();
            return;
        }
        mService.queryVoiceScore(id, playRecordId)
                .compose(activity.<VoiceScore>bindToLifecycle())
                .subscribe(bean -> {
                    if(bean != null){
                        // A null response and a failed request both end in refreshGetScoreFail, so
                        // the view gets exactly one of the two callbacks per call that reaches the
                        // service.
                        float score = bean.score;
                        mView.refreshVoiceScore(score);
                    } else {
                        mView.refreshGetScoreFail();
                    }
                }, throwable -> {
                    mView.refreshGetScoreFail();
                    throwable.printStackTrace();
                });
    }
}
