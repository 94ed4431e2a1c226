/*
 * Shows the stories of one of the user's albums as swipeable rows and handles downloads, playback
 * taps and deletions for them. convert fills each row from a StoryBean and stores the bean as a
 * tag on the row's views, so the click handlers read it back with view.getTag() instead of keeping
 * positions. innerItemListner is a public listener for the host to register: a tap on the state
 * icon starts a download through the inherited download code, and a tap on a row checks purchase
 * and membership through MemberUtils, then either plays the story or shows a dialog. A long press
 * (after a confirmation) or the swipe menu's delete button leads to deleteStory, which sends the
 * album's remaining stories to the server and drops the row only when the server replies.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.SuspendLoginActivityEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Uses the download-aware base adapter, so iv_state, progressBar, mViewHolderArray,
 * ylcDownloadState, addDownloadTask and myFileDownloadListener come from the superclass.
 */
public class AblumnDetailListFromMyAblumListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * These view fields are overwritten on every convert call, so between binds they point at the
     * most recently bound row, not at any particular story.
     */
    private ImageView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView       seed_name;
    private View btDelete;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private SwipeMenuLayout swipeMenuLayout;
    /**
     * Given each story whose deletion the server confirmed; it may be null and is checked before
     * use.
     */
    private  UpdateNotify updateNotify;

    private ImageView iv_addtoAblum;//加入专辑按钮功能暂不实现
    /**
     * The album being shown: its id and name go with every delete request and it is handed to
     * downloads and playback; when it is null, deleteStory does nothing.
     */
    private AblumBean ablumBean;


    /**
     * Starts with no data; the layout holds a swipe menu with the content view and a delete
     * button.
     */
    public AblumnDetailListFromMyAblumListAdapter(AblumBean ablumBean,UpdateNotify updateNotify) {
        super(R.layout.rrr_item_album_list_menu, null);
        this.ablumBean = ablumBean;
        this.updateNotify = updateNotify;
    }

    /**
     * Hands back the base adapter's mContext; the dialogs cast it to Activity, so the adapter must
     * be attached through an Activity context or the cast throws.
     */
    @Override
    public Context getContext() {
        return mContext;
    }


    @Override
    protected void convert(BaseViewHolder holder, final StoryBean entity, int position) {
        // Lets the download base class bind its own parts of the row first.
        super.convert(holder, entity, position);
        tv_ablum_flag = (ImageView) holder.getView(R.id.tv_ablum_flag);
        seed_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        seed_name = (TextView) holder.getView(R.id.seed_name);

        // The buy button and the 收录 marker are always hidden in this list, whatever the story.
        View buyView = holder.getView(R.id.bt_buy);
        buyView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(buyView, View.GONE);
        View shouluView = holder.getView(R.id.tv_shoulu);
        shouluView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shouluView, View.GONE);



        // An empty subtitle uses INVISIBLE rather than GONE, so the view keeps its space and rows
        // with and without a subtitle line up.
        if(TextUtils.isEmpty(entity.getSubhead())){
            View subView = holder.getView(R.id.seed_name_sub);
            subView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(subView, View.INVISIBLE);
        }else {
            View subView = holder.getView(R.id.seed_name_sub);
            subView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(subView, View.VISIBLE);
            ((TextView)holder.getView(R.id.seed_name_sub)).setText(entity.getSubhead());
        }

        //滑删功能布局
        btDelete =  holder.getView(R.id.tv_delete);
        swipeMenuLayout = holder.getView(R.id.sml);
        // Swiping is turned on again on every bind, because holders are recycled.
        swipeMenuLayout.setSwipeEnable(true);

        tv_show_time = (TextView)holder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        View reviewCountView = holder.getView(R.id.rl_show_reviewcount);
        reviewCountView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(reviewCountView, View.GONE);


        iv_addtoAblum = (ImageView)holder.getView(R.id.tvadd);

        //设置  滑删  长按事件
        holder.getView(R.id.smContentView).setOnLongClickListener(v -> {
            onDeleteItemEvent((StoryBean) v.getTag(),true);
            return true;
        });
        btDelete.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onDeleteItemEvent((StoryBean) v.getTag(),false);
        });

        // Tags are reset on every bind, and the listeners read the bean from the tag, so a
        // recycled row always acts on the story it now shows.
        btDelete.setTag(entity);
        holder.getView(R.id.smContentView).setTag(entity);

        // Registering these ids makes the base adapter send their taps to onItemChildClick in
        // innerItemListner; only iv_state is acted on there.
        holder.addOnClickListener(R.id.tvadd);
        holder.addOnClickListener(R.id.iv_state);


        if (entity != null) {
            holder.getConvertView().setTag(entity);
            // Stores this holder in the inherited mViewHolderArray under the story's id-type key,
            // the same key that ylcDownloadState receives below.
            mViewHolderArray.put(entity.getIdTypeKey(), holder);
            holder.itemView.setTag(entity);
            iv_addtoAblum.setTag(entity);
            iv_state.setTag(entity);
            progressBar.setTag(entity);

           entity.getFeetype();
           entity.setMemberFlagImageView(tv_ablum_flag, entity.getLeftTopTagImgResId());


            if (!TextUtils.isEmpty(entity.getCoverurl())) {
                ImagesUtils.bindFresco(seed_icon, entity.getCoverurl());
            } else {
                // A null URI clears any cover left on a recycled row when the story has none.
                seed_icon.setImageURI((String) null);
            }
            seed_name.setText(entity.getStoryname());

            tv_show_time.setText(DateTimeUtil.getDuration(entity.getDuration()));
            // A play count of zero or below hides the whole count block instead of showing 0.
            if (entity.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(entity.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
            }


            // Stories that still need buying get grey titles and a hidden state icon, so they
            // cannot be downloaded from the row; the others get the dark title and a refreshed
            // download state.
            if(!MemberStoryPlayUtils.isNeedToBuy(entity)){
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                holder.getView(R.id.tv_state_word).setVisibility(View.VISIBLE);
                ylcDownloadState(holder, entity.getIdTypeKey());
            }else{
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
                View stateView = holder.getView(R.id.iv_state);
                stateView.setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(stateView, View.INVISIBLE);
            }
        }
    }

    /**
     * The disposable that subscribe returns is not kept, hence the suppressed lint warning.
     */
    @SuppressLint("CheckResult")
    private void deleteStory(StoryBean storyBean) {
        // Every early return here leaves the row in the local list, so the screen and the server
        // stay the same.
        if(ablumBean == null){
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (!LoginController.isLogined()) {//未登录
            // When the user is not logged in, a login event is posted and nothing is deleted.
            BusProvider.getInstance().post(new SuspendLoginActivityEvent());
            return;
        }
        // This is the whole current list without the deleted story; the server call replaces the
        // album contents with it rather than naming the deleted story.
        List<StoryBean> newList = new ArrayList<>(getData());
        // remove relies on StoryBean equality to find the same entry as the row being deleted.
        newList.remove(storyBean);
        // The album id is sent as a string, together with the name and the "update" action, and
        // the reply arrives on the default schedulers.
        new HomeMineServiceImpl().ablumAction(ablumBean.getAblumid() + "", ablumBean.getAblumname(), "update", newList)
       .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
        .subscribe(response -> {
            // The row is removed and the notify callback fires only on a non-null response for a
            // story still listed (a second tap's reply finds it gone); an error shows 删除失败 and
            // the row stays in the list.
            int index = getData().indexOf(storyBean);
            if (response != null && index != -1) {
                // The removal is notified before the bean leaves the list; the header count shifts
                // the data index to the adapter position.
                notifyItemRemoved(index+getHeaderLayoutCount());
                getData().remove(storyBean);
                ToastUtil.tipDelSucess();
                if(updateNotify != null){
                    updateNotify.onItemClick(storyBean);
                }
            }
        }, throwable -> {
            // On failure the stack trace is printed and a failure toast is shown.
            throwable.printStackTrace();
            ToastUtil.tipDelFail();
        });
    }



    /**
     * Must be registered by the host; without it, neither the row taps nor the state icon taps
     * registered in convert do anything.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {   //点击下载按钮 ， 下载逻辑处理
            int vId = view.getId();
            // Only the state icon leads to a download; the story comes from the tag set in
            // convert.
            if (vId == R.id.iv_state) {
                StoryBean new_ent = (StoryBean) view.getTag();
                if(new_ent != null){
                    AnalysisBehaviorPointRecoder.my_album_detailed_download_story(new_ent.getStoryname());
                }
                if (LoginController.isLogined()) {//登录
                    // A download needs the album's story list, so an album with a null or empty
                    // list gets the adapter's current data first.
                    if(ablumBean != null && (ablumBean.getList() == null || ablumBean.getList().size() == 0)){
                        ablumBean.setList(getData());
                    }
                    addDownloadTask(ablumBean, (StoryBean) view.getTag(),myFileDownloadListener);
                } else {
                    // Users who are not logged in go to phone login and no download is queued.
                    KsRouterHelper.loginByPhone(1);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {  //点击item事件

            // Both axes pulse from 1.0 to 1.05 and back over 300 ms; this runs even when the tag
            // holds no story.
            final ObjectAnimator rotatinAnimatorX = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
            rotatinAnimatorX.setDuration(300).start();
            final ObjectAnimator rotatinAnimatorY = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
            rotatinAnimatorY.setDuration(300).start();

            final StoryBean st = (StoryBean) view.getTag();
            if (st == null) return;
            AnalysisBehaviorPointRecoder.my_album_detailed_click_story(st.getStoryname());

            // MemberUtils decides which one of the four callbacks below runs, from the story and
            // its product.
            MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                @Override
                public void noBuyProductAndNoBuyMember() {
                    DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说",(Activity) getContext(), v -> {
                        VdsAgent.lambdaOnClick(v);
                        // The details page opens only for a product with a positive id; otherwise
                        // the button just closes the dialog.
                        if(st.getProduct() != null && st.getProduct().getProductid() > 0){
                            StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-album-list");
                        }
                    }, null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberInvalid(int flag) {//有购买的会员，会员无效
                    // The case comments give flag 2 as an expired membership (renewal dialog) and
                    // 3 as a frozen one (continue or dismiss); any other flag falls back to the
                    // low-level dialog.
                    switch (flag){
                        case 2:// vip到期
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-album-detailed","renew_fee");
                            DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了",(Activity) getContext(), v -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-list","renew_fee","my-album-list");
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed","renew_fee","my-album-list");
                                KsRouterHelper.openMember( "my-album-detailed");
                            }, v -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed","i_known","my-album-list");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-album-detailed");
                            });
                            break;
                        case 3://vip冻结
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-album-detailed","product_detail");
                            DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了",(Activity) getContext(), v -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed","stay_tuned","my-album-list");
                                if(st.getProduct() != null && st.getProduct().getProductid() > 0){
                                    StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0, "my-album-list");
                                }
                            }, v -> {
                                VdsAgent.lambdaOnClick(v);
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-album-detailed","i_known","my-album-list");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-album-detailed");
                            });
                            break;
                        default:
                            noBuyProductAndBuyedMemberAndMemberLevelLow();
                    }
                }

                @Override
                public void productFreeOrBuyedProductOk() {//免费或者已购买
                    // Playback gets only the playable stories, so pos is the story's index in that
                    // filtered list, not its adapter position; nothing plays when the filtered
                    // list is null or empty.
                    ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(getData());
                    if(canPlayData == null || canPlayData.size() == 0) return;
                    int pos = canPlayData.indexOf(st);
                    PlayingJumpGlobalUtil.jump1(getContext(), ablumBean, true, canPlayData, "", pos);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                    DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity)getContext(), "my-album-detailed");
                }
            });
        }
    };




    /**
     * 删除故事
     *
     * @param bean 要删除的故事
     * @param showConfirmToDelete 是否需要显示删除确认 - 对话框
     */

    private void onDeleteItemEvent(final StoryBean bean,final boolean showConfirmToDelete) {
        // A null tag (a row bound with no story) is ignored.
        if (bean == null) return;
        // The delete button passes false and deletes at once; the long press passes true and waits
        // for the positive button.
        if (!showConfirmToDelete) {
            deleteItem(bean);
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
            VdsAgent.lambdaOnClick(view);
            // The dialog closes before the request starts, so a slow server call does not keep it
            // on screen.
            dialog.dismiss();
            deleteItem(bean);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }
    private void deleteItem(StoryBean bean) {
        // The list is trimmed only after the server call succeeds; deleteStory sends the remaining
        // list and then removes the row locally.
        deleteStory(bean);
    }


}
