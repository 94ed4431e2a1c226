/*
 * Lists the stages of a training camp in a dialog, each with an icon and a name, and highlights
 * the selected stage's name. The adapter holds the selection as a position. changeSelectTextState
 * replaces it and redraws every row, so the old row goes back to gray and the new one turns
 * yellow.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;

public class SystemCourseDialogAdapter extends BaseQuickAdapter<TrainingCampDetailBean.CampStageBean,BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until another position is chosen.
     */
    private int currentSelectPostion = 0;

    public SystemCourseDialogAdapter() {
        super(R.layout.item_system_cource_level_dialog,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingCampDetailBean.CampStageBean item, int position) {

        if (currentSelectPostion == position){
            helper.setTextColor(R.id.txt_item_system_course_level_dialog,mContext.getResources().getColor(R.color.colorYellow));
        }else{
            helper.setTextColor(R.id.txt_item_system_course_level_dialog,Color.parseColor("#333333"));
        }

        // No icon URL means the recycled view's last image is cleared.
        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.img_item_system_course_level_dialog);
        if (!TextUtils.isEmpty(item.getCampIconUrl())) {
            imageView.setImageURI(item.getCampIconUrl());
        } else {
            imageView.setImageURI((String) null);
        }

        helper.setText(R.id.txt_item_system_course_level_dialog,item.getStageName());
    }

    public void changeSelectTextState(int currentSelectPostion ){
        this.currentSelectPostion = currentSelectPostion;
        // A full refresh is used because both the previous row and the new row must change color.
        notifyDataSetChanged();
    }
}
