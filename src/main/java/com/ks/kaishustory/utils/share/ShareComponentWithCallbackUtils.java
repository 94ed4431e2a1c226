/*
 * Shows a bottom share dialog whose channel clicks become callbacks instead of shares, and offers
 * static helpers that share web pages, audio, images, video and mini programs through Umeng.
 * showShareDialog builds the dialog and then branches on the channel count. A single channel is
 * wired up by setupSingleChannelShow, and several channels are handed to ShareRvAdapter in a
 * horizontal list. The save channel never reaches the callback: it decodes the Base64 image and
 * passes it to saveImageToGallery. saveImageToGallery writes a JPEG to the external cache, inserts
 * it into the media store and broadcasts a scan. The share helpers each check their required
 * input, build one Umeng media object and call ShareAction.share with the caller's listener.
 */
package com.ks.kaishustory.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.adapter.ShareRvAdapter;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 玩法中的分享组件，分享事件通过回调交给调用方处理
 */
@NBSInstrumented
public class ShareComponentWithCallbackUtils {

    /**
     * The dialog is always created, but it is shown only when channelList has at least one entry.
     * The caller learns of a choice through mCallback.onStartShare and of the close button through
     * onCancelShare, so mCallback must not be null once the dialog is shown.
     */
    public static void showShareDialog(Activity mActivity, String mainTitle, String subTitle, List<String> channelList, String qrCodeBase64, final ShareEventCallback mCallback) {
        ViewHolder holder = new ViewHolder(R.layout.dialog_h5_event_share);
        // The dismiss listener is empty and cancelable is true, so a back press or outside tap
        // closes the dialog without any callback. Only the close button reports onCancelShare.
        final DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setContentHolder(holder)
                .setMargin(ScreenUtil.dp2px(15), ScreenUtil.dp2px(15), ScreenUtil.dp2px(15), ScreenUtil.dp2px(15))
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                    }
                })
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        TextView mainTitleView = (TextView) dialog.findViewById(R.id.tv_h5_share_main_title);
        TextView subTitleView = (TextView) dialog.findViewById(R.id.tv_h5_share_sub_title);
        // A null or empty title uses GONE, so the view takes no space. The VdsAgent call reports
        // the same visibility change to the GrowingIO agent.
        int mainTitleVisibility = !TextUtils.isEmpty(mainTitle) ? View.VISIBLE : View.GONE;
        mainTitleView.setVisibility(mainTitleVisibility);
        VdsAgent.onSetViewVisibility(mainTitleView, mainTitleVisibility);
        int subTitleVisibility = !TextUtils.isEmpty(subTitle) ? View.VISIBLE : View.GONE;
        subTitleView.setVisibility(subTitleVisibility);
        VdsAgent.onSetViewVisibility(subTitleView, subTitleVisibility);

        RecyclerView channelRecyclerView = (RecyclerView) dialog.findViewById(R.id.rv_h5_share_channel);
        TextView signalChannelTextView = (TextView) dialog.findViewById(R.id.tv_h5_share_single_channel);
        // The views are looked up before this check, so an empty list leaves a created dialog that
        // is never shown.
        if (channelList == null || channelList.size() == 0) {
            //没有分享渠道时不弹出
            return;
        }
        //处理只有一个分享渠道的情况
        if (channelList.size() == 1) {
            channelRecyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(channelRecyclerView, View.GONE);
            // The raw channel name set on the next line is only a default. setupSingleChannelShow
            // replaces it with a display label and icon for each known channel.
            final String channelName = channelList.get(0);
            signalChannelTextView.setText(channelName);
            setupSingleChannelShow(mActivity, dialog, signalChannelTextView, channelName, qrCodeBase64, mCallback);
        } else {
            int channeleCount = channelList.size();
            channelRecyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(channelRecyclerView, View.VISIBLE);
            signalChannelTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(signalChannelTextView, View.GONE);
            // With several channels, click handling, dialog dismissal and the Base64 image all go
            // to the adapter, so this method does not handle those clicks.
            ShareRvAdapter rvAdapter = new ShareRvAdapter(dialog, channelList, qrCodeBase64, mCallback, mActivity);
            LinearLayoutManager horizontalManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            channelRecyclerView.setLayoutManager(horizontalManager);
            channelRecyclerView.setAdapter(rvAdapter);
        }
        // The text is set even on views hidden above, which is harmless because GONE views are not
        // drawn.
        mainTitleView.setText(mainTitle);
        subTitleView.setText(subTitle);
        dialog.findViewById(R.id.iv_h5_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The dialog is dismissed before the callback runs, so the caller never sees it
                // still open.
                mCallback.onCancelShare();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * Maps a channel name to an icon and a label, and binds a click that dismisses the dialog
     * before acting. For an unknown name, drawResId stays 0, which means no left drawable, the
     * label keeps the raw name and a click does nothing.
     */
    private static void setupSingleChannelShow(final Activity activity, final DialogPlus dialog, TextView shareTextView, final String channelName, final String imageBase64, final ShareEventCallback shareCallback) {
        int drawResId = 0;
        switch (channelName) {
            case ShareConstants.SHARE_PYQ:
                drawResId = R.drawable.pengyouquan;
                shareTextView.setText("朋友圈");
                break;
            case ShareConstants.SHARE_SAVE:
                drawResId = R.drawable.xzscard_download;
                shareTextView.setText("下载");
                break;
            case ShareConstants.SHARE_QQ:
                drawResId = R.drawable.qqqq;
                shareTextView.setText("QQ");
                break;
            case ShareConstants.SHARE_WEIBO:
                drawResId = R.drawable.ic_sina;
                shareTextView.setText("微博");
                break;
            case ShareConstants.SHARE_WX:
                drawResId = R.drawable.weixinhaoyou;
                shareTextView.setText("微信");
                break;
        }
        shareTextView.setCompoundDrawablesWithIntrinsicBounds(drawResId, 0, 0, 0);
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Each of the four share channels is turned into its SHARE_MEDIA value for the
                // caller. For example, SHARE_PYQ becomes WEIXIN_CIRCLE and SHARE_WX becomes
                // WEIXIN. Saving is done here without calling shareCallback.
                switch (channelName) {
                    case ShareConstants.SHARE_PYQ:
                        if (dialog != null)
                            dialog.dismiss();
                        shareCallback.onStartShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case ShareConstants.SHARE_WX:
                        if (dialog != null)
                            dialog.dismiss();
                        shareCallback.onStartShare(SHARE_MEDIA.WEIXIN);
                        break;
                    case ShareConstants.SHARE_WEIBO:
                        if (dialog != null)
                            dialog.dismiss();
                        shareCallback.onStartShare(SHARE_MEDIA.SINA);
                        break;
                    case ShareConstants.SHARE_QQ:
                        if (dialog != null)
                            dialog.dismiss();
                        shareCallback.onStartShare(SHARE_MEDIA.QQ);
                        break;
                    case ShareConstants.SHARE_SAVE:
                        if (dialog != null)
                            dialog.dismiss();
                        // A decode failure leaves bitMap null, so the save-error toast is shown and
                        // saveImageToGallery then returns at once.
                        Bitmap bitMap = null;
                        try {
                            byte[] bitmapArray;
                            // Base64.decode throws IllegalArgumentException on malformed input,
                            // and the catch below absorbs it.
                            bitmapArray = Base64.decode(imageBase64, Base64.DEFAULT);
                            bitMap = NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0,
                                    bitmapArray.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitMap == null) {
                            ToastUtil.tipSaveException();
                        }
                        // Goes through the public overload, so the file is named after the current
                        // time in milliseconds.
                        saveImageToGallery(activity, bitMap);
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * h5 网页分享
     */
    public static void shareText(String shareUrl, String uid, UMImage umImage, SHARE_MEDIA media, String title, String descont, String subTitle, UMShareListener listener, Activity activity) {
        // Nothing is shared and the listener is not called when the URL is empty.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        UMWeb web = new UMWeb(shareUrl+(shareUrl.contains("?") ? "&" : "?")+"referid="+uid);
        web.setThumb(umImage); // 缩略图
        web.setTitle(title); // 标题
        web.setDescription(descont);// 描述
        new ShareAction(activity)
                .setPlatform(media)//传入平台
                .setCallback(listener)//设置回调监听
                .withText(subTitle)
                .withMedia(web)
                .share();

    }


    /**
     * Shares shareUrl as a UMusic item whose thumbnail is built from imageUri. The content string
     * is used both as the share text and as the music description, or the default description when
     * it is empty.
     */
    public static void shareAudio(String shareUrl, Activity activity, SHARE_MEDIA share_media, UMShareListener shareListener, String content,
                                                   String title, String targeUrl, String imageUri) {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        new ShareAction(activity)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .withText(content)
                .withMedia(createUmMedia(shareUrl, title, targeUrl, content, createImg(activity, imageUri)))
                .share();
    }

    public static void shareImage(Activity activity, String imgBase64, String url, SHARE_MEDIA share_media, UMShareListener shareListener, String text) {
        // When both imgBase64 and url are given, the Base64 image wins and url is ignored.
        if (TextUtils.isEmpty(imgBase64) && TextUtils.isEmpty(url)) {
            return;
        }
        UMImage umImage = null;
        if (!TextUtils.isEmpty(imgBase64)) {
            // stringtoBitmap returns null on bad base64, which leaves umImage null so nothing is
            // shared.
            Bitmap bitMap = stringtoBitmap(imgBase64);
            if (bitMap != null) {
                umImage = new UMImage(activity, bitMap);
            }
        } else if (!TextUtils.isEmpty(url)) {
            umImage = new UMImage(activity, url);
        }
        if (umImage == null) {
            return;
        }
        // Scale compression is chosen for the image, and the image is also used as its own
        // thumbnail.
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        umImage.setThumb(umImage);
        new ShareAction(activity).setPlatform(share_media)
                .setCallback(shareListener)
                .withText(text)
                .withMedia(umImage)
                .share();
    }

    /**
     * The share is skipped when shareUrl is empty. The caller's text is used both as the video
     * description and as the share text.
     */
    public static void shareVideo(Activity activity,String shareUrl, String sharetitle, String imageUrl, String text, SHARE_MEDIA share_media, UMShareListener shareListener) {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        UMVideo umImage = new UMVideo(shareUrl);
        umImage.setTitle(sharetitle);//视频的标题
        umImage.setThumb(createImg(activity, imageUrl));//视频的缩略图
        umImage.setDescription(text);//视频的描述

        new ShareAction(activity).setPlatform(share_media)
                .setCallback(shareListener)
                .withText(text)
                .withMedia(umImage)
                .share();
    }

    public static void shareSmallPro(Activity activity, String shareUrl, String sharetitle, String text, String smallProUniqueId, String smallProPath,
                                                      UMImage umImageThumb, SHARE_MEDIA share_media, UMShareListener shareListener) {
        // Only the mini program path and unique id are required. shareUrl goes unchecked into the
        // UMMin constructor as its link.
        if (TextUtils.isEmpty(smallProPath) || TextUtils.isEmpty(smallProUniqueId)) {
            return;
        }
        UMMin umImageGird = new UMMin(shareUrl);
        umImageGird.setThumb(umImageThumb);  //分享的图标
        umImageGird.setTitle(sharetitle);   //分享的标题
        umImageGird.setPath(smallProPath); //pages/webview/index?url=xxxxx
        umImageGird.setDescription(text);   //描述
        umImageGird.setUserName(smallProUniqueId);   //小程序原始id

        new ShareAction(activity).setPlatform(share_media)
                .setCallback(shareListener)
                .withMedia(umImageGird)
                .withText(text)
                .share();
    }

    /**
     * Wraps a string, such as an image URL, as a UMImage. It supplies the thumbnails for
     * shareAudio and shareVideo.
     */
    private static UMImage createImg(Context mActivity, String thumb) {
        return new UMImage(mActivity, thumb);
    }

    /**
     * An empty or null description falls back to a fixed Chinese text, so the music card always
     * has a description.
     */
    private static UMusic createUmMedia(String shareUrl, String sharetitle, String curPageUrl, String descont, UMImage thumb) {
        UMusic music = new UMusic(shareUrl); //分享链接
        music.setTitle(sharetitle);  //分享标题
        music.setmTargetUrl(curPageUrl);  //分享目标链接
        music.setThumb(thumb);  //缩略图
        if (TextUtils.isEmpty(descont)){
            music.setDescription("来自示例故事");
        }else {
            music.setDescription(descont);
        }
        return music;
    }

    /**
     * Returns null when Base64 decoding throws or when the decoder yields no bitmap. Callers check
     * for null before building a UMImage.
     */
    private static Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap =
                    NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 保存图片到图库
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Passing null as the name makes the private overload pick a timestamp file name.
        saveImageToGallery(context, bmp, null);
    }


    // 保存图片到图库
    private static void saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        // Returns with no toast when either input is null. For a null bitmap, the click handler
        // has already shown its own toast.
        if (context == null || bmp == null) return;
        // 首先保存图片
        File appDir = new File(context.getExternalCacheDir(), "Example_Doc");
        // mkdir creates only the last directory level and its result is ignored. If the folder is
        // still missing, FileOutputStream throws FileNotFoundException and an error toast is
        // shown.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        if (TextUtils.isEmpty(fileName))
            fileName = System.currentTimeMillis() + ".jpg";
        // With no name given, the file is named after the current millisecond count plus ".jpg",
        // for example 1234567890123.jpg.
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum. If writing throws, fos is closed and the save stops
            // with an error toast.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The stream is closed here and again in finally. Closing an already closed
            // FileOutputStream has no effect.
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.tipSaveException();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.tipSaveException();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        try {
            // insertImage copies the file into the media store and returns a content URI string,
            // or null. A null value makes Uri.parse throw, which the catch turns into an error
            // toast.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);

            // The content URI is turned back into a file path so the scanner broadcast can name a
            // file.
            String imagePath = getRealPathFromURI(Uri.parse(url), context);

            File reqFile = new File(imagePath);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(reqFile));
            context.sendBroadcast(intent);

            // The success toast is shown only after the insert, the path lookup and the broadcast
            // have all returned.
            ToastUtil.showToast(context, "已保存到相册");
        } catch (Exception e) {
            ToastUtil.tipSaveException();
            e.printStackTrace();
        }
    }

    /**
     * Queries the DATA column for the given URI and returns the value from the first row. The
     * cursor is closed before returning.
     */
    private static String getRealPathFromURI(Uri contentUri, Context mContext) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);
        cursor.close();
        return res;
    }
}
