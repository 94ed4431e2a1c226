/*
 * Contract between the nickname edit screen and its presenter: the presenter saves a name, and the
 * view can show toasts and close itself.
 */
package com.ks.kaishustory.pages.robot.nickedit;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

public interface NickEditContract {

    interface View extends RobotBaseView {

        void closePage();
    }

    interface Presenter extends RobotBasePresenter {

        void saveNick(KSAbstractActivity activity,String nickName);

    }

}
