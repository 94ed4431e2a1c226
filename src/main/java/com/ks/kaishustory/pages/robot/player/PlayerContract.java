/*
 * Defines the contract between the robot player screen and its presenter. View lists the callbacks
 * that deliver speaker info, favourite state, play state, the two kinds of play list and article
 * text to the screen. Presenter lists the commands the screen issues: fetching info, lists and
 * documents, play control, favouriting, item picks and play mode changes.
 */
package com.ks.kaishustory.pages.robot.player;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.bean.robot.PlayListTecentData;
import com.ks.kaishustory.bean.robot.RobotPlayMode;
import com.ks.kaishustory.bean.robot.RobotPlayerChannelListData;
import com.ks.kaishustory.bean.robot.RobotPlayerInfoData;
import com.ks.kaishustory.pages.RobotBasePresenter;
import com.ks.kaishustory.pages.RobotBaseView;

import java.util.List;

public interface PlayerContract {

    interface View extends RobotBaseView {
        void updatePlayerTop(RobotPlayerInfoData data);

        void setFavoritView(boolean isFavor);

        void setPlayStatu(String state);

        void showKsPlayerList(List<RobotPlayerChannelListData.PlayerStoryData> playList);

        void showTecentPlayerList(List<PlayListTecentData.PlayItem> playList);

        void onDocBack(AudioArticledBean articledBean);
    }

    interface Presenter extends RobotBasePresenter {
        /**
         * isContainChannelInfo is true when the screen fetches on opening, and false when it
         * refreshes after a playback push.
         */
        void getSpeakerInfo(KSAbstractActivity activity, boolean isContainChannelInfo);

        void getAudioDocument(KSAbstractActivity activity, int articleId);

        void playOrPause();

        void playPrevious();

        void playNext();

        void getPlayerList(KSAbstractActivity activity, boolean isChannelType);

        void operateFavorite(KSAbstractActivity activity);

        void playTecentItem(PlayListTecentData.PlayItem storyData);

        void playKsItem(KSAbstractActivity activity, RobotPlayerChannelListData.PlayerStoryData playItem, String dbTag, int albumId);

        void getPlayInfo(KSAbstractActivity activity, String itemToken);

        void changePlayMode(RobotPlayMode robotPlayMode);
    }
}
