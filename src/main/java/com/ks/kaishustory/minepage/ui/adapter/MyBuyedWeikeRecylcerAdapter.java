/*
 * Renders the purchased-course list. Each row shows an icon, a name, an update badge for
 * in-progress albums and, for shipped orders, a button for logistics details. innerItemListener
 * handles two kinds of tap. A child click on the logistics button opens shipment tracking. A tap
 * on the whole row plays a scale pulse, clears the badge in memory and in the local cache, routes
 * by content type to a detail screen or a mini-program prompt, and records an analytics event. The
 * row's item reaches both handlers through view tags set in convert.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.BuyedWeikeFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StarterUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MyBuyedWeikeRecylcerAdapter extends BaseQuickAdapter<MyBuyedItem, BaseViewHolder> {

    private HomeMineChargeService mService;

    /**
     * Returns the mContext held by BaseQuickAdapter. The constructor's context argument is not
     * kept.
     */
    private Context getContext() {
        return mContext;
    }

    public MyBuyedWeikeRecylcerAdapter(Context context) {
        super(R.layout.item_my_buyed_weike, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyBuyedItem item, int position) {

        //定义变量
        SimpleDraweeView item_buyed_weike_seed_icon = (SimpleDraweeView) holder.getView(R.id.item_buyed_weike_seed_icon);
        TextView item_buyed_weike_seed_name = (TextView) holder.getView(R.id.item_buyed_weike_seed_name);
        TextView item_buyed_weike_update_flag_number = (TextView) holder.getView(R.id.item_buyed_weike_update_flag_number);

        if (item == null) {
            return;
        }

        // The icon is bound only when the URL is non-empty; an empty URL clears the image.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(item_buyed_weike_seed_icon, item.getIconurl());
        } else {
            item_buyed_weike_seed_icon.setImageURI((String) null);
        }

        // The root tag is set before the badge and logistics logic, so every non-null row is
        // tappable.
        item_buyed_weike_seed_name.setText(item.getProductname());
        holder.itemView.setTag(item);

        item_buyed_weike_update_flag_number.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(item_buyed_weike_update_flag_number, View.GONE);
        // Unlike the story list, the badge here does not depend on a last-update description. Any
        // album with a positive id and isfinish "0" shows storyUpdateNumber whenever
        // isShowUpdateNumber is true.
        if (item.getParam() != null && item.getParam().getAblumvalue() != null && item.getParam().getAblumvalue().getAblumid() > 0) {
           int  storycount = item.getParam().getAblumvalue().getStorycount();
            if ("0".equals(item.getParam().getAblumvalue().getIsfinish())) {// 更新中
                item_buyed_weike_update_flag_number.setText(String.valueOf(item.getParam().getAblumvalue().storyUpdateNumber));
                int flagVisibility = item.getParam().getAblumvalue().isShowUpdateNumber ? View.VISIBLE : View.GONE;
                item_buyed_weike_update_flag_number.setVisibility(flagVisibility);
                VdsAgent.onSetViewVisibility(item_buyed_weike_update_flag_number, flagVisibility);
            }
        }

        View tv_logistics_address = (View) holder.getView(R.id.tv_logistics_address);
        //有物流地址 显示 物流地址查看按钮
        if (!TextUtils.isEmpty(item.getExpressno()) && !TextUtils.isEmpty(item.getOrderid())) {
            // The button is set back to GONE for items without a shipment number.
            tv_logistics_address.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_logistics_address, View.VISIBLE);
            // The child-click handler reads the tag of the button itself, not of the row, so the
            // item is stored on the button as well.
            tv_logistics_address.setTag(item);
            // Registering the id makes BaseQuickAdapter deliver taps on this button to
            // onItemChildClick rather than to onSimpleItemClick.
            holder.addOnClickListener(R.id.tv_logistics_address);
        } else {
            tv_logistics_address.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_logistics_address, View.GONE);
            tv_logistics_address.setTag(null);
        }
    }

    //点击事件
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MyBuyedItem item = (MyBuyedItem) view.getTag();
            if (item == null) {
                return;
            }
            // The id check keeps other child views from opening tracking. Arguments are the
            // express number, product id, 0 and the order id.
            if (view.getId() == R.id.tv_logistics_address){
                KsRouterHelper.shippingLogisticsInfo(item.getExpressno(), item.getProductid(), 0, item.getOrderid());
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The scale pulse plays before the tag is read, so it runs even for rows that then do
            // nothing.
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
            //跳转
            if (item.getContenttype() == 11 || item.getContenttype() == 19) {
                KsRouterHelper.trainingCampDetail(String.valueOf(item.getProductid()), "my-bought");
            } else if (item.getContenttype() == 18) {
                // The dialog needs an Activity. If mContext is any other kind of Context, no
                // dialog appears, but the analytics event below is still recorded.
                if (mContext instanceof Activity) {
                    DialogFactory.showCommonConfirmDialog((Activity) mContext, "体验课需要在微信小程序中学习", "去小程序", "取消", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The NBSActionInstrumentation enter and exit calls bracket the
                            // handler body so that the jump to the "pages/init/index" page runs
                            // inside them. A null cancel listener means "取消" only closes the
                            // dialog.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            KaishuJumpUtils.jumpWechatProgram(getContext(), "YOUR_MINI_PROGRAM_ID", "pages/init/index");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null);
                }
            } else if (item.getContenttype() == 16) {
                if (mContext instanceof Activity) {
                    DialogFactory.showCommonConfirmDialog((Activity) mContext, "体验课需要在微信小程序中学习", "去小程序", "取消", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            KaishuJumpUtils.jumpWechatProgram(getContext(), "YOUR_MINI_PROGRAM_ID", "pages/init/index");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null);
                }
            } else if (item.getContenttype() == 22) {
                KsRouterHelper.trainingCampSmallClassDetail(String.valueOf(item.getProductid()), "my-bought");
            } else {
                CommonProductsBean bean = new CommonProductsBean();
                bean.setProductid(item.getProductid());
                bean.setProductname(item.getProductname());
                bean.setContenttype(item.getContenttype());
                // As in the story list, content type 13 sends 1 as the last argument and all
                // others send 0.
                if (bean.getContenttype() == 13) {
                    StarterUtils.startActivityOrderBuyed(getContext(), bean, item.getIconurl(), "my-bought",1);
                } else {
                    StarterUtils.startActivityOrderBuyed(getContext(), bean, item.getIconurl(), "my-bought",0);
                }

            }

            // This runs after every branch, including when the dialog was skipped, so each tap on
            // a non-null item logs "课程" once.
            AnalysisBehaviorPointRecoder.my_buyed_content_click("课程", String.valueOf(item.getProductid()));
        }
    };

    private void checkService() {
        // The service is created once, on the first badge refresh, and then reused.
        if (mService == null) {
            mService = new HomeMineChargeServiceImpl();
        }
    }

    @SuppressLint("CheckResult")
    private void refreshMyStoryUpdateNumber(MyBuyedItem item) {
        MyBuyedItem.ParamBean paramBean = item.getParam();
        if (paramBean != null) {
            AblumBean ablumBean = paramBean.getAblumvalue();
            // Only album items with a positive id have a badge to clear. The flag is cleared, the
            // row is redrawn, and then the change is written under BuyedWeikeFragment's cache key,
            // with the outcome ignored.
            if (ablumBean != null && ablumBean.getAblumid() > 0) {
                ablumBean.isShowUpdateNumber = false;
                notifyItemChanged(getData().indexOf(item));
                //本地缓存数据同时刷新小红点
                checkService();
                mService.asyncToLocalCache(ablumBean, BuyedWeikeFragment.getCacheDataKey())
                        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                        .subscribe(updated -> {

                        }, e -> {

                        });
            }
        }

    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the story values of the non-null
     * items whose content type is 4 and that have both a param and a story value, in list order.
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
                if (item.getContenttype() != 4) {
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
