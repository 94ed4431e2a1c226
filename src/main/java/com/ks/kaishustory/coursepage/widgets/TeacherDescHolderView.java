/*
 * Binds one teacher's image, name and description into a banner page's views, or falls back to a
 * default image and blank text when the item is null. The views are looked up once in initView and
 * reused by every later updateUI call.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.trainingcamp.TeacherInfo;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.ImagesUtils;

public class TeacherDescHolderView extends Holder<TeacherInfo> {
    private SimpleDraweeView mIvIcon;
    private TextView mTvTeacher;
    private TextView mTvDesc;

    public TeacherDescHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        mTvTeacher = (TextView) itemView.findViewById(R.id.tv_teacher);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        // Lets a long description scroll inside its text view instead of being cut off.
        mTvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void updateUI(TeacherInfo trainingSummaryInfo) {
        if (trainingSummaryInfo != null) {
            // With an empty image URL no bind happens, so the icon keeps whatever image it showed
            // before.
            if(!TextUtils.isEmpty(trainingSummaryInfo.getImg())){
                ImagesUtils.bindFresco(mIvIcon, trainingSummaryInfo.getImg());
            }

            mTvTeacher.setText(trainingSummaryInfo.getName());
            mTvDesc.setText(trainingSummaryInfo.getDesc());
        } else {
            //默认填充
            FrescoUtils.bindFrescoFromResource(mIvIcon, R.drawable.default_can_scale_bg);
            mTvTeacher.setText("");
            mTvDesc.setText("");
        }
    }
}
