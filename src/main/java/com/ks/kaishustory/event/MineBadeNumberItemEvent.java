/*
 * Marker event without data; only its type matters.
 */
package com.ks.kaishustory.event;

public class MineBadeNumberItemEvent {

}
