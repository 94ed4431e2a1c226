/*
 * Tracks download items in two collections: an insertion-ordered map from key string to StoryBean
 * that backs the list display and restore, and a FIFO queue of items waiting to download. Callers
 * record a bean in the map and offer it to the queue, then peek or poll to take the next one.
 * delBoth and clearBoth update both collections together.
 */
package com.cn.rendara.filedownloaderfinal;

import android.text.TextUtils;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.LogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class DownItemsPool {

    //管理前端列表显示的。恢复数据也是这个
    private LinkedHashMap<String, StoryBean> allData = new LinkedHashMap<>();

    //存放处于可下载状态的item
    private LinkedList<StoryBean> queue = new LinkedList<>();

    public LinkedList<StoryBean> getQueue() {
        return queue;
    }

    public LinkedHashMap<String, StoryBean> getAllData() {
        return allData;
    }

    //记录单个，已存在的不覆盖
    public void recordItem(String id, StoryBean storyBean) {
        // An empty id or a null bean is ignored, so the map never holds an empty key or a null
        // value through this method.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (storyBean != null) {
            StoryBean item = allData.get(id);
            if (item == null) {
                allData.put(id, storyBean);
            }
        }
    }

    public StoryBean getItem(String idTypeKey) {

        if (TextUtils.isEmpty(idTypeKey)) {
            return null;
        }


        // The size check only short-circuits: get on an empty map would also give null.
        if (allData != null && allData.size() > 0) {
            StoryBean item = allData.get(idTypeKey);
            return item ;
        }

        return null ;
    }

    public void removeItem(String idTypeKey) {
        if (TextUtils.isEmpty(idTypeKey)) {
            return;
        }
        allData.remove(idTypeKey);
    }

    //删除两个集合中的
    public void delBoth(String target, StoryBean storyBean) {
        // The queue is matched by bean equality and the map by key, so both arguments are needed
        // to drop the same item from each collection.
        if (TextUtils.isEmpty(target)) {
            return;
        }

        LogUtil.e("从poolfirst 中移除1111" + target + queue.size());
        removeInQueue(storyBean);
        removeItem(target);
        LogUtil.e("从poolfirst 中移除2222" + target + queue.size());
    }


    public void clearBoth() {
        if (queue != null) {
            queue.clear();
        }
        if (allData != null) {
            allData.clear();
        }

    }

    public void removeInQueue(StoryBean storyBean) {
        queue.remove(storyBean);
    }

    public void addInQueue(StoryBean storyBean) {
        if (queue != null) {

            // offer appends at the tail with no duplicate check, so the same bean can be queued
            // twice and polled twice.
            queue.offer(storyBean);
        }
    }


    //弹出并移除
    public StoryBean popInQueue() {
        if (queue != null) {
            // poll gives null when nothing is waiting, so callers must check the result.
            return queue.poll();
        }
        return null;
    }


    public StoryBean peekInQueue() {
        if (queue != null) {
            return queue.peek();
        }
        return null;
    }

    /**
     * Removes only the first queued bean whose key matches. Returning right after the list is
     * changed keeps the loop from calling next on an iterator the removal has invalidated.
     */
    public boolean deleteInQueueByIdtype(String idTypeKey) {
        if (TextUtils.isEmpty(idTypeKey)) {
            return false;
        }
        if (queue != null && queue.size() > 0) {
            Iterator<StoryBean> iterator = queue.iterator();
            while (iterator.hasNext()) {
                StoryBean next = iterator.next();
                if (next != null && next.getIdTypeKey().equals(idTypeKey)) {
                    queue.remove(next);
                    return true;
                }
            }

        }
        return false;
    }

    public boolean contaitsInQueue(StoryBean storyBean) {
        if (queue != null) {
            return queue.contains(storyBean);
        }
        return false;
    }

    /**
     * Uses the same key match as deleteInQueueByIdtype but leaves the queue unchanged.
     */
    public boolean contaitsInQueue(String idTypeKey) {
        if (TextUtils.isEmpty(idTypeKey)) {
            return false;
        }
        if (queue != null && queue.size() > 0) {
            Iterator<StoryBean> iterator = queue.iterator();
            while (iterator.hasNext()) {
                StoryBean next = iterator.next();
                if (next != null && next.getIdTypeKey().equals(idTypeKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmptyInQueue() {
        if (queue != null) {
            int size = queue.size();
            return (size) == 0;
        }
        return true;
    }

}
