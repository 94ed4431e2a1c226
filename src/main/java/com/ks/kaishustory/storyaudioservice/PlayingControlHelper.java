/*
 * Keeps the app-wide playback queue in static fields: the story list, the index of the current
 * story, the owning product and album, a title and a play mode. Callers load a queue with
 * setPlayingList. It stamps each story with the product and album ids used for reporting, replaces
 * or merges the list, and saves it to the database on an IO thread. play reads the story at the
 * current index and hands its id and voice type to MusicServiceUtil, recording analytics only when
 * the story changes. The extract methods move the index for next or previous and return the story
 * there, so the index has to be set before play is called.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.updata.CheckStoryBean;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.launchstarter.utils.DispatcherExecutor;
import com.ks.kaishustory.playingcache.PlayCacheAndAnalysisBehaviorSPUtils;
import com.ks.kaishustory.playingcache.PlayingProgressCacheHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksutils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放控制基类
 **/
public class PlayingControlHelper {
    /**
     * Display title for the current queue; neither setPlayingList nor clearPlay touches it, so
     * callers set it separately.
     */
    private static String title;

    // 专辑
    private static AblumBean belongAblumBean;
    /**
     * Product the queue was loaded under, replaced on every non-empty setPlayingList call and
     * possibly null; play uses it to update per-product last-played stories, and setPlayingList
     * uses it as the fallback report product id.
     */
    private static CommonProductsBean belongProduct;
    public static final int AVOID_FASTCLICK_TIME = 400;
    public static final int AVOID_FASTCLICK_TIME_1s = 1000;
    public static final int AVOID_FASTCLICK_TIME_2s = 2000;
    public static int lasterstoryid = -1;

    /**
     * The queue; null until the first non-empty setPlayingList and again after clearPlay. It is
     * created as a CopyOnWriteArrayList, so iterating it works on a snapshot while other calls
     * change it; filterPlayList swaps in whatever list its filter returns.
     */
    private static List<StoryBean> mediaListStorys;

    public static Integer MODE_LIST_ONE = 0;//列表播放
    public static Integer MODE_REPEAT_LIST = 1;
    public static Integer MODE_REPEAT_ONE = 2;

    /**
     * Compared with equals against the three mode constants in extractNextByMode; while it is null
     * no mode matches and that method returns null.
     */
    public static Integer playMode = null;

    // 专辑的来源标示
    private static boolean systemAblumFlag = true;
    private static boolean userAblumFlag = false;

