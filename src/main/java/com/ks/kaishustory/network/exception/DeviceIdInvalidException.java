/*
 * Unchecked exception with no message or fields, identified only by its type.
 */
package com.ks.kaishustory.network.exception;

public class DeviceIdInvalidException extends RuntimeException {
}
