/*
 * Pairs the skill presenter, which loads the list for a given activity, with the view callbacks
 * that hide loading and receive the items.
 */
package com.ks.kaishustory.pages.robot.skill;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.pages.RobotBasePresenter;

import java.util.List;

public interface SkillContract {
    interface Presenter extends RobotBasePresenter {
        void getSkillList(KSAbstractActivity activity);
    }

    interface View {
        void dimissReqestLoading();
        void onResponse(List<RobotSkillListData.SkillItem> skillItems);
    }
}
