/*
 * Turns one BaseRequest into an OkHttp Call and runs it. prepareCall builds the Request through
 * BaseRequest.generateRequest, then creates the Call on the shared OkHttpUtils client, or on a
 * copy of that client when any timeout was set. enqueue hands this object to OkHttpUtils for
 * execution with the callback, and execute2 runs it on the calling thread. getCall, getRequest and
 * cancel only see a Call and Request after prepareCall has run.
 */
package com.sobot.chat.core.http.request;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sobot.chat.core.http.OkHttpUtils;
import com.sobot.chat.core.http.callback.RequestCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class RequestCall {
    private BaseRequest httpRequest;
    private Call call;

    private Request request;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private OkHttpClient okHttpClient;

    public RequestCall(BaseRequest request)
    {
        this.httpRequest=request;
    }

    public RequestCall setReadTimeout(long readTimeout)
    {
        this.readTimeout = readTimeout;
        return this;
    }

    public RequestCall setWriteTimeout(long writeTimeout)
    {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public RequestCall setConnectTimeout(long connectTimeout)
    {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Call prepareCall(RequestCallback callback)
    {
        request = buildRequest(callback);

        // Setting any one timeout makes the unset ones default to 10000 ms. For example,
        // setReadTimeout(30000) alone gives read 30 s and write and connect 10 s each. The
        // defaults are written back to the fields, so a later prepareCall on the same object
        // reuses them.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0)
        {
            readTimeout = readTimeout > 0 ? readTimeout : 10000;
            writeTimeout = writeTimeout > 0 ? writeTimeout : 10000;
            connectTimeout = connectTimeout > 0 ? connectTimeout : 10000;

            // newBuilder starts from the shared client's settings, so only the timeouts differ on
            // the per-call client.
            OkHttpClient.Builder newBuilder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();

            okHttpClient = NBSOkHttp3Instrumentation.builderInit(
                    newBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS));

            call = okHttpClient.newCall(request);
        } else
        {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }

        return call;
    }

    private Request buildRequest(RequestCallback callback)
    {
        return httpRequest.generateRequest(callback);
    }

    /**
     * 请求执行
     */
    public void enqueue(RequestCallback callback)
    {
        prepareCall(callback);

        // onBefore sees the fully built Request before it is handed over for execution.
        if (callback != null)
            callback.onBefore(request);

        OkHttpUtils.getInstance().execute(this,callback);
    }

    public Call getCall()
    {
        return call;
    }

    public Request getRequest()
    {
        return request;
    }

    public BaseRequest getHttpRequest()
    {
        return httpRequest;
    }

    public Response execute2() throws IOException {
        // No callback is passed, so the request is built without one.
        prepareCall(null);
        return call.execute();
    }

    /**
     * cancel this call
     */
    public void cancel()
    {
        // Before prepareCall there is no Call, and cancel does nothing.
        if (call != null)
        {
            call.cancel();
        }
    }
}
