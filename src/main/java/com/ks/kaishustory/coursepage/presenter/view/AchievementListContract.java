/*
 * Pairs a presenter that fetches achievements by offset and count with a view that gets either the
 * AchievementListBean or one of two error callbacks. Only onGetDataError carries the Throwable.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementListBean;

public interface AchievementListContract {
    interface Presenter {
        void getAchievementList(KSAbstractActivity activity, int offset, int count);
    }

    interface View {
        void onGetAchievementList(AchievementListBean bean);

        void onNetWorkError();

        void onGetDataError(Throwable throwable);
    }
}
