/*
 * Key names and entry-type values for starting the game feature with user, device, token, game
 * type and environment details.
 */
package com.ks.kaistory.providercenter.common;

public class ProvideGameConstant {

    /**
     * The entry type has two distinct int values, 0 and 1. Any other number matches neither.
     */
    public static final int ENTER_GAME_TYPE_TASK = 0;
    public static final int ENTER_GAME_TYPE_USER = 1;

    /**
     * 游戏入口类型
     */
    public static final String EXTRA_DATA_ENTER_GAME_TYPE = "enterGameType";

    /**
     * APP运行环境类型类型
     */
    public static final String EXTRA_DATA_APP_ENV = "app_env";

    /**
     * token
     */
    public static final String EXTRA_DATA_HTTP_TOKEN = "httpToken";

    /**
     * 游戏类型
     */
    public static final String EXTRA_DATA_GAME_TYPE = "gameType";

    /**
     * 用户id
     */
    public static final String EXTRA_DATA_USER_ID = "userId";

    /**
     * 用户名称
     */
    public static final String EXTRA_DATA_USER_NAME = "userName";

    /**
     * 用户头像
     */
    public static final String EXTRA_DATA_USER_PIC_URL = "userPicURL";

    /**
     * 设备id
     */
    public static final String EXTRA_DATA_DEV_ID = "devId";

}
