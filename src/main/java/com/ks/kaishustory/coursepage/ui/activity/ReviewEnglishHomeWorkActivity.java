package com.ks.kaishustory.coursepage.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * A parent's view of the homework that the child handed in for one course of an English camp:
 * the homework list of that course ("CAMP_COURSE_ID"), titled with the course name
 * ("PARAM_COURSE_NAME"), for the product "product_id".
 */
public class ReviewEnglishHomeWorkActivity extends BaseTrainingCampListActivity {
    private static final String DEFAULT_TITLE = "查看作业";
    private String mCourseName;

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mContentType = 3;
        mShowType = SHOWTYPE_MYHOMEWORK;
        mHasHomeWork = true;
        mHasRecycleHeader = false;
    }

    @Override
    protected void inflateListRecycleViewHeader() {

    }

    @Override
    protected String getTitleName() {
        return TextUtils.isEmpty(mCourseName) ? DEFAULT_TITLE : mCourseName;
    }

    @Override
    protected String getUmPageName() {
        return DEFAULT_TITLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCourseName = getIntent().getStringExtra("PARAM_COURSE_NAME");
        super.onCreate(savedInstanceState);
        initDefaultListTopView();
        mContentId = getIntent().getLongExtra("CAMP_COURSE_ID", 0);
        mProductId = getIntent().getStringExtra("product_id");
        if (mContentId == 0) {
            ToastUtil.tipDataGetException();
            return;
        }
        if (CommonBaseUtils.isNetworkAvailable()) {
            showLoadingDialog();
            onRefresh();
        } else {
            updateListTotalCount(0);
        }
    }

    @Override
    protected void queryHeaderData() {
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }
}
