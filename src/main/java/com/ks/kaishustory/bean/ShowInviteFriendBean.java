/*
 * Holds one int, inviteLastCount, which is 0 until set.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ShowInviteFriendBean implements Serializable {

    public int inviteLastCount;
}
