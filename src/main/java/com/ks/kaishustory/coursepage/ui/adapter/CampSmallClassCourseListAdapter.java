/*
 * An adapter for a small-class course list with a single row type. Each row shows the duration,
 * name, subtitle and icon of one course. A row is marked as the last one studied when its course
 * id equals the number stored in KvUtils under the current product id. The right-side block shows
 * only for fee type "00" when the product has not been bought. setProductId and setAlreadyBuyed
 * are read during binding, so they must be called before the rows are bound.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseListBean;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KvUtils;

/**
 * @desc 小班课课程列表适配器
 */

public class CampSmallClassCourseListAdapter extends BaseMultiItemQuickAdapter<TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean, BaseViewHolder> {
    /**
     * The only view type registered; rows of any other type are left unbound.
     */
    public static final int ITEM_TYPE = 1;

    private String productId;
    private boolean isAlreadyBuyed = false;

    public CampSmallClassCourseListAdapter() {
        super(null);
        addItemType(ITEM_TYPE, R.layout.item_camp_small_class_course_list_layout);
    }

    public void setAlreadyBuyed(boolean alreadyBuyed) {
        this.isAlreadyBuyed = alreadyBuyed;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingCampSmallClassCourseListBean.CoursePageInfoBean.CourseInfoBean courseInfoBean, int position) {
        // Rows of another type or with a null bean keep their recycled content.
        if(helper.getItemViewType() != ITEM_TYPE || courseInfoBean == null) return;
        helper.itemView.setTag(courseInfoBean);
        SimpleDraweeView mIcon = helper.getView(R.id.seed_icon);
        TextView tvPlayDuration = helper.getView(R.id.tv_play_duration);
        tvPlayDuration.setText(DateTimeUtil.getDuration(courseInfoBean.getDuration()));
        TextView mTvName = helper.getView(R.id.tv_name);
        mTvName.setText(courseInfoBean.getStoryName());
        TextView mTvDesc = helper.getView(R.id.tv_desc);
        mTvDesc.setText(courseInfoBean.getSubHead());

        LinearLayout llLastHere = helper.getView(R.id.ll_last_here);
        // The stored last-studied entry is keyed by the product id; with no entry, every row shows
        // its subtitle.
        if (KvUtils.contains(getProductId())) {
            // The stored value is cast to int and compared with this row's course id; 0 is the
            // default when the key is read.
            int seedId = (int) KvUtils.get(getProductId(), 0);
            if (seedId == courseInfoBean.getCourseId()) {
                llLastHere.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llLastHere, View.VISIBLE);
                // On the matching row, the "last here" label takes the subtitle's place.
                mTvDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvDesc, View.GONE);
            } else {
                llLastHere.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llLastHere, View.GONE);
                mTvDesc.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mTvDesc, View.VISIBLE);
            }
        } else {
            llLastHere.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llLastHere, View.GONE);
            mTvDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvDesc, View.VISIBLE);
        }

        LinearLayout llRight = helper.getView(R.id.ll_right);
        // The course id is kept on the right-side block as its tag.
        llRight.setTag(courseInfoBean.getCourseId());

        // Once bought, the right-side block is hidden for every course, whatever its fee type.
        if(isAlreadyBuyed) {
            llRight.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llRight, View.GONE);
        } else {
            // Before purchase, only courses whose fee type is exactly "00" show the block.
            if(courseInfoBean.getFeeType().equals("00")) {
                llRight.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(llRight, View.VISIBLE);
            } else {
                llRight.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llRight, View.GONE);
            }
        }

        if (!TextUtils.isEmpty(courseInfoBean.getIconUrl())) {
            ImagesUtils.bindFresco(mIcon, courseInfoBean.getIconUrl());
        } else {
            // Clears the icon so a recycled row does not keep another course's image.
            mIcon.setImageURI((Uri) null);
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
