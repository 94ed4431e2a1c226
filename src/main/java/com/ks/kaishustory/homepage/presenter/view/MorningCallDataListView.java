/*
 * Callbacks for the morning-call list. They deliver stories together with
 * MorningCallMoreTypeSection entries, time data and a no-network view, along with task results and
 * a weekly completion dialog.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallBean;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface MorningCallDataListView extends BaseView{

    /**
     * 获取故事数据成功
     */
    void loadStoryListSuccess(List<StoryBean> list, List<MorningCallMoreTypeSection> more);

    /**
     * 获取时间数据
     */
    void loadTimeDataSuccess(MorningCallBean morningCallBean);

    /**
     * 显示无网络
     */
    void showNeworkErrorView();

    /**
     * Task completion carries the full MorningCallBean and a success flag.
     */
    void finishTask(MorningCallBean totalData, boolean isSuccess);

    /**
     * Takes a MorningCallDayTaskFinishBean, separate from the per-task result above.
     */
    void showWeekTaskCompleteDialog(MorningCallDayTaskFinishBean finishBean);

}
