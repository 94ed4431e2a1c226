/*
 * Returns localLyricsUrl only when it names a file that exists and has nonzero length; otherwise
 * it returns an empty string.
 */
package com.ks.kaishustory.homepage.utils;

import android.text.TextUtils;

import java.io.File;

public class LyricsUtil {

    public static String loadLyrics(String albumId, String title, String content, String localLyricsUrl, int timeStamp){
        //加载本地缓存的歌词

        String lyricsUrl = "";
        if(!TextUtils.isEmpty( localLyricsUrl) ){
            File file = new File(localLyricsUrl);
            if(file.exists() && file.length() > 0){
                lyricsUrl = localLyricsUrl;
            }
        }
        return lyricsUrl;
    }
}
