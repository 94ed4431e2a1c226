/*
 * Callback that hands over a media player's extra info: the what and extra codes plus one
 * key/value string pair.
 */
package com.shuyu.gsyvideoplayer.listener;

import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

public interface MediaExtraInfoCallBack {
    void onExtraInfoCallBack(IMediaPlayer player,int what, int extra,String key,String value);
}
