/*
 * Pairs a presenter that fetches the preset story list for an activity with a view receiving data
 * or an error.
 */
package com.ks.kaishustory.pages.robot.local;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;

public interface LocalContract {
    interface Presenter{
        void getLocalList(KSAbstractActivity activity);
    }
    interface View {
        void onError();
        void onDataResponse(RobotStoryBeanData data);
    }
}
