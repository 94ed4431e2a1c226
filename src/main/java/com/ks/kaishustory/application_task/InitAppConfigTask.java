/*
 * Fetches the global app configuration at startup and copies its player, system, switch,
 * home-layout, YouZan-share and picture settings into SPUtils preferences for other code to read
 * later. The task depends on InitRetrofitTask and InitUmChannelTask and reports needWait, so it
 * runs after networking and the market channel are set up. When the config turns shuzilm on for
 * this channel, initThirdDid starts that SDK and stores the returned query id in TokenUtil. With
 * no network the request is skipped, and previously stored values stay as they were.
 */
package com.ks.kaishustory.application_task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.IsSkipInfo;
import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class InitAppConfigTask extends Task {
    /**
     * Service for the config request; checkKaiShuService assigns it just before use.
     */
    private KaishuService mKaiShuService;

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> classList = new ArrayList<>();
        classList.add(InitRetrofitTask.class);
        classList.add(InitUmChannelTask.class);
        return classList;
    }

    @Override
    public void run() {
        requestAppConfig();
    }

    private void checkKaiShuService() {
        mKaiShuService = new KaishuServiceImpl();
    }

    @SuppressLint("CheckResult")
    private void requestAppConfig() {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        // The shuzilm id is cleared before the request so no earlier value survives; it is set
        // again only if initThirdDid's callback delivers a non-empty id.
        TokenUtil.setSzlmId(null);
        // The channel is read before subscribing and captured by the callback, which matches it
        // against the config's channel list.
        final String umChannel = ((KaishuApplication) mContext).getMarketChannel();
        checkKaiShuService();
        // The error handler is empty, so a failed request writes nothing and leaves existing
        // preferences as they were.
        mKaiShuService.globalAppConfig()
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(appConfig -> {
                    IsSkipInfo.Player player = appConfig.getPlayer();
                    // Each group is written only when its section and its Android sub-object are
                    // present; a missing section leaves the old preference values in place.
                    if (player != null) {
                        if (player.getAndroid() != null) {
                            SPUtils.put("key_player_config_value", player.getAndroid().getType());
                            SPUtils.put("key_player_config_report_value", player.getAndroid().getIsReport());
                            SPUtils.put("key_player_config_codec_value", player.getAndroid().getCodec());
                        }
                    }
                    IsSkipInfo.SystemBean system = appConfig.getSystem();
                    if (system != null) {
                        SPUtils.put("key_gender_is_show_skip", system.isGenderPageShowSkip());
                        SPUtils.put("key_birth_is_show_skip", system.isBirthPageShowSkip());
                        SPUtils.put("key_is_need_ssl", system.isNeedSSL());
                        SPUtils.put("key_is_company_safety", system.isCareCompanySafety());
                    }

                    IsSkipInfo.SwitchConfig switchConfig = appConfig.getSwitchConfig();
                    if (switchConfig != null) {
                        if (switchConfig.getAndroid() != null) {
                            SPUtils.put("KEY_ISShowDETAINPOPUP", switchConfig.getAndroid().isShowDetainPopup());
                            SPUtils.put("kEY_isShowINVITEFriendsTOPAY", switchConfig.getAndroid().isShowInvideFriends());
                        }

                    }

                    IsSkipInfo.HomeLayout homeLayout = appConfig.getHomeLayout();
                    if (homeLayout != null) {
                        SPUtils.put(GlobalConstant.KEY_HOMELAYOUT, homeLayout.groupModel);
                    }

                    // This try covers only the shuzilm, YouZan and webp steps; an exception skips
                    // the rest of them, but the preference writes above have already happened.
                    try {
                        IsSkipInfo.ShuzilmBean shuzilm = appConfig.getShuzilm();
                        if (shuzilm != null && shuzilm.getAndroid() != null) {
                            IsSkipInfo.ShuzilmBean.AndroidAbout shuzilmAbout = shuzilm.getAndroid();
                            // Shuzilm starts only when turn is "on". With "all" it starts for
                            // every channel. With "part" it starts when the current channel begins
                            // with a listed entry after "##" is removed, e.g. entry "abc##"
                            // matches channel "abc_01".
                            if ("on".equals(shuzilmAbout.getTurn())) {
                                if ("all".equals(shuzilmAbout.getChooseChannel())) {
                                    initThirdDid(umChannel);
                                } else if ("part".equals(shuzilmAbout.getChooseChannel())) {
                                    if (shuzilmAbout.getChannelList() != null) {
                                        for (String channel : shuzilmAbout.getChannelList()) {
                                            if (channel != null && umChannel.startsWith(channel.replace("##", ""))) {
                                                initThirdDid(umChannel);
                                                // break stops at the first match, so initThirdDid
                                                // runs at most once.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        IsSkipInfo.YouZanShare youZanShare = appConfig.getYouZanShare();
                        if (youZanShare != null && youZanShare.getUrl() != null && !youZanShare.getUrl().isEmpty()) {
                            //存有赞分享参数信息
                            JSONArray youzanParamJa = new JSONArray(youZanShare.getUrl());
                            SPUtils.put("youzan_share_param", NBSJSONArrayInstrumentation.toString(youzanParamJa));
                        }

                        IsSkipInfo.SwitchConfigModel switchConfigModel = appConfig.switchConfigModel;
                        if (switchConfigModel != null && switchConfigModel.pictureConfig != null) {
                            SPUtils.put("is_switch_webp", switchConfigModel.pictureConfig.webpSwitch);
                        } else {
                            // Without a picture config the webp switch is stored as 0 instead of
                            // keeping an old value.
                            SPUtils.put("is_switch_webp", 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                });
    }

    /**
     * Initialises the shuzilm SDK and asks it asynchronously for a query id for the given channel.
     * An empty id leaves the TokenUtil value cleared, and any exception is caught and printed.
     */
    private void initThirdDid(String umChannel) {
        try {
            Main.init(mContext, "YOUR_SHUZILM_APP_KEY");
            Main.getQueryID(mContext, umChannel, "message", 1, new Main.GetQueryIDCallback() {
                @Override
                public void onGeted(String query_id) {
                    if (!TextUtils.isEmpty(query_id)) {
                        LogUtil.eInDebug("上报数字联盟id111111" + query_id);
                        TokenUtil.setSzlmId(query_id);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
