/*
 * Holds a user's profile fields as nullable, mutable strings with no defaults; it is Serializable,
 * so instances can go through Java serialization.
 */
package com.ks.kaishustory.login.data.bean

import java.io.Serializable

data class LoginInfo (
    var openid:  String?,
    var nickname:  String?,
    var headImgUrl:  String?,
    var unionId:  String?,
    var channelId:  String?,
    var phoneModel:  String?,
    var sex:  String?,
    var birthday:  String?
): Serializable
