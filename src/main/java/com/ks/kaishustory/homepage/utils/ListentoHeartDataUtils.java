/*
 * Keeps one shared static list of StoryBean items: saveDatas appends a batch at the tail and
 * removeOneStory drops the head, doing nothing on an empty list.
 */
package com.ks.kaishustory.homepage.utils;

import com.ks.kaishustory.bean.StoryBean;

import java.util.ArrayList;
import java.util.List;

public class ListentoHeartDataUtils {

    public static List<StoryBean> mSaveDatas = new ArrayList<>();

    /**
     * 要存储的数据
     * @param storyBeans
     */
    public static void saveDatas(List<StoryBean> storyBeans){
        if (mSaveDatas != null){
            mSaveDatas.addAll(storyBeans);
        }
    }

    public static void removeOneStory(){
        if (mSaveDatas != null && !mSaveDatas.isEmpty()){
            mSaveDatas.remove(0);
        }
    }

}
