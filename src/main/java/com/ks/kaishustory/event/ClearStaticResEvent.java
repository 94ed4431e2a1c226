/*
 * An event without fields, whose type alone carries the message.
 */
package com.ks.kaishustory.event;

public class ClearStaticResEvent {

}
