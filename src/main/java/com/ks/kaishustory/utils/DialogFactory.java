/*
 * Builds and shows the app's modal dialogs through static helpers. Most inflate a layout into a
 * DialogPlus that is centered or bottom-anchored and usually not cancelable, so only its own
 * buttons close it. Each wires one shared click listener that dismisses first and then routes to
 * caller callbacks by view id, fills in text, and shows. A few use AppCompatDialog with stored
 * preference flags that decide whether they appear at all. The cast-screen sheet works with the
 * KSCastScreenManager singleton: it pauses the manager, runs a timed device scan, pushes results
 * to a list adapter on the main thread, and stops browsing and resumes the manager on dismiss.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.CastScreenListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.view.selectorbuttom.StateButton;
import com.ks.kaishustory.wxapi.SubscribeMessageUtil;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.castscreen.KSCastScreenManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds no fields, so no dialog instance is kept between calls; each call builds its own dialog,
 * and repeated calls stack separate dialogs rather than reusing one.
 */
public class DialogFactory {

    /**
     * 创建公共对话框
     * 统一样式
     * @param context
     * @param holder
     * @return
     */
    private static DialogPlus createPermissionDialog(Context context, ViewHolder holder) {
        // Builds but does not show a compact centered card sized to its content with the rounded
        // background. Unlike most helpers below it is cancelable, so back or an outside touch can
        // close it. The dismiss and cancel listeners are explicitly cleared.
        return DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
    }


    /**
     * 训练营提示给打卡的提交
     */
    public static DialogPlus showGuideDialog(Context context, CampCommentItemData campItemData, int type, boolean isShowPermission, MyCouseDeatailData.SignInfoBean signInfoBean) {

        // A null camp item leaves no title, count or analytics ids to show, so no dialog is built
        // and the caller receives null instead of a DialogPlus.
        if (campItemData == null) {
            return null;
        }

        // Match-parent width and height with zero margin make the layout fill the window rather
        // than float as a card; back and outside touch can still close it because it is
        // cancelable.
        ViewHolder punchClockHolder = new ViewHolder(R.layout.activity_punch_clock_sucess);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(punchClockHolder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setMargin(0, 0, 0, 0)
                .create();

        //课程标题
        TextView tvView1 = (TextView) dialogPlus.findViewById(R.id.tvView1);
        //打卡次数
        TextView tvView2 = (TextView) dialogPlus.findViewById(R.id.tvView2);
        //打卡按钮
        TextView tvHint = (TextView) dialogPlus.findViewById(R.id.tvHint);
        //图标
        ImageView ivIcon = (ImageView) dialogPlus.findViewById(R.id.ivIcon);
        //完成按钮
        StateButton tvComplete = (StateButton) dialogPlus.findViewById(R.id.tvComplete);

        // Finishing records the punch_over event. Only when sign-in data was passed does it mark
        // that data to post later and route to the clock-in screen; with null sign-in data the
        // button just closes the dialog.
        tvComplete.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.punch_clock_guide_data(campItemData.productId, type, campItemData.campId, "punch_over");
            if (signInfoBean != null) {
                signInfoBean.setDelayToPostData(true);
                KsRouterHelper.campClockIn(signInfoBean);
            }
            dialogPlus.dismiss();
        });

        // Tapping the hint opens the publish page for this punch type and records edit_punch, but
        // does not dismiss, so the guide dialog stays behind the new page.
        tvHint.setOnClickListener(v -> {
            KsRouterHelper.publish("punch_the_clock", campItemData, type, isShowPermission);
            AnalysisBehaviorPointRecoder.punch_clock_guide_data(campItemData.productId, type, campItemData.campId, "edit_punch");
        });

        // A null camp title shows as blank text; signTime is formatted into the clock-in count
        // string resource, so a signTime of 3 fills that resource's placeholder with 3.
        tvView1.setText(((campItemData.campTitle != null) ? campItemData.campTitle : ""));
        tvView2.setText(context.getString(R.string.trainingcamp_clockin_index, campItemData.signTime));

