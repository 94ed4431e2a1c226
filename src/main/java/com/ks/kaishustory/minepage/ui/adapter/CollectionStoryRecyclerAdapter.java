/*
 * Binds the user's favourite stories into swipeable list rows and handles the row's actions.
 * convert fills each row with duration, play and comment counts, icon, member tag and download
 * state, and stores the StoryBean as a tag on several views so click handlers read it back from
 * the clicked view. A long press or the swipe delete button cancels the favourite through the
 * service; only a non-null server result removes the row, clears the local favourite cache and
 * posts a change event. innerItemListner starts downloads for logged-in users and routes row taps
 * by purchase and member state to playback or to dialogs.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionStoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /**
     * Created lazily by checkKaiShuService before the first cancel request, then reused for later
     * ones.
     */
    private KaishuService mKaiShuService;
    /**
     * These view fields are overwritten on every convert call, so they point at the most recently
     * bound row; the click handlers never read them and use view tags instead.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private TextView seed_name;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private View relativeLayout_show_count;
    private TextView tv_show_count;
    private View mRlCommentCount;
    private TextView tv_comment_count;
    private ImageView tv_ablum_flag;


    /**
     * Every row uses new_item_collection_story; the holder map is created here so convert can
     * register each bound row under its story key.
     */
    public CollectionStoryRecyclerAdapter() {
        super(R.layout.new_item_collection_story, null);
        this.mViewHolderArray = new HashMap<>();
    }

    @Override
    public Context getContext() {
        // Used for resources, string lookups and dialogs; the dialogs cast it to Activity.
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryBean storyBean, int position) {
        super.convert(baseViewHolder, storyBean, position);

        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        seed_name = baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = baseViewHolder.getView(R.id.seed_name_sub);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
        mRlCommentCount = baseViewHolder.getView(R.id.rl_show_reviewcount);


        TextView tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);
        tv_comment_count = baseViewHolder.getView(R.id.tv_show_reviewcount);

        // A null bean returns after the views are looked up, so the row keeps whatever it showed
        // before.
        if (null == storyBean) return;
        tv_show_time.setText(DateTimeUtil.getDuration(storyBean.getDuration()));
        // A count above zero is formatted by playcountExchange; zero or less hides the whole box,
        // so a recycled row does not keep an old count.
        if (storyBean.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }
        if (storyBean.getCommentcount() > 0) {
            mRlCommentCount.setVisibility(View.VISIBLE);
            tv_comment_count.setText(CommonUtils.playcountExchange(storyBean.getCommentcount()));
        } else {
            mRlCommentCount.setVisibility(View.GONE);
        }
        seed_name.setText(storyBean.getStoryname());


        // The icon URL is preferred and the cover URL is the fallback; with neither, the image is
        // cleared so a recycled row does not show the previous story's picture.
        if (!TextUtils.isEmpty(storyBean.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, storyBean.getIconurl());
        } else if (!TextUtils.isEmpty(storyBean.getCoverurl())) {
            ImagesUtils.bindFresco(seed_icon, storyBean.getCoverurl());
        } else {
            seed_icon.setImageURI((android.net.Uri) null);
        }
        storyBean.getFeetype();
        storyBean.setMemberFlagImageView(tv_ablum_flag,storyBean.getLeftTopTagImgResId());
        sub_title_tv.setText(storyBean.getSubhead());
        // The same bean goes on the convert view, content view, delete button, iv_state, itemView
        // and progressBar, so each handler gets the story from the view it receives rather than
        // from a position that may have shifted.
        baseViewHolder.getConvertView().setTag(storyBean);
        // A later bind with the same id-type key replaces the earlier holder in the map.
        mViewHolderArray.put(storyBean.getIdTypeKey(), baseViewHolder);

        btDelete.setTag(storyBean);
        baseViewHolder.getView(R.id.smContentView).setTag(storyBean);
        iv_state.setTag(storyBean);
        baseViewHolder.itemView.setTag(storyBean);
        progressBar.setTag(storyBean);
        // onItemChildClick acts only on iv_state; taps on tv_delete are handled by the listener
        // set further down.
        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.iv_state);

        // A long press on the content asks for confirmation first, while the swipe button below
        // deletes at once.
        baseViewHolder.getView(R.id.smContentView).setOnLongClickListener(v -> {
                onDeleteItemEvent((StoryBean) v.getTag(), true);
                return true;
        });
        btDelete.setOnClickListener(v -> onDeleteItemEvent((StoryBean) v.getTag(), false));

        // Content that still has to be bought gets a grey title and a hidden download button and
        // word. INVISIBLE keeps the button's space so the row layout does not shift. All other
        // items get the dark title and their current download state.
        if(MemberStoryPlayUtils.isNeedToBuy(storyBean)){//需要购买
            seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
            View tempState = baseViewHolder.getView(R.id.iv_state);
            tempState.setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
        }else{
            seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
            baseViewHolder.getView(R.id.tv_state_word).setVisibility(View.VISIBLE);
            // The download state is looked up with the same key the holder was registered under
            // above.
            ylcDownloadState(baseViewHolder, storyBean.getIdTypeKey());
        }
    }

    /**
     * 删除条目，长按时先弹出确认删除提醒
     *
     * @param storyBean
     */
    private void onDeleteItemEvent(StoryBean storyBean, boolean isLongClick) {
        // A row without a bean tag cannot be deleted, so the tap is ignored.
        if (storyBean == null) return;
        // The position is taken when the user acts to check that the story is still listed. The
        // row to remove is looked up again after the network call returns.
        int position = getData().indexOf(storyBean);
        // indexOf gives -1 when the story is no longer in the data; the size test is an extra
        // bound check.
        if (position == -1 || position >= getData().size()) return;
        // The analytics event is recorded before the dialog, so a delete that is cancelled in the
        // dialog is still counted.
        AnalysisBehaviorPointRecoder.my_collect_delete_story(storyBean.getStoryname());
        if (isLongClick) {
            final MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            // Yes closes the dialog and then cancels the favourite; the position passed along is
            // not used for the removal, which looks the row up again.
            dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
                dialog.dismiss();
                deleteItem(storyBean, position);
            });
            dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> {
                dialog.dismiss();
            });
            dialog.show();
        } else {
            deleteItem(storyBean, position);
        }
    }

    /**
     * 取消收藏并移除条目
     *
     * @param storyBean
     * @param position
     */
    @SuppressLint("CheckResult")
    private void deleteItem(@NonNull StoryBean storyBean, int position) {
        // With no network the method returns silently: no request is sent and the user sees no
        // message.
        if (!CommonBaseUtils.isNetworkAvailable()) return;
        checkKaiShuService();

        mKaiShuService.favoriteStoryCancel(storyBean.getStoryid()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(statusStory -> {
                    // The row is removed only when the server answers with a non-null result and
                    // the story is still in the list. The error consumer does
                    // nothing, so a failed cancel leaves the row in place and shows no message.
                    int index = getData().indexOf(storyBean);
                    if (statusStory != null && index != -1) {
                        // The data is shrunk before notifyItemRemoved so the RecyclerView sees the
                        // new size; with five stories, removing index 2 shifts the old rows 3 and
                        // 4 up to 2 and 3.
                        getData().remove(index);
                        notifyItemRemoved(index);
                        //更新本地缓存
                        FavorStoryCacheUtil.removeFovorStoryId(storyBean.getStoryid());
                        //发送收藏变更事件
                        BusProvider.getInstance().post(new NotifyChangeEvent());
                        // Shown only on the success path, after the cache and the event are
                        // updated.
                        ToastUtil.tipDelSucess();
                    }
                }, throwable -> {
                });
    }

    /**
     * Called before each cancel, so only the first delete creates the service.
     */
    private void checkKaiShuService() {
        if (mKaiShuService == null) {
            mKaiShuService = new KaishuServiceImpl();
        }
    }

    /**
     * 列表条目点击事件的监听
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Child clicks on any other id are ignored here.
            if (view.getId() == R.id.iv_state) {
                StoryBean temp = (StoryBean) view.getTag();
                // The analytics event needs a story name, so it is skipped when the tag is
                // missing.
                if (temp != null) {
                    AnalysisBehaviorPointRecoder.my_collect_downloadstory(temp.getStoryname());
                }
                // A logged-in user starts a download with the parent's download listener;
                // otherwise the phone login screen opens with argument 2.
                if (com.ks.kaishustory.LoginController.isLogined()) {
                    addDownloadTask(null, temp, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            }

        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
            //首先做动画
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05f, 1).setDuration(300);
            animatorY.start();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05f, 1).setDuration(300);
            animatorX.start();

            final StoryBean st = (StoryBean) view.getTag();
            // The animation starts before this check, so a row with no bean still pulses but does
            // nothing else.
            if (st == null) return;
            AnalysisBehaviorPointRecoder.my_collect_content_click("故事", String.valueOf(st.getStoryid()));
            //商品或者会员
            MemberUtils.handleStoryProductMember(st, st.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                @Override
                public void productFreeOrBuyedProductOk() {
                    //传递所有的列表数据
                    ArrayList<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(getData()); //过滤掉
                    // With nothing playable, neither playback nor the player screen starts.
                    if (canPlayData == null || canPlayData.size() == 0) return;
                    // The order is needed: the playlist and title are set first, then playback
                    // starts, then the player screen opens.
                    com.ks.kaishustory.storyaudioservice.PlayingControlHelper.setPlayingList(canPlayData, canPlayData.indexOf(st), st.getProduct(), null);
                    com.ks.kaishustory.storyaudioservice.PlayingControlHelper.setTitle("我喜欢的");
                    com.ks.kaishustory.storyaudioservice.PlayingControlHelper.play(getContext());
                    StarterUtils.startStoryPlayer(null, null, false, null);
                }

                @Override
                public void noBuyProductAndNoBuyMember() {
                    DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), view -> {
                        // The product page opens only when the story has a product with a positive
                        // id; otherwise the confirm button does nothing.
                        if (st.getProduct() != null && st.getProduct().getProductid() > 0) {
                            StarterUtils.startActivity(mContext, st.getProduct().getProductid(), false, 0 ,"my-collect");
                        }

                    }, null);
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberInvalid(int memberStatus) {
                    // Status 2 shows the renewal dialog and status 3 the frozen-membership dialog,
                    // both logged as popups on my-collect; any other value falls back to the same
                    // dialog as the member-level-too-low case.
                    switch (memberStatus) {
                        case 2:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect", "renew_fee");
                            DialogFactory.showCommonDialog2("会员已到期","立即续费享畅听","立即续费","我知道了",(Activity) getContext(),view -> {
                                    // The click is logged before the member page opens, under the
                                    // renew_fee popup code.
                                    AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect","renew_fee","my-collect");
                                    KsRouterHelper.openMember("my-collect");
                            },view -> {
                                // The dismiss button logs both a click and a close for the popup.
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect","i_known","my-collect");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                            });
                            break;
                        case 3:
                            AnalysisBehaviorPointRecoder.page_code_popup_show("my-collect", "product_detail");
                            DialogFactory.showCommonDialog2("会员已冻结","如有疑问，请联系客服","继续收听","我知道了",(Activity) getContext(),view -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect","stay_tuned","my-collect");
                                // Same guard as the purchase dialog: the product page needs a
                                // product with a positive id.
                                if(st.getProduct()!=null&&st.getProduct().getProductid()>0){
                                    StarterUtils.startActivity(getContext(), st.getProduct().getProductid(), false, 0,"my-collect");
                                }
                            },view -> {
                                AnalysisBehaviorPointRecoder.page_code_popup_click("my-collect","i_known","my-collect");
                                AnalysisBehaviorPointRecoder.page_code_popup_close("my-collect");
                            });
                            break;
                        default:
                            noBuyProductAndBuyedMemberAndMemberLevelLow();
                            break;
                    }
                }

                @Override
                public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                    // This variant takes the page code my-collect instead of per-button listeners,
                    // so the open-member action is handled inside DialogFactory.
                    DialogFactory.showCommonDialog2("暂时无法收听","请开通会员继续享畅听～","开通会员",(Activity)getContext(),"my-collect");
                }
            });

        }
    };
}
