/*
 * Marker event with no fields; subscribers react to its type.
 */
package com.ks.kaishustory.event.shopping;

public class RnPapeCloseEvent {

}
