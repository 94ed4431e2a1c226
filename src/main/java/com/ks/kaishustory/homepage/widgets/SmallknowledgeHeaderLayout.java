/*
 * Builds a column header in one of two layouts, chosen by the constructor flag. The story layout
 * has a horizontal list of specials and a three-column category grid. The parent layout has a
 * title, icon, subscriber count and a subscribe toggle. setHeaderInfo stores the column id and
 * base info and fills the parent views, while setHeaderInfo2 fills the two lists. A click on the
 * subscribe area checks login, may record an analytics point, then subscribes at once or confirms
 * an unsubscription in a dialog. Views that belong to only one layout stay null in the other, so
 * later methods null-check them.
 */
package com.ks.kaishustory.homepage.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.RecyclerViewNoBugGridLayoutManager;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.SubscribeSmallKnowledge;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.SKCategoryData;
import com.ks.kaishustory.homepage.data.protocol.SKHeaderData;
import com.ks.kaishustory.homepage.data.protocol.SKSpeicalData;
import com.ks.kaishustory.homepage.ui.adapter.SmallknowledgeCategoryAdatpter;
import com.ks.kaishustory.homepage.ui.adapter.SmallknowledgeSpecialAdatpter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.BetterRecyclerView;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import io.reactivex.functions.Consumer;
import me.drakeet.materialdialog.MaterialDialog;

