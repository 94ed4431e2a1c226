/*
 * Shows membership packages in a dialog pinned to the bottom of the screen, lets the user pick one
 * and confirm it, and opens agreement pages from links. createDialog packs the inputs into the
 * fragment arguments. onCreate sets the theme, and onCreateView binds the views and click
 * handlers, then init builds the MemberPackageDialogBiz helper around this fragment, lays out the
 * package list and reports a show event. A package tapped in the adapter reaches the helper
 * through onItemSelect, the confirm button hands the adapter's selection to biz.selectResult, and
 * dismiss releases the views and detaches the helper so later null-checked callbacks do nothing.
 */
package com.ks.kaishustory.kspay.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.kspay.kspayimpl.adapter.MemberJoinPackageAdapter;
import com.ks.kaishustory.kspay.view.PayWayView;
import com.ks.kaishustory.kspay.view.SpaceItemDecoration;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MemberPackageDialog extends DialogFragment implements View.OnClickListener, MemberJoinPackageAdapter.OnItemSelectedListener {

    /**
     * Argument keys written by createDialog; any code reading the arguments back must use the same
     * keys.
     */
    public static final String MEMBER_PACKAGE = "MEMBER_PACKAGE";
    public static final String DEFAULT_VIP_PACKAGE = "DEFAULT_VIP_PACKAGE";
    public static final String SOURCE_CODE = "SOURCE_CODE";
    public static final String IS_STORY = "IS_STORY";
    public static final String PRODUCT_ID = "PRODUCT_ID";

    public NBSTraceUnit _nbs_trace;

    private RecyclerView rlvVipLevel;
    private TextView tvGoDredge;
    private TextView tvMemberTip;
    private MemberJoinPackageAdapter adapter;
    private PayWayView payWayView;
    private ConstraintLayout payPlaceholder;

    /**
     * Created in init and set to null in dismiss, so any handler running after dismissal must
     * check it for null.
     */
    private MemberPackageDialogBiz biz;


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ks.kaishustory.kspay.utils.MemberPackageDialog");
        super.onStart();

        // Window attributes are set here, after super.onStart, so they override the theme's
        // defaults: full width, height of the content, anchored to the bottom, with the dialog's
        // own enter and exit animation.
        Window window = this.getDialog().getWindow();
        if (window != null && this.getActivity() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.MemberDialogAnimation; // 添加动画
            window.setAttributes(params);
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ks.kaishustory.kspay.utils.MemberPackageDialog");
    }

    /**
     * Builds the dialog through arguments instead of a constructor, so the values are kept if the
     * system recreates the fragment. The package objects are stored as Serializable, so their
     * types must stay serializable.
     */
    public static MemberPackageDialog createDialog(MemberOpenPageBean memberBen, MemberOpenPageBean.VipPackageBean defaultVipPackage, boolean isStory, int productId, String sourceCode) {
        MemberPackageDialog dialog = new MemberPackageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEMBER_PACKAGE, memberBen);
        bundle.putSerializable(DEFAULT_VIP_PACKAGE, defaultVipPackage);
        bundle.putString(SOURCE_CODE, sourceCode);
        bundle.putBoolean(IS_STORY, isStory);
        bundle.putInt(PRODUCT_ID, productId);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, or the theme is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MemberDialogTheme);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ks.kaishustory.kspay.utils.MemberPackageDialog", container);
        if (getDialog() != null) {
            // A no-title window and a transparent background leave only the inflated layout
            // visible; tapping outside it cancels the dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View view = inflater.inflate(R.layout.dialog_member_package, container, false);
        rlvVipLevel = view.findViewById(R.id.rlv_member_level);
        tvGoDredge = view.findViewById(R.id.tv_go_dredge);
        payWayView = view.findViewById(R.id.pay_layout);
        tvMemberTip = view.findViewById(R.id.tv_member_tip);
        payPlaceholder = view.findViewById(R.id.pay_placeholder);
        // The close button, the three agreement links and the confirm button all go to the single
        // onClick below, which tells them apart by view id.
        view.findViewById(R.id.iv_member_dialog_close).setOnClickListener(this);
        view.findViewById(R.id.tv_member_user_service_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_member_renew_service_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_member_privacy_agreement).setOnClickListener(this);
        tvGoDredge.setOnClickListener(this);
        // 设置全屏显示
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
           // Lets the layout extend under the system bars. The check is needed because these flags
           // only exist from API 19.
           view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Must run after every view field above is bound, because initView writes to them right
        // away.
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ks.kaishustory.kspay.utils.MemberPackageDialog");
        return view;
    }


    private void init() {
        // The helper receives this fragment before initView runs, because initView reads the
        // package data through it.
        biz = new MemberPackageDialogBiz(this);
        initView();
        biz.pointShowEvent();
    }


    private void initView() {
        // With no package data the list gets no layout manager or adapter, and the tip text keeps
        // its layout value.
        if (biz.isVipPackageNull()) {
            return;
        }

        tvMemberTip.setText(getResources().getString(R.string.member_package_tip));

        // Non-story mode uses one horizontal row with 10dp gaps and no extra padding at either
        // end. The button label shows a renew text if MemberUtils reports an available membership,
        // and an open text otherwise.
        if (!biz.isStory()) {
            if (MemberUtils.isMemberAvailable()) {
                tvGoDredge.setText("立即续费");
            } else {
                tvGoDredge.setText("立即开通");
            }
            Context context = getContext();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            int space = ScreenUtil.dp2px(10f);
            SpaceItemDecoration decoration = new SpaceItemDecoration(space);
            decoration.setPaddingEnd(false);
            decoration.setPaddingStart(false);
            rlvVipLevel.addItemDecoration(decoration);
            rlvVipLevel.setLayoutManager(mLayoutManager);
        } else {
            // In story mode the package title replaces the default tip, and an empty title hides
            // the tip line completely.
            if (!StringUtils.isEmpty(biz.getVipPackageTitle())) {
                tvMemberTip.setText(biz.getVipPackageTitle());
                tvMemberTip.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvMemberTip, View.VISIBLE);
            } else {
                tvMemberTip.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvMemberTip, View.GONE);
            }
            Context context = rlvVipLevel.getContext();
            // The column count is the number of packages, capped at 3. With 2 packages you get 2
            // columns and 18dp gaps. With 5 packages you get 3 columns and the 11dp fallback gap.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, Math.min(biz.getVipPackageBeans().size(), 3));
            int space;
            if (biz.getVipPackageBeans().size() == 1) {
                space = ScreenUtil.dp2px(11);
            } else if (biz.getVipPackageBeans().size() == 2) {
                space = ScreenUtil.dp2px(18);
            } else if (biz.getVipPackageBeans().size() == 3) {
                space = ScreenUtil.dp2px(7);
            } else {
                space = ScreenUtil.dp2px(11);
            }
            SpaceItemDecoration decoration = new SpaceItemDecoration(space);
            decoration.setPaddingEdgeSide(false);
            rlvVipLevel.addItemDecoration(decoration);
            rlvVipLevel.setLayoutManager(mLayoutManager);
        }

        // The adapter is only created when the list has none yet. This fragment is the adapter's
        // selection listener, so taps come back through onItemSelect.
        if (rlvVipLevel.getAdapter() == null) {
            adapter = new MemberJoinPackageAdapter(getActivity(), biz.getVipPackageBeans(), biz.isStory(), this);
            rlvVipLevel.setAdapter(adapter);
        }
    }

    /**
     * Returns the pay type chosen in the pay-way view, or -1 when that view has no biz yet.
     */
    public int getPayWayType() {
        if (payWayView.getBiz() != null) {
            return payWayView.getBiz().getPayType();
        } else {
            return -1;
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Every return below calls onClickEventExit first, so each enter is matched by one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_member_dialog_close) {
            biz.pointCloseEvent();
            dismiss();
        } else if (id == R.id.tv_member_user_service_agreement
                || id == R.id.tv_member_renew_service_agreement
                || id == R.id.tv_member_privacy_agreement) {
            // With no tabs data, an agreement tap does nothing and reports no event.
            if (biz.isTabsNull()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            biz.pointAgreementEvent();
            // The helper maps the tapped link's id to its tab entry. A null result opens no page,
            // although the agreement event has already been reported.
            MemberOpenPageBean.TabsBean tabsBen = biz.getTabsBen(id);
            if (tabsBen != null) {
                KsRouterHelper.simpleWebView(tabsBen.getTitle(), tabsBen.getUrl());
            }
        } else {
            if (id == R.id.tv_go_dredge) {
                // The adapter can be null after dismiss, and both cases are treated as no
                // selection: a toast appears and the dialog stays open.
                MemberOpenPageBean.VipPackageBean selectItem = null;
                if (adapter != null) {
                    selectItem = adapter.getSelectItem();
                }
                if (selectItem == null) {
                    ToastUtil.showCenterToast("您还没有选择会员套餐");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The selection is passed to the helper before dismiss, because dismiss clears
                // biz.
                biz.selectResult(selectItem);
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void dismiss() {
        // The view and adapter references are cleared and the helper detached before the dialog
        // closes, so a callback arriving late hits the null checks instead of stale views.
        rlvVipLevel = null;
        tvGoDredge = null;
        tvMemberTip = null;
        adapter = null;
        payWayView = null;

        if (biz != null) {
            biz.detach();
        }
        biz = null;
        super.dismiss();
    }


    @Override
    public void onItemSelect(MemberOpenPageBean.VipPackageBean item, int pos) {
        // This is called by the adapter when a package is tapped. After dismiss, biz is null and
        // the tap is ignored.
        if (biz != null) {
            biz.onCheckCardBuy(item);
        }
    }


    /**
     * 支付方式适配
     *
     * @param item 选中的套餐
     */
    public void notifyPayWayAdapter(MemberOpenPageBean.VipPackageBean item) {
        // The placeholder only matters when the pay-way view has a biz. With fewer than 2 pay ways
        // it becomes INVISIBLE and still takes its space. With 2 or more, or with no biz, it
        // becomes GONE and collapses. For example, 1 way leaves it invisible and 3 ways remove it.
        if (payWayView != null) {
            payWayView.notifyPayWayAdapter(item);
            if (payWayView.getBiz() != null && payWayView.getBiz().getPayWaySize() < 2) {
                payPlaceholder.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(payPlaceholder, View.INVISIBLE);
            } else {
                payPlaceholder.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(payPlaceholder, View.GONE);
            }
        }
    }


    @Override
    public void onPause() {
        // The pause and resume hooks only report fragment timing to the tracing session; the
        // fragment's own behaviour is left to the super calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ks.kaishustory.kspay.utils.MemberPackageDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ks.kaishustory.kspay.utils.MemberPackageDialog");
    }

}
