/*
 * Holds a gift id plus an optional, mutable list of product types.
 */
package com.ks.kaishustory.bean

data class GiftInfo(val giftId: Int, val giftProductType : MutableList<String>?=null)
