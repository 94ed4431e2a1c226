/*
 * Serves WebView resource requests from a disk cache keyed by the MD5 of each URL, falling back to
 * a blocking OkHttp download. loadWebResource checks the "web_cache" directory first. On a miss,
 * loadWebResourcesOnline fetches the URL and passes both the network stream and a new cache-file
 * stream to an InputStreamWrapper, which becomes the response body. One shared instance holds the
 * lazily built client and the cache root, and getMimeType labels every response while the charset
 * is always UTF-8.
 */
package com.ks.kaishustory.homepage.utils;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.ks.kaishustory.BaseBridgeApp;
import com.ks.kaishustory.homepage.InputStreamWrapper;
import com.ks.kaishustory.utils.EncodeUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class WebViewResourceDownloader {

    private static final String TAG = "WebViewResourceDownloader";

    //超时时间 默认15s
    private static final int DEFAULT_TIMEOUT = 15;

    private OkHttpClient client;

    /**
     * Evaluated once, when the single instance is built: the external cache directory if the
     * platform reports one, otherwise the internal cache directory.
     */
    private File dir = BaseBridgeApp.getContext().getExternalCacheDir() == null
            ? BaseBridgeApp.getContext().getCacheDir() : BaseBridgeApp.getContext().getExternalCacheDir();


    private WebViewResourceDownloader() { }

    static class SingleHolder{
        /**
         * The instance is created on the first getInstance call, and class initialisation
         * guarantees this happens only once across threads.
         */
        static WebViewResourceDownloader INSTANCE = new WebViewResourceDownloader();
    }

    public static WebViewResourceDownloader getInstance(){
        return SingleHolder.INSTANCE;
    }

    /**
     * 查询本地缓存，没有则通过stream加载
     * @param url 资源路径
     * @return WebResourceResponse
     */
    public WebResourceResponse loadWebResource(String url) {
        // Named by the whole URL, query string included, so each URL has a cache file of its own.
        String fileName = fileName(url);
        String path = dir.getAbsolutePath() + File.separator + "web_cache" + File.separator + fileName;
        File file = new File(path);
        if(file.exists()){
            try {
                // The open stream goes to the response unclosed, so the reader of the response
                // owns closing it. If the file vanishes after the exists check, the catch falls
                // through to the network.
                FileInputStream fis = new FileInputStream(file);
                return new WebResourceResponse(getMimeType(url), "UTF-8", fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return loadWebResourcesOnline(url);
    }

    /**
     * 通过okhttp加载资源，并且本地缓存
     * @param url 资源路径
     * @return WebResourceResponse
     */
    private WebResourceResponse loadWebResourcesOnline(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            Call call = singleClient().newCall(request);
            // Blocks the calling thread, for up to 15 s to connect and 15 s for each stalled read.
            Response response = call.execute();
            if(response.body() != null){
                InputStream stream = response.body().byteStream();
                InputStreamWrapper binFileInputStreamWrapper = null;
                // A URL with no "/" gets no wrapper, so the response below carries a null stream
                // and nothing is written to the cache.
                if (url.contains("/")) {
                    // Cached files go under a "web_cache" subdirectory, which is created here if
                    // missing; cache lookups read from the same directory.
                    File cacheDir = new File(dir.getAbsolutePath(),"web_cache");
                    cacheDir.mkdirs();
                    FileOutputStream fileOutputStream;
                    try {
                        fileOutputStream = new FileOutputStream(cacheDir + "/" + fileName(url));
                    } catch (IOException e) {
                        // Releases the HTTP response before rethrowing. The rethrow lands in the
                        // outer catch, which returns a response with null data.
                        response.close();
                        throw e;
                    }
                    binFileInputStreamWrapper = new InputStreamWrapper(stream, fileOutputStream);
                }
                return new WebResourceResponse(getMimeType(url), "UTF-8", binFileInputStreamWrapper);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new WebResourceResponse(getMimeType(url), "UTF-8", null);
        }
        // Reached only when the response had no body.
        return new WebResourceResponse(getMimeType(url), "UTF-8", null);
    }

    private String fileName(String url){
        // The MD5 of the whole URL as 32 hex digits, so two URLs ending in the same segment
        // ("a/c.js", "b/c.js") keep apart.
        return EncodeUtils.md5(url);
    }

    /**
     * Synchronized so that concurrent first calls build only one client, which is then reused for
     * every download.
     */
    private synchronized OkHttpClient singleClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            if (!(builder instanceof OkHttpClient.Builder)) {
                client = builder.build();
            } else {
                client = NBSOkHttp3Instrumentation.builderInit(builder);
            }
        }
        return client;
    }

    public String getMimeType(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            if (extension.equals("js")) {
                return "text/javascript";
            } else if (extension.equals("woff")) {
                return "application/font-woff";
            } else if (extension.equals("woff2")) {
                return "application/font-woff2";
            } else if (extension.equals("ttf")) {
                return "application/x-font-ttf";
            } else if (extension.equals("eot")) {
                return "application/vnd.ms-fontobject";
            } else if (extension.equals("svg")) {
                return "image/svg+xml";
            } else if (extension.equals("css")) {
                return "text/css";
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }
}
