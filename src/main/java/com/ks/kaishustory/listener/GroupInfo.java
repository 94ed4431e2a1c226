/*
 * Package-private mixin supplying a group id and name, both empty unless overridden.
 */
package com.ks.kaishustory.listener;

interface GroupInfo {
    default String groupId() {
        return "";
    }

    default String groupName() {
        return "";
    }
}
