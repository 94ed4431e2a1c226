/*
 * Binds each purchased robot item into a row of robot_item_buyed_story, showing its icon, product
 * name, a story-count or update line, and an optional update-number tag. The convert step stores
 * the item as the row view's tag. innerItemListener reads that tag back on a tap, so it only finds
 * an item in rows that convert has bound. A tap plays a short scale pulse and opens the album
 * detail page when the item carries an album with a positive id. The view fields are shared across
 * rows and hold whichever row was bound last.
 */
package com.ks.kaishustory.adapter.robot;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.RobotBuyedItem;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.robot.albumdetail.RobotAlbumDetailActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ImagesUtils;

public class RobotyBuyedStoryRecylcerAdapter extends BaseQuickAdapter<RobotBuyedItem, BaseViewHolder> {

    /**
     * Reassigned in every convert call, so these only point at the most recently bound row's
     * views.
     */
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView albumCountTv;
    private TextView tagTv;

    /**
     * 整个item 事件监听
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The pulse runs before the null checks, so every tap animates even when no page
            // opens: each axis goes 1 to 1.05 and back to 1 over 300 ms.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1);
            scaleY.setDuration(300);
            scaleY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1);
            scaleX.setDuration(300);
            scaleX.start();
            // The tag is set at the end of convert; an untagged view yields null and the tap ends
            // here.
            RobotBuyedItem item = (RobotBuyedItem) view.getTag();
            if (item == null) {
                return;
            }
            RobotBuyedItem.ParamBean paramBean = item.getParam();
            if (paramBean == null) {
                return;
            }

            AblumBean bean = paramBean.getAblumvalue();//专辑
            // Only album items navigate; a story-only item, or an album id of 0 or less, just gets
            // the animation.
            if (bean != null && bean.getAblumid() >= 1) {
                RobotAlbumDetailActivity.startActivity(RobotyBuyedStoryRecylcerAdapter.this.getContext(), bean.getAblumid());
            }
        }
    };

    public RobotyBuyedStoryRecylcerAdapter(Context context) {
        super(R.layout.robot_item_buyed_story, null);
    }

    private void pointClick(RobotBuyedItem item) {
        RobotBuyedItem.ParamBean paramBean = item.getParam();
        if (paramBean != null && paramBean.getStoryvalue() != null) {
            JsonObject paramJson = new JsonObject();
            paramJson.addProperty("story_id", String.valueOf(paramBean.getStoryvalue().getStoryid()));
            AnalysisBehaviorPointRecoder.my_buyed_click_story(paramJson.toString());
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RobotBuyedItem item, final int position) {

        seed_icon = baseViewHolder.getView(R.id.item_buyed_story_seed_icon);
        tagTv = (TextView) baseViewHolder.getView(R.id.item_buyed_story_update_flag_number);

        seed_name = baseViewHolder.getView(R.id.item_buyed_story_seed_name);
        albumCountTv = (TextView) baseViewHolder.getView(R.id.item_buyed_story_num_tv);

        // Views are looked up first, and a null item returns without touching them.
        if (item == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, item.getIconurl());
        }
        seed_name.setText(item.getProductname());
        String updataDesc = item.getLastupdatedesc();

        RobotBuyedItem.ParamBean paramBean = item.getParam();
        AblumBean bean = null;
        StoryBean storyBean = null;
        if (paramBean != null) {
            bean = paramBean.getAblumvalue();//专辑
            storyBean = paramBean.getStoryvalue();//故事
        }
        // The tag is hidden on every bind because rows are recycled, and only the unfinished-album
        // branch shows it again; the VdsAgent call reports the same visibility to the GrowingIO
        // tracker.
        tagTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tagTv, View.GONE);
        if (bean != null && bean.getAblumid() > 0) {
            int count = bean.getStorycount();
            // An album counts as ongoing when isfinish is exactly "0" and an update description
            // exists; then that description replaces the count and the tag shows storyUpdateNumber
            // if isShowUpdateNumber is set.
            if ("0".equals(bean.getIsfinish()) && !TextUtils.isEmpty(updataDesc)) {
                albumCountTv.setText(updataDesc);
                tagTv.setText(String.valueOf(bean.storyUpdateNumber));
                int visibility = bean.isShowUpdateNumber ? View.VISIBLE : View.GONE;
                tagTv.setVisibility(visibility);
                VdsAgent.onSetViewVisibility(tagTv, visibility);
            } else {
                // Otherwise the total is shown, e.g. storycount 12 gives "共12个故事", while zero or a
                // negative count gives "共0个故事".
                if (count > 0) {
                    albumCountTv.setText(String.format("共%d个故事", count));
                } else {
                    albumCountTv.setText("共0个故事");
                }
            }
        } else if (storyBean != null && storyBean.getStoryid() > 0) {
            albumCountTv.setText("共1个故事");
        } else {
            albumCountTv.setText("共0个故事");
        }
        baseViewHolder.itemView.setTag(item);
    }
}
