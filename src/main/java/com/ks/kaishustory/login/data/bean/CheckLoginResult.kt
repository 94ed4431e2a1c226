/*
 * Holds a login-check response: the user id, whether to show mobile binding along with its
 * details, login info, and optional Weixin, Huawei or Xiaomi parameters. Every field has a
 * default, so an empty instance can be built; loginType defaults to 2.
 */
package com.ks.kaishustory.login.data.bean

import com.ks.kaishustory.bean.LoginformParamHuawei
import com.ks.kaishustory.bean.LoginformParamWeixin
import com.ks.kaishustory.bean.LoginformParamXiaomi
import com.ks.kaishustory.bean.PublicUseBean

data class CheckLoginResult(
    var userId: String? = null,
    var showBindMobileFlag: Boolean = false,
    var loginInfo: LoginInfo? = null,
    var bindMobileInfo: BindMobileInfo? = null,
    var weixinParam: LoginformParamWeixin? = null,
    var huaweiParam: LoginformParamHuawei? = null,
    var xiaomiParam: LoginformParamXiaomi? = null,
    var loginType: Int = 2
) :  PublicUseBean<CheckLoginResult>()
