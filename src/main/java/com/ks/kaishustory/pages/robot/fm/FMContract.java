/*
 * Declares the FM channel screen contract. The View, which also has RobotBaseView's members,
 * receives the playing story id, channel lists, swapped lists and the outcome of adding or
 * removing favorites. The Presenter issues the matching requests, and each one takes the activity
 * for lifecycle binding.
 */
package com.ks.kaishustory.pages.robot.fm;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

import java.util.List;

public interface FMContract {
    /**
     * Callbacks carry only a story id or a story list. Separate failure callbacks exist only for
     * the favorite add and remove calls.
     */
    interface View extends RobotBaseView {
        /**返回当前播放内容信息*/
        void onInitPlayingBack(int storyId);

        /**返回获得的频道列表*/
        void onChannelListResponse(List<StoryBean> mList);

        /**返回手动换一换的结果*/
        void onHandChangeResponse(List<StoryBean> mList);

        /**返回添加收藏的结果**/
        void onAddResponse(int storyId);

        /**返回添加收藏失败结果*/
        void onAddError();

        /**返回取消收藏的结果*/
        void onRemoveResponse(int storyId);

        /**返回取消收藏失败的结果*/
        void onRemoveError();
    }

    interface Presenter extends RobotBasePresenter{
        /**查听教机当前在播放什么故事*/
        void getSpeakerInfo(KSAbstractActivity activity);

        /**获取整个频道列表*/
        void getChannelList(KSAbstractActivity activity, int channelId, int channelType);

        /**手动换一换*/
        void getChangeListByHand(KSAbstractActivity activity,int sleepyModelId, int channelId, String channelName, String channelImageUrl);

        /**从频道列表页添加到喜欢页面*/
        void addToLike(KSAbstractActivity activity, int storyId);

        /**从喜欢界面中移除*/
        void removeLike(KSAbstractActivity activity, int storyId);
    }
}
