/*
 * Builds and refreshes the ongoing playback notification for the playing story from two
 * RemoteViews layouts, a compact one and an expanded one, coloured by a light or dark palette
 * picked through NotificationUtils. Each refresh builds fresh views and fills in the title and
 * subtitle. It then fetches the story's icon and cover through Fresco and posts from the image
 * callbacks, through the bound music service's startForeground when both musicService and conn are
 * set, or through NotificationManager.notify otherwise, always under one fixed id. Play/pause and
 * text refreshes are debounced on a static Handler with a 500 ms delay. A generation counter makes
 * image callbacks from superseded refreshes post nothing.
 */
package com.ks.kaishustory.storyaudioservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.receiver.NotificationNewReceiverOpenActivity;
import com.ks.kaishustory.storyaudioservice.NotificationColor.DarkNotificationColor;
import com.ks.kaishustory.storyaudioservice.NotificationColor.INotificationColor;
import com.ks.kaishustory.storyaudioservice.NotificationColor.LightNotificationColor;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaistory.providercenter.constants.GlobalConstant;
import com.ks.ks_base.R;

public class MediaNotificationManager {
    /**
     * One fixed id, so each post replaces the same notification and cancelNotify and
     * startForeground both target it.
     */
    private static final int NOTIFICATIONID = 10001;
    private static Notification notification;
    private static INotificationColor notificationColor;

    /**
     * The return value of getNotificationColor is discarded here; the palette choice that follows
     * reads NotificationUtils.isDarkColor.
     */
    public static void initNotificationView(Context context) {
        NotificationUtils.getNotificationColor(context);
        initNotificationColor();//2.初始化Notification的颜色类
        // largeView receives the compact layout and notifyView the expanded one; these names are
        // kept everywhere below.
        RemoteViews largeView = createSmallRemoteView(context);
        RemoteViews notifyView = createBigRemoteView(context);


        updateText(largeView, notifyView);

        // Nothing is posted when no story is playing or when both the icon and cover URLs are
        // empty, because only the image callbacks post.
        updateImageAndNotify(context, largeView, notifyView);
    }

    private static void initNotificationColor() {
        if (!NotificationUtils.isDarkColor()) {
            notificationColor = new LightNotificationColor();
        } else {
            notificationColor = new DarkNotificationColor();
        }
    }

    /**
     * Builds an ongoing, non-cancellable notification with max priority and public visibility on
     * API 21+. setDefaults(0) turns off the default sound, vibration and lights, and
     * only-alert-once keeps repeated refreshes silent. Tapping it broadcasts to
     * NotificationNewReceiverOpenActivity with request code 0.
     */
    private static Notification createNotification(Context context, RemoteViews largeView, RemoteViews notifyView) {
        int smallRes = R.mipmap.launch_icon;
        // launch_icon is used below Lollipop and ic_notify_sm from API 21 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallRes = R.mipmap.ic_notify_sm;//低版本图片兼容
        }

