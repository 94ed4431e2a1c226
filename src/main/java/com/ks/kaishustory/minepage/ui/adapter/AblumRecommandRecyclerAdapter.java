/*
 * Binds a list of stories in which the user picks stories to add to an album, and handles the row
 * clicks that change that choice. Each row shows a cover, name, optional subtitle and album name,
 * a VIP flag, a duration, a play count and a check icon. Stories whose id matches one in the list
 * given to the constructor are locked and cannot be picked. innerItemListner reads the StoryBean
 * that convert stored as the row's tag, flips its selection flag and reports the change through
 * updateNotify. Paid stories open a purchase dialog instead of being picked.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

public class AblumRecommandRecyclerAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {

    /**
     * Stories already saved in the album, held by reference as passed in; both convert and the
     * click handler match against it by story id.
     */
    private List<StoryBean> orginsels;

    /**
     * These view fields are overwritten on every convert call, so they only ever point at the most
     * recently bound row's views and hold no per-row state.
     */
    private ImageView tv_ablum_flag;
    private SimpleDraweeView simple_icon_drawwview;
    private ImageView image_check;
    private TextView tv_story_name;
    private TextView tv_time_text;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView tv_shoulu;

    public AblumRecommandRecyclerAdapter(List<StoryBean> ablumStories) {
        // Passing null data means the adapter starts with no rows until data is supplied through
        // the base adapter.
        super(R.layout.rrr_item_common_story_list_select, null);
        orginsels = ablumStories;
    }

    /**
     * mContext comes from the base adapter; the click handler casts it to Activity for the dialog,
     * so the cast fails unless the list lives in an Activity.
     */
    private Context getContext() {
        return this.mContext;
    }

    public void setUpdateNotify(UpdateNotify updateNotify) {
        this.updateNotify = updateNotify;
    }
    private UpdateNotify updateNotify;
    //内置的点击事件
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The two animators start together, giving a 300 ms pulse to 105 percent size and
            // back.
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
            // The tag is set in convert, so a row that has not been bound yields null and the
            // click is ignored.
            StoryBean storyData = (StoryBean) view.getTag();
            if (null == storyData) {
                return;
            }
//            1.  选中不能选操作，
            for (StoryBean storyBean : orginsels) {
                //已经选中了，不允许操作
                if (storyBean.getStoryid() == storyData.getStoryid()) {
                    // A story already in the album returns here, before the paid check and before
                    // any selection flag changes.
                    ToastUtil.showMessage("该故事已保存在专辑中");
                    return;
                }
            }
            //需购买的内容
            if (MemberStoryPlayUtils.isNeedToBuy(storyData)) {
                // The first button opens the story's product page with the source "album_select";
                // no listener is given for the second button.
                DialogFactory.showCommonDialog2("付费内容", "该内容需购买后才能选择", "查看详情", "稍后再说", (Activity) getContext(), v -> {
                    VdsAgent.lambdaOnClick(v);
                    StarterUtils.startActivity(mContext, storyData.getProduct(), null, "album_select", 0);
                }, null);
                return;
            }
            //切换选中状态
            storyData.setbSelect(!storyData.isbSelect());
            // The listener runs after the toggle, so it sees the new selection state.
            if (updateNotify != null) updateNotify.onItemClick(storyData);
            // Rebinding this position makes convert swap the check icon to match the new flag.
            notifyItemChanged(position);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, final int position) {
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        simple_icon_drawwview = helper.getView(R.id.seed_icon);
        image_check = helper.getView(R.id.image_check);
        tv_story_name = helper.getView(R.id.seed_name);
        tv_time_text = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        tv_shoulu = helper.getView(R.id.tv_shoulu);

        if (null == item) return;
        String ablumname = item.getAblumname();
        if (TextUtils.isEmpty(ablumname)) {
            tv_shoulu.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_shoulu, View.GONE);
        } else {
            tv_shoulu.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_shoulu, View.VISIBLE);
            tv_shoulu.setText(ablumname);
        }

        if (TextUtils.isEmpty(item.getSubhead())) {
            View subView = helper.getView(R.id.seed_name_sub);
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
            // subtitle keep the same layout.
            subView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(subView, View.INVISIBLE);
        } else {
            View subView = helper.getView(R.id.seed_name_sub);
            subView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(subView, View.VISIBLE);
            ((TextView) helper.getView(R.id.seed_name_sub)).setText(item.getSubhead());
        }
        // Fee type "01" shows the VIP tag image; any other value, null included, hides it.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.icon_vip_tag_left_round));
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        //数据绑定
        helper.itemView.setTag(item);
        if (!TextUtils.isEmpty(item.getCoverurl()))
            ImagesUtils.bindFresco(simple_icon_drawwview, item.getCoverurl());
        else
            simple_icon_drawwview.setImageURI((Uri) null);
        //匹配是否已经在专辑中了
        for (StoryBean storyBean : orginsels) {
            //已经选中了
            if (storyBean.getStoryid() == item.getStoryid()) {
                // The flag is only ever set to true here and stays on the item, so later binds and
                // clicks treat it as locked.
                item.isLockSelect = true;
            }
        }

        // 1.已保存在本专辑
        if (item.isLockSelect) {
            // The locked icon wins over the selected state, so a locked item never shows the tick
            // even if its selection flag is set.
            image_check.setImageResource(R.drawable.icon_album_cannotchoose);
        }
        //2.已保存在其他专辑
        // 3. 不在任何专辑
        // --选中了-》对号
        else if (item.isbSelect()) {
            image_check.setImageResource(R.drawable.icon_story_selected);
        } else {
            // 没选中
            image_check.setImageResource(R.drawable.icon_story_unselected);
        }

        tv_story_name.setText(item.getStoryname());
        // Paid stories are drawn in grey, the same test that routes their clicks to the purchase
        // dialog.
        if (MemberStoryPlayUtils.isNeedToBuy(item)) {
            tv_story_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
        } else {
            tv_story_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
        }

        tv_time_text.setText(DateTimeUtil.getDuration(item.getDuration()));
        // A play count of zero or less hides the whole count block rather than showing "0".
        if (item.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
        }
    }
}
