/*
 * Renders the purchased-story list and reacts to taps. Each row shows a product name, a cover and
 * a count line taken from the item's album value or story value. For in-progress albums it also
 * shows a red badge with the number of updates. A tap plays a short scale pulse, clears that badge
 * in memory and in the local cache, records analytics for story items, and opens the
 * bought-content screen. The row's MyBuyedItem travels from convert to the click handler through
 * the root view's tag.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.BuyedStoryFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StarterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的故事
 */
public class MyBuyedStoryRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    /**
     * This is set by checkService right before each asynchronous cache write.
     */
    private HomeMineChargeService mService;

    /**
     * The context argument is not stored; clicks use the base class's mContext instead. The
     * adapter starts with no data until the caller supplies a list.
     */
    public MyBuyedStoryRecylcerAdapter(Context context) {
        super(R.layout.item_my_buyed_story, null);
    }

    private void checkService() {
        // Each call replaces the service with a new HomeMineChargeServiceImpl.
        mService = new HomeMineChargeServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void refreshMyStoryUpdateNumber(MyBuyedItem item) {
        MyBuyedItem.ParamBean paramBean = item.getParam();
        if (paramBean != null) {
            AblumBean ablumBean = paramBean.getAblumvalue();
            // Only album items with a positive id carry a badge, so story items return here
            // without any change.
            if (ablumBean != null && ablumBean.getAblumid() > 0) {
                ablumBean.isShowUpdateNumber = false;
                // Clearing the flag alone would not change the screen. notifyItemChanged makes
                // convert run again for this row, which hides the badge.
                notifyItemChanged(getData().indexOf(item));
                //本地缓存数据同时刷新小红点
                checkService();
                // Persisting the cleared flag under BuyedStoryFragment's cache key keeps the badge
                // hidden the next time cached data loads. Both the success and the error callbacks
                // are empty, so a failed write goes unnoticed.
                mService.asyncToLocalCache(ablumBean, BuyedStoryFragment.getCacheDataKey())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(updated -> {

                        }, e -> {

                        });
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, MyBuyedItem item, int position) {

        //定义变量
        SimpleDraweeView item_buyed_story_seed_icon = (SimpleDraweeView) holder.getView(R.id.item_buyed_story_seed_icon);
        TextView item_buyed_story_update_flag_number = (TextView) holder.getView(R.id.item_buyed_story_update_flag_number);
        TextView item_buyed_story_seed_name = (TextView) holder.getView(R.id.item_buyed_story_seed_name);
        TextView item_buyed_story_num_tv = (TextView) holder.getView(R.id.item_buyed_story_num_tv);

        //判断是否为空，如果为空返回。
        if (item == null) {
            return;
        }

        item_buyed_story_seed_name.setText(item.getProductname());
        String lastupdatedesc = item.getLastupdatedesc();

        AblumBean data = null;
        StoryBean story = null;
        MyBuyedItem.ParamBean paramBean = item.getParam();
        if (paramBean != null) {
            data = paramBean.getAblumvalue();
            story = paramBean.getStoryvalue();
        }

        // The badge starts hidden on every bind. Only the in-progress branch with a non-empty
        // update description can show it again.
        item_buyed_story_update_flag_number.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(item_buyed_story_update_flag_number, View.GONE);

        if (data != null && data.getAblumid() > 0) {
            ImagesUtils.bindFresco(item_buyed_story_seed_icon, data.getIconurl());
            int storycount = data.getStorycount();
            // An isfinish value of "0" marks the album as in progress. When the item has an update
            // description, that description replaces the story count, and the badge shows
            // storyUpdateNumber only while isShowUpdateNumber is true.
            if ("0".equals(data.getIsfinish())) {// 更新中
                if (!TextUtils.isEmpty(lastupdatedesc)) {
                    item_buyed_story_num_tv.setText(lastupdatedesc);

                    item_buyed_story_update_flag_number.setText(String.valueOf(data.storyUpdateNumber));
                    int flagVisibility = data.isShowUpdateNumber ? View.VISIBLE : View.GONE;
                    item_buyed_story_update_flag_number.setVisibility(flagVisibility);
                    VdsAgent.onSetViewVisibility(item_buyed_story_update_flag_number, flagVisibility);

                } else if (storycount > 0) {
                    // For example, a storycount of 12 gives "共12个故事". A zero or negative count
                    // falls through to the fixed "共0个故事".
                    item_buyed_story_num_tv.setText(String.format("共%d个故事", storycount));
                } else {
                    item_buyed_story_num_tv.setText("共0个故事");
                }

            } else {
                if (storycount > 0) {
                    item_buyed_story_num_tv.setText(String.format("共%d个故事", storycount));
                } else {
                    item_buyed_story_num_tv.setText("共0个故事");
                }
            }
        } else if (story != null && story.getStoryid() > 0) {
            ImagesUtils.bindFresco(item_buyed_story_seed_icon, story.getCoverurl());
            item_buyed_story_num_tv.setText("共1个故事");
        } else {
            item_buyed_story_num_tv.setText("共0个故事");
        }
        // The tag is set for every non-null item, even one with neither value, so any such row can
        // be tapped.
        holder.itemView.setTag(item);
    }

    //点击事件
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The two animators run together, pulsing the row to 1.05 scale and back on both axes
            // over 300ms. The pulse starts before the tag is checked, so it plays even when the
            // click then returns early.
            ObjectAnimator objectAnimatorSX = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300);
            objectAnimatorSX.start();
            ObjectAnimator objectAnimatorSY = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300);
            objectAnimatorSY.start();
            MyBuyedItem item = (MyBuyedItem) view.getTag();
            if (item == null) {
                return;
            }
            //点击后刷新缓存数据同时刷新小红点
            refreshMyStoryUpdateNumber(item);
            // 埋点
            pointClick(item);
            // Only product id, name and content type are copied. The icon URL is passed to the
            // screen as a separate argument.
            CommonProductsBean bean = new CommonProductsBean();
            bean.setProductid(item.getProductid());
            bean.setProductname(item.getProductname());
            bean.setContenttype(item.getContenttype());
            // Content type 13 sends 1 as the last argument; every other type sends 0.
            if (bean.getContenttype() == 13) {
                StarterUtils.startActivityOrderBuyed(getContext(), bean, item.getIconurl(), "my-bought",1);
            } else {
                StarterUtils.startActivityOrderBuyed(getContext(), bean, item.getIconurl(), "my-bought",0);
            }

        }
    };

    /**
     * The "故事" event is recorded only for items that have a story value. Album-only items are
     * opened without an analytics event.
     */
    private void pointClick(MyBuyedItem item) {
        MyBuyedItem.ParamBean paramBean = item.getParam();
        if (paramBean != null) {
            StoryBean storyBean = paramBean.getStoryvalue();
            if (storyBean != null) {
                AnalysisBehaviorPointRecoder.my_buyed_content_click("故事", String.valueOf(item.getProductid()));
            }
        }
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the story values of the non-null
     * items whose content type is 2 and that have both a param and a story value, in list order.
     * This can be an empty list.
     */
    private List<StoryBean> getStoryList(List<MyBuyedItem> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            List<StoryBean> storyList = new ArrayList<>();
            for (MyBuyedItem item : dataList) {
                if (item == null) {
                    continue;
                }
                MyBuyedItem.ParamBean paramBean = item.getParam();
                if (paramBean == null) {
                    continue;
                }
                if (item.getContenttype() != 2) {
                    continue;
                }
                StoryBean storyBean = paramBean.getStoryvalue();
                if (storyBean == null) {
                    continue;
                }
                storyList.add(storyBean);
            }

            return storyList;
        }

        return null;
    }

}
