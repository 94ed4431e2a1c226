/*
 * Lists the calls the Eden presenter makes on its page: loading state, the game lines, the user's
 * portrait, stars and hp, tip texts, the star reward counts and the guide position. Each method
 * only passes values, and the view decides how to show them.
 */
package com.ks.kaishustory.edenpage.presenter.view;

import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

/**
 * What the Eden (daily game) page shows for its presenter.
 */
public interface EdenView extends BaseView {

    void showLoading();

    void hideLoading();

    void showGames(List<EdenInfo2.GameItemBean> gameList);

    void updateGames(List<EdenInfo2.GameItemBean> gameList);

    void showUserPortrait(String userImg);

    void showUserStar(String rewardStar);

    void showUserHp(int hp);

    void showGameTipsInfo(String title, String content);

    void showCommonTipsInfo(String content);

    void updateStarRewardTipsInfo(int storyStarNum, int commentStarNum);

    void updateGuide(int position);
}
