/*
 * Message carrying an integer action code plus string parameters; the two constants are the known
 * codes, 1 for supplying the game version and 2 for game launch complete.
 */
package com.ks.kaishustory.edenpage.data.protocol;

public class BinderAction {
    public static final int ACTION_SET_GAME_VERSION = 1;
    public static final int ACTION_GAME_LAUNCH_COMPLETE = 2;
    /*
     * action:
     * 1. 提供游戏版本信息
     * 2. 游戏启动完成
     */
    private int action;
    private String[] params;
    public void setAction(int action) {
        this.action = action;
    }
    public void setParams(String[] params) {
        this.params = params;
    }
    public int getAction() {
        return action;
    }
    public String[] getParams() {
        return params;
    }
}
