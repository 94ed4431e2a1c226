/*
 * Unchecked exception whose only data is the reason passed as its message.
 */
package com.ks.kaishustory.network.exception;

public class TokenNotExistException extends RuntimeException {
    public TokenNotExistException(String reason){
        super(reason);
    }
}
