/*
 * Declares the robot-related network operations, each returning an RxJava Observable of a typed
 * response bean. Callers pass only the ids, paging and filter values the screen holds.
 * RobotServiceImpl fills in the logged-in master user id and, for some calls, the app device id,
 * so neither appears in these signatures. Calls that change server state, such as binding,
 * nickname, favouriting and want-to-listen edits, return the shared PublicUseBean type.
 */
package com.ks.kaishustory.pages.robot.service;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.MydesiredIsExist;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.robot.AlbumnCollectDetailBean;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.RobotAlbumDetailBean;
import com.ks.kaishustory.bean.robot.RobotBuyStateData;
import com.ks.kaishustory.bean.robot.RobotBuyedBean;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.bean.robot.RobotHotSearchListBean;
import com.ks.kaishustory.bean.robot.RobotNickData;
import com.ks.kaishustory.bean.robot.RobotPlayData;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.bean.robot.RobotRingData;
import com.ks.kaishustory.bean.robot.RobotSearchKeyBean;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.bean.robot.RobotStoryAblumRecommendData;
import com.ks.kaishustory.bean.robot.RobotStoryBeanData;
import com.ks.kaishustory.bean.robot.RobotVersionData;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.bean.robot.RobotXZSStroyWhole;
import com.ks.kaishustory.bean.robot.SleepyControlData;

import io.reactivex.Observable;

/**
 * Implemented by RobotServiceImpl, which must override every method declared here, so any method
 * added to this interface has to be added there as well.
 */
public interface RobotService {

    Observable<RobotWelcomeData> getRobotWelcomeInfo();

    Observable<RobotNickData> operateRobotNick(String nick);

    /**
     * deviceid is the robot's id; the implementation converts bindDeviceType and optType to
     * strings and sends them in a JSON body together with the app's own device id.
     */
    Observable<PublicUseBean> bindRobot(String deviceid, int bindDeviceType, int optType);

    Observable<RobotHomeBean> getRobotHomeData();

    Observable<RobotBuyStateData> getRobotDBBuyState(String productId, String albumId);

    Observable<RobotPlayerInfoData> getPlayInfo();

    Observable<RobotPlayData> getAlbumDibblingData(String albumId, String productId);

    Observable<RobotPlayData> getChannelDibblingData(String albumId, String channelId, String productId, String orderId);

    /**
     * Has no paging arguments: the implementation always asks for page 1 with size 9999, so the
     * whole list arrives as a single page.
     */
    Observable<ProdocutListBean33> getProductDetailList(int tabType);

    Observable<RobotAlbumDetailBean> getRobotAlbumDetailData(String id);

    Observable<RobotAblumBeanDataStoryList> getSystemAblumBeanByAblumId(String albumId);

    Observable<FixChannelDetailBean> getSingleChannelDetailData(String channelId);

    Observable<FixChannelDetailBean> getAlbumChannelDetailData(String channelId, String productId);

    Observable<AlbumnCollectDetailBean> getAlbumnCollectDetail();

    Observable<RobotRingData> getRingList();

    Observable<RobotAblumBeanDataStoryList> getNormalChannelListData(String channelId, String orderId);

    Observable<RobotDBHomeData> getRobotDBHomeData();

    /**
     * All four strings are forwarded unchanged; the implementation adds the user id and the app
     * device id.
     */
    Observable<RobotAblumBeanDataStoryList> getSleepyChannelListData(String orderId, String redeemId, String productId, String sleepyList);

    Observable<RobotPlayerChannelListData> getChannelPlayList();

    Observable<RobotSkillListData> getSkillList();

    Observable<RobotXZSStroyWhole> getChannelXZSListData(String albumId, String productId);

    Observable<RobotStoryBeanData> getLocalListData();

    Observable<SleepyControlData> getSleepyControlData(String deviceid, String albumId, String productId);

    Observable<PublicUseBean> deleteStoryFromRobotSleepy(String storyId);

    Observable<RobotVersionData> getRobotVersionData();

    /**
     * In this method and the add and remove calls below, the owner id comes from the caller rather
     * than from the logged-in user.
     */
    Observable<MydesiredIsExist> queryDesiredStatus(String owner, String productId, String albumId);

    Observable<PublicUseBean> addDesiredToList(String owner, String productId, String albumId);

    Observable<PublicUseBean> removeDesiredFromList(String owner, String productId, String albumId);

    Observable<AblumBeanData> getRecommendWantToListenList();

    /**
     * Each argument is a single string that the implementation sends without splitting or parsing,
     * so the caller builds any list format.
     */
    Observable<PublicUseBean> addRecommendWantToListenList(String ablumIds, String productIds);

    Observable<RobotStoryAblumRecommendData> searchMoreAblumStoryList(String name, int pageNo, int pageSize);

    Observable<RobotBuyedBean> getMyBuyedList(int pageNo, int pageSize, int yiPayType, int payState);

    Observable<RobotSearchKeyBean> getSearchKey();

    /**
     * The implementation turns storyId into a string in the request body; favoriteStoryCancel
     * builds the same body.
     */
    Observable<PublicUseBean> favoriteStory(int storyId);

    Observable<PublicUseBean> favoriteStoryCancel(int storyId);

    Observable<RobotHotSearchListBean> getHotSearchKeyList();

    Observable<RobotStoryAblumRecommendData> stroySearch(String name, int pageNo, int pageSize);

    Observable<AudioArticledBean> getAudioDocument(int audioId);

}
