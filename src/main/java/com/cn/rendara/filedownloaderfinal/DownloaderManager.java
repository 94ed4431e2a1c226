/*
 * Singleton entry point of the download module: init configures the FileDownloader library,
 * logging, the save root and a database controller, then loads the stored tasks on a background
 * AsyncTask into the DownItemsPool held by AliyunKsDownManager. Adding stories or albums writes
 * new records through FileDownloaderDBController, and batches are then handed to
 * AliyunKsDownManager to start. Deleting removes the database row first and only then pauses the
 * task, deletes the local files and drops the in-memory entries. Albums already added are cached
 * in ablumArrayHistory, which is loaded lazily from the database and checked before any album
 * insert; init must run before the database-backed methods.
 */
package com.cn.rendara.filedownloaderfinal;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.finalteam.toolsfinal.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.Mp3EncoderDecoder;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 下载管理器
 */
public class DownloaderManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DownloaderManager mDownloadManager;
    private DownloaderManagerConfiguration mConfiguration;
    private FileDownloaderDBController mDbController;

    public static DownloaderManager getInstance() {
        if (mDownloadManager == null) {
            synchronized (DownloaderManager.class) {
                if (mDownloadManager == null) {
                    mDownloadManager = new DownloaderManager();
                }
            }
        }
        return mDownloadManager;
    }

    public FileDownloaderDBController getDbController() {
        return mDbController;
    }

    public synchronized void init(DownloaderManagerConfiguration config) {
        //初始化下载框架
        FileDownloader.init(config.getContext(), config.getOkHttpClientCustomMaker());
        //日志开关
        ILogger.DEBUG = config.isDebug();
        FileDownloadLog.NEED_LOG = ILogger.DEBUG;
        this.mConfiguration = config;
        // Created before asyncInitData runs, because the background task reads this controller.
        mDbController = new FileDownloaderDBController(config.getContext(), config.getDbVersion());
        //下载保存根目录
        if (!StringUtils.isEmpty(config.getDownloadStorePath())) {
            FileDownloadUtils.setDefaultSaveRootPath(config.getDownloadStorePath());
        }
        // Keeps the static instance pointing at the manager that holds this configuration.
        mDownloadManager = this;


        applyFullPermissions(config.getDownloadStorePath());
        AliyunKsDownManager.setKsDownDir(config.getDownloadStorePath());

        //异步去拿数据库数据
        asyncInitData();
    }


    private void asyncInitData() {
        // The task holds only a weak reference, so a pending load does not keep the manager
        // reachable; AsyncTask.execute is meant to be called from the main thread.
        new DrawResourcesASyncTask(new WeakReference<>(this)).execute();
    }

    /**
     * Does nothing for an empty path. Passing false as ownerOnly sets read, write and execute for
     * every user, not only the owner; the returned booleans are not checked.
     */
    private static void applyFullPermissions(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }


    private DownloaderManager() {
    }


    public StoryBean queryStoryByIdTypeKey(String target, String path) {
        StoryBean storyBean = mDbController.queryStoryByIdTypeKey(target, path);
        return storyBean;
    }


    //删除任务
    public synchronized void deleteTask(StoryBean bean) {
        if (bean == null) {
            return;
        }

        String idTypeKey = bean.getIdTypeKey();
        if (TextUtils.isEmpty(idTypeKey)) {
            return;
        }

        // The database row is deleted first; if that fails, nothing else happens, so the files,
        // pause state and memory stay as they were.
        boolean deleted = mDbController.deleteTask(idTypeKey);
        if (deleted) {
            // The local path comes from this in-memory record; without one, pausing and the memory
            // cleanup still run but no file is deleted.
            StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(idTypeKey);

            pauseTask_WhenDelete(idTypeKey);

            //删除本地文件-------------
            if (storyBean != null) {
                String path = storyBean.getPath();
                File file = new File(path);

                // Three deletions run on the one path: the two Mp3EncoderDecoder helpers and then
                // File.delete, whose result is ignored.
                Mp3EncoderDecoder.deleteEncodeFile(file);
                Mp3EncoderDecoder.deleteDecodeFile(file);
                file.delete();
            }

            //从内存中删除
            try {
                // Failures while clearing memory are logged and swallowed, so the method still
                // returns normally after the row and the files are gone.
                AliyunKsDownManager.getInstance().getDownloadPoolFirst().delBoth(idTypeKey, bean);
                BaseDownloadTask curTask = AliyunKsDownManager.getInstance().currentDownloadTask();
                if (curTask != null && bean.getIdTypeKey().equals(curTask.getId())) {
                    AliyunKsDownManager.getInstance().clearCurDownloadTask();
                }
            } catch (Exception e) {
                LogUtil.e("删除任务失败11 deleteTask");
                e.printStackTrace();
            }

        } else {
            LogUtil.e("删除任务失败22 deleteTask");
        }

    }


    //删除某个专辑
    public void deleteAblum(int ablumid) {
        // Takes the same lock as the synchronized methods deleteTask, init and
        // pauseTask_WhenDelete.
        synchronized (this) {
            boolean deleted = mDbController.deleteAlbum(ablumid, false);
            if (deleted) {
                // If the cache was never loaded there is nothing to remove, and a later load reads
                // the database, where the album is already gone; only the first cached album with
                // the id is removed.
                if (ablumArrayHistory != null && ablumArrayHistory.size() > 0) {
                    AblumBean waitTodelete = null;
                    Iterator<AblumBean> iterator = ablumArrayHistory.iterator();
                    while (iterator.hasNext()) {
                        AblumBean next = iterator.next();
                        if (next.getAblumid() == ablumid) {
                            waitTodelete = next;
                            break;
                        }
                    }

                    // The match is removed after the loop ends, not inside it, so the iterator is
                    // not used after the list changes.
                    if (waitTodelete != null) {
                        ablumArrayHistory.remove(waitTodelete);
                    }
                }
            } else {
                LogUtil.e("删除专辑失败");
            }
        }
    }

    public void removeFileDownloadListener(AliyunDownListener listener) {

        AliyunKsDownManager.getInstance().removeFileDownloadListener(listener);

    }

    //删除时候使用
    public synchronized void pauseTask_WhenDelete(String idKeyType) {
        AliyunKsDownManager.getInstance().pause(idKeyType);
    }

    /**
     * 暂停所有的下载任务
     */
    public void pauseAllTask() {
        AliyunKsDownManager.getInstance().pauseAllTask();
    }

    /**
     * 添加下载服务连接监听
     *
     * @param connectListener
     */
    public void addServiceConnectListener(FileDownloadConnectListener connectListener) {
        FileDownloader.getImpl().addServiceConnectListener(connectListener);
    }

    /**
     * 移除下载服务连接监听
     *
     * @param connectListener
     */
    public void removeServiceConnectListener(FileDownloadConnectListener connectListener) {
        FileDownloader.getImpl().removeServiceConnectListener(connectListener);
    }


    /**
     * Application 的onDestroy片段执行即可
     */
    public void onDestroy() {
        // All tasks are paused before unbinding, and unBindServiceIfIdle unbinds only when the
        // service is idle; any exception is printed and swallowed, so shutdown goes on.
        try {
            pauseAllTask();
            FileDownloader.getImpl().unBindServiceIfIdle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }


    public boolean isFinish(StoryBean storyBean) {

        boolean finishRRR = AliyunKsDownManager.getInstance().isFinishRRR(storyBean.getIdTypeKey(), storyBean.getPath());
        return finishRRR;
    }

    public long getTotal(String idTypeKey) {
        return FileDownloader.getImpl().getTotal(idTypeKey);
    }

    public long getSoFar(String idTypeKey) {
        return FileDownloader.getImpl().getSoFar(idTypeKey);
    }


    //已添加的专辑------------------
    private ArrayList<AblumBean> ablumArrayHistory = null;

    public List<AblumBean> getAllAblums(int type) {
        // Returns null here, and 0 from the two count methods, while init has not yet created the
        // controller.
        if (mDbController != null) {
            List<AblumBean> allAblums = mDbController.getAllAblums(type);
            return allAblums;
        }
        return null;
    }

    public int getWeikeAblumsCount() {

        if (mDbController != null) {
            int weikeAblumsCounts = mDbController.getWeikeAblumsCounts();
            return weikeAblumsCounts;
        }
        return 0;
    }

    public int getStoryAblumsCount() {

        if (mDbController != null) {
            int weikeAblumsCounts = mDbController.getStoryAblumsCounts();
            return weikeAblumsCounts;
        }
        return 0;
    }


    public void setStoryAlreadBuyedInProduct(int productId) {
        // Product ids of zero or below are ignored before the database is touched.
        if (productId <= 0) {
            return;
        }

        if (mDbController != null) {
            mDbController.setStoryAlreadBuyedInProduct(productId);
        }

        //更改内存的
        if (AliyunKsDownManager.getInstance().getAllData() != null) {
            LinkedHashMap<String, StoryBean> allData = AliyunKsDownManager.getInstance().getAllData();
            for (int i = 0; i < allData.size(); i++) {
                StoryBean storyBean = allData.get(i);
                if (storyBean != null && storyBean.getProduct() != null) {
                    int productid = storyBean.getProduct().getProductid();
                    if (productid == productId) {
                        storyBean.setAlreadybuy(1);
                    }
                }
            }
        }
    }

    public void setAblumAlreadBuyedInProduct(int productId) {
        if (productId <= 0) {
            return;
        }

        if (mDbController != null) {
            mDbController.setAblumAlreadBuyedInProduct(productId);
        }
    }

    //添加下载
    public StoryBean addTask(StoryBean storyBean) {
        // The mobile-network toast is only a warning; the task is still added.
        if (CommonBaseUtils.isMobile()) {
            ToastUtil.showMessage("您正在移动网络环境下下载！");
        }
        if (mDbController == null) {
            return null;
        }

        String idTypeKey = storyBean.getIdTypeKey();
        String path = storyBean.getPath();
        if (TextUtils.isEmpty(idTypeKey)) return null;

        // A missing path is filled from FileDownloadUtils.getDefaultSaveFilePath for the key and
        // written back to the bean, so the caller's bean carries the path that is used.
        if (TextUtils.isEmpty(path)) {
            path = createPath(idTypeKey);
            storyBean.setPath(path);
        }
        // Permissions are applied even when the key turns out to be known already.
        applyFullPermissions(path);

        // A key already known to AliyunKsDownManager returns that existing item and writes nothing
        // to the database, so the returned bean may differ from the argument.
        StoryBean item = AliyunKsDownManager.getInstance().getStoryBeanByIdtype(idTypeKey);
        if (item != null) {
            return item;
        }

        if (mDbController != null) {
            return mDbController.addTask(storyBean);
        }

        return item;
    }

    /**
     * Two passes: the first drops items with empty keys and later duplicates of a key, keeping the
     * first; the second fills missing paths and keeps only keys unknown to AliyunKsDownManager for
     * one batch insert. The deduplicated list is returned, known items included. Example: [A, B,
     * A'] with A known gives [A, B], inserts only B, and both A and B go on to startListTask.
     */
    private List<StoryBean> addTasksNotStart(List<StoryBean> storys_origin) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<StoryBean> helper = new ArrayList<>();
        for (StoryBean item : storys_origin) {
            String idTypeKey = item.getIdTypeKey();
            if (TextUtils.isEmpty(idTypeKey) || ids.contains(idTypeKey)) {
                continue;
            }
            //id没问题且没添加过了
            ids.add(idTypeKey);
            helper.add(item);
        }


        ArrayList<StoryBean> storysNew = new ArrayList<StoryBean>();
        for (StoryBean item : helper) {
            String path = item.getPath();
            if (TextUtils.isEmpty(path)) {
                path = createPath(item.getIdTypeKey());
                item.setPath(path);
            }
            StoryBean storyBeanByIdtype = AliyunKsDownManager.getInstance().getStoryBeanByIdtype(item.getIdTypeKey());
            if (storyBeanByIdtype != null) {
            } else {
                storysNew.add(item);
            }
        }

        // The batch insert is skipped when every item was already known.
        if (storysNew.size() > 0) {
            mDbController.addTasks(storysNew);
        }
        return helper;
    }

    /**
     * 添加单个微课
     *
     * @return
     */
    public AblumBean addAblumCourse(final AblumBean ablum, String lastStorytime) {
        if (mDbController == null) {
            return null;
        }

        if (ablum == null || ablum.getAblumid() <= 0) {
            return null;
        }

        // A known id only updates its course info with lastStorytime and returns null; a new id is
        // added to the cache before the database insert, and the insert's result is returned. So
        // null means a missing controller, an invalid id or an album that already existed.
        boolean had = false;
        // The cache is loaded lazily and reloaded whenever it is empty, so an empty history costs
        // a database read on every call.
        if (ablumArrayHistory == null || ablumArrayHistory.size() <= 0) {
            ablumArrayHistory = mDbController.getAllAblums(487);
        }
        //判断是否有
        for (int i = 0; i < ablumArrayHistory.size(); i++) {
            AblumBean ablumBean = ablumArrayHistory.get(i);
            if (ablumBean != null) {
                if (ablumBean.getAblumid() == ablum.getAblumid()) {
                    had = true;
                    break;
                }
            }

        }

        if (had) {
            //更新最新的
            mDbController.updateInAblumCourseInfo(ablum, lastStorytime);
        } else {
            ablumArrayHistory.add(ablum);
            AblumBean ablumBean = mDbController.addAblumCourse(ablum);
            return ablumBean;
        }

        return null;
    }

    /**
     * 添加专辑
     *
     * @return
     */
    public AblumBean addAblum(AblumBean ablum, List<StoryBean> storys_origin) {
        if (mDbController == null) {
            return null;
        }

        if (ablum == null || ablum.getAblumid() <= 0) {
            return null;

        }

        // Same lookup as addAblumCourse, but a known album gets its stories updated from
        // storys_origin instead of its course info.
        boolean had = false;
        if (ablumArrayHistory == null || ablumArrayHistory.size() <= 0) {
            ablumArrayHistory = mDbController.getAllAblums(487);
        }

        //判断是否有
        for (int i = 0; i < ablumArrayHistory.size(); i++) {
            AblumBean ablumBean = ablumArrayHistory.get(i);
            if (ablumBean != null) {
                if (ablumBean.getAblumid() == ablum.getAblumid()) {
                    had = true;
                    break;
                }
            }

        }


        if (had) {
            //更新此专辑下Story
            mDbController.updateInAblumStorysInfo(ablum, storys_origin);
        } else {
            ablumArrayHistory.add(ablum);
            AblumBean ablumBean = mDbController.addAblum(ablum, storys_origin);
            return ablumBean;
        }

        return null;

    }

    /**
     * 批量添加任务并开始下载
     */
    public void addTaskAndStart(List<StoryBean> storys_origin) {
        if (CommonBaseUtils.isMobile()) {
            ToastUtil.showMessage("您正在移动网络环境下下载！");
        }
        // Stories are deduplicated and stored first, then the returned list, including stories
        // already known, is passed to startListTask with a null second argument.
        List<StoryBean> storyBeen = addTasksNotStart(storys_origin);
        //开始下载
        AliyunKsDownManager.getInstance().startListTask(storyBeen, null);

    }

    private String createPath(String id) {
        // Returns null for an empty id; otherwise the library's default save file path for that
        // id.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return FileDownloadUtils.getDefaultSaveFilePath(id);
    }

    public void saveAlbumStorys(List<JSONArray> list, int albumid) {
        // Skipped when the controller is missing, the list is empty or the album id is not
        // positive.
        if (mDbController != null && list.size() > 0 && albumid > 0) {
            mDbController.saveAlbumStorys(list, albumid);
        }

    }


    /**
     * Loads every stored task off the main thread and rebuilds the shared pool from them.
     */
    private static class DrawResourcesASyncTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<DownloaderManager> mManagerWeakReference;

        public DrawResourcesASyncTask(WeakReference<DownloaderManager> managerWeakReference) {
            mManagerWeakReference = managerWeakReference;
        }


        @Override
        protected Void doInBackground(Void... params) {
            //从数据库中初始化数据
            ArrayList<StoryBean> toqueue = new ArrayList<StoryBean>();
            ArrayList<StoryBean> storysTemp = null;
            System.currentTimeMillis();
            // The reference is read and checked again, because the manager may be collected
            // between the two get calls.
            if (mManagerWeakReference != null && mManagerWeakReference.get() != null) {
                DownloaderManager manager = mManagerWeakReference.get();
                if (manager == null) {
                    return null;
                }

                // toqueue is handed to the controller and read afterwards: the returned records
                // fill the map, and whatever the call put in toqueue becomes the download queue.
                storysTemp = manager.mDbController.getAllTasksInThread(toqueue);

                LogUtil.e("下载数据获取  DrawResourcesASyncTask.....");
                DownItemsPool downloadPoolFirst = AliyunKsDownManager.getInstance().getDownloadPoolFirst();

                if (downloadPoolFirst != null) {
                    // Clearing first means a repeated init replaces the pool instead of merging
                    // with stale entries.
                    downloadPoolFirst.clearBoth();
                }
                AliyunKsDownManager instance = AliyunKsDownManager.getInstance();
                if (instance != null) {
                    for (StoryBean item : storysTemp) {
                        // recordItem keeps the first bean for each key, so later duplicates in the
                        // list are dropped.
                        instance.getDownloadPoolFirst().recordItem(item.getIdTypeKey(), item);
                    }

                    for (StoryBean item : toqueue) {
                        // The queue order follows the order of toqueue.
                        instance.getDownloadPoolFirst().addInQueue(item);
                    }
                }
            }
            System.currentTimeMillis();

            return null;
        }

    }
}
