/*
 * Serializable flag plus optional prompt text for mobile binding, nested in CheckLoginResult.
 */
package com.ks.kaishustory.login.data.bean

import java.io.Serializable

data class BindMobileInfo (
    var isSkip: Boolean,
    var bindMobileText: String?,
): Serializable
