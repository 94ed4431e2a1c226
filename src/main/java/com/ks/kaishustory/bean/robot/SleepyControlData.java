/*
 * Sleep-mode state is held in private fields, each reached through its own getter and setter, with
 * no method that checks, clamps or derives a value. What a caller reads is exactly what the last
 * setter or parser wrote. Ints read 0 and every reference reads null until set. The counts and
 * times are independent, so nothing keeps remainCount within count or remainTime within time.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * Sleep mode's settings: how many stories to play and what follows them.
 */
public class SleepyControlData extends PublicUseBean<SleepyControlData> {
    private int count;
    private int playing;
    private int tab;
    private int remainCount;
    private int remainTime;
    private int time;
    private String more;
    private String todayMore;
    /**
     * Each MoreListBean pairs an int id with a display name, and nothing here checks ids for
     * duplicates. The getter returns this same list, not a copy, so a change made through it is
     * seen by every holder.
     */
    private List<MoreListBean> moreList;
    /**
     * The entries are strings rather than ints, so a caller that needs a number must parse each
     * one and handle text that is not numeric.
     */
    private List<String> countList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPlaying() {
        return playing;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getTodayMore() {
        return todayMore;
    }

    public void setTodayMore(String todayMore) {
        this.todayMore = todayMore;
    }

    public List<MoreListBean> getMoreList() {
        return moreList;
    }

    /**
     * Stores the reference as given, and null is accepted, so readers of getMoreList must allow
     * for null.
     */
    public void setMoreList(List<MoreListBean> moreList) {
        this.moreList = moreList;
    }

    public List<String> getCountList() {
        return countList;
    }

    public void setCountList(List<String> countList) {
        this.countList = countList;
    }

    /**
     * Being static, this nested class can be built without a SleepyControlData instance. Its id
     * and name are unrelated fields that nothing validates.
     */
    public static class MoreListBean {
        private int moreId;
        private String moreName;

        public int getMoreId() {
            return moreId;
        }

        public void setMoreId(int moreId) {
            this.moreId = moreId;
        }

        public String getMoreName() {
            return moreName;
        }

        public void setMoreName(String moreName) {
            this.moreName = moreName;
        }
    }
}
