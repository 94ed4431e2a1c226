/*
 * Keeps per-day and per-story display flags and counters in SPUtils so that two prompts are each
 * shown a limited number of times. Plan A allows up to two shows per calendar day, keyed by
 * today's date. Plan B allows two shows per window, which restarts once more than three days have
 * passed since the stored time. The story-level flags embed today's date in their keys, so they
 * lapse by themselves when the date changes.
 */
package com.ks.kaishustory.homepage.utils;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.SPUtils;

public class TreatToListenManager {

    private static volatile TreatToListenManager SINSTANCE;

    private static final int TWO_COUNT = 2;
    private static final int THREE_DAY = 3;


    //A 培养习惯条件-----------------------------------------------------

    private final String PLAN_A_CURRENT_TIME = "plan_a_current_time";

    private final String PLAN_B_CURRENT_TIME = "plan_b_current_time";
    private final String PLAN_B_SHOW_COUNT = "plan_b_show_time";

    public static TreatToListenManager getInstance(){
        if (SINSTANCE == null) {
            synchronized (TreatToListenManager.class) {
                if (SINSTANCE == null) {
                    SINSTANCE = new TreatToListenManager();
                }
            }
        }
        return SINSTANCE;
    }

    //当前日期
    private String today() {
        return DateTimeUtil.getDateStringByPattern(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public void setPlanACurrentDay(){
        // Stores today's date under a key that already begins with today's date, so
        // getPlanACurrentTime yields the "yyyy-MM-dd" string whether or not this was called. The
        // plan A counter is stored under that date string.
        SPUtils.put(today() + PLAN_A_CURRENT_TIME, today());
    }

    public void setPlanAShowCount(int count){
        SPUtils.put(getPlanACurrentTime(), count);
    }

    public void setPlanBCurrentTime(){
        SPUtils.put(PLAN_B_CURRENT_TIME, System.currentTimeMillis());
    }

    public String getPlanACurrentTime(){
        return (String) SPUtils.get(today() + PLAN_A_CURRENT_TIME, today());
    }

    public long getPlanBLastShowTime(){
        // With no stored time the default is now, which gives a day difference of zero and falls
        // through to the count check.
        return (long) SPUtils.get(PLAN_B_CURRENT_TIME, System.currentTimeMillis());
    }

    public boolean isShowPlanA(){
        int count = getPlanACount();
        if (count < TWO_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    public int getPlanACount(){
        return (int) SPUtils.get(getPlanACurrentTime(), 0);
    }

    public boolean isShowPlanB(){
        long lastTime = getPlanBLastShowTime();
        long betweenDay = DateTimeUtil.calculationDayDiff(System.currentTimeMillis(), lastTime);
        // isShowPlanB resets the count here but never moves the stored time; only
        // setPlanBCurrentTime does.
        if (betweenDay > THREE_DAY){
            setPlanBShowCount(0);
            return true;
        }else {
            //当前累计展示次数
            int count = getPlanBShowCount();
            // Example: after two recorded shows within three days, count 2 is not below TWO_COUNT,
            // so this returns false.
            if (count < TWO_COUNT){
                return true;
            }else {
                return false;
            }
        }
    }

    public void setPlanBShowCount(int count){
        SPUtils.put(PLAN_B_SHOW_COUNT, count);
    }

    public  int getPlanBShowCount(){
        return (int) SPUtils.get(PLAN_B_SHOW_COUNT, 0);
    }

    //B 补听条件------------------------------------------------------------

    public boolean isShouldShowB(StoryBean storyBean) {
        return !(boolean) SPUtils.get(getKey(storyBean, true), false);
    }

    public boolean isShouldShowA(StoryBean storyBean) {
        return !(boolean) SPUtils.get(getKey(storyBean, false), false);
    }

    public void setTodayShowA(StoryBean storyBean) {
        SPUtils.put(getKey(storyBean, true), true);
    }

    public String getKey(StoryBean storyBean, boolean isShowB) {
        if (isShowB) {
            // Keys combine today's date, a marker and the story id, so these flags reset daily.
            // true selects the "=====A" marker, which isShouldShowB reads and setTodayShowA
            // writes.
            return today() + "=====A" + storyBean.getStoryid();
        } else {
            return today() + "=====B" + storyBean.getStoryid();
        }
    }

    public void setTodayShowB(StoryBean storyBean) {
        SPUtils.put(getKey(storyBean, false), true);
    }

    // ---------------------------故事详情是否显示---------------------------------------

    public void setOneStroyAwardHasShow(int storyId, boolean flag) {
        SPUtils.put(today() + "OneStroyAward=" + storyId, flag);
    }

    public boolean getOneStroyAwardHasShow(int storyId) {
        return (boolean) SPUtils.get(today() + "OneStroyAward=" + storyId, false);
    }

    public void setOneStroyTreatToListenHasShow(int storyId, boolean flag) {
        SPUtils.put(today() + "OneStroyTreatToListen=" + storyId, flag);
    }

    public boolean getOneStroyTreatToListenHasShow(int storyId) {
        return (boolean) SPUtils.get(today() + "OneStroyTreatToListen=" + storyId, false);
    }


    /**
     * Writes false rather than removing the keys, and only for today's date.
     */
    public void cleanOneStroyHasShow(int storyId) {
        setOneStroyAwardHasShow(storyId, false);
        setOneStroyTreatToListenHasShow(storyId, false);
    }

    public TreatToListenManager(){
    }
}
