/*
 * Builds the dialog form of one-tap login. Custom views and theme offsets are derived from
 * GetuiConstants.ScreenWidth and ScreenHeight, which are read at call time, so they must hold real
 * sizes first; if they are zero, every derived size and margin collapses to zero.
 * setCustomViewDialogConfig registers four views with GYManager: a close icon, a tips headline, an
 * "other login" text and a children's-privacy link. getDialogStyleConfig supplies the SDK-drawn
 * part. Unlike the activity style, there is no skip option: the close icon is registered whatever
 * isGoToMainTabActivity is, and that flag only travels into the other-login route.
 */
package com.ks.kaishustory.login.getui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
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
import com.ks.kaishustory.login.getui.GetuiConstants;
import com.ks.kaishustory.network.HttpConfigHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.ksutils.DpUtils;

/**
 * @Description : 弹窗dialog模式
 */
public class GetuiDialogStyleUtil {


    /**
     * 自定义弹窗dialog模式的配置信息
     *
     * @param mContext
     * @param callBack
     */
    public static void setCustomViewDialogConfig(Context mContext,
                                                 GyCallBack callBack,
                                                 boolean isGoToMainTabActivity) {

        // Integer math multiplies before dividing so rounding happens once. For a ScreenHeight of
        // 1920: 1920*7/32 = 420, which is then passed to dp2px as a dp count for the other
        // button's top margin.
        int otherButtonHeight = GetuiConstants.ScreenHeight * 7 / 32;
        // 1920*3/64 = 90, used as the children link's bottom margin.
        int childrenParamsHeight = GetuiConstants.ScreenHeight * 3 / 64;
        // Two thirds of the children margin (90*2/3 = 60), used as the close icon's side length so
        // the icon scales with the screen.
        int imageHeight = childrenParamsHeight * 2 / 3;

        // Close icon pinned bottom-right, 8dp from the right edge.
        ImageView authRegisterLeft = new ImageView(mContext);//右下角关闭按钮
        authRegisterLeft.setImageResource(R.drawable.icon_login_fork_close);
        authRegisterLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams leftRelSpecial = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftRelSpecial.width = DpUtils.dp2px(imageHeight);
        leftRelSpecial.height = DpUtils.dp2px(imageHeight);
        leftRelSpecial.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        leftRelSpecial.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        leftRelSpecial.setMargins(0, 0, DpUtils.dp2px(8), 0);
        authRegisterLeft.setLayoutParams(leftRelSpecial);

        TextView tipsText = new TextView(mContext);
        // Headline text comes from the stored "login_tips" value with a fixed default; the cast
        // throws ClassCastException if a non-string was stored under that key.
        tipsText.setText((String) SPUtils.get("login_tips", "登录解锁更多精彩内容"));
        tipsText.setTextColor(Color.parseColor("#4a4a4a"));
        tipsText.setTextSize(19);
        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Top-center with zero margins, so it sits at the very top of the custom area.
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tipParams.setMargins(0, 0, 0, 0);
        tipsText.setLayoutParams(tipParams);

        // A plain TextView in gray here rather than the orange Button of the activity style. Its
        // top margin is the screen-derived otherButtonHeight.
        final TextView otherButton = new TextView(mContext);
        otherButton.setText("其它登录方式");
        otherButton.setTextColor(0xFF9B9B9B);
        otherButton.setBackgroundColor(Color.TRANSPARENT);
        otherButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        //设置其他登录方式控件的布局参数
        RelativeLayout.LayoutParams otherButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherButtonLayoutParams.setMargins(0, DpUtils.dp2px( otherButtonHeight), 0, 0);
        otherButton.setLayoutParams(otherButtonLayoutParams);


        // Same link as the activity style, but its bottom margin scales with screen height instead
        // of a fixed 45dp.
        final TextView childrenText = new TextView(mContext);
        childrenText.setText("儿童个人信息保护政策");
        childrenText.setTextColor(0xffffac2d);
        childrenText.setTextSize(12);
        RelativeLayout.LayoutParams childrenParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        childrenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        childrenParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        childrenParams.setMargins(0, 0, 0, DpUtils.dp2px( childrenParamsHeight));
        childrenText.setLayoutParams(childrenParams);

        // Opens the children's privacy web page and leaves the auth dialog open.
        GYManager.getInstance().addRegisterViewConfig("children_textview", new AuthRegisterViewConfig.Builder()
                .setView(childrenText).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                        KsRouterHelper.simpleWebView("儿童隐私协议", HttpRequestHelper.getChirenProvacyURL());
                    }
                }).build());


        // Records the "other" click, closes the auth page, routes to normal login with mode 2 and
        // reports onSuccess(null) to a non-null callBack.
        GYManager.getInstance().addRegisterViewConfig("other_button", new AuthRegisterViewConfig.Builder()
                .setView(otherButton).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {


                        AnalysisBehaviorPointRecoder.phone_login_button_click("other","-");

                        GetuiOriginalUtil.finishAuthActivity("other_button");

                        //跳转登录
                        KsRouterHelper.loginDirect(2, isGoToMainTabActivity);

                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }

                    }
                }).build());

        // The tips text is display-only; its handler is empty on purpose so taps do nothing.
        GYManager.getInstance().addRegisterViewConfig("logintips", new AuthRegisterViewConfig.Builder()
                .setView(tipsText).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {

                    }
                }).build());


        // Registered with root view id 1, unlike the others' 0. It closes the page, clears the
        // login-page-open flag and reports onSuccess(null).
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


        Log.d("GetuiEloginReceiver", " 对话框模式 调用一键登录前，添加自定义控件 ：  addRegisterViewConfig  ");

    }


    /**
     * 获取弹窗Dialog模式的配置信息
     * @return
     */
    public static ELoginThemeConfig getDialogStyleConfig() {
        // All sizes below are fractions of the screen. For 1080x1920: dialogWidth 864,
        // dialogHeight 990, navHeight 90, pxTopMargin 120, loginTopMargin 240, loginHeight 120,
        // sloganTopMargin 30.
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();

        int width = GetuiConstants.ScreenWidth;
        int height = GetuiConstants.ScreenHeight;

        // dialogWidth goes to the login button width, while setDialogTheme below receives the full
        // screen width.
        int dialogWidth = width * 4/5; // 屏幕宽度的 80%
        int dialogHeight = height * 33/64;  // 弹窗高度为屏幕高度的 33/64


        // 3/64 of the height, the same fraction as the children link margin, used for the
        // navigation bar height.
        int navHeight = height * 3/64;

        // 4/64 of the height, used as the phone number's top offset.
        int pxTopMargin = height * 4/64;

        // The login button starts at 1/8 of the height and is 1/16 tall. loginHeight is reused as
        // the privacy bar's bottom offset.
        int loginTopMargin = height/8;
        int loginHeight = height/16;

        // 1/64 of the height, used as the slogan's top offset.
        int sloganTopMargin = height/64;

        // Shared gray for the navigation title and phone number.
        int color = Color.parseColor("#4a4a4a");
        builder
                .setAuthBGImgPath("bg_getui_shape")   // 背景

                .setDialogTheme(true, width, dialogHeight, 0, 0, true, false)// 弹窗模式、是否水平居中、弹窗宽度、弹窗高度、弹窗位于屏幕x轴位置、弹窗位于屏幕y轴位置、弹窗是否靠近底部、弹窗是否无边框

                .setStatusBar(Color.WHITE, Color.WHITE, true)//状态栏背景颜色、状态栏字体模式设置是否透明

                .setAuthNavLayout(Color.WHITE, navHeight, true, false)// 导航栏背景颜色、导航栏高度、导航栏阴影是否隐藏、导航栏是否隐藏

                .setAuthNavTextView("", color, 17, false, "服务条款", Color.BLACK, 17) // 导航栏标题、导航栏标题颜色、 导航栏标题大小、是否设置导航栏标题加粗、  导航栏协议文字、协议文字颜色、协议文字大小

                .setAuthNavReturnImgView("title_back", 20, 20, true, 15)  // 导航栏返回按钮图片名、导航栏返回按钮图片宽度、导航栏返回按钮图片高度、设置导航栏返回按钮是否隐藏、导航栏返回按钮相对于右侧的偏移量

                // Logo图标名、 logo宽、 logo高、 设置logo是否隐藏、 logo相对于顶部的偏移量、 logo相对于左/右侧的偏移/缩量
                .setLogoImgView("icon_elogin_top", 80, 80, true, 80, 0, 0)

                .setNumberView(color, 19, pxTopMargin, 0, 0) // 手机号颜色、 手机号字体大小、 相对于顶部的偏移量、 相对于左/右侧的偏移量

                .setSwitchView("切换账号", 0xff3973ff, 14, true, 249, 0, 0)   //切换按钮的文字、 切换按钮的文字颜色、 切换按钮的文字大小、 切换按钮是否隐藏、 切换按钮相对于顶部的偏移量

                .setLogBtnLayout("login_btn_normal", dialogWidth, loginHeight, loginTopMargin, 0, 0)  // 根据背景设置登录按钮文字的颜色 、 登录按钮的宽度、 登录按钮的高度、 相对于顶部的偏移量、 相对于左/右侧的偏移/缩量

                .setLogBtnTextView("本机号码一键登录", Color.WHITE, 16)  // 登录按钮文字、 登录按钮文字颜色、 登录按钮文字大小

                .setSloganView(0xffa0a0a0, 11, 0, sloganTopMargin, 0)  // Logo下标语字体颜色、 Logo下标语字体大小、 标语是否隐藏、 标语相对于顶部的偏移量、 标语相对于左/右侧的偏移/缩量

                .setPrivacyLayout(0x00000100, 0, loginHeight, 0)  // 协议阅读框是否隐藏、 协议文字是否两端对齐、 协议栏相对于底部的偏移量、 协议栏相对于左/右侧的偏移量


                // 协议选择框未选中样式、 协议选择框选中样式、 设置勾选框默认类型- 0:checkBox、 1:radioButton 默认为0、 协议栏相对于顶部的偏移量、 协议栏相对于左/右侧的偏移量
                .setPrivacyCheckBox("icon_elogin_unchecked", "icon_elogin_checked", true, 12, 12)

                .setPrivacyClauseView(0xffa0a0a0, 0xffffac2d, 12) // 协议文字颜色、 协议字体颜色、 协议字体大小

                .setPrivacyTextView("登录即代表你同意", ",以及","，","，") //  ":某某"，协议协议开头，协议运营商显示的2个协议间隔符号，协议间隔符号、协议尾部的

                .setPrivacyClauseText("", "","用户服务协议", HttpConfigHelper.getUserServiceUrl(),
                        "用户隐私协议", HttpRequestHelper.getUserProvacyURL());  // 协议名称、协议链接、协议名称、协议链接、
        // Built from a fresh local builder, so screen-size changes are picked up on the next call.
        return builder.build();
    }
}
