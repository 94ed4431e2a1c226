/*
 * Event carrying an error text, set by direct assignment because no constructor takes it.
 */
package com.ks.kaishustory.event;

public class ModifyWechatErrEvent {
    public String errorContent;
}
