package com.tencent.ai.tvs.env;

//用户中心使用的页面type类型
public enum EUserAttrType {
    
    /**
     * Enum values are compared by identity in ThirdPartyAuthUtil. Renaming or dropping any of the
     * first eight changes which domain the EX environment uses.
     */
    HOMEPAGE,                 ///<用户中心首页
    CPOPERATION,              ///<服务升级入口
    INFOSETTING,              ///<账户设置入口
    AGREEMENT,                ///<用户协议
    PRIVACY,                  ///<隐私政策
    FEEDBACK,                 ///<意见反馈
    RECHARGE,                 ///<充值页面入口
    TSKCENTER,                ///<设备中心
    AGREEMENT_V1,             ///<服务协议
    AUTH,                     ///<授权
    QQ_MUSIC,                 ///<QQ音乐授权
    IOT,                      ///<IoT 授权
    TSKAUTHMGR,               ///<TSK 授权
    QQMUSIC_QRLOGIN,          ///<QQ音乐qr登录
    MUSIC_CTRL                ///<音乐播放控制页面
}
