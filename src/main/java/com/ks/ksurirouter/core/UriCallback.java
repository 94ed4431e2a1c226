package com.ks.ksurirouter.core;

public interface UriCallback extends UriResult {

    /**
     * Tell UriRouter to continue.
     */
    void onNext();

    /**
     * Tell UriRouter that this request is completed. UriRouter will just stop after this.
     *
     * @param code result code.
     */
    void onComplete(int code);

}
