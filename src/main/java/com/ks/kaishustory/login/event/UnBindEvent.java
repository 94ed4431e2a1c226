/*
 * Carries no data; subscribers react to the event type alone.
 */
package com.ks.kaishustory.login.event;

public class UnBindEvent {

    // 通过Event通知解绑
}