@NBSInstrumented
public class SmallknowledgeHeaderLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Column id sent with the subscribe request, the analytics point and the bus event; it stays 0
     * until setHeaderInfo runs.
     */
    private int mColumnid;
    private View view;
    private TranslateDraweeView mIvBg;
    private ImageView mIvSubscribe;
    private TextView mTvTitle;
    private TextView mTvSubscribe;
    private View mLlViewSubscribe;
    /**
     * Current subscription state. It is loaded from usersubstatus and flipped only after a
     * successful request. It decides whether a click subscribes directly or opens the cancel
     * dialog.
     */
    private boolean bDingyue;
    private SimpleDraweeView mIvIcon;
    private TextView mTvSub;
    private XZSBaseInfo mXzsBaseInfo;
    /**
     * Local copy of the subscriber count, moved by one after each successful toggle so the
     * subtitle updates without reloading.
     */
    private int mGlobalSubCount;
    /**
     * Picks the layout in initView. setHeaderInfo may change it later, but the layout already
     * inflated stays the same.
     */
    private boolean isStoryXZS;

    private RecyclerView mCategoryRv;
    private SmallknowledgeCategoryAdatpter mCategoryAdapter;
    private SmallknowledgeSpecialAdatpter mSpecialAdapter;
    private BetterRecyclerView mSpecialRv;

    /**
     * Analytics is recorded on a subscribe click only when this is non-empty.
     */
    private String lastTimeForPoint;

    public SmallknowledgeHeaderLayout(Context context, boolean isStoryXZS) {
        super(context);
        this.isStoryXZS = isStoryXZS;
        initView(context);
    }

    private void initView(Context context) {
        // Story layout: only the two lists are bound here, so the parent-only text and subscribe
        // views remain null.
        if(isStoryXZS){
            view = inflate(context, R.layout.layout_smallknowledge, this);
            mSpecialRv = view.findViewById(R.id.rv_special);
            mSpecialRv.setHasFixedSize(true);
            // Horizontal wrap-content manager for the specials row.
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
            mSpecialRv.setLayoutManager(manager);
            mSpecialAdapter = new SmallknowledgeSpecialAdatpter();
            mSpecialRv.setAdapter(mSpecialAdapter);

            mCategoryRv = view.findViewById(R.id.rv_category);

            // Category grid with three cells per row.
            RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 3);
            mCategoryRv.setLayoutManager(layoutManager);
            mCategoryAdapter = new SmallknowledgeCategoryAdatpter();
            mCategoryRv.setAdapter(mCategoryAdapter);

        }else{
            // Parent layout: this is the only branch that registers the subscribe area's click
            // listener, so the subscribe flow can start only from this layout.
            view = inflate(context, R.layout.layout_smallknowledge_frather, this);
            mTvTitle = view.findViewById(R.id.seed_name);
            mIvSubscribe = view.findViewById(R.id.iv_dingyue);
            mLlViewSubscribe = view.findViewById(R.id.ll_dingyue);
            mTvSubscribe = view.findViewById(R.id.tv_dingyue);

            mLlViewSubscribe.setOnClickListener(this);
            mIvIcon = view.findViewById(R.id.seed_icon);
            mTvSub = view.findViewById(R.id.seed_name_sub);
        }

        // Both layouts are expected to contain this background view.
        mIvBg = view.findViewById(R.id.title_top_iv);


        // The header itself also forwards clicks here, but onClick acts only when the id is
        // ll_dingyue.
        setOnClickListener(this);
    }

    /**
     * Set by the host before clicks. An empty or null value disables the analytics call in
     * onClick.
     */
    public void setlastTimeForPoint(String lastTimeForPoint){
        this.lastTimeForPoint = lastTimeForPoint;
    }

    /**
     * 设置栏目头部信息
     * @param columnId
     * @param baseInfo
     */
    public void setHeaderInfo(int columnId, XZSBaseInfo baseInfo) {
        mColumnid = columnId;
        mXzsBaseInfo = baseInfo;

        // contenttype overrides the constructor flag. Any other value keeps the current one. If
        // "mmwkColumn" arrives on a story-inflated header, the parent-only views are null, so
        // setWeiKeTiltleInfo is skipped.
        String s = baseInfo.contenttype;
        if("mmwkColumn".equals(s)){
            isStoryXZS = false;
        }else if("storyColumn".equals(s)){
            isStoryXZS = true;
        }
        //表示家长端小知识
        if(!isStoryXZS && mTvSubscribe != null){
            setWeiKeTiltleInfo(baseInfo);
        }

    }

    /**
     * Fills the parent views from the base info. A count of zero or less leaves the subtitle as it
     * was, and empty image URLs keep the current images. The subscribe label and icon are always
     * reset to match usersubstatus.
     */
    private void setWeiKeTiltleInfo(XZSBaseInfo xzsBaseInfo) {

        mGlobalSubCount = xzsBaseInfo.subscribecount;
        if(mGlobalSubCount > 0){
            setSeedNameSub(mGlobalSubCount);
        }

        if (!TextUtils.isEmpty(xzsBaseInfo.iconurl)) {
            ImagesUtils.bindFresco(mIvIcon, xzsBaseInfo.iconurl);
        }

        if (!TextUtils.isEmpty(xzsBaseInfo.coverurl)) {
            ImagesUtils.bindFresco(mIvBg, xzsBaseInfo.coverurl);
        }
        if (!TextUtils.isEmpty(xzsBaseInfo.name) && !isStoryXZS) {
            mTvTitle.setText(xzsBaseInfo.name);
        }

        if (xzsBaseInfo.usersubstatus) {
            bDingyue = true;
            subscribed();
        } else {
            bDingyue = false;
            unSubscribed();
        }
    }

    /**
     * The format depends on the flag. For example, 12 becomes "12人订阅" in the parent variant and
     * "12个小朋友正在收听" in the story variant.
     */
    private void setSeedNameSub(int mGlobalSubCount2) {
        String subFormat ;
        if(isStoryXZS){
            subFormat = "%d个小朋友正在收听";
        }else{
            subFormat = "%d人订阅";
        }
        subFormat = String.format(subFormat, mGlobalSubCount2);
        mTvSub.setText(subFormat);
    }

    /**
     * Shows the subscribed label, grey text and the subscribed icon. It needs the parent-layout
     * views.
     */
    private void subscribed() {
        mTvSubscribe.setText("已订阅");
        mTvSubscribe.setTextColor(Color.parseColor("#9b9b9b"));
        mIvSubscribe.setImageResource(R.drawable.xzs_yidingyue);

    }

    /**
     * Shows the unsubscribed label, orange-red text and the unsubscribed icon.
     */
    private void unSubscribed() {
        mTvSubscribe.setText("订阅");

        mTvSubscribe.setTextColor(Color.parseColor("#ff4100"));
        mIvSubscribe.setImageResource(R.drawable.xzs_weidingyue);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Only the subscribe area starts the flow. Other ids just pass through the instrumentation
        // enter and exit calls.
        if (v.getId() == R.id.ll_dingyue) {
            // Users who are not logged in are routed to phone login. The exit hook is called
            // before the early return so the enter/exit pair stays balanced.
            if(!LoginController.isLogined()){
                KsRouterHelper.loginByPhone(5);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if(!TextUtils.isEmpty(lastTimeForPoint)){
                AnalysisBehaviorPointRecoder.v350_rss_click(mColumnid, bDingyue, lastTimeForPoint);
            }

            showDingyueDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Subscribing needs no confirmation. Only cancelling an existing subscription goes through the
     * dialog.
     */
    private void showDingyueDialog() {
        if (!bDingyue) {
            subscribeXiaozhishi();
            return;
        }


        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setMessage("取消订阅后，将无法收到内容更新提醒。真的要取消吗？");

        // The negative button confirms the cancellation and sends the same toggle request used for
        // subscribing.
        dialog.setNegativeButton("是的", view -> {
            VdsAgent.lambdaOnClick(view);
            if (dialog != null)
                dialog.dismiss();
            subscribeXiaozhishi();
        });

        // The positive button keeps the subscription and only closes the dialog.
        dialog.setPositiveButton("先不取消", view -> {
            VdsAgent.lambdaOnClick(view);
            if (dialog != null)
                dialog.dismiss();
        });

        dialog.show();

        // Recolours the keep-subscription button after the dialog is shown.
        dialog.getPositiveButton().setTextColor(Color.parseColor("#ffac2d"));
    }

    @SuppressLint("CheckResult")
    private void subscribeXiaozhishi() {
        // One endpoint serves both directions. The value of bDingyue before the flip chooses the
        // toast and the resulting state.
        new KaishuServiceImpl().subscribeSmallKnowledge(mColumnid)
                .subscribe(new Consumer<SubscribeSmallKnowledge>() {
                    @Override
                    public void accept(SubscribeSmallKnowledge subscribeSmallKnowledge) throws Exception {
                        // A false result changes nothing and shows no message.
                        if (subscribeSmallKnowledge.result) {
                            if(bDingyue){
                                ToastUtil.showMessage("已取消订阅");
                            }else{
                                ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
                            }

                            // The flip happens before posting, so the bus event carries the new
                            // state.
                            bDingyue = !bDingyue;
                            BusProvider.getInstance().post(new SubscribeQinziCourse(mColumnid, bDingyue));

                            // Example: unsubscribed with a count of 12, the call succeeds,
                            // bDingyue becomes true and the subtitle reads "13人订阅".
                            if (bDingyue) {
                                subscribed();

                                // The count is adjusted only after setHeaderInfo has supplied base
                                // info.
                                if(mXzsBaseInfo != null){
                                    mGlobalSubCount++;
                                    setSeedNameSub(mGlobalSubCount);
                                }
                            } else {
                                if(mXzsBaseInfo != null){
                                    mGlobalSubCount--;
                                    // Example: cancelling at a count of 1 leaves 0. In the parent
                                    // variant the subtitle is cleared rather than showing "0人订阅".
                                    if(mGlobalSubCount > 0){
                                        setSeedNameSub(mGlobalSubCount);
                                    }else{
                                        if(!isStoryXZS){
                                            if(mTvSub != null){
                                                mTvSub.setText("");
                                            }
                                        }
                                    }
                                }
                                unSubscribed();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure it logs the stack trace and shows a network-error toast,
                        // leaving the state and views unchanged.
                        throwable.printStackTrace();
                        ToastUtil.showMessage("网络异常，请稍后重试");
                    }
                });
    }

    /**
     * Updates the title only in the parent variant while the flag is false.
     */
    public void setSubName(String  name){
        if(mTvTitle != null){
            if(!isStoryXZS){
                mTvTitle.setText(name);
            }
        }
    }

    /**
     * Fills the story-layout lists. A null argument returns, and each list is hidden when its data
     * is null or empty.
     */
    public void setHeaderInfo2(SKHeaderData skHeaderData) {
        if(skHeaderData == null){
            return;
        }

        // The specials list exists only in the story layout.
        if(mSpecialRv != null){
            List<SKSpeicalData> specialVos = skHeaderData.specialVos;
            if(specialVos == null || specialVos.size() == 0){
                mSpecialRv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mSpecialRv, View.GONE);
            }else{
                mSpecialRv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mSpecialRv, View.VISIBLE);

                if(mSpecialAdapter != null){
                    mSpecialAdapter.replaceData(specialVos);
                    mSpecialAdapter.notifyDataSetChanged();
                }
            }
        }

        // The category grid also exists only in the story layout.
        if(mCategoryRv != null){
            List<SKCategoryData> categoryVos = skHeaderData.categoryVos;

            if(categoryVos == null || categoryVos.size() == 0){
                mCategoryRv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mCategoryRv, View.GONE);
            }else{
                // A final entry with only categoryName set to "去答题" is appended to the caller's
                // own list. The grid then shows it after the real categories.
                if(mCategoryAdapter != null){

                    if(categoryVos != null){
                        SKCategoryData needData = new SKCategoryData();
                        needData.categoryName = "去答题";
                        categoryVos.add(categoryVos.size(),needData);
                    }

                    mCategoryAdapter.replaceData(categoryVos);
                    mCategoryAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
