package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.constant.Command;

/**
 * The device's voice commands and data: start, stop and end of speech set the state, and the voice
 * frames go to the listener as they come (speex frames; no speex codec is part of this build).
 */
public class VoiceManager {
    private static volatile VoiceManager instance;
    private final SpeexHandler speexHandler = new SpeexHandler();

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    public void setOnSpeexHandlerListener(SpeexHandler.OnSpeexHandlerListener listener) {
        speexHandler.setOnSpeexHandlerListener(listener);
    }

    /**
     * Takes a voice command (start, stop, end of speech) sent or received; other packets are left.
     */
    public void parseVoiceCmd(BasePacket packet) {
        if (packet == null) {
            return;
        }
        switch (packet.getOpCode()) {
            case Command.CMD_VOICE_START:
                speexHandler.notifyState(SpeexHandler.STATE_START);
                break;
            case Command.CMD_VOICE_STOP:
                speexHandler.notifyState(SpeexHandler.STATE_STOP);
                break;
            case Command.CMD_VOICE_VAD_END:
                speexHandler.notifyState(SpeexHandler.STATE_VAD_END);
                break;
            default:
                break;
        }
    }

    public void onSpeexDataReceive(byte[] data) {
        if (data != null && data.length > 0) {
            speexHandler.notifyStream(data);
        }
    }
}
