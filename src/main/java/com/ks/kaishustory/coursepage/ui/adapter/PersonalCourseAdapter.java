/*
 * Binds a list of the user's courses into cover, title and status rows, and opens the training
 * camp detail screen when a row is tapped. convert stores each row's course object as the row
 * view's tag, and innerItemListener reads that tag back on click, so a row must be bound before
 * its click can open anything. The listener is a RecyclerView touch listener that the caller has
 * to attach to the list.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.view.TranslateDraweeView;

public class PersonalCourseAdapter extends BaseMultiItemQuickAdapter<CampCommonTabItem,BaseViewHolder> {

    public PersonalCourseAdapter() {
        // Starts with no data and supplies items later; only the ITEM_COURSE view type is mapped
        // to a layout.
        super(null);
        addItemType(CampCommonTabItem.ITEM_COURSE, R.layout.item_personal_course);
    }

    @Override
    protected void convert(BaseViewHolder viewholder, CampCommonTabItem item,int position) {
        // This method leaves rows of any other view type untouched.
        int itemViewType = viewholder.getItemViewType();
        if(itemViewType == CampCommonTabItem.ITEM_COURSE){
            TranslateDraweeView cover = viewholder.getView(R.id.iv_icon_img);
            TextView title = viewholder.getView(R.id.tv_title);
            TextView desc = viewholder.getView(R.id.tv_course_state);

            PersonalCourseBean.PersonalCourse mPersonalCourse = item.mPersonalCourse;
            // The tag is set even when the course is null, so the click handler sees null and
            // skips navigation for that row.
            viewholder.itemView.setTag(mPersonalCourse);

            if(mPersonalCourse != null){
                // An empty cover URL shows the default background.
                if(!TextUtils.isEmpty(mPersonalCourse.getCoverUrl())){
                    ImagesUtils.bindFresco(cover,mPersonalCourse.getCoverUrl());
                }else{
                    FrescoUtils.bindFrescoFromResource(cover,R.drawable.default_can_scale_bg);
                }
                title.setText(mPersonalCourse.getProductName());
                desc.setText(mPersonalCourse.getCourseStr());
            }else{
                // A missing course resets every field, so a recycled row does not keep the
                // previous course's cover or text.
                FrescoUtils.bindFrescoFromResource(cover,R.drawable.default_can_scale_bg);
                title.setText("");
                desc.setText("");
            }
        }
    }

    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener(){
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            // Reads the course that convert attached to the tapped row's view.
            PersonalCourseBean.PersonalCourse tag = (PersonalCourseBean.PersonalCourse) view.getTag();
            if(tag != null) {
                TrainingCampDetailActivity.startActivity(view.getContext(), String.valueOf(tag.getProductId()),"my_course");
            }
            // The click is recorded for analytics whether or not a course was found.
            AnalysisBehaviorPointRecoder.my_course_click();
        }
    };

}
