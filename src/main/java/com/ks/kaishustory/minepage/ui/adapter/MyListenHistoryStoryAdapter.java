/*
 * Binds listen-history story rows, each with a swipe-to-delete menu, a cover image, a play-percent
 * label and a download-state icon. Each bound row stores its StoryBean in view tags, and the
 * click, long-press and download handlers read the bean back from those tags. Each holder is also
 * registered in the inherited mViewHolderArray under the story's idTypeKey, so that
 * checkCurrentHolderRRR can find the row to refresh for a download. A tap runs a membership and
 * purchase check and then either plays the whole list from that row or shows a dialog. A delete
 * removes the row, logs analytics, deletes the stored listen record and tells the owner through
 * UpdateNotify.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 最近使用的故事adapter
 *
 */
public class MyListenHistoryStoryAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Owner callback that is told after each deletion. It may be null, and realDeleteItem checks
     * for that before calling it.
     */
    private UpdateNotify updateNotify;

    public MyListenHistoryStoryAdapter(UpdateNotify updateNotify) {
        // No initial list is passed to the base class, so rows appear only once the owner supplies
        // data.
        super(R.layout.rrr_new_item_mylisten, null);
        this.updateNotify = updateNotify;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int pos) {
        super.convert(helper, item, pos);
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        SimpleDraweeView imgIcon = helper.getView(R.id.seed_icon);
        TextView tvName = helper.getView(R.id.seed_name);
        TextView tvTime = helper.getView(R.id.tv_show_time);
        TextView tvTitle = helper.getView(R.id.seed_name_sub);
        ImageView downloadImage = helper.getView(R.id.iv_state);
        View tvDelete = helper.getView(R.id.tv_delete);
        View smContentView = helper.getView(R.id.smContentView);
        View player_percent_container = helper.getView(R.id.rl_show_play_percent);
        TextView tvPlayPercent = helper.getView(R.id.tv_play_percent);
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.tv_delete);
        // The bean is put on the root, the download icon and the content view so that each handler
        // can get the story from the view it receives. A recycled row gets these tags overwritten
        // on every rebind.
        helper.getConvertView().setTag(item);
        downloadImage.setTag(item);
        smContentView.setTag(item);
        if (null != item) {
            String userPortraitUrl = null;
            // The image source falls back from icon URL to cover URL and then to an empty string,
            // so bindFresco never receives null.
            if (!TextUtils.isEmpty(item.getIconurl())) {
                userPortraitUrl = item.getIconurl();
            } else if (!TextUtils.isEmpty(item.getCoverurl())) {
                userPortraitUrl = item.getCoverurl();
            }
            if (userPortraitUrl == null) {
                userPortraitUrl = "";
            }
            ImagesUtils.bindFresco(imgIcon, userPortraitUrl);
            tvName.setText(item.getStoryname());
            tvTime.setText(DateTimeUtil.getDuration(item.getDuration()));
            tvTitle.setText(item.getSubhead());
            //播放百分比是否显示
            player_percent_container.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(player_percent_container, View.VISIBLE);
            // The percent arrives as a string. If it is null or not numeric, the parse throws and
            // mPlayPercent stays 0, which hides the label. For example, "37" parses to 37, the
            // label is shown and it reads "已播：37%", with "%%" giving the literal percent sign.
            String playPercent = item.getPlayPercent();
            int mPlayPercent = 0;
            try {
                mPlayPercent = Integer.parseInt(playPercent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int percentVisibility = mPlayPercent > 0 ? View.VISIBLE : View.GONE;
            tvPlayPercent.setVisibility(percentVisibility);
            VdsAgent.onSetViewVisibility(tvPlayPercent, percentVisibility);
            tvPlayPercent.setText(String.format("已播：%s%%", playPercent));
            //下载状态
            ylcDownloadState(helper, item.getIdTypeKey());
            //删除
            tvDelete.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                realDeleteItem(item);
            });
            //单点
            smContentView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                onSimpleItemClick(v);
            });
            // The holder is keyed by story; a recycled holder can still sit under an older key,
            // which is why checkCurrentHolderRRR rechecks the tag.
            mViewHolderArray.put(item.getIdTypeKey(), helper);
        }
    }

    /**
     * Plays a 300 ms pulse that scales the view from 1.0 to 1.05 and back on both axes. It then
     * hands the story to MemberUtils, which calls exactly one of the four callbacks below
     * depending on purchase and membership state.
     */
    private void onSimpleItemClick(View view) {
        LogUtil.e("onSimpleItemClick");
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
        scaleYAnimator.setDuration(300);
        scaleYAnimator.start();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
        scaleXAnimator.setDuration(300);
        scaleXAnimator.start();

        // The tag was set in convert. Without it there is no story to check, so the tap only
        // animates.
        StoryBean st = (StoryBean) view.getTag();
        if (st == null) {
            return;
        }
        MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
            @Override
            public void noBuyProductAndNoBuyMember() {
                // The cast requires the adapter's context to be an Activity; any other context
                // fails here at runtime.
                DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        // The product detail page opens only when the story has a product with a
                        // positive id; otherwise the button does nothing.
                        if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                            StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-heard");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, null);
            }

            @Override
            public void productFreeOrBuyedProductOk() {
                // The content is free or already bought, so playback starts without a dialog.
                runPlay(st);
            }

            @Override
            public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(), "my_listen_history");
            }

            @Override
            public void noBuyProductAndBuyedMemberAndMemberInvalid(int state) {
                // State 2 is an expired membership and offers renewal; state 3 is a frozen one and
                // links to the product. Any other value falls back to the low-level membership
                // dialog.
                switch (state) {
                    case 2: //过期，所以是续费
                        AnalysisBehaviorPointRecoder.page_code_popup_show("my-heard", "renew_fee");
                        DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), view -> {
                            VdsAgent.lambdaOnClick(view);
                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "renew_fee", "my-heard");
                            KsRouterHelper.openMember("my-heard");
                        }, view -> {
                            VdsAgent.lambdaOnClick(view);
                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "i_known", "my-heard");
                            AnalysisBehaviorPointRecoder.page_code_popup_close("my-heard");
                        });
                        break;
                    case 3: //冻结，所以是继续收听
                        AnalysisBehaviorPointRecoder.page_code_popup_show("my-heard", "product_detail");
                        DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), view -> {
                            VdsAgent.lambdaOnClick(view);
                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "stay_tuned", "my-heard");
                            if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                                StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-heard");
                            }
                        }, view -> {
                            VdsAgent.lambdaOnClick(view);
                            AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "i_known", "my-heard");
                            AnalysisBehaviorPointRecoder.page_code_popup_close("my-heard");
                        });
                        break;
                    default:
                        noBuyProductAndBuyedMemberAndMemberLevelLow();
                        break;
                }
            }
        });
    }

    /**
     * The whole list becomes the play queue and starts at the tapped story. indexOf relies on
     * StoryBean equality, and the list is copied so that later deletions from the adapter do not
     * change the queue.
     */
    private void runPlay(StoryBean st) {
        if (getData() != null) {
            int position = getData().indexOf(st);
            PlayingJumpGlobalUtil.jump1(getContext(), null, false, new ArrayList<>(getData()), "最近播放", position);
        }
    }

    @Override
    protected BaseViewHolder checkCurrentHolderRRR(String current_key) {
        LogUtil.e("checkCurrentHolderRRR");
        BaseViewHolder viewHolder = mViewHolderArray.get(current_key);
        if (viewHolder != null) {
            Object object = viewHolder.getConvertView().getTag();
            if (null != object && object instanceof StoryBean) {
                StoryBean item = (StoryBean) object;
                if (null == item) return null;
                if (!item.getIdTypeKey().equals(current_key)) return null;
            } else if (null != object && object instanceof LatestPlayItem) {
                LatestPlayItem item = (LatestPlayItem) object;
                if (null == item) return null;
                if (item.isVoicetype_video()) {
                    if (item.getCd() != null && item.getCd().getIdTypeKey() != null
                            && !item.getCd().getIdTypeKey().equals(current_key)) return null;
                } else {
                    if (item.getSt() != null && item.getSt().getIdTypeKey() != null
                            && !item.getSt().getIdTypeKey().equals(current_key)) return null;
                }
            } else {
                return null;
            }
        }
        return viewHolder;
    }

    /**
     * Public so that the owning screen can attach it. It handles taps on the download icon and
     * long presses on a row.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.iv_state) {
                // The bean comes from the tag set on the icon during convert.
                StoryBean item = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(item.getStoryid()));
                    // The download uses the inherited listener, so progress reaches rows through
                    // checkCurrentHolderRRR.
                    addDownloadTask(null, item, myFileDownloadListener);
                } else {
                    // Guests are sent to phone login and no download is queued.
                    KsRouterHelper.loginByPhone(0);
                }
            }
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onItemLongClick");
            super.onItemLongClick(adapter, view, position);
            // The long-pressed view is the row root, whose tag holds the bean.
            StoryBean item = (StoryBean) view.getTag();
            onLongClickItem(item);
        }
    };

    /**
     * Asks for confirmation before deleting. The positive button closes the dialog and deletes;
     * the negative button only closes it.
     */
    private void onLongClickItem(StoryBean item) {
        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
            realDeleteItem(item);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    //真正执行删除
    private void realDeleteItem(StoryBean item) {
        // The adapter position is the data index plus the header count. For example, with two
        // headers and the item at data index 3 it is 5. It must be read before the remove below,
        // which would lose the index.
        int index = getData().indexOf(item) + getHeaderLayoutCount();
        notifyItemRemoved(index);
        getData().remove(item);
        AnalysisBehaviorPointRecoder.my_heard_button_click("故事", String.valueOf(item.getStoryid()), "delete");
        AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(item.getStoryid()));
        //删除播放记录
        KSStoryDatabaseHelper.getInstance().delListnedStory(item);
        if (updateNotify != null) {
            // The owner gets the removed bean, for example so it can refresh counts or an empty
            // state.
            updateNotify.onItemClick(item);
        }
    }

}
