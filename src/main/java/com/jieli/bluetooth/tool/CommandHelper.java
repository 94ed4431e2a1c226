package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.CommandBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands sent and not yet answered, by op code and sequence number, so that a response can
 * be matched to its command.
 */
public class CommandHelper {
    private static volatile CommandHelper instance;
    private final Map<Integer, CommandBase> commands = new HashMap<>();
    private volatile OnResponseListener responseListener;

    private CommandHelper() {
    }

    public static CommandHelper getInstance() {
        if (instance == null) {
            synchronized (CommandHelper.class) {
                if (instance == null) {
                    instance = new CommandHelper();
                }
            }
        }
        return instance;
    }

    private static int key(int opCode, int sn) {
        return ((opCode & 0xFF) << 8) | (sn & 0xFF);
    }

    public synchronized void putCommandBase(CommandBase cmd) {
        if (cmd != null) {
            commands.put(key(cmd.getId(), cmd.getOpCodeSn()), cmd);
        }
    }

    /**
     * @return the command sent with that op code and sequence number, no longer kept; or null
     */
    public synchronized CommandBase removeCommandBase(int opCode, int sn) {
        return commands.remove(key(opCode, sn));
    }

    public synchronized void clear() {
        commands.clear();
    }

    public void setOnResponseListener(OnResponseListener listener) {
        this.responseListener = listener;
    }

    /**
     * Hands a command whose response came to the listener (the data handler, which answers its
     * sender).
     */
    public void notifyResponse(CommandBase cmd) {
        OnResponseListener listener = responseListener;
        if (listener != null && cmd != null) {
            listener.onResponse(cmd);
        }
    }

    public interface OnResponseListener {
        void onResponse(CommandBase cmd);
    }
}
