/*
 * Wraps one nullable device age string; unlike the login beans, it is not Serializable.
 */
package com.ks.kaishustory.login.data.bean

data class SaveDeviceAgeBean (
    var deviceAge: String? = null,
)
