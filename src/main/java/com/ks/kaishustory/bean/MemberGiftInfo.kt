/*
 * Bundles integer card, flag and status fields with an optional GiftInfo.
 */
package com.ks.kaishustory.bean

data class MemberGiftInfo(val cardNum : Int , val drawFlag : Int , val giftFlag : Int , val giftInfo : GiftInfo?=null, val giftStatus : Int)
