/*
 * Counts play calls per story and reports them to the service one story at a time.
 * savePlayDuration is called repeatedly for the playing story, raising a counter that is stored
 * under the story id in mStoryDurationMap, and once the playback position passes one minute it
 * reports the current story. uploadLastStoryDuration instead takes every other story's entry. Both
 * move the chosen entries from the map into the mUploadStoryInfos queue and call
 * toUploadStoryDuration, which pops one pair, uploads it and, from the result callback, calls
 * itself again until the queue is empty. The isPrepareData and isUploading flags stop a new batch
 * from being built while a prepared batch still holds queued items.
 */
package com.ks.kaishustory.utils;

import android.util.Pair;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadStoryPlayerHelper {

    private final String TAG = "UploadStoryPlayer";

    private int mRecordStoryId;
    private boolean isUploading;
    private boolean isPrepareData;//是否字段出成长值故事数据
    private boolean isUploadedInOneMin;//是否1分钟上传成长值
    /**
     * Increments by one on each savePlayDuration call rather than by a measured time. It resets on
     * a story change or after a successful upload of the current story.
     */
    private long mPlayStroyDuration = 0L;

    /**
     * 用来存放当前上传的故事的播放时长
     * key storyId value 播放时长
     */
    private LinkedHashMap<String, Long> mStoryDurationMap = new LinkedHashMap<>();

    /**
     * 要进行播放时长上报的数据
     */
    private LinkedList<Pair> mUploadStoryInfos = new LinkedList<>();

    /**
     * 要从时长记录中移除的故事
     */
    private List<String> mRemoveKeys = new ArrayList<>();

    private KaishuService mService = new KaishuServiceImpl();

    // 单例模式
    private UploadStoryPlayerHelper(){
        /* 私有构造方法，防止被实例化 */
    }

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile UploadStoryPlayerHelper sInstance;

    public static UploadStoryPlayerHelper getInstance() {
        if (sInstance == null) {
            synchronized (UploadStoryPlayerHelper.class){
                if(sInstance == null){
                    sInstance = new UploadStoryPlayerHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用户播放的不是当前页面故事，上报之前故事
     */
    public void uploadLastStoryDuration(final int storyId){
        LogUtil.d(TAG, "uploadPlayDuration " + storyId);
        // This returns only while a batch still has queued items. After the last item is popped, a
        // new batch can be built even though its upload is still in flight.
        if(isPrepareData && mUploadStoryInfos.size() > 0)   return;
        isPrepareData = true;

        Set<Map.Entry<String, Long>> entries = mStoryDurationMap.entrySet();
        mRemoveKeys.clear();
        mUploadStoryInfos.clear();

        for(Map.Entry<String, Long> entry: entries){
            String key = entry.getKey();
            Long value = entry.getValue();
            // Example: with the map {"5":3, "7":10} and storyId 7, the entry "5" is queued with 3
            // and removed, while "7" stays. Entries with a null or zero value are removed without
            // being uploaded.
            if(key != null && !key.equals(String.valueOf(storyId))){
                //上传的不是当前故事，才去上传
                if(value != null && value > 0L){
                    mUploadStoryInfos.add(new Pair(key, value));
                }
                mRemoveKeys.add(key);
            }
        }

        LogUtil.d(TAG, "removeKey size " + mRemoveKeys.size());
        // Removal happens after the loop, because removing inside the entrySet iteration would
        // throw ConcurrentModificationException.
        for(String removeKey: mRemoveKeys){
            mStoryDurationMap.remove(removeKey);
        }

        toUploadStoryDuration(false);
    }


    /**
     * 上报最近一个播放故事的进度
     * @param storyId
     */
    public void uploadCurrentstoryDuration(final int storyId){
        if(isPrepareData && mUploadStoryInfos.size() > 0)   return;
        isPrepareData = true;

        LogUtil.d(TAG, "uploadCurrentStory " + storyId + " dur " + mPlayStroyDuration);

        Set<Map.Entry<String, Long>> entries = mStoryDurationMap.entrySet();
        mRemoveKeys.clear();
        mUploadStoryInfos.clear();

        for(Map.Entry<String, Long> entry: entries){
            String key = entry.getKey();
            Long value = entry.getValue();
            // Only the given story is taken, and only when its count is positive. A zero entry
            // stays in the map.
            if(key != null && key.equals(String.valueOf(storyId))){
                if(value != null && value > 0L){
                    mUploadStoryInfos.add(new Pair(key, value));
                    mRemoveKeys.add(key);
                    break;
                }
            }
        }

        LogUtil.d(TAG, "removeKey size " + mRemoveKeys.size());
        for(String removeKey: mRemoveKeys){
            mStoryDurationMap.remove(removeKey);
        }
        toUploadStoryDuration(true);

    }

    private void toUploadStoryDuration(final boolean resetDuration){
        // When the user is not logged in, only the flags are cleared. Queued pairs stay until the
        // next batch clears the queue.
        if(!LoginController.isLogined()){
            resetParams();
            return;
        }

        if(mUploadStoryInfos.size() > 0){
            isUploading = true;
            // The keys come from String.valueOf(int), so Integer.parseInt on the popped key
            // succeeds.
            final Pair pair = mUploadStoryInfos.pop();
            final String storyId = (String) pair.first;
            final Long currentDuration = (Long) pair.second;
            LogUtil.d(TAG, "准备 上报故事Id ----- " + storyId + " 上报故事时长 " + currentDuration);

            StoryBean storyByStoryId = PlayingControlHelper.getStoryByStoryId(Integer.parseInt(storyId));
            if (storyByStoryId != null) {
                mService.uploadStoryPlayDuration(storyId, currentDuration, String.valueOf(storyByStoryId.getAblumId()), 1)
                        .subscribe(baseBean -> {
                            isUploading = false;
                            if (baseBean != null && baseBean.isOK()) {
                                if (resetDuration) mPlayStroyDuration = 0L;
                                LogUtil.d(TAG, "视频进度上传成功 " + storyId + " 上报时长 " + currentDuration);
                                // Calling itself from the callback sends the items one request at
                                // a time, in queue order.
                                toUploadStoryDuration(false);
                            } else {
                                // A failed pair is dropped, not requeued, and the rest of the
                                // queue is still sent.
                                resetParams();
                                toUploadStoryDuration(false);
                            }
                        }, throwable -> {
                            LogUtil.d(TAG, "视频进度上传失败 " + storyId + " 时常 " + currentDuration);
                            resetParams();
                            toUploadStoryDuration(false);
                            throwable.printStackTrace();
                        });
            } else {
                LogUtil.d(TAG, "要上报的故事不存在。");
                resetParams();
                toUploadStoryDuration(false);
            }
        }else if(!isUploading){
            isPrepareData = false;
            LogUtil.d(TAG, "所有故事上报完成.... ");
        }
    }

    private void resetParams() {
        isPrepareData = false;
        isUploading = false;
        // Clearing isUploadedInOneMin lets savePlayDuration trigger the one-minute report again
        // for the same story.
        isUploadedInOneMin = false;
    }

    /**
     *
     * @param storyId
     * @param duration 当前播放进度
     */
    public void savePlayDuration(final int storyId, final long duration){

        // mRecordStoryId starts at 0, so the first call for any nonzero id starts a fresh count.
        if(mRecordStoryId != storyId){
            LogUtil.d(TAG, "record a new story, storyid is " + storyId);
            mPlayStroyDuration = 0L;
            mRecordStoryId = storyId;
            isUploadedInOneMin = false;
        }

        mPlayStroyDuration += 1L;
        mStoryDurationMap.put(String.valueOf(storyId), mPlayStroyDuration);

        // duration is the playback position; past 60000 ms, the current story is reported at most
        // once per story. isUploadedInOneMin is cleared by resetParams or a story change.
        if(duration > 1000 * 60L && !isUploadedInOneMin && !isUploading){
            uploadCurrentstoryDuration(storyId);
            isUploadedInOneMin = true;
        }
    }

}
