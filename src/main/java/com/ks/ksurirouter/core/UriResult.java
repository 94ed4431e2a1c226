package com.ks.ksurirouter.core;

/**
 * Result codes of a uri request.
 */
public interface UriResult {

    /** The request was handled. */
    int CODE_SUCCESS = 200;
    /** The request is wrong (no uri, no context). */
    int CODE_BAD_REQUEST = 400;
    /** No handler took the request. */
    int CODE_NOT_FOUND = 404;
    /** A handler failed. */
    int CODE_ERROR = 500;
}
