/*
 * Carries one event-type string that lint checks against the listed constants through the
 * EventType annotation.
 */
package com.ks.kaishustory.event

import androidx.annotation.StringDef

/**
 * eventType is a var, so it can be reassigned after construction, and its value is not checked at
 * runtime.
 */
class NotifyH5Event(@EventType var eventType: String) {

    companion object {
        const val LOGOUT = "onLogoutEvent" //退出登录
        const val LOGIN = "onLoginEvent" //登录
        const val PLAY_EVENT = "onPlayEvent" //播放状态改变
        const val PAUSE_EVENT = "onPauseEvent" //暂停状态改变
        const val PAGE_REFRESH_EVENT = "onRefreshEvent" //页面刷新
        const val VIP_REFRESH_EVENT = "onVipRefreshEvent" //VIP刷新
        const val BACK_TO_TOP = "onBackToTopEvent" //回到顶部
        const val STORY_CHANGE_EVENT = "onStoryChangeEvent"//故事切换

        /**
         * With SOURCE retention, this StringDef only lets lint flag strings outside these eight
         * constants.
         */
        @StringDef(LOGOUT, LOGIN, PLAY_EVENT, PAUSE_EVENT, PAGE_REFRESH_EVENT, VIP_REFRESH_EVENT, BACK_TO_TOP, STORY_CHANGE_EVENT)
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
        annotation class EventType
    }
}
