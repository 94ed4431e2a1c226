/*
 * Game-hub data bean (EdenInfo2) plus its nested JSON shapes: user task stats, grouped game lists,
 * a reward and a tips string. Games arrive grouped in GameItemBean entries. setNewGameList also
 * flattens those groups into allGameList, so the grouped and flat views must be filled through
 * that setter to stay in sync. StarShopViewModel is a separate serializable holder for star counts
 * and target view geometry. ItemBean exposes its layout as the item type for the multi-item
 * adapter library.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EdenInfo2 extends PublicUseBean<EdenInfo2> {

    /**
     * Star counts plus the position, size, line and type of a target view. All fields start at
     * zero.
     */
    public static class StarShopViewModel implements Serializable {

        public int storyStarNumber = 0;
        public int commentStarNumber = 0;
        public int targetLineNumber = 0;
        public int targetLeft = 0;
        public int targetTop = 0;
        public int viewWidth = 0;
        public int viewHeight = 0;
        public int viewType = 0;

        public StarShopViewModel() {
        }

        public StarShopViewModel(int storyStarNumber, int commentStarNumber) {
            this.storyStarNumber = storyStarNumber;
            this.commentStarNumber = commentStarNumber;
        }

        /**
         * Prints only the geometry and type fields, not the two star counts.
         */
        @Override
        public String toString() {
            return "targetLeft = " + targetLeft + " , targetTop = " + targetTop + " , viewWidth = " + viewWidth + " , viewHeight = " + viewHeight + " , targetLineNumber = " + targetLineNumber + " , viewType = " + viewType;
        }
    }

    public static final int MAX_STAR_NUMBER = 9999;
    public static final String STAR = "star";
    public static final String Flame = "flame";

    /**
     * These three values match the 0/1/2 codes noted on GameListBean.gameType.
     */
    public static final int GAME_TYPE_REN_WU = 0;
    public static final int GAME_TYPE_SI_CI = 1;
    public static final int GAME_TYPE_HAN_ZI_CHUAN_QI = 2;

    public static final int GAME_STATUS_OPEN = 1;

    /**
     * 用户任务数据
     */
    public TaskUserBean taskUser;
    /**
     * 新手入门(常规游戏)
     */
    public List<GameItemBean> newGameList;
    /**
     * Flat list of every game in newGameList. It is built only by setNewGameList, so assigning
     * newGameList directly leaves this list stale.
     */
    public List<GameListBean> allGameList;

    /**
     * 新游戏上线提示
     */
    public String tips;

    public RewardBean reward;

    /**
     * Replaces allGameList with a fresh list on each call, then appends each group's games in
     * order. Groups whose gameList is null or empty are skipped. Example: groups holding 2, 0 and
     * 3 games give an allGameList of 5.
     */
    public void setNewGameList(List<GameItemBean> newGameList) {
        this.newGameList = newGameList;
        allGameList = new ArrayList<>();
        for (GameItemBean item : newGameList) {
            if (item.gameList != null && !item.gameList.isEmpty()) {
                allGameList.addAll(item.gameList);
            }
        }
    }

    public static class GameItemBean implements Serializable {
        public int layout = 1;

        public List<GameListBean> gameList;
    }

    /**
     * The multi-item adapter calls getItemType to choose the view type, and here that is the
     * layout value, which defaults to 1.
     */
    public static class ItemBean implements Serializable, MultiItemEntity {
        public int layout = 1;

        //游戏列表数据
        public List<GameListBean> gameList;

        @Override
        public int getItemType() {
            return layout;
        }
    }

    public static class TaskUserBean implements Serializable {
        public int userId;
        public int level;
        public int isInitExp;
        public int starCount;
        public String headIcon;
        //经验值
        public int expCount;
        //生命值
        public int hp;
        //勋章数量
        public int medalCount;

        public String createTime;
        public String updateTime;
    }

    public static class RewardBean implements Serializable {
        public int star;
        public int commentStar;
    }

    /**
     * One game's display and state data, with separate image URLs for its enabled and greyed-out
     * looks.
     */
    public static class GameListBean implements Serializable {
        // 包含头像和头像边框的url
        public String backgroundUrl;
        public String gameName;
        // 只有头像的url
        public String iconUrl;
        // 只有头像边框的url
        public String nameUrl;
        public int gameStatus;
        public boolean redDot;
        public boolean newGame;
        // 游戏类型，0-任务；1-四次；2-汉字传奇
        public int gameType;
        //游戏图片,以及游戏更新的内容
        public String icon;
        public String contentUpdate;
        //是否显示箭头按钮
        public boolean arrow;
        //是否显示问号
        public boolean displayQuestionMark;

        //游戏正常状态image_url
        public String gameEnablePicUrl;
        //游戏置灰状态image_url
        public String gameDisablePicUrl;

        public int gameId;

        public String createTime;
        public String updateTime;
    }

    public static EdenInfo2 parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, EdenInfo2.class);
    }
}
