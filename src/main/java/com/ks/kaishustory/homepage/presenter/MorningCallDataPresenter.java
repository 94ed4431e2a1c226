/*
 * Presenter for the morning-call screen, covering the wake-up history, the daily task status, the
 * weekly gift dialog and the wake-up story list. showTaskTip runs at most once per stored flag. It
 * marks the day task finished, refreshes the history with the returned completion flag, and opens
 * the gift dialog when the gift is complete. requestStoryList builds sectioned rows with
 * getDataList and also passes the view the flat list of stories. Most error callbacks are left
 * empty.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.MoringCallHistoryListData;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.homepage.data.protocol.MorningCallStoryListBean;
import com.ks.kaishustory.homepage.presenter.view.MorningCallDataListView;
import com.ks.kaishustory.homepage.service.impl.BrocastStationServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.GiftHatActivity;
import com.ks.kaishustory.homepage.ui.fragment.MorningCallFragment;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.utils.MorningCallStoryLisenterUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:wake-up&morningcall
 */

public class MorningCallDataPresenter extends BasePresenter<MorningCallDataListView> {
    private final BrocastStationServiceImpl mService;
    /**
     * Kept to launch GiftHatActivity from the fragment in startActivity.
     */
    private final MorningCallFragment mContext;

    public MorningCallDataPresenter(MorningCallFragment context,
                                    MorningCallDataListView view) {
        super(context, view);
        mContext = context;
        mService = new BrocastStationServiceImpl();
    }


    //检查是否领取奖励
    @SuppressLint("CheckResult")
    public void openGiveGiftCompleteDialogBox() {
        if (!isNetworkAvailableNoTip()) {
            return;
        }

        bindLifecycleSchedulers(mService.openGiveGiftCompleteDialogBox())
                .subscribe(mongivehatstutusdata -> {
                    if (mongivehatstutusdata != null) {
                        if (mongivehatstutusdata.openGiveGiftCompleteDialogBox) {
                            mView.showWeekTaskCompleteDialog(mongivehatstutusdata);
                        }
                    }
                }, throwable -> {

                });
    }


    //显示领取奖励提示
    @NonNull
    public String getGifTipString(MorningCallDayTaskFinishBean morningCallDayTaskFinishBean) {
        MasterUser masterUser = LoginController.getMasterUser();
        StringBuilder builder = new StringBuilder();
        builder.append("了不起的");
        if (masterUser != null)
            builder.append(masterUser.getNickname());
        builder.append("!\n本周已经早起3天啦!");
        return builder.toString();
    }

    /**
     * Passes the time window to GiftHatActivity as the "startTime" and "endTime" extras.
     */
    public void startActivity(String startTime, String endTime) {
        Intent gifintent = new Intent(mContext.getActivity(), GiftHatActivity.class);
        gifintent.putExtra("startTime", startTime);
        gifintent.putExtra("endTime", endTime);
        mContext.startActivity(gifintent);
    }

