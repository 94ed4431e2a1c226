// Stand-in for UpdateAppUtils' UpdateService (me.shenfan.updateapp), in the variant the code uses (create(url,
// version)): not served by Maven Central (JCenter only). The real one is a Service that downloads the APK with a
// progress notification; this one hands the download to the system DownloadManager and opens the installer when
// it is done.
package me.shenfan.updateapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/** Downloads a new version of the app and starts its installation. */
public class UpdateService {

    public static class Builder {
        private final String downloadUrl;
        private final String version;

        private Builder(String downloadUrl, String version) {
            this.downloadUrl = downloadUrl;
            this.version = version;
        }

        public static Builder create(String downloadUrl, String version) {
            if (downloadUrl == null) {
                throw new NullPointerException("downloadUrl == null");
            }
            return new Builder(downloadUrl, version);
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getVersion() {
            return version;
        }

        /** Starts the download; the installer opens once it is complete. */
        public Builder build(Context context) {
            final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return this;
            }
            String name = app.getPackageName() + (version == null ? "" : "_" + version) + ".apk";
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                    .setTitle(name)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, name);
            final long id = manager.enqueue(request);
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                        return;
                    }
                    c.unregisterReceiver(this);
                    Uri apk = manager.getUriForDownloadedFile(id);
                    if (apk != null) {
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(apk, "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        c.startActivity(install);
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            return this;
        }
    }
}
