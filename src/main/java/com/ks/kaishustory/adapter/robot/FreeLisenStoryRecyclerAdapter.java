/*
 * Shows free-listen stories, each row with name, icon, duration and play count, and dims the row
 * at position 1 to half opacity. The click listener it exposes only passes child clicks on to the
 * base behaviour.
 */
package com.ks.kaishustory.adapter.robot;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;

public class FreeLisenStoryRecyclerAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {

    private TextView seed_name;
    private SimpleDraweeView seed_icon;
    private ImageView iv_state;
    private TextView tv_show_count;

    public FreeLisenStoryRecyclerAdapter() {
        super(R.layout.robot_freelisten_story_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoryBean item, int position) {
        this.seed_name = holder.getView(R.id.seed_name);
        this.seed_icon = holder.getView(R.id.seed_icon);
        TextView tv_show_time = holder.getView(R.id.tv_show_time);
        this.tv_show_count = holder.getView(R.id.tv_show_count);

        // Alpha is set before the null check and for every position, so a recycled row that was
        // dimmed becomes opaque again.
        if(position==1){
            ViewCompat.setAlpha(holder.itemView, 0.5f);//半透明
        }else{
            ViewCompat.setAlpha(holder.itemView, 1);//不透明
        }
        if(item==null){
            return ;
        }

        // Duration and play count are written for each non-null item, while the icon is bound only
        // when its URL is non-empty.
        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        this.seed_name.setText(item.getStoryname());
        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(this.seed_icon, item.getIconurl());
        }
    }

    //--------------------------------------------------ItemClick----------------------------------------------------
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {


        // Adds nothing over the base listener's child-click handling.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
        }
    };


}
