/*
 * Static helpers shared across the app for RxJava error handling, device-id and favorites sync,
 * playback-resume math, number and string formatting, emoji detection, activity launching, a
 * mobile-data download prompt and click debouncing. The network helpers fetch from the service
 * classes and push results into caches (TokenUtil, FavorStoryCacheUtil, FavorProductCacheUtil) or
 * into the passed MasterUser, then post an event. The three isFastClick variants share one
 * timestamp field, so a click accepted by any of them also starts the window for the others. Most
 * helpers return early or fall back to 0, "" or null on null or empty input rather than throwing.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.GiftHatInfo;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.ModifyAvatarHatEvent;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.network.service.LibBaseServiceImpl;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

@NBSInstrumented
public class CommonUtils {

    /**
     * Time in ms of the last click that was not treated as fast; shared by all three isFastClick
     * variants and starts at 0, so the first call always passes.
     */
    private static long lastClickTime;

    /**
     * Installs the global handler once; errors that reach it and are IO-related are dropped
     * silently, while all others are only logged.
     */
    public static void setRxJavaErrorHandler() {

        // 统一设置 RxJava 的全局错误处理器，setErrorHandler() 不能在锁定后或重复调用
        if (RxJavaPlugins.isLockdown()) {
            return;
        }

        if (RxJavaPlugins.getErrorHandler() != null) {
            return;
        }

        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {

                if (e == null) {
                    return;
                }
                // 取出无法投递的异常的真实原因
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                    if (e == null) {
                        return;
                    }
                }
                if ((e instanceof IOException) || (e instanceof SocketException)) {
                    // 网络相关异常直接忽略
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    // 网络相关异常直接忽略
                    return;
                }

                LogUtil.e("Undeliverable exception received, not sure what to do");
            }
        });
    }



    /**
     * Subscribes with no scheduler of its own and stores the returned device id through TokenUtil;
     * a failure is only printed and the stored id stays as it was.
     */
    public static void setDeviceIdFromServer() {
        new LibBaseServiceImpl().getDeviceID().subscribe(new Consumer<SessionTokenDeviceIdBean>() {
            @Override
            public void accept(SessionTokenDeviceIdBean deviceidResult) throws Exception {
                LogUtil.eInDebug("setid:" + deviceidResult.result().getDeviceid());
                TokenUtil.putDeviceid(deviceidResult.result().getDeviceid());
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Returns true only when NBSJSONObjectInstrumentation.init parses the text without throwing,
     * so a JSON array or plain value counts as false.
     */
    public static boolean isJsonStr(String str) {
        try {
            NBSJSONObjectInstrumentation.init(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    // 获取播放进度
    public static long getPlayingProgress(StoryBean requestStoryBean) {

        // Resume is computed only for stories with a positive id that also have a cached entry;
        // every other case resumes from 0.
        if (requestStoryBean == null || requestStoryBean.getStoryid() <= 0) {
            return 0l;
        }

        HashMap<Integer, StoryBean> storyIdProgressMap = PlayingProgressCacheHelper.getInstance().getAllStorysProgress();
        if (storyIdProgressMap == null || storyIdProgressMap.size() <= 0) {
            return 0l;
        }
        StoryBean storyBean = storyIdProgressMap.get(requestStoryBean.getStoryid());
        if (storyBean == null || storyBean.getStoryid() <= 0) {
            return 0l;
        }

        long resumeTime = Long.parseLong(storyBean.getInprogress());
        // The cached progress is compared in ms and divided by 1000 to match the duration; e.g.
        // progress "60000" with duration 300 passes (300 - 60 = 240 >= 10) and returns 56000,
        // while progress under 10000 or within 10 of the end restarts from 0.
        if (resumeTime >= 10000 && requestStoryBean.getDuration() > 0 && requestStoryBean.getDuration() < 15000 && requestStoryBean.getDuration() - resumeTime / 1000 >= 10) {
            resumeTime = resumeTime - 4000;//回退4秒；

            return resumeTime;
        }

        return 0;
    }

    public static Uri getUriForFile(Context mContext, File file) {

        Uri imageUri;

        if (mContext == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= 24)
            imageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.ks.kaishustory.takepictureprovider", file);
        else
            imageUri = Uri.fromFile(file);

        return imageUri;
    }


    public static boolean show3GDownloadTipDialog(final Context context, final View.OnClickListener onClickListener) {
        // The dialog needs a live Activity window; any other context shows a toast and returns
        // false, and a finishing Activity returns false silently.
        if (context == null || !(context instanceof Activity)) {
            ToastUtil.showMessage("上下文错误");
            return false;
        }
        if (((Activity) context).isFinishing()) {
            return false;
        }

        final DialogPlus dialog = DialogPlus.newDialog(context)//
                .setContentHolder(new ViewHolder(R.layout.activity_download_tip_dialog)).setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)//
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)//
                .setMargin(ScreenUtil.dp2px(55), 0, ScreenUtil.dp2px(55), 0).setGravity(Gravity.CENTER).setOnDismissListener(null).setOnCancelListener(null)//
                .setExpanded(false).setCancelable(false).create();
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView tv_version_detail = (TextView) dialog.findViewById(R.id.version_detail);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        tv_message.setText("小书房");
        tv_version_detail.setText("你已切换到非WiFi环境，继续下载可能会花费较多的流量，是否继续下载？");
        tv_cancel.setText("暂停");
        tv_ok.setText("下载");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // OK dismisses first and then forwards the click to the caller's listener, which is the
        // only path that continues the download; cancel just dismisses.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        dialog.show();
        return true;
    }


    /**
     * The context is only checked for null and is not passed on; the router opens the document
     * page from the ids and title.
     */
    public static void getAudioDocument(Context context, int storyid, int grade, int fatherVolumeId, String title) {
        if (storyid <= 0 || context == null) {
            return;
        }
        KsRouterHelper.documentWebView(storyid, grade, fatherVolumeId, title);

    }

    public static void getAudioDocument(Context context, int storyId, String title) {
        // Passes -1 for grade and fatherVolumeId when the caller has no volume context.
        CommonUtils.getAudioDocument(context, storyId, -1, -1, title);
    }

    public static boolean isWiredHeadsetOn(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context
                .AUDIO_SERVICE);
        return mAudioManager.isWiredHeadsetOn();
    }

    /**
     * Counts below 10000 are shown as they are; larger ones are divided by 10000 and given one
     * decimal plus the unit sign, e.g. 12345 becomes "1.2" followed by the sign.
     */
    public static String playcountExchange(int playcount) {
        if (playcount < 10000) {
            return playcount + "";
        }
        return String.format("%.1f", (double) playcount / 10000) + "\u4e07";
    }

    /**
     * Same rule with a "W" suffix, e.g. 12345 becomes "1.2W".
     */
    public static String countFormatInEn(int playcount) {
        if (playcount < 10000) {
            return playcount + "";
        }
        return String.format("%.1f", (double) playcount/10000) + "W";
    }


    /**
     * Rounds to two decimals with DecimalFormat's default half-even rounding, then trims trailing
     * zeros: 3.0 becomes "3", 2.5 becomes "2.5" and 1.25 stays "1.25".
     */
    public static String getEffectiveNum(double timeNodeTime) {
        String total = new DecimalFormat("0.00").format(timeNodeTime);
        int ii = total.indexOf(".");
        if ("00".equals(total.substring(ii + 1))) {
            total = total.substring(0, ii);
        } else {
            if ("0".equals(total.substring((total.length() - 1)))) {
                total = total.substring(0, total.length() - 1);
            }
        }
        return total;
    }

    public static void startActivity(Class cls, Context context) {
        if (cls == null || context == null) {
            return;
        }
        // Starting an Activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so that flag is added only in that case.
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, cls));
        } else {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public static void startActivity(Context mContext, Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * Parses the text and formats it without grouping separators, with the locale's default number
     * format (at most three fraction digits); text that fails to parse yields "0".
     */
    public static String getNewFormatDouble1204(String doubleString) {
        try {
            double d = Double.parseDouble(doubleString);
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(d);
        } catch (Exception e) {
        }
        return "0";
    }

    public static String getNewFormatDouble1204(double d) {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            return nf.format(d);
        } catch (Exception e) {
        }
        return "0";
    }

    @SuppressLint("CheckResult")
    public static void initFavorStoryListCache() {
        // Runs only when online and logged in; a call skipped this way leaves the favorites caches
        // unchanged.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        if (!LoginController.isLogined()) {
            return;
        }
        // The network call runs on an IO thread and the result is handled on a new thread, so the
        // cache setters are called off the main thread.
        new KaishuServiceImpl().getCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(collectionsInfoBean -> {
            if (null == collectionsInfoBean) {
                return;
            }
            List<String> storyids = collectionsInfoBean.storyids;
            List<String> productids = collectionsInfoBean.productids;
            // Each id list is turned into a sorted set of ints, skipping entries that aren't
            // numbers; a null or empty list leaves its cache untouched rather than clearing it.
            if (storyids != null && !storyids.isEmpty()) {
                TreeSet<Integer> storyidsSet = new TreeSet<Integer>();
                for (int i = 0; i < storyids.size(); i++) {
                    try {
                        storyidsSet.add(Integer.valueOf(storyids.get(i)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                FavorStoryCacheUtil.setMasterUserFavorStoryList(storyidsSet);
            }
            if (productids != null && !productids.isEmpty()) {
                TreeSet<Integer> productidsSet = new TreeSet<Integer>();
                for (int i = 0; i < productids.size(); i++) {
                    try {
                        productidsSet.add(Integer.valueOf(productids.get(i)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                FavorProductCacheUtil.setMasterUserFavorAbluimList(productidsSet);
            }
        }, e -> {
        });
    }

    /**
     * Resolves through the application context, so it works without an Activity but uses the
     * app-level configuration.
     */
    public static String getString(int resId) {
        return KaishuApplication.getContext().getResources().getString(resId);
    }

    /**
     * 在返回的字符串中获取每部分的json
     */
    public static String getPartJson(String result, String part) {

        if(TextUtils.isEmpty(result)){
            return null;
        }

        try {
            // Returns null for empty input, text that fails to parse, or a missing key, since
            // JSONObject.getString throws for a missing key and the catch turns that into null.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            if(jsonObject != null){
                return jsonObject.getString(part);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 400 ms of the last accepted one returns true without moving
        // lastClickTime, so the window runs from the last accepted click: accepted at 1000, calls
        // at 1300 (true) and 1450 (false, becomes the new start).
        if ( 0 < timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule with a 1000 ms window, sharing lastClickTime with the other variants.
     */
    public static boolean isFastClick1s() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule with a 2000 ms window.
     */
    public static boolean isFastClick2s() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取帽子信息
     */
    @SuppressLint("CheckResult")
    public static void initHatGiftInfo(MasterUser masterUser) {
        // On success the user's hat image url and id are overwritten in place, then
        // ModifyAvatarHatEvent is posted so that views showing the avatar can refresh; errors are
        // ignored.
        if(masterUser==null){
            return ;
        }
        new KaishuServiceImpl().getGiftHatInfo(masterUser.getUserid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(giftInfoBean -> {
            if (null != giftInfoBean ) {
                GiftHatInfo giftHatInfo =giftInfoBean.giftInfo;
                if (null != giftHatInfo) {
                    long giftHatId =giftHatInfo.giftId;
                    String giftImgUrl =giftHatInfo.giftImgUrl;
                    masterUser.setGiftImgUrl(giftImgUrl);
                    masterUser.setGiftId(giftHatId);
                    BusProvider.getInstance().post(new ModifyAvatarHatEvent());
                }
            }
        }, e -> {

        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean isContainsEmoji(String source) {
        // The source must not be null; it is scanned one UTF-16 char at a time and returns at the
        // first match.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is joined with the next char into a code point by the UTF-16 rule,
            // e.g. D83D DE00 gives 0x10000 + 0x3D*0x400 + 0x200 = 0x1F600, which falls in the
            // checked range; a high surrogate in last position is skipped.
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < source.length() - 1) {
                    final int uc = 0x10000 + (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00);
                    if (0x1D000 <= uc && uc <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // Chars outside the surrogate range are matched against fixed ranges and single
                // values.
                if (0x2100 <= codePoint && codePoint <= 0x27FF && codePoint != 0x263b) {
                    return true;
                } else if (0x2B05 <= codePoint && codePoint <= 0x2b07) {
                    return true;
                } else if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return true;
                } else if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030 || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b || codePoint == 0x2b50 || codePoint == 0x231a) {
                    return true;
                } else if (source.length() > 1 && i < source.length() - 1) {
                    if (source.charAt(i + 1) == 8419) {
                        // 后跟组合键帽符号，视为表情
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Joins the ids with commas and no spaces, e.g. [3, 5, 8] gives "3,5,8"; null or empty gives
     * "".
     */
    public static String idsToString(List<Integer> cartSelectIds) {
        if(cartSelectIds!=null && cartSelectIds.size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            for (int i=0;i<cartSelectIds.size();i++){
                if(i>0){
                    stringBuilder.append(",");
                }
                stringBuilder.append(String.valueOf(cartSelectIds.get(i)));
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Logged-in users go to the comment list for the story; others are sent to phone login with 1
     * as its argument.
     */
    public static void Jump2List(StoryBean storyBean) {
        if (LoginController.isLogined()) {
            KsRouterHelper.storyOrSpecialCommentList(storyBean);
        } else {
            KsRouterHelper.loginByPhone(1);
        }
    }
}
