/*
 * Keeps one process-wide binding to RecordPlayService in static fields and forwards playback
 * commands and queries to it through static methods. bindRecordPlayService binds with the
 * application context. The shared conn then stores the service in recordPService and hands the
 * binder to each delegate queued in pendingConnections. Commands such as play and
 * addPlayingCallback either act on the held service at once or queue a delegate or callback that
 * runs when the bind completes. unbindRecordPlayService and destroyAndStop reset the static state,
 * so the next call binds afresh, and queries return zero, null or false while no service is held.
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
import com.ks.kaishustory.utils.LogUtil;
import com.calvetix.app.libmedia.audio.Callback;

import java.util.ArrayList;

public class RecordPlayServiceUtil {

    /**
     * Set only by conn when a new service instance connects, and cleared on unbind, destroy or a
     * lost connection; every command and query checks it for null first.
     */
    public static RecordPlayService recordPService;
    /**
     * Created lazily by bindRecordPlayService and reused until unbind sets it to null, so its
     * onServiceDisconnected keeps forwarding to the connection argument of the call that created
     * it, not to any later one.
     */
    public static ServiceConnection conn;

    //服务尚未绑定时，addPlayingCallback添加的回调先缓存在这里
    static ArrayList<Callback> cacheCallbacks = new ArrayList<>();
    /**
     * Set true only by serviceConnection, not by conn, so a bind completed through play alone
     * leaves it false.
     */
    static boolean bBindingOk = false;
    // Delegates passed in while a bind is pending; each is notified once on connect.
    static ArrayList<ServiceConnection> pendingConnections = new ArrayList<>();
    /**
     * Shared by addPlayingCallback; on connect it flushes callbacks cached while unbound.
     * bBindingOk is reset on unbind, so callbacks added while unbound are cached again.
     */
    static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bBindingOk = true;
            // This runs as a pending delegate after conn has already stored recordPService, which
            // is why the service is usable here; if serviceConnection was queued twice, the second
            // call finds the cache already empty and does nothing.
            if (cacheCallbacks.size() > 0 && recordPService != null) {
                recordPService.addCallback(cacheCallbacks);
                cacheCallbacks.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void bindRecordPlayService(final ServiceConnection connection) {
        startRecordPlayService();
        Intent intent = new Intent(KaishuApplication.getContext(), RecordPlayService.class);
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.e("RecordPlayServiceUtil onServiceConnected");
                    RecordPlayService RecordPService = ((RecordPlayService.RecordPlayingBinder) service).getService();
                    // Pending delegates are notified only when a new service instance arrives; a
                    // rebind to the same instance does not call them.
                    if (RecordPService != null && RecordPService !=  recordPService) {
                        recordPService = RecordPService;
                        // The queue is copied and cleared before the loop, so a delegate that adds
                        // to pendingConnections does not change the list being iterated.
                        ArrayList<ServiceConnection> delegates = new ArrayList<>(pendingConnections);
                        pendingConnections.clear();
                        for (ServiceConnection delegate : delegates) {
                            delegate.onServiceConnected(name, service);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.e("ervice的连接意外丢失");
                    if (connection != null) {
                        connection.onServiceDisconnected(name);
                    }
                    // With the field null, the next bindRecordPlayService call binds again, and
                    // commands fall through to their no-op or binding paths.
                    recordPService = null;

                }
            };
        }
        // Binds only while no service is held; each delegate passed in meanwhile is queued and
        // notified once the connection is made.
        if (recordPService == null) {
            // A delegate passed while a service is already held is neither queued nor called,
            // which is why play returns early when bound instead of relying on its delegate.
            if (connection != null) {
                pendingConnections.add(connection);
            }
            //通过bindService确保service启动
            KaishuApplication.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * The context argument is not used; the application context does the unbinding. Clearing
     * pendingConnections drops delegates still waiting for a bind, and nulling conn makes the next
     * bind create a fresh connection.
     */
    public static void unbindRecordPlayService(Context context) {
        bBindingOk = false;
        pendingConnections.clear();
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
     * Returns 0 while no service is held, otherwise the state value reported by the service.
     */
    public static int getCurrentPlayState() {
        if (recordPService != null) {
            return recordPService.getPlayState();
        }
        return 0;
    }

    /**
     * True only when a service is held and its state is 3; isPaused does the same test against
     * state 2.
     */
    public static boolean isPlaying() {
        if (recordPService != null && recordPService.getPlayState() == 3) {
            return true;
        }
        return false;
    }

    public static boolean isPaused() {
        if (recordPService != null && recordPService.getPlayState() == 2) {
            return true;
        }
        return false;
    }

    public static String getPlayUrl() {
        if (recordPService != null) {
            return recordPService.getCurrentPlayUrl();
        }
        return null;
    }

    public static void pausePlay2() {
        if (conn != null) {
            if (recordPService != null) {
                recordPService.pause();
            }
        }
    }

    /**
     * The restart is sent only when the service holds a non-empty current URL, so nothing happens
     * before a source has been played.
     */
    public static void reStart() {
        if (conn != null) {
            if (recordPService != null && !TextUtils.isEmpty(recordPService.getCurrentPlayUrl())) {
                recordPService.reStart();
            }
        }
    }

    /**
     * When bound, the source plays at once and callback is not added; otherwise a one-shot
     * connection is queued that adds callback and then plays once conn has stored the service.
     */
    public static void play(final Context context, final String source, final int voiceId, final Callback callback) {
        if (conn != null) {
            if (recordPService != null) {
                recordPService.play(source, voiceId);
                return;
            }
        }

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                recordPService.addCallback(callback);
                if (recordPService != null) {
                    recordPService.play(source, voiceId);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindRecordPlayService(connection);
    }

    /**
     * Bound: a non-null callback is added at once. Unbound: serviceConnection is queued for the
     * bind, and the callback waits in cacheCallbacks until serviceConnection flushes it on
     * connect.
     */
    public static void addPlayingCallback(Callback callback) {
        if (conn == null || recordPService == null) {
            bindRecordPlayService(serviceConnection);
            // Cached while no bind has completed since the last unbind; a null callback can be
            // cached here, unlike the bound branch.
            if (!bBindingOk) {
                cacheCallbacks.add(callback);
            }
        } else {
            LogUtil.e("addCallback sucess");
            if (callback != null) {
                recordPService.addCallback(callback);
            }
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
     * 离开记录页的时候，不停止播放
     *
     * @param context
     */
    public static void destroyNoStop(Context context) {
        // Only unbinds, using the application context rather than the argument; unlike
        // destroyAndStop it never calls stopService.
        unbindRecordPlayService(KaishuApplication.getContext());
    }

    /**
     * Performs the same reset as unbindRecordPlayService, then stops the service with stopService.
     */
    public static void destroyAndStop(Context context) {
        bBindingOk = false;
        pendingConnections.clear();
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

    private static void startRecordPlayService() {
    }

    /**
     * Returns {position, duration}, or {0, 0} when no service is held, the state is 6, either
     * value is negative, or position is past duration. For example, position 1200 and duration
     * 3000 give {1200, 3000}, while position 5000 and duration 3000 give {0, 0}.
     */
    public static long[] getPlayProgress() {
        if (recordPService != null && recordPService.getPlayState() != 6) {
            long duration = recordPService.getDuration();
            long position = recordPService.getPosition();
            if (duration < 0 || position < 0) {
                return new long[]{0, 0};
            }
            if (duration < position) {
                return new long[]{0, 0};
            }
            return new long[]{position, duration};
        }
        return new long[]{0, 0};
    }

    /**
     * A negative position is clamped to 0; getDuration clamps a negative duration the same way.
     */
    public static long getPosition() {
        if (recordPService != null && recordPService.getPlayState() != 6) {
            long position = recordPService.getPosition();
            if (position < 0) {
                position = 0;
            }
            return position;
        }
        return 0;
    }

    public static long getDuration() {
        if (recordPService != null && recordPService.getPlayState() != 6) {
            long duration = recordPService.getDuration();
            if (duration < 0) {
                duration = 0;
            }
            return duration;
        }
        return 0;
    }

    //seek到某处
    public static void seekTo(long position) {
        // Negative positions are ignored here, while seekToInMs passes any value, negative
        // included, to the same seedTo call.
        if (position < 0) {
            return;
        }
        if (conn != null) {
            if (recordPService != null) {
                recordPService.seedTo(position);
            }
        }
    }

    public static void seekToInMs(long positionMs) {
        if (conn != null) {
            if (recordPService != null) {
                recordPService.seedTo(positionMs);
            }
        }
    }

    /**
     * Like pause and seek, this is dropped while no service is held; nothing is queued for a later
     * bind.
     */
    public static void setVolume(boolean enableSound) {
        if (conn != null) {
            if (recordPService != null) {
                recordPService.setVolume(enableSound);
            }
        }
    }

}
