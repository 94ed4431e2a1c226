/*
 * Retrofit endpoint that GETs any absolute URL and emits its response body as an Observable,
 * streamed rather than buffered whole.
 */
package com.ks.kaishustory.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
