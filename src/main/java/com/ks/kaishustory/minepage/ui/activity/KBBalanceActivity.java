/*
 * Shows the user's K-coin balance, up to six preset recharge plans and a custom-amount field, and
 * starts payment for the chosen amount. Opening or resuming the screen, or pulling to refresh,
 * calls onRefresh. onRefresh asks KBBalancePresenter for the balance and the plan list, and the
 * presenter answers through the KBBalanceView callbacks, which fill the balance text and the six
 * plan slots. Each plan button carries its ChargePlanItem as its view tag. A plan click goes
 * through chargeServiceItem, and the custom field goes straight to toChargeKB; toChargeKB
 * validates the amount with isCanCharge before handing current_chargeplan to KsPayManager.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ChargePlanItem;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.KBBalanceData;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.KBBalancePresenter;
import com.ks.kaishustory.minepage.presenter.view.KBBalanceView;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.ksutils.KeyboardUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sobot.chat.utils.SobotChatManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 充值K币
 */
@Route(path = "/ks_mine_center/kb_banlance")
@NBSInstrumented
public class KBBalanceActivity extends BaseCommonAudioColumnActivity implements KBBalanceView {
    public NBSTraceUnit _nbs_trace;
    /**
     * 刷新控件
     */
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Balance display; it is filled first from the cached user value in initViews, then from each
     * presenter response.
     */
    private TextView mykbcount;
    private View view_chargelist;
    /**
     * Custom amount input; its cursor stays hidden until the field is tapped, it is hidden again
     * after a preset plan is picked, and the text is emptied when a PayOkEvent arrives.
     */
    private EditText cz_kbcustom;
    private KBBalancePresenter mKBBalancePresenter;

    // 充值现货
    private TextView cz_kb1;
    private TextView cz_kb2;
    private TextView cz_kb3;
    private TextView cz_kb4;
    private TextView cz_kb5;
    private TextView cz_kb6;
    /**
     * Labels of the six slots; kbsview, kb_btnviews and kb_Allviews are filled in the same order,
     * so index i refers to the same slot in all three, which setupChargeList relies on.
     */
    private ArrayList<TextView> kbsview = null;
    private TextView cz_kb_btn1;
    private TextView cz_kb_btn2;
    private TextView cz_kb_btn3;
    private TextView cz_kb_btn4;
    private TextView cz_kb_btn5;
    private TextView cz_kb_btn6;
    /**
     * Six buy buttons; each carries the ChargePlanItem shown in its slot as its tag, set by
     * setupChargeList and read by chargeServiceItem.
     */
    private ArrayList<TextView> kb_btnviews = null;
    private View kball1;
    private View kball2;
    private View kball3;
    private View kball4;
    private View kball5;
    private View kball6;
    /**
     * Container of each slot, shown or hidden as a whole depending on how many plans the server
     * returned.
     */
    private ArrayList<View> kb_Allviews = null;

    /**
     * Plan handed to KsPayManager; isCanCharge replaces it with a fresh item built from the amount
     * on every valid amount, so it holds the last validated amount.
     */
    private ChargePlanItem current_chargeplan;

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kb_left;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.recharge_KB_show();
        // The presenter is created before initViews; onRefresh skips its requests while this field
        // is still null.
        mKBBalancePresenter = new KBBalancePresenter(this, this);
        initViews();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh is posted 100 ms later on a Handler created on this thread instead
                // of running inside the library callback; the spinner stops only when the
                // presenter calls onLoadingFinish.
                new Handler().postDelayed(() -> KBBalanceActivity.this.onRefresh(), 100);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout twinkingFreshLayout = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(twinkingFreshLayout);
        // Overscroll and load-more are turned off, so the layout only does pull-down refresh with
        // the custom header.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        /** 设置是否支持加载更多 */
        refreshLayout.setEnableLoadmore(false);

