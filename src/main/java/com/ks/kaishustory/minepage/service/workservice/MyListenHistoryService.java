/*
 * Uploads the locally stored listening history to the backend in one batch, then deletes those
 * local records once the upload succeeds. startService launches the work only when a context is
 * given and AppUtils.isAppInForground reports true. onHandleIntent reads every stored play item
 * from KSStoryDatabaseHelper and turns each item that has a StoryBean into a
 * MyListenHistoryRequest. It sends the batch through HomeMineService and, on a response with
 * errcode 0, calls deleteBatchListenHistory on the same list it read. If there is nothing to send
 * or the call fails, nothing is deleted, so the records stay for a later run.
 */
package com.ks.kaishustory.minepage.service.workservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.minepage.data.protocol.MyListenHistoryRequest;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.utils.AppUtils;
import com.ks.kaishustory.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 将本地收听历史批量上传到后台，上传成功后删除本地记录
 */

public class MyListenHistoryService extends IntentService {

    public static final int JOB_ID = 300001;

    /**
     * Built up anew on every intent, so if the service instance handles a second intent the
     * earlier requests are not uploaded again.
     */
    private ArrayList<MyListenHistoryRequest> mUploadistoryList = new ArrayList<>();

    public MyListenHistoryService() {
        super("MyListenHistory");
    }

    private HomeMineService mMineService;

    /**
     * 检测并上传历史
     */
    public static void startService(Context context) {
        // A null context is ignored. Any exception from starting the service is caught and
        // printed, so callers never see a failure; while the app is not in the foreground nothing
        // is started.
        if (null == context) return;

        try {
            if (AppUtils.isAppInForground(context)) {
                context.startService(new Intent(context, MyListenHistoryService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@NonNull Intent intent) {
        // A new service object is created for each intent, so no client state carries over between
        // runs.
        mMineService = new HomeMineServiceImpl();
        mUploadistoryList = new ArrayList<>();
        List<LatestPlayItem> mAllListnedStorys = KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false);
        // A null result from the database means there is nothing to upload, so the method returns
        // before any network call.
        if (mAllListnedStorys == null) {
            return;
        }
        for (LatestPlayItem st : mAllListnedStorys) {
            StoryBean storyBean = st.getSt();
            // Items without a StoryBean get no request, and deleteBatchListenHistory skips them
            // too, so they stay in the database.
            if (storyBean != null) {
                MyListenHistoryRequest bean = new MyListenHistoryRequest();
                bean.setStoryId(String.valueOf(storyBean.getStoryid()));
                // Album and product ids are set only when they are positive; otherwise those
                // fields keep the request's defaults instead of sending "0".
                if (storyBean.getAblumId() > 0) {
                    bean.setAblumId(String.valueOf(storyBean.getAblumId()));
                }

                if(storyBean.getProduct()!=null && storyBean.getProduct().getProductid()>0) {
                    bean.setProductId(String.valueOf(storyBean.getProduct().getProductid()));
                }

                bean.setDuration(String.valueOf(storyBean.getDuration()));
                bean.setPlayTime(String.valueOf(storyBean.getPlaytime()));
                bean.setUserId(LoginController.getMasterUserId());
                mUploadistoryList.add(bean);
            }
        }

        if (mUploadistoryList.size() == 0) {
            LogUtil.d("MyListenHistoryService", "no history need upload.");
            return;  //没有历史需要上传
        }
        // Deletion depends on both a non-null response and errcode 0; any other errcode leaves the
        // local records untouched, just as an error does.
        mMineService.uploadStoryListenHistory(mUploadistoryList).subscribe(publicUseBean -> {
            if (publicUseBean != null && publicUseBean.errcode == 0) {
                deleteBatchListenHistory(mAllListnedStorys);
            }
        }, throwable -> {
            LogUtil.d("ListenHistory", "batch upload history failed.");
            throwable.printStackTrace();
        });
    }

    /**
     * Deletes exactly the items read at the start of onHandleIntent, not a fresh query, so history
     * recorded while the upload was running is not removed.
     */
    private void deleteBatchListenHistory(List<LatestPlayItem> mAllListnedStorys) {
        for (LatestPlayItem localPermId : mAllListnedStorys) {
            if (localPermId.getSt() != null) {
                KSStoryDatabaseHelper.getInstance().delListnedStory(localPermId.getSt());
            }
        }
    }
}