        Intent intent = new Intent(context, NotificationNewReceiverOpenActivity.class);
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GlobalConstant.NOTIFICATION_CHANNEL_ID_PLAY);
        builder.setContentIntent(pendingIntent); //设置点击意图
        builder.setSmallIcon(smallRes); // 设置通知小图标
        builder.setTicker("凯叔讲故事");
        builder.setContentTitle("");
        builder.setContentText("");
        // The group is set only on Android O and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setGroup("group1");
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);//让通知视图不可清除
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        builder.setDefaults(0);

        builder.setCustomContentView(largeView);
        builder.setCustomBigContentView(notifyView);
        notification = builder.build();
        return notification;
    }

    /**
     * Returns null below API 16, so no expanded view or its button intents exist there. The
     * favourite button shows unfavourStatus when the playing story is in the favourites cache and
     * favourStatus otherwise.
     */
    private static RemoteViews createBigRemoteView(Context context) {
        RemoteViews bigView = null;
        if (context == null) {
            context = KaishuApplication.getContext();
        }
        if (Build.VERSION.SDK_INT >= 16) {
            bigView = new RemoteViews(context.getPackageName(), R.layout.notification_big_player);
            String model = Build.MODEL;
            if (notificationColor == null)
                initNotificationColor();
            notificationColor.freshBigFirstAndLastButtonState(context, bigView);
            notificationColor.bigPlayStatus(bigView);
            notificationColor.closeStatus(bigView);
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            boolean isFavor = false;
            if (storyBean != null) {
                isFavor = FavorStoryCacheUtil.containInFavorStoryList(storyBean.getStoryid());
            }
            if (isFavor)
                notificationColor.unfavourStatus(bigView);
            else
                notificationColor.favourStatus(bigView);
        } else {
            return null;
        }

        // Request codes 1, 4 and 5 keep the play, close and favourite broadcasts as separate
        // PendingIntents. The compact view reuses codes 1 and 4 with the same actions, and with
        // flags 0 those calls return the PendingIntents that already exist.
        Intent controlIntent = new Intent("playcontrol");
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 1, controlIntent, 0);
        PendingIntent controlPendingIntent = PendingIntent.getBroadcast(context, 1, controlIntent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 1, controlIntent, 0, controlPendingIntent);
        bigView.setOnClickPendingIntent(R.id.play_control, controlPendingIntent);
        Intent closeIntent = new Intent("cancel");
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 4, closeIntent, 0);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 4, closeIntent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 4, closeIntent, 0, closePendingIntent);
        bigView.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);
        Intent favourIntent = new Intent("favourstatus");
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 5, favourIntent, 0);
        PendingIntent favourPendingIntent = PendingIntent.getBroadcast(context, 5, favourIntent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 5, favourIntent, 0, favourPendingIntent);
        bigView.setOnClickPendingIntent(R.id.iv_favour, favourPendingIntent);
        // The story name's text colour comes from NotificationUtils after the palette has run, so
        // it overrides any colour the palette gave that view.
        fixSmallVersion(context, bigView);
        return bigView;
    }

    /**
     * The compact view has play and close buttons but no favourite button; closeStatus runs after
     * the close intent is attached.
     */
    private static RemoteViews createSmallRemoteView(Context context) {
        if (context == null) {
            context = KaishuApplication.getContext();
        }
        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_small_player);
        String model = Build.MODEL;
        if (notificationColor == null)
            initNotificationColor();
        notificationColor.freshSmallFirstAndLastButtonState(context, smallView);
        notificationColor.smallPlayStatus(smallView);
        Intent controlIntent = new Intent("playcontrol");
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 1, controlIntent, 0);
        PendingIntent controlPendingIntent = PendingIntent.getBroadcast(context, 1, controlIntent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 1, controlIntent, 0, controlPendingIntent);
        smallView.setOnClickPendingIntent(R.id.play_control, controlPendingIntent);
        Intent closeIntent = new Intent("cancel");
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 4, closeIntent, 0);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 4, closeIntent, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 4, closeIntent, 0, closePendingIntent);
        smallView.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);
        notificationColor.closeStatus(smallView);
        fixSmallVersion(context, smallView);
        return smallView;
    }

    private static void fixSmallVersion(Context context, RemoteViews smallView) {
        int textColor = NotificationUtils.getNotificationColor(context);
        smallView.setTextColor(R.id.tv_story_name, textColor);
    }

    /**
     * stopForeground(true) also removes the service's foreground notification, but it is called
     * only while the service is bound.
     */
    public static void cancelNotify(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATIONID);
        if (MusicServiceUtil.musicService != null && MusicServiceUtil.conn != null) {
            MusicServiceUtil.musicService.stopForeground(true);
        }
    }


    /**
     * Each field holds the last runnable posted, so the next call can remove it before posting a
     * new one.
     */
    static Runnable refreshRunnable;
    static Runnable pauseStartRunnable;
    private static Runnable spareRunnable;
    private static Handler handler = new Handler();
    /**
     * Incremented on every updateImageAndNotify; each image callback compares it with the value it
     * captured to see whether a newer refresh has started.
     */
    private static int notifyGeneration;

    /**
     * Reads the playing story when it runs, not when it is posted, so a delayed refresh shows the
     * latest story.
     */
    private static Runnable getRunnable1(Context context) {

        refreshRunnable = () -> {

            RemoteViews largeView = createSmallRemoteView(context);
            RemoteViews notifyView = createBigRemoteView(context);


            updateText(largeView, notifyView);

            updateImageAndNotify(context, largeView, notifyView);

        };
        return refreshRunnable;
    }

    /**
     * Debounces: for three calls 100 ms apart, each removes the previous runnable, so one refresh
     * runs 500 ms after the last call. It does not cancel a pending play/pause refresh, which uses
     * its own field.
     */
    public static void setTextAndImageDelayDelay(Context context) {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(getRunnable1(context), 500);
    }


    /**
     * 线程尽量取消之前的再赋值
     */
    private static Runnable getRunnable2(Context context, boolean isPaushOrPlay) {

        // Captured context and flag are fixed at post time; a null context makes the run do
        // nothing.
        pauseStartRunnable = () -> {
            if (context == null) {
                return;
            }
            long startTime = System.currentTimeMillis();
            RemoteViews largeView = createSmallRemoteView(context);
            RemoteViews notifyView = createBigRemoteView(context);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            boolean isFavor = false;
            if (storyBean != null) {
                isFavor = FavorStoryCacheUtil.containInFavorStoryList(storyBean.getStoryid());
            }
            if (notificationColor == null)
                initNotificationColor();
            if (isFavor)
                notificationColor.unfavourStatus(notifyView);
            else
                notificationColor.favourStatus(notifyView);

            // true applies the palette's pause-status images to both views, and false applies the
            // play-status images.
            if (isPaushOrPlay) {
                notificationColor.smallPauseStatus(largeView);
                notificationColor.bigPauseStatus(notifyView);
            } else {
                notificationColor.smallPlayStatus(largeView);
                notificationColor.bigPlayStatus(notifyView);
            }
            updateText(largeView, notifyView);
            // Besides the image callbacks, this path posts straight away, so the button state
            // changes without waiting for the image downloads.
            updateImageAndNotify(context, largeView, notifyView);
            try {
                if (MusicServiceUtil.musicService != null && MusicServiceUtil.conn != null) {
                    MusicServiceUtil.musicService.startForeground(NOTIFICATIONID, createNotification(context, largeView, notifyView));
                } else {
                    Notification notification = createNotification(context, largeView, notifyView);
                    notificationManager.notify(NOTIFICATIONID, notification);
                    VdsAgent.onNotify(notificationManager, NOTIFICATIONID, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs how many milliseconds the rebuild and post took.
            LogUtil.e((System.currentTimeMillis() - startTime) + "通知栏～～");
        };
        return pauseStartRunnable;
    }

    public static void setPauseOrStartDelay(Context context, boolean isPaushOrPlay) {
        handler.removeCallbacks(pauseStartRunnable);
        handler.postDelayed(getRunnable2(context, isPaushOrPlay), 500);
    }

    private static void updateImageAndNotify(Context context, RemoteViews largeView, RemoteViews notifyView) {
        // The counter goes up before the null-story check, so even a refresh that posts nothing
        // stops older callbacks from posting.
        final int generation = ++notifyGeneration;
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (storyBean == null) {
            return;
        }
        String iconurl = storyBean.getIconurl();
        // The icon goes only into the compact view; the cover below goes only into the expanded
        // view.
        if (!TextUtils.isEmpty(iconurl)) {
            ImageRequest imageRequest = ImageRequest.fromUri(iconurl);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Views are captured by the callbacks; callbacks of an older refresh post nothing.
            DataSource<CloseableReference<CloseableImage>> dataSource1 = imagePipeline.fetchDecodedImage(imageRequest, context);
            // Callbacks run on the UI thread through UiThreadImmediateExecutorService, and they
            // change the views captured from this refresh.
            dataSource1.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // A null or recycled bitmap, or a newer generation, posts nothing from this
                    // callback.
                    if (generation == notifyGeneration && bitmap != null && !bitmap.isRecycled()) {
                        if (largeView != null) {
                            largeView.setImageViewBitmap(R.id.image, bitmap);
                        }
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        try {
							// Posts through startForeground when the music service is bound, else
							// through notify; any exception is printed and dropped.
							if (MusicServiceUtil.musicService != null && MusicServiceUtil.conn != null) {
								MusicServiceUtil.musicService.startForeground(NOTIFICATIONID, createNotification(context, largeView, notifyView));
							} else {
								Notification notification = createNotification(context, largeView, notifyView);
								notificationManager.notify(NOTIFICATIONID, notification);
								VdsAgent.onNotify(notificationManager, NOTIFICATIONID, notification);
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // A failed fetch still posts the views without this image, unless a newer
                    // refresh has started.
                    if (generation != notifyGeneration) return;
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
						if (MusicServiceUtil.musicService != null && MusicServiceUtil.conn != null) {
							MusicServiceUtil.musicService.startForeground(NOTIFICATIONID, createNotification(context, largeView, notifyView));
						} else {
							Notification notification = createNotification(context, largeView, notifyView);
							notificationManager.notify(NOTIFICATIONID, notification);
							VdsAgent.onNotify(notificationManager, NOTIFICATIONID, notification);
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, UiThreadImmediateExecutorService.getInstance());
        }
        String coverUrl = storyBean.getCoverurl();
        if (!TextUtils.isEmpty(coverUrl)) {
            // Appends a resize query asking for a 300-pixel-wide cover.
            String coverUrl1 = coverUrl + "?x-oss-process=image/resize,w_300,limit_0";
            ImageRequest imageRequest = ImageRequest.fromUri(coverUrl1);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // Both callbacks change the same two view objects, so whichever image arrives
                    // second posts a notification that carries both images.
                    if (generation == notifyGeneration && bitmap != null && !bitmap.isRecycled()) {
                        if (notifyView != null) {
                            notifyView.setImageViewBitmap(R.id.image, bitmap);
                        }
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        try {
							if (MusicServiceUtil.musicService != null && MusicServiceUtil.conn != null) {
								MusicServiceUtil.musicService.startForeground(NOTIFICATIONID, createNotification(context, largeView, notifyView));
							} else {
								Notification notification = createNotification(context, largeView, notifyView);
								notificationManager.notify(NOTIFICATIONID, notification);
								VdsAgent.onNotify(notificationManager, NOTIFICATIONID, notification);
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    if (generation != notifyGeneration) return;
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
						if (MusicServiceUtil.musicService != null && MusicServiceUtil.conn != null) {
							MusicServiceUtil.musicService.startForeground(NOTIFICATIONID, createNotification(context, largeView, notifyView));
						} else {
							Notification notification = createNotification(context, largeView, notifyView);
							notificationManager.notify(NOTIFICATIONID, notification);
							VdsAgent.onNotify(notificationManager, NOTIFICATIONID, notification);
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Text is set only when the story name is non-empty; both views then get the same name and
     * subtitle, otherwise they keep their layout defaults.
     */
    private static void updateText(RemoteViews largeView, RemoteViews notifyView) {
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (storyBean == null) {
            return;
        }
        String storyname = storyBean.getStoryname();
        String subhead = storyBean.getSubhead();
        if (!TextUtils.isEmpty(storyname)) {
            if (largeView != null) {
                largeView.setTextViewText(R.id.tv_story_name, storyname);
                largeView.setTextViewText(R.id.tv_story_desp, subhead);
            }
            if (notifyView != null) {
                notifyView.setTextViewText(R.id.tv_story_name, storyname);
                notifyView.setTextViewText(R.id.tv_story_desp, subhead);
            }
        }
    }


}
