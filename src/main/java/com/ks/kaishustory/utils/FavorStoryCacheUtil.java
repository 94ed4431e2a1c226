/*
 * Keeps the current user's favourited story ids in one static TreeSet for in-memory membership
 * checks. The setter replaces the set as a whole, the first add creates it and cleanAll empties it
 * without dropping the reference.
 */
package com.ks.kaishustory.utils;

import java.util.TreeSet;

public class FavorStoryCacheUtil {

    private static TreeSet<Integer> favorStoryIds;

    public static TreeSet<Integer> getMasterUserFavorStoryList(){
        // Returns the live set, not a copy, and null until a set is assigned or an id is added.
        return favorStoryIds;
    }

    public static void cleanAll() {
        if (favorStoryIds != null) {
            favorStoryIds.clear();
        }
    }

    public static void setMasterUserFavorStoryList(TreeSet<Integer> list) {
        // Keeps the caller's set itself, so later edits through either reference affect both.
        favorStoryIds = list;
    }

    /**
     * 根据故事ID判断是否在收藏列表
     * @param storyId
     * @return
     */
    public static boolean containInFavorStoryList(int storyId) {
        return favorStoryIds != null && favorStoryIds.contains(storyId);
    }



    /**
     * 删除喜欢的一个故事
     * @param storyId
     */
    public static void removeFovorStoryId(int storyId) {
        if (favorStoryIds != null && favorStoryIds.contains(storyId)) {
            // The id is boxed, so the story id is removed by value.
            favorStoryIds.remove(storyId);
        }
    }

    /**
     * 添加喜欢的一个故事
     * @param storyId
     */
    public static void addFovorStoryId(int storyId) {
        // Creates the set on the first add, so adding works even before any set is assigned.
        if (favorStoryIds == null){
            favorStoryIds = new TreeSet<>();
        }
        if (!favorStoryIds.contains(storyId)) {
            favorStoryIds.add(storyId);
        }
    }
}
