/*
 * Relays voice events to one listener: notifyState, notifyStream and notifyError each pass their
 * argument to the matching callback, and each drops it silently while no listener is set.
 */
package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BaseError;

/**
 * The device's voice: its state and its stream, for the listener.
 */
public class SpeexHandler {
    /**
     * State codes that notifyState hands to onSpeexState.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_START = 1;
    public static final int STATE_VAD_END = 2;

    private OnSpeexHandlerListener listener;

    /**
     * Replaces any earlier listener; passing null stops later notifications.
     */
    public void setOnSpeexHandlerListener(OnSpeexHandlerListener listener) {
        this.listener = listener;
    }

    public void notifyState(int state) {
        if (listener != null) {
            listener.onSpeexState(state);
        }
    }

    public void notifyStream(byte[] data) {
        if (listener != null) {
            listener.onStream(data);
        }
    }

    public void notifyError(BaseError error) {
        if (listener != null) {
            listener.onAsrError(error);
        }
    }

    public interface OnSpeexHandlerListener {
        void onSpeexState(int state);

        void onStream(byte[] data);

        void onAsrStart(String path);

        void onAsrError(BaseError error);
    }
}
