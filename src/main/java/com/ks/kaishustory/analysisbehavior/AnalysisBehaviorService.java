/*
 * A bound Android service that gives callers in the same process access to the locally stored
 * tracking events and media-player statistics. onCreate takes the shared database helper, clients
 * reach the service through the binder from onBind, and each public method forwards to that
 * helper. After onDestroy clears the helper, the query methods return null or 0 and the delete
 * methods do nothing, rather than touching the database.
 */
package com.ks.kaishustory.analysisbehavior;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class AnalysisBehaviorService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so every accessor checks it for null before use.
     */
    private KSStoryDatabaseHelper helper;

    @Override
    public void onCreate() {
        helper = KSStoryDatabaseHelper.getInstance();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind; it holds the service only weakly, so getService can
        // return null once the service is gone.
        return new AnalysisBinder(AnalysisBehaviorService.this);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        LogUtil.e("onUnbind");
        // Returning true asks the system to call onRebind when a client binds again after every
        // client has unbound.
        return true;
    }

    /**
     * 获取所有打点数据
     */
    public List<AnalysisEventItem> getAllAnalysisEvent() {
        if (helper == null) {
            return null;
        }

        return helper.getAllAnalysisEvent();
    }

    /**
     * 删除 nday之前的数据
     */
    public void deleteBeforeNDayData(int n) {
        if (helper == null) {
            return;
        }

        // n is passed through unchanged; the startup pruning in the helper class passes 1.
        helper.deleteBeforeNDayEventTime(n);
    }

    /**
     * 获取多条打点数据
     */
    public List<AnalysisEventItem> getAnalysisEventItemByCount(int count) {
        if (helper == null) {
            return null;
        }
        // count caps how many rows come back; after a successful upload the same size is passed to
        // deleteEventItemByCount, so the rows read and the rows removed line up.
        return helper.getAnalysisEventItemByCount(count);
    }

    /**
     * 删除上传成功的打点数据
     */
    public void deleteEventItem(AnalysisEventItem item) {
        if (helper == null) {
            return;
        }

        helper.deleteEventItem(item);
    }

    /**
     * 删除上传成功的打点数据
     */
    public void deleteAllEventItem() {
        if (helper == null) {
            return;
        }
        helper.deleteAllEventItem();
    }

    /**
     * 查询mediaplayer统计表中所有数据
     */
    public List<AnalysisEventItem> getAllMediaPlayerAnalysisEvent() {
        if (helper == null) {
            return null;
        }
        return helper.getAllMediaPlayerAnalysisEvent();
    }

    /**
     * 删除上传成功的mediaplayer统计数据
     */
    public void deleteMediaPlayerEventsByCount(int count) {
        if (helper == null) {
            return;
        }
        helper.deleteMediaPlayerEventItemByCount(count);
    }

    /**
     * 获取总打点数量
     */
    public int getEventItemCount() {
        if (helper == null) {
            return 0;
        }
        return helper.getEventItemCount();
    }

    /**
     * 删除打点数据
     */
    public void deleteEventItemByCount(int logCount) {
        if (helper == null) {
            return;
        }
        helper.deleteEventItemByCount(logCount);
    }

    @Override
    public void onDestroy() {
        // From here on every accessor falls back to its empty result instead of using the
        // database.
        helper = null;
        super.onDestroy();
    }

    public static class AnalysisBinder extends Binder {
        /**
         * Weak so that a binder a client still holds does not keep a destroyed service reachable.
         */
        private final WeakReference<AnalysisBehaviorService> mWeakService;

        private AnalysisBinder(AnalysisBehaviorService service) {
            mWeakService = new WeakReference<AnalysisBehaviorService>(service);
        }

        public AnalysisBehaviorService getService() {
            return mWeakService.get();
        }
    }
}
