/*
 * Carries the same profile fields as LoginInfo plus a login type and an mccCode; every field has a
 * default, so a no-argument instance can be built.
 */
package com.ks.kaishustory.login.data.bean

import java.io.Serializable

data class LoginRequestBean(
    var openid: String? = null,
    var nickname: String? = null,
    var headImgUrl: String? = null,
    var unionId: String? = null,
    var channelId: String? = null,
    var phoneModel: String? = null,
    var sex: String? = null,
    var birthday: String? = null,
    var loginType: Int = 2,
    val mccCode: String? = null,
) : Serializable
