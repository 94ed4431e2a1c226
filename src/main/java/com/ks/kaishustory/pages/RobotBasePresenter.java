/*
 * Marker interface with no methods, so it places no contract on implementers.
 */
package com.ks.kaishustory.pages;

public interface RobotBasePresenter {
}
