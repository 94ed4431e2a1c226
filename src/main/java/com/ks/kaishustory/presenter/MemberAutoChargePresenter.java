/*
 * Drives the auto-renewal management screen. It loads the renewal status and the renewal rights
 * from MemberService, and it opens or cancels renewal, reporting each outcome to
 * IMemberAutoChargeView. Each call carries an opt value that comes back unchanged in onShowError
 * or onOpenOrCancelResult, so the view can tell which action a result belongs to. Cancelling under
 * the channel checked by ChannelUtils.isOppoChannel() goes through GameCenterSDK instead of the
 * server: first a token check, then a login when that check fails, then doCancelRenew.
 */
package com.ks.kaishustory.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.data.protocol.MemberAutoChargeCallbackResult;
import com.ks.kaishustory.presenter.view.IMemberAutoChargeView;
import com.ks.kaishustory.service.MemberService;
import com.ks.kaishustory.service.impl.MemberServiceImpl;
import com.ks.kaishustory.ui.activity.ManageAutoChargeActivity;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 自动续费管理界面
 */
public class MemberAutoChargePresenter extends BasePresenter<IMemberAutoChargeView> {

    private final MemberService mService;
    private int mAssessTokenFailCnt;

    public MemberAutoChargePresenter(ManageAutoChargeActivity activity, IMemberAutoChargeView view) {
        super(activity, view);

        mService = new MemberServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void getAutoChargeInfo(int opt) {
        // Uses the tip variant of the network check, unlike the other requests here, and shows the
        // no-network view rather than an error.
        if (!isNetWorkAvailableWithTip()) {
            mView.onShowNoNetView();
            return;
        }
        bindLifecycleSchedulers(mService.getMemberAutoChargeInfo()).subscribe(
                res -> {
                    // A null response is dropped with no view callback; any failure maps to
                    // onShowError with an empty message.
                    if (res != null) {
                        mView.onGetAutoChargeInfo(res);
                    }
                },
                ex -> {
                    mView.onShowError(opt, "");
                }
        );
    }

    @SuppressLint("CheckResult")
    public void getAutoChargeRights(int renewType, int opt) {
        if (!isNetworkAvailableNoTip()) {
            mView.onShowError(opt, "");
            return;
        }
        // The rights requested depend on renewType; opt is only echoed back to the view on
        // failure.
        bindLifecycleSchedulers(mService.getMemberAutoRights(renewType)).subscribe(
                res -> {
                    if (res != null) {
                        mView.onGetAutoChargeRights(res);
                    }
                },
                ex -> {
                    mView.onShowError(opt, "");
                }
        );
    }

    @SuppressLint("CheckResult")
    public void openOrCancelMember(KSAbstractActivity activity, int vipDirection, int opt, String agreementNumber, int renewType) {
        if (!isNetworkAvailableNoTip()) {
            mView.onShowError(opt, "");
            return;
        }

        /*
         * OPPO渠道，自动续订的取消，
         * 调用:
         * 1，判断授权，如果是未授权，则先进行【登录】授权
         * 2，授权成功之后直接调用SDK取消
         */
        if (ChannelUtils.isOppoChannel() && !TextUtils.isEmpty(agreementNumber) && renewType == 1) {
            // Reached only when all three hold: the channel check, a non-empty agreementNumber and
            // renewType 1. Any other input takes the server request in the else branch, and
            // vipDirection is used only there.
            LogUtil.d("qyc", "== start cancel oppo continuity month by " + agreementNumber);
            // 判断token是否过期，
            GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    LogUtil.d("qyc", "== get oppo accessToken result " + resultMsg);
                    try {
                        // The SDK reports success as a JSON string. getString throws JSONException
                        // when there is no token key, and that exception is only printed, so the
                        // flow stops with no view callback. An empty token also stops here without
                        // cancelling.
                        JSONObject result = NBSJSONObjectInstrumentation.init(resultMsg);
                        String token = result.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            toCancelOppoContonuityMonth(opt, agreementNumber);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String resultMsg, int resultCode) {
                    LogUtil.d("qyc", "== get oppo accessToken failed " + resultMsg + " ,resultCode= " + resultCode);
                    // A failed token fetch is treated as missing authorization, so the user logs
                    // in first and the cancel runs only after the login succeeds.
                    toLoginOppoAccount(activity, opt, agreementNumber);
                }
            });
        } else {
            toOpenOrCancel(vipDirection, opt);
        }
    }

    private void toOpenOrCancel(int vipDirection, int opt) {
        // Server path for both opening and cancelling: vipDirection selects the direction, and opt
        // is sent along and echoed to the view.
        bindLifecycleSchedulers(mService.openOrcancleMember(vipDirection, opt)).subscribe(
                res -> {
                    if (res != null) {
                        mView.onOpenOrCancelResult(opt, res);
                    }
                },
                ex -> {
                    mView.onShowError(opt, "");
                }
        );
    }

    /**
     * 登录授权
     */
    private void toLoginOppoAccount(KSAbstractActivity activity, int opt, String agreementNumber) {
        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtil.d("qyc", "== login oppo account success." + resultMsg);
                // 登录成功之后直接调用取消续费
                toCancelOppoContonuityMonth(opt, agreementNumber);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // A failed login only shows a toast; the view gets no onShowError, so its state
                // for opt stays as it was.
                ToastUtil.showToast(activity, "Oppo帐号登录授权失败");
                LogUtil.d("qyc", "== cancel oppo continuity to login failed resultMsg= " + resultMsg + " ,resultCode= " + resultCode);
            }
        });
    }

    /**
     * oppo 取消自动续订
     */
    private void toCancelOppoContonuityMonth(int opt, String agreementNumber) {
        LogUtil.d("qyc", "== cancel login success.");
        GameCenterSDK.getInstance().doCancelRenew(agreementNumber,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        Log.d("qyc", "== 取消签约成功 resultMsg= " + resultMsg);
                        // The SDK returns no server-style result, so one is built with the
                        // oppoMonthly flag set. It is passed to the same onOpenOrCancelResult the
                        // server path uses, and the flag lets the view tell the two paths apart.
                        MemberAutoChargeCallbackResult result = new MemberAutoChargeCallbackResult();
                        result.setOppoMonthly(true);
                        mView.onOpenOrCancelResult(opt, result);
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        Log.d("qyc", "== cancel oppo continuity failed resultMsg= " + resultMsg + " ,resultCode= " + resultCode);
                        // Unlike the server path, the SDK's own failure message is forwarded to
                        // the view instead of an empty string.
                        mView.onShowError(opt, resultMsg);
                    }
                });
    }
}
