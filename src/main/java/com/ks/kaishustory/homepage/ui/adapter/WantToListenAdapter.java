/*
 * Binds saved album entries into swipeable rows that show a cover, a title, a subtitle, an update
 * dot, an optional source name and a "continue listening" strip for the last story. Tapping a row
 * opens either the album list or the product detail, depending on fee type, and clears the update
 * mark through WantToListenManager. Tapping the strip either plays directly or, for fee type "01",
 * first runs the MemberUtils purchase and membership check. Deleting by swipe button or by long
 * press finds the item's current index and asks WantToListenManager to remove it; on success the
 * item leaves the adapter and MyDesiredNotifyChangeEvent is posted on the bus. The view fields are
 * reassigned on every bind, so they always point at the last bound row, and handlers read their
 * data from view tags or captured variables instead.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.MyDesiredNotifyChangeEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.RedDotTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sobot.chat.utils.FastClickChecker;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The list starts with no data because null is passed to the superclass; items are AblumBean
 * entries added later through the adapter's data list.
 */
public class WantToListenAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    private SwipeMenuLayout swipeMenuLayout;
    private TextView sub_title_tv;
    private TextView mTvAblumName;
    private TextView mTvNameSource;
    private SimpleDraweeView seed_icon;
    private View btDelete;
    private View rightIv;

    private View mFlSource;
    private ImageView tv_ablum_flag;
    private View mRlUpdateTipDot;
    private TextView mTvLastListen;
    private RedDotTextView mTvUpdateCount;
    private LinearLayout mLLContent;
    private View mLLLastListen;
    /**
     * Set only through setShowSourceTitle and read at each bind, so a change appears only on rows
     * bound afterwards.
     */
    private boolean onlyShowMydesired;//只显示我的专辑，不显示来源

    public WantToListenAdapter() {
        super(R.layout.new_item_adsired_ablum, null);
        // The checker field's initializer runs before this constructor body, so it already exists
        // here; its time span is what isFastClick in the continue-listening handler uses to drop
        // repeated taps.
        fastClickChecker.setTimeSpan(1000);
    }

    private Context getContext() {
        return mContext;
    }

    private final FastClickChecker fastClickChecker = new FastClickChecker();

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int position) {
        tv_ablum_flag = (ImageView) helper.getView(R.id.tv_ablum_flag);
        sub_title_tv = (TextView) helper.getView(R.id.seed_name_sub);
        mTvAblumName = (TextView) helper.getView(R.id.seed_name);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);
        swipeMenuLayout = helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = helper.getView(R.id.tv_delete);
        rightIv = helper.getView(R.id.iv_state);
        mRlUpdateTipDot = helper.getView(R.id.rl_sub_title_update_tips);
        mTvLastListen = helper.getView(R.id.tv_lastlisten);
        mTvUpdateCount = helper.getView(R.id.tv_update_count);
        mLLContent = helper.getView(R.id.ll_content);
        mFlSource = helper.getView(R.id.fl_source);
        mTvNameSource = helper.getView(R.id.tv_sourcename);
        mLLLastListen = helper.getView(R.id.rl_listen);

        if (item == null) {
            return;
        }
        CommonProductsBean ablumProduct = item.getProduct();
        String feetype = item.getFeetype();
        StoryBean story = item.story;
        // With a product, the corner flag comes from the fee type and the product's left-top tag
        // icon; without one it is hidden, so a recycled row keeps no stale flag.
        if (item.getProduct() != null) {
            item.getProduct().setMemberFlagImageView(feetype, tv_ablum_flag, item.getProduct().getLeftTopTagIcon());
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        String storyname = "";
        if (story != null) {
            storyname = story.getStoryname();
        }

        // Each visibility change is mirrored to VdsAgent so the GrowingIO tracker sees the same
        // state as the view.
        if (onlyShowMydesired) {
            mFlSource.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mFlSource, View.GONE);
        } else {
            mFlSource.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mFlSource, View.VISIBLE);
            mTvNameSource.setText(item.sourcename);
        }

        mTvUpdateCount.setRedDotCount(item.updateCount);
        mTvAblumName.setText(item.getAblumname());
        ImagesUtils.bindFresco(seed_icon, item.getIconurl());
        // The delete button and the content row carry the item as a tag, and the delete and
        // long-press handlers read it back from the tag rather than from the reassigned fields.
        btDelete.setTag(item);
        mLLContent.setTag(item);

        String subTtile = item.getSubhead();
        // This subhead is always replaced by one of the branches below, so it never stays on
        // screen.
        sub_title_tv.setText(subTtile);
        String lastupdateDesc = item.getLastupdatedesc(); // 最近更新内容
        // The update dot and the latest update text appear only when isfinish is not "1" and the
        // description is non-empty; otherwise the subtitle shows the story count, for example a
        // storycount of 12 gives "12个故事全".
        if (!(TextUtils.equals(item.getIsfinish(), "1"))) {
            if (!TextUtils.isEmpty(lastupdateDesc)) {
                mRlUpdateTipDot.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mRlUpdateTipDot, View.VISIBLE);
                sub_title_tv.setText(lastupdateDesc);
            } else {
                mRlUpdateTipDot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mRlUpdateTipDot, View.GONE);
                sub_title_tv.setText(String.format("%d个故事全", item.getStorycount()));
            }
        } else {
            mRlUpdateTipDot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mRlUpdateTipDot, View.GONE);
            sub_title_tv.setText(String.format("%d个故事全", item.getStorycount()));
        }
        // 最近收听
        if (!TextUtils.isEmpty(storyname)) {
            mTvLastListen.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvLastListen, View.VISIBLE);
            mTvLastListen.setText("继续听: " + storyname);
        } else {
            mTvLastListen.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvLastListen, View.GONE);
        }
        mLLLastListen.setTag(story);
        int lastListenVisibility = story != null ? View.VISIBLE : View.GONE;
        mLLLastListen.setVisibility(lastListenVisibility);
        VdsAgent.onSetViewVisibility(mLLLastListen, lastListenVisibility);
        fastClickChecker.setView(mLLLastListen);
        // click event
        mLLContent.setOnLongClickListener(view -> {
            AblumBean ablum = (AblumBean) view.getTag();
            onDeleteItemEvent(ablum, true);
            return true;
        });

        // The swipe menu's delete button removes the item at once, with no dialog.
        btDelete.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            AblumBean ablum = (AblumBean) view.getTag();
            onDeleteItemEvent(ablum, false);
        });
        // An empty fee type does nothing. "00" opens the album list and logs product id 0. Any
        // other fee type opens product detail only when a product exists, passing isComic 1 for
        // content type 13 and 0 otherwise.
        mLLContent.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (item == null) return;
            String feetype1 = item.getFeetype();
            if (TextUtils.isEmpty(feetype1))
                return;
            if ("00".equals(feetype1)) {
                AnalysisBehaviorPointRecoder.want_listen_content_click(item.getAblumid(), 0);
                SystemAblumListActivity.startActivity(getContext(), item);
            } else {
                CommonProductsBean pr = item.getProduct();
                if (pr != null) {
                    int isComic = pr.getContenttype() == 13 ? 1 : 0;
                    AnalysisBehaviorPointRecoder.want_listen_content_click(item.getAblumid(), pr.getProductid());
                    VipProductDetailActivity_N.startActivity(getContext(), ablumProduct, 0, "my-collect", isComic);
                }
            }
            // This runs whenever the fee type is non-empty, even if no product page was opened,
            // and passes the position captured at bind time.
            item.updateCount = 0;
            WantToListenManager.getInstance().updateMark(item.getAblumid(), item.getStorycount(), position, true);
        });

        mLLLastListen.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Every exit path below calls onClickEventExit, so each enter is matched by one
                // exit.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (fastClickChecker.isFastClick(mLLLastListen)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The story comes from the tag set at bind time; a null story ends the click
                // without analytics.
                StoryBean s = (StoryBean) v.getTag();
                if (item == null || s == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                int storyid = s.getStoryid();
                int ablumid = item.getAblumid();
                int productId = 0;
                if (item.getProduct() != null) {
                    productId = item.getProduct().getProductid();
                }
                // Only fee type "01" goes through the purchase and membership checks; a null fee
                // type is not "01".
                if ("01".equals(item.getFeetype())) {
                    // A "01" item without a product ends here, before the analytics call.
                    if (item.getProduct() == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Stories marked local are fetched again from the network before the
                    // membership check; others are checked as they are.
                    if (s.isLocal) {
                        requestNetStroyAndHanlerClickStory(s, item, item.getProduct());
                    } else {
                        handlerClickStory(s, item, item.getProduct());
                    }
                } else {
                    OuterMemberStoryPlayUtils.ablumJump(mContext, item, s);
                }

                // Reached by every path that gets past the early returns; productId stays 0 when
                // the item has no product.
                AnalysisBehaviorPointRecoder.want_listen_clause_click(storyid, ablumid, productId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The story, product and album ids are sent as strings. On success the returned story goes
     * through handlerClickStory; on error the empty handler ends the flow with no playback and no
     * dialog.
     */
    @SuppressLint("CheckResult")
    private void requestNetStroyAndHanlerClickStory(StoryBean StoryBean, AblumBean AblumBean, CommonProductsBean pBean) {
        new HomeCommonServiceImpl()
                .getStroyInfo(String.valueOf(StoryBean.getStoryid()), String.valueOf(pBean.getProductid()), String.valueOf(AblumBean.getAblumid()))
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(result -> handlerClickStory(result, AblumBean, pBean), throwable -> {
                });
    }

    /**
     * The product is attached to the story before MemberUtils picks one of the four callbacks
     * below, and each callback either plays the story or shows a dialog.
     */
    private void handlerClickStory(StoryBean StoryBean, AblumBean AblumBean, CommonProductsBean pBean) {
        StoryBean.setProduct(pBean);
        MemberUtils.handleStoryProductMember(StoryBean, pBean, new MemberUtils.BuyedProductOrBuyedMemberListener() {
            @Override
            public void noBuyProductAndNoBuyMember() {
                DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), v -> {
                    VdsAgent.lambdaOnClick(v);
                    // The detail page opens only for a product with a positive id; otherwise the
                    // button just closes the flow.
                    if (pBean != null && pBean.getProductid() > 0) {
                        VipProductDetailActivity_N.startActivity(mContext, pBean.getProductid(), false, 0);
                    }
                }, null);
            }

            @Override
            public void noBuyProductAndBuyedMemberAndMemberInvalid(int overtime) {
                // Values 2 and 3 each get their own dialog: one routes to membership with the
                // "want_listen" source, the other opens product detail when the product id is
                // positive. Any other value falls back to the same dialog as the low-level case.
                switch (overtime) {
                    case 2:
                        DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), view -> {
                            VdsAgent.lambdaOnClick(view);
                            KsRouterHelper.openMember("want_listen");
                        }, view -> VdsAgent.lambdaOnClick(view));
                        break;
                    case 3:
                        DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), view -> {
                            VdsAgent.lambdaOnClick(view);
                            if (pBean != null && pBean.getProductid() > 0) {
                                VipProductDetailActivity_N.startActivity(getContext(), pBean.getProductid(), false, 0);
                            }
                        }, view -> VdsAgent.lambdaOnClick(view));
                        break;

                    default:
                        noBuyProductAndBuyedMemberAndMemberLevelLow();
                        break;
                }
            }

            @Override
            public void productFreeOrBuyedProductOk() {
                // Reached when the check allows listening; it plays through the same album jump
                // that non-"01" items use directly.
                OuterMemberStoryPlayUtils.ablumJump(mContext, AblumBean, StoryBean);
            }

            @Override
            public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～", "开通会员", (Activity) getContext(), "want_listen");
            }
        });
    }

    /**
     * For fee type "01" the removal is keyed by product id with isProduct true, and a missing
     * product aborts; every other fee type is keyed by album id. The adapter changes only inside
     * the success callback.
     */
    private void favoriteAblumCancel(AblumBean ablumBean, int position) {
        if (ablumBean == null) return;
        boolean isProduct = false;
        int productId = 0;
        if ("01".equals(ablumBean.getFeetype())) {
            CommonProductsBean product = ablumBean.getProduct();
            if (product == null) return;
            isProduct = true;
            productId = product.getProductid();
        } else {
            isProduct = false;
            productId = ablumBean.getAblumid();
        }
        WantToListenManager.getInstance().removDesirFromList(isProduct, productId, () -> {
            // A full refresh rebinds every row, so the positions captured by the click lambdas
            // match the shortened list.
            getData().remove(position);
            notifyDataSetChanged();

            BusProvider.getInstance().post(new MyDesiredNotifyChangeEvent());
        });
    }

    /**
     * Passing true hides the source frame on rows bound afterwards; false shows it with the source
     * name.
     */
    public void setShowSourceTitle(boolean onlyShowMydesired) {
        this.onlyShowMydesired = onlyShowMydesired;
    }

    /**
     * Without confirmation the item is deleted at once. With confirmation, deletion happens only
     * on the positive button, and both buttons dismiss the dialog.
     */
    private void onDeleteItemEvent(AblumBean ablumBean, boolean withConfirm) {
        if (ablumBean == null) return;
        if (!withConfirm) {
            deleteItem(ablumBean);
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
            deleteItem(ablumBean);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void deleteItem(AblumBean ablumBean) {
        // The index is looked up at delete time rather than taken from bind, so it reflects
        // earlier removals; -1 means the item is no longer in the list and nothing is done.
        int indexOf = getData().indexOf(ablumBean);
        if (indexOf != -1) {
            favoriteAblumCancel(ablumBean, indexOf);
        }
    }
}
