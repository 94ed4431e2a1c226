/*
 * Holds one process-wide binding to TwoNoFocusRecordPlayService in static fields and forwards
 * playback commands to it. bindRecordPlayService creates the shared ServiceConnection once, and it
 * binds through the application context only while no service is cached. When the binder arrives,
 * recordPService is set and the caller's connection is told. Most command methods do nothing
 * unless both conn and recordPService are set, and state queries return 0 or null without a
 * service. play binds on demand and starts playback from the connection callback. The unbind and
 * destroy methods clear the service's callbacks, drop the cached service and unbind.
 */
package com.ks.kaishustory.homepage.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.homepage.ui.service.RecordPlayService;
import com.ks.kaishustory.homepage.ui.service.TwoNoFocusRecordPlayService;
import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.audio.Callback;

import java.util.ArrayList;

public class TwoNoFocusRecordPlayServiceUtil {

    /**
     * Set in onServiceConnected and cleared on disconnect, unbind and destroy; while it is null,
     * no command reaches the service.
     */
    public static TwoNoFocusRecordPlayService recordPService;
    public static ServiceConnection conn;
    /**
     * The caller's connection to notify; it is replaced whenever a connection is passed, or when
     * conn has not been created yet.
     */
    private static ServiceConnection connCallback;

    public static void bindRecordPlayService(final ServiceConnection connection) {
        Intent intent = new Intent(KaishuApplication.getContext(), TwoNoFocusRecordPlayService.class);
        // The connection is created once; later calls reuse it and hand their non-null connection
        // argument to it until unbind clears conn.
        if (conn == null || connection != null) {
            connCallback = connection;
        }
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.e("RecordPlayServiceUtil onServiceConnected");
                    TwoNoFocusRecordPlayService myService = ((TwoNoFocusRecordPlayService.RecordPlayingBinder) service).getService();
                    // Only a new service instance is stored and reported, so a repeated connect
                    // with the same instance does not notify connCallback again.
                    if (myService != null && myService != recordPService) {
                        recordPService = myService;
                        if (connCallback != null) {
                            connCallback.onServiceConnected(name, service);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.e("ervice的连接意外丢失");
                    if (connCallback != null) {
                        connCallback.onServiceDisconnected(name);
                    }
                    recordPService = null;
                }
            };
        }

        // While a service is cached, no second bind is issued, so a connection passed here is
        // stored but not called.
        if (recordPService == null) {
            KaishuApplication.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinding uses the application context, the same one the bind used; conn is set to null so
     * the next bind creates a new connection.
     */
    public static void unbindRecordPlayService(Context activity2) {
        if (recordPService != null) {
            recordPService.removeAllCallBack();
            recordPService = null;
        }

        if (conn != null) {
            LogUtil.e("执行了解绑操作");
            KaishuApplication.getContext().unbindService(conn);
            conn = null;
        }
    }

    /**
     * Returns 0 when no service is bound.
     */
    public static int getCurrentPlayState() {
        if (recordPService != null) {
            return recordPService.getPlayState();
        } else {
            return 0;
        }
    }

    public static boolean isPlaying() {
        // 3: playing
        if (recordPService != null && recordPService.getPlayState() == 3) {
            return true;
        }
        return false;
    }

    public static String getPlayUrl() {
        return recordPService != null ? recordPService.getCurrentPlayUrl() : null;
    }

    public static void pausePlay2() {
        if (conn != null && recordPService != null) {
            recordPService.pause();
        }
    }

    public static void reStart() {
        if (conn != null && recordPService != null && !TextUtils.isEmpty(recordPService.getCurrentPlayUrl())) {
            recordPService.reStart();
        }
    }

    public static void play(Context activity2, String url, int voiceId, String url2, int voiceId2, final Callback cb) {
        // When not yet bound, playback is deferred: the connection handed to bind registers cb and
        // calls play once recordPService has been stored.
        if (conn != null && recordPService != null) {
            recordPService.play(url, voiceId, url2, voiceId2);
        } else {
            bindRecordPlayService(new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder mservice) {
                    recordPService.addCallback(cb);
                    if (recordPService != null) {
                        recordPService.play(url, voiceId, url2, voiceId2);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            });
        }
    }

    public static void removePlayingCallBack(Callback callback) {
        if (recordPService != null) {
            LogUtil.e("remove Callback success");
            recordPService.removeCallBack(callback);
        }
    }

    public static void removeAllPlayingCallBack() {
        if (recordPService != null) {
            recordPService.removeAllCallBack();
        }
    }

    /**
     * Unbinds without stopping the service.
     */
    public static void destroyNoStop(Context activity2) {
        unbindRecordPlayService(KaishuApplication.getContext());
    }

    /**
     * Does the same clearing and unbinding as unbindRecordPlayService, then also stops
     * RecordPlayService through the application context.
     */
    public static void destroyAndStop(Context activity2) {

        if (recordPService != null) {
            recordPService.removeAllCallBack();
            recordPService = null;
        }

        if (conn != null) {
            LogUtil.e("执行了解绑操作");
            KaishuApplication.getContext().unbindService(conn);
            conn = null;
        }

        Intent intent = new Intent(KaishuApplication.getContext(), RecordPlayService.class);
        KaishuApplication.getContext().stopService(intent);
    }

    public static long[] getPlayProgress() {
        // 6: error state
        if (recordPService != null && recordPService.getPlayState() != 6) {
            final long duration = recordPService.getDuration();
            final long position = recordPService.getPosition();
            // Negative or inconsistent values collapse to {0, 0}; for example, duration 1000 with
            // position 1200 returns {0, 0}, while position 400 with duration 1000 returns {400,
            // 1000}, position first.
            if (duration < 0 || position < 0) {
                return new long[] {0, 0};
            } else if (duration < position) {
                return new long[] {0, 0};
            } else {
                return new long[] {position, duration};
            }
        }
        return new long[] {0, 0};
    }

    public static long getPosition() {
        if (recordPService != null && recordPService.getPlayState() != 6) {
            long position = recordPService.getPosition();
            if (position < 0) {
                return 0;
            } else {
                return position;
            }
        }
        return 0;
    }

    /**
     * Negative positions are ignored here, while seekToInMs passes any value through.
     */
    public static void seekTo(long position) {
        if (position < 0) {
            return;
        }
        if (conn != null && recordPService != null) {
            recordPService.seedTo(position);
        }
    }

    public static void seekToInMs(long position) {
        if (conn != null && recordPService != null) {
            recordPService.seedTo(position);
        }
    }

    /**
     * Index 1 receives b and index 2 the opposite value, so the two are always set opposite each
     * other.
     */
    public static void setVolume(boolean b){
        if (conn != null && recordPService != null) {
            recordPService.setVolume(1, b);
            recordPService.setVolume(2, !b);
        }
    }

    /**
     * Callbacks held here are handed to the service in one addCallback call when serviceConnection
     * connects, and the list is then cleared.
     */
    static ArrayList<Callback> cacheCallbacks = new ArrayList<>();
    
    /**
     * Set to true by serviceConnection on connect; nothing here sets it back to false.
     */
    static boolean bBindingOk = false;
    static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bBindingOk = true;
            if (cacheCallbacks.size() > 0 && recordPService != null) {
                recordPService.addCallback(cacheCallbacks);
                cacheCallbacks.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            
        }
    };
}
