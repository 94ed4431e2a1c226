/*
 * Builds the full-screen one-tap login page in two parts. setCustomViewActivityConfig creates the
 * app's own views (a back arrow, a "skip" text, an "other login" button and a children's-privacy
 * link). It registers each with GYManager under a string key, with a click handler that closes the
 * auth page through GetuiOriginalUtil and routes elsewhere. getActivityStyleConfig returns the
 * theme for the elements the SDK draws itself: background, phone number, login button and privacy
 * clause. Which corner control is registered depends on isGoToMainTabActivity and a stored
 * preference. The method's own closing log says the registration happens before one-tap login is
 * called.
 */
package com.ks.kaishustory.login.getui.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.g.bratanix.GYManager;
import com.g.bratanix.GyCallBack;
import com.bratanix.cta.ELoginThemeConfig;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.login.R;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.ksutils.DpUtils;

/**
 * @Description : activity 模式
 */
public class GetuiActivityStyleUtil {

    /**
     * 自定义Activity模式的配置信息
     *
     * @param mContext
     * @param callBack
     */
    public static void setCustomViewActivityConfig(Context mContext,
                                                   GyCallBack callBack,
                                                   boolean isGoToMainTabActivity) {


        // Back arrow, a 25dp square pinned top-left with 15dp margins; it is registered in every
        // branch below except the skip-text case, so exactly one corner control is ever added.
        ImageView authRegisterLeft = new ImageView(mContext);//左上角图片按钮
        authRegisterLeft.setImageResource(R.drawable.title_back);
        authRegisterLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams leftRelSpecial = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftRelSpecial.width = DpUtils.dp2px(25);
        leftRelSpecial.height = DpUtils.dp2px(25);
        leftRelSpecial.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        leftRelSpecial.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftRelSpecial.setMargins(DpUtils.dp2px(15), DpUtils.dp2px(15), 0, 0);
        authRegisterLeft.setLayoutParams(leftRelSpecial);

        // "Skip" text pinned top-right with 20dp margins; only registered when
        // isGoToMainTabActivity is true and the stored preference is "1".
        TextView textView = new TextView(mContext);
        textView.setText("跳过");
        textView.setTextColor(0xffe0e0e4);
        textView.setTextSize(15);
        RelativeLayout.LayoutParams SkipReLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SkipReLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        SkipReLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        SkipReLayoutParams.setMargins(0, DpUtils.dp2px(20), DpUtils.dp2px(20), 0);
        textView.setLayoutParams(SkipReLayoutParams);

        // Centered horizontally at a fixed 320dp top margin, so unlike the dialog style its
        // position does not scale with screen height.
        final Button otherButton = new Button(mContext);
        otherButton.setText("其它方式登录");
        otherButton.setTextColor(0xffffac2d);
        otherButton.setBackgroundColor(Color.TRANSPARENT);
        otherButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        //设置其他登录方式控件的布局参数
        RelativeLayout.LayoutParams otherButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherButtonLayoutParams.setMargins(0, DpUtils.dp2px( 320), 0, 0);
        otherButton.setLayoutParams(otherButtonLayoutParams);


        // Pinned bottom-center, 45dp above the bottom edge.
        final TextView childrenText = new TextView(mContext);
        childrenText.setText("儿童个人信息保护政策");
        childrenText.setTextColor(0xffffac2d);
        childrenText.setTextSize(12);
        RelativeLayout.LayoutParams childrenParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        childrenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        childrenParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        childrenParams.setMargins(0, 0, 0, DpUtils.dp2px( 45));
        childrenText.setLayoutParams(childrenParams);

        // Opens the children's privacy page in a web view without closing the auth page, so the
        // user can come back to it.
        GYManager.getInstance().addRegisterViewConfig("children_textview", new AuthRegisterViewConfig.Builder()
                .setView(childrenText).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                        KsRouterHelper.simpleWebView("儿童隐私协议", HttpRequestHelper.getChirenProvacyURL());
                    }
                }).build());

        // Records the "other" click, closes the auth page, then routes to normal login with mode
        // 2, passing the same isGoToMainTabActivity flag through.
        GYManager.getInstance().addRegisterViewConfig("other_button", new AuthRegisterViewConfig.Builder()
                .setView(otherButton).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                        AnalysisBehaviorPointRecoder.phone_login_button_click("other","-");

                        GetuiOriginalUtil.finishAuthActivity("other_button");

                        //跳转普通登录
                        KsRouterHelper.loginDirect(2, isGoToMainTabActivity);

                        // callBack may be null; when present it gets onSuccess with a null
                        // response, so implementations must accept null.
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    }
                }).build());


        // New-user path: the corner control comes from a stored string that defaults to "1". Skip
        // therefore shows unless some other value such as "0" has been saved.
        if (isGoToMainTabActivity) {
            String isShowSkipButton = (String) SPUtils.get("KEY_EOGIN_AND_LOGIN_SHOW_SKIP", "1");
            LogUtil.d("GetuiEloginReceiver", "isShowSkipButton "+isShowSkipButton);

            Log.d("GetuiEloginReceiver", "setCustomConfig  新用户登录，跳过按钮直接登录显示  isShowSkipButton： " + isShowSkipButton);

            // Constant-first equals keeps a null stored value from throwing and sends it to the
            // back-arrow branch.
            if ("1".equals(isShowSkipButton)){
                // Skip records analytics, closes the auth page, clears the login-page-open flag
                // and opens main tab 0; it never calls callBack.
                GYManager.getInstance().addRegisterViewConfig("skip_login", new AuthRegisterViewConfig.Builder().setView(textView)
                        .setRootViewId(1)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {


                                AnalysisBehaviorPointRecoder.phone_login_button_click("skip","-");

                                GetuiOriginalUtil.finishAuthActivity("skip_login");
                                GetuiOriginalUtil.setCommonLoginPageOpenState();
                                // 首页
                                KsRouterHelper.mainTab(0);
                            }
                        }).build());


            }else {

                // Same close behaviour as the returning-user branch, used when the skip button is
                // turned off.
                GYManager.getInstance().addRegisterViewConfig("close_image", new AuthRegisterViewConfig.Builder().setView(authRegisterLeft)
                        .setRootViewId(1)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {

                                GetuiOriginalUtil.finishAuthActivity("close_image");
                                GetuiOriginalUtil.setCommonLoginPageOpenState();

                                if (callBack != null) {
                                    callBack.onSuccess(null);
                                }
                            }
                        }).build());
            }


        }else {

            Log.d("GetuiEloginReceiver", "setCustomConfig  非新用户登录，返回按钮显示");
            // Returning-user path always gets the back arrow, which closes the page, clears the
            // open flag and reports onSuccess(null).
            GYManager.getInstance().addRegisterViewConfig("close_image", new AuthRegisterViewConfig.Builder().setView(authRegisterLeft)
                    .setRootViewId(1)
                    .setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {

                            GetuiOriginalUtil.finishAuthActivity("close_image");
                            GetuiOriginalUtil.setCommonLoginPageOpenState();


                            if (callBack != null) {
                                callBack.onSuccess(null);
                            }
                        }
                    }).build());

        }

        Log.d("GetuiEloginReceiver", " Activity 模式  调用一键登录前，添加自定义控件 ：  addRegisterViewConfig  ");

    }

    /**
     * 获取Activity模式的配置信息
     * @return
     */
    public static ELoginThemeConfig getActivityStyleConfig() {

        // Every value here is fixed. Vertical offsets grow down the page: logo 100, number 170,
        // switch 249 (hidden), login button 270. The button's 270 plus its height of 42 gives 312,
        // just above the 320dp margin of the custom other-login button, so moving one needs the
        // other checked.
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        // Passed as the phone-number text size in setNumberView.
        int pxNumberTextSize = 24;
        // Shared gray used for both the navigation title and the phone number.
        int color = Color.parseColor("#4a4a4a");
        builder
                .setAuthBGImgPath("gt_one_login_bg")   // 背景

                .setStatusBar(Color.WHITE, Color.WHITE, true)//状态栏背景颜色、状态栏字体模式设置是否透明

                .setAuthNavLayout(Color.WHITE, 50, true, false)// 导航栏背景颜色、导航栏高度、导航栏阴影是否隐藏、导航栏是否隐藏

                .setAuthNavTextView("", color, 17, false, "服务条款", Color.BLACK, 17) // 导航栏标题、导航栏标题颜色、 导航栏标题大小、是否设置导航栏标题加粗、  导航栏协议文字、协议文字颜色、协议文字大小

                .setAuthNavReturnImgView("title_back", 20, 20, true, 15)  // 导航栏返回按钮图片名、导航栏返回按钮图片宽度、导航栏返回按钮图片高度、设置导航栏返回按钮是否隐藏、导航栏返回按钮相对于右侧的偏移量

                .setLogoImgView("icon_elogin_top", 80, 80, false, 100, 0, 0) //  Logo图标名、 logo宽、 logo高、 设置logo是否隐藏、 logo相对于顶部的偏移量、 logo相对于左/右侧的偏移/缩量

                .setNumberView(color, pxNumberTextSize, 170, 0, 0) // 手机号颜色、 手机号字体大小、 相对于顶部的偏移量、 相对于左/右侧的偏移量

                .setSwitchView("切换账号", 0xff3973ff, 14, true, 249, 0, 0)   //切换按钮的文字、 切换按钮的文字颜色、 切换按钮的文字大小、 切换按钮是否隐藏、 切换按钮相对于顶部的偏移量

                .setLogBtnLayout("login_btn_normal", 312, 42, 270, 0, 0)  // 根据背景设置登录按钮文字的颜色 、 登录按钮的宽度、 登录按钮的高度、 相对于顶部的偏移量、 相对于左/右侧的偏移/缩量

                .setLogBtnTextView("本机号码一键登录", Color.WHITE, 15)  // 登录按钮文字、 登录按钮文字颜色、 登录按钮文字大小

                .setSloganView(0xffa0a0a0, 11, 0, 24, 0)  // Logo下标语字体颜色、 Logo下标语字体大小、 标语是否隐藏、 标语相对于顶部的偏移量、 标语相对于左/右侧的偏移/缩量

                .setPrivacyLayout(0x00000100, 0, 62, 0)    // 协议阅读框是否隐藏、 协议文字是否两端对齐、 协议栏相对于底部的偏移量、 协议栏相对于左/右侧的偏移量

                .setPrivacyCheckBox("icon_elogin_unchecked", "icon_elogin_checked", true, 12, 12)  // 协议选择框未选中样式、 协议选择框选中样式、 设置勾选框默认类型- 0:checkBox、 1:radioButton 默认为0、 协议栏相对于顶部的偏移量、 协议栏相对于左/右侧的偏移量

                .setPrivacyClauseView(0xffa0a0a0, 0xffffac2d, 12) // 协议文字颜色、 协议字体颜色、 协议字体大小

                .setPrivacyTextView("登录即代表你同意", ",以及","，","，") //  ":某某"，协议协议开头，协议运营商显示的2个协议间隔符号，协议间隔符号、协议尾部的

                .setPrivacyClauseText("", "","用户服务协议", HttpConfigHelper.getUserServiceUrl(),
                        "用户隐私协议", HttpRequestHelper.getUserProvacyURL());  // 协议名称、协议链接、协议名称、协议链接、


        // A new builder is made per call, so each call returns an independent config.
        return builder.build();
    }
}