    //叫早历史及当天任务状态
    @SuppressLint("CheckResult")
    public void requestTimeData(boolean finishTask, boolean complete) {
        bindLifecycleSchedulers(mService.getWakeUpHistoryList())
                .subscribe(wakeUpHistoryListBean -> {
                    if (wakeUpHistoryListBean != null) {
                        if (!finishTask) {
                            List<MoringCallHistoryListData> buffer = wakeUpHistoryListBean.historyList;
                            if (buffer != null) {
                                for (int i = 0; i < buffer.size(); i++) {
                                    MoringCallHistoryListData moveTime = buffer.get(i);
                                    if (moveTime != null) {
                                        if (moveTime.currentDay) {
                                            mView.finishTask(wakeUpHistoryListBean, moveTime.complete);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            mView.finishTask(wakeUpHistoryListBean, complete);
                        }
                        mView.loadTimeDataSuccess(wakeUpHistoryListBean);
                    }
                }, throwable -> {

                });
    }

    public void showTaskTip() {
        // The flag is set before the request is sent, so a failed request is not retried on a
        // later call.
        if (MorningCallStoryLisenterUtils.getHasShowTaskTip()) {
            return;
        } else
            MorningCallStoryLisenterUtils.setHasShowTaskTip();
        bindLifecycleSchedulers(mService.wakeUpFinishDayTask())
                .subscribe(
                        result -> {
                            if (result != null) {
                                // Refreshes the history with the server's dayTaskComplete, which
                                // skips the currentDay lookup in requestTimeData.
                                requestTimeData(true, result.dayTaskComplete);
                                if (result.giveGiftComplete) {
                                    openGiveGiftCompleteDialogBox();
                                }
                            }
                        }, throwable -> {
                        });
    }


    //故事列表
    @SuppressLint("CheckResult")
    public void requestStoryList() {
        // getDataList runs on the IO thread; on the main thread the non-header sections are
        // collected into a plain story list and sent with the sections.
        mService.getWakeUpStoryList()
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(this::getDataList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(morningCallMoreTypeSections -> {
                    List<StoryBean> tempStories = new ArrayList();
                    if (morningCallMoreTypeSections != null) {
                        for (int i = 0; i < morningCallMoreTypeSections.size(); i++) {
                            MorningCallMoreTypeSection morningCallMoreTypeSection = morningCallMoreTypeSections.get(i);
                            if (!morningCallMoreTypeSection.isHeader) {
                                tempStories.add(morningCallMoreTypeSection.t);
                            }
                        }
                        mView.loadStoryListSuccess(tempStories, morningCallMoreTypeSections);
                    }
                }, throwable -> {

                });
    }

    /**
     * Example: 2 column items, 1 trial story and 2 stories give [header "小知识", col, col(isLast),
     * header "叫早故事", trial, story, story(isLast)], 7 entries. Trial stories come before regular
     * ones, and isLast marks the end of each group. A null bean gives an empty list.
     */
    private ArrayList<MorningCallMoreTypeSection> getDataList(MorningCallStoryListBean morningCallStoryListBean) {
        ArrayList<MorningCallMoreTypeSection> morningCallMoreTypeSections = new ArrayList<>();

        if (morningCallStoryListBean != null) {
            List<StoryBean> columnList = morningCallStoryListBean.columnList;
            List<StoryBean> storyList = morningCallStoryListBean.storyList;
            List<StoryBean> tryStoryList = morningCallStoryListBean.tryStoryList;
            if (columnList != null && !columnList.isEmpty()) {
                MorningCallMoreTypeSection morningCallMoreTypeSection = new MorningCallMoreTypeSection(true, "小知识", false, morningCallStoryListBean.columnTagId);
                // Only the column header carries currentTime from the response.
                morningCallMoreTypeSection.currentTime = morningCallStoryListBean.currentTime;
                morningCallMoreTypeSections.add(morningCallMoreTypeSection);
                for (int i = 0; i < columnList.size(); i++) {
                    StoryBean storyBean = columnList.get(i);
                    MorningCallMoreTypeSection section = new MorningCallMoreTypeSection(storyBean);
                    if (i == columnList.size() - 1) {
                        section.isLast = true;
                    }
                    morningCallMoreTypeSections.add(section);
                }
            }
            List<StoryBean> arrayList = new ArrayList<>();
            if (tryStoryList != null) {
                arrayList.addAll(tryStoryList);
            }
            if (storyList != null) {
                arrayList.addAll(storyList);
            }

            if (!arrayList.isEmpty()) {
                morningCallMoreTypeSections.add(new MorningCallMoreTypeSection(true, "叫早故事", true, morningCallStoryListBean.storyTagId));

                for (int i = 0; i < arrayList.size(); i++) {
                    StoryBean storyBean = arrayList.get(i);
                    MorningCallMoreTypeSection section = new MorningCallMoreTypeSection(storyBean);
                    if (i == (arrayList.size() - 1)) {
                        section.isLast = true;
                    }
                    morningCallMoreTypeSections.add(section);
                }
            }
            // This empties only the local merged list; sections already added keep their own story
            // references.
            arrayList.clear();
        }
        return morningCallMoreTypeSections;
    }


    /**
     * Posting to the RecyclerView runs updatePlayingStatus on the UI thread in a later
     * message-loop pass. A null RecyclerView skips the update.
     */
    public void updataStatus(final MorningCallFragment accountAndTeacher, final List<StoryBean> list, RecyclerView recyclerView) {
        if (recyclerView != null)
            recyclerView.post(() -> accountAndTeacher.updatePlayingStatus(list));
    }


}
