/*
 * Shows a non-cancelable confirmation popup before an account merge, worded for the kind of
 * account being bound, and runs the caller's listener only after the agreement box is ticked. The
 * agreement link opens a web page, with getUrl choosing its address from the current build target.
 * Each dismissal runs releaseRes.
 */
package com.ks.kaishustory.login.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

public class BindTipDialog {
    /**
     * Holds one of the strings "2" to "5" that picks the account wording. It must not be null,
     * because switching on a null String throws NullPointerException.
     */
    private final String bindType;
    private WebView dialogWebview;

    private static final String RELEASE_URL = "https://weixin.app.example/frequent/staticPage/kspage/assetDataRules";//发布环境
    private static final String TEST_URL = "https://tweixin.app.example/frequent/staticPage/mtest/assetDataRules";//测试环境
    private static final String GAMMA_URL = "https://gweixin.app.example/frequent/staticPage/gtest/assetDataRules";//灰度环境链接

    public BindTipDialog(String type) {
        this.bindType = type;
    }


    /**
     * Returns without showing anything when the activity is null. The dialog is created and shown
     * before its views are wired.
     */
    public void show(Activity activity, View.OnClickListener viewListener) {
        if (activity == null) return;
        ViewHolder holder = new ViewHolder(R.layout.dialog_bind_tip);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setMargin(ScreenUtil.dp2px(40f), -1, ScreenUtil.dp2px(40f), -1)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        releaseRes();
                    }
                })
                .setExpanded(false)
                .setCancelable(false)
                .create();

        dialog.show();


        // The close icon dismisses the dialog without calling the listener.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView tipsView = (TextView) dialog.findViewById(R.id.tv_bind_tips);
        String phoneStr = "";
        // An unknown type leaves phoneStr empty.
        switch (bindType) {
            case "2":
                phoneStr = "手机号";
                break;
            case "3":
                phoneStr = "微信号";
                break;
            case "4":
                phoneStr = "华为账号";
                break;
            case "5":
                phoneStr = "小米账号";
                break;
            default:
        }
        if (tipsView != null) {
            // The layout text is a format template, and the chosen label fills its placeholder,
            // for example the phone label for type "2".
            tipsView.setText(String.format(tipsView.getText().toString(), phoneStr));
        }
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_protocol);
        View confirmView = dialog.findViewById(R.id.tv_dialog_continue);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // With a null listener the confirm click does nothing and the dialog stays open.
                // With the box unticked, the toast is shown, and the exit call runs before the
                // early return so enter and exit stay paired.
                if (viewListener != null) {
                    if (!checkBox.isChecked()) {
                        ToastUtil.showMessage("请先阅读《资产及数据合并规则》");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    viewListener.onClick(v);
                    // Dismisses only if the listener left the dialog showing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView protocolView = (TextView) dialog.findViewById(R.id.tv_protocol);
        protocolView.setText(Html.fromHtml("我已阅读<u>《资产及数据合并规则》</u>"));
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Opens the rules page with an empty title, resolving the URL from the current
                // build target at click time.
                KsRouterHelper.commonWebView("", getUrl(HttpConfigHelper.getBuildTarget()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //销毁webview，置空
    private void releaseRes() {
        // Safe to call more than once, because clearing the reference makes a later dismissal skip
        // this block.
        if (dialogWebview != null) {
            dialogWebview.removeAllViews();
            dialogWebview.destroy();
            dialogWebview = null;
        }
    }

    /**
     * Targets 0, 1, 4 and 5 map to the test page, 2 to the gamma page, and 3 and every other value
     * to the release page. For example, getUrl(7) returns the release URL.
     */
    public static String getUrl(int buildTarget) {
        switch (buildTarget) {
            case 0:
            case 1:
            case 4:
            case 5:
                return TEST_URL;
            case 2:
                return GAMMA_URL;
            case 3:
            default:
                return RELEASE_URL;
        }
    }
}
