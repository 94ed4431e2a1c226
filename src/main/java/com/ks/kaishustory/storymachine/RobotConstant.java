/*
 * Holds the command and namespace strings used to talk to the robot device, plus a lazily created
 * singleton. Its one instance method maps a device type to a product id. The string constants are
 * static and need no instance; only getProductId goes through getInstance().
 */
package com.ks.kaishustory.storymachine;

public class RobotConstant {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    private static volatile RobotConstant robotConstant;
    public static RobotConstant getInstance(){
        if (robotConstant==null){
            synchronized (RobotConstant.class){
                if (robotConstant==null){
                    robotConstant = new RobotConstant();
                }
            }
        }
        return robotConstant;
    }

    /** log 开关 */
    public static final boolean isDebug = true;

    //系统指令，在cmd字段中需要填这个
    /** 获取插上Dui的doll系统信息 */
    public static final String CMD_ROBOT_INFO = "systemInfo";
    /** 设置插上Dui的doll亮度 */
    public static final String CMD_ROBOT_LIGHT = "lightSetting";
    /** 设置插上Dui的是否锁 */
    public static final String CMD_ROBOT_LOCK = "kidLockSetting";
    /** 设置插上Dui的是否是最大音量 */
    public static final String CMD_ROBOT_MAXVOLUME = "maxVolumeSetting";

    public static final String NAMESPACE_MULTICONTROL = "MultiControl";
    /** 业务指令，在cmd字段中需要填这个 */
    public static final String CMD_QUERY_ONLINE = "QueryOnlineStatus";//是否在线
    public static final String CMD_PLAY_INFO = "GetContext";//获取播放内容
    /**
     * USER自定义的cmd
     */
    public static final String CMD_REGISTER = "Register";//注册
    public static final String CMD_UNREGISTER = "UnRegister";//解除绑定
    public static final String CMD_PLAY_ALBUM = "PlayAlbum";//开始播放
    public static final String CMD_SET_MODE = "SetPlayMode";//设置播放模式和速度
    public static final String CMD_PLAY_LIST = "GetPlayList";//获取播放列表
    public static final String CMD_PLAY_ITEM = "SelectCommandIssued";//播放哪一首


    public static final String CMD_MSG_SEND = "SendMsg";//发送消息

    /**
     * namespace
     */
    public static final String NAMESPACE_PLAYER = "AudioPlayer";//音频播放器
    public static final String NAMESPACE_PLAY_CONTEXT = "Context";//播放上下文
    public static final String NAMESPACE_PLAY_CONTROL = "PlaybackController";//播放器控制
    public static final String CMD_PLAY = "PlayCommandIssued";//播放
    public static final String CMD_PREVIOUS = "PreviousCommandIssued";//播放上一首
    public static final String CMD_NEXT = "NextCommandIssued";//播放下一首
    public static final String CMD_STOP = "StopCommandIssued";//停止

    /**
     * The device types that getProductId tells apart.
     */
    public static final int TYPE_YUN = 1;
    public static final int TYPE_LINK = 2;


    //doll云机
    private final String YUN_PRODUCT_ID = "YUN_PRODUCT_ID_PLACEHOLDER";
    //doll link机
    private final String LINK_PRODUCT_ID = "LINK_PRODUCT_ID_PLACEHOLDER";

    /**
     * Private, so instances come only from getInstance.
     */
    private RobotConstant(){
    }

    /**
     * Any value other than TYPE_YUN falls through to the link id, e.g. 2 or an unknown 0 both
     * return LINK_PRODUCT_ID.
     */
    public String getProductId(int productType){
        if (productType==TYPE_YUN){
            return YUN_PRODUCT_ID;
        }else{
            return LINK_PRODUCT_ID;
        }

    }
}
