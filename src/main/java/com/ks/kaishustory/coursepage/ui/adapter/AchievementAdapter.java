/*
 * Shows achievement entries from a single layout: avatar, nickname, time, a star score written as
 * "+N", the achievement type and the course name. Tapping the avatar or the nickname opens that
 * user's personal course page and logs a rank-avatar event carrying the product and stage ids.
 * Those ids come from setParams, which should be called before any tap. The adapter starts with an
 * empty list and gets its entries later through the base adapter.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementInfoBean;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Collections;

public class AchievementAdapter extends BaseQuickAdapter<AchievementInfoBean, BaseViewHolder> {

    /**
     * Product and stage ids, used only in the analytics event; until setParams is called they are
     * null and 0.
     */
    private String mProductId;
    private int mStageId;

    public AchievementAdapter(){
        // Every entry uses the one achievement layout.
        super(R.layout.item_achievement,Collections.<AchievementInfoBean>emptyList());
    }

    @Override
    protected void convert(BaseViewHolder helper, final AchievementInfoBean item, int position) {

        SimpleDraweeView sdvDescRight = helper.getView(R.id.iv_desc_img);
        TextView tvAchieveName = helper.getView(R.id.tv_achievement_username);
        TextView tvAchieveTime = helper.getView(R.id.tv_achievement_date);
        TextView tvLightScore = helper.getView(R.id.tv_achievement_score);
        TextView tvAchieveTitle = helper.getView(R.id.tv_achievement_title);
        TextView tvAchieveHint = helper.getView(R.id.tv_achievement_sub_title);

        ImagesUtils.bindFresco(sdvDescRight, item.getHeadImg());
        tvAchieveName.setText(item.getNickname());
        tvAchieveTime.setText(item.getCreateTimeStr());
        // The star count gets a plus sign in front, so 5 becomes "+5".
        tvLightScore.setText("+" + String.valueOf(item.getStar()));
        tvAchieveTitle.setText(item.getTypeExplain());
        tvAchieveHint.setText(item.getCourseName());
        // The avatar and nickname listeners do the same thing. The NBS enter/exit calls wrap each
        // click for the monitoring agent, and the user id is passed on as a string.
        sdvDescRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                PersonalCourseActivity.startActivity(mContext, String.valueOf(item.getUserId()));
                AnalysisBehaviorPointRecoder.fmxly_rank_avatar(mProductId, mStageId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvAchieveName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                PersonalCourseActivity.startActivity(mContext, String.valueOf(item.getUserId()));
                AnalysisBehaviorPointRecoder.fmxly_rank_avatar(mProductId, mStageId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setParams(String pId, int stageId) {
        mProductId = pId;
        mStageId = stageId;
    }
}
