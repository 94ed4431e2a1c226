/*
 * Binds the user's course list, where each row shows an icon, title, status subtitle, a finished
 * marker and either a not-started label or the lesson count. Tapping a row routes by camp type: 4
 * and 5 go through trainingEnglishCampDetail, 6 opens the small-class detail, and all others open
 * the standard camp detail, both of these with source "my_course". trainingEnglishCampDetail asks
 * asynchronously whether to show a confirm dialog that jumps to a mini program, or else opens the
 * camp detail page.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.UserCourseItem;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.callback.SyncCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class UserCourseAdapter extends BaseQuickAdapter<UserCourseItem, BaseViewHolder> {

    public UserCourseAdapter(Context mContext, @Nullable List<UserCourseItem> data) {
        super(R.layout.item_user_course, data);
        // Sets the base adapter's context field up front; the click path later needs it to be an
        // Activity to show a dialog.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCourseItem item, int position) {
        // Items without a title are shown as an empty row with no image and no click action.
        if (item == null || StringUtils.isEmpty(item.getTitle())) {
            ((SimpleDraweeView) helper.getView(R.id.iv_pic)).setController(null);
            helper.setText(R.id.tv_title, "")
                    .setGone(R.id.tv_finish, false)
                    .setText(R.id.tv_sub_title, "")
                    .setText(R.id.tv_study_status, "")
                    .setText(R.id.tv_count, "");
            helper.getView(R.id.cl_root).setOnClickListener(null);
            return;
        }
        ImagesUtils.bindFresco((SimpleDraweeView) helper.getView(R.id.iv_pic), item.getIconUrl());
        // Finished means learned equals total, so a course with 0 of 0 lessons also counts as
        // finished.
        boolean finish = item.getLearnedCourseNum() == item.getTotalCourseNum();
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_sub_title, getSubtitle(item))
                .setGone(R.id.tv_finish, finish)
                .setText(R.id.tv_study_status, "未开课")
                .setText(R.id.tv_count, item.getTotalCourseNum() + "讲")
                .setVisible(R.id.tv_study_status, item.getClassStarted() == 0)
                .setVisible(R.id.tv_count, item.getClassStarted() != 0);
        helper.getView(R.id.cl_root).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (item.getCampType() == 4 || item.getCampType() == 5) {
                trainingEnglishCampDetail(mContext, item.getProductId());
            } else if (item.getCampType() == 6) {
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(item.getProductId()), "my_course");
            } else {
                KsRouterHelper.trainingCampDetail(String.valueOf(item.getProductId()), "my_course");
            }
        });
    }

    // When the query returns true and an Activity is available, a dialog points to the WeChat mini program;
    // otherwise the camp detail page is opened
    public static void trainingEnglishCampDetail(Context context, int productId) {
        // The answer comes back through the callback; on failure only a toast is shown and nothing
        // opens.
        KsRouterHelper.trainingCampDetailProvide(productId, new SyncCallBack() {
            @Override
            public void onSuccess(boolean isBuyFeatures) {
                if (isBuyFeatures) {
                    if(context instanceof Activity){
                        DialogFactory.showCommonConfirmDialog((Activity)context, "体验课需要在微信小程序中学习"
                                , "去小程序", "取消", new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        VdsAgent.onClick(this, v);
                                        //微信小程序原始ID
                                        String miniProgramId = "YOUR_MINI_PROGRAM_ID";
                                        String path = "pages/init/index";
                                        KaishuJumpUtils.jumpWechatProgram(context, miniProgramId, path);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                }, null);
                        // Returning keeps the detail page from opening behind the dialog; the
                        // dialog's cancel button has no listener.
                        return;
                    }
                }
                // Reached when the query is false or the context is not an Activity; the route
                // source here is "home", unlike row clicks.
                KsRouterHelper.trainingCampDetail(String.valueOf(productId), "home");
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast(context, "查询失败");
            }
        });
    }

    /**
     * Checks run in a fixed order, so a not-started course shows its start time even when learned
     * equals total, e.g. 0 of 0 lessons.
     */
    private String getSubtitle(UserCourseItem item) {
        if (item.getClassStarted() == 0) {
            return "开课时间：" + DateTimeUtil.getDateStringByPattern(item.getClassStartTime(), "yyyy-MM-dd HH:mm");
        }
        if (item.getLearnedCourseNum() == item.getTotalCourseNum()) {
            return "真棒，你已经学完了这个课程！";
        }
        // Only an update flag of 1 counts as fully updated; any other value falls through to the
        // last updated lesson name.
        if (item.getUpdateFinishStaus() == 1) {
            return "课程全部更新，宝贝可以随时上课";
        }
        return "更新：" + item.getLastUpdateCourseName();
    }
}