        // Tapping the blank area dismisses the soft keyboard opened by the custom amount field.
        findViewById(R.id.view_blank).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            KeyboardUtils.hideKeyboard(this);
        });

        view_chargelist = findViewById(R.id.view_chargelist);
        mykbcount = findViewById(R.id.myScore);

        view_chargelist.setOnClickListener(this);

        kbsview = new ArrayList<>();
        cz_kb1 = findViewById(R.id.cz_kb1);
        cz_kb2 = findViewById(R.id.cz_kb2);
        cz_kb3 = findViewById(R.id.cz_kb3);
        cz_kb4 = findViewById(R.id.cz_kb4);
        cz_kb5 = findViewById(R.id.cz_kb5);
        cz_kb6 = findViewById(R.id.cz_kb6);
        kbsview.add(cz_kb1);
        kbsview.add(cz_kb2);
        kbsview.add(cz_kb3);
        kbsview.add(cz_kb4);
        kbsview.add(cz_kb5);
        kbsview.add(cz_kb6);

        kb_btnviews = new ArrayList<>();
        cz_kb_btn1 = findViewById(R.id.cz_kb_btn1);
        cz_kb_btn2 = findViewById(R.id.cz_kb_btn2);
        cz_kb_btn3 = findViewById(R.id.cz_kb_btn3);
        cz_kb_btn4 = findViewById(R.id.cz_kb_btn4);
        cz_kb_btn5 = findViewById(R.id.cz_kb_btn5);
        cz_kb_btn6 = findViewById(R.id.cz_kb_btn6);

        cz_kb_btn1.setOnClickListener(this);
        cz_kb_btn2.setOnClickListener(this);
        cz_kb_btn3.setOnClickListener(this);
        cz_kb_btn4.setOnClickListener(this);
        cz_kb_btn5.setOnClickListener(this);
        cz_kb_btn6.setOnClickListener(this);
        kb_btnviews.add(cz_kb_btn1);
        kb_btnviews.add(cz_kb_btn2);
        kb_btnviews.add(cz_kb_btn3);
        kb_btnviews.add(cz_kb_btn4);
        kb_btnviews.add(cz_kb_btn5);
        kb_btnviews.add(cz_kb_btn6);

        kball1 = findViewById(R.id.kball1);
        kball2 = findViewById(R.id.kball2);
        kball3 = findViewById(R.id.kball3);
        kball4 = findViewById(R.id.kball4);
        kball5 = findViewById(R.id.kball5);
        kball6 = findViewById(R.id.kball6);
        kb_Allviews = new ArrayList<>();
        kb_Allviews.add(kball1);
        kb_Allviews.add(kball2);
        kb_Allviews.add(kball3);
        kb_Allviews.add(kball4);
        kb_Allviews.add(kball5);
        kb_Allviews.add(kball6);

        // 改变颜色
        TextView kb_cz_kefu_tv = findViewById(R.id.kb_chongzhi_kefu_tv);
        String showtxt = "3.充值失败/不会充值，请联系客服。";
        SpannableStringBuilder ssb = new SpannableStringBuilder(showtxt);

        String keyde = "联系客服";
        int startindex = showtxt.indexOf(keyde);
        // The span runs from the start of 联系客服 to length - 1, so the closing full stop stays
        // uncoloured; indexOf cannot return -1 because the phrase is part of the constant text.
        int endindex = showtxt.length() - 1;

        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorYellow)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        kb_cz_kefu_tv.setText(ssb);
        kb_cz_kefu_tv.setOnClickListener(this);

        cz_kbcustom = findViewById(R.id.cz_kbcustom);
        TextView btn_custom_charge = findViewById(R.id.btn_custom_charge);
        btn_custom_charge.setOnClickListener(this);

        /**
         * 自定义充值金额
         */
        cz_kbcustom.clearFocus();
        // The field starts unfocused with no cursor; the click listener below shows the cursor
        // only once the user taps the field.
        cz_kbcustom.setCursorVisible(false);
        cz_kbcustom.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            cz_kbcustom.setCursorVisible(true);
        });

        // Shows the cached balance of the logged-in user at once, before the presenter answers; an
        // empty cached string leaves the layout's default text.
        if (LoginController.isLogined()) {
            if (!TextUtils.isEmpty(LoginController.getMasterUser().getMykbcountString()))
                mykbcount.setText(LoginController.getMasterUser().getMykbcountString());
        }

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, including the first after creation, so balance and plans are
        // reloaded each time the user comes back, for example from the charge record screen.
        onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class sees the click first; the id chain below handles only this screen's
        // views.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_chargelist) {
            // 查看充值记录
            AnalysisBehaviorPointRecoder.recharge_KB_recharge_record();/** 充值记录 */
            MyChargeRecordListActivity.startActivity(context);
        } else if (id == R.id.cz_kb_btn1) {
            // All six plan buttons share one path, because the plan itself comes from the clicked
            // button's tag.
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn2) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn3) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn4) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn5) {
            chargeServiceItem(v);
        } else if (id == R.id.cz_kb_btn6) {
            chargeServiceItem(v);
        } else if (id == R.id.btn_custom_charge) {
            KeyboardUtils.hideKeyboard(this);
            // The trimmed text is passed unparsed; isCanCharge rejects empty or out-of-range input
            // and builds the plan.
            String chargeval = cz_kbcustom.getText().toString().trim();
            toChargeKB(chargeval);
        } else if (id == R.id.kb_chongzhi_kefu_tv) {//充值客服
            SobotChatManager.get().startSobotChat(getContext());
            AnalysisBehaviorPointRecoder.kbRecharge_button_click("service");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Charges with the plan tagged on the clicked button. A button without a ChargePlanItem tag,
     * such as one never filled by setupChargeList, starts no payment but still hides the keyboard
     * and the custom field's cursor.
     */
    private void chargeServiceItem(View view_button) {
        if (view_button == null) {
            return;
        }
        Object obj = view_button.getTag();
        if (obj != null && obj instanceof ChargePlanItem) {
            current_chargeplan = (ChargePlanItem) obj;
            toChargeKB(current_chargeplan.rechargemoney);
        }

        KeyboardUtils.hideKeyboard(this);
        cz_kbcustom.setCursorVisible(false);
    }

    /**
     * Returns without paying when isCanCharge rejects the amount. Otherwise it logs the amount and
     * pays with current_chargeplan, which isCanCharge has just set. Exceptions from the payment
     * call are printed and swallowed, so the screen stays open.
     */
    private void toChargeKB(String kbmoney) {
        if (!isCanCharge(kbmoney)) {
            return;
        }

        try {
            AnalysisBehaviorPointRecoder.recharge_KB_click_recharge(kbmoney);/** 充值 */
            KsPayManager.getKsPayManager().payForCharge(getContext(), current_chargeplan, getCurBigDataPageCodeName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (cz_kbcustom != null) {
            cz_kbcustom.setText("");
        }
    }

    /**
     * Starts both presenter requests; each answer arrives later through the view callbacks, and
     * onLoadingFinish ends the pull-to-refresh animation.
     */
    public void onRefresh() {
        if (mKBBalancePresenter != null) {
            mKBBalancePresenter.updateKBbalance();
            mKBBalancePresenter.onRefreshGridview();
        }
    }

    @Override
    public void onLoadingFinish() {
        refreshLayout.finishRefreshing();
    }

    /**
     * 更新K币数量
     */
    @Override
    public void onQueryCurrentBkCountSuccess(KBBalanceData response) {
        // The formatted balance is shown, and the raw balance string is cached on the logged-in
        // user, which initViews reads the next time the screen opens.
        mykbcount.setText(CommonUtils.getNewFormatDouble1204(response.balance));
        if (LoginController.isLogined())
            LoginController.getMasterUser().setMykbcount(response.balance + "");
    }

    @Override
    public void onRefreshKbListSuccess(ChargePlanItemData response) {
        // The balance text is updated from this response too; a null or empty plan list leaves the
        // previous slots unchanged.
        mykbcount.setText(response.getUniosaccountkbString());
        if (response.list != null && response.list.size() > 0) {
            setupChargeList(response.list);
        }
    }

    @Override
    public void onSetUpChargeList(ArrayList<ChargePlanItem> serverChargePlanItems) {
        // Passes the list straight through, so an empty list hides all six slots.
        setupChargeList(serverChargePlanItems);
    }

    /**
     * Fills the six slots in order from the server list and hides those without a plan. For
     * example, with four plans, slots 0 to 3 show their K-coin amount and tag their button with
     * the plan, and slots 4 and 5 become GONE. Plans past the sixth are ignored, and a null list
     * changes nothing.
     */
    private void setupChargeList(List<ChargePlanItem> serverChargePlanItems) {
        if (serverChargePlanItems == null) {
            return;
        }

        for (int i = 0; i < kbsview.size(); i++) {
            if (i < serverChargePlanItems.size()) {
                View kballview = kb_Allviews.get(i);
                kballview.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(kballview, View.VISIBLE);
                // The label shows the formatted exchangekb with the K币 suffix; payment later uses
                // the tagged item's rechargemoney.
                kbsview.get(i).setText(String.format("%sK币", CommonUtils.getNewFormatDouble1204(serverChargePlanItems.get(i).exchangekb)));
                kb_btnviews.get(i).setTag(serverChargePlanItems.get(i));
            } else {
                View kballview = kb_Allviews.get(i);
                kballview.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(kballview, View.GONE);
            }
        }
    }

    /**
     * Validates the amount and, on success, sets current_chargeplan to a new item whose exchangekb
     * and rechargemoney both hold the formatted amount. Empty input shows 充值金额不能为空. Unparsable
     * input such as 12a shows 充值金额有误. A number outside the range returns false with no toast.
     */
    private boolean isCanCharge(String chargestr) {
        if (TextUtils.isEmpty(chargestr)) {
            ToastUtil.showMessage("充值金额不能为空");
            return false;
        }

        try {
            // The bounds accept 0.01 up to 9999 with room for floating-point error: 0.01 and 9999
            // pass, while 0.009 and 9999.01 fail.
            if (Double.parseDouble(chargestr) > 0.0099999 && Double.parseDouble(chargestr) < 9999.000001) {
                ChargePlanItem customplanitem = new ChargePlanItem();
                String cumstomkbmoney = CommonUtils.getNewFormatDouble1204(chargestr);
                customplanitem.exchangekb = cumstomkbmoney;
                customplanitem.rechargemoney = cumstomkbmoney;
                current_chargeplan = customplanitem;
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showMessage("充值金额有误");
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalysisBehaviorPointRecoder.recharge_KB_back();/** 返回 */
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "recharge-KB";
    }

    @Override
    protected String getTitleName() {
        return "充值K币";
    }

    @Override
    protected String getUmPageName() {
        return "充值K币";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBSTraceEngine and NBSAppInstrumentation calls wrap super.onCreate; the lifecycle
        // and key overrides below follow the same pattern and otherwise only delegate to the
        // superclass.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
