/*
 * Binds robot skill items into list rows, each showing a Fresco-loaded image, a name and a
 * description. The constructor fixes the row layout and passes a null list, so items must reach
 * the base adapter after construction.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;

public class SkillCenterRecylcerAdapter extends BaseQuickAdapter<RobotSkillListData.SkillItem, BaseViewHolder> {


    /**
     * These three fields are reassigned on every convert call, so they only ever point at the row
     * bound most recently.
     */
    private SimpleDraweeView imgIv;
    private TextView nameTv;
    private TextView descTv;

    public SkillCenterRecylcerAdapter() {
        super(R.layout.robot_item_skilllist, null);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RobotSkillListData.SkillItem item, final int position) {

        imgIv = baseViewHolder.getView(R.id.item_robot_skillitem_iv);
        nameTv = baseViewHolder.getView(R.id.item_robot_skillitem_nametv);
        descTv = baseViewHolder.getView(R.id.item_robot_skillitem_desctv);

        // A null item returns after the lookups, leaving the recycled row's old image and text on
        // screen.
        if (item == null) {
            return;
        }
        // An empty image URL clears the image, so a recycled row does not keep its previous one.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImagesUtils.bindFresco(imgIv, item.getImg());
        } else {
            imgIv.setController(null);
        }
        nameTv.setText(item.getName());
        descTv.setText(item.getDesc());
    }
}
