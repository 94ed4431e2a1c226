/*
 * Runs story downloads one at a time on top of FileDownloader, keeping a first pool that records
 * every bean by its id-type key and holds the main queue, plus a second queue that takes priority
 * when picking the next task. Starting a bean goes through downloadSerial, which splits the
 * "storyId@mediaType" key, asks the service for a URL and creates the single task kept in
 * currentDownloadTask. The shared serialDownloadListener passes every event to the registered
 * AliyunDownListeners. On completion it also marks the bean as local, removes it from both queues
 * and starts the next queued item. getInstance must run first, since it creates both pools that
 * nearly every other method reads.
 */
package com.cn.rendara.filedownloaderfinal;

import android.annotation.SuppressLint;
import android.text.TextUtils;



import com.cn.rendara.filedownloaderfinal.image.AudioDownloadImage;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.DownloadAllOKStory;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.MediaPlayerConfig;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.Mp3EncoderDecoder;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class AliyunKsDownManager {

    /**
     * volatile so the double-checked locking in getInstance publishes the assignment across
     * threads.
     */
    private static volatile AliyunKsDownManager aliyunKsDownManager;

    /**
     * Records each bean by id-type key (getItem, getAllData) and holds the main queue; getQueue,
     * the counts, nextTask and startAllTaskInOrder read it.
     */
    private DownItemsPool downloadPoolFirst;
    /**
     * Follow-up queue filled by startSingleTask and startListTask depending on whether a download
     * is running; completed takes the next task from it before falling back to the first queue.
     */
    private DownItemsPool downloadPoolSecond;

    /**
     * The one task being run: set in downloadSerial's success callback, cleared on error or
     * completion, kept on pause; its id is the id-type key.
     */
    private BaseDownloadTask currentDownloadTask;

    private KaishuService mKaiShuService;
    private static String ksDownDir = "";

    /**
     * Every callback of serialDownloadListener is forwarded to each entry; add paths skip entries
     * already present.
     */
    private ArrayList<AliyunDownListener> listListern = new ArrayList<>();
    /**
     * True while downloadSerial's URL request is in flight, so isDownloadingRRR reports busy
     * before any task exists.
     */
    private boolean kkssRequesting=false;
    public static int AliEncripted=1;
    public static String ALIFORMAT="m3u8";
    public static String FatherPro="_m3u8.mp4";

    public static void setKsDownDir(String downDir) {
        ksDownDir = downDir;
    }

    /**
     * Both pools are created by init inside the lock, right after construction.
     */
    public static AliyunKsDownManager getInstance(){
        if (aliyunKsDownManager == null){
            synchronized (AliyunKsDownManager.class){
                if (aliyunKsDownManager == null){
                    aliyunKsDownManager = new AliyunKsDownManager();
                    aliyunKsDownManager.init();
                }
            }
        }
        return aliyunKsDownManager;
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    private void init(){
        if (downloadPoolFirst == null) {
            downloadPoolFirst = new DownItemsPool();
        }
        if (downloadPoolSecond == null) {
            downloadPoolSecond = new DownItemsPool();
        }
    }
    public DownItemsPool getDownloadPoolFirst(){
        if (downloadPoolFirst == null) {
            downloadPoolFirst = new DownItemsPool();
        }
        return downloadPoolFirst;
    }

    public StoryBean getStoryBeanByIdtype(String idtypekey) {
        return downloadPoolFirst.getItem(idtypekey);
    }


    public void removeAllFileDownloadListeners() {
        listListern.clear();
    }

    /**
     * Sorts every recorded bean by finished status: finished voice-type beans are returned, other
     * finished beans go into the caller's list, and unfinished beans only get their local-file
     * flag set to false; one status query is made per bean.
     */
    public List<StoryBean> getAllTaskOrdedAndFinishedStoryInThread(List<StoryBean> noFinishedList){
        LogUtil.e(System.currentTimeMillis()+"@!!进入我的下载");
        List<StoryBean> yesfinishList = new ArrayList<>();
        // The caller's list is an output, so whatever it held before is dropped.
        noFinishedList.clear();

        if(downloadPoolFirst.getAllData()!=null){
            LinkedHashMap<String, StoryBean> allDataMap = downloadPoolFirst.getAllData();
            for(String key : allDataMap.keySet()){
                StoryBean item = allDataMap.get(key);
                if(item!=null){
                    if(isFinishRRR( key,  item.getPath())){
                        item.setExistLocalFile(true);
                        if(item.isStoryVoiceType()){
                            yesfinishList.add(item);
                        }else {
                            noFinishedList.add(item);
                        }
                    }else {
                        item.setExistLocalFile(false);
                    }
                }
            }
        }
        LogUtil.e(System.currentTimeMillis()+"@!!进入我的下载");
        return yesfinishList;
    }

    /**
     * Returns null when the database controller or the key is missing, the already recorded bean
     * when the key is known, otherwise the controller's result; an empty path is derived from the
     * key and written back to the bean.
     */
    public StoryBean addTask(StoryBean storyBean) {
        // On mobile data this only shows a warning; the task is still added.
        if(CommonBaseUtils.isMobile()){
            ToastUtil.tip3GEnvirmentDownload();
        }
        FileDownloaderDBController dbController = DownloaderManager.getInstance().getDbController();
        if (dbController == null) {
            return null;
        }
        String idtypekey =storyBean.getIdTypeKey();
        String path = storyBean.getPath();
        if (TextUtils.isEmpty(idtypekey)) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            path = createPath(idtypekey);
            storyBean.setPath(path);
        }
        // Gives read, write and execute to all users, since ownerOnly is false.
        setFilePermissions(path);
        // Checked after the path is set, so the passed bean gets a path even when an existing bean
        // is returned.
        StoryBean rres=getStoryBeanByIdtype(  idtypekey);
        if(rres!=null){
            return rres;
        }
        if(dbController!=null){
            return dbController.addTask(storyBean);//不存在就添加
        }

        return rres;
    }

    /**
     * True only when beans are recorded, nothing is running or requesting, and the first queue
     * still holds items; e.g. three queued stories with no active task gives true.
     */
    public boolean isDownloadJumpTip(){
        if(downloadPoolFirst.getAllData()==null||downloadPoolFirst.getAllData().size()==0){
            return false;
        }
        if(isDownloadingRRR()){
            return false;
        }
        if(downloadPoolFirst.getQueue().size()>0){
            return true;
        }else {
            return false;
        }
    }



    public LinkedList<StoryBean>getQueue(){
        return downloadPoolFirst.getQueue();
    }

    public int getUnOverCount() {
        return AliyunKsDownManager.getInstance().getQueue().size();
    }
    public LinkedList<StoryBean> getUnOverTask(){
        return AliyunKsDownManager.getInstance().getQueue();
    }

    public LinkedHashMap<String, StoryBean>getAllData(){
        return downloadPoolFirst.getAllData();
    }


    public StoryBean getItem(String idTypeKey) {
        return downloadPoolFirst.getItem(idTypeKey);
    }


    /**
     * With a task, busy means its status passes FileDownloadStatus.isIng, so a paused task reads
     * as idle though it is still held; with no task, busy means the URL request is pending.
     */
    public boolean isDownloadingRRR()
    {
        if(currentDownloadTask!=null){
            int status= getStatus(currentDownloadTask.getId(),currentDownloadTask.getPath());
            LogUtil. e("mmmmm@@@@@@@@@@@@"+status);
            return FileDownloadStatus.isIng(status);
        }
        return kkssRequesting;
    }

    /**
     * The argument is used as an id-type key: queued in the first pool but not the one now
     * downloading.
     */
    public boolean isWaitingRRR(String url)
    {
        if(TextUtils.isEmpty(url)){
            return false;
        }
        if(!isDownloadingRRR(url)){
            if(downloadPoolFirst!=null&&downloadPoolFirst.contaitsInQueue(url)){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only with the current task's id, so while the URL request is pending (no task yet)
     * every key gives false.
     */
    public boolean isDownloadingRRR(String idTypeKey)
    {
        if(TextUtils.isEmpty(idTypeKey)){
            return false;
        }
        if(currentDownloadTask!=null&&isDownloadingRRR()){
            if(currentDownloadTask.getId().equals(idTypeKey)){
                return true;
            }
        }
        return false;
    }

    public void clearCurDownloadTask(){
        if(currentDownloadTask!=null){
            currentDownloadTask=null;
        }
    }

    public BaseDownloadTask currentDownloadTask(){
        return currentDownloadTask;
    }


    /**
     * Returns 100 when finished and 0 for empty arguments or an unknown total; otherwise
     * soFar/total*100, truncated, e.g. 3,000,000 of 4,000,000 bytes gives 75. Float math keeps the
     * division from rounding to zero.
     */
    public int getProgressRRR(String idTypeKey,String pathname )
    {
        if(TextUtils.isEmpty(idTypeKey)||TextUtils.isEmpty(pathname)){
            return 0;
        }
        if(isFinishRRR(idTypeKey, pathname)){
            return 100;
        }
        long total =FileDownloader.getImpl().getTotal(idTypeKey);
        long alReadyLoadSize=FileDownloader.getImpl().getSoFar(idTypeKey);
        if(total==0){
            return 0;
        }
        int  pros=(int)((float)alReadyLoadSize/(float)total*100.0f);
        return pros;
    }

    /**
     * Counts the local-file flags as last set by the sorting method, the start methods and
     * completed; it makes no status query, so it reflects the last update only.
     */
    public int getFinishedCount() {
        LinkedHashMap<String, StoryBean> allData = getAllData();
        if(allData==null){
           return 0;
        }
        int fCount=0;
        LinkedHashMap<String, StoryBean> allDataMap = downloadPoolFirst.getAllData();
        for(String key : allDataMap.keySet()){
            StoryBean item = allDataMap.get(key);
            if(item!=null){
                if(item.isExistLocalFile()){
                    ++fCount;
                }
            }
        }
        return fCount;
    }

    public void startSingleTask(StoryBean storyBean, AliyunDownListener aliyunDownListener) {
        startSingleTask(false,storyBean,aliyunDownListener);
    }

    /**
     * Records the bean, drops it from both queues if already finished, queues it in the first
     * pool, then either starts it at once (isFirst) or updates the second queue and starts it only
     * when idle.
     */
    public void startSingleTask(boolean isFirst,StoryBean storyBean, AliyunDownListener aliyunDownListener) {
        if (downloadPoolFirst == null) {
            return;
        }
        downloadPoolFirst.recordItem(storyBean.getIdTypeKey(), storyBean);


       // Read before this bean is queued, so it tells whether earlier work was pending.
       boolean isfirstEmpty= downloadPoolFirst.isEmptyInQueue();
        if(isFinishRRR(storyBean.getIdTypeKey(),storyBean.getPath())){
            LogUtil.e(  "这个已经下载了"+ storyBean.getIdTypeKey());
            downloadPoolFirst.deleteInQueueByIdtype(storyBean.getIdTypeKey());
            downloadPoolSecond.deleteInQueueByIdtype(storyBean.getIdTypeKey());
            storyBean.setExistLocalFile(true);
            return;
        }

        if(!downloadPoolFirst.contaitsInQueue(storyBean)){
            downloadPoolFirst.addInQueue(storyBean);
        }

        // Priority start: downloads this bean even if another is running, and empties the second
        // queue so completion falls back to the first queue.
        if(isFirst){
            downloadSerial(storyBean.getIdTypeKey(), storyBean.getPath(), aliyunDownListener);
            downloadPoolSecond.getQueue().clear();
            return;
        }

        // Four cases: running with empty second queue leaves it alone; running with a non-empty
        // one appends; idle with an empty one appends only if earlier work was pending; idle with
        // a non-empty one replaces its contents with this bean.
        if (!(isDownloadingRRR()&&downloadPoolSecond.isEmptyInQueue())){
            if(isDownloadingRRR()&&!downloadPoolSecond.isEmptyInQueue()){
                if(!downloadPoolSecond.contaitsInQueue(storyBean)){
                    downloadPoolSecond.addInQueue(storyBean);
                }
            }else if(!isDownloadingRRR()&&downloadPoolSecond.isEmptyInQueue()){
                if(!isfirstEmpty){
                    if(!downloadPoolSecond.contaitsInQueue(storyBean)){
                        downloadPoolSecond.addInQueue(storyBean);
                    }
                }
            }else if(!isDownloadingRRR()&&!downloadPoolSecond.isEmptyInQueue()){
                downloadPoolSecond.getQueue().clear();
                downloadPoolSecond.addInQueue(storyBean);
            }
        }

       // Queue updates above start nothing; the bean starts now only if the manager is idle.
       if(!isDownloadingRRR()){
           downloadSerial(storyBean.getIdTypeKey(), storyBean.getPath(), aliyunDownListener);
       }
    }

    /**
     * Applies startSingleTask's queue rules to each item, with state read once before the loop;
     * finished items are skipped and the first unfinished item is started if idle.
     */
    public void startListTask(List<StoryBean> list, AliyunDownListener aliyunDownListener) {
        if (downloadPoolFirst == null) {
            return;
        }
        StoryBean firstStorybean=null;
        // Read once so every item takes the same branch while the queues change inside the loop.
        boolean isSecondEmpty = downloadPoolSecond.isEmptyInQueue();
        boolean downloading = isDownloadingRRR();
        boolean is1stEmpty = downloadPoolFirst.isEmptyInQueue();
        LogUtil.e("开始下载列表+++++++++++++++++++++++++++"+(downloading+"   "+ isSecondEmpty));
        // isSecondEmpty keeps its value from before this clear, so the items below take the last
        // branch and refill the cleared queue in list order.
        if((!downloading&&!isSecondEmpty)){
            downloadPoolSecond.getQueue().clear();
        }

        for (StoryBean storyBean : list) {
            if(storyBean==null){
                continue;
            }
            downloadPoolFirst.recordItem(storyBean.getIdTypeKey(), storyBean);
            if(isFinishRRR(storyBean.getIdTypeKey(),storyBean.getPath())){
                LogUtil.e(  "这个已经下载了"+ storyBean.getIdTypeKey());
                downloadPoolFirst.deleteInQueueByIdtype(storyBean.getIdTypeKey());
                downloadPoolSecond.deleteInQueueByIdtype(storyBean.getIdTypeKey());
                storyBean.setExistLocalFile(true);
                continue;
            }
            if(firstStorybean==null){
                firstStorybean=storyBean;
            }
            if(!downloadPoolFirst.contaitsInQueue(storyBean)){
                downloadPoolFirst.addInQueue(storyBean);
            }

            // Running with an empty second queue: items go only into the first queue.
            if(downloading&&isSecondEmpty){
                continue;
            }else if(downloading&&!isSecondEmpty){
                if(!downloadPoolSecond.contaitsInQueue(storyBean)){
                    downloadPoolSecond.addInQueue(storyBean);
                }
            }else if(!downloading&&isSecondEmpty){
                if(!is1stEmpty){
                    if(!downloadPoolSecond.contaitsInQueue(storyBean)){
                        downloadPoolSecond.addInQueue(storyBean);
                    }
                }
            }else if(!downloading&&!isSecondEmpty){
                if(!downloadPoolSecond.contaitsInQueue(storyBean)){
                    downloadPoolSecond.addInQueue(storyBean);
                }

            }
        }

        // nothing to start when every item in the list is already downloaded
        if(!isDownloadingRRR()&&firstStorybean!=null){
            downloadSerial(firstStorybean.getIdTypeKey(), firstStorybean.getPath(), aliyunDownListener);
        }
    }

    /**
     * Starts the first queue's head without removing it; completed removes it. Returns false when
     * the queue is empty.
     */
    public boolean nextTask() {
        StoryBean item=null;
        item = downloadPoolFirst.peekInQueue();
        if (item != null) {
            downloadSerial(item.getIdTypeKey(), item.getPath(), null);
            return true;
        }else {
            if(downloadPoolFirst.isEmptyInQueue()){
                LogUtil.e(  "全部下载完成");
                return false;
            }
        }
        return false;
    }

    /**
     * Starts the second queue's head without removing it; returns false whenever the second queue
     * is empty, whatever the first queue holds.
     */
    public boolean nextTask2222() {
        StoryBean item;
        item = downloadPoolSecond.peekInQueue();
        if (item != null) {
            downloadSerial(item.getIdTypeKey(), item.getPath(), null);
            return true;
        }else {
            if(downloadPoolFirst.isEmptyInQueue()){
                LogUtil.e(  "全部下载完成");
                return false;
            }
        }
        return false;
    }


    /**
     * Does nothing while busy; a held task (e.g. one paused, since error clears it) is restarted
     * with priority through its recorded bean; otherwise the first queue's head is started with
     * priority.
     */
    public synchronized  void startAllTaskInOrder() {
        if(isDownloadingRRR()){
            return;
        }
        if(currentDownloadTask!=null){
            StoryBean curItemNeed=getItem(currentDownloadTask.getId());
            if(curItemNeed!=null){
                startSingleTask(true,curItemNeed,null);
            }
            return;
        }
        if(downloadPoolFirst.getQueue()!=null&&downloadPoolFirst.getQueue().size()>0){
            LogUtil.e(  "************22**************");
            StoryBean peek = downloadPoolFirst.getQueue().peek();
            if(peek!=null)
                startSingleTask(true,peek,null);
            LogUtil.e(  "************22**************");
            return;
        }
    }



    public void pause(String idTypeKey) {
        FileDownloader.getImpl().pause(idTypeKey);
    }

    /**
     * No-op when nothing is running or requesting.
     */
    public void pauseAllTask() {
        if(!isDownloadingRRR()){
            return;
        }
        FileDownloader.getImpl().pauseAll();
    }


    /**
     * Finished means the downloader reports the completed status for this key and path; an empty
     * path falls back to the recorded bean's path, and with neither it is false.
     */
    public boolean isFinishRRR(String idTypeKey,String pathname)
    {
        if(TextUtils.isEmpty(idTypeKey)){
            return false;
        }
        if(TextUtils.isEmpty(pathname)){
            StoryBean item = AliyunKsDownManager.getInstance().getItem(idTypeKey);
            if (item != null){
                pathname= item.getPath();
            }
            if(TextUtils.isEmpty(pathname)){
                return false;
            }
        }
        return isDownloaded(getStatus(idTypeKey,pathname));
    }


    private int getStatus(String idTypeKey, String pathname) {
        return FileDownloader.getImpl().getStatus(idTypeKey, pathname);
    }

    public void removeFileDownloadListener(AliyunDownListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        if (listListern != null) {
            listListern.remove(downloadListener);
        }
    }


    /**
     * Parses "storyId@mediaType", e.g. "123@2" gives story 123 and media type 2, and always
     * returns ""; the task starts later, once the service returns a URL. No network or a key
     * without "@" returns before anything is requested.
     */
    @SuppressLint("CheckResult")
    public String downloadSerial(String idTypeKey, String path,
                                AliyunDownListener aliyunDownListener) {
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            return "";
        }

        String[] split = idTypeKey.split("@");
        if(split!=null&&split.length>1){

        }else {
            return "";
        }
        if (TextUtils.isEmpty(idTypeKey)) {
            return "";
        }
        int storyId=Integer.parseInt(split[0]);
        int mediatype=-1;
        mediatype=Integer.parseInt(split[1]);



        // A listener registered here keeps receiving events for all later tasks until removed.
        if (aliyunDownListener != null &&!listListern.contains(aliyunDownListener)) {
            listListern.add(aliyunDownListener);
        }

        // Set before the request so isDownloadingRRR reports busy while no task exists yet.
        kkssRequesting=true;
        boolean requestSecrecyUrl= MediaPlayerConfig.isRequestSecrecyUrl();
        checkKaishuService();
        int finalMediatype = mediatype;

        mKaiShuService.getSTSInfoForDownload(storyId, mediatype, requestSecrecyUrl)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(paramObject -> {
                    // With no response or an empty URL, no task is made and nothing further is
                    // queued, so the queue waits for another start.
                    if(paramObject!=null&&paramObject.stsInfo!=null){
                        String regalUrl=paramObject.stsInfo.getFinalUrl( finalMediatype, requestSecrecyUrl);
                        if (!TextUtils.isEmpty(regalUrl)) {
                            // The tag carries the media type so completed can decide on encoding;
                            // retries once on failure.
                            currentDownloadTask = FileDownloader.getImpl().create(idTypeKey, regalUrl)
                                    .setPath(TextUtils.isEmpty(path) ? createPath(idTypeKey) : path)
                                    .setCallbackProgressTimes(400)
                                    .setMinIntervalUpdateSpeed(500)
                                    .setAutoRetryTimes(1)
                                    .setTag(Integer.valueOf(finalMediatype))
                                    .setListener(serialDownloadListener);
                            currentDownloadTask.start();
                        }
                    }
                    kkssRequesting=false;
                }, (throwable) -> {
                    kkssRequesting=false;
                    ApiException apthr = (ApiException)throwable;
                    if(apthr.getCode() == 200){
                        kkssRequesting=false;
                    }else if(apthr.getCode()== 4001){
                        removeFailedTask(idTypeKey);
                        nextTask();
                    }
                });
        return "";
    }

    private static void setFilePermissions(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    private void checkKaishuService() {
        if(mKaiShuService==null){
            mKaiShuService=new KaishuServiceImpl();
        }
    }

    /**
     * Only the first queue and the downloader's task record are changed; the second queue is left
     * as is.
     */
    private void removeFailedTask(String idTypeKey) {
        StoryBean item = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        if (item != null) {
            if(downloadPoolFirst!=null){
                downloadPoolFirst.removeInQueue(item);
                DownloaderManager.getInstance().deleteTask(item);
            }
        }
    }

    /**
     * create download file path
     *
     * @param idTypeKey download idTypeKey
     * @return download file path
     */
    public String createPath(String idTypeKey) {
        // An empty key yields null, which addTask would store as the bean's path.
        if (TextUtils.isEmpty(idTypeKey)) {
            return null;
        }
        return FileDownloadUtils.getDefaultSaveFilePath(idTypeKey);
    }

    public void addFileDownloadListener(AliyunDownListener downloadListener) {
        if (!listListern.contains(downloadListener)) {
            listListern.add(downloadListener);
        }
    }

    /**
     * For beans that are not video-sums type, rewrites icon and cover URLs to ask for webp, then
     * loads both images.
     */
    private void storyNeedLoadAndCache(StoryBean storyBean) {
        if (!storyBean.isVideoSumsType()) {
            if (storyBean != null) {
                String iconurl = storyBean.getIconurl();
                if (!TextUtils.isEmpty(iconurl)) {
                    storyBean.setIconurl(getWebpUrl(iconurl));
                }
                String coverurl = storyBean.getCoverurl();
                if (!TextUtils.isEmpty(coverurl)) {
                    storyBean.setCoverurl(getWebpUrl(coverurl));
                }
            }
            AudioDownloadImage.getInstance().loadIconImage(storyBean);
            AudioDownloadImage.getInstance().loadCoverImage(storyBean);
        }
    }

    /**
     * e.g. "a.jpg" becomes "a.jpg?x-oss-process=image/format,webp".
     */
    private String getWebpUrl(String url) {
        return url + "?x-oss-process=image/format,webp";
    }

    // -3 is the completed download status
    private boolean isDownloaded(int status) {
        return status == -3;
    }

    /**
     * Attached to every task created in downloadSerial; forwards events to listListern and, on
     * completion, moves the queue on.
     */
    private FileDownloadSampleListener serialDownloadListener = new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

                for (AliyunDownListener downListern : listListern) {
                    if (null != downListern) {

                        downListern.progress(task, soFarBytes, totalBytes);
                    }
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                for (AliyunDownListener downListern : listListern) {
                    if (null != downListern) {
                        downListern.error(task, e);
                    }
                }
                // An error clears the task but starts nothing, so the queue waits for
                // startAllTaskInOrder or a new start.
                clearCurDownloadTask();
                if(task!=null){
                    int lastIndex = task.getUrl().lastIndexOf("/");
                    if(lastIndex>0){
                        LogUtil.e("  下载错误发生了：   "+task.getUrl().substring(lastIndex)+e.toString());
                    }
                }else{
                    return;
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                for (AliyunDownListener downListern : listListern) {
                    if (null != downListern) {
                        downListern.paused(task, soFarBytes, totalBytes);
                    }
                }
                // Pausing keeps currentDownloadTask, which lets startAllTaskInOrder restart the
                // same bean.
                LogUtil.e("  paused   "+ task.getUrl().substring(task.getUrl().lastIndexOf("/")));

            }

            @Override
            public void completed(BaseDownloadTask task) {
                super.completed(task);
                // Completion of a task that is no longer current, e.g. one replaced by a priority
                // start, is ignored.
                if(task==currentDownloadTask){
                    LogUtil.e(  "  ********下载ok一个*************   ");
                    for (AliyunDownListener downListern : listListern) {
                        if (null != downListern) {
                            downListern.completed(task);
                            LogUtil.e(downListern.toString());
                        }
                    }
                    LogUtil.e(  "  *********************   ");
                    clearCurDownloadTask();


                    int modeType=-1;
                    Object tag=task.getTag();
                    if(tag!=null&&(tag instanceof Integer)){
                        modeType=(Integer)tag;
                    }
                    // Encodes the file unless the media type is 6, 9, 7, 100 or 99; a missing tag
                    // gives -1, which is encoded.
                    if(modeType!=6
                            &&modeType!= 9
                            &&modeType!= 7
                            &&modeType!= 100
                            &&modeType!= 99){
                        Mp3EncoderDecoder.EncodeAsync(task.getPath());
                    }

                    StoryBean stb=downloadPoolFirst.getItem( task.getId());
                    if(stb!=null)
                        stb.setExistLocalFile(true);

                    // Posted 300 ms later through the looper of the thread running this callback.
                    new android.os.Handler().postDelayed(() -> BusProvider.getInstance().post(new DownlaodOneStoryEvent(task.getId(), task.getUrl())), 300);

                    if(downloadPoolFirst!=null){
                        // A bean at the head is popped and gets its images cached; one elsewhere
                        // in the queue is only deleted.
                        StoryBean item = downloadPoolFirst.peekInQueue();
                        if(item!=null&&item.getIdTypeKey().equals(task.getId())){
                            downloadPoolFirst.popInQueue();
                            storyNeedLoadAndCache(item);
                            LogUtil.e(  "*****downloadPoolFirst.popInQueue()");
                        }else {
                            if(downloadPoolFirst.deleteInQueueByIdtype(task.getId()))
                                LogUtil.e(  "*****downloadPoolFirst.deleteInQueueByUrl");
                        }

                        // item keeps the second queue's head as it was before removal, so the
                        // branch below follows the second queue whenever it held anything; with
                        // only this task in it, nextTask2222 finds it empty and reports all done.
                        item = downloadPoolSecond.peekInQueue();
                        if(item!=null&&item.getIdTypeKey().equals(task.getId())) {
                            downloadPoolSecond.popInQueue();
                            storyNeedLoadAndCache(item);
                            LogUtil.e(  "*****downloadPoolSecond.popInQueue()");
                        }else {
                            if(downloadPoolSecond.deleteInQueueByIdtype(task.getId()))
                                LogUtil.e(  "*****downloadPoolSecond.deleteInQueueByUrl");
                        }
                        if(item!=null){
                            if(!nextTask2222()){
                                ToastUtil.showMessage("下载完成");
                                BusProvider.getInstance().post(new DownloadAllOKStory());
                            }else{
                                try {
                                    if(CommonBaseUtils.is3GConnected()) {
                                        ToastUtil.tip3GEnvirmentDownload();//下载提示
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            // With no second-queue work, continue with the first queue's head, or
                            // announce that all downloads are done.
                            if(!nextTask()){
                                ToastUtil.showMessage("下载完成");
                                BusProvider.getInstance().post(new DownloadAllOKStory());
                            }else{
                                try {
                                    if(CommonBaseUtils.is3GConnected()) {
                                        ToastUtil.tip3GEnvirmentDownload();//下载提示
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };

}
