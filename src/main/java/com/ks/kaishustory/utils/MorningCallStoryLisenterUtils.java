/*
 * Tracks a per-user, per-day listening task in the preference store behind SPUtils, and holds the
 * current morning-call story list in memory. setMorningCallList builds a key from the user id and
 * today's date (yyyy-MM-dd). When that key differs from the stored one, it resets the task time
 * and records the new key. Every other getter and setter first reads that stored key, falling back
 * to USER_ID when nothing is stored. It then uses the key as a preference key, either plain or
 * with "_task" or "_task_tip" appended. All state is static and shared by every caller.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MorningCallStoryLisenterUtils {


    public static final String MORNINGCALL_CURRENTDATA = "morningcall_currentdata";//当前登录账户与日期（yyyy-MM-dd）拼接的值，变化时重置日常任务
    private static List<StoryBean> mMorningCallList= new ArrayList<>();
    /**
     * Fallback key used until setMorningCallList finds a logged-in user; the date suffix makes it
     * differ from day to day.
     */
    private static String USER_ID = "88888888" + DateTimeUtil.getDateStringByPattern(System.currentTimeMillis(), "yyyy-MM-dd");

    /**
     * Set through isMorningTime; while false, getCurrentTaskComplete reports the task as done.
     */
    private static boolean mCanZoom = true;


    public static void setMorningCallList(List<StoryBean> list){
       MasterUser user = LoginController.getMasterUser();
        if (user != null) {
            USER_ID = user.getUserid() + DateTimeUtil.getDateStringByPattern(System.currentTimeMillis(), "yyyy-MM-dd");
        }
        // The old list is cleared only when a different instance is passed, so passing the same
        // list again does not empty it.
        if (mMorningCallList != null && mMorningCallList != list) {
            mMorningCallList.clear();
        }

        mMorningCallList = list;
        String userId = (String) SPUtils.get(MORNINGCALL_CURRENTDATA, "");
        // A different user or a new day gives a different key, which triggers the reset and
        // replaces the stored key.
        if (!TextUtils.equals(USER_ID, userId)) {
            saveCurrentTaskTime(0);
            SPUtils.put(MORNINGCALL_CURRENTDATA, USER_ID);
        }
    }

    public static void saveCurrentTaskTime(int time){
        // The stored user-date string is itself the key under which the int task time is kept.
        SPUtils.put((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID),time);
    }

    public static int getCUrrentTaskTime() {
        return (int) SPUtils.get((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID), 0);
    }


    public static void setCompleteStatus(){
        // Sets the same "_task" flag as setCurrentTaskComplete, without the server report or the
        // tip flag.
        SPUtils.put((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID) + "_task", true);
    }


    @SuppressLint("CheckResult")
    public static void setCurrentTaskComplete(){
        SPUtils.put((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID) + "_task", true);
        // The tip flag limits the server report to once per key while it stays true. The error
        // handler sets it back to false, so a later call sends the report again.
        if (!getHasShowTaskTip()) {
            setHasShowTaskTip();
            new KaishuServiceImpl().wakeUpFinishDayTask()
                    .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                    .subscribe(new Consumer<MorningCallDayTaskFinishBean>() {
                        @Override
                        public void accept(MorningCallDayTaskFinishBean bean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            SPUtils.put((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID) + "_task_tip", false);
                        }
                    });
        }
    }



    public static boolean getCurrentTaskComplete() {
        // Logged-out users and non-morning time are reported as complete without reading storage.
        if (!LoginController.isLogined()) {
            return true;
        }
        if (!mCanZoom) {
            return true;
        }
        return (boolean) SPUtils.get((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID) + "_task", false);
    }



    public static void setHasShowTaskTip(){
        SPUtils.put((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID) + "_task_tip", true);
    }

    public static boolean getHasShowTaskTip() {
        return (boolean) SPUtils.get((String) SPUtils.get(MORNINGCALL_CURRENTDATA, USER_ID) + "_task_tip", false);
    }


    public static boolean voiceIsInList(int voiceId){
        boolean isInList = false;
        // Null or empty list gives false; otherwise a linear scan compares voiceId with each story
        // id.
        if(null == mMorningCallList || mMorningCallList.isEmpty()){
            return false;
        }
        for(StoryBean voiceBean :  mMorningCallList){
            if(voiceId == voiceBean.getStoryid()){
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    public static void isMorningTime(boolean canZoom) {
        mCanZoom = canZoom;
    }
}
