/*
 * Layout ids for home and album floors, plus a check that picks the camp-list layouts.
 */
package com.ks.kaishustory.bean;

public class FloorLayoutUtil {
    //专辑-->猜你喜欢
    public static final int ITEM_Layout_OneLineOneGraph = 201;
    public static final int ITEM_Layout_OneLineTWoGraph = 202;
    public static final int ITEM_Layout_BigImgAndOneLinTwoGraph = 203;
    //首页-->热门经典
    public static final int ITEM_Layout_HotClassic = 204;
    //首页-->轻媒体合辑
    public static final int ITEM_Layout_Collection_List = 205;
    //首页-->微课列表
    public static final int ITEM_Layout_WeikeList = 206;
    //专辑-->猜你喜欢
    public static final int ITEM_Layout_OneLineThreeGraphNotScroll = 207;
    //首页-->课程一行一个视频
    public static final int ITEM_Layout_TrainCampOneLineOneVideo = 208;
    //首页-->课程列表
    public static final int ITEM_Layout_TrainCampList = 209;
    //首页-->最新更新列表
    public static final int ITEM_Layout_LastUpdateStory = 210;
    //首页-->电商列表
    public static final int ITEM_Layout_Commerce = 211;
    public static final int ITEM_Layout_CampOneLinTwoGraph = 218;

    /**
     * True only for 209, 208 and 218, so 209 gives true and 210 (latest updates) gives false.
     */
    public static boolean isJumpCampList(int layoutId) {
        return layoutId == ITEM_Layout_TrainCampList
                || layoutId == ITEM_Layout_TrainCampOneLineOneVideo
                ||layoutId==ITEM_Layout_CampOneLinTwoGraph;
    }
}