    private PlayingControlHelper() {
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public static void setTitle(String title) {
        PlayingControlHelper.title = title;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public static String getTitle() {
        return title;
    }

    /**
     * 判断是否可以播放
     */
    public static boolean isAvailable() {
        return mediaListStorys != null && mediaListStorys.size() > 0;
    }


    /**
     * 当前播放故事在播放列表中的下标
     */
    private static int playFromIndex = 0;

    /**
     * True when setPlayingList has just created the list, false on later calls; it is set only
     * after the empty-input check, so an empty call leaves it unchanged.
     */
    public static boolean bFristSetList = true;

    /**
     * 获取playFrom_index的值
     *
     * @return
     */
    public static int getPlayFromIndex() {
        return playFromIndex;
    }

    /**
     * 设置所属专辑
     * @param ablumBean
     */
    private static void setBelongAblumBean(AblumBean ablumBean){
        // An album id of zero or below counts as none, so getBelongAblumId then returns -1.
        if (ablumBean == null || ablumBean.getAblumid() <=0 ){
            PlayingControlHelper.belongAblumBean = null;
            return;
        }
        // Copies the listed fields into a fresh bean rather than keeping the caller's object, so
        // later changes to the caller's bean do not reach the stored album.
        PlayingControlHelper.belongAblumBean = new AblumBean();
        PlayingControlHelper.belongAblumBean.setAblumid(ablumBean.getAblumid());
        PlayingControlHelper.belongAblumBean.setAblumname(ablumBean.getAblumname());
        PlayingControlHelper.belongAblumBean.setPlaycount(ablumBean.getPlaycount());
        PlayingControlHelper.belongAblumBean.setCoverurl(ablumBean.getCoverurl());
        PlayingControlHelper.belongAblumBean.setStorycount(ablumBean.getStorycount());
        PlayingControlHelper.belongAblumBean.setDuration(ablumBean.getDuration());
    }

    /**
     * 获取所属专辑
     * @return
     */
    public static AblumBean getBelongAblumBean() {
        return belongAblumBean;
    }

    /**
     * 获取播放列表
     *
     * @return
     */
    public static List<StoryBean> getPlayingList() {
        return mediaListStorys;
    }

    /**
     * 更新播放列表
     *
     * @param storyBean 列表
     */
    public static void setPlayingList(List<StoryBean> storyBean, int startIndex, CommonProductsBean belongProduct, AblumBean album) {
        // Same as the five-argument form with caching turned on.
        setPlayingList(storyBean, true, startIndex, belongProduct, album);
    }

    /**
     * 更新播放列表
     *
     * @param storyBean   列表
     * @param isneedcache 是否需要缓存
     * @param startIndex  第一次播放时，开始索引
     */
    public static void setPlayingList(List<StoryBean> storyBean, boolean isneedcache, int startIndex, CommonProductsBean belongProduct, AblumBean mBelongAblumBean) {

        LogUtil.e("setPlayingList!!!!!!!!!!!!");

        LogUtil.e("wyn", "上报上一首故事信息");
        // Reports the outgoing story's listening history first, even when the new list turns out
        // to be empty.
        MusicServiceUtil.uploadListenHistory();

        // Null or empty input changes nothing else: product, album, index and queue keep their
        // previous values.
        if (storyBean == null || storyBean.size() == 0) {
            return;
        }

        PlayingControlHelper.belongProduct = belongProduct;
        setBelongAblumBean(mBelongAblumBean);
        // Each story gets report ids. The product id is its own product's id if positive, else the
        // list product's id. The album id is its own if positive, else the album argument's id.
        // Otherwise the existing upload values stay as they were.
        for (StoryBean bean : storyBean) {
            if (bean.getProduct() != null && bean.getProduct().getProductid() > 0) {
                bean.uploadProductId = bean.getProduct().getProductid();
            } else if (belongProduct != null && belongProduct.getProductid() > 0) {
                bean.uploadProductId = belongProduct.getProductid();
            } else if (bean.uploadProductId == -1) {
                bean.uploadProductId = -1;
            }
            if (bean.getAblumId() > 0) {
                bean.uploadAlbumId = bean.getAblumId();
            } else if (mBelongAblumBean != null && mBelongAblumBean.getAblumid() > 0) {
                bean.uploadAlbumId = mBelongAblumBean.getAblumid();
            } else if (bean.uploadAlbumId == -1) {
                bean.uploadAlbumId = -1;
            }
        }
        if (null == mediaListStorys) {
            bFristSetList = true;
            mediaListStorys = new CopyOnWriteArrayList<StoryBean>();
        } else {
            bFristSetList = false;
        }

        // Two or more stories replace the queue outright and start at startIndex, which falls back
        // to 0 when out of range; for example, 5 stories with startIndex 7 start at index 0.
        if (storyBean.size() > 1) {
            playFromIndex = startIndex;
            mediaListStorys.clear();
            mediaListStorys.addAll(storyBean);
            if (playFromIndex < 0 || playFromIndex >= mediaListStorys.size()) {
                playFromIndex = 0;
            }
        } else {//处理为单个故事的情况
            // A single story is merged into the current queue instead of replacing it.
            StoryBean sb = storyBean.get(0);
            boolean isContain = false;
            if (mediaListStorys.size() == 0) {
                playFromIndex = 0;
                mediaListStorys.add(sb);
            } else {
                // If it is the story already at the current index, only its voice type (when above
                // 1) and report ids are copied onto the queued bean, and the method returns
                // without writing the cache.
                StoryBean ps = getPlayingStory();
                if (sb != null && ps != null && sb.getStoryid() > 0 && sb.getStoryid() == ps.getStoryid()) {
                    //id相同，不用刷新
                    if (sb.getVoicetype() != ps.getVoicetype() && sb.getVoicetype() > 1) {
                        ps.setVoicetype(sb.getVoicetype());
                    }
                    if (sb.uploadAlbumId != ps.uploadAlbumId){
                        ps.uploadAlbumId = sb.uploadAlbumId;
                    }
                    if (sb.uploadProductId != ps.uploadProductId ){
                        ps.uploadProductId = sb.uploadProductId;
                    }
                    return;
                }

                if (playFromIndex < 0 || playFromIndex >= mediaListStorys.size()) {
                    playFromIndex = 0;
                }
                // Looks the story up by id. A match becomes current and its bean replaces the
                // queued one. Otherwise the story is inserted right after the current story and
                // becomes current; for example, a queue of 4 at index 1 gets the new story at
                // index 2, and playFromIndex becomes 2.
                for (int i = 0; i < mediaListStorys.size(); i++) {
                    StoryBean sb1 = mediaListStorys.get(i);
                    if ((sb1 != null) && (sb1.getStoryid() > 0)) {
                        if (sb != null && sb1.getStoryid() == sb.getStoryid()) {
                            playFromIndex = i;
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain) {
                    playFromIndex = playFromIndex + 1;
                    mediaListStorys.add(playFromIndex, sb);
                } else {
                    mediaListStorys.set(playFromIndex, sb);
                }
            }
        }
        /**下个页面会读取此数据**/
        if (isneedcache) {
            // Saves the whole merged queue, not just the input, so the stored copy mirrors the
            // in-memory list.
            writeCacheToDB(mediaListStorys);
        }
    }


    /**
     * 上报播放列表数据
     */
    private static void checkUploadListData() {
        // On the CPU executor, builds an id, name, product and album entry for every queued story
        // and records them as one analytics event under the key code. It is skipped when the queue
        // is empty or the executor is shut down, and any exception is only printed.
        try {
            if (ListUtils.isEmpty(mediaListStorys) || DispatcherExecutor.getCPUExecutor().isShutdown()) {
                return;
            }
            DispatcherExecutor.getCPUExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<CheckStoryBean> list = new ArrayList<>();
                    for (StoryBean story : mediaListStorys) {
                        CheckStoryBean bean = new CheckStoryBean();
                        bean.setStoryid(story.getStoryid());
                        bean.setStoryname(story.getStoryname());
                        bean.setProductid(story.uploadProductId);
                        bean.setAblumid(story.uploadAlbumId);
                        list.add(bean);
                    }
                    JSONObject object = new JSONObject();
                    object.put("code", JSON.toJSON(list));
                    AnalysisBehaviorPointRecoder.follow_player_list_join_list(object.toJSONString());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 播放该故事
     *
     * @param context
     * @param story
     */
    public static void toPlayAudio(Context context, StoryBean story) {
        if (context == null || story == null) return;

        // The story opens its product detail page instead of playing when four things hold: its
        // product is marked not bought, it has no trial length, and either membership is
        // unavailable or the product's VIP label type is neither 1 nor 4.
        if (story.getProduct() != null && story.getProduct().isNotbuyed() && story.getAuditiduration() <= 0
                && (!MemberUtils.isMemberAvailable() || story.getProduct().getVipLabelType() != 1 && story.getProduct().getVipLabelType() != 4)) {//不可听
            //跳详情页
            StarterUtils.startActivity(context, story.getProduct().getProductid(), true, 0, "player");
        } else {
            List<StoryBean> playingList = PlayingControlHelper.getPlayingList();
            // contains relies on StoryBean equality, while the else branch then looks the story up
            // by id.
            if (null == playingList || !playingList.contains(story)) { // 如果播放列表为空或播放列表不包含该故事, 将该故事插入到播放列表简单处理, 下一首插入
                // Works on a copy, so the live queue is untouched until setPlayingList replaces
                // it.
                LinkedList<StoryBean> playList = playingList == null ? new LinkedList<StoryBean>() : new LinkedList<>(playingList);
                int position = PlayingControlHelper.getPlayFromIndex();
                // Inserts after the current index, clamped to the end; for example, index 2 in a
                // list of 3 gives position 3, an append. The position is passed as startIndex so
                // the new story becomes current.
                position++;
                if (position > playList.size()) {
                    position = playList.size();
                }
                playList.add(position, story);
                // 不指定所属专辑
                PlayingControlHelper.setPlayingList(playList, position, story.getProduct(), null);
                PlayingControlHelper.play(context);

            } else {   // 如果播放列表包含该故事, 播放该故事
                PlayingControlHelper.playExistUrl(context, story.getStoryid());
            }
        }
    }

    /**
     * 写入缓存到数据库
     *
     * @param cacheList
     */
    private static void writeCacheToDB(List<StoryBean> cacheList) {
        if (cacheList == null || cacheList.size() == 0) return;
        // The save runs on an IO thread and the caller does not wait for it.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                PlayingProgressCacheHelper.getInstance().savePlayListStorys(cacheList);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 删除播放列表数据库中的某一行数据
     */
    public static void deleteCache(int storyId) {
        // Non-positive ids are ignored; only the stored copy loses the story, and the in-memory
        // queue keeps it.
        if (storyId <= 0) return;
        PlayingProgressCacheHelper.getInstance().deletePlayListOneItem(storyId);
    }


    /**
     * 清除缓存
     */
    public static void clearCacheToDB() {
        // Clears only the stored copy; the in-memory queue is unchanged.
        PlayingProgressCacheHelper.getInstance().clearPlayListStorys();
    }


    public static void setPlayFrom(int index) {

        LogUtil.e("setPlayFrom!!!!!!!!!!!!");

        // Reads the list's size, so a queue must exist; out-of-range indexes fall back to 0.
        if ((index < 0) || (index >= mediaListStorys.size())) {
            index = 0;
        }
        playFromIndex = index;
    }


    /**
     * 清空播放列表
     */
    public static void clearPlay() {
        // Drops product, album and queue, so the next setPlayingList recreates the list and sets
        // bFristSetList to true. It also cancels the countdown timer and pauses playback; the
        // title is kept.
        belongProduct = null;
        belongAblumBean = null;
        if (mediaListStorys != null) {
            mediaListStorys.clear();
            mediaListStorys = null;
        }
        playFromIndex = 0;
        MusicServiceUtil.setCountdownTimer(0);//关闭定时
        MusicServiceUtil.pausePlay();
    }


    /**
     * 筛选播放列表
     */
    public static void filterPlayList() {
        belongProduct = null;
        belongAblumBean = null;
        if (mediaListStorys != null) {
            // Replaces the queue with the filter's result and resets the index to 0, then stops
            // the timer and pauses without starting any story.
            mediaListStorys = OuterMemberStoryPlayUtils.getCanPlayData(mediaListStorys);
        }
        playFromIndex = 0;
        MusicServiceUtil.setCountdownTimer(0);//关闭定时
        MusicServiceUtil.pausePlay();
    }

    /**
     * 获取正在播放的故事所属商品
     *
     * @return
     */
    public static CommonProductsBean getBelongProduct() {
        return belongProduct;
    }


    /**
     * 获取正在播放的故事所属商品ID
     *
     * @return
     */
    public static int getBelongProductId() {
        // -1 stands for no product.
        if (belongProduct != null) {
            return belongProduct.getProductid();
        }
        return -1;
    }

    /**
     * 获取正在播放的故事所属专辑ID
     *
     * @return
     */
    public static int getBelongAblumId() {
        if (belongAblumBean != null) {
            return belongAblumBean.getAblumid();
        }
        return -1;
    }

    /**
     * 获取正在播放或要播放的story
     *
     * @return
     */
    public static StoryBean getPlayingStory() {
        // Returns null when the list is missing or the index is out of range, logging only when
        // the list exists.
        if (mediaListStorys != null && playFromIndex >= 0 && playFromIndex < mediaListStorys.size()) {
            StoryBean storyBean = mediaListStorys.get(playFromIndex);
            return storyBean;
        } else {
            if (mediaListStorys != null) {
                LogUtil.e("getPlayingStory!!!!!!!!!!!!" + playFromIndex + "    " + mediaListStorys.size());
            }
        }
        return null;
    }


    /**
     * 播放播放列表中已有的故事
     *
     * @param context
     * @param storyid     要播放的故事id
     */
    public static void playExistUrl(Context context, int storyid) {
        // Plays the first queued story with this id; an id not in the queue does nothing.
        if (storyid <= 0) {
            ToastUtil.showMessage("故事ID无效");
            return;
        }
        List<StoryBean> playingList = getPlayingList();
        if (null == playingList || playingList.size() == 0) return;
        int startIndex = -1;
        for (int i = 0; i < playingList.size(); i++) {
            if (storyid == playingList.get(i).getStoryid()) {
                startIndex = i;
                break;
            }
        }
        if (startIndex != -1) {
            setPlayFrom(startIndex);
            play(context);
        }
    }


    /**
     * 播放当前故事；
     * 若已是当前故事且处于状态3，只上报收听记录
     *
     * @param context
     */
    public static void play(Context context) {
        StoryBean story = getPlayingStory();
        if (story == null || story.getStoryid() <= 0) return;
        // Compares against the id the service reports. For the same story in state 3, only the
        // listen history is reported; in any other state, the service's play is called again with
        // 0L.
        int id = MusicServiceUtil.getVoiceId();
        //是当前的
        if (id > 0 && id == story.getStoryid()) {
            if (MusicServiceUtil.getCurrentPlayState() == 3) {
                MusicServiceUtil.uploadListenHistory();
            } else {
                MusicServiceUtil.play(story.getStoryid(), story.getVoicetype(), 0L);
            }
        } else {
            //不是当前的，重新播放
            MusicServiceUtil.play(story.getStoryid(), story.getVoicetype(), 0L);
            // Only a change of story records the play event and updates the per-product and
            // per-album last-played story, each only when its id is positive.
            AnalysisBehaviorPointRecoder.player_play(getPlayingStory(), MusicServiceUtil.isPlaying(), getBelongProduct(), getBelongAblumId()); //播放开始的时候，上报字段
            LogUtil.e("即将播放的故事id为" + story.getStoryid());
            if (getBelongProductId() > 0) {
                VipPlayPostionUtils.setProductPlayStoryId(getBelongProductId(), story.getStoryid(), story.getStoryname());//更新商品播放进度
            }
            if (getBelongAblumId() > 0) {
                VipPlayPostionUtils.setAblumPlayStoryId(getBelongAblumId(), story.getStoryid(), story.getStoryname());
            }
            // On an IO thread, reports the play time saved for the last statistics story, but only
            // when the saved bean and saved id agree. Seconds come from integer division, so
            // 125400 ms gives 125.
            Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                    int story_id = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorStroyID();//故事id
                    StoryBean storyBean = PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_story;
                    if (storyBean == null || storyBean.getStoryid() != story_id) {
                        return;
                    }
                    long playtime = PlayCacheAndAnalysisBehaviorSPUtils.getAnalysisBehaviorTime();//播放时常（毫秒）
                    JSONObject object = new JSONObject();
                    object.put("data", String.valueOf(playtime / 1000));
                    object.put("content_id", story_id);
                    object.put("content_type", storyBean.isMMWKVoiceType() ? "micro_corse" : "story");
                    // Falls back to the saved statistics album id when the story has none.
                    object.put("album_id", storyBean.getAblumId() > 0 ? storyBean.getAblumId() : PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_ablumid);
                    object.put("them_id", "-1");
                    // Product id is the story product's id when positive, else the story's
                    // uploadProductId unless it is -1, else the saved statistics product id.
                    if (null != storyBean.getProduct()) {
                        if (storyBean.getProduct().getProductid() > 0) {
                            object.put("product_id", storyBean.getProduct().getProductid());//所属商品ID
                        } else if (storyBean.uploadProductId != -1) {
                            object.put("product_id", storyBean.uploadProductId);//所属商品ID
                        } else {
                            object.put("product_id", PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid);//所属商品ID
                        }
                    } else if (storyBean.uploadProductId != -1) {
                        object.put("product_id", storyBean.uploadProductId);//所属商品ID
                    } else {
                        object.put("product_id", PlayCacheAndAnalysisBehaviorSPUtils.ks_statistics_productid);//所属商品ID
                    }
                    object.put("is_audition", storyBean.getAuditiduration() > 0 ? 1 : 0);
                    object.put("is_buyed", storyBean.getAlreadybuy());
                    // Fee type "01" counts as pay; anything else, including null, counts as free.
                    object.put("pay_type", "01".equals(storyBean.getFeetype()) ? "pay" : "free");
                    AnalysisBehaviorPointRecoder.globalplaytime(object.toJSONString(), story_id);

                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 项目主动调用下一首
     */
    public static StoryBean extractNextByMode() {
        StoryBean story = null;
        // No next story when the queue is empty or the close mode reported by the service is 1.
        if (mediaListStorys == null || mediaListStorys.size() == 0 || MusicServiceUtil.getCurrentCloseMode() == 1) {
            return story;
        }
        StoryBean ps = getPlayingStory();
        if (ps == null) {
            return story;
        }
        // List mode advances once; past the end the index stays on the last story and null is
        // returned, so from index 4 of 5 the index stays 4.
        if (MODE_LIST_ONE.equals(playMode)) {//列表播放
            playFromIndex = playFromIndex + 1;
            if (playFromIndex >= mediaListStorys.size()) {
                playFromIndex = mediaListStorys.size() - 1;
            } else {
                story = mediaListStorys.get(playFromIndex);
            }
        } else if (MODE_REPEAT_LIST.equals(playMode)) {//循环所有(顺序将下一首作为播放目标）
            // Repeat-list wraps to index 0 after the last story.
            playFromIndex = playFromIndex + 1;
            if (playFromIndex >= mediaListStorys.size()) {
                playFromIndex = 0;
            }
            story = mediaListStorys.get(playFromIndex);
        } else if (MODE_REPEAT_ONE.equals(playMode)) {//同一首（单曲循环）
            // Repeat-one returns the current story without moving the index.
            story = ps;
        }
        if (story != null) {

            // The chosen story is saved as listened unless the network is up and it has the story
            // voice type.
            if (CommonBaseUtils.isNetworkAvailableNoTip() && story.isStoryVoiceType()) {
                // 联网时的故事音频不在此写入收听记录
            } else {
                KSStoryDatabaseHelper.getInstance().saveListnedStory(story, getBelongProduct());
            }
        }
        return story;
    }


    /**
     * 外部直接获取下一个故事
     */
    public static StoryBean extractNext() {
        LogUtil.e("wyn", "上报上一首故事信息");
        MusicServiceUtil.uploadListenHistory();
        // Unlike extractNextByMode, this wraps around whatever the play mode is; a one-story queue
        // has no next story and gives null.
        if (mediaListStorys == null || mediaListStorys.size() == 0 || mediaListStorys.size() == 1) { // 只有一首时没有下一首
            return null;
        }
        StoryBean ps = getPlayingStory();
        if (ps == null) {
            return null;
        }

        playFromIndex++;
        // Wraps to the first story; for example, from index 2 of 3 the index becomes 0.
        if (mediaListStorys.size() <= playFromIndex) {
            playFromIndex = 0;
            if (mediaListStorys.size() > 0) {
                return mediaListStorys.get(0);
            }
        } else {
            return mediaListStorys.get(playFromIndex);
        }
        return null;
    }

    /**
     * 外部直接获取上一个故事
     */
    public static StoryBean extractPre() {
        LogUtil.e("wyn", "上报上一首故事信息");
        MusicServiceUtil.uploadListenHistory();
        if (mediaListStorys == null || mediaListStorys.size() == 0 || mediaListStorys.size() == 1) {
            return null;
        }
        StoryBean ps = getPlayingStory();
        // Moves back one before checking ps, so the index has changed even when null is returned.
        playFromIndex--;
        // From index 0 it wraps to the last story, so index 0 of 4 becomes 3.
        if (playFromIndex < 0) {//从第一首返回，到最后一首
            playFromIndex = mediaListStorys.size() - 1;
            if (playFromIndex >= 0) {
                StoryBean story = mediaListStorys.get(playFromIndex);
                if (story == null) {
                    return null;
                } else {
                    return story;
                }

            } else {
                return null;
            }
        } else {
            if (ps == null) {
                return null;
            } else {
                StoryBean story = mediaListStorys.get(playFromIndex);
                if (story == null) {
                    return null;
                } else {
                    return story;
                }

            }
        }
    }

    public static boolean isFirstStory() {
        // A one-story queue counts as both first and last; an empty or missing queue counts as
        // neither.
        if (mediaListStorys != null) {
            if (mediaListStorys.size() == 1) {
                return true;
            } else if (mediaListStorys.size() > 1) {
                return playFromIndex == 0;
            }
        }
        return false;
    }

    public static boolean isLastStory() {
        if (mediaListStorys != null) {
            if (mediaListStorys.size() == 1) {
                return true;
            } else if (mediaListStorys.size() > 1) {
                return playFromIndex == mediaListStorys.size() - 1;
            }
        }
        return false;
    }

    /**
     * 根据故事id搜索对应Story
     *
     * @param id
     * @return
     */
    public static StoryBean getStoryByStoryId(int id) {
        // Returns the first queued story with a matching id, or null.
        if (mediaListStorys != null && mediaListStorys.size() > 0){
            for (StoryBean storyBean : mediaListStorys) {
                if (storyBean.getStoryid() == id){
                    return storyBean;
                }
            }
        }
        return null;
    }

}
