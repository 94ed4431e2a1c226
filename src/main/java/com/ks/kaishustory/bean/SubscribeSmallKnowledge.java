/*
 * Subclass of PublicUseBean typed with Boolean that adds no members.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SubscribeSmallKnowledge extends PublicUseBean<Boolean> {
}
