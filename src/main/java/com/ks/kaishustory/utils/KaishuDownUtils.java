/*
 * Static helpers that queue stories for download and report download state, several of them acting
 * on whatever story is currently playing. Each download path follows the same sequence: pass
 * preliminary checks, register the story with DownloaderManager.addTask, show the "added to queue"
 * toast, then call AliyunKsDownManager.startSingleTask only if that key is not already
 * downloading. On a 3G connection the register-and-start steps are deferred into the click handler
 * of a confirmation dialog. A story is identified throughout by its getIdTypeKey value, and a
 * boolean result tells whether a task was queued at the time of the call.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KaishuDownUtils {

    /**
     * 从专辑对象中取出下载的story集合
     */
    public static List<StoryBean> changeToStoryListFromAblumField(AblumBean ablumBean) {
        // A null album, an album id of zero or less, or an empty liststory string each yields a
        // new empty list rather than null.
        if(ablumBean == null) return new ArrayList<>();
        if(ablumBean != null && ablumBean.getAblumid() <=0){
            return new ArrayList<>();
        }
        if(ablumBean == null || TextUtils.isEmpty(ablumBean.liststory) ) return new ArrayList<>();
        // Ordinary albums store StoryBean JSON in liststory, while albums for which
        // isXYLCourseAblum is true store CourseDetail JSON, which is converted entry by entry with
        // changeToDownloadBean and skips null entries.
        if (!ablumBean.isXYLCourseAblum()) {
            return JSON.parseArray(ablumBean.liststory, StoryBean.class);
        } else {
            List<CourseDetail> list = JSON.parseArray(ablumBean.liststory, CourseDetail.class);
            List<StoryBean> storyList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (CourseDetail data : list) {
                    if (data != null)
                        storyList.add(data.changeToDownloadBean());
                }
                return storyList;
            }
        }
        // Reached only by a course album whose parsed list is null or empty.
        return new ArrayList<>();
    }

    /**
     * 下载一条数据
     */
    public static boolean downloadOneStory(AblumBean ablumBean, StoryBean storyBean, AliyunDownListener aliyunDownListener) {
        // Returns false without queuing when the manager is not ready; unlike goDownloading, this
        // method does no network check.
        if (!AliyunKsDownManager.getInstance().isReady()) return false;
        StoryBean data = DownloaderManager.getInstance().addTask(storyBean);
        // A null result from addTask counts as failure, and nothing is started.
        if (data == null) return false;
        LogUtil.e("############################d" + data.getIdTypeKey());
        ToastUtil.tipAddedDownloadQuein();
        // The downloading check uses the key of the bean returned by addTask, but the task is
        // started with the caller's storyBean.
        if (!AliyunKsDownManager.getInstance().isDownloadingRRR(data.getIdTypeKey())) {
            AliyunKsDownManager.getInstance().startSingleTask(storyBean, aliyunDownListener);
        }
        // The album is registered only when it has a positive id and a non-empty story list;
        // otherwise only the single story is queued, and true is still returned.
        if (ablumBean == null || ablumBean.getAblumid() <=0 || ablumBean.getList() == null || ablumBean.getList().size() == 0) return true;
        DownloaderManager.getInstance().addAblum(ablumBean, ablumBean.getList());
        return true;
    }

    public static boolean goDownloading(StoryBean storyBean, AliyunDownListener aliyunDownListener) {
        if (!AliyunKsDownManager.getInstance().isReady()) return false;
        StoryBean data = DownloaderManager.getInstance().addTask(storyBean);
        if (data == null) return false;
        LogUtil.e("############################d" + storyBean.getIdTypeKey());
        // addTask has already run at this point, so with no network the story stays registered
        // while false is returned and no task starts.
        if (CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.tipAddedDownloadQuein();
            if (!AliyunKsDownManager.getInstance().isDownloadingRRR(data.getIdTypeKey())) {
                AliyunKsDownManager.getInstance().startSingleTask(storyBean, aliyunDownListener);
            }
            return true;
        } else {
            ToastUtil.tipHaveNoNet();
            return false;
        }
    }

    /**
     * Checks run in order: empty key, already finished at bean.getPath(), no network, then 3G.
     * Each failing check shows its own toast and returns false.
     */
    public static boolean addDownloadTask(Context context, StoryBean bean, AliyunDownListener aliyunDownListener) {
        if (TextUtils.isEmpty(bean.getIdTypeKey())) {
            ToastUtil.tipDownloadIdEmpty();
            return false;
        }
        if (AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(),bean.getPath())) {
            ToastUtil.showMessage("已经下载过了");
            return false;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.tipHaveNoNet();
            return false;
        }
        if (CommonBaseUtils.is3GConnected()) {
            // On 3G the task is registered and started only after the user confirms in the dialog.
            // The method returns false at once, whatever the user later chooses.
            CommonUtils.show3GDownloadTipDialog(context, v -> {
                VdsAgent.lambdaOnClick(v);
                ToastUtil.tipAddedDownloadQuein();
                StoryBean data = DownloaderManager.getInstance().addTask(bean);
                if (data == null) return;
                LogUtil.e("############################d" + bean.getIdTypeKey());
                if (!AliyunKsDownManager.getInstance().isDownloadingRRR(data.getIdTypeKey())) {
                    AliyunKsDownManager.getInstance().startSingleTask(bean, aliyunDownListener);
                }
            });
            return false;
        } else {
            // The toast is shown before addTask here, so it appears even when addTask returns
            // null.
            ToastUtil.tipAddedDownloadQuein();
            StoryBean data = DownloaderManager.getInstance().addTask(bean);
            if (data == null) return false;

            LogUtil.e("############################d" + bean.getIdTypeKey());
            if (!AliyunKsDownManager.getInstance().isDownloadingRRR(data.getIdTypeKey())) {
                AliyunKsDownManager.getInstance().startSingleTask(bean, aliyunDownListener);
            }
        }
        return true;
    }

    /**
     * Works on the currently playing story. A user who is not logged in is routed to phone login.
     * If the manager is not ready, the FileDownloader service is bound and nothing is queued, so
     * the call must be repeated once the service is ready.
     */
    public static void addDownloadTask(Context context, AliyunDownListener aliyunDownListener) {
        if(!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(2);
            return;
        }
        if(!AliyunKsDownManager.getInstance().isReady()) {
            FileDownloader.getImpl().bindService();
            return;
        }
        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean == null) return;
        // 刚添加或还没加都要开始下载任务，确保任务开始
        StoryBean downData = AliyunKsDownManager.getInstance().getItem(bean.getIdTypeKey());
        if (downData == null) {
            if (!CommonBaseUtils.isNetworkAvailable()) return;
            if (!CommonBaseUtils.is3GConnected()) {
                StoryBean data = DownloaderManager.getInstance().addTask(bean);
                if (data == null) return;
                beginTask(data,aliyunDownListener,bean);
            } else {
                CommonUtils.show3GDownloadTipDialog(context, v -> {
                    VdsAgent.lambdaOnClick(v);
                    StoryBean data = DownloaderManager.getInstance().addTask(bean);
                    if (data == null) return;
                    beginTask(data,aliyunDownListener,bean);
                });
            }
        } else {
            // For a known record, a new download is started only when neither the file at getPath
            // nor the copy checked by isJiamiExis exists, which covers a record whose file is
            // gone.
            File jiamiFile = new File(downData.getPath());
            if (!jiamiFile.exists() && !isJiamiExis(jiamiFile)) {// 加密和原文件只要一个存在就可以判断已经下载过了
                if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                    ToastUtil.tipHaveNoNet();
                    return;
                }
                if (CommonBaseUtils.is3GConnected()) {
                    CommonUtils.show3GDownloadTipDialog(context, v -> {
                        VdsAgent.lambdaOnClick(v);
                        StoryBean data = DownloaderManager.getInstance().addTask(downData);
                        if (data == null) return;
                        beginTask(data,aliyunDownListener,downData);
                    });
                } else {
                    StoryBean data = DownloaderManager.getInstance().addTask(downData);
                    if (data == null) return;
                    beginTask(data,aliyunDownListener,downData);
                }
            } else {
                // When a file exists but isFinishRRR is false, nothing happens: no toast and no
                // task.
                if (AliyunKsDownManager.getInstance().isFinishRRR(downData.getIdTypeKey(), downData.getPath())) {
                    ToastUtil.showMessage("已经下载过了");
                }
            }
        }
    }

    /**
     * Callers pass the addTask result as data and the bean it came from as downData. The key check
     * uses downData, and the task is started with data.
     */
    private static void beginTask(StoryBean data,AliyunDownListener aliyunDownListener,StoryBean downData) {
        ToastUtil.tipAddedDownloadQuein();
        if (!AliyunKsDownManager.getInstance().isDownloadingRRR(downData.getIdTypeKey())) {
            AliyunKsDownManager.getInstance().startSingleTask(data,aliyunDownListener);
        }
    }


    public static boolean isJiamiExis(File jiamiFile) {
        // Looks for a file of the same name in an eeeedddd subdirectory beside the given file, so
        // /a/b/s.mp3 is checked as /a/b/eeeedddd/s.mp3. A zero-length file counts as absent.
        File localFile = new File(jiamiFile.getParent() + "/eeeedddd", jiamiFile.getName());
        return localFile.exists() && localFile.length()>0;
    }

    public static boolean isAlreadyDownLoad() {
        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean != null) {
            StoryBean downData = AliyunKsDownManager.getInstance().getItem(bean.getIdTypeKey());
            if (downData != null) {
                // True only when the playing story has a record, the manager is ready, and
                // isFinishRRR accepts that key at the recorded path.
                if ((AliyunKsDownManager.getInstance().isReady() && AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(), downData.getPath()))) {
                    return true;
                }
            }
        }
        return false;

    }
    public static boolean isInDownloadQuen() {
        StoryBean bean = PlayingControlHelper.getPlayingStory();
        if (bean != null) {
            StoryBean downData = AliyunKsDownManager.getInstance().getItem(bean.getIdTypeKey());
            // Needs the same record and readiness as isAlreadyDownLoad, but also returns true
            // while isWaitingRRR reports the key as waiting.
            if (downData != null && AliyunKsDownManager.getInstance().isReady()) {
                if(AliyunKsDownManager.getInstance().isWaitingRRR(bean.getIdTypeKey())){
                    return true;
                }
                if (AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(), downData.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }




}
