/*
 * Unchecked exception whose only data is the reason passed as its message.
 */
package com.ks.kaishustory.network.exception;

public class ReloginException extends RuntimeException {
    public ReloginException(String reason){
        super(reason);
    }
}
