/*
 * Keeps a shared pool of recording strings for random draws without repeats. mGetDatas holds the
 * full set and mSaveDatas the entries not yet drawn, and getOneVoice refills the pool from
 * mGetDatas once it runs empty.
 */
package com.ks.kaishustory.homepage.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 一键听首页录音列表
 */
public class OneTouchVoiceDataUtils {
    public static List<String> mSaveDatas;
    public static List<String> mGetDatas;

    static {
        mSaveDatas = new ArrayList<>();
        mGetDatas = new ArrayList<>();
    }

    public static void copyAllVoices() {
        if (mGetDatas != null && mSaveDatas != null) {
            // addAll appends, so calling this while the pool is non-empty would add duplicates;
            // getOneVoice calls it only when the pool is empty.
            mSaveDatas.addAll(mGetDatas);
        }
    }

    public static void clearAllVoices() {
        if (mGetDatas != null && mSaveDatas != null) {
            mSaveDatas.clear();
            mGetDatas.clear();
        }
    }

    public static String getOneVoice() {
        if (mSaveDatas == null) {
            return null;
        } else {
            if (mSaveDatas.isEmpty()) {
                copyAllVoices();
            }
            int size = mSaveDatas.size();
            if (size == 0) {
                return null;
            }
            Random random = new Random();
            int i = random.nextInt(size);
            // Removing the drawn entry stops it from repeating until the next refill; with both
            // lists empty the method returns null.
            return mSaveDatas.remove(i);
        }
    }
}