        // type selects the hint text and icon: 0 and 4 both use the text prompt and text icon, 1
        // photo, 2 audio, 3 video. Any other value leaves whatever hint and icon the layout itself
        // defines.
        if (type == 0) {
            tvHint.setText(context.getResources().getString(R.string.string_guide_text_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_text);
        }
        else if (type == 1) { //图片
            tvHint.setText(context.getResources().getString(R.string.string_guide_photo_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_image);
        }
        else if (type == 2) {
            tvHint.setText(context.getResources().getString(R.string.string_guide_audio_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_voice);
        }
        else if (type == 3) {
            tvHint.setText(context.getResources().getString(R.string.string_guide_video_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_video);
        }
        else if (type == 4) {
            tvHint.setText(context.getResources().getString(R.string.string_guide_text_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_text);
        }

        // The show event is recorded only after show() returns, so it is not logged for a dialog
        // that never reaches the screen because setup threw earlier.
        dialogPlus.show();
        AnalysisBehaviorPointRecoder.punch_clock_guide_data(campItemData.productId, type, campItemData.campId, "show");

        return dialogPlus;
    }

    /**
     * 通知提示
     * @param context
     */
    public static void showNotificationPermissionDialog(Context context) {
        // The preference defaults to 0 and is set to 1 right after showing, so this dialog appears
        // at most once until the stored value is reset. It is not cancelable, so only the settings
        // button closes it.
        if ((int) SPUtils.get("notification_premissionhint", 0) == 0) {
            final AppCompatDialog deleteDialog = new AppCompatDialog(context, R.style.hint_dialog);
            deleteDialog.setContentView(R.layout.dialog_notification_permission_layout);
            deleteDialog.setCancelable(false);
            deleteDialog.findViewById(R.id.btnPermissionSetting).setOnClickListener(v -> {
                deleteDialog.dismiss();
            });
            deleteDialog.show();
            // The flag is written when the dialog is shown, not when the button is tapped, so
            // leaving the screen without tapping still counts as seen.
            SPUtils.put("notification_premissionhint", 1);
        }
    }

    /**
     * 显示投屏提示对话框
     */
    public static void showCastScreenHintDialog(Context context) {
        // Cancelable hint dialog: the know button only dismisses, while the helper button
        // dismisses and then opens the screen-assistant page in an in-app web view.
        final AppCompatDialog deleteDialog = new AppCompatDialog(context, R.style.hint_dialog);
        deleteDialog.setContentView(R.layout.layout_cast_screen_dialog);
        deleteDialog.setCancelable(true);
        deleteDialog.findViewById(R.id.tvKnow).setOnClickListener(v -> {deleteDialog.dismiss();});
        deleteDialog.findViewById(R.id.tvHelper).setOnClickListener(v -> {
            deleteDialog.dismiss();
            KsRouterHelper.simpleWebView("投屏助手", "https://weixin.storyapp.example/fmxly/pages/screenAssistant.html");
        });
        deleteDialog.show();
    }

    /**
     * 显示投屏dialog
     * @param context
     * @param showHint
     */
    public static void showCastScreenDialog(Context context, boolean showHint, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        // Full-width bottom sheet that lists cast targets found by scanning and hands the tapped
        // one to the caller's item listener.
        ViewHolder deleteCommentHolder = new ViewHolder(R.layout.layout_castscreem_dialog);

        final DialogPlus castScreenDialog = DialogPlus.newDialog(context)
                .setContentHolder(deleteCommentHolder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs on every close path (cancel button, item tap, helper link, back or
                        // outside touch), ending any scan in progress and resuming the manager,
                        // which undoes the pause taken just before show().
                        KSCastScreenManager.getInstance().stopBrowse();
                        KSCastScreenManager.getInstance().resume();
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // The scan row re-runs a scan and spins its icon; the initial scan at the end of this
        // method passes null, so that first scan runs without animation.
        ImageView ivScan = (ImageView) castScreenDialog.findViewById(R.id.ivScan);
        castScreenDialog.findViewById(R.id.layout_scan).setOnClickListener(v -> castScreenScan(ivScan));
        castScreenDialog.findViewById(R.id.tvCancelCastScreen).setOnClickListener(v -> castScreenDialog.dismiss());
        // showHint only toggles the hint line; GONE also removes its space, so the sheet is
        // shorter without it.
        castScreenDialog.findViewById(R.id.tv_cast_hint).setVisibility(showHint ? View.VISIBLE : View.GONE);
        // Dismissing here first triggers the dismiss listener, so browsing stops and the manager
        // resumes before the web page opens and the projection-assistant event is logged.
        castScreenDialog.findViewById(R.id.tvHelper).setOnClickListener(v -> {
            if (castScreenDialog != null) {
                castScreenDialog.dismiss();
            }
            KsRouterHelper.simpleWebView("投屏助手", "https://weixin.storyapp.example/fmxly/pages/screenAssistant.html");
            AnalysisBehaviorPointRecoder.projection_assistant();
        });

        // Load-more is off because the list is replaced wholesale from each browse result instead
        // of being paged.
        CastScreenListAdapter castScreenListAdapter = new CastScreenListAdapter();
        castScreenListAdapter.setEnableLoadMore(false);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        RecyclerView castScreenRecyclerView = (RecyclerView) castScreenDialog.findViewById(R.id.recyclerViewCastScreen);
        // A fixed size tells RecyclerView that item changes do not alter its own bounds, so data
        // refreshes skip re-measuring the view itself.
        castScreenRecyclerView.setHasFixedSize(true);
        castScreenListAdapter.bindToRecyclerView(castScreenRecyclerView);
        castScreenRecyclerView.setLayoutManager(linearLayoutManager);
        castScreenRecyclerView.setAdapter(castScreenListAdapter);

        // Scratch list captured by the browse listener; it is cleared and refilled on each
        // non-empty result, so after a refill it holds only the latest scan's devices.
        List<LelinkServiceInfo> lelinkServiceInfoArrayList = new ArrayList<>();

        //搜索
        KSCastScreenManager.getInstance().setBrowseListener((int i, List<LelinkServiceInfo> list) -> {
            // Only callbacks with code 1 and a non-empty device list change the sheet; other codes
            // and empty results leave the previously shown list unchanged.
            if (i == 1) {
                LogUtil.d("result", "搜索投屏设备count:" + list.size());
                if (list != null && list.size() > 0) {
                    lelinkServiceInfoArrayList.clear();
                    lelinkServiceInfoArrayList.addAll(list);

                    //连接设备中
                    LelinkServiceInfo linkServiceInfo = KSCastScreenManager.getInstance().getCurrentLinkInfo();
                    if (linkServiceInfo != null && lelinkServiceInfoArrayList.contains(linkServiceInfo)) {
                        int index = lelinkServiceInfoArrayList.indexOf(linkServiceInfo);
                        LelinkServiceInfo item = lelinkServiceInfoArrayList.get(index);
                        item.setConnect(true);
                    }

                    // The update is moved to the main thread, where adapter changes must happen. A
                    // copy is passed so that the next clear/addAll on the scratch list cannot
                    // alter the data the adapter is holding.
                    Observable.just(new ArrayList<>(lelinkServiceInfoArrayList))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<LelinkServiceInfo>>() {
                                @Override
                                public void accept(List<LelinkServiceInfo> LelinkServiceInfos) throws Exception {
                                    castScreenListAdapter.setNewData(LelinkServiceInfos);
                                }
                            });
                }
            }
        });

        //item点击
        castScreenListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The caller's item handler runs before the sheet is dismissed, so it sees the
                // adapter and tapped position while browsing is still active; dismissal and the
                // stop/resume follow right after.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
                castScreenDialog.dismiss();
            }
        });

        // Order matters: the manager is paused before the sheet appears and resumed only in the
        // dismiss listener; the scan starts after show() so results have a visible list to fill.
        KSCastScreenManager.getInstance().pause();
        castScreenDialog.show();
        castScreenScan(null);
    }

    /**
     * 投屏搜索
     * @param view
     */
    private static void castScreenScan(View view) {
        // Spins the given view three full turns, 0 to 1080 degrees about its own centre, over 3000
        // ms, which is one turn per second; fillAfter false returns it to its starting angle.
        if (view != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360 * 3,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3 * 1000); //3秒转3圈
            rotateAnimation.setFillAfter(false);
            view.setAnimation(rotateAnimation);
            view.startAnimation(rotateAnimation);
        }

        LogUtil.d("cast screen start scan...!");
        // Starts browsing and schedules a stop 8000 ms later on the main thread. Each call
        // schedules its own independent stop, so a scan at 0 s and a rescan at 6 s produce stops
        // at 8 s and at 14 s.
        KSCastScreenManager.getInstance().startBrowse(0);
        Observable.just(0)
                .delay(8 * 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        KSCastScreenManager.getInstance().stopBrowse();
                        LogUtil.d("cast screen stop scan...!");
                    }
                });
    }

    /**
     * 显示公共的对话框:
     * 1.居中
     * 2.有标题
     * 3.有内容
     * 4.右下角取消、确定的两个按钮
     * @param title
     * @param content
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, @NonNull Activity activity){
        // Shortest form: no button text and no callbacks, forwarded through the six-argument
        // overload, which centers the content horizontally.
        showCommonDialog(title, content, null,
                activity, null, null);
    }

    /**
     * 显示公共的对话框:
     * 1.居中
     * 2.有标题
     * 3.有内容
     * 4.右下角取消、确定的两个按钮
     * @param title
     * @param content
     * @param confirmListener 点击确定按钮后的回调
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, @NonNull Activity activity,
                                        View.OnClickListener confirmListener){
        // Adds only a confirm callback; button text and content gravity stay at their defaults,
        // and the close icon just dismisses.
        showCommonDialog(title, content, null,
                activity, confirmListener, null);
    }

    /**
     * 显示公共的对话框:
     * 1.居中
     * 2.有标题
     * 3.有内容
     * 4.右下角取消、确定的两个按钮
     * @param title
     * @param content
     * @param gravity : 内容的对其方式, 居中的值为Gravity.CENTER
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, int gravity, @NonNull Activity activity){
        // Caller-chosen content gravity with the layout's button label and no callbacks.
        showCommonDialog(title, content, gravity, (String)null,
                activity, null, null);
    }

    /**
     * 显示公共的对话框:
     * 1.居中
     * 2.有标题
     * 3.有内容
     * 4.右下角取消、确定的两个按钮
     * @param title
     * @param content
     * @param buttonText : 确定按钮的文字描述
     * @param confirmListener 点击确定按钮后的回调
     * @param cancelListener 点击取消按钮后的回调
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content,
                                        @Nullable String buttonText, @NonNull Activity activity, View.OnClickListener confirmListener,
                                        View.OnClickListener cancelListener){
        // Fixes content gravity to Gravity.CENTER_HORIZONTAL and forwards everything else
        // unchanged to the full overload.
        showCommonDialog(title, content, Gravity.CENTER_HORIZONTAL, buttonText,
                activity, confirmListener, cancelListener);
    }


    /**
     * 显示公共的对话框:
     * 1.居中
     * 2.有标题
     * 3.有内容
     * 4.右下角取消、确定的两个按钮
     * @param title
     * @param content
     * @param gravity : 内容的对其方式, 居中的值为Gravity.CENTER
     * @param buttonText : 确定按钮的文字描述
     * @param confirmListener 点击确定按钮后的回调
     * @param cancelListener 点击取消按钮后的回调
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content,
                                        int gravity, @Nullable String buttonText,
                                        @NonNull Activity activity, View.OnClickListener confirmListener,
                                        View.OnClickListener cancelListener){

        // Guards despite @NonNull: a null title, null or empty content, or a null activity shows
        // nothing; an empty title is allowed and shows blank.
        if(title == null || TextUtils.isEmpty(content)
                || activity == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip);
        // Full-width card inset 40dp on each side and sized to its content; not cancelable, so
        // only the close icon or the confirm button can close it.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Shared by both buttons: it dismisses first, then calls confirmListener for the confirm
        // id or cancelListener for the close icon; a null callback means the tap only closes.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        //设置对话框的显示内容
        tvTitle.setText(title);
        tvContent.setText(content);
        // gravity applies to the content text only; the title keeps the alignment its layout gives
        // it.
        tvContent.setGravity(gravity);
        // Null or empty buttonText keeps the button label defined in the layout.
        if (!TextUtils.isEmpty(buttonText)){
            btnConfirm.setText(buttonText);
        }

        dialog.show();

    }


    /**
     * 显示公共的对话框:
     * 1.居中
     * 2.有内容
     * 3.确定按钮
     * @param content
     */
    public static DialogPlus showOnlyContentDialog(@NonNull String content, @Nullable String buttonText, @NonNull Activity activity, View.OnClickListener confirmListener){
        // Defaults autoDismiss to true, so tapping confirm closes the dialog before the callback
        // runs.
        return showOnlyContentDialog(true, content, buttonText, activity, confirmListener);
    }

    /**
     * 必须用户明确做出操作确定才能关闭
     */
    public static DialogPlus showOnlyContentDialog(boolean autoDismiss, @NonNull String content, @Nullable String buttonText, @NonNull Activity activity, View.OnClickListener confirmListener){
        // Returns null for empty content or a null activity, so callers that keep the result must
        // check for null.
        if(TextUtils.isEmpty(content) || activity == null)
            return null;

        ViewHolder holder = new ViewHolder(R.layout.dialog_contentonly_tip);
        // Content-sized card with 25dp side margins. Because it is not cancelable, with
        // autoDismiss false it stays up until the caller dismisses the returned instance.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(25), 0, ScreenUtil.dp2px(25), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // With autoDismiss false the confirm callback runs while the dialog remains open, leaving
        // the caller to close it through the returned DialogPlus, for example after a follow-up
        // step succeeds.
        View.OnClickListener listener = v -> {
            if(autoDismiss)
                dialog.dismiss();
            if (v.getId() == R.id.tv_make_sure) {
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            }
        };

        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        //设置对话框的显示内容
        tvContent.setText(content);
        if (!TextUtils.isEmpty(buttonText)){
            btnConfirm.setText(buttonText);
        }

        dialog.show();
        return dialog;
    }

    /**
     * 显示相册不可见转需要支付提示
     * @param confirmText
     * @param cancelText
     */
    public static void showAlbumSelectCommonDialog(@NonNull String content,
                                                   String confirmText, String cancelText,
                                                   @NonNull Activity activity,
                                                   View.OnClickListener confirmListener,
                                                   View.OnClickListener cancelListener){
        // Nothing is shown for empty content or a null activity.
        if(TextUtils.isEmpty(content) || activity == null)
            return;

        // Two-button card with zero side margin, sized to its content and closable only through
        // its buttons.
        ViewHolder holder = new ViewHolder(R.layout.dialog_album_needbuy_tip);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(0), 0, ScreenUtil.dp2px(0), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Dismisses first, then routes the confirm id to confirmListener and the cancel id to
        // cancelListener; null callbacks just close.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if(confirmListener != null){
                    confirmListener.onClick(v);
                }
            } else if (id == R.id.tv_cancel) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        TextView btnCancel = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(listener);

        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        //设置对话框的显示内容
        tvContent.setText(content);
        // Each label is replaced only when its text is non-empty; otherwise the layout's own
        // wording stays on that button.
        if (!TextUtils.isEmpty(confirmText)){
            btnConfirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)){
            btnCancel.setText(cancelText);
        }

        dialog.show();
    }

    /**
     * 只显示确定按钮的提示弹窗
     * @param title
     * @param content
     * @param confirmText
     * @param activity
     * @param confirmListener
     */
    public static void showCommonDialog2(@NonNull String title, @NonNull String content,
                                         @NonNull String confirmText,
                                         @NonNull Activity activity, View.OnClickListener confirmListener){
        // Passes null cancel text, so the full overload takes its confirm-only branch and hides
        // the cancel button and the spacer.
        showCommonDialog2(title, content, confirmText, null, activity, confirmListener, null);
    }

    /**
     * 只显示一个按钮的时候，把cancelText置NULL就好
     * @param title
     * @param content
     * @param confirmText
     * @param cancelText
     * @param activity
     * @param confirmListener
     * @param cancelListener
     */
    public static void showCommonDialog2(@NonNull String title, @NonNull String content,
                                         String confirmText, String cancelText,
                                         @NonNull Activity activity, View.OnClickListener confirmListener,
                                         View.OnClickListener cancelListener){

        // A null title, empty content or null activity shows nothing; an empty title is allowed.
        if(title == null || TextUtils.isEmpty(content)
                || activity == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip2);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(0), 0, ScreenUtil.dp2px(0), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // The cancel button and the close icon both lead to cancelListener, confirm leads to
        // confirmListener, and the dialog is dismissed first in every case.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id == R.id.tv_cancel || id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        TextView btnCancel = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        // Spacer between the two buttons; it is made visible only when both buttons are shown.
        View btnCancHolder = holder.getInflatedView().findViewById(R.id.tv_cancel_margin_right);
        btnConfirm.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        //设置对话框的显示内容
        tvTitle.setText(title);
        tvContent.setText(content);

        // Vertical padding is read from the confirm button once and reused for both buttons, so
        // the branches below change only horizontal padding.
        int btnVPX = btnConfirm.getPaddingTop();

        // Layout by which texts are non-empty: both show both buttons and the spacer with 22dp
        // horizontal padding each; confirm only hides cancel and the spacer and widens confirm to
        // 33dp; cancel only hides confirm and widens cancel to 33dp, leaving the spacer as the
        // layout set it; neither leaves the layout untouched.
        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)){
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancHolder.setVisibility(View.VISIBLE);

            int confirmHPX = ScreenUtil.dp2px(22);
            btnConfirm.setPadding(confirmHPX, btnVPX, confirmHPX, btnVPX);

            int cancelHPX = ScreenUtil.dp2px(22);
            btnCancel.setPadding(cancelHPX, btnVPX, cancelHPX, btnVPX);
        }else if (!TextUtils.isEmpty(confirmText)){
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.GONE);
            btnCancHolder.setVisibility(View.GONE);

            int confirmHPX = ScreenUtil.dp2px(33);
            btnConfirm.setPadding(confirmHPX, btnVPX, confirmHPX, btnVPX);
        }else if (!TextUtils.isEmpty(cancelText)){
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);

            int cancelHPX = ScreenUtil.dp2px(33);
            btnCancel.setPadding(cancelHPX, btnVPX, cancelHPX, btnVPX);
        }

        dialog.show();
    }

    /**
     * 确定按钮跳转到开通会员页的提示弹窗
     * @param title
     * @param content
     * @param confirmText
     * @param activity
     * @param memberPage
     */
    public static void showCommonDialog2(@NonNull String title, @NonNull String content,
                                         String confirmText, @NonNull Activity activity,
                                         String memberPage){

        // Member variant with its own layout; it takes no callbacks, so the caller is not told
        // which button was tapped.
        if(title == null || TextUtils.isEmpty(content)
                || activity == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip2_new);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // The close icon only dismisses; nothing else runs.
        View.OnClickListener closeListener = v -> {
            dialog.dismiss();
        };

        // Confirm routes to the member page identified by memberPage and then closes the dialog.
        View.OnClickListener confirmListener = v -> {
            KsRouterHelper.openMember(memberPage);
            dialog.dismiss();
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(closeListener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(confirmListener);

        //设置对话框的显示内容
        tvTitle.setText(title);
        tvContent.setText(content);
        // Unlike the other variants, confirmText is set unconditionally, so null or empty replaces
        // the layout's label with empty text.
        btnConfirm.setText(confirmText);

        dialog.show();
    }


    /**
     * 只显示确定按钮的提示弹窗
     * @param title
     * @param confirmText
     * @param activity
     * @param confirmListener
     */
    public static void showCommonDialog3(@NonNull String title, @NonNull String confirmText,
                                         @NonNull Activity activity, View.OnClickListener confirmListener){
        // Passes null cancel text, so only the confirm button is shown, padded to 33dp on each
        // side.
        showCommonDialog3(title, confirmText, null, activity, confirmListener, null);
    }

    /**
     * 两个按钮提示弹窗
     * 只显示一个按钮的时候，把cancelText置NULL就好
     * @param title
     * @param confirmText
     * @param cancelText
     * @param activity
     * @param confirmListener
     * @param cancelListener
     */
    public static void showCommonDialog3(@NonNull String title,
                                         String confirmText, String cancelText,
                                         @NonNull Activity activity, View.OnClickListener confirmListener,
                                         View.OnClickListener cancelListener){

        // Title-only variant: there is no content check because this layout has no content text; a
        // null title or activity shows nothing.
        if(title == null || activity == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip3);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(0), 0, ScreenUtil.dp2px(0), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Same dispatch as showCommonDialog2: dismiss first, confirm to confirmListener, cancel
        // button or close icon to cancelListener.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id == R.id.tv_cancel || id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        TextView btnCancel = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        View btnCancHolder = holder.getInflatedView().findViewById(R.id.tv_cancel_margin_right);
        btnConfirm.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        //设置对话框的显示内容
        tvTitle.setText(title);

        // Same button rules as showCommonDialog2: 22dp horizontal padding for two buttons, 33dp
        // for a single one, vertical padding kept from the confirm button.
        int btnVPX = btnConfirm.getPaddingTop();

        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)){
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancHolder.setVisibility(View.VISIBLE);

            int confirmHPX = ScreenUtil.dp2px(22);
            btnConfirm.setPadding(confirmHPX, btnVPX, confirmHPX, btnVPX);

            int cancelHPX = ScreenUtil.dp2px(22);
            btnCancel.setPadding(cancelHPX, btnVPX, cancelHPX, btnVPX);
        }else if (!TextUtils.isEmpty(confirmText)){
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.GONE);
            btnCancHolder.setVisibility(View.GONE);

            int confirmHPX = ScreenUtil.dp2px(33);
            btnConfirm.setPadding(confirmHPX, btnVPX, confirmHPX, btnVPX);
        }else if (!TextUtils.isEmpty(cancelText)){
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);

            int cancelHPX = ScreenUtil.dp2px(33);
            btnCancel.setPadding(cancelHPX, btnVPX, cancelHPX, btnVPX);
        }

        dialog.show();
    }

    /**
     * 开通会员提示弹窗
     * @param title
     * @param content
     * @param confirmText
     * @param activity
     * @param confirmListener
     */
    public static void showCommonDialogForOpenMember(@NonNull String title, @NonNull String content,
                                                     String confirmText, @NonNull Activity activity,
                                                     @NonNull View.OnClickListener confirmListener,
                                                     View.OnClickListener cancelListener){
        // A null title, empty content or null activity shows nothing.
        if(title == null || TextUtils.isEmpty(content)
                || activity == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip_for_open_member);
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Close icon leads to cancelListener and confirm to confirmListener; confirmListener is
        // marked @NonNull but still null-checked, so passing null simply closes.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        //设置对话框的显示内容
        tvTitle.setText(title);
        tvContent.setText(content);
        // Empty confirmText keeps the layout's button label.
        if (!TextUtils.isEmpty(confirmText)){
            btnConfirm.setText(confirmText);
        }

        dialog.show();
    }

    /**
     * 针对每个产品包单独的dialog
     * @param title
     * @param content
     * @param confirmText
     * @param activity
     * @param confirmListener
     * @param cancelListener
     */
    public static void showCommonDialogForPerPackOpenMember(@NonNull String title, @NonNull String content,
                                                            String confirmText, @NonNull Activity activity,
                                                            @NonNull View.OnClickListener confirmListener,
                                                            View.OnClickListener cancelListener){
        // Same layout, guards and dispatch as showCommonDialogForOpenMember; only the timing of
        // show() differs.
        if(title == null || TextUtils.isEmpty(content)
                || activity == null)
            return;

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip_for_open_member);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        //设置对话框的显示内容
        tvTitle.setText(title);
        tvContent.setText(content);
        if (!TextUtils.isEmpty(confirmText)){
            btnConfirm.setText(confirmText);
        }

        // Shows after a 500 ms delay using a Handler bound to the calling thread's looper, so this
        // must be called from a looper thread such as the main thread; the isShowing check skips a
        // second show() if it is already visible by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
            }
        }, 500);
    }

    /**
     * 星星规则说明
     * @param activity
     * @param confirmListener
     * @param cancelListener
     */
    public static void showStarRuleDialog(@NonNull Activity activity,
                                          @NonNull View.OnClickListener confirmListener,
                                          View.OnClickListener cancelListener){

        // Rule card with fixed content; only the two callbacks vary between callers.
        ViewHolder holder = new ViewHolder(R.layout.dialog_star_rule_layout);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Confirm records the popup-click event with the value "cancel" and then calls
        // confirmListener. The else condition reduces to id == iv_close, so only the close icon
        // reaches cancelListener.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("cancel");
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id != R.id.tv_cancel && id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        // Only close and confirm are wired; no other view in the layout dismisses the card.
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        holder.getInflatedView().findViewById(R.id.tv_make_sure).setOnClickListener(listener);

        dialog.show();
    }


    /**
     * 显示获得星星奖励的弹窗
     */
    public static void showRewardStarDialog(@NonNull Activity activity, int type, String message,String startProgress,
                                            View.OnClickListener confirmListener,
                                            View.OnClickListener cancelListener){

        ViewHolder holder = new ViewHolder(R.layout.dialog_reward_star_layout);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Same dispatch as the star rule card, including the confirm-side analytics event.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("cancel");
                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id != R.id.tv_cancel && id == R.id.iv_close) {
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        holder.getInflatedView().findViewById(R.id.tv_make_sure).setOnClickListener(listener);

        TranslateDraweeView image = (TranslateDraweeView)holder.getInflatedView().findViewById(R.id.iv_star_img);
        TextView progressView = (TextView)holder.getInflatedView().findViewById(R.id.tv_star_progress);
        TextView messageView = (TextView)holder.getInflatedView().findViewById(R.id.tv_reward_msg);
        // Progress text appears only when non-empty, wrapped in parentheses, so "2/5" shows as
        // "(2/5)"; otherwise the view keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(startProgress)) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setText("(" +startProgress + ")");
        }

        messageView.setText(message);

        // type picks the artwork: 3 and 5 have their own images, and every other value, including
        // 0 and 1, falls to the one-star image.
        switch (type){
            case 3:
                // An android.resource URI built from the app package and the drawable id lets the
                // drawee view load a bundled drawable through its normal URI pipeline.
                image.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/"+ R.drawable.pic_reward_3_star));
                break;
            case 5:
                image.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/"+ R.drawable.pic_reward_5_star));
                break;
            default:
                image.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/"+ R.drawable.pic_reward_1_star));
                break;
        }

        dialog.show();
    }

    /**
     * 视频跳过答题Dialog
     */
    public static void showSkipVideoToAnswer(@NonNull Activity activity, String message,
                                             View.OnClickListener confirmListener,
                                             View.OnClickListener cancelListener){

        ViewHolder holder = new ViewHolder(R.layout.dialog_skipvideo_answer_layout);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Dismisses first, then confirm goes to confirmListener and cancel to cancelListener; null
        // callbacks just close.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {

                if(confirmListener != null){

                    confirmListener.onClick(v);
                }
            } else if (id == R.id.tv_cancel) {

                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.tv_cancel).setOnClickListener(listener);
        holder.getInflatedView().findViewById(R.id.tv_make_sure).setOnClickListener(listener);
        TextView messageView = (TextView)holder.getInflatedView().findViewById(R.id.tv_dialog_msg);
        // Empty message keeps the layout's default text.
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }


        dialog.show();
    }

    /**
     * 会员挽留弹窗
     */
    public static void showPaymentDetainDialog(Context context, MemberOpenPageBean.VipPackageBean goodInfo, View.OnClickListener payClick, View.OnClickListener onClickInviteFriendsToPay){
        // Any exception while building or showing is printed and swallowed, so the caller gets
        // neither a dialog nor an error.
        try {

            // Shown only when the stored flag is true; it defaults to false, so nothing appears
            // until that flag has been saved.
            if (!(boolean) SPUtils.get("KEY_ISShowDETAINPOPUP", false)){
                return;
            }
            boolean isShowINVITEFriendsTOPAY = (boolean) SPUtils.get("kEY_isShowINVITEFriendsTOPAY", false);
            final AppCompatDialog deleteDialog = new AppCompatDialog(context, R.style.hint_dialog);
            // The invite layout is used only when the invite flag is set and the package's monthly
            // value is non-zero; otherwise the v2 layout. With the flag false, goodInfo is not
            // read at all.
            if (isShowINVITEFriendsTOPAY && goodInfo.getIsMonthly()!=0) {//邀请好友挽留
                deleteDialog.setContentView(R.layout.layout_pay_detain_dialog);

            } else {
                deleteDialog.setContentView(R.layout.layout_pay_detain_dialog_v2);

            }


            final TextView giveup = (TextView) deleteDialog.findViewById(R.id.giveup);
            deleteDialog.setCancelable(true);
            // Fires on every close path, including the three buttons below, so the close event is
            // logged alongside whichever button event fired.
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AnalysisBehaviorPointRecoder.memberBuyDetainDialogClose();
                }
            });
            // Give-up closes the dialog and logs cancel-pay; no caller callback is involved.
            deleteDialog.findViewById(R.id.giveup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    AnalysisBehaviorPointRecoder.memberBuyDetainDialogCancelPay();
                }
            });

            // Closes first, logs continue-pay, then calls payClick if one was given.
            deleteDialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    AnalysisBehaviorPointRecoder.memberBuyDetainDialogContinuePay();
                    if(payClick!=null){
                        payClick.onClick(v);
                    }

                }
            });
            // Closes first, logs the invite event, then hands off to the invite callback if one
            // was given.
            deleteDialog.findViewById(R.id.inviteFriends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteDialog.dismiss();
                    AnalysisBehaviorPointRecoder.memberBuyDetainInvite();
                    if (onClickInviteFriendsToPay != null) {
                        onClickInviteFriendsToPay.onClick(v);

                    }


                }
            });


            deleteDialog.show();
            // The show event is logged only after show() has run.
            AnalysisBehaviorPointRecoder.memberBuyDetainDialogShow();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //弹出删除确认框
    public static void showShoppingCartProudctRemoveDialog(Context context, View.OnClickListener onClickListener) {

        // Confirm-delete card: cancel only dismisses, while confirm dismisses and then calls
        // onClickListener if it is non-null.
        ViewHolder holder = new ViewHolder(R.layout.shopping_cart_delete_product_item_layout);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(onClickListener != null){
                    onClickListener.onClick(v);
                }

            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //清空失效宝贝
    public static void showShoppingCartProudctClearInvalidDialog(Context context, View.OnClickListener onClickListener) {

        // Reuses the remove-item layout and replaces its title with the clear-invalid question;
        // both buttons behave as in the remove dialog.
        ViewHolder holder = new ViewHolder(R.layout.shopping_cart_delete_product_item_layout);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(20), 0, ScreenUtil.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        TextView textView = (TextView) dialog.findViewById(R.id.tvTitle);
        textView.setText("确认清空失效宝贝吗?");

        dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // 微信公众号关注接口提示
    public static void showSubscribeMessageGuideDialog(Context context, String imgUrl, int activityId) {
        // One JSON object carries popup name, login state and activity id for the show event and
        // is reused for the click event, which adds button_name to that same object.
        JSONObject popShowDict = new JSONObject();
        popShowDict.put("popup_name", "entrance");
        popShowDict.put("is_login", LoginController.isLogined() ? "1" : "0");
        popShowDict.put("activity_id", String.valueOf(activityId));
        AnalysisBehaviorPointRecoder.home_popup_show(popShowDict.toString());

        ViewHolder holder = new ViewHolder(R.layout.dialog_show_subscribe_adver_layout);
        // Cancelable full-width card with 40dp side margins, so back or an outside touch can close
        // it without logging a click.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        SimpleDraweeView image = (SimpleDraweeView)dialog.findViewById(R.id.iv_adver_img);
        // No image is set for an empty URL, but the image stays clickable either way.
        if(!TextUtils.isEmpty(imgUrl)){
            Uri uri = Uri.parse(imgUrl);
            image.setImageURI(uri);
        }

        image.setOnClickListener(v -> {
            // Logged-out users go to phone login and the dialog stays open so they can tap again
            // afterwards; logged-in users close it, log the click and start the subscribe check.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(0);
            } else {
                dialog.dismiss();
                popShowDict.put("button_name", "entrance");
                AnalysisBehaviorPointRecoder.home_popup_click(popShowDict.toString());
                SubscribeMessageUtil.checkWechatIsSubscribe(context);
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Logs its own show event, then offers a button that opens an external app by explicit
     * component and a close button that only dismisses.
     */
    public static void showSubscribeMessageSuccessDialog(Context context, int activityId) {
        // 订阅成功，跳转微信
        JSONObject popShowDict = new JSONObject();
        popShowDict.put("popup_name", "goto_wechat");
        popShowDict.put("is_login", LoginController.isLogined() ? "1" : "0");
        popShowDict.put("activity_id", String.valueOf(activityId));
        AnalysisBehaviorPointRecoder.home_popup_show(popShowDict.toString());

        ViewHolder holder = new ViewHolder(R.layout.dialog_show_subscribe_success_layout);
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        dialog.findViewById(R.id.tv_jump_wechat).setOnClickListener(v -> {
            dialog.dismiss();
            // Only an Activity context can start the activity here, so with any other context the
            // button just closes the dialog and logs nothing.
            if(context instanceof Activity){
                popShowDict.put("button_name", "goto_wechat");
                AnalysisBehaviorPointRecoder.home_popup_click(popShowDict.toString());
                Intent intent = new Intent();
                // An explicit package and launcher class with ACTION_MAIN and CATEGORY_LAUNCHER
                // open that app at its home screen; NEW_TASK places it in its own task.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });

        dialog.findViewById(R.id.ll_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 公共的确认，取消样式的对话框
     * 
     * @param content
     * @param confirmText
     * @param activity
     * @param confirmListener
     * @param cancelListener
     */
    public static void showCommonConfirmDialog(@NonNull Activity activity, @NonNull String content,
            String confirmText, String cancelText, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener) {
        // Nothing is shown for empty content or a null activity.
        if (TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_confirm_layout);
        // Full-width card with 35dp side margins, not cancelable, so only its two buttons close
        // it.
        final DialogPlus dialog = DialogPlus.newDialog(activity).setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(35), 0, ScreenUtil.dp2px(35), 0)
                .setContentBackgroundResource(R.drawable.radius_shape).setGravity(Gravity.CENTER).setExpanded(false)
                .setCancelable(false).create();

        // Dismisses first, then confirm goes to confirmListener and cancel to cancelListener; null
        // callbacks just close.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            } else if (id == R.id.tv_cancel) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        };

        TextView btnCancel = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(listener);

        TextView tvContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        // 设置对话框的显示内容
        tvContent.setText(content);
        // Each button label is replaced only when its text is non-empty.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }

        dialog.show();
    }

    /**
     * 新用户礼包领取成功弹窗
     */
    public static void showGetSevenNewUserGiftSuccessDialog(KSAbstractActivity activity, String dialogTitle,String code,
            String confirmText, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // A null title, empty code or null activity shows nothing; an empty title is allowed.
        if (dialogTitle == null || TextUtils.isEmpty(code)
                || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_get_seven_new_user_gift_success);
        final DialogPlus dialog = DialogPlus.newDialog(activity).setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), 0, ScreenUtil.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape).setGravity(Gravity.CENTER).setExpanded(false)
                .setCancelable(false).create();

        // Dismisses first, then confirm goes to confirmListener and the close icon to
        // cancelListener.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_make_sure) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            } else if (id == R.id.iv_close) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        };

        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView tvTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getInflatedView().findViewById(R.id.iv_content_image);
        TextView btnConfirm = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        btnConfirm.setOnClickListener(listener);

        // 设置对话框的显示内容
        tvTitle.setText(dialogTitle);
        // code is loaded by the drawee as an image URI string rather than shown as text.
        simpleDraweeView.setImageURI(code);
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }

        dialog.show();
    }
}
