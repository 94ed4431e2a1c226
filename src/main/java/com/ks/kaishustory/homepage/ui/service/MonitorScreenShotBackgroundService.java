/*
 * Watches the external images store from onCreate until onDestroy. On each change it reads the
 * newest image by DATE_ADDED and opens the share page only when that image looks like a screenshot
 * added within the last few seconds. mLastPath keeps one image from opening the page twice.
 */
package com.ks.kaishustory.homepage.ui.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.ks.kaishustory.homepage.ui.activity.ScreenShotActivity;

/**
 * 类描述：后台监听截屏，截屏后打开分享提示页 ScreenShotActivity
 **/
public class MonitorScreenShotBackgroundService extends Service {

    private ContentObserver mObserver;
    private String mLastPath;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler on the main looper delivers onChange on the main thread, so checkScreenShot
        // and mLastPath are only used there.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkScreenShot();
            }
        };
        try {
            // true also reports changes under descendant URIs, such as one new image's own URI; if
            // registration fails, the error is only logged and the service watches nothing.
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkScreenShot() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateAdded = cursor.getLong(1);
            // DATE_ADDED is in seconds, hence the division by 1000. Example: an image added 4 s
            // ago whose path contains "Screenshot" passes; one added 30 s ago, or a path already
            // seen, is skipped.
            if (path == null || path.equals(mLastPath) || !path.toLowerCase().contains("screenshot")
                    || Math.abs(System.currentTimeMillis() / 1000 - dateAdded) > 10) {
                return;
            }
            mLastPath = path;
            Intent intent = new Intent(this, ScreenShotActivity.class);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_screenshot_img_url", path);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
        super.onDestroy();
    }
}
