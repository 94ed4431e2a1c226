/*
 * Keeps the current user's favourited product ids in one static TreeSet so that membership checks
 * stay in memory. The set can be replaced as a whole by the setter, is created on the first add
 * and is emptied by cleanAll.
 */
package com.ks.kaishustory.utils;

import java.util.TreeSet;

public class FavorProductCacheUtil {

    private static TreeSet<Integer> favorProducts;

    public static TreeSet<Integer> getMasterUserFavorProductList(){
        // Returns the live set, not a copy, so changes made by the caller show up here; null until
        // a set is assigned or an id is added.
        return favorProducts;
    }

    public static void setMasterUserFavorAbluimList(TreeSet<Integer> list) {
        // Keeps the caller's set itself, so later edits through either reference affect both.
        favorProducts = list;
    }

    /**
     * 清理全部
     */
    public static void cleanAll() {
        if (favorProducts != null) {
            favorProducts.clear();
        }
    }



    /**
     * 根据产品ID判断是否在收藏列表
     * @param listenBookId
     * @return
     */
    public static boolean containInFavorProductList(int listenBookId) {
        // A null set counts as not favourited.
        return favorProducts != null && favorProducts.contains(listenBookId);
    }



    /**
     * 删除喜欢的一个产品
     * @param listenBookId
     */
    public static void removeFovorProductId(int listenBookId) {
        if (favorProducts != null && favorProducts.contains(listenBookId)) {
            // TreeSet.remove takes an Object, so the int is boxed and removed by value, not by
            // index as with List.remove(int).
            favorProducts.remove(listenBookId);
        }
    }

    /**
     * 添加喜欢的一个产品
     * @param listenBookId
     */
    public static void addFovorProductId(int listenBookId) {
        if (favorProducts == null){
            favorProducts = new TreeSet<>();
        }
        if (!favorProducts.contains(listenBookId)) {
            favorProducts.add(listenBookId);
        }
    }

}
